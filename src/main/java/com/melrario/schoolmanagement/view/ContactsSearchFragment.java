/*
 * Contact search with four modes chosen by "search_type": by username on the server, or within a
 * grade's parents, classmates or teachers. In username mode nothing loads until the user submits a
 * query, and each query goes to the server. In the other modes, judgmentType loads the group once
 * using "gradeId" plus a class or course name, and later queries only filter that loaded list
 * locally. Every result list goes through setSearchResultList, whose adapter reports add or remove
 * taps to operateClick. ContactsTask then calls the server and flips the row's yn flag so the row
 * redraws.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.SearchPeopleByNoAdpater;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.ContactsActionResult;
import com.melrario.schoolmanagement.bean.ContactsUpdateActionResult;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsSearchFragment extends CustomFragment
{
	private EditText search_edt;

	private ListView contacts_list;

	/**
	 * Holds the last list from SearchTask. The three local filters read its list, so they depend
	 * on SearchTask having finished.
	 */
	private ContactsActionResult contactsActionResult;
	private SearchPeopleByNoAdpater searchPeopleByNoAdpater;

	private final int SEARCH_USERNAME = 1;
	private final int SEARCH_PARENT = 2;
	private final int SEARCH_CLASSMATE = 3;
	private final int SEARCH_TEACHER = 4;

	private int SEARCH_TYPE;


	/**
	 * operateClick sets these and ContactsTask reads them, so they always describe the most recent
	 * tap.
	 */
	private int isFirend;
	private int position;
	private View itemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.contacts_search, container, false);
	}

	/**
	 * init must come before judgmentType, because judgmentType sets the hint on search_edt.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		init();
		judgmentType();
	}

	private void judgmentType()
	{
		Bundle bundle = getArguments();
		SEARCH_TYPE = bundle.getInt("search_type");
		switch (SEARCH_TYPE)
		{
		case SEARCH_USERNAME:
			changeNavStyle(9);
			search_edt.setHint(R.string.contact_search_username_hint);
			break;
		case SEARCH_PARENT:
			// Argument order matters: gradeId becomes params[0] and the class name becomes
			// params[1] in SearchTask.
			getSearchResultList(bundle.getString("gradeId"), bundle.getString("classesName"));
			search_edt.setHint(R.string.contact_search_parent_hint);
			break;
		case SEARCH_CLASSMATE:
			getSearchResultList(bundle.getString("gradeId"), bundle.getString("classesName"));
			search_edt.setHint(R.string.contact_search_stuname_hint);
			break;
		case SEARCH_TEACHER:
			// Teacher mode sends the course name as the second argument instead of a class name.
			getSearchResultList(bundle.getString("gradeId"), bundle.getString("courseName"));
			search_edt.setHint(R.string.contact_search_teacher_hint);
			break;
		}
	}

	private void init()
	{
		View v = getView();
		search_edt = (EditText) v.findViewById(R.id.search_edt);
		search_edt.setOnEditorActionListener(actionListener);
		contacts_list = (ListView) v.findViewById(R.id.contacts_list);
		contacts_list.setOnItemClickListener(itemClickListener);
	}

	private void setSearchResultList(List<PeopleContacts> peopleContacts)
	{
		searchPeopleByNoAdpater = new SearchPeopleByNoAdpater(getActivity());
		contacts_list.setAdapter(searchPeopleByNoAdpater);
		searchPeopleByNoAdpater.setOperateClick(operateClick);
		searchPeopleByNoAdpater.setList(peopleContacts);
	}

	/**
	 * The varargs become the task's params unchanged, so the order given here is the order
	 * doInBackground reads them in.
	 */
	private void getSearchResultList(String... args)
	{
		new SearchTask(getActivity()).execute(args);
	}

	private class SearchTask extends BasicAsyncTask<String, ContactsActionResult>
	{

		public SearchTask(Activity activity)
		{
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params)
		{
			ContactsActionResult result = null;
			// The server call is chosen by SEARCH_TYPE. Any other value leaves result as null.
			switch (SEARCH_TYPE)
			{
			case SEARCH_USERNAME:
				result = new ConnectionDaoImpl().getSearchForName(params[0]);
				break;
			case SEARCH_PARENT:
				result = new ConnectionDaoImpl().getSearchForParent(params[0], params[1]);
				break;
			case SEARCH_CLASSMATE:
				result = new ConnectionDaoImpl().getSearchForClassMate(params[0], params[1]);
				break;
			case SEARCH_TEACHER:
				result = new ConnectionDaoImpl().getSearchForTeacher(params[0], params[1]);
				break;
			}
			return result;
		}

		@Override
		public void doSomethingWithResult(BasicResult result)
		{
			contactsActionResult = (ContactsActionResult) result;
			setSearchResultList(contactsActionResult.getPeopleContactsList());
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			SearchPeopleByNoAdpater adapter = (SearchPeopleByNoAdpater) parent.getAdapter();
			PeopleContacts peoplecontact = (PeopleContacts) adapter.getList().get(position);
			UserInfoFragment fragment = new UserInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			// isAdd is true when yn is below 1. For example, yn 0 gives true and yn 1 gives false.
			bundle.putBoolean("isAdd", peoplecontact.getYn() < 1);
			bundle.putSerializable("peopleInfo", (Serializable) adapter.getList().get(position));
			fragment.setArguments(bundle);
			skip(fragment, true);
		}
	};

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				String str = search_edt.getText().toString();
				// In every mode an empty query shows a warning instead of searching. Unlike
				// ContactsFragment, clearing the text does not bring back the full list.
				if (str == null || "".equals(str))
				{
					T.showShort(getActivity(), R.string.contact_search_username_isnull);
				}
				else
				{
					switch (SEARCH_TYPE)
					{
					case SEARCH_USERNAME:
						getSearchResultList(str);
						break;
					case SEARCH_PARENT:
						setSearchResultList(getSearchListForParentNameOrStuName(str));
						break;
					case SEARCH_CLASSMATE:
						setSearchResultList(getSearchListForName(str));
						break;
					case SEARCH_TEACHER:
						setSearchResultList(getSearchListForNameOrClasses(str));
						break;
					}
				}
			}
			return false;
		}
	};

	private List<PeopleContacts> getSearchListForParentNameOrStuName(String name)
	{
		// 獲取要顯示的集合
		List<PeopleContacts> peoples = new ArrayList<PeopleContacts>();
		for (PeopleContacts people : contactsActionResult.getPeopleContactsList())
		{
			// A parent matches on either their own name or the student name. For example, "Wang"
			// matches a parent named "Wang Li" and also a parent whose student's name contains
			// "Wang".
			if (people.getName().contains(name) || people.getStuName().contains(name))
			{
				peoples.add(people);
			}
		}

		return peoples;
	}

	private List<PeopleContacts> getSearchListForName(String name)
	{
		// 獲取要顯示的集合
		List<PeopleContacts> peoples = new ArrayList<PeopleContacts>();
		for (PeopleContacts people : contactsActionResult.getPeopleContactsList())
		{
			if (people.getName().contains(name))
			{
				peoples.add(people);
			}
		}

		return peoples;
	}

	private List<PeopleContacts> getSearchListForNameOrClasses(String name)
	{
		List<PeopleContacts> peoples = new ArrayList<PeopleContacts>();
		for (PeopleContacts people : contactsActionResult.getPeopleContactsList())
		{
			// The two name parts are joined with no separator. For example, "A" and "B" give "AB",
			// so the query "AB" matches but "A B" does not.
			if (people.getName().contains(name) || (people.getFirstName() + people.getSecondName()).contains(name))
			{
				peoples.add(people);
			}
		}

		return peoples;
	}

	private SearchPeopleByNoAdpater.OperateClick operateClick = new SearchPeopleByNoAdpater.OperateClick()
	{
		@Override
		public void onClick(String info, View v)
		{
			// info must have at least three comma-separated parts. The first is the flag, where 1
			// means the server call removes the contact; the second is sent to the server; the
			// third is the row index. For example, "1,x,3" removes with "x" and later updates row
			// 3. Parts that are not integers make Integer.valueOf throw.
			String[] strings = info.split(",");
			isFirend = Integer.valueOf(strings[0]);
			position = Integer.valueOf(strings[2]);
			itemView = v;
			new ContactsTask(getActivity()).execute(strings[1]);
		}
	};

	private class ContactsTask extends BasicAsyncTask<String, ContactsUpdateActionResult>
	{

		public ContactsTask(Activity activity)
		{
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params)
		{
			// When isFirend is 1 the contact is deleted; any other value adds it.
			return isFirend == 1 ? new ConnectionDaoImpl().delContactsPeople(params[0]) : new ConnectionDaoImpl().addContactsPeople(params[0]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result)
		{
			// The row changes only when the code is 1. yn becomes 0 after a delete and 1 after an
			// add, and notifyDataSetChanged redraws the list. The result message is passed on
			// whatever the code.
			if (result.getTestbean().getResult().getCode() == 1)
			{
				if (isFirend == 1)
				{
					((PeopleContacts) searchPeopleByNoAdpater.getList().get(position)).setYn(0);
					searchPeopleByNoAdpater.notifyDataSetChanged();
				}
				else
				{
					((PeopleContacts) searchPeopleByNoAdpater.getList().get(position)).setYn(1);
					searchPeopleByNoAdpater.notifyDataSetChanged();
				}
			}
			T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
		}

	}

}
