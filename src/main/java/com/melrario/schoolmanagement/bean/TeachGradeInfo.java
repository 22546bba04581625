/*
 * Serializable grade name with the set of class ids that belong to it. The HashSet drops duplicate
 * ids and keeps no order.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;
import java.util.HashSet;

public class TeachGradeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String gradename;
	/**
	 * Null until setClassSet runs; the getter returns the stored set itself, so changes made
	 * through it affect this object.
	 */
	private HashSet<Integer> classSet;

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public HashSet<Integer> getClassSet() {
		return classSet;
	}

	public void setClassSet(HashSet<Integer> classSet) {
		this.classSet = classSet;
	}
}
