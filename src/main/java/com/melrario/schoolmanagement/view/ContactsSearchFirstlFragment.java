/*
 * First step of a parent, classmate or teacher search. It lists the grades, and when one is picked
 * it opens ContactsSearchSecondFragment with the same search type and that grade's id. The
 * "search_type" argument picks the navigation style and is passed on to the next step.
 * ContactsSearchDetailTask fetches the grade list once and keeps it in generalListActionResult, so
 * later onStart calls on the same instance reuse it without another server call.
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
import com.melrario.schoolmanagement.adapter.GradeListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.GeneralListActionResult;
import com.melrario.schoolmanagement.bean.Grade;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

public class ContactsSearchFirstlFragment extends CustomFragment
{
    private ListView condition_list;

    private GeneralListActionResult generalListActionResult;
    /**
     * Set from the arguments in judgmentType and forwarded unchanged to the next step.
     */
    private  int SEARCH_TYPE;

    /**
     * These are the "search_type" values handled here. Because the switch has no default, any
     * other value leaves the navigation style as it was.
     */
    private final int SEARCH_PARENT = 2;
    private final int SEARCH_CLASSMATE = 3;
    private final int SEARCH_TEACHER = 4;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contacts_search_detail, container, false);
    }


    /**
     * judgmentType runs before init and reads arguments only. The grade list is requested only
     * when no earlier result is held.
     */
    @Override
    public void onStart() {
        super.onStart();
        judgmentType();
        init();
        if (generalListActionResult != null){
            setGradeList();
        }else {
            getGradeList();
        }


    }

    private void getGradeList() {
        new ContactsSearchDetailTask(getActivity()).execute();
    }

    private void setGradeList() {
        // If the list is null or empty, the method returns before any adapter is attached, so the
        // ListView shows nothing new.
        if (generalListActionResult.getGradeList()==null || generalListActionResult.getGradeList().size()<1)
            return;
        GradeListAdapter gradeListAdapter = new GradeListAdapter(getActivity());
        condition_list.setAdapter(gradeListAdapter);
        gradeListAdapter.setList(generalListActionResult.getGradeList());

    }

    private void init()
    {
        condition_list = (ListView) getView().findViewById(R.id.listview);
        condition_list.setOnItemClickListener(itemClickListener);
    }

    /**
     * The String parameter type is unused, since execute() is called with no arguments.
     */
    private class ContactsSearchDetailTask extends BasicAsyncTask<String,GeneralListActionResult>
    {
        public ContactsSearchDetailTask(Activity activity) {
            super(activity);
        }

        @Override
        public BasicResult doInBackground(String... params) {
           return new ConnectionDaoImpl().getGradeList();
        }

        @Override
        public void doSomethingWithResult(BasicResult result) {
            generalListActionResult = (GeneralListActionResult)result;
            setGradeList();
            T.showShort(getActivity(),result.getTestbean().getResult().getMessage());
        }
    }

    private void judgmentType() {
        Bundle bundle = getArguments();
        // The caller must supply arguments that contain "search_type". A missing key reads as 0,
        // which matches none of the cases.
        SEARCH_TYPE = bundle.getInt("search_type");
        switch (SEARCH_TYPE)
        {
            case SEARCH_PARENT:
                changeNavStyle(18);
                break;
            case SEARCH_CLASSMATE:
                changeNavStyle(19);
                break;
            case SEARCH_TEACHER:
                changeNavStyle(20);
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactsSearchSecondFragment fragment = new ContactsSearchSecondFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("search_type",SEARCH_TYPE);
            // position indexes generalListActionResult's grade list directly. This is correct
            // because setGradeList hands that same list to the adapter, so rows and indices line
            // up. The value sent as "gradeId" comes from Grade.getGrade().
            bundle.putString("gradeId",((Grade) generalListActionResult.getGradeList().get(position)).getGrade());
            fragment.setArguments(bundle);
            skip(fragment);
        }
    };


}
