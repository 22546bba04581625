/*
 * Serializable base result bean carrying one User object; result beans such as ClassScoreResult
 * extend it.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class BasicResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private User testbean;

	public User getTestbean() {
		return testbean;
	}

	public void setTestbean(User testbean) {
		this.testbean = testbean;
	}
}
