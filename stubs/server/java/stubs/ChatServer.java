/*
 * Stand-in for the school's chat server, which can't be had here: a WebSocket server at
 * /demo?username=<user no>. A "message" frame goes on to its receiver as
 * {"type":"message","data":{"text","author","sender","receiver","time"}}, "sender" being the name
 * the app sent under it; for a receiver who is not connected it is kept, and everything kept for a
 * user is sent as one "offline" frame when that user connects, until a "get_offline_success" frame
 * from the receiver drops what came from that sender.
 */
package stubs;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

@SuppressWarnings("unchecked")
public class ChatServer extends WebSocketServer {
	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, WebSocket> online = new HashMap<String, WebSocket>();
	private final Map<String, List<Map<String, Object>>> kept = new HashMap<String, List<Map<String, Object>>>();

	/** Starts on 127.0.0.1 at the given port (0 picks a free one) and waits until it listens. */
	public ChatServer(int port) throws InterruptedException {
		super(new InetSocketAddress("127.0.0.1", port));
		setReuseAddr(true);
		start();
		while (getPort() == 0) {
			Thread.sleep(10);
		}
	}

	public String address() {
		return "ws://127.0.0.1:" + getPort();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		synchronized (online) {
			String user = handshake.getResourceDescriptor().replaceFirst(".*[?&]username=([^&]*).*", "$1");
			conn.setAttachment(user);
			online.put(user, conn);
			List<Map<String, Object>> waiting = kept.get(user);
			if (waiting != null && !waiting.isEmpty()) {
				send(conn, "offline", waiting);
			}
		}
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (online) {
			online.remove(conn.getAttachment(), conn);
		}
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		synchronized (online) {
			onFrame(conn, message);
		}
	}

	private void onFrame(WebSocket conn, String message) {
		try {
			Map<String, Object> frame = mapper.readValue(message, Map.class);
			Map<String, Object> data = (Map<String, Object>) frame.get("data");
			if ("message".equals(frame.get("type"))) {
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				out.put("text", data.get("msg"));
				out.put("author", conn.getAttachment());
				out.put("sender", data.get("sender"));
				out.put("receiver", data.get("receiver"));
				out.put("time", data.get("time"));
				WebSocket to = online.get(data.get("receiver"));
				if (to != null && to.isOpen()) {
					send(to, "message", out);
				} else {
					if (!kept.containsKey(data.get("receiver"))) {
						kept.put((String) data.get("receiver"), new ArrayList<Map<String, Object>>());
					}
					kept.get(data.get("receiver")).add(out);
				}
			} else if ("get_offline_success".equals(frame.get("type"))) {
				List<Map<String, Object>> waiting = kept.get(conn.getAttachment());
				for (Iterator<Map<String, Object>> it = waiting == null ? null : waiting.iterator(); it != null && it.hasNext();) {
					if (it.next().get("author").equals(data.get("sender_id"))) {
						it.remove();
					}
				}
			}
		} catch (Exception e) {
			System.err.println("chat stand-in: bad frame " + message + ": " + e);
		}
	}

	private void send(WebSocket conn, String type, Object data) {
		Map<String, Object> frame = new LinkedHashMap<String, Object>();
		frame.put("type", type);
		frame.put("data", data);
		try {
			conn.send(mapper.writeValueAsString(frame));
		} catch (Exception e) {
			System.err.println("chat stand-in: " + e);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.err.println("chat stand-in: " + ex);
	}

	@Override
	public void onStart() {
	}
}
