/*
 * Serializable exam result line with score, course name, start date and score type, all kept as
 * strings.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class StudExamInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The score is a String, so sorting or arithmetic needs parsing first, and the caller must
	 * handle empty or non-numeric values.
	 */
	private String score;
	private String courseName;
	private String startDate;
	private String scoreType;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getScoreType() {
		return scoreType;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}
}
