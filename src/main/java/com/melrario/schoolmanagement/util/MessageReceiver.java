/*
 * Relays each chat broadcast to every handler in a static set, so all receiver instances share one
 * registry that callers fill through getMessageHandlerSet.
 */
package com.melrario.schoolmanagement.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;

import java.util.HashSet;
import java.util.Set;

public class MessageReceiver extends BroadcastReceiver {
	public static final String RECEIVER_MSG = "com.melrario.schoolmanagement.action.MESSAGE";
	/**
	 * Because this is a HashSet, a handler added twice still runs once per broadcast, and handlers
	 * run in no fixed order.
	 */
	private static Set<MessageHandler> messageHandlerSet=new HashSet<MessageHandler>();
	@Override
	public void onReceive(Context context, Intent intent) {
		if (RECEIVER_MSG.equals(intent.getAction())) {
			ChatRecordInfo chatinfo = (ChatRecordInfo) intent
					.getSerializableExtra("chatinfo");
			for(MessageHandler msghandler:messageHandlerSet){
				msghandler.doIt(chatinfo);
			}
		}
	}

	public static Set<MessageHandler> getMessageHandlerSet() {
		return messageHandlerSet;
	}
	public  interface MessageHandler{
		public abstract void doIt(ChatRecordInfo chatinfo);
		
	}

}
