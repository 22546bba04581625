/*
 * Shows the homework list in a grid and lets the user narrow it locally without another server
 * call. onStart wires the views by user type, then HomeworkTask loads the list into
 * homeWorkActionResult, which every getQueryFor* filter scans. The class and date popups store
 * their picks in classesQuery and dateQuery so each can be combined with the other. Students and
 * parents instead get one date popup on the navigation title plus a reload button; other users get
 * the class/date buttons, long-press delete through HomeworkDelTask and an add button. Popups are
 * built lazily once and dropped on back-stack change or reload, so the next open rebuilds them
 * from current data.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ClassesQueryAdapter;
import com.melrario.schoolmanagement.adapter.HomeWorkListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.HomeWorkActionResult;
import com.melrario.schoolmanagement.bean.Homework;
import com.melrario.schoolmanagement.bean.Teach;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.main.NavigationFragment;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeworkFragment extends CustomFragment {

    private GridView gridView;
    private PopupWindow classpopwindow;
    private Button classrbtn;
    private Button date_rbtn;
    /**
     * Current class filter: null before any pick or after a reload, empty after the blank row was
     * picked; in both cases the date popup filters by date alone.
     */
    private String classesQuery;
    /**
     * Current date filter for the teacher date popup, with the same null and empty meanings as
     * classesQuery.
     */
    private String dateQuery;
    private ClassesQueryAdapter classAdapter;
    private ClassesQueryAdapter dateAdpater;
    /**
     * Adapter of the title popup used by students and parents, kept apart from dateAdpater, which
     * belongs to the button popup.
     */
    private ClassesQueryAdapter dateAdapter2;
    private PopupWindow datepopwindow;
    private ListView sortLstv;
    private PopupWindow sortpopwindow;
    private View query_radiogroup;
    /**
     * Last result from the server, null until the first HomeworkTask finishes; each filter reads
     * its list, so filtering never touches the network.
     */
    private HomeWorkActionResult homeWorkActionResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homework, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The navigation style is set first because initView may then change the title text,
        // drawable and listeners for students and parents.
        changeNavStyle(11);
        setBackStackListner(backStackChange);
        // Views must be found before the load starts, since the task's result handler writes to
        // classrbtn, date_rbtn and gridView.
        initView();
        // onStart runs each time the fragment becomes visible again, so the list is fetched anew
        // and any filter is reset on every return.
        getHomeworkListData();

    }

    private void getHomeworkListData() {
        new HomeworkTask(getActivity()).execute();

    }

    /**
     * A new adapter is made for each call, so the grid always shows exactly the given list,
     * whether full or filtered.
     */
    private void setHomeworkListData(List<Homework> list) {
        HomeWorkListAdapter adapter = new HomeWorkListAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.setList(list);
    }

    private void initView() {
        View mainView = getView();
        gridView = (GridView) mainView.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(itemClickListenr);

        classrbtn = (Button) mainView.findViewById(R.id.class_rbtn);
        date_rbtn = (Button) mainView.findViewById(R.id.date_rbtn);
        classrbtn.setOnClickListener(clickListener);
        date_rbtn.setOnClickListener(clickListener);
        query_radiogroup = mainView.findViewById(R.id.query_radiogroup);
        // Branches on the static user type: students and parents may only browse by date, everyone
        // else may also filter by class, delete and add.
        if (UserInfo.people.getType() == UserInfo.STUDENT || UserInfo.people.getType() == UserInfo.PARENT) {
            query_radiogroup.setVisibility(View.GONE);
            getNavigationTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_selector, 0);
            getNavigationTextView().setGravity(Gravity.CENTER_VERTICAL);
            getNavigationTextView().setOnClickListener(clickListener);
            changeTitleText("\u4e0a\u4ea4\u65e5\u671f");
            setBackStackListner(backStackChange);
            setRightBtn1Listener(rightBtn1Listener);
        } else {
            query_radiogroup.setVisibility(View.VISIBLE);
            // Long-press delete is wired only in this branch, so students and parents cannot reach
            // HomeworkDelTask.
            gridView.setOnItemLongClickListener(itemLongClickListener);
            setAddItemListener(addItemListener);
        }

    }

    /**
     * The null check is needed because popups are created only on first open and are nulled again
     * by backStackChange.
     */
    private void closePopWindow(PopupWindow ppwindow) {
        if (ppwindow != null && ppwindow.isShowing()) {
            ppwindow.dismiss();
        }
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view,
                final int position, long id) {
            // The homework is looked up only when the user confirms, from the grid's current
            // adapter, so position indexes the list as shown, which may be a filtered subset.
            CustomDialog dialog = CustomDialog.newInstance(R.string.dialog_title, R.string.dialog_message_delete);
            dialog.setOnPositiveClick(new CustomDialog.PositiveListener() {

                @Override
                public void onClick() {
                    HomeWorkListAdapter adapter = (HomeWorkListAdapter) parent.getAdapter();
                    new HomeworkDelTask(getActivity()).execute(String.valueOf(((Homework) adapter.getList().get(position)).getHomeworkId()));
                }
            });
            dialog.show(getFragmentManager(), "dialog");
            return true;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
            case R.id.class_rbtn:
                // The button's selected state doubles as the popup's open flag: selected means
                // open, so a second tap closes it.
                boolean isClicked = classrbtn.isSelected();
                if (isClicked) {
                    closePopWindow(classpopwindow);
                } else {
                    showClassPopwindow(classrbtn, R.layout.classes_popwindow_layout);// 第二个参数是R.layout.*里的资源
                }
                // Opening or closing the class popup always closes the date popup, so at most one
                // of the two is shown.
                closePopWindow(datepopwindow);
                classrbtn.setSelected(!isClicked);
                date_rbtn.setSelected(false);
                break;
            case R.id.date_rbtn:
                boolean isDateClicked = date_rbtn.isSelected();
                if (isDateClicked) {
                    closePopWindow(datepopwindow);
                } else {
                    showDatePopwindow(date_rbtn, R.layout.classes_popwindow_layout);// 第二个参数是R.layout.*里的资源
                }
                closePopWindow(classpopwindow);
                classrbtn.setSelected(false);
                date_rbtn.setSelected(!date_rbtn.isSelected());
                break;
            // Only reachable for students and parents, because initView sets this listener on the
            // title view only in that branch.
            case R.id.nav_title_txt:
                boolean isSubjectClicked = v.isSelected();
                if (isSubjectClicked) {
                    closePopWindow(sortpopwindow);
                } else {
                    showSubjectPpwindow(getNavigationTextView(), R.layout.sort_popwindow_layout);
                }
                v.setSelected(!isSubjectClicked);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Dismisses and forgets all three popups so the next open inflates them again; HomeworkTask
     * also calls this after a reload to rebuild the date lists.
     */
    private MainActivity.BackStackChange backStackChange = new MainActivity.BackStackChange() {

        @Override
        public void onViewChange() {
            closePopWindow(classpopwindow);
            closePopWindow(datepopwindow);
            closePopWindow(sortpopwindow);
            classpopwindow = null;
            datepopwindow = null;
            sortpopwindow = null;

        }
    };

    // 显示班级的PopWindow
    private void showClassPopwindow(View view, int resourceId) {
        // Built only on the first open; later opens reuse the same list until backStackChange
        // clears it.
        if (classpopwindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(resourceId, null);
            ListView clslsv = (ListView) popView.findViewById(R.id.class_lv);
            clslsv.setFocusable(false);
            clslsv.setFocusableInTouchMode(true);
            // Row 0 is a blank entry that stands for the unfiltered choice; the click handler
            // treats position 0 specially.
            List<String> classlist = new ArrayList<String>();
            classlist.add("");
            Set<String> set = new HashSet<String>();
            // Class names come from the static teaching list, joined the same way
            // getQueryForClasses joins a homework's names, so a picked row matches its own
            // homework.
            if (UserInfo.teach != null && UserInfo.teach.size() > 0) {
                for (Teach teach : UserInfo.teach) {
                    classlist.add(teach.getFirstName() + teach.getSecondName());
                }
                // Removes later duplicates in place and keeps the first occurrence's order. E.g.
                // ["", "A1", "B2", "A1"]: with i=1 the match at j=3 is removed, j is stepped back
                // and len drops to 3, leaving ["", "A1", "B2"].
                int len = classlist.size();
                for (int i = 0; i < len - 1; i++) {
                    String temp = classlist.get(i);
                    for (int j = i + 1; j < len; j++) {
                        if (temp.equals(classlist.get(j))) {
                            classlist.remove(j);
                            j--;
                            len--;
                        }
                    }
                }
            }
            classAdapter = new ClassesQueryAdapter(getActivity(), R.layout.single_lstv_item, classlist);
            // The count is at least 1 because of the blank row, so the adapter always gets the
            // fixed label for its selected text.
            if (classAdapter.getCount() > 0) {
                classAdapter.setSelectedtext("\u5168\u90e8");
            }
            clslsv.setAdapter(classAdapter);
            // 设置宽和高
            classpopwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            classAdapter.setOnItemClickListener(new ClassesQueryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    String classes = classAdapter.getItem(position);
                    // Picking row 0 shows the fixed label and stores an empty filter; the blank
                    // row's text passes every contains() check, so only the date filter still
                    // applies.
                    if (position == 0) {
                        classrbtn.setText("\u5168\u90e8");
                        classesQuery = "";
                    } else {
                        classrbtn.setText(classes);
                        classesQuery = classes;
                    }

                    if (dateQuery == null || dateQuery.equals("")) {
                        setHomeworkListData(getQueryForClasses(classes));
                    } else {
                        // With both filters set, the list is narrowed by date first, then the
                        // class filter is applied to that subset.
                        setHomeworkListData(getQueryForClasses(getQueryForDate(dateQuery), classes));
                    }

                    classrbtn.setSelected(false);
                    closePopWindow(classpopwindow);

                }
            });
        }
        // update() then showAsDropDown shifts the popup 10 pixels right of the button's left edge.
        classpopwindow.update();
        classpopwindow.showAsDropDown(view, 10, 0);
    }

    /**
     * Dates come from the last loaded result. If this is opened before the first load finishes,
     * only the blank row is shown until the load or a back-stack change rebuilds it.
     */
    private void showDatePopwindow(View view, int resourceId) {
        // 获取自定义布局文件的视图
        if (datepopwindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(resourceId, null);
            ListView clslsv = (ListView) popView.findViewById(R.id.class_lv);
            clslsv.setFocusable(false);
            clslsv.setFocusableInTouchMode(true);
            // Dates come from the loaded homework in list order and are deduplicated with the same
            // in-place loop as the class list, keeping the first occurrence's position.
            List<String> classlist = new ArrayList<String>();
            classlist.add("");
            Set<String> set = new HashSet<String>();
            if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null && homeWorkActionResult.getHomeList().size() > 0) {
                for (Homework homework : homeWorkActionResult.getHomeList()) {
                    classlist.add(homework.getPubDate());
                }
                int len = classlist.size();
                for (int i = 0; i < len - 1; i++) {
                    String temp = classlist.get(i);
                    for (int j = i + 1; j < len; j++) {
                        if (temp.equals(classlist.get(j))) {
                            classlist.remove(j);
                            j--;
                            len--;
                        }
                    }
                }
            }
            dateAdpater = new ClassesQueryAdapter(getActivity(), R.layout.single_lstv_item, classlist);
            if (dateAdpater.getCount() > 0) {
                dateAdpater.setSelectedtext("\u5168\u90e8");
            }
            clslsv.setAdapter(dateAdpater);
            // 设置宽和高
            datepopwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateAdpater.setOnItemClickListener(new ClassesQueryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    String pubDate = dateAdpater.getItem(position);
                    // Mirrors the class handler: row 0 clears dateQuery, any other row stores the
                    // picked date.
                    if (position == 0) {
                        date_rbtn.setText("\u5168\u90e8");
                        dateQuery = "";
                    } else {
                        date_rbtn.setText(pubDate);
                        dateQuery = pubDate;
                    }
                    // Uses the stored class filter, if one is set, so picking a date keeps the
                    // class choice in effect.
                    if (classesQuery == null || classesQuery.equals("")) {
                        setHomeworkListData(getQueryForDate(pubDate));
                    } else {
                        setHomeworkListData(getQueryForDate(getQueryForClasses(classesQuery), pubDate));
                    }

                    date_rbtn.setSelected(false);
                    closePopWindow(datepopwindow);
                }
            });
        }
        datepopwindow.update();
        datepopwindow.showAsDropDown(view, 10, 0);

    }

    // 显示上交日期的PopWindow
    private void showSubjectPpwindow(View view, int resourceId) {
        // Title popup for students and parents; since they have no class buttons, it filters by
        // date alone.
        if (sortpopwindow == null) {
            // 获取自定义布局文件的视图
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(resourceId, null);
            sortLstv = (ListView) popView.findViewById(R.id.sort_lv);
            sortLstv.setFocusable(false);
            sortLstv.setFocusableInTouchMode(true);
            List<String> sortlist = new ArrayList<String>();
            sortlist.add("");
            // Unlike the other two popups, dates here are deduplicated through a HashSet, so after
            // the blank row they appear in hash order, not list order.
            if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null && homeWorkActionResult.getHomeList().size() > 0) {
                Set<String> set = new HashSet<String>();
                for (Homework homework : homeWorkActionResult.getHomeList()) {
                    set.add(homework.getPubDate());
                }
                for (String string : set) {
                    sortlist.add(string);
                }
            }

            dateAdapter2 = new ClassesQueryAdapter(getActivity(), R.layout.single_lstv_item, sortlist);
            if (dateAdapter2.getCount() > 0) {
                dateAdapter2.setSelectedtext("\u5168\u90e8");
            }
            sortLstv.setAdapter(dateAdapter2);
            // 设置宽和高
            sortpopwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateAdapter2.setOnItemClickListener(new ClassesQueryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    String date = dateAdapter2.getItem(position);
                    if (position == 0) {
                        // The title text shows the picked date, or the fixed label for row 0.
                        getNavigationTextView().setText("\u5168\u90e8");
                    } else {
                        getNavigationTextView().setText(date);
                    }
                    // No class filter applies here; the blank row's text matches every date, so
                    // row 0 shows the whole list.
                    setHomeworkListData(getQueryForDate(date));

                    getNavigationTextView().setSelected(false);
                    closePopWindow(sortpopwindow);
                }
            });

        }
        sortpopwindow.update();
        // Shown directly under the title, lifted 10 pixels, with no horizontal shift.
        sortpopwindow.showAsDropDown(view, 0, -10);
    }

    /**
     * Matches by substring of first name plus second name, not equality, so a filter "A1" also
     * keeps homework whose joined name is "A12". Returns an empty list before the first load.
     */
    private List<Homework> getQueryForClasses(String classes) {
        List<Homework> list = new ArrayList<Homework>();
        if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null) {
            for (Homework homework : homeWorkActionResult.getHomeList()) {
                if ((homework.getFirstName() + homework.getSecondName()).contains(classes)) {
                    list.add(homework);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Same match as the one-argument form but applied to the given list d; still returns an empty
     * list while no result is loaded, whatever d holds.
     */
    private List<Homework> getQueryForClasses(List<Homework> d, String classes) {
        List<Homework> list = new ArrayList<Homework>();
        if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null) {
            for (Homework homework : d) {
                if ((homework.getFirstName() + homework.getSecondName()).contains(classes)) {
                    list.add(homework);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Substring match on the publish date against the whole loaded list; empty before the first
     * load.
     */
    private List<Homework> getQueryForDate(String date) {
        List<Homework> list = new ArrayList<Homework>();
        if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null) {
            for (Homework homework : homeWorkActionResult.getHomeList()) {
                if (homework.getPubDate().contains(date)) {
                    list.add(homework);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Narrows an already filtered list d by date, guarded on the loaded result the same way as the
     * other overload.
     */
    private List<Homework> getQueryForDate(List<Homework> d, String date) {
        List<Homework> list = new ArrayList<Homework>();
        if (homeWorkActionResult != null && homeWorkActionResult.getHomeList() != null) {
            for (Homework homework : d) {
                if (homework.getPubDate().contains(date)) {
                    list.add(homework);
                }
            }
            return list;
        } else {
            return list;
        }
    }

    private AdapterView.OnItemClickListener itemClickListenr = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Read from the grid's current adapter, so the opened item is the one shown at that
            // position in the filtered view.
            Homework homework = (Homework) parent.getAdapter().getItem(position);
            SimpleShowFragment homeworkFragment = new SimpleShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("homework", homework);
            // The homework and a show type of 2 are handed to the detail fragment through its
            // arguments bundle.
            bundle.putSerializable("show_type", 2);
            homeworkFragment.setArguments(bundle);
            skip(homeworkFragment);
        }
    };
    private NavigationFragment.RightBtn1Listener rightBtn1Listener = new NavigationFragment.RightBtn1Listener() {

        @Override
        public void onClick() {
            // Reloads from the server; the new list is shown whole, so the title shows no date.
            changeTitleText("\u4e0a\u4ea4\u65e5\u671f");
            getHomeworkListData();

        }
    };
    private NavigationFragment.AddItemListener addItemListener = new NavigationFragment.AddItemListener() {

        @Override
        public void onClick() {
            HomeworkAddFragment addFragment = new HomeworkAddFragment();
            Bundle bundle = new Bundle();
            // Opens the add screen with operate_type 1 in its arguments.
            bundle.putInt("operate_type", 1);
            addFragment.setArguments(bundle);
            skip(addFragment);
        }
    };

    private class HomeworkTask extends BasicAsyncTask<Void, HomeWorkActionResult> {

        public HomeworkTask(Activity activity) {
            super(activity);
        }

        @Override
        public BasicResult doInBackground(Void... params) {
            // A new ConnectionDaoImpl is made for each request; no connection state is kept
            // between loads.
            return new ConnectionDaoImpl().getHomeworkList();
        }

        @Override
        public void doSomethingWithResult(BasicResult result) {
            // Replaces the cached result that all local filters read from, then shows the full
            // list, not the filtered view: the filters start over and the popups are rebuilt.
            homeWorkActionResult = (HomeWorkActionResult) result;
            // Filters are reset to null, matching the full list shown below, and the buttons go
            // back to their prompt texts.
            classesQuery = null;
            dateQuery = null;
            classrbtn.setText(R.string.homework_class_select);
            date_rbtn.setText(R.string.homework_date_select);
            // Reuses the back-stack handler to dismiss and drop the popups, so their date and
            // class lists are rebuilt from the new result.
            backStackChange.onViewChange();
            setHomeworkListData(homeWorkActionResult.getHomeList());
            // Shows the message carried in the server response after every load.
            T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
        }
    }

    private class HomeworkDelTask extends BasicAsyncTask<String, HomeWorkActionResult> {

        public HomeworkDelTask(Activity activity) {
            super(activity);
        }

        @Override
        public BasicResult doInBackground(String... params) {
            // params[0] is the homework id, passed as a string from the long-press handler.
            return new ConnectionDaoImpl().deleteHomework(params[0]);
        }

        @Override
        public void doSomethingWithResult(BasicResult result) {
            T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
            // Reloads after any delete result, which also clears both filters and shows the full
            // list again.
            getHomeworkListData();
        }
    }
}
