/*
 * Handles the first step of adding or editing a homework: the teacher picks a date, a class and
 * then a course. The right navigation button checks these and forwards them, along with the title,
 * content and homework id, to `SimpleAddFragment` with add type 2. An `operate_type` of 2 means
 * edit and prefills every field from the `homework` argument; any other value is treated as
 * adding. The fields are shared by all the listeners, and the class must be chosen before the
 * course.
 */
package com.melrario.schoolmanagement.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Homework;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.util.L;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.CustomSelectDialog;
import com.melrario.schoolmanagement.widget.TeachCourseSelectDialog;
import com.googlecode.android.widgets.dateSlider.DateSlider;
import com.googlecode.android.widgets.dateSlider.DateTimeSlider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @ClassName: HomeworkAddFragment
 * @Description: (添加作业-选择发布对象和科目)
 * 
 */
public class HomeworkAddFragment extends CustomFragment {

	// 页面元素
	private Button date_btn, select_class, subject_edt;

	// 请求参数
	private final int HOMEWORK_ADD = 1;
	private final int HOMEWORK_UPDATE = 2;

	// 作业类容相关信息
	private String classId, pubDate, title, classname, content,
			homeworkId;
	// 请求类型(更改或添加)
	private int OPERATE_TYPE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View homework = inflater
				.inflate(R.layout.homework_add, container, false);
		return homework;
	}

	/**
	 * 界面建好时填一次；从后台回来不再重填，保留改过的日期、班级和科目
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start rather than in `init`, which runs once per view, so returning
		// to this screen reattaches its handler.
		setRightBtn2Listener(btn2Listener);
	}

	private void init() {
		View v = getView();
		date_btn = (Button) v.findViewById(R.id.date_btn);
		date_btn.setOnClickListener(clickListener);
		select_class = (Button) v.findViewById(R.id.select_class);
		select_class.setOnClickListener(clickListener);
		subject_edt = (Button) v.findViewById(R.id.subject_edt);
		subject_edt.setOnClickListener(clickListener);
		// Enabled only once classId is known (picked in the dialog, or the edited homework's),
		// because the course dialog parses classId with Integer.valueOf.
		subject_edt.setEnabled(false);
		// A missing argument reads as 0, which takes the add path.
		OPERATE_TYPE = getArguments().getInt("operate_type");
		if (OPERATE_TYPE == HOMEWORK_UPDATE) {
			Homework homework = (Homework) getArguments().getSerializable(
					"homework");
			date_btn.setText(homework.getPubDate());
			// Copying the date lets the check in `btn2Listener` pass without picking the date
			// again.
			pubDate = homework.getPubDate();
			select_class.setText(homework.getFirstName()
					+ homework.getSecondName());
			subject_edt.setText(homework.getDigest());
			classId = String.valueOf(homework.getClassId());
			subject_edt.setEnabled(true);
			title = homework.getTitle();
			content = homework.getContent();
			homeworkId = homework.getHomeworkId();
			// Navigation style 26 marks editing; 12 marks adding.
			changeNavStyle(26);
		} else {
			changeNavStyle(12);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.select_class:
				CustomSelectDialog newFragment = CustomSelectDialog
						.newInstance();
				newFragment.setClassSelectedListner(classSelectedListner);
				newFragment.show(getFragmentManager(), "dialog");
				break;
			case R.id.date_btn:
				new DateTimeSlider(getActivity(), dateSetListener,
						Calendar.getInstance()).show();
				break;
			case R.id.subject_edt:
				final TeachCourseSelectDialog tchFrgmt = TeachCourseSelectDialog
						.newInstance();
				tchFrgmt.setClassId(Integer.valueOf(classId));
				tchFrgmt.setTeachSelectedListner(teachSelectedListener);
				tchFrgmt.show(getFragmentManager(), "dialog");
				break;
			}

		}
	};
	private NavigationFragment.RightBtn2Listener btn2Listener = new NavigationFragment.RightBtn2Listener() {

		@Override
		public void onclick() {
			// The subject text must be non-empty and a class and date must be set. In add mode the
			// title, content and homeworkId stay null and are passed on as null.
			String subject_str = subject_edt.getText().toString();
			if (subject_str == null || "".equals(subject_str)
					|| classId == null || pubDate == null) {
				T.showShort(getActivity(), R.string.item_add_isnull);
			} else {
				SimpleAddFragment addFragment = new SimpleAddFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("add_type", 2);
				bundle.putString("subject", subject_str);
				bundle.putString("classId", classId);
				bundle.putString("pubDate", pubDate);
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("homeworkId", homeworkId);
				// Tells `SimpleAddFragment` whether to update an existing homework or create one.
				bundle.putBoolean("update", OPERATE_TYPE == HOMEWORK_UPDATE);
				addFragment.setArguments(bundle);
				skip(addFragment, true);
			}
		}
	};
	private CustomSelectDialog.ClassSelectedListner classSelectedListner = new CustomSelectDialog.ClassSelectedListner() {

		@Override
		public void getSelectedClass(String id, String classname) {
			L.i(id + "----" + classname);
			// Choosing a class clears the course, because the course dialog lists courses for the
			// chosen class.
			classId = id;
			HomeworkAddFragment.this.classname = classname;
			select_class.setText(classname);
			subject_edt.setEnabled(true);
			subject_edt.setText(null);
			subject_edt.setHint(R.string.homework_add_subject_hint);
		}
	};
	private DateSlider.OnDateSetListener dateSetListener = new DateSlider.OnDateSetListener() {
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Only the day is kept in `pubDate`; any time picked on the slider is dropped.
			String dateStr = df.format(selectedDate.getTime());
			date_btn.setText(dateStr);
			pubDate = dateStr;
		}
	};
	private TeachCourseSelectDialog.TeachSelectedListner teachSelectedListener = new TeachCourseSelectDialog.TeachSelectedListner() {

		@Override
		public void getSelectedCourse(String id, String coursename) {
			// Only the course name is kept; the id is discarded, so the button text is what gets
			// forwarded as the subject.
			subject_edt.setText(coursename);
		}
	};
}
