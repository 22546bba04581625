/*
 * Result type that extends BasicResult with a list of Notification entries, null until
 * setNoticesList is called.
 */
package com.melrario.schoolmanagement.bean;

import java.util.List;

public class NoticeActionResult extends BasicResult {
	private static final long serialVersionUID = 1L;
	private List<Notification> noticesList;

	public List<Notification> getNoticesList() {
		return noticesList;
	}

	public void setNoticesList(List<Notification> noticesList) {
		this.noticesList = noticesList;
	}
}
