/*
 * Serializable contact entry carried in ContactsActionResult. It holds identifier no, name, a
 * one-character type, an int yn, the class name parts, the course, a student name, and telephone,
 * email and address. It repeats People's contact fields and adds class, course and student
 * details.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class PeopleContacts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String no;
	private String name;
	/**
	 * Holds the zero character until set.
	 */
	private char type;
	/**
	 * This class gives yn no meaning of its own; it defaults to 0.
	 */
	private int yn;
	private String firstName;
	private String secondName;
	private String course;
	private String stuName;
	private String telphone;
	private String email;
	private String address;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public char getType() {
		return type;
	}

	public void setType(char type) {
		this.type = type;
	}

	public int getYn() {
		return yn;
	}

	public void setYn(int yn) {
		this.yn = yn;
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

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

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
}
