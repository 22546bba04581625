/*
 * Covers exams and scores: a teacher picks a grade, lists its exams and narrows them with class,
 * subject, type and date popups, adds, edits and deletes exams, and views or edits a class's
 * scores, while students and parents see their own. openExams and openScores lead from the grade
 * list to the exam list and on to the score list. Assertions compare row counts and texts with the
 * seeded data.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.melrario.schoolmanagement.view.Exam4StudListFragment;
import com.melrario.schoolmanagement.view.ExamListFragment;
import com.melrario.schoolmanagement.view.ScoreList4TeachFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends AppTestBase {

	private void openExams(String user, String grade) {
		login(user, "123456");
		click(R.id.exam_btn);
		awaitRow(R.id.grade_lstv, grade);
		itemClick(R.id.grade_lstv, rowOf(R.id.grade_lstv, grade));
		assertTrue(center() instanceof ExamListFragment);
	}

	private void openScores() {
		openExams("t", "初一");
		awaitRow(R.id.exam_lstv, "语文");
		ListView list = view(R.id.exam_lstv);
		int row = rowOf(R.id.exam_lstv, "2026.11.10");
		// The view-score icon sits inside the row, so it is clicked on a freshly built row rather
		// than by an item click.
		click(list.getAdapter().getView(row, null, list).findViewById(R.id.view_score_imgv));
		assertTrue(center() instanceof ScoreList4TeachFragment);
		awaitRow(R.id.stud_score_lstv, "刘洋");
	}

	@Test
	public void studentAndParentSeeOwnScoresAndRefresh() {
		login("p", "123456");
		click(R.id.exam_btn);
		assertTrue(center() instanceof Exam4StudListFragment);
		awaitRow(R.id.stud_exam_score_lstv, "92");
		String row = rows(R.id.stud_exam_score_lstv).get(rowOf(R.id.stud_exam_score_lstv, "88"));
		assertTrue(row, row.contains("语文") && row.contains("2026-11-10") && row.contains("期中"));
		// The score count comes as a toast; refreshing from nav_right_1 reloads and toasts the
		// same count.
		awaitToast("共2条成绩");
		click(R.id.nav_right_1);
		awaitToast("共2条成绩");
	}

	@Test
	public void teacherListsAndFiltersExamsOfAGrade() {
		openExams("t", "初一");
		awaitRow(R.id.exam_lstv, "练习");
		assertEquals(3, rows(R.id.exam_lstv).size());
		assertFalse(rows(R.id.exam_lstv).toString().contains("英语"));
		click(R.id.class_rbtn);
		pickPopup("初一年级1班");
		// The chosen class shows on its button in a shorter form.
		assertEquals("初一1班", text(R.id.class_rbtn));
		assertEquals(2, rows(R.id.exam_lstv).size());
		click(R.id.subject_rbtn);
		pickPopup("语文");
		assertEquals(1, rows(R.id.exam_lstv).size());
		click(R.id.subject_rbtn);
		// Choosing all clears the subject filter only; the class filter still holds, so the type
		// filter then leaves two of the class's exams.
		pickPopup("全部");
		click(R.id.type_rbtn);
		pickPopup("期中");
		assertEquals(2, rows(R.id.exam_lstv).size());
		click(R.id.date_rbtn);
		pickPopup("2026.11.11");
		assertEquals(1, rows(R.id.exam_lstv).size());
		assertTrue(rows(R.id.exam_lstv).get(0).contains("数学"));
	}

	@Test
	public void classAllDropsTheClassFromTheOtherFilters() {
		openExams("t", "初一");
		awaitRow(R.id.exam_lstv, "练习");
		click(R.id.class_rbtn);
		pickPopup("初一年级2班");
		click(R.id.type_rbtn);
		pickPopup("练习");
		// Setting the class back to all must also drop it from the type filter chosen while a
		// class was set, so the next type choice counts over every class.
		click(R.id.class_rbtn);
		pickPopup("全部");
		assertEquals("全部", text(R.id.class_rbtn));
		click(R.id.type_rbtn);
		pickPopup("期中");
		assertEquals(2, rows(R.id.exam_lstv).size());
	}

	@Test
	public void teacherAddsExamAndTheFiltersStartOver() {
		openExams("c", "初二");
		awaitRow(R.id.exam_lstv, "英语");
		// Filters set before adding, to check that adding resets them.
		click(R.id.date_rbtn);
		click(R.id.type_rbtn);
		pickPopup("期末");
		click(R.id.nav_add);
		click(R.id.examdate_btn);
		pickDate(2027, 1, 8);
		click(R.id.select_exam_class);
		pickRadio("初二1班");
		click(R.id.exam_type_select);
		pickRadio("练习");
		click(R.id.subject_btn);
		pickRadio("数学");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof ExamListFragment, "back at the list");
		awaitRow(R.id.exam_lstv, "2027.01.08");
		String row = rows(R.id.exam_lstv).get(rowOf(R.id.exam_lstv, "2027.01.08"));
		assertTrue(row, row.contains("数学") && row.contains("练习") && row.contains("初二年级1班"));
		// After the add the type button shows its default label again, and the date popup offers
		// only the dates left by the subject just picked.
		assertEquals("类型", text(R.id.type_rbtn));
		click(R.id.subject_rbtn);
		pickPopup("数学");
		assertEquals(1, rows(R.id.exam_lstv).size());
		click(R.id.date_rbtn);
		assertEquals("[所有日期, 2026.12.20, 2027.01.08]", popupRows().toString());
	}

	@Test
	public void teacherEditsExam() {
		openExams("t", "初一");
		awaitRow(R.id.exam_lstv, "练习");
		itemClick(R.id.exam_lstv, rowOf(R.id.exam_lstv, "练习"));
		// An item click opens the exam for editing with its date filled in dash form.
		assertEquals("2026-12-01", text(R.id.examdate_btn));
		click(R.id.exam_type_select);
		pickRadio("期末");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof ExamListFragment, "back at the list");
		awaitRow(R.id.exam_lstv, "期末");
		assertFalse(rows(R.id.exam_lstv).toString().contains("练习"));
	}

	@Test
	public void teacherDeletesExam() {
		openExams("t", "初一");
		awaitRow(R.id.exam_lstv, "练习");
		// A long press asks to delete without leaving the list.
		longClick(R.id.exam_lstv, rowOf(R.id.exam_lstv, "练习"));
		confirm();
		waitFor(() -> rows(R.id.exam_lstv).size() == 2, "the list without it");
		assertFalse(rows(R.id.exam_lstv).toString().contains("练习"));
	}

	@Test
	public void classScoresSortedFromTheTitle() {
		openScores();
		assertEquals(2, rows(R.id.stud_score_lstv).size());
		assertTrue(rows(R.id.stud_score_lstv).get(0).contains("张明"));
		// Sorting is chosen from the title; ascending puts the lower score first.
		click(R.id.nav_title_txt);
		pickPopup("成绩升序");
		assertTrue(rows(R.id.stud_score_lstv).get(0).contains("刘洋"));
		click(R.id.nav_title_txt);
		pickPopup("成绩降序");
		assertTrue(rows(R.id.stud_score_lstv).get(0).contains("张明"));
	}

	@Test
	public void anAbsenceNoteShowsAsSentAndSortsWithTheMissingScores() throws Exception {
		// Stores a non-numeric score through the campus server directly, with a session got as
		// another client; it shows as sent and sorts after the numeric score when descending.
		post("teacherScoresAction!updateStudentScores", "sessionId=" + session("t") + "&scoresId=1&score=缺考");
		openScores();
		assertTrue(rows(R.id.stud_score_lstv).get(rowOf(R.id.stud_score_lstv, "张明")).contains("缺考"));
		click(R.id.nav_title_txt);
		pickPopup("成绩降序");
		assertTrue(rows(R.id.stud_score_lstv).get(0).contains("刘洋"));
	}

	@Test
	public void editedScoreShowsForTeacherAndStudent() {
		openScores();
		itemClick(R.id.stud_score_lstv, rowOf(R.id.stud_score_lstv, "刘洋"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.update_score_edt)).setText("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("请输入分数", ShadowToast.getTextOfLatestToast());
		itemClick(R.id.stud_score_lstv, rowOf(R.id.stud_score_lstv, "刘洋"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.update_score_edt)).setText("95");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		awaitRow(R.id.stud_score_lstv, "95");
		// Logging in as the student afterwards must show the edited score in their own list.
		login("s2", "123456");
		click(R.id.exam_btn);
		awaitRow(R.id.stud_exam_score_lstv, "81.5");
		assertTrue(rows(R.id.stud_exam_score_lstv).get(rowOf(R.id.stud_exam_score_lstv, "2026-11-10")).contains("95"));
	}
}
