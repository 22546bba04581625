/*
 * Shows a toast for offline-message notices and passes chat broadcasts to one static handler.
 * RECEIVER_MSG holds the same action string as MessageReceiver's, so both receivers can answer the
 * same broadcast.
 */
package com.melrario.schoolmanagement.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;

public class OfflineMessageReceiver extends BroadcastReceiver {
	public static final String RECEIVER_MSG = "com.melrario.schoolmanagement.action.MESSAGE";// 接收消息
	public static final String OFFLINE_RECEIVER_MSG = "com.melrario.schoolmanagement.action.OFFLINEMESSAGE";// 接收离线消息的提醒(就是个提醒)
	public static final String MSG_COUNT = "offfline_msg_count";// 离线消息个数
	public static final String PERSON_COUNT = "offfline_person_count";// 发送离线消息的人的个数

	/**
	 * Only one handler is held. Each setMessagehandler call replaces it, and while it is null,
	 * chat broadcasts are dropped.
	 */
	private static MessageHandler messagehandler;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (OFFLINE_RECEIVER_MSG.equals(intent.getAction())) {
			// Missing extras default to 0; for example, counts of 5 messages and 2 people give a
			// toast naming 2 contacts and 5 messages.
			int mcount = intent.getIntExtra(MSG_COUNT, 0);
			int pcount = intent.getIntExtra(PERSON_COUNT, 0);
			T.showShort(context, pcount + "个联系人发来" + mcount + "条消息");
		} else if (RECEIVER_MSG.equals(intent.getAction())) {
			ChatRecordInfo chatinfo = (ChatRecordInfo) intent
					.getSerializableExtra("chatinfo");
			if (messagehandler != null) {

				this.messagehandler.doIt(chatinfo);
			}

		}
	}

	public static void setMessagehandler(MessageHandler messagehandler) {
		OfflineMessageReceiver.messagehandler = messagehandler;
	}

	public interface MessageHandler {
		public abstract void doIt(ChatRecordInfo chatinfo);

	}
}
