/*
 * Application-wide holder of one WebSocketConnection and a map of chat record lists keyed by
 * string. onCreate makes sure both exist and empties the map, and onTerminate disconnects the
 * socket if it is connected and clears the map again.
 */
package com.melrario.schoolmanagement.main;

import android.app.Application;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolManagementApplication extends Application {

	private WebSocketConnection wsc = new WebSocketConnection();
	public Map<String, List<ChatRecordInfo>> messageSessionMap;

	@Override
	public void onCreate() {
		if (wsc == null) {
			wsc = new WebSocketConnection();
		}
		if (messageSessionMap == null) {
			messageSessionMap = new HashMap<String, List<ChatRecordInfo>>();
		}
		// Empties the map so every process starts with no cached sessions.
		messageSessionMap.clear();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (wsc != null && wsc.isConnected()) {
			wsc.disconnect();
		}
		messageSessionMap.clear();
		super.onTerminate();
	}

	/**
	 * Every caller gets the same connection instance, held for the life of the application.
	 */
	public WebSocketConnection getWsc() {
		return wsc;
	}

}
