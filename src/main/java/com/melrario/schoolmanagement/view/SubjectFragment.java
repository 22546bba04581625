/*
 * Shows a Monday-to-Saturday timetable on a two-page ViewPager, with three day columns per page,
 * and loads the timetable for one class from the server in a background task. onStart picks the
 * class by role: teachers start with the first entry of UserInfo.teach and get a drop-down in the
 * navigation title listing their classes, parents use UserInfo.classes, and any other role uses
 * the user's own class id. Each finished request rebuilds the pager pages and writes course names
 * into the day columns by period number. The drop-down PopupWindow is built once, reused, and
 * closed on back-stack changes through the listener registered in onStart.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ClassesQueryAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Subject;
import com.melrario.schoolmanagement.bean.SyllabusActionResult;
import com.melrario.schoolmanagement.bean.Teach;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用途：课程表界面
 * 页面布局：标题栏＋课程表列表
 * 初始化界面，获取用户信息，设置界面及调用方法
 *
 */
public class SubjectFragment extends CustomFragment {
	
	/**
	 * Created on the first showSubjectPpwindow call and kept afterwards, so later calls only
	 * update and show it again.
	 */
	private PopupWindow sortpopwindow;
	private ViewPager viewPager;
	private ListView sortLstv;
	private ClassesQueryAdapter sortAdapter;
	/** 已经转换好格式的课程表 */
	private SyllabusActionResult syllabusActionResult;
	/**
	 * Pages behind CustomViewPagerAdapter; init and setSubjectList each replace it with a new
	 * two-page list and then set a new adapter.
	 */
	private List<View> views;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.subject, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		init();
		if (UserInfo.people.getType() == UserInfo.CLASSTEACHER || UserInfo.people.getType() == UserInfo.TEACHER) {
			// 学校 ||老师
			changeNavStyle(15);
			//设置右边按钮图片
			getNavigationTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.sort_selector, 0);
			getNavigationTextView().setPadding(17, 0, 0, 0);
			getNavigationTextView().setOnClickListener(clickListener);
			getNavigationTextView().setGravity(Gravity.CENTER_VERTICAL);
			// 设置后台监听
			setBackStackListner(backStackChange);
			//请求数据
			if(UserInfo.teach!=null&&UserInfo.teach.size()>0){
				// The first taught class is loaded by default, and its joined name becomes the
				// navigation title that also opens the class drop-down.
				getSubjectList(String.valueOf(UserInfo.teach.get(0).getClassId()));
				getNavigationTextView().setText(UserInfo.teach.get(0).getFirstName()+ UserInfo.teach.get(0).getSecondName());
			}
		} else if (UserInfo.people.getType() == UserInfo.PARENT) {
			// 家长
			changeNavStyle(28);
			getSubjectList(String.valueOf(UserInfo.classes.getId()));
		} else {
			// 学生
			changeNavStyle(28);
			getSubjectList(String.valueOf((UserInfo.people.getClassId())));
		}
		
	}

	/**
	 * 作用：初始化界面
	 */
	private void init() {
		// Builds labelled but empty day pages so the pager has content before the network result
		// arrives.
		viewPager = (ViewPager) getView().findViewById(R.id.viewpager);

		LayoutInflater lf = getActivity().getLayoutInflater();

		// Each subject_item page holds three day columns; the first page labels them Monday to
		// Wednesday, the second Thursday to Saturday.
		View view1 = lf.inflate(R.layout.subject_item, null);
		TextView day1 = (TextView) view1.findViewById(R.id.day_1);
		TextView day2 = (TextView) view1.findViewById(R.id.day_2);
		TextView day3 = (TextView) view1.findViewById(R.id.day_3);
		day1.setText(R.string.monday);
		day2.setText(R.string.tuesday);
		day3.setText(R.string.wednesday);

		View view2 = lf.inflate(R.layout.subject_item, null);
		TextView day11 = (TextView) view2.findViewById(R.id.day_1);
		TextView day21 = (TextView) view2.findViewById(R.id.day_2);
		TextView day31 = (TextView) view2.findViewById(R.id.day_3);
		day11.setText(R.string.thursday);
		day21.setText(R.string.friday);
		day31.setText(R.string.saturday);
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new CustomViewPagerAdapter());
		viewPager.setCurrentItem(0);
	}

	/**
	 * 作用：获取课程表异步任务
	 *
	 */
	private class SubjectListTask extends
			BasicAsyncTask<String, SyllabusActionResult> {

		public SubjectListTask(Activity activity) {
			super(activity);

		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the class id string passed in by getSubjectList.
			return new ConnectionDaoImpl().getSubjectList(params[0]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// 异步任务返回的结果result 转换为网络请求返回的课程表格式
			syllabusActionResult = (SyllabusActionResult) result;
			// The result is stored before setSubjectList runs, since that method reads the field.
			setSubjectList();
			T.showShort(getActivity(), result.getTestbean().getResult().getMessage());

		}
	}

	private void getSubjectList(String classId) {
		// Each call starts a new task, so several class switches can leave several requests
		// running; each one that finishes redraws the timetable.
		SubjectListTask task = new SubjectListTask(getActivity());
		task.execute(classId);
		}
	
	/**
	 * 作用：设置课程表
	 */
	private void setSubjectList() {

		// Fresh pages are inflated on every result, so course names from a previously loaded class
		// do not remain in the columns.
		LayoutInflater lf = getActivity().getLayoutInflater();

		View view1 = lf.inflate(R.layout.subject_item, null);
		TextView day1 = (TextView) view1.findViewById(R.id.day_1);
		TextView day2 = (TextView) view1.findViewById(R.id.day_2);
		TextView day3 = (TextView) view1.findViewById(R.id.day_3);
		day1.setText(R.string.monday);
		day2.setText(R.string.tuesday);
		day3.setText(R.string.wednesday);

		View view2 = lf.inflate(R.layout.subject_item, null);
		TextView day11 = (TextView) view2.findViewById(R.id.day_1);
		TextView day21 = (TextView) view2.findViewById(R.id.day_2);
		TextView day31 = (TextView) view2.findViewById(R.id.day_3);
		day11.setText(R.string.thursday);
		day21.setText(R.string.friday);
		day31.setText(R.string.saturday);
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new CustomViewPagerAdapter());
		viewPager.setCurrentItem(0);

		// 从SyllabusActionResult中获取所有课程信息syllabusActionResult.getSylList()
		// 每天的课程信息作为List返回
		List<List<Subject>> subjects = syllabusActionResult.getSylList();

		View monday = views.get(0).findViewById(R.id.view1);
		View tuesday = views.get(0).findViewById(R.id.view2);
		View wednesday = views.get(0).findViewById(R.id.view3);
		View thursday = views.get(1).findViewById(R.id.view1);
		View friday = views.get(1).findViewById(R.id.view2);
		View saturday = views.get(1).findViewById(R.id.view3);
		List<View> days = new ArrayList<View>();
		days.add(monday);
		days.add(tuesday);
		days.add(wednesday);
		days.add(thursday);
		days.add(friday);
		days.add(saturday);

		// 从SyllabusActionResult获取的星期只有一到六，周日没有 所以最大只可以到6
		for (int i = 0; i < days.size() && i < subjects.size(); i++) {

			ViewGroup viewGroup = (ViewGroup) days.get(i);
			// 每天的课程由一个List<Subject>来代表,往一天的List中添加Subject对象
			List<Subject> subject = subjects.get(i);

			for (int k = 0; k < subject.size(); k++) {
				// 获取一天课程表的一个Subject对象
				Subject sub = subject.get(k);
				// Counts only TextView children, starting at 1, until the count equals the
				// subject's period number; for children [other view, TextView, other view,
				// TextView], period 2 picks the fourth child. If no TextView matches, v is left at
				// the last child examined.
				int index = 0;
				View v = null;
				for (int j = 0; j < viewGroup.getChildCount(); j++) {
					v = viewGroup.getChildAt(j);
					if (v instanceof TextView) {
						index++;
						if (index == sub.getPitchNumber()) {
							break;
						}
					}
				}
				// v stays null only when the column has no children.
				if (v != null) {
					TextView tab = (TextView) v;
					tab.setText(sub.getCourseName());
				}
			}
		}
	}

	/**
	 * 作用：根据不同的角色显示不同的下拉菜单
	 */
	public void showSubjectPpwindow(View above, int layoutId) {
		if (sortpopwindow == null) {
			LayoutInflater inflater = (LayoutInflater) getActivity().
					        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(layoutId, null);
			sortLstv = (ListView) view.findViewById(R.id.sort_lv);
			sortLstv.setFocusable(false);
			sortLstv.setFocusableInTouchMode(true);

			// Each Teach entry yields a name from its two name parts, and several entries can
			// yield the same name.
			List<String> classes = new ArrayList<String>();
			if (UserInfo.teach != null && UserInfo.teach.size() > 0) {
				for (Teach t : UserInfo.teach) {
					classes.add(t.getFirstName() + t.getSecondName());
				}
				// 去除重复的班级
				int len = classes.size();
				// 外循环，表示比较len-1轮次
				for (int i = 0; i < len - 1; i++) {
					String temp = classes.get(i);
					// 内循环，与其后的每个元素比较
					for (int j = i + 1; j < len; j++) {
						if (temp.equals(classes.get(j))) {
							classes.remove(j);
							// 因为数组长度-1了，所以得做相应处理
							j--;
							len--;
						}
					}
				}
			}

			sortAdapter = new ClassesQueryAdapter(getActivity(),R.layout.single_lstv_item, classes);
			// The first class is marked selected, matching the class onStart loads by default.
			if (sortAdapter.getCount() > 0) {
				sortAdapter.setSelectedtext(sortAdapter.getItem(0));
			}
			sortLstv.setAdapter(sortAdapter);
			sortpopwindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The list holds only names, so a click maps the name back to a class id by scanning
			// UserInfo.teach for the first entry with the same joined name.
			sortAdapter.setOnItemClickListener(new ClassesQueryAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// 列表已去重，按班级名称查找对应的班级ID
							String className = String.valueOf(sortAdapter.getItem(position));
							for (Teach t : UserInfo.teach) {
								if (className.equals(t.getFirstName() + t.getSecondName())) {
									getSubjectList(String.valueOf(t.getClassId()));
									break;
								}
							}
							getNavigationTextView().setText(sortAdapter.getItem(position));
							// Clearing the selected state keeps it in step with clickListener,
							// which reads selected as "drop-down open".
							getNavigationTextView().setSelected(false);
							closePopWindow(sortpopwindow);
						}
					});
		}
		// update and showAsDropDown run on every call, whether or not the window was just created;
		// the -10 offset moves it up toward the anchor.
		sortpopwindow.update();
		sortpopwindow.showAsDropDown(above, 0, -10);
	}

	/**
	 * 作用：关闭弹窗
	 */
	private void closePopWindow(PopupWindow ppwindow) {
		// Does nothing when the window has not been created yet or is already hidden, as when
		// onViewChange fires before the drop-down was ever opened.
		if (ppwindow != null && ppwindow.isShowing()) {
			ppwindow.dismiss();
		}
	}
	/** 作用：监听顶部导航栏中间部分，根据不同角色的定制跳转 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nav_title_txt:
				//切换选中状态以显示或关闭下拉菜单
				boolean isSelected = v.isSelected();
				if(isSelected){
					closePopWindow(sortpopwindow);
				}else{
					showSubjectPpwindow(getNavigationTextView(), R.layout.sort_popwindow_layout);
				}
				v.setSelected(!isSelected);
				break;
			}
		}
	};

	private class CustomViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reads the current views list, so a replaced list needs a new adapter, which init and
			// setSubjectList both set.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position), 0);
			return views.get(position);
		}

	}

	/**
	 * 作用：监听当前页面不同周期时调用
	 * 以便切换时关闭下拉菜单
	 */
	private MainActivity.BackStackChange backStackChange = new MainActivity.BackStackChange() {

		@Override
		public void onViewChange() {
			// Closing on back-stack changes keeps the drop-down from staying over another screen.
			closePopWindow(sortpopwindow);  
		}
	};

}
