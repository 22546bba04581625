/*
 * Covers the account pages reached from the education and setting tabs: viewing and editing the
 * profile, changing the password, logging out, and two settings entries that open a dialog or
 * another activity. Edits are checked twice, on screen and again after a fresh login, so they must
 * have reached the server and not only the local view. The logout test also follows the chat
 * connection held by the application object, which stays the same across the two logins.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.main.SchoolManagementApplication;
import com.melrario.schoolmanagement.util.MessageReceiver;
import com.melrario.schoolmanagement.view.LoginActivity;
import com.melrario.schoolmanagement.view.UpdatePasswordFragment;
import com.melrario.schoolmanagement.view.UserInfoFragment;
import com.melrario.schoolmanagement.websocket.WebSocketConnection;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

	@Test
	public void ownProfileFromEducationAndSetting() {
		login("s", "123456");
		// The profile opens from the education screen's user button; the same page is reached
		// again below from the settings tab.
		click(R.id.user_btn);
		assertTrue(center() instanceof UserInfoFragment);
		assertEquals("张明", text(R.id.user_name));
		assertEquals("13800000003", text(R.id.user_telphone));
		assertEquals("zm@school.example", text(R.id.user_phone));
		assertEquals("幸福路3号", text(R.id.user_address));
		assertEquals("初一1班学生", text(R.id.user_des));
		click(R.id.nav_back);
		click(R.id.radio_setting);
		click(R.id.setting_userinfo);
		assertEquals("张明", text(R.id.user_name));
	}

	@Test
	public void editedProfileStaysAfterLoggingInAgain() {
		login("t", "123456");
		click(R.id.user_btn);
		click(R.id.user_update_btn);
		type(R.id.user_telphone_edt, "13911112222");
		type(R.id.user_phone_edt, "wang@new.example");
		type(R.id.user_address_edt, "新校区3号楼");
		// Leaving and returning before saving must keep all three typed fields.
		backgroundAndReturn();
		click(R.id.nav_right_1);
		awaitToast("修改成功");
		assertTrue(center() instanceof UserInfoFragment);
		assertEquals("13911112222", text(R.id.user_telphone));
		assertEquals("wang@new.example", text(R.id.user_phone));
		// Logging in again reads the profile anew, so the address shown proves that the server
		// kept the change.
		login("t", "123456");
		click(R.id.user_btn);
		assertEquals("新校区3号楼", text(R.id.user_address));
	}

	/**
	 * Fills in the old password and the new one twice, then submits.
	 */
	private void changePassword(String old, String new1, String new2) {
		type(R.id.old_pwd_edt, old);
		type(R.id.new_pwd_edt, new1);
		type(R.id.new_pwd_edt_2, new2);
		click(R.id.nav_right_1);
	}

	@Test
	public void changedPasswordLogsInAndOldIsRefused() {
		login("p", "123456");
		click(R.id.radio_setting);
		click(R.id.setting_password_update);
		assertTrue(center() instanceof UpdatePasswordFragment);
		// A wrong old password is refused first, then the real one is changed; afterwards the old
		// password fails and the new one works.
		changePassword("000000", "654321", "654321");
		awaitToast("原密码错误");
		changePassword("123456", "654321", "654321");
		awaitToast("密码修改成功");
		assertTrue(login("p", "123456") instanceof LoginActivity);
		awaitToast("用户名或密码错误");
		assertTrue(login("p", "654321") instanceof MainActivity);
	}

	@Test
	public void passwordChecksSendNothing() {
		login("c", "123456");
		click(R.id.radio_setting);
		click(R.id.setting_password_update);
		// Each empty or mismatched field is stopped by its own toast; the final login with the
		// unchanged password shows that none of the three attempts changed it.
		changePassword("", "1", "1");
		assertEquals(activity.getString(R.string.update_oldpwd_isnull), ShadowToast.getTextOfLatestToast());
		changePassword("123456", "", "1");
		assertEquals(activity.getString(R.string.update_newpwd_isnull), ShadowToast.getTextOfLatestToast());
		changePassword("123456", "1", "2");
		assertEquals(activity.getString(R.string.update_pwd_inconsistent), ShadowToast.getTextOfLatestToast());
		assertTrue(login("c", "123456") instanceof MainActivity);
	}

	@Test
	public void logOutClosesChatAndAnotherUserLogsIn() {
		login("t", "123456");
		WebSocketConnection wsc = ((SchoolManagementApplication) activity.getApplication()).getWsc();
		// The connection opens some time after login, hence the wait.
		waitFor(wsc::isConnected, "the chat connection");
		click(R.id.radio_setting);
		click(R.id.login_out);
		confirm();
		// Logging out must close the connection, finish the activity and start the login screen.
		assertFalse(wsc.isConnected());
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		login("s", "123456");
		assertTrue(text(R.id.user_info_txt).contains("张明"));
		// After the second user logs in, exactly one message handler is registered, so the first
		// session's handler is not left beside the new one; the same connection object then
		// connects again.
		assertEquals(1, MessageReceiver.getMessageHandlerSet().size());
		waitFor(wsc::isConnected, "the new user's chat connection");
	}

	@Test
	public void rateTheApp() {
		login("s", "123456");
		click(R.id.radio_setting);
		click(R.id.setting_evaluate);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(4, dialog.getItems().length);
		assertEquals("满意", dialog.getItems()[1]);
		// Choosing the second of the four items shows its index, 1, in a toast.
		dialog.clickOnItem(1);
		assertEquals("1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionAndVersionUpdate() {
		login("s", "123456");
		click(R.id.radio_setting);
		assertEquals("1.0", text(R.id.setting_version_code));
		// The version update entry starts an activity outside this app's package, checked by its
		// full class name.
		click(R.id.setting_version_update);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sinovoice.example.TTS_Player_ExampleActivity", next.getComponent().getClassName());
	}
}
