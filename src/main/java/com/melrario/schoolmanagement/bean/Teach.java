/*
 * Serializable teaching assignment holding the class name parts, the class and course ids, and the
 * course name. UserActionResult returns a list of these, and LoginActivity stores that list in
 * UserInfo.teach after a successful login.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Teach implements Serializable {
	private static final long serialVersionUID = 1L;
	private String firstName;
	private String secondName;
	/**
	 * Both ids default to 0 when they are never set.
	 */
	private int classId;
	private int courseId;
	private String courseName;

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

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
