/*
 * Checks the memo tab for teacher and student accounts: listing, viewing, adding, editing and
 * deleting. Each test goes through openMemos, which logs in, opens the tab and waits for a memo
 * known to belong to that user. Memos are kept per user, so the teacher starts with two and the
 * student with one.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrario.schoolmanagement.view.MemoFragment;

import org.junit.Test;

public class MemoTest extends AppTestBase {

	private void openMemos(String user) {
		login(user, "123456");
		click(R.id.radio_memo);
		assertTrue(center() instanceof MemoFragment);
		// The teacher's list is awaited by 批改作业 and the student's by 复习, so no test counts rows
		// before its list is there.
		awaitRow(R.id.memo_list, user.equals("t") ? "批改作业" : "复习");
	}

	@Test
	public void listsOnlyOwnMemos() {
		openMemos("t");
		assertEquals(2, rows(R.id.memo_list).size());
		assertTrue(rows(R.id.memo_list).get(rowOf(R.id.memo_list, "备课")).contains("2026-12-10 08:00"));
		// 复习 is the student's memo; its absence shows that the list is filtered by owner.
		assertFalse(rows(R.id.memo_list).toString().contains("复习"));
	}

	@Test
	public void viewOne() {
		openMemos("s");
		itemClick(R.id.memo_list, 0);
		assertEquals("复习", text(R.id.title_txt));
		assertEquals("复习数学第三章", text(R.id.content_txt));
	}

	@Test
	public void addMemo() {
		openMemos("s");
		click(R.id.nav_add);
		type(R.id.title_edt, "买书");
		type(R.id.content_edt, "周末去书店");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof MemoFragment, "back at the list");
		awaitRow(R.id.memo_list, "买书");
		assertEquals(2, rows(R.id.memo_list).size());
	}

	@Test
	public void editMemo() {
		openMemos("t");
		itemClick(R.id.memo_list, rowOf(R.id.memo_list, "备课"));
		// Editing the opened memo: the form is filled with its current content, and saving leads
		// back to the list with the new title.
		click(R.id.nav_right_1);
		assertEquals("准备下周语文课件", text(R.id.content_edt));
		type(R.id.title_edt, "备课（语文）");
		click(R.id.nav_right_1);
		waitFor(() -> center() instanceof MemoFragment, "back at the list");
		awaitRow(R.id.memo_list, "备课（语文）");
	}

	@Test
	public void deleteMemo() {
		openMemos("t");
		longClick(R.id.memo_list, rowOf(R.id.memo_list, "备课"));
		confirm();
		// Deleting one of the teacher's two memos leaves only 批改作业.
		waitFor(() -> rows(R.id.memo_list).size() == 1, "the list without it");
		assertTrue(rows(R.id.memo_list).get(0).contains("批改作业"));
	}
}
