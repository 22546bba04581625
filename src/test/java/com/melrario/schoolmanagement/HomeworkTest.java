/*
 * Drives the homework screen through the app's UI for student, parent and teacher accounts (s, p,
 * t), all logging in with the same password. Each test opens the homework list, then asserts on
 * its rows, popups, detail view, edit form and toasts. Every test starts with openHomework, which
 * fails at once unless the centre view is a HomeworkFragment. Most tests then wait for a known row
 * so that nothing is counted or clicked before the list is there. One test changes the server's
 * data behind the app with a direct post under the teacher's session, to check that refresh
 * fetches the list again.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrario.schoolmanagement.view.HomeworkFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeworkTest extends AppTestBase {

	/**
	 * Logs in as user, taps the homework button and fails unless the centre shows a
	 * HomeworkFragment; callers still wait for a row before reading the list.
	 */
	private void openHomework(String user) {
		login(user, "123456");
		click(R.id.homework_btn);
		assertTrue(center() instanceof HomeworkFragment);
	}

	@Test
	public void studentSeesOwnClassHomework() {
		openHomework("s");
		awaitRow(R.id.gridView, "古诗默写");
		// Two rows only, where the teacher sees three, so the student's list holds just one class;
		// the class name on the rows shows which.
		assertEquals(2, rows(R.id.gridView).size());
		assertTrue(rows(R.id.gridView).toString().contains("初一1班"));
	}

	@Test
	public void parentRefreshesAfterATeacherAddsHomework() throws Exception {
		openHomework("p");
		awaitRow(R.id.gridView, "练习册");
		// The toast gives the count fetched on opening; it is compared with the count after the
		// refresh below.
		awaitToast("共2条作业");
		click(R.id.nav_title_txt);
		// Picking a date makes the title show it, so that its return to the label after the
		// refresh can be seen.
		pickPopup("2026-12-18");
		assertEquals("2026-12-18", text(R.id.nav_title_txt));
		// Adds a third homework for class 1 straight to the server under the teacher's session;
		// the parent's screen cannot know of it until it fetches again.
		post("homeWorkAction!saveHomeWork", "sessionId=" + session("t") + "&title=手抄报&digest=语文&content=c&pubDate=2026-12-25&classId=1");
		// The refresh must reload: the count rises from two to three, the title drops the picked
		// date and shows its label again, and the date popup now offers the new homework's date.
		click(R.id.nav_right_1);
		awaitToast("共3条作业");
		assertEquals("上交日期", text(R.id.nav_title_txt));
		click(R.id.nav_title_txt);
		assertTrue(popupRows().toString(), popupRows().contains("2026-12-25"));
	}

	@Test
	public void teacherFiltersByClassAndDate() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		// All three of the teacher's items, across classes.
		assertEquals(3, rows(R.id.gridView).size());
		click(R.id.class_rbtn);
		pickPopup("初一2班");
		assertEquals("初一2班", text(R.id.class_rbtn));
		assertEquals(1, rows(R.id.gridView).size());
		assertTrue(rows(R.id.gridView).get(0).contains("作文"));
		click(R.id.class_rbtn);
		// Choosing 全部 before the date, so that the date filter is checked across all classes and
		// not only the class just picked.
		pickPopup("全部");
		click(R.id.date_rbtn);
		pickPopup("2026-12-17");
		assertEquals(1, rows(R.id.gridView).size());
		assertTrue(rows(R.id.gridView).get(0).contains("练习册"));
	}

	@Test
	public void teacherFiltersStartOverAfterViewingAnItem() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		click(R.id.class_rbtn);
		pickPopup("初一1班");
		itemClick(R.id.gridView, 0);
		click(R.id.nav_back);
		awaitRow(R.id.gridView, "作文");
		// 作文 belongs to 初一2班, as the test above shows, so finding it after the date pick proves
		// that the 初一1班 filter set before opening an item no longer holds back at the list; the
		// class button shows its default label again too.
		assertEquals("班级", text(R.id.class_rbtn));
		click(R.id.date_rbtn);
		pickPopup("2026-12-19");
		assertEquals(1, rows(R.id.gridView).size());
		assertTrue(rows(R.id.gridView).get(0).contains("作文"));
	}

	@Test
	public void viewOneHomework() {
		openHomework("s");
		awaitRow(R.id.gridView, "古诗默写");
		// Opens the row by its title, not by position.
		itemClick(R.id.gridView, rowOf(R.id.gridView, "古诗默写"));
		assertEquals("古诗默写", text(R.id.title_txt));
		assertEquals("默写《静夜思》三遍", text(R.id.content_txt));
		assertEquals("初一1班", text(R.id.class_txt));
		// The detail's nav title shows the subject, not the homework title.
		assertEquals("语文", text(R.id.nav_title_txt));
	}

	@Test
	public void teacherAddsHomework() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		click(R.id.nav_add);
		// Class, date and subject are chosen on the first step; nav_right_2 goes on to the title
		// and content step, and nav_right_1 there sends the homework.
		click(R.id.select_class);
		pickRadio("初二1班");
		click(R.id.date_btn);
		pickDate(2026, 12, 24);
		assertEquals("2026-12-24", text(R.id.date_btn));
		click(R.id.subject_edt);
		pickRadio("英语");
		click(R.id.nav_right_2);
		type(R.id.title_edt, "单词");
		type(R.id.content_edt, "背诵第五单元单词");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof HomeworkFragment, "back at the list");
		awaitRow(R.id.gridView, "单词");
		String row = rows(R.id.gridView).get(rowOf(R.id.gridView, "单词"));
		// The new row must carry the subject, class and date chosen on the first step, not only
		// the title.
		assertTrue(row, row.contains("英语") && row.contains("初二1班") && row.contains("2026-12-24"));
	}

	@Test
	public void teacherEditsHomework() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		itemClick(R.id.gridView, rowOf(R.id.gridView, "作文"));
		// nav_right_1 on the detail opens the edit form, filled from the item: class 初一2班 here.
		click(R.id.nav_right_1);
		assertEquals("初一2班", text(R.id.select_class));
		click(R.id.date_btn);
		pickDate(2026, 12, 30);
		// Leaving the app and coming back must keep a date that is picked but not yet saved; the
		// same is checked for the typed title below.
		backgroundAndReturn();
		assertEquals("2026-12-30", text(R.id.date_btn));
		// The subject field stays editable when an item is edited.
		assertTrue(view(R.id.subject_edt).isEnabled());
		click(R.id.nav_right_2);
		assertEquals("作文", text(R.id.title_edt));
		type(R.id.title_edt, "冬天的作文");
		backgroundAndReturn();
		assertEquals("冬天的作文", text(R.id.title_edt));
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof HomeworkFragment, "back at the list");
		awaitRow(R.id.gridView, "冬天的作文");
		assertTrue(rows(R.id.gridView).get(rowOf(R.id.gridView, "冬天的作文")).contains("2026-12-30"));
	}

	@Test
	public void courseDialogListsTheSameCoursesAfterTheScreenTurns() {
		openHomework("t");
		click(R.id.nav_add);
		click(R.id.select_class);
		pickRadio("初二1班");
		click(R.id.subject_edt);
		// Recreates the activity while the course dialog is open, as a rotation would; activity is
		// reassigned so that later helpers act on the new instance, and the pick succeeds only if
		// the new dialog still lists 英语 for the chosen class.
		controller.recreate();
		activity = controller.get();
		pickRadio("英语");
	}

	@Test
	public void teacherDeletesHomework() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		longClick(R.id.gridView, rowOf(R.id.gridView, "作文"));
		// The long click asks for confirmation; once it is confirmed, the list drops from three
		// rows to two.
		confirm();
		waitFor(() -> rows(R.id.gridView).size() == 2, "the list without it");
		assertFalse(rows(R.id.gridView).toString().contains("作文"));
	}

	@Test
	public void emptyTitleAndContentSendNothing() {
		openHomework("t");
		awaitRow(R.id.gridView, "作文");
		click(R.id.nav_add);
		// Going on with nothing chosen is refused with the item_add_isnull toast.
		click(R.id.nav_right_2);
		assertEquals(activity.getString(R.string.item_add_isnull), ShadowToast.getTextOfLatestToast());
		click(R.id.select_class);
		pickRadio("初一1班");
		click(R.id.date_btn);
		pickDate(2026, 12, 24);
		click(R.id.subject_edt);
		pickRadio("语文");
		click(R.id.nav_right_2);
		// Clears the toast from the first refusal, so the check below passes only if submitting an
		// empty title and content raises the toast again.
		ShadowToast.reset();
		click(R.id.nav_right_1);
		assertEquals(activity.getString(R.string.item_add_isnull), ShadowToast.getTextOfLatestToast());
	}
}
