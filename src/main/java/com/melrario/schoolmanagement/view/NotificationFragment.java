/*
 * Shows the notice list fetched from the server. onStart sets up the list view, the add button and
 * the request, and NotificationTask stores the result and binds a new adapter to it. Users of the
 * CLASSTEACHER type can long-press a notice to delete it, after which NotificationDelTask reloads
 * the list; other users get the right-hand button, which reloads it instead. Tapping a notice
 * opens it in SimpleShowFragment.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.NotificationListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.NoticeActionResult;
import com.melrario.schoolmanagement.bean.Notification;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.CustomDialog;

import java.io.Serializable;

/**
 * 通知通告
 */
public class NotificationFragment extends CustomFragment {
	private ListView notfication_list;// 通知通告列表
	/**
	 * Item clicks read the notice at the tapped position from this result.
	 */
	private NoticeActionResult noticeActionResult;// 通知通告结果集

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notification, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 初始化导航栏
		changeNavStyle(13);

		init();

		setAddItemListener(addItemListener);

		getNotificationList();
	}

	/**
	 * 初始化
	 */
	private void init() {
		notfication_list = (ListView) getView().findViewById(
				R.id.notfication_list);
		// Listeners are set once here, before any data; replacing the adapter on each load leaves
		// them in place.
		notfication_list.setOnItemClickListener(itemClickListener);
		// The two options are exclusive: a class teacher gets no refresh listener here, and other
		// users cannot delete.
		if (UserInfo.people.getType() == UserInfo.CLASSTEACHER) {
			// 长按删除通知通告
			notfication_list.setOnItemLongClickListener(itemLongClickListener);
		} else {
			// 右一按钮刷新列表
			setRightBtn1Listener(rightBtn1Listener);
		}
	}

	/**
	 * 获取通知通告
	 */
	private void getNotificationList() {
		new NotificationTask(getActivity()).execute();
	}

	/**
	 * 填充列表内容
	 */
	private void setNotificationList() {
		// A new adapter on each load, so a reload replaces the list entirely.
		NotificationListAdapter notificationListAdapter = new NotificationListAdapter(
				getActivity());
		notfication_list.setAdapter(notificationListAdapter);
		notificationListAdapter.setList(noticeActionResult.getNoticesList());
	}

	/**
	 * 获取通知通告
	 */
	private class NotificationTask extends
			BasicAsyncTask<Void, NoticeActionResult> {

		public NotificationTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(Void... params) {
			BasicResult result = new ConnectionDaoImpl()
					.getNotificationList();
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The cast relies on getNotificationList returning a NoticeActionResult.
			noticeActionResult = (NoticeActionResult) result;
			setNotificationList();
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
		}

	}

	/**
	 * 删除通知通告
	 */
	private class NotificationDelTask extends
			BasicAsyncTask<String, NoticeActionResult> {

		public NotificationDelTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the notice id string passed by the long-press handler.
			BasicResult result = new ConnectionDaoImpl().deleteNotice(params[0]);
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
			// Reloads after the delete so the list matches the server.
			getNotificationList();
		}
	}

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SimpleShowFragment simpleShowFragment = new SimpleShowFragment();
			Bundle bundle = new Bundle();
			// The detail screen gets the notice under the key note with show_type 1, where memos
			// use the key memo and show_type 0.
			bundle.putSerializable("note", (Serializable) noticeActionResult
					.getNoticesList().get(position));
			bundle.putSerializable("show_type", 1);
			simpleShowFragment.setArguments(bundle);
			skip(simpleShowFragment);
		}
	};

	/**
	 * 添加按钮点击事件监听
	 */
	private NavigationFragment.AddItemListener addItemListener = new NavigationFragment.AddItemListener() {
		@Override
		public void onClick() {
			SimpleAddFragment addFragment = new SimpleAddFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("add_type", 3);// 通知通告
			addFragment.setArguments(bundle);
			skip(addFragment, true);
		}
	};

	/**
	 * （右一）点击事件监听
	 */
	private NavigationFragment.RightBtn1Listener rightBtn1Listener = new NavigationFragment.RightBtn1Listener() {

		@Override
		public void onClick() {
			getNotificationList();// 刷新列表
		}
	};

	/**
	 * 列表项长按事件
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, View view,
				final int position, long id) {

			CustomDialog customDialog = CustomDialog.newInstance(
					R.string.dialog_title, R.string.dialog_message_delete);
			customDialog.setOnPositiveClick(new CustomDialog.PositiveListener() {
				@Override
				public void onClick() {
					// The notice is read from the adapter's list at the position captured by the
					// long-press, and its id is sent as a string.
					NotificationListAdapter adapter = (NotificationListAdapter) parent
							.getAdapter();
					// 调用接口
					new NotificationDelTask(getActivity()).execute(String
							.valueOf(((Notification) adapter.getList().get(
									position)).getId()));
				}
			});
			customDialog.show(getFragmentManager(), "dialog");

			return true;
		}
	};
}
