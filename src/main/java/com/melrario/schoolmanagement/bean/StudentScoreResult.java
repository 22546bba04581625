/*
 * Result bean pairing a session id with a list of StudExamInfo entries, on top of the User held by
 * BasicResult; the list getter returns the stored reference.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class StudentScoreResult extends BasicResult {
	private static final long serialVersionUID = -2192295992715206957L;
	private String sessionId;
	private List<StudExamInfo> studentScoresList;

	public List<StudExamInfo> getStudentScoresList() {
		return studentScoresList;
	}

	public void setStudentScoresList(List<StudExamInfo> studentScoresList) {
		this.studentScoresList = studentScoresList;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
