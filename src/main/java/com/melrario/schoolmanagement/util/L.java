/*
 * The one-argument form uses the fixed schoolmanagement tag. Null messages are dropped rather than
 * passed to Log.i.
 */
package com.melrario.schoolmanagement.util;

import android.util.Log;

import com.melrario.schoolmanagement.BuildConfig;

/**
 * 日志工具类，只在调试版输出
 */
public class L {
	private static final String TAG = "schoolmanagement";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG && msg != null) {
			Log.i(tag, msg);
		}
	}
}
