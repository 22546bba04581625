/*
 * Serializable homework entry. It holds a string id, the numeric class it belongs to, a title, a
 * short digest, the full content, a publish date string and the class name parts firstName and
 * secondName.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class Homework implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike most ids in these beans, this one is a String, not an int.
	 */
	private String homeworkId;
	private int classId;
	private String title;
	private String digest;
	private String content;
	/**
	 * The publish date is stored as received text; nothing here parses or orders it.
	 */
	private String pubDate;
	private String firstName;
	private String secondName;

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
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
