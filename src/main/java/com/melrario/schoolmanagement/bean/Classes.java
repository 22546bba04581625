/*
 * Serializable class record with a numeric id and a name split into firstName and secondName.
 * UserActionResult and GeneralListActionResult carry instances of it.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Classes implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when never set.
	 */
	private int id;
	private String firstName;
	private String secondName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
}
