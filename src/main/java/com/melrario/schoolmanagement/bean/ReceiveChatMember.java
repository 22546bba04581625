/*
 * Non-serializable summary of a chat partner. It holds their id in person, a nickname, the last
 * message with its date string, a counter mCount and an addContacts flag.
 */
package com.melrario.schoolmanagement.bean;

public class ReceiveChatMember {
	private String person;
	private String nickname;
	private String message;
	private String datestr;
	/**
	 * mCount stays 0 until setmCount is called; its accessors keep the m prefix in their names.
	 */
	private int mCount;
	private boolean addContacts;

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	public boolean isAddContacts() {
		return addContacts;
	}

	public void setAddContacts(boolean addContacts) {
		this.addContacts = addContacts;
	}
}
