/*
 * Lists exam scores for the logged-in student or parent. Each onStart sets navigation style 21,
 * makes sure the adapter exists and is attached, and registers the right navigation button to
 * reload. It then starts `StudExamListTask`, whose result replaces the adapter's list. Every start
 * and every tap of the right button sends a new request.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.StudExamInfoAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Exam4TeListResult;
import com.melrario.schoolmanagement.bean.StudExamInfo;
import com.melrario.schoolmanagement.bean.StudentScoreResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

import java.util.List;

/**
 * @ClassName: Exam4StudListFragment
 * @Description: (成绩----学生或家长界面-列表注入数据)
 * 
 */
public class Exam4StudListFragment extends CustomFragment {

	private ListView examlstv;
	private StudExamInfoAdapter seAdapter;
	/**
	 * The right navigation button reloads the scores with a fresh task.
	 */
	private NavigationFragment.RightBtn1Listener rightBtn1Listener = new NavigationFragment.RightBtn1Listener() {
		@Override
		public void onClick() {
			new StudExamListTask(getActivity()).execute();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View agenda = inflater.inflate(R.layout.exam4stud_list, container,
				false);
		// Found here so that onStart, which runs after view creation, can attach the adapter.
		examlstv = (ListView) agenda.findViewById(R.id.stud_exam_score_lstv);
		return agenda;
	}

	@Override
	public void onStart() {
		super.onStart();
		changeNavStyle(21);
		// The adapter survives across starts, so the old rows stay visible while a reload runs.
		if (seAdapter == null) {
			seAdapter = new StudExamInfoAdapter(getActivity());
		}
		examlstv.setAdapter(seAdapter);
		setRightBtn1Listener(rightBtn1Listener);
		new StudExamListTask(getActivity()).execute();
	}

	private class StudExamListTask extends
			BasicAsyncTask<String, Exam4TeListResult> {
		public StudExamListTask(Activity context) {
			super(context);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// Takes no parameters; the request is not filtered by anything passed in.
			return new ConnectionDaoImpl().getExamForStudent();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void doSomethingWithResult(BasicResult mResult) {
			// Despite the task's declared result type, the result is handled as a
			// `StudentScoreResult`.
			StudentScoreResult examlstresult = (StudentScoreResult) mResult;
			List<StudExamInfo> scoreList = examlstresult.getStudentScoresList();
			// onStart creates the adapter before starting the task, so the else branch is the
			// usual path.
			if (seAdapter == null) {
				seAdapter = new StudExamInfoAdapter(getActivity());
				seAdapter.setList(scoreList);
				examlstv.setAdapter(seAdapter);
			} else {
				seAdapter.setList(scoreList);
			}
			T.showShort(getActivity(),mResult.getTestbean().getResult().getMessage());
		}
	}

}
