/*
 * Result type that extends BasicResult with a list of Homework entries; the list is null until it
 * is set.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class HomeWorkActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
	private List<Homework> homeList;

	public List<Homework> getHomeList() {
		return homeList;
	}

	public void setHomeList(List<Homework> homeList) {
		this.homeList = homeList;
	}
}
