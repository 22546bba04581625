/*
 * Process-wide static holder for the current user's teach list, class, student, people and session
 * id, plus four role char codes. Static fields are not serialized with an instance.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public static List<Teach> teach;
	public static Classes classes;
	public static Students student;
	public static People people;
	public static String sessionId;
	 public final static char TEACHER='t';
	 public final static char STUDENT='s';
	 public final static char CLASSTEACHER='c';
	 public final static char PARENT='p';
	 
}
