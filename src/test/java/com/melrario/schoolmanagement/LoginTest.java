/*
 * Covers login and session errors. A good login fills the static UserInfo from the server's answer
 * and lands on the education screen. A wrong password, a stopped server and a session id the
 * server does not know each end in a toast.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.view.EducationFragment;
import com.melrario.schoolmanagement.view.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void goodLoginReachesMainScreenWithUserInfo() {
		assertTrue(login("p", "123456") instanceof MainActivity);
		assertEquals("张建国", UserInfo.people.getName());
		// The type is a char code, 'p' for a parent; a parent's login also brings the child's name
		// and class.
		assertEquals('p', UserInfo.people.getType());
		assertEquals("张明", UserInfo.student.getName());
		assertEquals(1, UserInfo.classes.getId());
		assertTrue(UserInfo.sessionId.length() > 0);
		assertTrue(center() instanceof EducationFragment);
		assertTrue(text(R.id.user_info_txt), text(R.id.user_info_txt).contains("张建国"));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithServerMessage() {
		assertTrue(login("t", "wrong") instanceof LoginActivity);
		awaitToast("用户名或密码错误");
	}

	@Test
	public void unreachableServerShowsLoadError() {
		// Stopping the server first makes the request fail outright, so the toast is the app's own
		// net_load_error text and not a server message.
		campus.stop();
		assertTrue(login("t", "123456") instanceof LoginActivity);
		awaitToast(activity.getString(R.string.net_load_error));
	}

	@Test
	public void expiredSessionShowsServerMessage() {
		login("s", "123456");
		// Overwriting the stored session id makes the next request, for the memo tab, get refused;
		// the toast repeats the server's refusal message.
		UserInfo.sessionId = "expired";
		click(R.id.radio_memo);
		awaitToast("会话已失效，请重新登录");
	}
}
