/*
 * Serializable pairing of an int pitchNumber with a course name; pitchNumber stays 0 until it is
 * set.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Subject implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pitchNumber;
	private String courseName;

	public int getPitchNumber() {
		return pitchNumber;
	}

	public void setPitchNumber(int pitchNumber) {
		this.pitchNumber = pitchNumber;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
