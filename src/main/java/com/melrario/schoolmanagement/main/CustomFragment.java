/*
 * Base class for the screens placed in MainActivity's centerView container, so every subclass must
 * be attached to a MainActivity. It passes title, navigation-bar, back-stack and tab-badge calls
 * on to that activity. onStart resets the navigation bar's listeners, right-hand icon and click
 * handler, so a subclass sets its own after calling super.onStart(). replace swaps the centre
 * screen after clearing the back stack. skip pushes the new screen onto the back stack so Back
 * returns to the current one.
 */
package com.melrario.schoolmanagement.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.view.InformationFragment;

/**
 * 封装的fragment
 */
public class CustomFragment extends Fragment {
	protected MainActivity mainActivity;
	protected SchoolManagementApplication smApp;

	/**
	 * The cast host is cached on the first call; before the fragment is attached this returns
	 * null.
	 */
	protected MainActivity getMainActivity(){
		if(mainActivity == null){
			mainActivity = (MainActivity) getActivity();
		}
		return mainActivity;
	}
	
	protected void changeNavStyle(int index){
		((MainActivity)getActivity()).changeNavigationBar(index);
	}
	
	protected TabFragment getTabFragment(){
		return ((MainActivity)getActivity()).getTabFragment();
	}
	
	protected void changeTitleText(String text){
		((MainActivity)getActivity()).changeTitleText(text);
	}

	protected void setAddItemListener(NavigationFragment.AddItemListener addItemListener) {
		((MainActivity)getActivity()).setAddItemListener(addItemListener);
	}
	
	protected void setRightBtn1Listener(NavigationFragment.RightBtn1Listener btn1Listener) {
		((MainActivity)getActivity()).setRightBtn1Listener(btn1Listener);
	}
	
	protected void setRightBtn2Listener(NavigationFragment.RightBtn2Listener btn2Listener) {
		((MainActivity)getActivity()).setRightBtn2Listener(btn2Listener);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Listeners left by the previous screen would otherwise still fire on this screen's
		// navigation bar.
		setAddItemListener(null);
		setRightBtn1Listener(null);
		setRightBtn2Listener(null);
		getNavigationTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.color.transparent, 0);
		getNavigationTextView().setOnClickListener(null);
	}
	
	public TextView getNavigationTextView(){
		return ((MainActivity)getActivity()).getNavigationTextView();
	}
	
	public void setBackStackListner(MainActivity.BackStackChange backStackChange){
		((MainActivity)getActivity()).setBackStackListner(backStackChange);
	}
	
	/**
	 * 在总界面，不能back
	 */
	protected void replace(CustomFragment fragment){
		FragmentManager fm = getFragmentManager();
		// getFragmentManager() is null while detached, so the activity's manager is used as a
		// fallback; if both are unavailable nothing happens.
		if(fm == null && getActivity()!=null){
			fm = getActivity().getSupportFragmentManager();
		}
		if(fm != null){
			int index = fm.getBackStackEntryCount();
			// popBackStack only queues a pop, so one pop is queued per entry (for example three
			// pops for three entries), and these run ahead of the replace committed below, leaving
			// the new screen with an empty back stack.
			for(int i=0;i<index;i++){
				fm.popBackStack();
			}
			fm.beginTransaction()
					.replace(R.id.centerView, fragment)
			  		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		}
	}
	
	protected void skip(CustomFragment fragment,boolean isHideBot){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.centerView, fragment);
		// Hiding the tab bar is part of the same back-stack transaction, so pressing Back reverses
		// it and shows the tabs again; only the non-hiding path uses the fade.
		if(isHideBot){
			ft.hide(getTabFragment());
		}else {
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
		ft.addToBackStack(null);
		ft.commit();
	}
	
	protected void skip(CustomFragment fragment){
		skip(fragment,false);
	}
	
	protected InformationFragment getMsgInfoFrgament(){
		TabFragment tabfragment = getTabFragment();
		return tabfragment.getMyMessageFgmt();
	}
	
	protected void setMsgCount(int number){
		TabFragment tabfragment = getTabFragment();
		// The badge text is always updated, but the badge stays visible only for positive numbers;
		// for example 0 sets "0" and hides it.
		tabfragment.mCountTv.setText(String.valueOf(number));
		if (number > 0) {
			tabfragment.mCountTv.setVisibility(View.VISIBLE);
		} else {
			tabfragment.mCountTv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Subtracts unreadcount from the number shown in the badge, which must be digits as written by
	 * setMsgCount. For example, badge "5" with unreadcount 2 becomes "3" and stays visible. An
	 * unreadcount of 5, 7 or 0 sets "0" and hides the badge, and empty badge text leaves it
	 * untouched.
	 */
	public void setReadMessage(int unreadcount){
		TabFragment tabfragment = getTabFragment();
		TextView mCountTv = tabfragment.mCountTv;
		String str = mCountTv.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			int count = Integer.parseInt(str);
			if (count > unreadcount && unreadcount > 0) {
				mCountTv.setText(String.valueOf(count - unreadcount));
				mCountTv.setVisibility(View.VISIBLE);
			} else {
				mCountTv.setText(String.valueOf(0));
				mCountTv.setVisibility(View.GONE);
			}
		}
	}
	
}
