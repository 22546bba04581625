package com.melrario.schoolmanagement;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
