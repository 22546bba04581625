/*
 * Subtype of ClassScoreResult that adds no fields, only its own serial version.
 */
package com.melrario.schoolmanagement.bean;

public class Exam4TeListResult extends ClassScoreResult {
	private static final long serialVersionUID = 1L;
}
