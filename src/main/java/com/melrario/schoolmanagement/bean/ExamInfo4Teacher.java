/*
 * Serializable description of one exam from the teacher side. It holds the exam, class and course
 * ids, the class name split into firstName and secondName, the course name, a score type and a
 * start date kept as text.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class ExamInfo4Teacher implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Integer ids default to 0 when the source leaves them unset, so 0 cannot be told apart from a
	 * missing id.
	 */
	private int examId;
	private int classId;
	private int courseId;
	private String firstName;
	private String secondName;
	private String courseName;
	private String scoreType;
	/**
	 * The start date is an unparsed string; no format is enforced here.
	 */
	private String startDate;

	public int getExamId() {
		return examId;
	}

	public void setExamId(int examId) {
		this.examId = examId;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getScoreType() {
		return scoreType;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
}
