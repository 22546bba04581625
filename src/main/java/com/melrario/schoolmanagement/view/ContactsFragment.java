/*
 * Shows the user's contacts, fetched from the server on each start, and lets the user filter them
 * by name, open a contact's profile, start a chat, or go to the add-contact screen. onStart binds
 * the views and registers the navigation add handler, then launches ContactsTask. The task stores
 * its result in contactsActionResult and passes the list to setContactsList, which builds a fresh
 * adapter. The search listener filters that stored list locally and never calls the server again,
 * so a filter only covers what the last load returned. Row taps pass the chosen PeopleContacts to
 * the next fragment under "peopleInfo".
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
import com.melrario.schoolmanagement.adapter.ContactsListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.ContactsActionResult;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends CustomFragment
{

    private EditText search_edt;

    private ListView contacts_list;

    private ContactsListAdapter adapter;

    /**
     * Holds the full list from the last load and stays null until ContactsTask finishes. Search
     * filters read from it rather than from the adapter, so each filter starts from the complete
     * list and not from a previously filtered one.
     */
    private ContactsActionResult contactsActionResult;



    /**
     * Handles the send button on a row by opening the chat screen for that row's contact. It reads
     * the adapter field, which setContactsList replaces on every load and every search, so
     * list_position refers to whichever list is on screen at that moment.
     */
    private ContactsListAdapter.SendClick click = new ContactsListAdapter.SendClick()
    {
        @Override
        public void onClick(int list_position, View view)
        {
            PeopleContacts contacts = (PeopleContacts) adapter.getList().get(list_position);
            ChatUIFragment chatUIFragment = ChatUIFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("peopleInfo", contacts);
            chatUIFragment.setArguments(bundle);
            skip(chatUIFragment,true);
        }
    };


    private NavigationFragment.AddItemListener addItemListener = new NavigationFragment.AddItemListener()
    {
        @Override
        public void onClick()
        {
            skip(new ContactsAddFragment());
        }
    };


    /**
     * Handles a row tap by opening the contact's profile. The adapter is taken from the parent
     * view, so the position always indexes the same list the tapped row was drawn from.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {

            ContactsListAdapter adapter = (ContactsListAdapter) parent.getAdapter();
            UserInfoFragment fragment = new UserInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            bundle.putSerializable("peopleInfo", (Serializable) adapter.getList().get(position));
            fragment.setArguments(bundle);
            skip(fragment,true);
        }
    };


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.contacts, container, false);
    }


    /**
     * init has to run first because getView() only returns the inflated layout after onCreateView,
     * and setContactsList later needs contacts_list to be bound. The list reloads from the server
     * every time the fragment starts again.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        init();
        changeNavStyle(2);
        setAddItemListener(addItemListener);
        getContactsList();
    }

    private void getContactsList()
    {
        new ContactsTask(getActivity()).execute();
     }

    /**
     * Each call makes a new adapter instead of updating the old one. This means the send-click
     * field always reads the list that is currently shown, whether that is the full list or a
     * filtered one.
     */
    private void setContactsList(List<PeopleContacts> peopleList)
    {
        adapter = new ContactsListAdapter(getActivity());
        contacts_list.setAdapter(adapter);
        adapter.setList(peopleList);
        adapter.setSendClickListener(click);
    }

    private void init()
    {
    	View v = getView();
        search_edt = (EditText) v.findViewById(R.id.search_edt);
        search_edt.setOnEditorActionListener(actionListener);
        contacts_list = (ListView) v.findViewById(R.id.contacts_list);
        contacts_list.setOnItemClickListener(itemClickListener);
    }
    
    
    /**
     * The task takes no input. doSomethingWithResult casts the result to ContactsActionResult, so
     * getContactsList must return that type.
     */
    class ContactsTask extends BasicAsyncTask<Void, ContactsActionResult>
    {
        public ContactsTask(Activity activity)
        {
            super(activity);
        }

        @Override
        public BasicResult doInBackground(Void... params)
        {
            return new ConnectionDaoImpl().getContactsList();
        }

        @Override
        public void doSomethingWithResult(BasicResult result)
        {
            contactsActionResult = (ContactsActionResult) result;
            setContactsList(contactsActionResult.getPeopleContactsList());
            T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
        }

    }



	/**
	 * Only the search action is handled. Returning false leaves the editor's default handling in
	 * place. Both branches need ContactsTask to have filled contactsActionResult, so a search
	 * before the list has loaded, or after the load failed, does nothing.
	 */
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener()
	{
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			
	        if (actionId ==   EditorInfo.IME_ACTION_SEARCH && contactsActionResult != null) 
	        {  
	           String name = search_edt.getText().toString();
	           // Submitting empty text restores the complete stored list, which clears any earlier
	           // filter.
	           if(name==null||"".equals(name))
	           {
	        	  setContactsList(contactsActionResult.getPeopleContactsList());
	           }
	           else
	           {
	          	  setContactsList(getSearchList(name));
	           }
	        } 
			return false;
		}
	};

	/**
	 * 用戶輸完名字後，篩選出名字包含該字串的聯繫人
	 */
	private List<PeopleContacts> getSearchList(String name)
	{
		//獲取要顯示的集合
		List<PeopleContacts> peoples = new ArrayList<PeopleContacts>();
		// Matching uses String.contains, so it is a case-sensitive substring test and the original
		// order is kept. For example, "Li" matches "Lily" and "Ali" but not "lily", and a query
		// with no match gives an empty list.
		for (PeopleContacts people : contactsActionResult.getPeopleContactsList()) {
			if(people.getName().contains(name))
			{
				peoples.add(people);
			}
		}
		
		return peoples;
	}

}
