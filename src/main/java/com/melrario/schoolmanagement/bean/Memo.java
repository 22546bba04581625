/*
 * Serializable memo entry with a numeric id, a title, content and a start time kept as text.
 * WorkCheatActionResult holds lists of these.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Memo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String content;
	/**
	 * The start time stays an unparsed string.
	 */
	private String startTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
