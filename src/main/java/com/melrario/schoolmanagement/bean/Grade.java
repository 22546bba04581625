/*
 * Serializable wrapper around one grade name string, listed in GeneralListActionResult.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Grade implements Serializable {
	private static final long serialVersionUID = 1L;
	private String grade;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
