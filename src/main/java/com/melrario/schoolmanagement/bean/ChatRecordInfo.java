/*
 * Serializable record of one chat message: the sender id, the sender's display name, the text and
 * a date kept as a string. ChatMessageHandler hands these records to its callbacks.
 */
package com.melrario.schoolmanagement.bean;

import java.io.Serializable;

public class ChatRecordInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sender;
	private String sendername;
	private String message;
	private String datestr;
	/**
	 * Plain flag set by whoever builds the record; nothing in this class compares it with sender.
	 */
	private boolean self;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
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

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}
}
