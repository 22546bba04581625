/*
 * Non-serializable entry for a recent chat partner, identified by loginno and name, with the
 * latest message and its date string.
 */
package com.melrario.schoolmanagement.bean;

public class RecentContacts {
	private String loginno;
	private String name;
	private String message;
	private String datestr;

	public RecentContacts() {
	}

	/**
	 * This form fills in identity only; message and datestr stay null until they are set.
	 */
	public RecentContacts(String loginno, String name) {
		this.loginno = loginno;
		this.name = name;
	}

	public String getLoginno() {
		return loginno;
	}

	public void setLoginno(String loginno) {
		this.loginno = loginno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}
}
