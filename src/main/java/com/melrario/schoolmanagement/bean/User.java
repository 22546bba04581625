/*
 * Login result holding a session string, a People and a Result. Serializing it needs both objects
 * serializable, and with no serialVersionUID declared the runtime computes one.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

/**
 * for 用户登陆后返回数据
 *
 */
public class User implements Serializable{
	private String mySession;
	private People people;
	private Result result;
	
	public User() {
		super();
	}
	public String getMySession() {
		return mySession;
	}
	public void setMySession(String mySession) {
		this.mySession = mySession;
	}
	public People getPeople() {
		return people;
	}
	public void setPeople(People people) {
		this.people = people;
	}
	public Result getResult() {
		return result;
	}
	public void setResult(Result result) {
		this.result = result;
	}
}
