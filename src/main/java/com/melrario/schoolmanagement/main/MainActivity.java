/*
 * Hosts the main screen: a navigation fragment, a tab fragment and the centerView container that
 * CustomFragment subclasses fill, and it relays their title, listener and back-stack calls. It
 * also drives chat delivery. onStart connects the application's WebSocketConnection using the URL
 * built in init and schedules a repeating reconnect task. Live messages arrive through
 * ChatMessageHandler callbacks and offline batches through doOfflineMessages; both are stored per
 * sender in the application's messageSessionMap, then the tab badge and a single status-bar
 * notification are updated. Pressing Back on an empty back stack, or destroying the activity,
 * tears down the receiver, timer, socket and session map.
 */
package com.melrario.schoolmanagement.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.db.ChatDBHelper;
import com.melrario.schoolmanagement.db.ChatRecorderDao;
import com.melrario.schoolmanagement.util.L;
import com.melrario.schoolmanagement.util.MessageReceiver;
import com.melrario.schoolmanagement.util.OfflineMessageReceiver;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.view.ChatUIFragment;
import com.melrario.schoolmanagement.view.InformationFragment;
import com.melrario.schoolmanagement.websocket.ChatMessageHandler;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;
import com.melrario.schoolmanagement.websocket.WebSocketException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 项目主界面
 * 
 */
public class MainActivity extends FragmentActivity implements ChatMessageHandler.ChatMessageHandlerCallback, MessageReceiver.MessageHandler{
	/**
	 * Static, so it is shared by every instance; notifyMsgReceived adds each notified sender, and
	 * it is cleared only on the Back-exit path.
	 */
	public static Set<String> noticeSenderSet = new HashSet<String>(); //通知栏消息集合
	private BackStackChange backStackChange;
	private NavigationFragment navigationFragment;
	private ChatRecorderDao chatRecorddao;
	private NotificationManager manager;
	/** 通知栏消息栏id */
	private final int online_message_notifyid = 2;
	OfflineMessageReceiver msgreceiver;
	private NotificationCompat.Builder nfcbuilder;
    private InputMethodManager imm;
    private TabFragment tabFragment;
    private SchoolManagementApplication smApp;
    private WebSocketConnection wsc;
    /**
     * Holds the socket URL built once in init and reused by every onStart connect attempt.
     */
    private StringBuffer sb = new StringBuffer();
    private Timer timer = new Timer();
    /** 检测websocket链接的定时任务，每个界面只排一个 */
    private TimerTask reconnectTask;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		init();
	}

	private void init() {
		tabFragment = getTabFragment();
		navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.NavigationFragment);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Every back-stack change is forwarded to whichever BackStackChange a fragment last
		// registered through setBackStackListner.
		getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);
		
		//登陆成功就连接websocket
		String myid = UserInfo.people.getNo();
		// Cleared first so a rebuild does not append to an older URL; the query ends with username
		// set to the logged-in user's number.
		sb.setLength(0);
		sb.append("ws://203.0.113.1:1337/");
		sb.append("demo");
		sb.append('?');
		sb.append("username");
		sb.append('=');
		sb.append(myid);
		
		
		//快捷信息弹出
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// One builder is reused for every message; notifyMsgReceived fills in the per-message
		// fields before each build.
		nfcbuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle("您1条有新的消息")
				.setNumber(1);
		//短暂广播消息
		MessageReceiver.getMessageHandlerSet().add(this);
		getPackageName();
		getResources();
	    //给tab消息更新
		tabFragment.setMsgCount(0);
		//离线消息广播 
		msgreceiver = new OfflineMessageReceiver(); 
		// Registered once here and unregistered by unregistMsgReceiver, which nulls the field so
		// the second call (Back exit, then onDestroy) does nothing.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melrario.schoolmanagement.action.OFFLINEMESSAGE"); 
		registerReceiver(msgreceiver, filter); 
		//初始化dao
		chatRecorddao = new ChatRecorderDao(getApplicationContext());
	}

	@Override
	protected void onStart() {
		smApp = (SchoolManagementApplication) getApplication();
		wsc = smApp.getWsc();
		ChatMessageHandler cmh = ChatMessageHandler.getInstance();
		// The handler singleton is cleared and this activity added as a callback before
		// connecting, so messages delivered over the new connection reach doChatMessageText and
		// doOfflineMessages.
		cmh.clear();
		cmh.addCallbackItem(this);
		try {
			// A connect is attempted only when not already connected. A failed connect is
			// disconnected, and in either case the finally block still ensures the reconnect task
			// is scheduled.
			if(wsc != null && !wsc.isConnected()){
				wsc.connect(sb.toString(), cmh);
			}
		} catch (WebSocketException e) {
			e.printStackTrace();
			if(wsc!=null){
				wsc.disconnect();
			}
		}finally{
			if(reconnectTask == null){
				reconnectTask = new TimerTask() {
					
					@Override
					public void run() {
						L.i("*******检测websocket链接*******");
						wsc.reconnect();
					}
				};
				// The first check runs 5000 ms after scheduling and then every 10000 ms, on the
				// timer's own thread.
				timer.schedule(reconnectTask, 5000, 10000);
			}
		}
		
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		tabFragment = getTabFragment();
		super.onResume();
	}

	protected void changeNavigationBar(int index){
		navigationFragment.changeStyle(index);
	}
	
	protected void changeTitleText(String text){
		navigationFragment.changeTitleText(text);
	}

	protected void setAddItemListener(NavigationFragment.AddItemListener addItemListener) {
		navigationFragment.setAddItemListener(addItemListener);
	}
	
	protected void setRightBtn1Listener(NavigationFragment.RightBtn1Listener btn1Listener) {
		navigationFragment.setRightBtn1Listener(btn1Listener);
	}
	
	protected void setRightBtn2Listener(NavigationFragment.RightBtn2Listener btn2Listener) {
		navigationFragment.setRightBtn2Listener(btn2Listener);
	}
	
	protected TabFragment getTabFragment(){
		if(tabFragment == null){
			// Looked up by id in the layout on first use and cached afterwards.
			tabFragment = (TabFragment) getSupportFragmentManager().findFragmentById(R.id.TabFragment);
		}
		return tabFragment;
	}

	public void onBackPressed() {
		// Only when no screen is on the back stack does Back shut everything down; System.exit(0)
		// ends the process, so super.onBackPressed is reached only when entries remain.
		if(getSupportFragmentManager().getBackStackEntryCount() == 0){
			unregistMsgReceiver();
			ChatDBHelper.resetDB();
			manager.cancel(online_message_notifyid);
			noticeSenderSet.clear();
			cancelTimer();
			if(wsc!=null){
				wsc.disconnect();
			}
			smApp.messageSessionMap.clear();
			System.exit(0);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes what init and onStart registered: receiver, message handler entry, chat callback,
		// notifications, timer, and the socket if it is still connected.
		unregistMsgReceiver();
		MessageReceiver.getMessageHandlerSet().remove(this);
		ChatMessageHandler.getInstance().removeCallbackItem(this);
		manager.cancelAll();
		if(timer != null){
			timer.cancel();
		}
		if(wsc != null && wsc.isConnected()){
			wsc.disconnect();
		}
		smApp.messageSessionMap.clear();
		super.onDestroy();
	}
	
	public void unregistMsgReceiver(){
		if(msgreceiver != null){
			unregisterReceiver(msgreceiver);
			msgreceiver = null;
		}
	}
	
	private FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		
		@Override
		public void onBackStackChanged() {
			if(backStackChange != null){
				backStackChange.onViewChange();
			}
		}
	};
	
	public void setBackStackListner(BackStackChange backStackChange){
		this.backStackChange = backStackChange;
	}
	
	public TextView getNavigationTextView(){
		return navigationFragment.getNavigationTextView();
	}
	
	public interface BackStackChange{
		void onViewChange();
	}

	@Override
	public void doChatMessageText(ChatRecordInfo chatinfo) {
		ChatUIFragment chatFragment = ChatUIFragment.getInstance();
		//聊天界面发生改变
		if(chatFragment.isVisible() && chatFragment.isAdded()){
			boolean flag =chatFragment.doIt(chatinfo);
			//更新通讯录消息未读
			if(flag){
				addMessageItem(chatinfo);
				InformationFragment.getInstance().dosthOnMessage(chatinfo);
			}
		}else{
			notifyMsgReceived(chatinfo);
			//加入messageList
			addMessageItem(chatinfo);
			InformationFragment.getInstance().dosthOnMessage(chatinfo);
		}
		// The badge shows the total across all senders; for example sender A with 2 stored
		// messages and B with 1 gives 3.
		int total = getMsgTotalCount(smApp.messageSessionMap);
		tabFragment.setMsgCount(total);
	}
	
	@Override
	public void doOfflineMessages(List<ChatRecordInfo> chatlist) {
		int count = 0;
		Set<String> personSet = new HashSet<String>();
		// Only messages the DAO does not report as repeated are stored. For example, 4 messages
		// with 1 repeated, from 2 senders, broadcast a count of 3 and a person count of 2. The
		// badge is set to this batch's count, replacing its previous value.
		for(int i=0; i<chatlist.size(); i++){
			ChatRecordInfo offinfo = chatlist.get(i);
			boolean f = chatRecorddao.hasReaptedResultNoNAME(offinfo);
			if(!f){
				//保存到MessageList
				addMessageItem(offinfo);
				personSet.add(offinfo.getSender());
				count++;
			}
		}
		if(count>0){
			//发送离线消息广播
			Intent intent = new Intent();
			intent.setAction("com.melrario.schoolmanagement.action.OFFLINEMESSAGE");
			intent.putExtra("offfline_msg_count", count);
			intent.putExtra("offfline_person_count", personSet.size());
			sendBroadcast(intent);
			//给tab消息更新
			tabFragment.setMsgCount(count);
		}
	}

	/**
	 * 通知用户有新的消息
	 * 
	 */
	public void notifyMsgReceived(ChatRecordInfo chatinfo){
		// The same request code with FLAG_UPDATE_CURRENT replaces the extras of the earlier
		// pending intent, and the fixed notification id replaces the earlier notification. Tapping
		// therefore delivers only the latest chatinfo to MessageReceiver.
		noticeSenderSet.add(chatinfo.getSender());
		Intent intent = new Intent(this, MessageReceiver.class);
		intent.putExtra("chatinfo", chatinfo);
		intent.setAction("com.melrario.schoolmanagement.action.MESSAGE");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 16, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		nfcbuilder.setContentIntent(pendingIntent)
				  .setTicker(chatinfo.getSendername()+"说:")
				  .setContentInfo(chatinfo.getSender())
				  .setContentText(chatinfo.getMessage())
        		  .setWhen(System.currentTimeMillis());
		Notification notification = nfcbuilder.build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.vibrate = new long[]{1000,1000,1000,1000,1000};
		manager.notify(online_message_notifyid, notification);
		T.showShort(getApplicationContext(), "您有1条新消息");
	}

	@Override
	public void doIt(ChatRecordInfo chatinfo) {
		//不在前台时不切换：保存状态后再提交切换页面的事务会抛异常
		if(tabFragment.isResumed())
			tabFragment.checkedMessageFragment();
	}

	private void addMessageItem(Map<String, List<ChatRecordInfo>> messageSessionmap, ChatRecordInfo chatinfo){
		String senduid = chatinfo.getSender();
		// A list is created on a sender's first message; later messages are appended in arrival
		// order.
		if(!messageSessionmap.containsKey(senduid))
			messageSessionmap.put(senduid, new ArrayList<ChatRecordInfo>());
		messageSessionmap.get(senduid).add(chatinfo);
	}
	
	public void addMessageItem(ChatRecordInfo chatinfo){
		addMessageItem(smApp.messageSessionMap, chatinfo);
	}
	
	private int getMsgTotalCount(Map<String, List<ChatRecordInfo>> messageSessionMap){
		int total = 0;
		// Sums the sizes of every sender's list; an empty map gives 0.
		for(Map.Entry<String,List<ChatRecordInfo>> item : messageSessionMap.entrySet()){
			List<ChatRecordInfo> temp = item.getValue();
			total += temp.size();
		}
		return total;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void cancelTimer(){
		// Cancelling stops the reconnect task along with anything else scheduled on this timer.
		if(timer != null){
			timer.cancel();
		}
	}
}
