/*
 * Edits an existing exam arrangement for a teacher: it fills four buttons from the
 * ExamInfo4Teacher passed as "update_examinfo", lets each button open a picker that writes its
 * choice back, and on the navigation bar's right button sends the exam id, class id, course, exam
 * type and date in a background task. The exam id and class id live in fields rather than on
 * screen, so the class picker must update classid before the course picker or the submit can use
 * the new class. After the server replies the fragment pops itself off the back stack.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.AddExam4TeachResult;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Exam4TeListResult;
import com.melrario.schoolmanagement.bean.ExamInfo4Teacher;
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

/**
 * 
 * 用途：更新老师的考试约定信息
 */
public class UpdateExamInfoFragment extends CustomFragment {
	
	private Button examdatebtn;
	private Button classtext;
	private Button examtype;
	private Button coursebtn;
	/**
	 * Class id as a string: taken from the exam info, replaced by the class picker, parsed to an
	 * int for the course picker and sent unchanged on submit.
	 */
	private String classid;
	private Map<String, Integer> scopetypeMap = new HashMap<String, Integer>();
	private AlertDialog.Builder dialog;
	private List<String> list0ExamType = new ArrayList<String>();
	/**
	 * Replaced in onCreateView by the exam's id, which tells the update request which exam to
	 * change.
	 */
	private int examId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_add, container, false);
		//复用了ExamAddFragment的样式
		changeNavStyle(30);
		examdatebtn = (Button) view.findViewById(R.id.examdate_btn);
		classtext = (Button) view.findViewById(R.id.select_exam_class);
		examtype = (Button) view.findViewById(R.id.exam_type_select);
		coursebtn = (Button) view.findViewById(R.id.subject_btn);
        
        //获取老师要更新的考试信息，并进行考试信息初始化
	  	ExamInfo4Teacher examInfo = (ExamInfo4Teacher)getArguments().getSerializable("update_examinfo");
	  	examId = examInfo.getExamId();
	  	classid = String.valueOf(examInfo.getClassId());
	  	String datestr = examInfo.getStartDate();
	  	// Converting keeps the button in the same yyyy-MM-dd form that dateSetListener writes, so
	  	// the submit sends one format whichever way the date was set.
	  	examdatebtn.setText(datestr.replace('.', '-'));//获取时候的日期格式为2012.12.11,更新时的格式为2012-12-11.所以格式需要转一下
	  	classtext.setText(examInfo.getFirstName()+examInfo.getSecondName());
	  	examtype.setText(examInfo.getScoreType());
		coursebtn.setText(examInfo.getCourseName());
					
		//set button listener
		examdatebtn.setOnClickListener(clickListener);									
		classtext.setOnClickListener(clickListener);										
		examtype.setOnClickListener(clickListener);										
		coursebtn.setOnClickListener(clickListener);
		
		list0ExamType.add("期中");
		list0ExamType.add("期末");
		list0ExamType.add("练习");
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The listener reads the button texts at click time, so whatever the pickers last wrote is
		// what gets submitted.
		setRightBtn1Listener(new NavigationFragment.RightBtn1Listener() {
			
			@Override
			public void onClick() {
				String  scoreType = examtype.getText().toString();
				String course_name = coursebtn.getText().toString();
				String datetxt = examdatebtn.getText().toString();
				//请求编辑考试约定网络信息
				UpdateExamInfoTask addExamTask = new UpdateExamInfoTask(getActivity());
				//返回用户设置好的班级和时间用于更新考试约定
				addExamTask.execute(String.valueOf(examId),classid,course_name,scoreType,datetxt);
			}
		});
	}
	
	/**
	 * 作用：监听点击事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.examdate_btn:
				// The slider starts at the current time, not at the exam's existing date.
				DateTimeSlider tslider = new DateTimeSlider(getActivity(),dateSetListener ,Calendar.getInstance());
				tslider.show();
				break;
			case R.id.select_exam_class:
				//由上一页传来班级的grade name了.请求数据库时客户端不带班级grade那么请求下来的是全部的班级，包括所有的grade
				String gradename = getArguments().getString("gradename");
				ClassesByGradeSelectDialog newFragment = ClassesByGradeSelectDialog.newInstance(gradename);
				newFragment.setClassSelectedListner(classSelectedListner);
				newFragment.show(getFragmentManager(), "dialog");
				break;
			case R.id.exam_type_select:
				CustomSelectExamDialog custExamDialog =
						CustomSelectExamDialog.newInstance(examtype.getText().toString());
				Bundle bundle = new Bundle();
				String title = getString(R.string.exam_type);
				bundle.putString("title",title);
				custExamDialog.setArguments(bundle);
				//用于返回用户设置的考试状态
				custExamDialog.setItemSelectedListner(itemSelectedListner);
				custExamDialog.show(getFragmentManager(),"dialog");
				break;
			case R.id.subject_btn :
				//根据班级的ID请求属于该班级的老的课程任教信息 
				TeachCourseSelectDialog tchFrgmt = TeachCourseSelectDialog.newInstance();
				// Integer.valueOf throws NumberFormatException if classid is not numeric; it holds
				// either the exam's class id or an id returned by the class picker.
				tchFrgmt.setClassId(Integer.valueOf(classid));
				tchFrgmt.setTeachSelectedListner(teachSelectedListener);	
				tchFrgmt.show(getFragmentManager(),"dialog");
				break;
			}
		}
	};
	
	/**
	 * 用于返回的时间值
	 */
	private DateSlider.OnDateSetListener dateSetListener = new DateSlider.OnDateSetListener() {
		@Override
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			// Only the date part is kept, so any time of day chosen on the DateTimeSlider is
			// dropped.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");		
			String dateStr = df.format(selectedDate.getTime());	
			examdatebtn.setText(dateStr);
		}
	};
	
	/**
	 * 作用：返回选择考试班级
	 */
	private CustomSelectDialog.ClassSelectedListner classSelectedListner = new CustomSelectDialog.ClassSelectedListner() {
		@Override
		public void getSelectedClass(String id,String className) {
			// The course list depends on the class, so choosing a class clears the chosen course.
			classid = id;
			classtext.setText(className);
			coursebtn.setText(null);
			// Submitting before a new course is picked sends an empty course name.
			coursebtn.setHint(R.string.homework_add_subject_hint);
		}
	};
	
	/**
	 * 作用：考试约定类型设置
	 */
	private CustomSelectExamDialog.ItemSelectedListner itemSelectedListner = 
			new CustomSelectExamDialog.ItemSelectedListner() {
				@Override
				public void getSelectedvalue(String value) {
					examtype.setText(value);
				}
	};
	
	/**
	 * 作用：获取对应班级的教的课程信息
	 */
	private TeachCourseSelectDialog.TeachSelectedListner teachSelectedListener
	= new TeachCourseSelectDialog.TeachSelectedListner() {
		@Override
		public void getSelectedCourse(String id, String coursename) {
			// The course id is not kept; only the name is shown and later submitted.
			coursebtn.setText(coursename);
		}
	};
	
	
	/**
	 * 作用：更新考试约定信息异步任务
	 */
	private class UpdateExamInfoTask extends BasicAsyncTask<String, Exam4TeListResult>
	{

		public UpdateExamInfoTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().updateExam4Teach(params[0],
					params[1], params[2], params[3], params[4]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			AddExam4TeachResult examlstresult = (AddExam4TeachResult) result;
			examlstresult.getTestbean().getResult().getMessage();
			//隐藏当前Fragment
			getFragmentManager().popBackStack();
			T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
		}
	}

}
