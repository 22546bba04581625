/*
 * Result bean adding a session id and a user name list, held as one String rather than a
 * collection, to the User carried by BasicResult.
 */
package com.melrario.schoolmanagement.bean;

public class ContactsUpdateActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
	private String sessionId;
	private String userNameList;
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getUserNameList() {
		return userNameList;
	}
	public void setUserNameList(String userNameList) {
		this.userNameList = userNameList;
	}

}
