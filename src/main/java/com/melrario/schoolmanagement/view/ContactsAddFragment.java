/*
 * A menu for finding contacts. Tapping one of four entries opens a search screen with an integer
 * "search_type" in its arguments: 1 opens ContactsSearchFragment for search by user name, and 2, 3
 * and 4 open ContactsSearchFirstlFragment for parents, classmates and teachers.
 */
package com.melrario.schoolmanagement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.main.CustomFragment;

public class ContactsAddFragment extends CustomFragment {

	private View search_username;
	private View search_parent;
	private View search_classmate;
	private View search_teacher;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new Bundle on each tap, so arguments from an earlier tap never carry over.
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.search_username:
				// 用户名查找
				ContactsSearchFragment searchFragment = new ContactsSearchFragment();
				bundle.putInt("search_type", 1);
				searchFragment.setArguments(bundle);
				skip(searchFragment);
				break;
			case R.id.search_parent:
				// 搜索家长
				ContactsSearchFirstlFragment searchDetailFragment = new ContactsSearchFirstlFragment();
				bundle.putInt("search_type", 2);
				searchDetailFragment.setArguments(bundle);
				skip(searchDetailFragment);
				break;
			case R.id.search_classmate:
				// 同班同学
				ContactsSearchFirstlFragment searchDetailFragment2 = new ContactsSearchFirstlFragment();
				bundle.putInt("search_type", 3);
				searchDetailFragment2.setArguments(bundle);
				skip(searchDetailFragment2);
				break;
			case R.id.search_teacher:
				// 同班教师
				ContactsSearchFirstlFragment searchDetailFragment3 = new ContactsSearchFirstlFragment();
				bundle.putInt("search_type", 4);
				searchDetailFragment3.setArguments(bundle);
				skip(searchDetailFragment3);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contacts_add, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// init runs on every start and looks up the entries again, binding the same listener each
		// time.
		changeNavStyle(8);
		init();
	}

	/**
	 * 初始化组件
	 */
	private void init() {
		// getView is non-null here because onStart runs after onCreateView has returned the
		// inflated layout.
		View v = getView();
		search_username = v.findViewById(R.id.search_username);
		search_username.setOnClickListener(clickListener);

		search_parent = v.findViewById(R.id.search_parent);
		search_parent.setOnClickListener(clickListener);
		search_classmate = v.findViewById(R.id.search_classmate);
		search_classmate.setOnClickListener(clickListener);
		search_teacher = v.findViewById(R.id.search_teacher);
		search_teacher.setOnClickListener(clickListener);
		
	}
}
