/*
 * Drives the contacts screens: listing one's own contacts, filtering them by name, opening a
 * profile, searching by user name or by grade and then class or course, and adding or removing
 * contacts from a result row or a profile. Each test logs in as a seeded user; find walks the add
 * flow through the two-level picker before results show, and search types into the search box and
 * fires the keyboard's search action.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.melrario.schoolmanagement.view.ContactsFragment;
import com.melrario.schoolmanagement.view.ContactsSearchFragment;
import com.melrario.schoolmanagement.view.UserInfoFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTestBase {

	private void openContacts(String user) {
		login(user, "123456");
		click(R.id.radio_contacts);
		assertTrue(center() instanceof ContactsFragment);
		awaitRow(R.id.contacts_list, "李老师");
	}

	private void search(String text) {
		type(R.id.search_edt, text);
		((EditText) view(R.id.search_edt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/** Contacts tab → add → a search kind → grade → class or course. */
	private void find(int kind, String grade, String second) {
		click(R.id.nav_add);
		// kind is the view id of one search option; each level of the picker appears in the same
		// listview.
		click(kind);
		awaitRow(R.id.listview, grade);
		itemClick(R.id.listview, rowOf(R.id.listview, grade));
		awaitRow(R.id.listview, second);
		itemClick(R.id.listview, rowOf(R.id.listview, second));
		assertTrue(center() instanceof ContactsSearchFragment);
	}

	private View operateButton(String name) {
		ListView list = view(R.id.contacts_list);
		// The button's tag starts with 0 or 1 and a comma; the tests check it switches from 0 to 1
		// on adding and back on removing.
		return list.getAdapter().getView(rowOf(R.id.contacts_list, name), null, list).findViewById(R.id.operate_ibtn);
	}

	@Test
	public void myContactsAndSearchByName() {
		openContacts("t");
		List<String> rows = rows(R.id.contacts_list);
		assertEquals(3, rows.size());
		assertTrue(rows.toString(), rows.get(rowOf(R.id.contacts_list, "张建国")).contains("初一1班张明家长"));
		assertTrue(rows.toString(), rows.get(rowOf(R.id.contacts_list, "李老师")).contains("初一1班数学老师"));
		// Filtering is local: two of the three contacts match, and an empty search brings all
		// three back.
		search("张");
		assertEquals(2, rows(R.id.contacts_list).size());
		search("");
		assertEquals(3, rows(R.id.contacts_list).size());
	}

	@Test
	public void searchAfterTheListFailedToLoadDoesNothing() {
		login("t", "123456");
		// With the campus server stopped the list fails to load; a later search must leave it
		// empty and not crash.
		campus.stop();
		click(R.id.radio_contacts);
		awaitToast(activity.getString(R.string.net_load_error));
		search("张");
		assertEquals(0, rows(R.id.contacts_list).size());
	}

	@Test
	public void contactProfile() {
		openContacts("s");
		itemClick(R.id.contacts_list, rowOf(R.id.contacts_list, "王老师"));
		assertTrue(center() instanceof UserInfoFragment);
		assertEquals("王老师", text(R.id.user_name));
		assertEquals("13800000001", text(R.id.user_telphone));
		assertEquals("wang@school.example", text(R.id.user_phone));
		assertEquals("教师公寓1栋", text(R.id.user_address));
		assertEquals("初一1班语文老师", text(R.id.user_des));
	}

	@Test
	public void removeContactFromProfile() {
		openContacts("s");
		itemClick(R.id.contacts_list, rowOf(R.id.contacts_list, "刘洋"));
		// The profile's operate button asks for confirmation; confirming removes the contact and
		// returns to the list.
		click(R.id.operate_btn);
		confirm();
		waitFor(() -> center() instanceof ContactsFragment, "back at my contacts");
		waitFor(() -> rows(R.id.contacts_list).size() == 2, "my contacts without 刘洋");
		assertFalse(rows(R.id.contacts_list).toString().contains("刘洋"));
	}

	@Test
	public void findByUserNameAndEmptySearch() {
		login("p2", "123456");
		click(R.id.radio_contacts);
		// This user starts with no contacts, which the load reports in a toast.
		awaitToast("共0位联系人");
		click(R.id.nav_add);
		click(R.id.search_username);
		// An empty user-name search only toasts a warning and lists nothing.
		search("");
		assertEquals(activity.getString(R.string.contact_search_username_isnull), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(R.id.contacts_list).size());
		search("s3");
		awaitRow(R.id.contacts_list, "陈静");
		assertEquals(1, rows(R.id.contacts_list).size());
		assertTrue(rows(R.id.contacts_list).get(0).contains("初一2班学生"));
	}

	@Test
	public void findParentsAndFilter() {
		openContacts("t");
		find(R.id.search_parent, "初一", "1班");
		awaitRow(R.id.contacts_list, "刘伟");
		assertEquals(2, rows(R.id.contacts_list).size());
		// Filtering the parent results by a student's name leaves that student's parent.
		search("张明");
		assertEquals(1, rows(R.id.contacts_list).size());
		assertTrue(rows(R.id.contacts_list).get(0).contains("张建国"));
	}

	@Test
	public void findTeachers() {
		openContacts("p");
		find(R.id.search_teacher, "初二", "数学");
		awaitRow(R.id.contacts_list, "李老师");
		assertEquals(1, rows(R.id.contacts_list).size());
		assertTrue(rows(R.id.contacts_list).get(0).contains("初二1班数学老师"));
	}

	@Test
	public void addAndRemoveFromResultRow() {
		openContacts("p");
		find(R.id.search_classmate, "初一", "1班");
		awaitRow(R.id.contacts_list, "刘洋");
		assertTrue(operateButton("刘洋").getTag().toString().startsWith("0,"));
		click(operateButton("刘洋"));
		awaitToast("添加联系人成功");
		assertTrue(operateButton("刘洋").getTag().toString().startsWith("1,"));
		click(operateButton("刘洋"));
		awaitToast("删除联系人成功");
		assertTrue(operateButton("刘洋").getTag().toString().startsWith("0,"));
		// Adding through a profile also works; the own list then holds the one added there but not
		// the one added and removed from the result row.
		itemClick(R.id.contacts_list, rowOf(R.id.contacts_list, "张明"));
		click(R.id.operate_btn);
		confirm();
		awaitToast("添加联系人成功");
		click(R.id.radio_contacts);
		awaitRow(R.id.contacts_list, "张明");
		assertFalse(rows(R.id.contacts_list).toString().contains("刘洋"));
	}
}
