/*
 * Checked exception that carries only a message; connect throws it for a bad address or a second
 * connect.
 */
package com.melrario.schoolmanagement.websocket;

public class WebSocketException extends Exception {
	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}
}
