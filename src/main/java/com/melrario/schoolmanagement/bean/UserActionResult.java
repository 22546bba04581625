/*
 * Login reply type that extends UpdatePasswordResult with the user's telephone, email, address,
 * teaching assignments, class and student. LoginActivity casts its task result to this type and,
 * when the code is 1, copies teach, classes and student into UserInfo.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class UserActionResult extends UpdatePasswordResult {
	private static final long serialVersionUID = 1L;
	private String telphone;
	private String email;
	private String address;
	/**
	 * Each of these stays null unless its setter runs.
	 */
	private List<Teach> teach;
	private Classes classes;
	private Students student;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<Teach> getTeach() {
		return teach;
	}

	public void setTeach(List<Teach> teach) {
		this.teach = teach;
	}

	public Classes getClasses() {
		return classes;
	}

	public void setClasses(Classes classes) {
		this.classes = classes;
	}

	public Students getStudent() {
		return student;
	}

	public void setStudent(Students student) {
		this.student = student;
	}
}
