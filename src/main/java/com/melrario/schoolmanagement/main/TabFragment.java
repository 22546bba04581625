/*
 * Hosts the five bottom tabs: education, memo, contacts, information and settings. Each tab button
 * click swaps the centre view to the matching fragment in the fragments array, where the index
 * order is the tab order used throughout the class. The array is created on the first onStart, and
 * education is shown first. The class also keeps an unread message badge, which setReadMessage
 * lowers as messages are read.
 */
package com.melrario.schoolmanagement.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.view.ContactsFragment;
import com.melrario.schoolmanagement.view.EducationFragment;
import com.melrario.schoolmanagement.view.InformationFragment;
import com.melrario.schoolmanagement.view.MemoFragment;
import com.melrario.schoolmanagement.view.SettingFragment;

public class TabFragment extends CustomFragment implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private RadioButton memoRB, eduRB, messageRB, setRB, contactRB;
    private RadioGroup tab;
    /**
     * Index order: 0 education, 1 memo, 2 contacts, 3 information, 4 settings. show, checkRB and
     * checkedMessageFragment all rely on this order.
     */
    private CustomFragment[] fragments;
    private String tag = "TabFragment";
    private int TAB_NUM = 5;
    public TextView mCountTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab, container, false);
        messageRB = (RadioButton) v.findViewById(R.id.radio_information);
        eduRB = (RadioButton) v.findViewById(R.id.radio_education);
        setRB = (RadioButton) v.findViewById(R.id.radio_setting);
        memoRB = (RadioButton) v.findViewById(R.id.radio_memo);
        contactRB = (RadioButton) v.findViewById(R.id.radio_contacts);
        messageRB.setOnClickListener(this);
        eduRB.setOnClickListener(this);
        setRB.setOnClickListener(this);
        memoRB.setOnClickListener(this);
        contactRB.setOnClickListener(this);
        // Unread message badge. setReadMessage parses its text as an integer.
        mCountTv = (TextView) v.findViewById(R.id.message_count_tv);
        mCountTv.setText(String.valueOf("33"));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        // init runs on the first start only, so education is selected when the activity is
        // created, and coming back from the background keeps the screen and what was typed in it.
        // Only the information fragment comes from getInstance.
        super.onStart();
        if (fragments == null) {
            init();
            replace(fragments[0]);
        }
    }

    private void init() {
        View v = getView();
        fragmentManager = getFragmentManager();
        tab = (RadioGroup) v.findViewById(R.id.tab_menu);
        // Checking education here keeps the radio group in step with fragments[0], which onStart
        // shows right after init.
        tab.check(R.id.radio_education);

        fragments = new CustomFragment[] { new EducationFragment(), new MemoFragment(), new ContactsFragment(),
                InformationFragment.getInstance(), new SettingFragment() };
    }

    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_education:
                    replace(fragments[0]);
                    break;
                case R.id.radio_memo:
                    replace(fragments[1]);
                    break;
                case R.id.radio_contacts:
                    replace(fragments[2]);
                    break;
                case R.id.radio_information:
                    replace(fragments[3]);
                    show(3);
                    break;
                case R.id.radio_setting:
                    replace(fragments[4]);
                    break;
            }

        }
    };

    /**
     * Builds a single transaction that shows fragments[index], hides every other fragment, and
     * restyles the navigation bar for that index. The transaction is committed once.
     */
    private void show(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[index]);
                changeNavStyle(index);
            } else
                ft.hide(fragments[i]);

        }
        ft.commit();
    }

    /**
     * Adds every fragment to R.id.centerView in one transaction.
     */
    private void add(Fragment[] fragments) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            ft.add(R.id.centerView, f);
        }
        ft.commit();
    }

    /**
     * Selects the information tab, but replaces the content only if that fragment is not already
     * visible, so an open message screen is not rebuilt.
     */
    public void checkedMessageFragment() {
        tab.check(R.id.radio_information);
        if (!fragments[3].isVisible()) {
            replace(fragments[3]);
        }
    }

    public InformationFragment getMyMessageFgmt() {

        // Falls back to the singleton when the slot is empty. fragments[3] is itself set from
        // getInstance in init.
        return fragments[3] == null ? InformationFragment.getInstance() : (InformationFragment) fragments[3];
    }

    /**
     * Expects at least five values in the order education, memo, contacts, information, settings.
     * This is the array order, not the order in which the fields are declared.
     */
    private void checkRB(boolean... checkArray) {
        eduRB.setChecked(checkArray[0]);
        memoRB.setChecked(checkArray[1]);
        contactRB.setChecked(checkArray[2]);
        messageRB.setChecked(checkArray[3]);
        setRB.setChecked(checkArray[4]);
    }

    /**
     * The other buttons are unchecked before the chosen one is checked. Index values match the
     * fragments array, and any value outside 0 to 4 changes nothing.
     */
    private void checkRB(int checkedIndex) {

        switch (checkedIndex) {
            case 0:
                memoRB.setChecked(false);
                contactRB.setChecked(false);
                messageRB.setChecked(false);
                setRB.setChecked(false);
                eduRB.setChecked(true);
                break;
            case 1:
                eduRB.setChecked(false);
                contactRB.setChecked(false);
                messageRB.setChecked(false);
                setRB.setChecked(false);
                memoRB.setChecked(true);
                break;
            case 2:
                eduRB.setChecked(false);
                memoRB.setChecked(false);
                messageRB.setChecked(false);
                setRB.setChecked(false);
                contactRB.setChecked(true);
                break;
            case 3:
                eduRB.setChecked(false);
                memoRB.setChecked(false);
                contactRB.setChecked(false);
                setRB.setChecked(false);
                messageRB.setChecked(true);
                break;
            case 4:
                eduRB.setChecked(false);
                memoRB.setChecked(false);
                contactRB.setChecked(false);
                messageRB.setChecked(false);
                setRB.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_education:
                replace(fragments[0]);
                break;
            case R.id.radio_memo:
                replace(fragments[1]);
                break;
            case R.id.radio_contacts:
                replace(fragments[2]);
                break;
            case R.id.radio_information:
                replace(fragments[3]);
                break;
            case R.id.radio_setting:
                replace(fragments[4]);
                break;
        }
        // The checked state is set after the swap, so the radio group shows the tab whose fragment
        // is now in place.
        tab.check(v.getId());
    }

    @Override
    public void setReadMessage(int unreadcount) {
        String str0 = mCountTv.getText().toString();
        if (!TextUtils.isEmpty(str0)) {
            int count0 = Integer.parseInt(str0);
            if (count0 <= unreadcount || unreadcount <= 0) {
                mCountTv.setText("0");
                mCountTv.setVisibility(View.GONE);
            } else {

                mCountTv.setText(String.valueOf(count0 - unreadcount));
                mCountTv.setVisibility(View.VISIBLE);
            }
        }
    }

}
