/*
 * Settings screen whose rows open user info, password change, an external app, a rating choice, or
 * logout, all through one shared click listener. init runs on every onStart. It finds the views
 * again, reattaches the listener, and caches the NotificationManager and application object that
 * logout uses. Logout asks for confirmation first. It then clears the local chat database,
 * polling, the message receiver, notifications, the notice sender set, the websocket and the
 * session map. Finally it opens LoginActivity and finishes the host activity.
 */
package com.melrario.schoolmanagement.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.db.ChatDBHelper;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.main.SchoolManagementApplication;
import com.melrario.schoolmanagement.util.CommonUtils;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;
import com.melrario.schoolmanagement.widget.CustomDialog;
import com.melrario.schoolmanagement.widget.MMAlert;

public class SettingFragment extends CustomFragment {

	private View userinfo;
	private View password_update;
	private TextView version_code;
	private Button login_out_btn;
	private RelativeLayout commentsRellayout, updateRellayout;
	private NotificationManager manager;
	private SchoolManagementApplication smApp;

	/**
	 * One listener serves all five rows and picks the action by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_userinfo:
				UserInfoFragment userInfoFragment = new UserInfoFragment();
				Bundle bundle1 = new Bundle();
				// Type 0 is passed to UserInfoFragment, which decides what it means.
				bundle1.putInt("type", 0);
				userInfoFragment.setArguments(bundle1);
				skip(userInfoFragment, true);
				break;
			case R.id.setting_password_update:
				skip(new UpdatePasswordFragment(), true);
				break;
			case R.id.setting_version_update:
				// Launches another app's activity, named by package and class, through
				// CommonUtils.
				CommonUtils.OpenExternalApk(getActivity(), "com.sinovoice.example", "com.sinovoice.example.TTS_Player_ExampleActivity");//第三方
				break;
			case R.id.setting_evaluate:
				// Choices come from R.array.comment_level; indices 0 to 3 each only toast their
				// own index, e.g. the third entry shows "2", and any other index does nothing.
				MMAlert.showAlert(getActivity(), getString(R.string.give_us_comments), getResources().getStringArray(R.array.comment_level), null, new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							T.showShort(getActivity(), String.valueOf(whichButton));
							break;
						case 1:
							T.showShort(getActivity(), String.valueOf(whichButton));
							break;
						case 2:
							T.showShort(getActivity(), String.valueOf(whichButton));
							break;
						case 3:
							T.showShort(getActivity(), String.valueOf(whichButton));
							break;

						default:
							break;
						}
					}
				});
				break;
			case R.id.login_out:
				CustomDialog customDialog = CustomDialog.newInstance(// 显示一个自定义的dialog
						R.string.dialog_title, R.string.dialog_message_logoff);
				// The cleanup below runs only when the user confirms the dialog.
				customDialog.setOnPositiveClick(new CustomDialog.PositiveListener() {

					@Override
					public void onClick() {
						//退出登录时清空本地数据库
						ChatDBHelper.resetDB();
						MainActivity mainActivity = ((MainActivity) getActivity());
						mainActivity.cancelTimer();// 注销掉轮询
						mainActivity.unregistMsgReceiver();
						// manager and smApp are set in init, which runs in onStart before any row
						// can be clicked.
						manager.cancelAll();// 消除所有通知
						MainActivity.noticeSenderSet.clear();
						WebSocketConnection wsc = smApp.getWsc();
						// Only a connection that is still open is disconnected.
						if (wsc != null && wsc.isConnected()) {
							wsc.disconnect();// 断开websocket连接
						}
						smApp.messageSessionMap.clear();
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
						// Finishing after starting LoginActivity means Back cannot return to the
						// logged-in screens.
						getActivity().finish();// 结束当前activity
					}
				});
				customDialog.show(getFragmentManager(), "dialog");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.setting, container, false);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		init();
		changeNavStyle(4);
	}

	/**
	 * Needs getView() to be non-null, which holds because it is called from onStart, after
	 * onCreateView.
	 */
	private void init() {
		View v = getView();
		version_code = (TextView) v.findViewById(R.id.setting_version_code);
		// If reading the version name fails, the text is left unchanged and the stack trace is
		// printed.
		try {
			version_code.setText(CommonUtils.getVersionName(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		userinfo = v.findViewById(R.id.setting_userinfo);
		userinfo.setOnClickListener(clickListener);
		password_update = v.findViewById(R.id.setting_password_update);
		password_update.setOnClickListener(clickListener);
		login_out_btn = (Button) v.findViewById(R.id.login_out);
		login_out_btn.setOnClickListener(clickListener);
		commentsRellayout = (RelativeLayout) v.findViewById(R.id.setting_evaluate);
		commentsRellayout.setOnClickListener(clickListener);
		updateRellayout = (RelativeLayout) v.findViewById(R.id.setting_version_update);
		updateRellayout.setOnClickListener(clickListener);
		manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		smApp = (SchoolManagementApplication) getActivity().getApplication();
	}

}
