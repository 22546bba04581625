/*
 * Serializable bean for class score lists that also inherits the User holder from BasicResult. It
 * carries three string-array option lists, a class id string, the chosen class, course, score type
 * and start date, a score with its id, and lists of exam details and student exam entries. Each
 * getter returns the stored reference as is.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

/**
 * for  班级成绩列表接送器
 *
 */
public class ClassScoreResult extends BasicResult {
	/**
	 * A fixed value keeps already serialized instances readable; changing it makes them fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6937197145791191861L;
	
	private String[] dateList;
	private String[] scoreTypeList;
	private String[] courseTypeList;
	/**
	 * A single String, unlike the three array lists above.
	 */
	private String classIdList;

	private String sessionId;
	private int classId;
	private int courseId;
	private String scoreType;
	private String startDate;
	/**
	 * Score and its id are kept as text, not numbers.
	 */
	private String score;
	private String scoresId;
	/**
	 * Package-private, so other classes in this package can read these two lists directly as well
	 * as through the getters.
	 */
	List<ExamInfo4Teacher> examDetailList;
	List<StudentExamInfo> teacherScoresList;
	
	public List<StudentExamInfo> getTeacherScoresList() {
		return teacherScoresList;
	}

	public void setTeacherScoresList(List<StudentExamInfo> teacherScoresList) {
		this.teacherScoresList = teacherScoresList;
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

	public String getClassIdList() {
		return classIdList;
	}

	public void setClassIdList(String classIdList) {
		this.classIdList = classIdList;
	}

	public String[] getCourseTypeList() {
		return courseTypeList;
	}

	public void setCourseTypeList(String[] courseTypeList) {
		this.courseTypeList = courseTypeList;
	}

	public String[] getDateList() {
		return dateList;
	}

	public void setDateList(String[] dateList) {
		this.dateList = dateList;
	}

	public String[] getScoreTypeList() {
		return scoreTypeList;
	}

	public void setScoreTypeList(String[] scoreTypeList) {
		this.scoreTypeList = scoreTypeList;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public List<ExamInfo4Teacher> getExamDetailList() {
		return examDetailList;
	}

	public void setExamDetailList(List<ExamInfo4Teacher> examDetailList) {
		this.examDetailList = examDetailList;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoresId() {
		return scoresId;
	}

	public void setScoresId(String scoresId) {
		this.scoresId = scoresId;
	}
	
	
}
