/*
 * Drives the top navigation bar: a title plus a back button, an add button and two text buttons on
 * the right. changeStyle takes a screen index and, using the user type read in onStart, sets which
 * buttons are visible, their icon or label, and the title from the nav_title string array. Clicks
 * on back pop the fragment back stack, and clicks on the other three are passed to whichever
 * listener the current screen has registered. The views must exist from onCreateView, and TYPE
 * must be set by onStart, before changeStyle has any effect.
 */
package com.melrario.schoolmanagement.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.UserInfo;

public class NavigationFragment extends CustomFragment {

	/**
	 * GONE, not INVISIBLE, so a hidden button takes no space and the remaining ones close up.
	 */
	private static int SHOW = View.VISIBLE;
	private static int HIDE = View.GONE;

	private ImageButton nav_back;
	private ImageButton nav_add;
	private Button nav_right_1, nav_right_2;
	private TextView txtTitle;
	/**
	 * User type copied from UserInfo.people in onStart. It decides which of the three role tables
	 * in changeStyle applies.
	 */
	private char TYPE;
	private String[] titleTexts;
	/**
	 * Cached length of titleTexts, so changeStyle can skip indexes that have no title.
	 */
	private int TITLE_NUM;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.navigation, container, false);
		txtTitle = (TextView) v.findViewById(R.id.nav_title_txt);
		nav_back = (ImageButton) v.findViewById(R.id.nav_back);
		nav_add = (ImageButton) v.findViewById(R.id.nav_add);
		nav_right_1 = (Button) v.findViewById(R.id.nav_right_1);
		nav_right_2 = (Button) v.findViewById(R.id.nav_right_2);
		// Title strings are looked up by the same index that changeStyle receives.
		titleTexts = getResources().getStringArray(R.array.nav_title);
		TITLE_NUM = titleTexts.length;

		// One shared listener handles all four buttons and tells them apart by view id.
		nav_back.setOnClickListener(clickListener);
		nav_add.setOnClickListener(clickListener);
		nav_right_1.setOnClickListener(clickListener);
		nav_right_2.setOnClickListener(clickListener);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read on each start, so a later change of user type is seen the next time the fragment
		// starts.
		TYPE = UserInfo.people.getType();
	}

	/**
	 * Picks the bar layout for a screen index. Students and parents share one table, teachers and
	 * class teachers each have their own. For example, a teacher on index 3 shows the add button
	 * with the group icon, while a student on index 3 hides it. If no case matches, the buttons
	 * keep their previous state. If TYPE matches none of the three roles, nothing changes at all,
	 * not even the title.
	 */
	public void changeStyle(int index) {
		if (TYPE == UserInfo.STUDENT || TYPE == UserInfo.PARENT) {
			switch (index) {
			case 0:
			case 4:
				changeVisiable(HIDE);
				break;
			case 1:
			case 2:
				// The background is set before the button is shown, because the same add button
				// carries different icons on different screens.
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(HIDE, SHOW);
				break;
			case 3: // 会话
				nav_add.setBackgroundResource(R.drawable.selector_nav_add_group);
				// Unlike the teacher tables, students and parents get no add button on this
				// screen.
				changeVisiable(HIDE, HIDE);
				break;

			case 5: // bulletin
			case 8: // homework
			case 20: // complain
			case 9: // holiday
			case 18: // item
			case 19:
			case 101:
			case 103:
				changeVisiable(SHOW);
				break;
			case 6: // my counseling
			case 7: // temporarily
			case 14: // set application
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 10: // move
				// The second right button is reused with different labels, select here and next in
				// cases 12 and 26, so its text is set on every entry.
				nav_right_2.setText(R.string.nav_btn_select);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 11: // parent counseling
			case 13: // counselor homework
			case 21: // schedule
				changeRightBtn1(R.string.nav_btn_refresh);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 16: // file
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(SHOW, SHOW);
				break;
			case 12: // comment1 imgSelector
			case 26: // upload avatar
				nav_right_2.setText(R.string.nav_btn_next);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 15: // comment2
			case 22:
				changeVisiable(SHOW, HIDE);
				break;
			case 23: // imgDetail
				changeVisiable(SHOW, HIDE);
				break;
			case 24: // set email
			case 25: // set phone
			case 27: // item_edit
			case 100: // set info
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 28: // contacts
				changeVisiable(SHOW, HIDE);
				break;
			case 102: // add item
				changeRightBtn1(R.string.nav_btn_update);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			}
			// The title is updated even when no case above matched. An index at or past the array
			// length keeps the previous title.
			if (TITLE_NUM > index)
				txtTitle.setText(titleTexts[index]);

		} else if (TYPE == UserInfo.TEACHER) {
			switch (index) {
			case 0:
			case 4:
				changeVisiable(HIDE);
				break;
			case 1:
			case 2:
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(HIDE, SHOW);
				break;
			case 3: // 会话
				nav_add.setBackgroundResource(R.drawable.selector_nav_add_group);
				changeVisiable(HIDE, SHOW);
				break;

			case 5: // bulletin, publish
			case 18: // attendance list
			case 29: // group members
			case 20: // set_counseling 消息
			case 8: // 布置家庭作业
			case 19: // 全班作业 消息
			case 9: // set Holiday
			case 21: // set Schedule
			case 101: // add class group
				changeVisiable(SHOW);
				break;
			case 6: // my counseling
			case 7: // Temporarily 确定
			case 14: // set application 全体职工
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 10: // move 选择奖励 学生列表
				nav_right_2.setText(R.string.nav_btn_select);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 11: // student counseling
			case 16:  // file
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(SHOW, SHOW);
				break;
			case 13: // stu hw detail, HwScoreList
				changeRightBtn1(R.string.nav_btn_refresh);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 12: // comment1 下一步 class — student list 布置作业详情
			case 26: // upload avatar
				nav_right_2.setText(R.string.nav_btn_next);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 15: // comment2
			case 22:
			case 28:
				changeVisiable(SHOW, HIDE);
				break;
			case 23: // imgDetail
				changeVisiable(SHOW, HIDE);
				break;
			case 24: // set email
			case 25: // set phone
			case 27: // item_edit
			case 100: // set info
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 30: // calendar
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 102: // add item
			case 103: // publish bulletin
				changeRightBtn1(R.string.nav_btn_update);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			}
			if (TITLE_NUM > index)
				txtTitle.setText(titleTexts[index]);
		} else if (TYPE == UserInfo.CLASSTEACHER) {
			switch (index) {
			case 0:
			case 4:
				changeVisiable(HIDE);
				break;
			case 1:
			case 2:
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(HIDE, SHOW);
				break;
			case 3: // 会话
				nav_add.setBackgroundResource(R.drawable.selector_nav_add_group);
				changeVisiable(HIDE, SHOW);
				break;

			case 5: // bulletin, publish
			case 18: // attendance list
			case 29: // group members
			case 20: // set_counseling 消息
			case 8: // 布置家庭作业
			case 19: // 全班作业 消息
			case 9: // set Holiday
			case 21: // set Schedule
				changeVisiable(SHOW);
				break;
			case 6: // my counseling
			case 7: // Temporarily 确定
			case 14: // set application 全体职工
			case 31: // take_attendance
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 10: // move 选择奖励 学生列表
				nav_right_2.setText(R.string.nav_btn_select);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 11: // student counseling
			case 13: // stu hw detail, HwScoreList
			case 16:  // file
				nav_add.setBackgroundResource(R.drawable.selector_nav_add);
				changeVisiable(SHOW, SHOW);
				break;
			case 12: // comment1 下一步 class — student list 布置作业详情
			case 26: // upload avatar
				nav_right_2.setText(R.string.nav_btn_next);
				changeVisiable(SHOW, HIDE, HIDE, SHOW);
				break;
			case 15: // comment2
			case 22:
			case 28:
				changeVisiable(SHOW, HIDE);
				break;
			case 23: // imgDetail
				changeVisiable(SHOW, HIDE);
				break;
			case 24: // set email
			case 25: // set phone
			case 27: // item_edit
			case 100: // set info
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 30: // calendar
				changeRightBtn1(R.string.nav_btn_success);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			case 101: // add class group
			case 102: // add item
			case 103: // publish bulletin
				changeRightBtn1(R.string.nav_btn_update);
				changeVisiable(SHOW, HIDE, SHOW);
				break;
			}
			if (TITLE_NUM > index)
				txtTitle.setText(titleTexts[index]);
		}
	}

	/**
	 * Only the label of the first right button changes. Its visibility is set separately through
	 * changeVisiable.
	 */
	protected void changeRightBtn1(int resId) {
		nav_right_1.setText(resId);
	}

	@Override
	protected void setAddItemListener(AddItemListener l) {
		this.addItemListener = l;
	}

	@Override
	protected void setRightBtn1Listener(RightBtn1Listener btn1Listener) {
		this.btn1Listener = btn1Listener;
	}

	@Override
	protected void setRightBtn2Listener(RightBtn2Listener btn2Listener) {
		this.btn2Listener = btn2Listener;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_back:
				// Back always pops the fragment back stack and does not consult any listener.
				getFragmentManager().popBackStack();
				break;
			case R.id.nav_add:
				// Clicks are ignored until a screen registers a listener.
				if (addItemListener != null)
					addItemListener.onClick();
				break;
			case R.id.nav_right_1:
				if (btn1Listener != null)
					btn1Listener.onClick();
				break;
			case R.id.nav_right_2:
				if (btn2Listener != null)
					btn2Listener.onclick();
				break;
			}
		}
	};

	/**
	 * Shorter overloads fill the omitted buttons with HIDE. For example, changeVisiable(SHOW,
	 * HIDE, SHOW) shows only back and the first right button.
	 */
	private void changeVisiable(int back) {
		changeVisiable(back, HIDE, HIDE, HIDE);
	}

	private void changeVisiable(int back, int add) {
		changeVisiable(back, add, HIDE, HIDE);
	}

	private void changeVisiable(int back, int add, int success) {
		changeVisiable(back, add, success, HIDE);
	}

	/**
	 * The argument order matches the button order: back, add, right button 1, right button 2.
	 */
	private void changeVisiable(int back, int add, int success, int select) {

		nav_back.setVisibility(back);
		nav_add.setVisibility(add);
		nav_right_1.setVisibility(success);
		nav_right_2.setVisibility(select);
	}

	/**
	 * Set by the screen that currently owns the bar, and read by clickListener at click time.
	 */
	private AddItemListener addItemListener;
	private RightBtn1Listener btn1Listener;
	private RightBtn2Listener btn2Listener;

	public interface AddItemListener {
		void onClick();
	}

	public interface RightBtn1Listener {
		void onClick();
	}

	public interface RightBtn2Listener {
		void onclick();
	}

	@Override
	public TextView getNavigationTextView() {
		return txtTitle;
	}

	@Override
	public void changeTitleText(String text) {
		txtTitle.setText(text);
	}
}
