/*
 * A form for adding an exam. Four buttons open pickers for the date, exam type, class and course,
 * and each picker writes its choice back as that button's text. The class picker also stores the
 * class id. When the navigation bar's right button is pressed, those texts and the class id are
 * sent by AddExamInfoTask, which then pops the back stack and shows the server's message. The
 * course button stays disabled until a class is chosen, because the course picker needs that class
 * id.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.AddExam4TeachResult;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Exam4TeListResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.ClassesByGradeSelectDialog;
import com.melrario.schoolmanagement.widget.CustomSelectDialog;
import com.melrario.schoolmanagement.widget.CustomSelectExamDialog;
import com.melrario.schoolmanagement.widget.TeachCourseSelectDialog;
import com.googlecode.android.widgets.dateSlider.DateSlider;
import com.googlecode.android.widgets.dateSlider.DateTimeSlider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddExamInfoFragment extends CustomFragment {
	private AlertDialog.Builder dialog;
	private Button examdatebtn;
	private Button classtext;
	private Button examtype;
	private Button coursebtn;
	/**
	 * Null until a class is picked in the class dialog. It is sent as the first task parameter
	 * even when still null.
	 */
	private String classid;
	private Map<String, Integer> scopetypeMap = new HashMap<String, Integer>();

	/**
	 * Filled with three exam-type labels in onCreateView. It backs the list in
	 * createExamCourseDialogView, which reads entries by tapped position.
	 */
	private List<String> list0ExamType = new ArrayList<String>();

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			switch (id) {
			case R.id.examdate_btn:
				// The slider opens at the current date and time, and the chosen value arrives in
				// dateSetListener.
				DateTimeSlider pickerView = new DateTimeSlider(getActivity(),
						dateSetListener, Calendar.getInstance());
				pickerView.show();
				break;
			case R.id.exam_type_select:
				String examtypetxt=examtype.getText().toString();
				// The button's current text is handed to the dialog, and the title goes in through
				// the arguments bundle under "title".
				CustomSelectExamDialog custExamDialog=CustomSelectExamDialog.newInstance(examtypetxt);
				Bundle bundle=new Bundle();
				String title=getString(R.string.exam_type);
				bundle.putString("title", title);
				custExamDialog.setArguments(bundle);
				custExamDialog.setItemSelectedListner(itemSelectedListner);
				custExamDialog.show(getFragmentManager(), "dialog");
				break;
			case R.id.select_exam_class:
				// The caller must have put "gradename" into this fragment's arguments, which are
				// used here to list classes for that grade.
				String gradename=getArguments().getString("gradename");
				ClassesByGradeSelectDialog newFragment =ClassesByGradeSelectDialog.newInstance(gradename);
				newFragment.setClassSelectedListner(classSelectedListner);
				newFragment.show(getFragmentManager(), "dialog");
				break;
			case R.id.subject_btn:
				TeachCourseSelectDialog tchFrgmt=TeachCourseSelectDialog.newInstance();
				// Integer.valueOf throws NumberFormatException on a null or non-numeric id. This
				// branch is reachable only after a class is picked, since the button is disabled
				// before that.
				tchFrgmt.setClassId(Integer.valueOf(classid));
				tchFrgmt.setTeachSelectedListner(teachSelectedListener);
				tchFrgmt.show(getFragmentManager(), "dialog");
				break;
			default:
				break;
			}
		}
	};
	private DateSlider.OnDateSetListener dateSetListener = new DateSlider.OnDateSetListener() {

		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			// Only year-month-day is kept, with month and day zero-padded; the time of day chosen
			// on the slider is dropped.
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			String dateStr=df.format(selectedDate.getTime());
			examdatebtn.setText(dateStr );
		}
	};
	
	private CustomSelectDialog.ClassSelectedListner classSelectedListner=new CustomSelectDialog.ClassSelectedListner() {
		
		@Override
		public void getSelectedClass(String id, String className) {
			// Courses depend on the class, so picking a class clears any earlier course, enables
			// the course button and shows its hint.
			classid=id;
			classtext.setText(className);
			coursebtn.setEnabled(true);
			coursebtn.setText(null);
			coursebtn.setHint(R.string.homework_add_subject_hint);
		}
	};
	private CustomSelectExamDialog.ItemSelectedListner itemSelectedListner=new CustomSelectExamDialog.ItemSelectedListner() {
		
		@Override
		public void getSelectedvalue(String value) {
			examtype.setText(value);
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_add, container, false);
		changeNavStyle(24);
		examdatebtn = (Button) view.findViewById(R.id.examdate_btn);
		classtext = (Button) view.findViewById(R.id.select_exam_class);
		examtype = (Button) view.findViewById(R.id.exam_type_select);
		coursebtn = (Button) view.findViewById(R.id.subject_btn);
		examdatebtn.setOnClickListener(clickListener);
		classtext.setOnClickListener(clickListener);
		examtype.setOnClickListener(clickListener);
		coursebtn.setOnClickListener(clickListener);
		// Stays disabled until classSelectedListner runs; see the subject_btn case.
		coursebtn.setEnabled(false);
		
		list0ExamType.add("期中");
		list0ExamType.add("期末");
		list0ExamType.add("练习");
		
		return view;
	}
	private TeachCourseSelectDialog.TeachSelectedListner teachSelectedListener=new TeachCourseSelectDialog.TeachSelectedListner() {
		
		@Override
		public void getSelectedCourse(String id, String coursename) {
			coursebtn.setText(coursename);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Registered again on every start. The four values go in the order classid, course, type,
		// date, matching params[0..3] in doInBackground. Empty button texts are sent as empty
		// strings.
		setRightBtn1Listener(new NavigationFragment.RightBtn1Listener() {

			@Override
			public void onClick() {
				String scoreType = examtype.getText().toString();
				String courseName = coursebtn.getText().toString();
				String datetxt = examdatebtn.getText().toString();
				new AddExamInfoTask(getActivity()).execute(classid, courseName,
						scoreType, datetxt);
			}
		});
	}

	/**
	 * Builds a plain list dialog of list0ExamType. Tapping an item sets the exam type text but
	 * leaves the dialog open until Cancel dismisses it.
	 */
	public void createExamCourseDialogView(String title) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.examcourse_dialogview, null);
		ListView lv = (ListView) view.findViewById(R.id.examcourse_lsv);
		ArrayAdapter<String> adpater = new ArrayAdapter<String>(getActivity(),
				R.layout.common_items_layout, list0ExamType);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = list0ExamType.get(position);
				examtype.setText(text);

			}
		});
		lv.setAdapter(adpater);
		dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(title);
		dialog.setView(view);
		dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void createExamTypeDialogView() {

	}

	private class AddExamInfoTask extends
			BasicAsyncTask<String, Exam4TeListResult> {
		public AddExamInfoTask(Activity activity) {
			super(activity);

		}

		@Override
		public BasicResult doInBackground(String... params) {
			// Runs off the UI thread and returns the server result unchanged for
			// doSomethingWithResult.
			BasicResult result = new ConnectionDaoImpl().addExam4Teach(
					params[0], params[1], params[2], params[3]);
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// The cast assumes addExam4Teach returned an AddExam4TeachResult; any other
			// BasicResult subtype throws ClassCastException here.
			AddExam4TeachResult examlstresult = (AddExam4TeachResult) result;

			String resultdm = examlstresult.getTestbean().getResult()
					.getMessage();
			// Returns to the previous screen whatever the message says, then shows that message as
			// a short toast.
			getFragmentManager().popBackStack();
			T.showShort(getActivity(), result.getTestbean().getResult()
					.getMessage());
		}

	}
}
