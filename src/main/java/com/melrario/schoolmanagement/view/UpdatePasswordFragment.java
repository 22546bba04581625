/*
 * Lets the user change their password. Three edit fields are read when the navigation bar's right
 * button is pressed and are checked in order. If they pass, a background task sends the old and
 * new password through ConnectionDaoImpl.updatePassword and then shows the server's message as a
 * short toast. The fields are looked up in onStart before the listener is registered, so onClick
 * never reads unset fields.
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
import com.melrario.schoolmanagement.bean.UpdatePasswordResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

/**
 * 修改密码Fragment
 */
public class UpdatePasswordFragment extends CustomFragment {

	private EditText old_pwd_edt;
	private EditText new_pwd_edt;
	private EditText new_pwd_edt_2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.update_password, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		changeNavStyle(7);
		init();
		setRightBtn1Listener(btn1Listener);

	}

	private NavigationFragment.RightBtn1Listener btn1Listener = new NavigationFragment.RightBtn1Listener() {

		@Override
		public void onClick() {
			String old_pwd_txt = old_pwd_edt.getText().toString();
			String new_pwd_txt = new_pwd_edt.getText().toString();
			String new_pwd_txt_2 = new_pwd_edt_2.getText().toString();

			// Checks stop at the first failure: an empty old password is reported before empty new
			// entries, and the two new entries are compared only when both are non-empty.
			if (old_pwd_txt == null || "".equals(old_pwd_txt)) {
				T.showShort(getActivity(), R.string.update_oldpwd_isnull);
				return;
			}
			if (new_pwd_txt == null || "".equals(new_pwd_txt)
					|| new_pwd_txt_2 == null || "".equals(new_pwd_txt_2)) {
				T.showShort(getActivity(), R.string.update_newpwd_isnull);
				return;
			}
			// The second new entry must match exactly; for example "abc1" and "abc2" show the
			// mismatch toast and no request is sent. The old password is never compared with the
			// new one.
			if (new_pwd_txt.equals(new_pwd_txt_2)) {
				new UpdatePasswordTask(getActivity()).execute(old_pwd_txt,
						new_pwd_txt);
			} else {
				T.showShort(getActivity(), R.string.update_pwd_inconsistent);
				return;
			}

		}
	};

	private void init() {
		View v = getView();
		old_pwd_edt = (EditText) v.findViewById(R.id.old_pwd_edt);
		new_pwd_edt = (EditText) v.findViewById(R.id.new_pwd_edt);
		new_pwd_edt_2 = (EditText) v.findViewById(R.id.new_pwd_edt_2);
	}

	private class UpdatePasswordTask extends
			BasicAsyncTask<String, UpdatePasswordResult> {

		public UpdatePasswordTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the old password and params[1] the new one, in the order execute passes
			// them.
			return new ConnectionDaoImpl().updatePassword(params[0], params[1]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The server's message is shown whether it reports success or failure, and the page
			// stays open either way.
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
		}
	}

}
