/*
 * Serializable per-student exam entry that pairs a student name with a score and a score id, all
 * stored as strings.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class StudentExamInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String studentName;
	private String score;
	/**
	 * scoreId is text, unlike the integer ids in ExamInfo4Teacher.
	 */
	private String scoreId;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoreId() {
		return scoreId;
	}

	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}
}
