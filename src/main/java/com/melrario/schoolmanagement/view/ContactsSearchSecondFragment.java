/*
 * Shows the classes or courses of one grade and opens a contact search for the chosen entry. Each
 * onStart binds the list, reads the `search_type` argument to set the navigation style, and then
 * either refills the list from the cached result or fetches it with `ContactsSearchDetailTask`.
 * The task stores the server result in `generalListActionResult`, which both `setDataList` and the
 * item click handler read. Parent and classmate searches work on classes; teacher and any other
 * type work on courses.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ClassesListAdapter;
import com.melrario.schoolmanagement.adapter.CourseListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Classes;
import com.melrario.schoolmanagement.bean.Course;
import com.melrario.schoolmanagement.bean.GeneralListActionResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

/**
 * @ClassName: ContactsSearchSecondFragment
 * @Description: (根据班级或科目查询学生、老师或家长)
 * 
 */
public class ContactsSearchSecondFragment extends CustomFragment {

	// 科目/班级列表
	private ListView condition_list;
	// 用来标示这次是查询老师、学生还是家长
	private int SEARCH_TYPE;
	// 请求参数
	private final int SEARCH_PARENT = 2;
	private final int SEARCH_CLASSMATE = 3;
	private final int SEARCH_TEACHER = 4;

	/**
	 * Cached server result, set only by the task; while this fragment instance lives, a later
	 * onStart refills the list from it instead of sending a new request.
	 */
	private GeneralListActionResult generalListActionResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View agenda = inflater.inflate(R.layout.contacts_search_detail,
				container, false);
		return agenda;
	}

	@Override
	public void onStart() {
		super.onStart();
		// `init` must run first because `setDataList` writes to `condition_list`, and it needs the
		// view that `onCreateView` has already built.
		init();
		judgmentType();
		if (generalListActionResult != null) {
			setDataList();
		} else {
			getDataList();
		}
	}

	private class ContactsSearchDetailTask extends
			BasicAsyncTask<String, GeneralListActionResult> {
		public ContactsSearchDetailTask(Activity context) {
			super(context);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// Only parent (2) and classmate (3) searches load classes; teacher (4) or any other
			// value, including a missing argument read as 0, loads courses. params[0] is the
			// `gradeId` argument.
			return SEARCH_TYPE != SEARCH_PARENT && SEARCH_TYPE != SEARCH_CLASSMATE ? new ConnectionDaoImpl()
					.getCourseList(params[0])
					: new ConnectionDaoImpl().getClassesList(params[0]);
		}

		@Override
		public void doSomethingWithResult(BasicResult mResult) {
			// The cast assumes both DAO calls return a `GeneralListActionResult`.
			generalListActionResult = (GeneralListActionResult) mResult;
			setDataList();
			// Shows the server's message whatever the list contents turned out to be.
			T.showShort(getActivity(), mResult.getTestbean().getResult().getMessage());
		}
	}

	private void getDataList() {
		new ContactsSearchDetailTask(getActivity()).execute(getArguments()
				.getString("gradeId"));
	}
	
	private void setDataList() {
		// A null or empty list leaves the current adapter, or none, untouched, so the list shows
		// nothing new.
		if (SEARCH_TYPE == SEARCH_PARENT || SEARCH_TYPE == SEARCH_CLASSMATE) {
			if (generalListActionResult.getClassesList() != null
					&& generalListActionResult.getClassesList().size() > 0) {
				ClassesListAdapter classesListAdapter = new ClassesListAdapter(
						getActivity());
				condition_list.setAdapter(classesListAdapter);
				classesListAdapter.setList(generalListActionResult
						.getClassesList());
			}
		} else {
			if (generalListActionResult.getCourseList() != null
					&& generalListActionResult.getCourseList().size() > 0) {
				CourseListAdapter courseListAdapter = new CourseListAdapter(
						getActivity());
				condition_list.setAdapter(courseListAdapter);
				courseListAdapter.setList(generalListActionResult
						.getCourseList());
			}
		}
	}

	private void init() {
		condition_list = (ListView) getView().findViewById(R.id.listview);
		condition_list.setOnItemClickListener(itemClickListener);
	}

	private void judgmentType() {
		// A missing `search_type` reads as 0, which matches no case, so the navigation style stays
		// as it was.
		SEARCH_TYPE = getArguments().getInt("search_type");
		switch (SEARCH_TYPE) {
		case SEARCH_CLASSMATE:
			changeNavStyle(19);
			break;
		case SEARCH_PARENT:
			changeNavStyle(18);
			break;
		case SEARCH_TEACHER:
			changeNavStyle(20);
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ContactsSearchFragment contactsSearchFragment = new ContactsSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("search_type", SEARCH_TYPE);
			bundle.putString("gradeId", getArguments().getString("gradeId"));
			// This branches the same way as `doInBackground` and `setDataList`, so `position`
			// indexes the same list the adapter is showing.
			if (SEARCH_TYPE != SEARCH_PARENT && SEARCH_TYPE != SEARCH_CLASSMATE) {
				bundle.putString("courseName", ((Course) generalListActionResult
						.getCourseList().get(position)).getCourseName());
			} else {
				bundle.putString("classesName", ((Classes) generalListActionResult
						.getClassesList().get(position)).getSecondName());
			}
			contactsSearchFragment.setArguments(bundle);
			skip(contactsSearchFragment);
		}
	};
}
