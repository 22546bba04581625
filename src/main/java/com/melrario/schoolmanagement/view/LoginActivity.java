/*
 * Login screen. A button press sends the trimmed username and the raw password to
 * ConnectionDaoImpl.Login in a background task. When the reply's result code is 1, it stores the
 * session id, person, teaching list, class and student in UserInfo static fields, resets the chat
 * database, opens MainActivity and finishes itself. Any other code shows the server message as a
 * toast and leaves the screen open.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.User;
import com.melrario.schoolmanagement.bean.UserActionResult;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.db.ChatDBHelper;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText usernameEdt, passwordEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		usernameEdt = (EditText) findViewById(R.id.username_edt);
		passwordEdt = (EditText) findViewById(R.id.password_edt);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the username is trimmed; spaces in the password are sent as typed. Each click
		// starts a new task.
		new LoginTask(this).execute(usernameEdt.getText().toString().trim(), passwordEdt.getText().toString());
	}

	class LoginTask extends BasicAsyncTask<String, UserActionResult> {

		public LoginTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().Login(params[0], params[1]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			UserActionResult data = (UserActionResult) result;
			User user = data.getTestbean();
			if (user.getResult().getCode() != 1) {
				T.showShort(LoginActivity.this, user.getResult().getMessage());
				return;
			}
			// These static fields are what later screens read, for example the chat handler's use
			// of UserInfo.people.
			UserInfo.sessionId = user.getMySession();
			UserInfo.people = user.getPeople();
			UserInfo.teach = data.getTeach();
			UserInfo.classes = data.getClasses();
			UserInfo.student = data.getStudent();
			// The reset runs after the new user's data is stored and before MainActivity starts.
			ChatDBHelper.resetDB();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			// Finishing removes the login screen, so Back from MainActivity does not return to it.
			finish();
		}
	}
}
