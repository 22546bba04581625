/*
 * One title-and-content form serves five modes chosen by the "add_type" argument: add a memo, add
 * or edit homework, add a notice, and edit a memo or notice. judgmentType sets the navigation
 * style and fills in the fields or hints once per view creation. The right navigation button's
 * listener is attached on each start; it checks the input and starts SimpleTask. SimpleTask picks
 * the server call by the same ADD_TYPE, shows the server's message, and pops one to three
 * back-stack entries depending on the mode.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Memo;
import com.melrario.schoolmanagement.bean.Notification;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

/**
 * 待办事务、备忘录添加和作业添加
 * 
 */
public class SimpleAddFragment extends CustomFragment {
	/**
	 * Values of the "add_type" argument; any other value sets no style or hints, and SimpleTask
	 * makes no request.
	 */
	private final int ADD_MEMO = 1, ADD_HOMEWOKR = 2, ADD_NOTIFICATION = 3, UPDATE_MEMO = 4, UPDATE_NOTIFICATION = 5;
	private int ADD_TYPE;
	private EditText title_edt, content_edt;
	private Memo memo;
	private Notification notification;
	/**
	 * Only homework mode reads the "update" argument; in every other mode it stays false.
	 */
	private Boolean isUpdate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.simple_add, container, false);
	}

	/**
	 * 界面建好时填一次；从后台回来不再重填，保留输入的内容
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		judgmentType();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The right navigation button listener is set each time the fragment starts.
		setRightBtn1Listener(btn1Listener);
	}

	private void judgmentType() {
		// getArguments() must be non-null; a missing "add_type" reads as 0 and falls to the
		// default case.
		ADD_TYPE = getArguments().getInt("add_type");
		switch (ADD_TYPE) {
		case ADD_MEMO:
			changeNavStyle(6);
			title_edt.setHint(R.string.memo_edit_title);
			content_edt.setHint(R.string.memo_edit_content);
			break;
		case ADD_HOMEWOKR:
			changeNavStyle(100);
			// A homework edit is marked by "update"; its title and content, if passed, are
			// prefilled, and each missing one gets a hint instead.
			isUpdate = getArguments().getBoolean("update", false);
			String title = getArguments().getString("title");
			String content = getArguments().getString("content");
			if(title != null){
				title_edt.setText(title);
			}else{
				title_edt.setHint(R.string.homework_edit_title);
			}
			
			if(content != null){
				content_edt.setText(content);
			}else{
				content_edt.setHint(R.string.homework_edit_content);
			}
			
			break;
		case ADD_NOTIFICATION:
			changeNavStyle(14);
			title_edt.setHint(R.string.notification_edit_title);
			content_edt.setHint(R.string.notification_edit_content);
			break;
		case UPDATE_MEMO:
			changeNavStyle(27);
			// The "memo" argument must be a Memo; its id is used later by updateMemo.
			memo = (Memo) getArguments().getSerializable("memo");
			title_edt.setText(memo.getTitle());
			content_edt.setText(memo.getContent());
			break;
		case UPDATE_NOTIFICATION:
			changeNavStyle(31);
			notification = (Notification) getArguments().getSerializable("notification");
			title_edt.setText(notification.getTitle());
			content_edt.setText(notification.getContent());
			break;
		default:
			break;
		}
	}
	private NavigationFragment.RightBtn1Listener btn1Listener = new NavigationFragment.RightBtn1Listener() {

		@Override
		public void onClick() {
			String title = title_edt.getText().toString();
			String content = content_edt.getText().toString();
			// Saving is refused only when both fields are empty; e.g. title "Exam" with empty
			// content is still sent.
			if ((title == null || "".equals(title)) && (content == null || "".equals(content))) {
				T.showShort(getActivity(), R.string.item_add_isnull);
			} else {
				new SimpleTask(getActivity()).execute(title, content);
			}

		}
	};

	private class SimpleTask extends BasicAsyncTask<String, BasicResult> {
		public SimpleTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// Stays null if ADD_TYPE matches no case.
			BasicResult result = null;
			switch (ADD_TYPE) {
			case ADD_MEMO:
				result = new ConnectionDaoImpl().insertMemo(params[0], params[1]);
				break;
			case ADD_HOMEWOKR:
				// Homework mode also needs "subject", "pubDate" and "classId" arguments, plus
				// "homeworkId" when editing.
				Bundle b = getArguments();
				if(isUpdate){
					result = new ConnectionDaoImpl().updateHomeWork(b.getString("homeworkId"),params[0],b.getString("subject"),params[1],b.getString("pubDate"),b.getString("classId"));
				}else{
					result = new ConnectionDaoImpl().insertHomework(params[0], b.getString("subject"), params[1], b.getString("pubDate"), b.getString("classId"));
				}
				break;
			case ADD_NOTIFICATION:
				result = new ConnectionDaoImpl().insertNotice(params[0], params[1]);
				break;
			case UPDATE_MEMO:
				// memo and notification were set in judgmentType, which runs in onActivityCreated
				// before the save button can be used.
				result = new ConnectionDaoImpl().updateMemo(String.valueOf(memo.getId()), params[0], params[1]);
				break;
			case UPDATE_NOTIFICATION:
				result = new ConnectionDaoImpl().updateNotice(String.valueOf(notification.getId()), params[0], params[1]);
				break;
			}
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The server's message is shown before leaving the form.
			T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
			switch (ADD_TYPE) {
			case ADD_MEMO:
				// 回到备忘录页面
				getFragmentManager().popBackStack();
				break;
			// New homework pops two entries; an edit pops a third.
			case ADD_HOMEWOKR:
				// 回到列表页面
				getFragmentManager().popBackStack();
				// 回到作业详情页面
				getFragmentManager().popBackStack();
				//回到新建作业页面
				if(isUpdate){
					getFragmentManager().popBackStack();
				}
				break;
			case ADD_NOTIFICATION:
				getFragmentManager().popBackStack();
				break;
			// Both update modes pop two entries.
			case UPDATE_MEMO:
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
				break;
			case UPDATE_NOTIFICATION:
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
				break;
			}
		}
	}

	/**
	 * Views are looked up again each time the fragment's view is created, since it may have
	 * been recreated.
	 */
	private void init() {
		// getView() is non-null here because init is called from onActivityCreated, after
		// onCreateView.
		View v = getView();
		title_edt = (EditText) v.findViewById(R.id.title_edt);
		content_edt = (EditText) v.findViewById(R.id.content_edt);
	}
}
