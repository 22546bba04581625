/*
 * Owns one WebSocket client for chat and passes each received text frame to a ChatMessageHandler.
 * connect resolves the address, optionally rewriting scheme, host and port from the
 * schoolmanagement.chat system property, and then opens the socket. reconnect reopens to the same
 * URI, and disconnect closes the socket and forgets the URI. All public methods are synchronized
 * on the instance.
 */
package com.melrario.schoolmanagement.websocket;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.melrario.schoolmanagement.net.WebConnection;
import com.melrario.schoolmanagement.util.L;

/**
 * 聊天WebSocket连接，收到的文本交给 ChatMessageHandler
 */
public class WebSocketConnection {
	/** 系统属性：设置后替换连接地址的协议、主机和端口，如 ws://127.0.0.1:1337 */
	public static final String SERVER_PROPERTY = "schoolmanagement.chat";

	private WebSocketClient client;
	private URI uri;
	private ChatMessageHandler handler;

	public synchronized void connect(String wsuri, ChatMessageHandler handler) throws WebSocketException {
		// isConnected checks that the socket is open, so a client still handshaking does not block
		// a second connect.
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		try {
			uri = new URI(WebConnection.replaceServer(wsuri, System.getProperty(SERVER_PROPERTY)));
		} catch (URISyntaxException e) {
			throw new WebSocketException(e.getMessage());
		}
		this.handler = handler;
		open();
	}

	private void open() {
		// Any previous client is closed first, so at most one socket stays alive.
		if (client != null) {
			client.close();
		}
		client = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				L.i("websocket opened " + uri);
			}

			@Override
			public void onMessage(String payload) {
				handler.onTextMessage(payload);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				L.i("websocket closed " + reason);
			}

			@Override
			public void onError(Exception ex) {
				L.i("websocket error " + ex);
			}
		};
		// The library's connect returns at once and does the handshake on its own thread.
		client.connect();
	}

	public synchronized boolean isConnected() {
		return client != null && client.isOpen();
	}

	public synchronized void disconnect() {
		if (client != null) {
			client.close();
			client = null;
		}
		// Clearing uri makes later reconnect calls return false until connect runs again.
		uri = null;
	}

	/**
	 * 未连接且有地址时重新连接，返回true；否则返回false
	 */
	public synchronized boolean reconnect() {
		if (isConnected() || uri == null) {
			return false;
		}
		open();
		return true;
	}

	public synchronized void sendTextMessage(String payload) {
		if (isConnected()) {
			// Messages sent while the socket is closed are dropped silently.
			client.send(payload);
		}
	}
}
