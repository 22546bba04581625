/*
 * Edits the signed-in user's telephone, email and address. The fields are prefilled from the
 * shared UserInfo.people, and the navigation bar's right button sends all three to
 * ConnectionDaoImpl.updateUserInfo in a background task. On result code 1, the values returned by
 * the server are written back into UserInfo.people and the page is popped off the back stack. The
 * server's message is shown in every case.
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
import com.melrario.schoolmanagement.bean.UserActionResult;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

/**
 * 修改用户信息
 */
public class UpdateUserInfoFragment extends CustomFragment {

	private EditText user_telphone_edt;
	private EditText user_phone_edt;
	private EditText user_address_edt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.userinfo_update, container, false);
		return view;
	}

	/**
	 * init runs before the listener is set so the edit fields exist when a click arrives. It fills
	 * them from UserInfo.people once per view, so coming back from the background keeps the edits.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		changeNavStyle(25);
		setRightBtn1Listener(btn1Listener);
	}

	private NavigationFragment.RightBtn1Listener btn1Listener = new NavigationFragment.RightBtn1Listener() {

		@Override
		public void onClick() {
			// Arguments go in the order telphone, the value in user_phone_edt, then address.
			// doInBackground passes them on by position, so reordering them here changes which
			// value the server receives in which slot.
			new UpdateUserInfoTask(getActivity()).execute(user_telphone_edt
					.getText().toString(), user_phone_edt.getText().toString(),
					user_address_edt.getText().toString());
		}
	};

	private void init() {
		View v = getView();
		user_telphone_edt = (EditText) v.findViewById(R.id.user_telphone_edt);
		user_phone_edt = (EditText) v.findViewById(R.id.user_phone_edt);
		user_address_edt = (EditText) v.findViewById(R.id.user_address_edt);

		// user_phone_edt is filled from getEmail, so the second value sent is the email.
		user_phone_edt.setText(UserInfo.people.getEmail());
		user_telphone_edt.setText(UserInfo.people.getTelphone());
		user_address_edt.setText(UserInfo.people.getAddress());
	}

	private class UpdateUserInfoTask extends
			BasicAsyncTask<String, UserActionResult> {

		public UpdateUserInfoTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().updateUserInfo(params[0], params[1],
					params[2]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The cast relies on updateUserInfo returning a UserActionResult. The values copied
			// back come from the server response, not from the edit fields.
			UserActionResult userActionResult = (UserActionResult) result;
			// Only code 1 updates the shared profile and leaves the page. Any other code keeps the
			// edits on screen so the user can retry after reading the message.
			if (result.getTestbean().getResult().getCode() == 1) {
				UserInfo.people.setAddress(userActionResult.getAddress());
				UserInfo.people.setTelphone(userActionResult.getTelphone());
				UserInfo.people.setEmail(userActionResult.getEmail());
				getFragmentManager().popBackStack();
			}
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
		}
	}

}
