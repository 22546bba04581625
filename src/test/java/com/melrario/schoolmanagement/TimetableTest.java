/*
 * Reads the timetable pager as plain text to check whose week is shown: a student's own class, a
 * parent's child's class, and any class a teacher picks from the title popup. day() finds one
 * day's column among the pages the pager holds. openTimetable waits until Monday's first lesson is
 * the expected one, so that all reads start after the right week is in place.
 */
package com.melrario.schoolmanagement;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimetableTest extends AppTestBase {

	/** Lesson cells of one day on the shown pages: day 0 to 5, pitch 1 to 8; empty cells as "". */
	private List<String> day(int day) {
		ViewPager pager = view(R.id.viewpager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page shows three days and its first label is Monday or Thursday, so days 0 to 2
			// are on the first page and 3 to 5 on the second.
			String first = ((TextView) pager.getChildAt(i).findViewById(R.id.day_1)).getText().toString();
			if (first.equals(activity.getString(day < 3 ? R.string.monday : R.string.thursday))) {
				page = pager.getChildAt(i);
			}
		}
		// day % 3 picks the column within the page: day 4, Friday, is column view2 on the Thursday
		// page.
		ViewGroup column = (ViewGroup) page.findViewById(new int[] { R.id.view1, R.id.view2, R.id.view3 }[day % 3]);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < column.getChildCount(); i++) {
			cells.add(((TextView) column.getChildAt(i)).getText().toString());
		}
		return cells;
	}

	private void openTimetable(String user, String mondayFirst) {
		login(user, "123456");
		click(R.id.subject_btn);
		waitFor(() -> day(0).get(0).equals(mondayFirst), "the timetable");
	}

	@Test
	public void studentSeesOwnClassWeek() {
		openTimetable("s", "语文");
		// Eight pitches a day, with free ones as empty strings: on Monday pitches 4 and 6 to 8 are
		// free.
		assertEquals("[语文, 数学, 英语, , 数学, , , ]", day(0).toString());
		assertEquals("语文", day(2).get(2));
		((ViewPager) view(R.id.viewpager)).setCurrentItem(1);
		idle();
		assertEquals("数学", day(4).get(0));
		assertEquals("语文", day(5).get(0));
	}

	@Test
	public void parentSeesChildsClass() {
		openTimetable("p", "语文");
		assertEquals("[英语, 英语, 语文, , , , , ]", day(2).toString());
	}

	@Test
	public void teacherSwitchesClassFromTitle() {
		openTimetable("t", "语文");
		assertEquals("初一1班", text(R.id.nav_title_txt));
		click(R.id.nav_title_txt);
		pickPopup("初二1班");
		assertEquals("初二1班", text(R.id.nav_title_txt));
		// Switching class fetches that class's week; the wait ends when Monday starts with the
		// other class's first lesson.
		waitFor(() -> day(0).get(0).equals("数学"), "the other class's timetable");
		assertEquals("英语", day(0).get(1));
	}
}
