/*
 * Checks chat end to end: Peer joins the local ChatServer as another user to send frames and
 * collect those it receives, while the app logs in and waits until its own WebSocket connection is
 * up. The tests cover sending from the chat screen, receiving into an open chat, unread badges,
 * toasts and notifications, offline messages delivered at login or after a reconnect and their
 * acknowledgement, deleting a conversation, and some app classes used directly. Arrivals are
 * always awaited through waitFor, since frames come in on socket threads.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.db.ChatDBHelper;
import com.melrario.schoolmanagement.db.ChatRecorderDao;
import com.melrario.schoolmanagement.main.SchoolManagementApplication;
import com.melrario.schoolmanagement.util.JsonUtil;
import com.melrario.schoolmanagement.util.OfflineMessageReceiver;
import com.melrario.schoolmanagement.view.ChatUIFragment;
import com.melrario.schoolmanagement.view.EducationFragment;
import com.melrario.schoolmanagement.view.InformationCreateGroupFragment;
import com.melrario.schoolmanagement.view.InformationFragment;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTestBase {

	/** The other side of a conversation: a plain WebSocket client speaking the app's frames. */
	class Peer extends WebSocketClient {
		/**
		 * Frames arrive on the client's own thread, so a copy-on-write list lets the test thread
		 * read while they are added.
		 */
		final List<String> received = new CopyOnWriteArrayList<String>();
		final String name;

		Peer(String no, String name) throws Exception {
			// The user number goes in the query string; connectBlocking waits for the handshake,
			// and the assert fails the test if it does not open.
			super(new URI(chat.address() + "/demo?username=" + no));
			this.name = name;
			assertTrue(connectBlocking());
		}

		void say(String to, String text) {
			// The frame is built by concatenation with a fixed time; name and text are not
			// escaped, so they must hold no quotes or backslashes.
			send("{\"type\":\"message\",\"data\":{\"sender\":\"" + name + "\",\"time\":\"2026-12-16 09:00:00\",\"msg\":\"" + text
					+ "\",\"receiver\":\"" + to + "\"}}");
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onMessage(String message) {
			received.add(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}

	private void loginOnline(String user) {
		login(user, "123456");
		// Login alone does not mean the chat socket is open; the app connects on its own, so tests
		// wait for isConnected before any frame is sent.
		waitFor(((SchoolManagementApplication) activity.getApplication()).getWsc()::isConnected, "the chat connection");
	}

	/** Contacts tab → a contact row's send button. */
	private void openChatWith(String name) {
		click(R.id.radio_contacts);
		awaitRow(R.id.contacts_list, name);
		ListView list = view(R.id.contacts_list);
		// The send button sits inside the row, so it is clicked on a freshly built row view rather
		// than by an item click.
		click(list.getAdapter().getView(rowOf(R.id.contacts_list, name), null, list).findViewById(R.id.send));
		assertTrue(center() instanceof ChatUIFragment);
	}

	private void send(String text) {
		type(R.id.send_msg_edt, text);
		click(R.id.send_msg_btn);
	}

	private String badge() {
		View badge = view(R.id.message_count_tv);
		// A badge that is not visible counts as empty, whatever text it still holds.
		return badge.getVisibility() == View.VISIBLE ? text(R.id.message_count_tv) : "";
	}

	@Test
	public void sendReachesTheOtherUserAndStaysInHistory() throws Exception {
		Peer teacher = new Peer("t", "王老师");
		loginOnline("s");
		openChatWith("王老师");
		assertEquals("王老师", text(R.id.nav_title_txt));
		// An empty message is refused locally with a toast and sends nothing, which is why the
		// peer later holds exactly one frame.
		send("");
		assertEquals(activity.getString(R.string.no_content_inchat), ShadowToast.getTextOfLatestToast());
		send("老师好");
		// The message shows in the list at once, before the send is confirmed.
		assertTrue(rows(R.id.chat_record_lstv).get(0).contains("老师好"));
		awaitToast(activity.getString(R.string.send_message_succeed));
		waitFor(() -> teacher.received.size() == 1, "the message at the other side");
		// author carries the sender's login and sender the display name.
		assertTrue(teacher.received.get(0), teacher.received.get(0).matches(".*\"text\":\"老师好\",\"author\":\"s\",\"sender\":\"张明\",\"receiver\":\"t\".*"));
		click(R.id.nav_back);
		// Reopening the chat reloads its history: one row, no duplicate.
		openChatWith("王老师");
		assertEquals(1, rows(R.id.chat_record_lstv).size());
		assertTrue(rows(R.id.chat_record_lstv).get(0).contains("老师好"));
	}

	@Test
	public void messageIntoTheOpenChat() throws Exception {
		Peer teacher = new Peer("t", "王老师");
		loginOnline("s");
		openChatWith("王老师");
		// A message from the user whose chat is open lands straight in its record list.
		teacher.say("s", "明天交作业");
		awaitRow(R.id.chat_record_lstv, "明天交作业");
		assertTrue(rows(R.id.chat_record_lstv).get(0).contains("王老师"));
	}

	@Test
	public void messageElsewhereNotifiesAndTappingOpensInformation() throws Exception {
		Peer teacher = new Peer("t", "王老师");
		loginOnline("s");
		teacher.say("s", "请到办公室");
		// With no chat open, one message raises the badge to 1, a toast and exactly one
		// notification.
		waitFor(() -> "1".equals(badge()), "the unread badge");
		awaitToast("您有1条新消息");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals("王老师说:", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
		// Firing the notification's PendingIntent switches to the Information tab, whose first row
		// shows the message, its time and the unread count.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		waitFor(() -> center() instanceof InformationFragment, "the Information tab");
		awaitRow(R.id.chat_members_lstv, "王老师");
		String row = rows(R.id.chat_members_lstv).get(0);
		assertTrue(row, row.contains("请到办公室") && row.contains("2026-12-16 09:00:00") && row.contains("1"));
	}

	@Test
	public void notificationTapInTheBackgroundDoesNotCrash() throws Exception {
		Peer student = new Peer("s", "张明");
		loginOnline("t");
		click(R.id.radio_contacts);
		// Paused and stopped with state saved, so the message and the notification tap both arrive
		// in the background; the test passes if nothing throws here or on resume.
		controller.pause().saveInstanceState(new Bundle()).stop();
		student.say("t", "三点开教研会");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, "the notification");
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		idle();
		controller.start().resume();
		idle();
	}

	@Test
	public void backFromASubScreenKeepsOfflineMessagesComing() throws Exception {
		loginOnline("c");
		click(R.id.user_btn);
		// Back from a sub-screen returns to EducationFragment; message handling must survive that
		// trip.
		activity.onBackPressed();
		idle();
		assertTrue(center() instanceof EducationFragment);
		// Closing every server-side connection takes the app offline, so the next message is held
		// for later delivery.
		for (WebSocket conn : chat.getConnections()) {
			conn.close();
		}
		WebSocketConnection wsc = ((SchoolManagementApplication) activity.getApplication()).getWsc();
		waitFor(() -> !wsc.isConnected(), "c off the chat server");
		new Peer("t", "王老师").say("c", "开会");
		// A fixed pause, not a waited condition, before the reconnect.
		Thread.sleep(300);
		wsc.reconnect();
		// On reconnect the held message arrives and is summed up in a toast as one contact and one
		// message.
		awaitToast("1个联系人发来1条消息");
		assertEquals("1", badge());
	}

	@Test
	public void offlineMessagesArriveAtLoginAndTappingAcknowledges() throws Exception {
		Peer teacher = new Peer("t", "王老师");
		Peer stranger = new Peer("s3", "陈静");
		// Sent before the app logs in, so all three are held: two from a contact and one from a
		// user not among the contacts.
		teacher.say("s", "第一条");
		teacher.say("s", "第二条");
		stranger.say("s", "你好");
		Thread.sleep(300);
		loginOnline("s");
		awaitToast("2个联系人发来3条消息");
		assertEquals("3", badge());
		click(R.id.radio_information);
		// The sender who is not a contact is listed under the stranger label.
		awaitRow(R.id.chat_members_lstv, "陌生人");
		String row = rows(R.id.chat_members_lstv).get(rowOf(R.id.chat_members_lstv, "王老师"));
		assertTrue(row, row.contains("第二条") && row.contains("2"));
		// Opening one conversation marks its two messages read, dropping the badge from 3 to 1.
		itemClick(R.id.chat_members_lstv, rowOf(R.id.chat_members_lstv, "王老师"));
		assertTrue(center() instanceof ChatUIFragment);
		assertEquals(2, rows(R.id.chat_record_lstv).size());
		assertEquals("1", badge());
		Thread.sleep(300);
		// A fresh connection as the same user receives what the server still holds: the unopened
		// message but not the acknowledged ones.
		Peer again = new Peer("s", "张明");
		waitFor(() -> again.received.size() == 1, "what is still kept");
		assertFalse(again.received.get(0).contains("第一条"));
		assertTrue(again.received.get(0).contains("你好"));
	}

	@Test
	public void deleteAConversation() throws Exception {
		Peer teacher = new Peer("t", "王老师");
		loginOnline("s");
		openChatWith("王老师");
		send("收到");
		awaitToast(activity.getString(R.string.send_message_succeed));
		click(R.id.nav_back);
		click(R.id.radio_information);
		awaitRow(R.id.chat_members_lstv, "收到");
		// A long press on the first row asks for confirmation instead of opening the chat;
		// confirming removes the row.
		longClick(R.id.chat_members_lstv, 0);
		confirm();
		assertEquals(0, rows(R.id.chat_members_lstv).size());
		// Leaving the tab and returning rebuilds the list, and the chat history is empty too, so
		// the deletion was stored.
		click(R.id.radio_contacts);
		click(R.id.radio_information);
		assertEquals(0, rows(R.id.chat_members_lstv).size());
		openChatWith("王老师");
		assertEquals(0, rows(R.id.chat_record_lstv).size());
	}

	@Test
	public void storeReceiverAndJsonOutsideTheScreens() {
		login("s", "123456");
		ChatRecordInfo info = new ChatRecordInfo();
		info.setSender("t");
		info.setMessage("下午考试");
		ChatRecorderDao dao = new ChatRecorderDao(activity);
		dao.saveResult(info);
		// The saved record must still be read back after resetDB.
		ChatDBHelper.resetDB();
		assertEquals("下午考试", dao.getHistoryResult("t").get(0).getMessage());

		List<ChatRecordInfo> handled = new ArrayList<ChatRecordInfo>();
		// A collector becomes the receiver's handler and is cleared afterwards, so later tests see
		// no handler.
		OfflineMessageReceiver.setMessagehandler(handled::add);
		new OfflineMessageReceiver().onReceive(activity, new Intent(OfflineMessageReceiver.RECEIVER_MSG).putExtra("chatinfo", info));
		OfflineMessageReceiver.setMessagehandler(null);
		assertEquals("下午考试", handled.get(0).getMessage());

		// Text that is not JSON makes isMe return false instead of throwing.
		assertFalse(JsonUtil.isMe("不是JSON"));
	}

	@Test
	public void teacherOpensCreateGroup() {
		login("c", "123456");
		click(R.id.radio_information);
		// For this user the add button is visible on the Information tab and opens the
		// create-group screen.
		assertEquals(View.VISIBLE, view(R.id.nav_add).getVisibility());
		click(R.id.nav_add);
		assertTrue(center() instanceof InformationCreateGroupFragment);
		assertEquals("创建群组", text(R.id.nav_title_txt));
	}
}
