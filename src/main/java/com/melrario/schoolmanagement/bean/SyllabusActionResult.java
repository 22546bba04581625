/*
 * Result bean holding a class id, a session id and a list of lists of Subject, besides the User
 * from BasicResult; each getter returns the stored reference.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class SyllabusActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
    private int classId;
    private String sessionId;
	private List<List<Subject>> sylList;
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public List<List<Subject>> getSylList() {
		return sylList;
	}
	public void setSylList(List<List<Subject>> sylList) {
		this.sylList = sylList;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
