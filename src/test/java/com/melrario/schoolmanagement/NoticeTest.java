/*
 * Exercises the notice screen: any user can list, refresh and open notices, and the class teacher
 * account c adds, edits and deletes them. openNotices logs in, opens the list and waits for a
 * notice present from the start. So every test begins from the two notices the list holds before
 * anything is changed.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrario.schoolmanagement.view.NotificationFragment;

import org.junit.Test;

public class NoticeTest extends AppTestBase {

	private void openNotices(String user) {
		login(user, "123456");
		click(R.id.notification_btn);
		assertTrue(center() instanceof NotificationFragment);
		awaitRow(R.id.notfication_list, "家长会通知");
	}

	@Test
	public void listAndRefresh() {
		openNotices("s");
		assertEquals(2, rows(R.id.notfication_list).size());
		assertTrue(rows(R.id.notfication_list).get(rowOf(R.id.notfication_list, "期末考试安排")).contains("2026-12-01"));
		// The count toast shows once on opening and must show again after the refresh button, so
		// the list is fetched anew.
		awaitToast("共2条通知");
		click(R.id.nav_right_1);
		awaitToast("共2条通知");
	}

	@Test
	public void viewOne() {
		openNotices("p");
		itemClick(R.id.notfication_list, rowOf(R.id.notfication_list, "家长会通知"));
		assertEquals("家长会通知", text(R.id.title_txt));
		assertEquals("本周五下午召开家长会。", text(R.id.content_txt));
		// The detail shows the publication date as well as the title and content.
		assertEquals("2026-12-08", text(R.id.date_txt));
	}

	@Test
	public void classTeacherAddsNotice() {
		openNotices("c");
		click(R.id.nav_add);
		type(R.id.title_edt, "运动会");
		type(R.id.content_edt, "下周三举行冬季运动会。");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof NotificationFragment, "back at the list");
		awaitRow(R.id.notfication_list, "运动会");
		// The two starting notices plus the new one.
		assertEquals(3, rows(R.id.notfication_list).size());
	}

	@Test
	public void classTeacherEditsNotice() {
		openNotices("c");
		itemClick(R.id.notfication_list, rowOf(R.id.notfication_list, "家长会通知"));
		click(R.id.nav_right_1);
		assertEquals("家长会通知", text(R.id.title_edt));
		type(R.id.title_edt, "家长会改期");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof NotificationFragment, "back at the list");
		awaitRow(R.id.notfication_list, "家长会改期");
		// Saving replaces the title in place, so the old title must be gone from the list rather
		// than kept beside the new one.
		assertFalse(rows(R.id.notfication_list).toString().contains("家长会通知"));
	}

	@Test
	public void classTeacherDeletesNotice() {
		openNotices("c");
		longClick(R.id.notfication_list, rowOf(R.id.notfication_list, "家长会通知"));
		confirm();
		// Deleting one of the two leaves only the other.
		waitFor(() -> rows(R.id.notfication_list).size() == 1, "the list without it");
		assertTrue(rows(R.id.notfication_list).get(0).contains("期末考试安排"));
	}
}
