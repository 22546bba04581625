/*
 * Result type that extends BasicResult with three independent lookup lists: grades, classes and
 * courses. Each list is null until its setter runs, and the three lists are not linked by index.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class GeneralListActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
	private List<Grade> gradeList;
	private List<Classes> classesList;
	private List<Course> courseList;

	public List<Grade> getGradeList() {
		return gradeList;
	}

	public void setGradeList(List<Grade> gradeList) {
		this.gradeList = gradeList;
	}

	public List<Classes> getClassesList() {
		return classesList;
	}

	public void setClassesList(List<Classes> classesList) {
		this.classesList = classesList;
	}

	public List<Course> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}
}
