/*
 * Shows a read-only detail view of one memo, notification or homework item, chosen by the integer
 * "show_type" argument, and lets the navigation bar's right button open the matching edit screen.
 * onStart looks up the four TextViews, then judgmentType reads the argument bundle, fills the
 * views and stores both the type and the item in fields. The edit listener later reads those same
 * fields to build the arguments for the next fragment, so it depends on judgmentType having run
 * first, which onStart arranges by registering the listener last.
 */
package com.melrario.schoolmanagement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Homework;
import com.melrario.schoolmanagement.bean.Memo;
import com.melrario.schoolmanagement.bean.Notification;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;

/**
 * 용도 : 备忘录 상세보기,알림 사항 상세보기,숙제 상세보기
 * 로직 : show_type 식별에 따라 보여주기
 *
 */
public class SimpleShowFragment extends CustomFragment{
	
	private Memo memo;
	private Notification notification;
	private Homework homework;
	private TextView title_txt;//标题
	private TextView date_txt;//日期
	private TextView class_txt;//描述
	private TextView content_txt;//正文

	/**
	 * Set from the "show_type" argument in judgmentType and read again by btn1Listener; any value
	 * other than the three constants below leaves the screen unfilled and makes the edit button do
	 * nothing.
	 */
	private int SHOW_TYPE;
	private final int SHOW_MEMO = 0;
	private final int SHOW_NOTIFICATION = 1;
	private final int SHOW_HOMEWORK = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.simple_show, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// init must come first, because judgmentType writes into the TextViews it looks up.
		init();//初始化界面UI
		judgmentType();//类型判断
		setRightBtn1Listener(btn1Listener);
	}
	
	/**
	 * 作用：初始化界面UI
	 */
	private void init(){
		View v=getView();
        title_txt=(TextView)v.findViewById(R.id.title_txt);
        date_txt=(TextView)v.findViewById(R.id.date_txt);
        class_txt = (TextView)v.findViewById(R.id.class_txt);
        content_txt=(TextView)v.findViewById(R.id.content_txt);
	}
	
	/**
	 * 作用：类型判断
	 */
	private void judgmentType(){
		// Bundle.getInt returns 0 when the key is absent, which equals SHOW_MEMO, so a missing
		// type is handled as a memo.
		SHOW_TYPE = getArguments().getInt("show_type");
        switch (SHOW_TYPE) {
        case SHOW_MEMO:
        	memo = (Memo)getArguments().getSerializable("memo");
        	title_txt.setText(memo.getTitle());
        	date_txt.setText(memo.getStartTime());										
        	content_txt.setText(memo.getContent());
        	// Memos and notifications leave class_txt as the layout provides it; only the homework
        	// branch fills it.
        	changeNavStyle(102);
			break;
        case SHOW_NOTIFICATION:
        	notification = (Notification)getArguments().getSerializable("note");
        	title_txt.setText(notification.getTitle());
        	date_txt.setText(notification.getPubDate());								
        	content_txt.setText(notification.getContent());							
        	changeNavStyle(101);
			break; 
        case SHOW_HOMEWORK:
        	homework = (Homework)getArguments().getSerializable("homework");
        	// The homework digest becomes the navigation title, while the homework title goes into
        	// title_txt.
        	changeTitleText(homework.getDigest());
			title_txt.setText(homework.getTitle());
			// 日期前加上发布日期词语
			date_txt.setText(getString(R.string.homework_pudate)+homework.getPubDate());								
			// The class label is the two name parts joined with no separator.
			class_txt.setText(homework.getFirstName()+homework.getSecondName()); 
			content_txt.setText(homework.getContent());
			changeNavStyle(103);
			break;
        }
	}
	
	/**
	 * 作用：监听导航栏右边1按钮,即编辑按钮
	 */
	private NavigationFragment.RightBtn1Listener btn1Listener = new NavigationFragment.RightBtn1Listener() {
		
		@Override
		public void onClick() {
			// Each branch passes the item stored by judgmentType plus a mode number whose meaning
			// is defined by the target fragment; the notification is written under "notification"
			// although it was read under "note".
			Bundle bundle = new Bundle();
			switch (SHOW_TYPE) {
			case SHOW_MEMO:
				SimpleAddFragment memo_addfrgm = new SimpleAddFragment();
				bundle.putSerializable("memo", memo);
				bundle.putInt("add_type", 4);
				memo_addfrgm.setArguments(bundle);
				skip(memo_addfrgm);
				break;
			case SHOW_NOTIFICATION:
				SimpleAddFragment s =  new SimpleAddFragment();
				bundle.putSerializable("notification", notification);
				bundle.putInt("add_type", 5);
				s.setArguments(bundle);
				skip(s);
				break;
			case SHOW_HOMEWORK:
				HomeworkAddFragment homeworkAddFragment = new HomeworkAddFragment();
				bundle.putInt("operate_type", 2);
				bundle.putSerializable("homework", homework);
				homeworkAddFragment.setArguments(bundle);
				skip(homeworkAddFragment);
				break;
			}
		}
	};
}
