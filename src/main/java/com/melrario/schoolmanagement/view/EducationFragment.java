/*
 * Shows the academic-affairs home screen: a line describing the logged-in user and buttons that
 * lead to user info, homework, notifications, subjects and exams. Each onStart rebinds the views
 * and listeners, resets the navigation style to 0, and rebuilds the user line from the static
 * `UserInfo` values. The exam button branches on user type. Teachers and class teachers get
 * `Exam4TeachGradFragment`, with a per-grade list of class ids built by `getTeachGradeClassMap`;
 * parents and students get `Exam4StudListFragment`.
 */
package com.melrario.schoolmanagement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Teach;
import com.melrario.schoolmanagement.bean.TeachGradeInfo;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @ClassName: EducationFragment
 * @Description: (教务处)
 * 
 */
public class EducationFragment extends CustomFragment {
	/**
	 * Held as a plain View because only its click is used.
	 */
	private View user_btn;
	private TextView user_info_text;
	private ImageButton homework_btn, notification_btn, subject_btn, exam_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View agenda = inflater.inflate(R.layout.education, container, false);
		return agenda;
	}

	@Override
	public void onStart() {
		super.onStart();
		// `init` runs on every start, so the user line always reflects the current `UserInfo`
		// values.
		init();
		changeNavStyle(0);
	}

	private void init() {
		View v = getView();
		user_btn = v.findViewById(R.id.user_btn);
		user_btn.setOnClickListener(clickListener);
		homework_btn = (ImageButton) v.findViewById(R.id.homework_btn);
		homework_btn.setOnClickListener(clickListener);
		notification_btn = (ImageButton) v.findViewById(R.id.notification_btn);
		notification_btn.setOnClickListener(clickListener);
		subject_btn = (ImageButton) v.findViewById(R.id.subject_btn);
		subject_btn.setOnClickListener(clickListener);
		exam_btn = (ImageButton) v.findViewById(R.id.exam_btn);
		exam_btn.setOnClickListener(clickListener);

		user_info_text = (TextView) v.findViewById(R.id.user_info_txt);
		// Students get grade name, class name, role and name; parents also get the child's name
		// before the role. Teachers get only the role and name. Any other type leaves the text as
		// laid out.
		int resId;
		//初始化人员信息
		switch (UserInfo.people.getType()) {
		case UserInfo.TEACHER:
			resId = R.string.teacher;
			user_info_text.setText(getString(resId) + "\t\t"
					+ UserInfo.people.getName());
			break;
		case UserInfo.STUDENT:
			resId = R.string.student;
			user_info_text.setText(UserInfo.classes.getFirstName()
					+ UserInfo.classes.getSecondName() + getString(resId)
					+ "\t\t" + UserInfo.people.getName());
			break;
		case UserInfo.CLASSTEACHER:
			resId = R.string.classteacher;
			user_info_text.setText(getString(resId) + "\t\t"
					+ UserInfo.people.getName());
			break;
		case UserInfo.PARENT:
			resId = R.string.parent;
			user_info_text.setText(UserInfo.classes.getFirstName()
					+ UserInfo.classes.getSecondName() + UserInfo.student.getName()  + getString(resId)
					+ "\t\t" + UserInfo.people.getName());
			break;
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_btn:
				// 个人信息及修改密码
				UserInfoFragment userInfoFragment = new UserInfoFragment();
				Bundle bundle = new Bundle();
				// Type 0 is the value this screen passes to `UserInfoFragment`.
				bundle.putInt("type", 0);
				userInfoFragment.setArguments(bundle);
				skip(userInfoFragment, true);
				break;
			case R.id.homework_btn:
				// 作业
				skip(new HomeworkFragment());
				break;
			case R.id.notification_btn:
				// 通知
				skip(new NotificationFragment());
				break;
			case R.id.subject_btn:
				// 科目
				skip(new SubjectFragment());
				break;
			case R.id.exam_btn:
				// 成绩
				switch (UserInfo.people.getType()) {

				// Class teachers fall through and share the teacher branch.
				case UserInfo.CLASSTEACHER://老师
				case UserInfo.TEACHER:
					Exam4TeachGradFragment examlstfragment = new Exam4TeachGradFragment();
					bundle = new Bundle();
					// Built from `UserInfo.teach` on each tap, so it follows the current teaching
					// records.
					ArrayList<TeachGradeInfo> teachGradeList = getTeachGradeClassMap(UserInfo.teach);
					bundle.putSerializable("teachGradelist", teachGradeList);
					examlstfragment.setArguments(bundle);
					skip(examlstfragment);
				
					break;
				case UserInfo.PARENT://家长或学生
				case UserInfo.STUDENT:
					Exam4StudListFragment exam4fragment = new Exam4StudListFragment();
					skip(exam4fragment);
					break;
				}

				// User types other than these four do nothing when the exam button is tapped.
				break;
			}
		}
	};

	/**
	 * Groups teaching records by grade name (`getFirstName`), keeping each class id once per
	 * grade. For example, records (G1,3), (G1,5), (G1,3), (G2,7) give G1→{3,5} and G2→{7}. The
	 * output follows HashMap iteration order rather than input order, and an empty list gives an
	 * empty result.
	 */
	private ArrayList<TeachGradeInfo> getTeachGradeClassMap(List<Teach> teachlist) {
		Map<String, Set<Integer>> teachmap = new HashMap<String, Set<Integer>>();
		ArrayList<TeachGradeInfo> list = new ArrayList<TeachGradeInfo>();
		Teach teachResult;
		String gradestr;
		for (int i = 0; i < teachlist.size(); i++) {
			teachResult = teachlist.get(i);
			gradestr = teachResult.getFirstName();
			if (teachmap.containsKey(gradestr)) {
				teachmap.get(gradestr).add(teachResult.getClassId());
			} else {
				Set<Integer> classSet = new HashSet<Integer>();
				classSet.add(teachResult.getClassId());
				teachmap.put(gradestr, classSet);
			}
		}
		TeachGradeInfo gradinfo;
		for(Map.Entry<String, Set<Integer>> entry : teachmap.entrySet()){
			gradinfo = new TeachGradeInfo();
			gradinfo.setGradename(entry.getKey());
			// The cast holds because every set put into `teachmap` is created here as a HashSet.
			gradinfo.setClassSet((HashSet<Integer>)entry.getValue());
			list.add(gradinfo);
		}
		return list;
	}
}
