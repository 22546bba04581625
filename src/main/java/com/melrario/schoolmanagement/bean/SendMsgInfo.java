/*
 * Non-serializable outgoing chat message holding the text, the receiver id, the sender display
 * name and a time string.
 */
package com.melrario.schoolmanagement.bean;

public class SendMsgInfo {
	private String msgtxt;
	private String receiverid;
	private String sendername;
	/**
	 * time is plain text; this class does not format or check it.
	 */
	private String time;

	public String getMsgtxt() {
		return msgtxt;
	}

	public void setMsgtxt(String msgtxt) {
		this.msgtxt = msgtxt;
	}

	public String getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(String receiverid) {
		this.receiverid = receiverid;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
