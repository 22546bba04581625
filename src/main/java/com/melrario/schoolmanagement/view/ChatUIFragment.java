/*
 * A chat screen with one contact. On start it moves that contact's unread messages from the
 * application's messageSessionMap into the local database, loads the full history, refreshes the
 * recent-contacts entry and clears the unread list. Sending appends the message to the list at
 * once, then tries the shared WebSocket connection inside a posted Runnable. The outcome comes
 * back as handler message 1 (save and update recent contacts) or 2 (failure toast). Incoming
 * messages go through doIt, which shows those from this contact and forwards the rest to the main
 * activity.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ChatRecordListAdapter;
import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.bean.RecentContacts;
import com.melrario.schoolmanagement.bean.SendMsgInfo;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.db.ChatRecorderDao;
import com.melrario.schoolmanagement.db.RecentContactsDao;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.main.SchoolManagementApplication;
import com.melrario.schoolmanagement.util.JsonUtil;
import com.melrario.schoolmanagement.util.NetUtil;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.websocket.ChatMessageHandler;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChatUIFragment extends CustomFragment implements View.OnClickListener,
		View.OnTouchListener, MainActivity.BackStackChange {
	/**
	 * Created lazily and reused on every getInstance call, so fields such as messagelist and sb
	 * outlive one opening; onStart resets both.
	 */
	private static ChatUIFragment instance;
	private ChatRecordListAdapter chatRecAdapter;
	private EditText messageEdt;
	private Button sendbtn;
	private ListView chatMsglst;
	private WebSocketConnection wsc;
	private SchoolManagementApplication smApp;
	private PeopleContacts peoplecontact;
	private String sendId;
	private StringBuffer sb = new StringBuffer();
	private InputMethodManager imm;
	private Calendar cald;
	private SimpleDateFormat sdf;
	private ChatRecorderDao chatRecDao;
	/**
	 * The adapter's backing list. It is cleared in onStart and then refilled from the database.
	 */
	private List<ChatRecordInfo> messagelist = new ArrayList<ChatRecordInfo>();
	private RecentContactsDao recentCntsDao;
	private String receiverId;
	private int unreadSize;

	public static ChatUIFragment getInstance() {
		if (instance == null) {
			instance = new ChatUIFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view0 = inflater.inflate(R.layout.chat_window_layout, container,
				false);
		chatMsglst = (ListView) view0.findViewById(R.id.chat_record_lstv);
		// Touching the list hides the keyboard and touching the input shows it; see onTouch.
		chatMsglst.setOnTouchListener(this);

		sendbtn = (Button) view0.findViewById(R.id.send_msg_btn);
		sendbtn.setOnClickListener(this);
		messageEdt = (EditText) view0.findViewById(R.id.send_msg_edt);
		messageEdt.setOnTouchListener(this);

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		changeNavStyle(103);
		chatRecDao = new ChatRecorderDao(getActivity());
		recentCntsDao = new RecentContactsDao(getActivity());
		// 键盘弹出时，界面调整大小显示
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return view0;
	}

	@Override
	public void onStart() {

		smApp = (SchoolManagementApplication) getActivity().getApplication();
		imm = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);

		// The arguments must carry a PeopleContacts under "peopleInfo"; without it the next line
		// throws NullPointerException.
		peoplecontact = (PeopleContacts) getArguments().getSerializable(
				"peopleInfo");

		// 查看会话时，查看是否有发给自己的消息
		List<ChatRecordInfo> templist = smApp.messageSessionMap
				.get(peoplecontact.getNo());

		// 发给自己的最新消息 消息列表
		messagelist.clear();
		if (templist != null) {
			// Each unread message is tagged with the contact's name and marked as not sent by this
			// user. It is saved only if hasReaptedResult finds no copy, so reopening the chat adds
			// no duplicates.
			for (int i = 0; i < templist.size(); i++) {
				ChatRecordInfo chatinfo = templist.get(i);
				chatinfo.setSendername(peoplecontact.getName());
				templist.get(i).setSelf(false);
				boolean flag = chatRecDao.hasReaptedResult(templist.get(i));
				// 如果数据库中没有这条数据，则保存到数据库
				if (!flag) {
					chatRecDao.saveResult(templist.get(i));
				}
			}
		}

		// Read after the unread messages are saved, so the history includes them.
		List<ChatRecordInfo> localhistory = chatRecDao
				.getHistoryResult(peoplecontact.getNo());
		for (int i = 0; i < localhistory.size(); i++) {
			messagelist.add(localhistory.get(i));
		}

		ChatRecordInfo latechatrec = chatRecDao.getLatestMessage(peoplecontact
				.getNo());
		// 通知"最近联系人"更新消息
		RecentContacts rc = new RecentContacts();
		rc.setLoginno(peoplecontact.getNo());
		rc.setName(peoplecontact.getName());
		// With no stored message, the recent-contacts entry is saved with empty text and date.
		if (latechatrec != null) {
			rc.setMessage(latechatrec.getMessage());
			rc.setDatestr(latechatrec.getDatestr());
		} else {
			rc.setMessage("");
			rc.setDatestr("");
		}
		// 更新最新消息 保存最近联系人信息
		recentCntsDao.saveRecentContact(rc);

		getNavigationTextView().setText(peoplecontact.getName());
		chatRecAdapter = new ChatRecordListAdapter(getActivity(), 0,
				messagelist);
		chatRecAdapter.setAddContacts(peoplecontact.getYn() > 0);
		chatMsglst.setAdapter(chatRecAdapter);
		// Scrolls to the last message. With an empty list this passes -1.
		chatMsglst.setSelection(chatRecAdapter.getCount() - 1);
		sendId = UserInfo.people.getNo();

		// Reset first because the singleton keeps the same buffer across starts.
		sb.setLength(0);
		sb.append("ws://203.0.113.10:1337/").append("demo").append('?')
				.append("username").append('=').append(sendId);
		wsc = smApp.getWsc();

		// 清空map里未读消息
		if (templist != null) {
			// Cleared only after saving to the database, so the next opening finds nothing to save
			// again.
			smApp.messageSessionMap.get(peoplecontact.getNo()).clear();
		}

		setBackStackListner(this);
		super.onStart();
	}

	@Override
	public void onResume() {
		ChatMessageHandler.getInstance();

		// wsc is fetched in onStart, which runs before onResume; the null check covers a missing
		// connection in the application.
		if (wsc != null && !wsc.isConnected()) {
			wsc.reconnect();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_msg_btn:
			final String msg = messageEdt.getText().toString();
			// One Calendar reading is used for both the displayed record and the time in the sent
			// JSON.
			cald = Calendar.getInstance();
			if (TextUtils.isEmpty(msg)) {
				T.showShort(getActivity(), getString(R.string.no_content_inchat));
			} else {
				if (NetUtil.isNetConnected(getActivity())) {
					final ChatRecordInfo chatinfo = new ChatRecordInfo();
					chatinfo.setSelf(true);
					chatinfo.setMessage(msg);
					chatinfo.setDatestr(sdf.format(cald.getTime()));
					chatinfo.setSendername(peoplecontact.getName());
					chatinfo.setSender(peoplecontact.getNo());
					// The message is shown before any network attempt, so a failed send still
					// stays visible in the list.
					messagelist.add(chatinfo);
					chatRecAdapter.setResult(messagelist);
					chatMsglst.setSelection(chatRecAdapter.getCount() - 1);

					// In the posted Runnable, a false return from reconnect leads to sending and
					// message 1, while true leads to message 2.
					handler.post(new Runnable() {

						@Override
						public void run() {
							boolean flag = wsc.reconnect();
							if (!flag) {
								receiverId = peoplecontact.getNo();
								SendMsgInfo msginfo = new SendMsgInfo();
								msginfo.setMsgtxt(msg);
								msginfo.setReceiverid(receiverId);
								msginfo.setSendername(UserInfo.people.getName());
								msginfo.setTime(sdf.format(cald.getTime()));
								String jsonstr = JsonUtil
										.createJsonMsginfo(msginfo);
								wsc.sendTextMessage(jsonstr);

								Message message = new Message();
								message.what = 1;
								message.obj = chatinfo;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(2);
							}
						}
					});
				} else {
					T.showShort(getActivity(),
							getString(R.string.net_no_connected));
				}
			}
			break;
		}
	}

	/**
	 * Message 1 carries the sent ChatRecordInfo in obj; message 2 carries no data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ChatRecordInfo chatinfo = (ChatRecordInfo) msg.obj;
				// The message is stored only here, so a send that ends in message 2 is never
				// written to the database.
				chatRecDao.saveResult(chatinfo);

				// 添加新发送的消息列表至"最近联系人"
				String loginno = peoplecontact.getNo();
				String name = peoplecontact.getName();

				RecentContacts rc = new RecentContacts();
				rc.setLoginno(loginno);
				rc.setName(name);
				rc.setDatestr(chatinfo.getDatestr());
				rc.setMessage(chatinfo.getMessage());

				recentCntsDao.upateRecentContact(rc);
				// The input is cleared only on the success path, so text stays in place to retry
				// after a failure.
				messageEdt.setText("");

				T.showShort(getActivity(),
						getString(R.string.send_message_succeed));

				break;
			case 2:
				T.showShort(getActivity(),
						getString(R.string.send_message_failure_please_try_again));
				break;
			}
		};
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// imm can still be null if a touch arrives before onStart has set it.
		if (imm == null) {
			imm = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
		}
		switch (v.getId()) {
		case R.id.send_msg_edt:
			imm.showSoftInput(messageEdt, 0);
			// The adapter is reset before jumping to the last row, so the newest message stays
			// visible above the keyboard.
			chatMsglst.setAdapter(chatRecAdapter);
			chatMsglst.setSelection(chatRecAdapter.getCount() - 1);
			break;
		case R.id.chat_record_lstv:
			imm.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
			break;
		default:
			imm = (InputMethodManager) getActivity().getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
			break;
		}
		// Returning false lets the views still handle the touch themselves, so the input still
		// takes focus and places its cursor.
		return false;
	}

	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.send_msg_edt:
				if (hasFocus) {
					chatMsglst.setSelection(chatRecAdapter.getCount() - 1);
					imm.showSoftInput(messageEdt, 0);

				} else {
					imm.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
				}
				break;
			}
		}
	};

	/**
	 * Returns false when the message belongs to this chat and is shown and saved here, and true
	 * when it is forwarded to the main activity. A null sender throws NullPointerException.
	 */
	public boolean doIt(ChatRecordInfo chatinfo) {
		boolean flag = false;
		if (chatinfo.getSender().equals(peoplecontact.getNo())) {
			// 跟发消息的联系人是同一个人
			chatinfo.setSendername(peoplecontact.getName());
			chatinfo.setSelf(false);
			messagelist.add(chatinfo);
			chatRecAdapter.setResult(messagelist);
			chatMsglst.setAdapter(chatRecAdapter);
			chatMsglst.setSelection(chatRecAdapter.getCount() - 1);
			chatRecDao.saveResult(chatinfo);
		} else {
			// 跟发消息的联系人不是同一个人，通知最近联系人更新
			getMainActivity().notifyMsgReceived(chatinfo);
			flag = true;
		}
		return flag;
	}

	@Override
	public void onViewChange() {
		// Hides the keyboard when the back stack changes. It relies on imm and messageEdt being
		// set by onStart and onCreateView.
		imm.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
	}
}
