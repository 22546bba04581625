/*
 * Shows the grades a teacher teaches, taken from the `teachGradelist` argument that
 * `EducationFragment` builds. Tapping a grade opens `ExamListFragment` with that grade's name and
 * its class ids joined by commas. The list is read once when the view is created, and the adapter
 * is rebuilt on each start.
 */
package com.melrario.schoolmanagement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.Exam4TeachGradListAdapter;
import com.melrario.schoolmanagement.bean.TeachGradeInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * @ClassName: Exam4TeachGradFragment
 * @Description: (考试----老师--年级)
 * 
 */
public class Exam4TeachGradFragment extends CustomFragment {

	private ListView gradlstv;
	private Exam4TeachGradListAdapter teAdapter;
	ArrayList<TeachGradeInfo> teachGradeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.teach_grade_list, container, false);
		gradlstv = (ListView) v.findViewById(R.id.grade_lstv);
		// The argument must be present and hold an `ArrayList<TeachGradeInfo>`; the cast is
		// unchecked.
		teachGradeList = (ArrayList<TeachGradeInfo>) getArguments()
				.getSerializable("teachGradelist");
		return v;
	}

	/**
	 * Registered with the navigation bar in onStart; its click does nothing.
	 */
	private NavigationFragment.AddItemListener addItemListener = new NavigationFragment.AddItemListener() {
		@Override
		public void onClick() {
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		changeNavStyle(29);
		setAddItemListener(addItemListener);
		teAdapter = new Exam4TeachGradListAdapter(getActivity());
		teAdapter.setList(teachGradeList);
		gradlstv.setAdapter(teAdapter);

		gradlstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// One builder is kept for the listener's lifetime and cleared at the start of each
			// click.
			StringBuilder sb = new StringBuilder();

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TeachGradeInfo tgi = teachGradeList.get(position);
				HashSet<Integer> hs = tgi.getClassSet();
				// For a class set {3,5} the loop gives "3,5," and the trim leaves "3,5". An empty
				// set gives "". The order follows HashSet iteration.
				sb.setLength(0);
				for(Integer classid : hs){
					sb.append(classid).append(',');
				}
				if(hs.size() > 0)
					sb.setLength(sb.length() - 1);
				ExamListFragment ef = new ExamListFragment();
				Bundle bundle = new Bundle();
				bundle.putString("classids", sb.toString());
				bundle.putString("gradename", tgi.getGradename());
				ef.setArguments(bundle);
				skip(ef);
			}
		});
	}
}
