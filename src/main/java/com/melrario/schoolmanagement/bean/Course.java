/*
 * Serializable holder for a single course name, listed inside GeneralListActionResult.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Course implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseName;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
