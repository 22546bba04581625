/*
 * Process-wide singleton that takes raw WebSocket text on any thread, posts it to the main looper
 * and parses it there by message type. Type 1 becomes one ChatRecordInfo for doChatMessageText.
 * Type 2 becomes a list of offline records for doOfflineMessages. Other types are only logged.
 * Callbacks are added and removed through a plain list that only the main thread should touch.
 */
package com.melrario.schoolmanagement.websocket;

import android.os.Handler;
import android.os.Looper;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.util.JsonUtil;
import com.melrario.schoolmanagement.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 把收到的WebSocket消息在主线程分发给回调
 */
public class ChatMessageHandler {
	private static ChatMessageHandler instance;
	private final List<ChatMessageHandlerCallback> callbacks = new ArrayList<ChatMessageHandlerCallback>();
	/**
	 * Bound to the main looper, so callbacks always run on the UI thread, whichever thread
	 * delivered the payload.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String wsurl;

	public static synchronized ChatMessageHandler getInstance() {
		if (instance == null) {
			instance = new ChatMessageHandler();
		}
		return instance;
	}

	public void clear() {
		callbacks.clear();
	}

	public void addCallbackItem(ChatMessageHandlerCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallbackItem(ChatMessageHandlerCallback callback) {
		callbacks.remove(callback);
	}

	public void setWsurl(String wsurl) {
		this.wsurl = wsurl;
	}

	public void onTextMessage(final String payload) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(payload);
			}
		});
	}

	private void dispatch(String payload) {
		switch (JsonUtil.getMessageType(payload)) {
		case 1:
			ChatRecordInfo chatinfo = JsonUtil.getMsgContent(payload);
			if (chatinfo == null) {
				return;
			}
			// Looping over a copy lets a callback add or remove itself during dispatch without a
			// ConcurrentModificationException.
			for (ChatMessageHandlerCallback cb : new ArrayList<ChatMessageHandlerCallback>(callbacks)) {
				cb.doChatMessageText(chatinfo);
			}
			break;
		case 2:
			// Requires UserInfo.people to be set, which LoginActivity does on a successful login.
			List<ChatRecordInfo> list = JsonUtil.getOfflineMsg(payload, UserInfo.people.getNo());
			for (ChatMessageHandlerCallback cb : new ArrayList<ChatMessageHandlerCallback>(callbacks)) {
				cb.doOfflineMessages(list);
			}
			break;
		default:
			L.i("未处理的消息：" + payload);
		}
	}

	public interface ChatMessageHandlerCallback {
		void doChatMessageText(ChatRecordInfo chatinfo);

		void doOfflineMessages(List<ChatRecordInfo> chatlist);
	}
}
