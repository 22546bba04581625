/*
 * Shows the chat session list, one row per sender. onStart builds the rows from the application's
 * in-memory message session map and the locally stored recent contacts, then ContactsTask renames
 * them from the server contact list. memberlist is the shared row list: initLastMsglst clears and
 * refills it, mergeTempSessionAndRecent appends to it, dosthOnMessage updates or appends a row per
 * incoming message, and the long-press delete removes rows. onCreateView must run before onStart,
 * because it creates the DAOs, the adapter and the list view that onStart uses. Tapping a row
 * clears its notification, sends a JSON message over the WebSocket connection and opens the chat
 * screen.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ReceiveMemberMessageListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.bean.ContactsActionResult;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.bean.ReceiveChatMember;
import com.melrario.schoolmanagement.bean.RecentContacts;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.db.ChatRecorderDao;
import com.melrario.schoolmanagement.db.RecentContactsDao;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.main.SchoolManagementApplication;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.JsonUtil;
import com.melrario.schoolmanagement.websocket.ChatMessageHandler;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;
import com.melrario.schoolmanagement.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天会话列表
 */
public class InformationFragment extends CustomFragment {
	/**
	 * WebSocket connection taken from the application in onStart; row taps send through it and
	 * onResume reconnects it.
	 */
	private WebSocketConnection wsc;

	private ChatMessageHandler cmh;

	/**
	 * Notification id cancelled when a tapped sender is in noticeSenderSet; the same id is used
	 * whatever the sender.
	 */
	private final int online_message_notifyid = 2;

	private NotificationManager manager;

	/**
	 * Holds the WebSocket URL built in onCreateView; onStart passes its text to
	 * ChatMessageHandler.
	 */
	private StringBuffer sb = new StringBuffer();

	private ListView chatmemberlv;

	/**
	 * Rows shown by the adapter, which is built on this same list; the long-press delete and
	 * ContactsTask lock on it while changing it.
	 */
	private List<ReceiveChatMember> memberlist = new ArrayList<ReceiveChatMember>();

	private ReceiveMemberMessageListAdapter msladapter;

	private ChatRecorderDao chatRecDao;

	private RecentContactsDao recentCntsDao;

	private List<RecentContacts> recentcontacts;

	private List<PeopleContacts> contactsweb;

	private SchoolManagementApplication chatapp;

	/**
	 * Label that replaces the nickname of rows whose sender is not in the server contact list.
	 */
	private String stranger;

	private String sendId;

	private ChatRecordInfo notifychatInfo;

	/**
	 * Set owned by MainActivity, holding ids of senders with a pending new-message notification.
	 */
	private Set<String> noticeSenderSet;
	
	private static InformationFragment instance;
	
	/**
	 * Lazily creates one instance and reuses it through a static field, so memberlist and the
	 * adapter persist across navigation.
	 */
	public static InformationFragment getInstance() {
		if(instance == null) {
			instance = new InformationFragment();
		}
		return instance;
	}
	
	private SchoolManagementApplication smApp;

	// 自定义聊条列表项被点击事件
	private AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			manager = (NotificationManager) getActivity().getSystemService(
					Context.NOTIFICATION_SERVICE);

			ReceiveChatMember chatmember = memberlist.get(position);
			String sendid = chatmember.getPerson();

			// Cancels the notification only if this sender caused one, and forgets the sender so a
			// later tap does not cancel it again.
			if (noticeSenderSet.contains(sendid)) {
				manager.cancel(online_message_notifyid);
				noticeSenderSet.remove(sendid);
			}

			ChatUIFragment chatuiFragment = ChatUIFragment.getInstance();

			// The chat screen receives the peer as a PeopleContacts; Yn is 1 when ContactsTask
			// matched the sender to a known contact, otherwise 0.
			PeopleContacts peoplecontact = new PeopleContacts();
			peoplecontact.setNo(sendid);
			peoplecontact.setName(chatmember.getNickname());
			peoplecontact.setYn(chatmember.isAddContacts() ? 1 : 0);

			Bundle bundle = new Bundle();
			bundle.putSerializable("peopleInfo", peoplecontact);
			chatuiFragment.setArguments(bundle);
			setReadMessage(chatmember.getmCount());
			// Sends the JSON built from the sender's id and the current user's number; wsc is set
			// in onStart.
			String jsonstr = JsonUtil.confirmOfflnJSON(sendid,
					UserInfo.people.getNo());
			wsc.sendTextMessage(jsonstr);

			skip(chatuiFragment,true);
		}

	};

	// 自定义聊条列表项长被点击事件
	private AdapterView.OnItemLongClickListener longitemListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {

			CustomDialog customDialog = CustomDialog.newInstance(
					R.string.dialog_title, R.string.remove_chat_message);
			customDialog.setOnPositiveClick(new CustomDialog.PositiveListener() {
				@Override
				public void onClick() {
					// Locks memberlist so ContactsTask cannot rename rows mid-removal; the bounds
					// check covers the list having changed since the long-press captured position.
					synchronized (memberlist) {
						if (position >= 0 && position < memberlist.size()) {
							ReceiveChatMember chatmember = memberlist.get(position);
							String sendid = chatmember.getPerson();
							// Removes the stored chat records and recent-contact entry as well as
							// the row and in-memory session, so the next onStart cannot rebuild
							// the row from any of these sources.
							chatRecDao.removeResult(sendid);
							recentCntsDao.delete(sendid);

							memberlist.remove(position);
							smApp.messageSessionMap.remove(sendid);

							msladapter.setResult(memberlist);
							chatmemberlv.setOnItemClickListener(itemlistener);
							chatmemberlv
									.setOnItemLongClickListener(longitemListener);
						}
					}
				}
			});
			customDialog.show(getFragmentManager(), "dialog");
			return true;
		}

	};

	@Override
	public void onStart() {
		// smApp must be set before initLastMsglst and the long-press delete read
		// messageSessionMap.
		smApp = (SchoolManagementApplication) this.getActivity()
				.getApplication();
		// recentCntsDao was created in onCreateView, which runs before onStart.
		recentcontacts = recentCntsDao.getRecentContacts();

		// Session rows are added first, then recent contacts without a session, so sessions appear
		// ahead of older conversations.
		initLastMsglst(smApp.messageSessionMap);

		mergeTempSessionAndRecent(smApp.messageSessionMap, recentcontacts);

		chatmemberlv.setOnItemClickListener(itemlistener);
		chatmemberlv.setOnItemLongClickListener(longitemListener);

		chatmemberlv.setAdapter(msladapter);

		chatapp = (SchoolManagementApplication) this.getActivity()
				.getApplication();

		// The server contact list only renames rows already in memberlist; it adds none.
		new ContactsTask(getActivity()).execute();

		this.wsc = chatapp.getWsc();

		this.cmh = ChatMessageHandler.getInstance();
		// The URL text was filled in onCreateView.
		String wsurl = sb.toString();
		cmh.setWsurl(wsurl);

		super.onStart();
		// 添加群组按钮（t、c可见）打开创建群组页面
		setAddItemListener(new NavigationFragment.AddItemListener() {
			@Override
			public void onClick() {
				skip(new InformationCreateGroupFragment());
			}
		});

	}

	@Override
	public void onResume() {
		ChatMessageHandler.getInstance();
		// Reconnects only when a connection was obtained and has dropped.
		if (wsc != null) {
			if (!wsc.isConnected()) {
				wsc.reconnect();
			}
		}
		
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		changeNavStyle(3);
		View view = inflater.inflate(R.layout.chat_member_lst_layout,
				container, false);

		stranger = this.getString(R.string.stranger_txt);

		if (this.getArguments() != null) {
			notifychatInfo = (ChatRecordInfo) this.getArguments().get(
					"chatinfoBynotice");
		}
		manager = (NotificationManager) getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);

		chatmemberlv = (ListView) view
				.findViewById(R.id.chat_members_lstv);
		sendId = UserInfo.people.getNo();

		// Reset before appending, because the reused instance may create its view more than once;
		// the URL ends with ?username= and the current user's number.
		sb.setLength(0);
		sb.append("ws://203.0.113.10:1337/").append("demo").append('?')
				.append("username").append('=').append(sendId);

		// 新消息通知的发送者集合
		noticeSenderSet = MainActivity.noticeSenderSet;

		// Created only once for the reused instance, so it keeps wrapping the same memberlist.
		if (msladapter == null) {
			msladapter = new ReceiveMemberMessageListAdapter(getActivity(),
					R.layout.offline_message_item_layout, memberlist);
		}

		chatRecDao = new ChatRecorderDao(getActivity());
		recentCntsDao = new RecentContactsDao(getActivity());

		// 隐藏软键盘，输入时平移界面
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		return view;
	}

	/**
	 * Applies one incoming message: a row already holding this sender takes the message text and
	 * date and its count goes up by one, e.g. count 2 becomes 3; otherwise a new row with count 1
	 * is appended. The UI is refreshed only while attached to an activity.
	 */
	public void dosthOnMessage(ChatRecordInfo chatinfo) {
		int i = 0;
		String senduid = chatinfo.getSender();

		for (; i < memberlist.size(); i++) {
			ReceiveChatMember rch = memberlist.get(i);
			if (rch.getPerson().equals(senduid)) {
				rch.setMessage(chatinfo.getMessage());
				rch.setDatestr(chatinfo.getDatestr());
				int mcount = rch.getmCount();
				mcount += 1;
				rch.setmCount(mcount);
				break;
			}
		}

		// i reaches the size only when the loop found no row for this sender.
		if (i >= memberlist.size()) {
			ReceiveChatMember chatmember = new ReceiveChatMember();

			chatmember.setDatestr(chatinfo.getDatestr());
			chatmember.setMessage(chatinfo.getMessage());
			// The message's sender name serves as nickname until ContactsTask renames the row.
			chatmember.setNickname(chatinfo.getSendername());
			chatmember.setPerson(senduid);
			chatmember.setmCount(1);

			memberlist.add(chatmember);
		}

		// The message may arrive before the view exists, so the adapter and list view are each
		// created or bound only if present.
		if (getActivity() != null) {
			if (msladapter == null) {
				msladapter = new ReceiveMemberMessageListAdapter(getActivity(),
						R.layout.offline_message_item_layout, memberlist);
			} else {
				msladapter.setResult(memberlist);
			}

			if (chatmemberlv != null) {
				if (chatmemberlv.getAdapter() == null) {
					chatmemberlv.setAdapter(msladapter);
				} else {
					msladapter.setResult(memberlist);
				}

				chatmemberlv.setOnItemClickListener(itemlistener);
				chatmemberlv.setOnItemLongClickListener(longitemListener);
			}
		}
	}

	/**
	 * Rebuilds memberlist with one row per session key. A non-empty session uses its last record
	 * and counts all its records, e.g. three queued messages give count 3; an empty session falls
	 * back to the latest stored record with count 0, or to a blank row named by the key when
	 * nothing is stored.
	 */
	private void initLastMsglst(Map<String, List<ChatRecordInfo>> messageSessionMap) {

		memberlist.clear();
		for (Map.Entry<String, List<ChatRecordInfo>> messageSession : messageSessionMap
				.entrySet()) {
			List<ChatRecordInfo> templist = messageSession.getValue();
			ChatRecordInfo temp = null;
			ReceiveChatMember chatmember = new ReceiveChatMember();
			if (templist.size() > 0) {
				temp = templist.get(templist.size() - 1);
				chatmember.setDatestr(temp.getDatestr());
				chatmember.setMessage(temp.getMessage());
				chatmember.setNickname(temp.getSendername());
				chatmember.setPerson(messageSession.getKey());
				chatmember.setmCount(templist.size());
			} else {
				temp = chatRecDao.getLatestMessage(messageSession.getKey());
				if (temp != null) {
					chatmember.setDatestr(temp.getDatestr());
					chatmember.setMessage(temp.getMessage());
					chatmember.setNickname(temp.getSendername());
					chatmember.setPerson(messageSession.getKey());
					chatmember.setmCount(0);
				} else {
					chatmember.setDatestr("");
					chatmember.setMessage("");
					chatmember.setNickname(messageSession.getKey());
					chatmember.setPerson(messageSession.getKey());
					chatmember.setmCount(0);
				}
			}
			memberlist.add(chatmember);
		}
	}

	/**
	 * Appends a row for each recent contact that has no session in the map and at least one stored
	 * message, using the contact's name and count 0; contacts with no stored messages get no row.
	 */
	private void mergeTempSessionAndRecent(
			Map<String, List<ChatRecordInfo>> messageSessionMap,
			List<RecentContacts> recentlst) {
		for (RecentContacts contacts : recentlst) {

			if (!messageSessionMap.containsKey(contacts.getLoginno())) {
				ChatRecordInfo temp = null;
				ReceiveChatMember chatmember = new ReceiveChatMember();

				temp = chatRecDao.getLatestMessage(contacts.getLoginno());
				if (temp != null) {
					chatmember.setDatestr(temp.getDatestr());
					chatmember.setMessage(temp.getMessage());
					chatmember.setNickname(contacts.getName());
					chatmember.setPerson(contacts.getLoginno());
					chatmember.setmCount(0);
					memberlist.add(chatmember);
				}
			}
		}
	}

	/**
	 * Loads the server contact list in the background, then marks each row as a known contact,
	 * named from the list, or as a stranger.
	 */
	class ContactsTask extends
			BasicAsyncTask<Void, ContactsActionResult> {

		public ContactsTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(Void... params) {
			BasicResult result = new ConnectionDaoImpl().getContactsList();
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The cast relies on getContactsList returning a ContactsActionResult.
			ContactsActionResult contactsActionResult = (ContactsActionResult)result;
			contactsweb = contactsActionResult.getPeopleContactsList();
			if (memberlist != null) {
				synchronized (memberlist) {
					for (int i = 0; i < memberlist.size(); i++) {
						ReceiveChatMember rcmember = memberlist.get(i);
						int j = 0;
						// Linear search per row, so the work grows with rows times contacts.
						for (; j < contactsweb.size(); j++) {
							PeopleContacts ppcontact = contactsweb.get(j);
							if (ppcontact.getNo().equals(rcmember.getPerson())) {
								rcmember.setNickname(ppcontact.getName());
								rcmember.setAddContacts(true);
								break;
							}
						}

						// j past the end means no contact matched; the nickname from the message
						// or session is replaced by the stranger label.
						if (j >= contactsweb.size()) {
							rcmember.setNickname(stranger);
							rcmember.setAddContacts(false);
						}
					}
				}

				msladapter.setResult(memberlist);

				chatmemberlv.setOnItemClickListener(itemlistener);
				chatmemberlv.setOnItemLongClickListener(longitemListener);
			}
		}

	}
}
