/*
 * Shows a person's profile in one of two modes chosen by the "type" argument. Contact mode shows a
 * contact passed as the serializable "peopleInfo" argument; self mode shows the signed-in user
 * from UserInfo.people and UserInfo.classes. onStart first picks the mode and navigation style,
 * then init binds and fills the views and toggles which buttons are visible. In contact mode, the
 * send button opens ChatUIFragment for that contact, and the operate button adds or deletes the
 * contact in a background task after confirmation, then leaves the page. In self mode, the update
 * button opens UpdateUserInfoFragment.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.ContactsUpdateActionResult;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.CustomDialog;

/**
 * 个人信息页面
 */
public class UserInfoFragment extends CustomFragment implements OnClickListener {

	private TextView user_name;
	private ImageView user_img;
	private TextView user_des;
	private TextView user_telphone;
	private TextView user_phone;
	private TextView user_address;
	private ImageButton user_update_btn;
	private ImageButton send_btn;
	private ImageButton operate_btn;

	private ImageView arrow_1;
	private ImageView arrow_2;
	private ImageView arrow_3;

	/** 显示的是联系人信息 **/
	private int SHOW_FIREND = 1;
	/** 显示的是自己的信息 **/
	private int SHOW_MYSELF = 0;
	/** 判断显示类型 **/
	private int SHOW_TYPE;

	/**
	 * Set only when type is SHOW_FIREND. In self mode it stays null, and the buttons whose
	 * handlers read it are hidden.
	 */
	private PeopleContacts peopleContacts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.userinfo, container, false);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// judgmentType must run first because init branches on SHOW_TYPE and, in contact mode,
		// reads the peopleContacts it sets. Both run on every onStart, so the views are refilled
		// each time the page becomes visible, for example after returning from
		// UpdateUserInfoFragment with new UserInfo.people values.
		judgmentType();
		init();
	}

	/**
	 * 判断传递过来的数据是联系人还是自己信息
	 */
	private void judgmentType() {
		// Any value other than 1 selects self mode, including a missing "type" key, which
		// Bundle.getInt reads as 0.
		SHOW_TYPE = getArguments().getInt("type");
		if (SHOW_TYPE == SHOW_FIREND) {
			peopleContacts = (PeopleContacts) getArguments().getSerializable(
					"peopleInfo");
			changeNavStyle(22);
		} else {
			changeNavStyle(5);
		}

	}

	private void init() {
		View v = getView();
		user_name = (TextView) v.findViewById(R.id.user_name);
		user_img = (ImageView) v.findViewById(R.id.user_img);
		user_des = (TextView) v.findViewById(R.id.user_des);
		user_telphone = (TextView) v.findViewById(R.id.user_telphone);
		user_phone = (TextView) v.findViewById(R.id.user_phone);
		user_address = (TextView) v.findViewById(R.id.user_address);
		user_update_btn = (ImageButton) v.findViewById(R.id.user_update_btn);

		send_btn = (ImageButton) v.findViewById(R.id.send_btn);
		// The fragment itself becomes send_btn's listener here. In contact mode clickListener
		// replaces it below, and in self mode the button is hidden.
		send_btn.setOnClickListener(this);
		operate_btn = (ImageButton) v.findViewById(R.id.operate_btn);
		arrow_1 = (ImageView) v.findViewById(R.id.arrow_img_1);
		arrow_2 = (ImageView) v.findViewById(R.id.arrow_img_2);
		arrow_3 = (ImageView) v.findViewById(R.id.arrow_img_3);
		if (SHOW_TYPE == SHOW_FIREND) {

			user_name.setText(peopleContacts.getName());
			user_telphone.setText(peopleContacts.getTelphone());
			user_address.setText(peopleContacts.getAddress());
			user_phone.setText(peopleContacts.getEmail());

			isMySelf(false);
			// Starts as the student icon, so a type outside the four cases keeps that icon and
			// leaves user_des unchanged.
			int imgResId = R.drawable.student_icon_big;
			switch (peopleContacts.getType()) {
			case UserInfo.STUDENT:
				imgResId = R.drawable.student_icon_big;
				user_des.setText(peopleContacts.getFirstName()
						+ peopleContacts.getSecondName()
						+ getString(R.string.student));
				break;
			// TEACHER and CLASSTEACHER build the same icon and text in contact mode; the
			// class-teacher string is used only in self mode.
			case UserInfo.TEACHER:
				imgResId = R.drawable.teacher_icon_big;
				user_des.setText(peopleContacts.getFirstName()
						+ peopleContacts.getSecondName()
						+ peopleContacts.getCourse()
						+ getString(R.string.teacher));
				break;
			case UserInfo.CLASSTEACHER:
				imgResId = R.drawable.teacher_icon_big;
				user_des.setText(peopleContacts.getFirstName()
						+ peopleContacts.getSecondName()
						+ peopleContacts.getCourse()
						+ getString(R.string.teacher));
				break;
			// The added "" pieces do not change the text, which reads first name, second name,
			// student name, then the parent label.
			case UserInfo.PARENT:
				imgResId = R.drawable.parent_icon_big;
				user_des.setText(peopleContacts.getFirstName()
						+ peopleContacts.getSecondName() + ""
						+ peopleContacts.getStuName() + ""
						+ getString(R.string.parent));
				break;
			default:
				break;
			}

			// This chooses only the button's image. The action the button runs is decided by the
			// "isAdd" argument in clickListener, not by getYn.
			if (peopleContacts.getYn() == 1) {
				operate_btn
						.setBackgroundResource(R.drawable.selector_userinfo_canel);
			} else {
				operate_btn
						.setBackgroundResource(R.drawable.selector_userinfo_add);
			}
			
			operate_btn.setOnClickListener(clickListener);
			send_btn.setOnClickListener(clickListener);
			user_img.setImageResource(imgResId);
		} else {
			user_phone.setText(UserInfo.people.getEmail());
			user_name.setText(UserInfo.people.getName());
			user_telphone.setText(UserInfo.people.getTelphone());
			user_address.setText(UserInfo.people.getAddress());
			user_update_btn.setOnClickListener(onClickListener);
			isMySelf(true);
			// imgResId holds a string resource in this branch, not a drawable, and user_img is not
			// changed in self mode.
			int imgResId = R.string.student;
			switch (UserInfo.people.getType()) {
			case UserInfo.STUDENT:
				imgResId = R.string.student;
				// Only a student's description uses UserInfo.classes; the other roles show the
				// role label alone.
				user_des.setText(UserInfo.classes.getFirstName()
						+ UserInfo.classes.getSecondName()
						+ getString(imgResId));
				break;
			case UserInfo.TEACHER:
				imgResId = R.string.teacher;
				user_des.setText(getString(imgResId));
				break;
			case UserInfo.CLASSTEACHER:
				imgResId = R.string.classteacher;
				user_des.setText(getString(imgResId));
				break;
			case UserInfo.PARENT:
				imgResId = R.string.parent;
				user_des.setText(getString(imgResId));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * In self mode the two action buttons are GONE and take no space. In contact mode the update
	 * button and arrows are only INVISIBLE, so they still hold their layout space.
	 */
	private void isMySelf(Boolean flag) {
		if (flag) {
			user_update_btn.setVisibility(View.VISIBLE);
			arrow_1.setVisibility(View.VISIBLE);
			arrow_2.setVisibility(View.VISIBLE);
			arrow_3.setVisibility(View.VISIBLE);
			operate_btn.setVisibility(View.GONE);
			send_btn.setVisibility(View.GONE);
		} else {
			user_update_btn.setVisibility(View.INVISIBLE);
			arrow_1.setVisibility(View.INVISIBLE);
			arrow_2.setVisibility(View.INVISIBLE);
			arrow_3.setVisibility(View.INVISIBLE);
			operate_btn.setVisibility(View.VISIBLE);
			send_btn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 更新个人信息布局
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UpdateUserInfoFragment updateUserInfoFragment = new UpdateUserInfoFragment();
			skip(updateUserInfoFragment, true);
		}
	};

	/**
	 * 发送消息，加入联系人，删除联系人
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// isAdd defaults to false when the caller did not set it, so the operate button then
			// takes the delete path.
			boolean isAdd = getArguments().getBoolean("isAdd", false);
			switch (v.getId()) {
			case R.id.send_btn:
				ChatUIFragment chatUIFragment = ChatUIFragment.getInstance();
				Bundle bundle = new Bundle();
				bundle.putSerializable("peopleInfo", peopleContacts);
				chatUIFragment.setArguments(bundle);
				skip(chatUIFragment, true);
				break;
			case R.id.operate_btn:
				if (isAdd) {
					// The request is sent only from the dialog's positive button; dismissing the
					// dialog sends nothing.
					CustomDialog customDialog = CustomDialog.newInstance(
							R.string.dialog_title, R.string.dialog_message_add);
					customDialog
							.setOnPositiveClick(new CustomDialog.PositiveListener() {
								@Override
								public void onClick() {
									new AddContactsTask(getActivity())
											.execute(peopleContacts.getNo());
								}
							});
					customDialog.show(getFragmentManager(), "dialog");
				} else {
					CustomDialog customDialog = CustomDialog.newInstance(
							R.string.dialog_title,
							R.string.dialog_message_delete);
					customDialog
							.setOnPositiveClick(new CustomDialog.PositiveListener() {
								@Override
								public void onClick() {
									// UserInfoTask requests deletion only when getYn is 1, as
									// checked in its doInBackground.
									new UserInfoTask(getActivity())
											.execute(peopleContacts.getNo());
								}
							});
					customDialog.show(getFragmentManager(), "dialog");
				}
				break;
			}
		}
	};

	private class AddContactsTask extends
			BasicAsyncTask<String, ContactsUpdateActionResult> {

		public AddContactsTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the contact's number from peopleContacts.getNo.
			return new ConnectionDaoImpl().addContactsPeople(params[0]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			int status = result.getTestbean().getResult().getCode();
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
			// The page is popped whatever the result code, so the user learns the outcome only
			// from the toast.
			getFragmentManager().popBackStack();
		}
	}

	private class UserInfoTask extends
			BasicAsyncTask<String, ContactsUpdateActionResult> {

		public UserInfoTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// Deletion is requested only for a contact whose yn is 1.
			if (peopleContacts.getYn() == 1) {
				// 删除联系人
				return new ConnectionDaoImpl().delContactsPeople(params[0]);
			}
			return null;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
			// Pops the page after showing the server message, as AddContactsTask does.
			getFragmentManager().popBackStack();

		}
	}

	/**
	 * Registered only on send_btn in init, and replaced there by clickListener in contact mode.
	 * operate_btn is never given this listener, so its case here does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			ChatUIFragment chatUIFragment = ChatUIFragment.getInstance();
			Bundle bundle = new Bundle();
			bundle.putSerializable("peopleInfo", peopleContacts);
			chatUIFragment.setArguments(bundle);
			skip(chatUIFragment, true);
			break;
		case R.id.operate_btn:
			break;
		}

	}

}
