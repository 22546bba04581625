/*
 * Serializable profile of one person. It holds an identifier string no, a one-character type, the
 * name, email, telephone and address, and the numeric class id. The contact fields are plain
 * strings with no format checks.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class People implements Serializable {
	private static final long serialVersionUID = 1L;
	private String no;
	/**
	 * Being a char, type holds the zero character until setType runs; classId likewise starts at
	 * 0.
	 */
	private char type;
	private String name;
	private String email;
	private String telphone;
	private String address;
	private int classId;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}
}
