/*
 * Result type that adds nothing to BasicResult except its own serial version.
 */
package com.melrario.schoolmanagement.bean;

public class AddExam4TeachResult extends BasicResult {
	private static final long serialVersionUID = 1L;
}
