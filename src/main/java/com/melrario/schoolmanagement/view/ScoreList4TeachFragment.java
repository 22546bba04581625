/*
 * Shows a teacher the student scores for one class, course, score type and start date, and lets
 * them re-sort and edit those scores. onStart reads the four filters from the arguments, turns the
 * navigation title into a toggle for a sort popup, and starts Exam4StudScoreTask; its result fills
 * list0 and a fresh list adapter. Picking a sort option either restores list0 or fills
 * ascList/desList through sortBydesc, then swaps the adapter's list. Tapping a row opens an edit
 * dialog. A non-empty new score goes to Update4StudScoreTask, which then reloads the whole list
 * with the same filters.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.SortChooseAdapter;
import com.melrario.schoolmanagement.adapter.StudentScoreAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.ClassScoreResult;
import com.melrario.schoolmanagement.bean.StudentExamInfo;
import com.melrario.schoolmanagement.bean.StudentScoreResult;
import com.melrario.schoolmanagement.main.CustomFragment;
import com.melrario.schoolmanagement.main.MainActivity;
import com.melrario.schoolmanagement.net.ConnectionDaoImpl;
import com.melrario.schoolmanagement.util.BasicAsyncTask;
import com.melrario.schoolmanagement.util.T;
import com.melrario.schoolmanagement.widget.UpdateDialogFgmt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师观察学生成绩页面
 * 
 */
public class ScoreList4TeachFragment extends CustomFragment implements View.OnClickListener, MainActivity.BackStackChange, UpdateDialogFgmt.ConfirmUpdateListener {

	/**
	 * List inside the sort popup, created together with the popup on its first opening.
	 */
	private ListView sortLstv;
	private List<StudentExamInfo> ascList = new ArrayList<StudentExamInfo>();// 进行升序排列的成绩信息
	private List<StudentExamInfo> desList = new ArrayList<StudentExamInfo>();// 进行降序排列的成绩信息
	private SortChooseAdapter sortAdapter;

	/**
	 * Stays null until the title is first tapped; it is then built once and reused, and
	 * closePopWindow accepts the null case.
	 */
	private PopupWindow sortpopwindow;

	private ListView studscore_lv;// 展示列表
	private StudentScoreAdapter ssAdapter;
	/**
	 * Null until the first load completes, which is why the sort handler checks it before use.
	 */
	private List<StudentExamInfo> list0;// 排序前的数据
	private AlertDialog.Builder dialog;//修改分数的dialog

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_stud_score4teach_list, container, false);
		studscore_lv = (ListView) v.findViewById(R.id.stud_score_lstv);
		changeNavStyle(23);
		return v;
	}

	/**
	 * Runs on every start, so returning to this fragment reloads scores from the server; the
	 * arguments bundle must be present and hold "classid", "courseid", "scoreType" and
	 * "startDate".
	 */
	@Override
	public void onStart() {
		super.onStart();
		Bundle bundle = getArguments();
		String classid = bundle.getString("classid");
		String courseid = bundle.getString("courseid");
		String scoreTypeId = bundle.getString("scoreType");
		String startDate = bundle.getString("startDate");
		getNavigationTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_selector, 0);
		getNavigationTextView().setPadding(17, 0, 0, 0);
		// The click listener makes the title the sort toggle handled in onClick.
		getNavigationTextView().setOnClickListener(this);
		getNavigationTextView().setGravity(Gravity.CENTER_VERTICAL);
		// Registers this fragment as the BackStackChange listener, whose onViewChange closes the
		// popup.
		setBackStackListner(this);
		// The four filters are read back by index in doInBackground, so this order must match
		// getClassScoreForTeacher's parameters.
		new Exam4StudScoreTask(getActivity()).execute(classid,courseid,scoreTypeId,startDate);
	}

	/**
	 * The title's selected state tracks whether the popup is open: when selected, a tap closes it;
	 * otherwise a tap opens it; the state is then flipped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_title_txt:
			boolean isSelected = v.isSelected();
			if (isSelected) {
				closePopWindow(sortpopwindow);
			} else {
				showScoreSortPopwindow(getNavigationTextView(), R.layout.sort_popwindow_layout);
			}
			v.setSelected(!isSelected);
			break;

		default:
			break;
		}

	}

	/**
	 * The first call builds the popup with three fixed options, "默认排序" marked as chosen; later
	 * calls only show it again.
	 */
	private void showScoreSortPopwindow(View above, int layoutId) {

		if (sortpopwindow == null) {
			View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
			sortLstv = (ListView) view.findViewById(R.id.sort_lv);
			sortLstv.setFocusable(false);
			sortLstv.setFocusableInTouchMode(true);
			List<String> sortitemlist = new ArrayList<String>();
			sortitemlist.add("默认排序");
			sortitemlist.add("成绩升序");
			sortitemlist.add("成绩降序");
			sortAdapter = new SortChooseAdapter(getActivity(), R.layout.single_lstv_item, sortitemlist);
			sortAdapter.setSelectedtext("默认排序");
			sortLstv.setAdapter(sortAdapter);
			// Full screen width, height wrapping the option list.
			sortpopwindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			sortAdapter.setOnItemClickListener(new SortChooseAdapter.OnItemClickListener() {

				Map<String, String> paramMap = new HashMap<String, String>();

				@Override
				public void onItemClick(View view, int position) {
					// With no data or a single score there is nothing to reorder, so the choice
					// only closes the popup.
					if (list0 != null && list0.size() > 1) {
						if (position == 0) {
							// list0 still holds the server order, because sortBydesc sorts a copy
							// in ascList and never touches its input.
							ssAdapter.setList(list0);
						} else if (position == 1) {
							sortBydesc(false, list0);
							ssAdapter.setList(ascList);
						} else {
							// Sorts ascending first, then reverses into desList; e.g. scores 75,
							// 90 and a null give null, 75, 90 ascending and 90, 75, null
							// descending.
							sortBydesc(true, list0);
							ssAdapter.setList(desList);
						}
					}
					// Acts like a tap on the selected title, which closes the popup and clears the
					// selected state.
					onClick(getNavigationTextView());
				}
			});
		}
		sortpopwindow.update();
		// Drops the popup below the title, 2 pixels lower.
		sortpopwindow.showAsDropDown(above, 0, 2);
	}

	/**
	 * Does nothing if the popup was never built or is already hidden.
	 */
	private void closePopWindow(PopupWindow ppwindow) {
		if (ppwindow != null && ppwindow.isShowing()) {
			ppwindow.dismiss();
			// 标题的选中状态跟着弹出框，关掉时一起清除
			getNavigationTextView().setSelected(false);
		}
	}

	@Override
	public void onViewChange() {
		// Back-stack changes, onStop and onDestroy all close the popup so it is not left showing
		// over another screen.
		closePopWindow(sortpopwindow);
	}

	@Override
	public void onDestroy() {
		closePopWindow(sortpopwindow);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		closePopWindow(sortpopwindow);
		super.onStop();
	}

	/**
	 * 按照成绩进行排序
	 * 
	 * @param isDesc
	 *            是否进行降序排列
	 * @param examinfolst
	 *            排序前的考试信息集合
	 */
	public void sortBydesc(final boolean isDesc, List<StudentExamInfo> examinfolst) {
		// Both lists are emptied on each call, so rows from earlier sorts do not pile up.
		ascList.clear();
		desList.clear();
		// Copies the input, so the caller's list keeps its order.
		for (int i = 0; i < examinfolst.size(); i++) {
			ascList.add(examinfolst.get(i));
		}
		// Null and non-numeric scores (an absence note, say) come first and tie with each other.
		// The order is numeric, e.g. "90", null, "9", "75.5" becomes null, 9, 75.5, 90, where
		// string order would put "9" after "75.5".
		Collections.sort(ascList, new Comparator<StudentExamInfo>() {
			public int compare(StudentExamInfo item1, StudentExamInfo item2) {
				Double score1 = toScore(item1.getScore()), score2 = toScore(item2.getScore());
				if (score1 == null) {
					return score2 == null ? 0 : -1;
				} else if (score2 == null) {
					return 1;
				}
				// Collections.sort is stable, so equal scores and all null/non-numeric ones keep
				// their order from list0.
				return score1.compareTo(score2);
			}
		});
		// When isDesc is false, desList stays empty after the clear above.
		if (isDesc) {
			desList.clear();
			for (int i = 0; i < ascList.size(); i++) {
				desList.add(ascList.get(i));
			}
			Collections.reverse(desList);
		}

	}
	
	/** 分数转成数字；为空或不是数字时返回null */
	private static Double toScore(String score) {
		try {
			// Double.valueOf trims surrounding whitespace, so " 80 " gives 80.0, while "" throws
			// and becomes null.
			return score == null ? null : Double.valueOf(score);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Builds a new dialog each time, prefilled with the current score; scoresId identifies the row
	 * for the update request.
	 */
	public void createEditDialogView(String title, final String scoresId,final String score){
		final View view0 = LayoutInflater.from(getActivity()).inflate(R.layout.edit_score_dialogview, null);
		final EditText edt = (EditText) view0.findViewById(R.id.update_score_edt);
		dialog = new AlertDialog.Builder(getActivity());
		edt.setText(score);
		dialog.setTitle(title);
		dialog.setView(view0);
		dialog.setPositiveButton("修改", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String scoreTxt = edt.getText().toString();
				// The text is sent as typed; no numeric check is made here, and empty input only
				// shows a toast.
				if (!TextUtils.isEmpty(scoreTxt)) {
					new Update4StudScoreTask(getActivity()).execute(String.valueOf(scoresId),scoreTxt);
					dialog.dismiss();
				} else {
					T.showShort(getActivity(), "请输入分数");
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Callback from UpdateDialogFgmt; the EditText's tag must be a Bundle holding an int
	 * "scoreid", or the cast or lookup fails.
	 */
	@Override
	public void onClick(EditText edt) {
		String scoreTxt = edt.getText().toString();
		if (!TextUtils.isEmpty(scoreTxt)) {
			int scoreid = ((Bundle) edt.getTag()).getInt("scoreid");
			new Update4StudScoreTask(getActivity()).execute(String.valueOf(scoreid),scoreTxt);
		} else {
			T.showShort(getActivity(), "请输入分数");
		}
	}
	
	/**
	 * Loads the class scores; its parameters are classid, courseid, scoreType and startDate, in
	 * that order.
	 */
	private class Exam4StudScoreTask extends BasicAsyncTask<String, StudentScoreResult> {

		public Exam4StudScoreTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().getClassScoreForTeacher(params[0], params[1],params[2],params[3]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			// getClassScoreForTeacher must return a ClassScoreResult for this cast to succeed.
			ClassScoreResult examlstresult = (ClassScoreResult) result;
			// Each load replaces list0 and the adapter, so any earlier sort choice is dropped and
			// server order is shown.
			list0 = examlstresult.getTeacherScoresList();
			ssAdapter = new StudentScoreAdapter(getActivity());
			ssAdapter.setList(list0);
			studscore_lv.setAdapter(ssAdapter);
			// The listener reads the current ssAdapter, so a position maps to the row as
			// displayed, sorted or not.
			studscore_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position < 0 || position >= ssAdapter.getCount()) {
						return;
					}
					StudentExamInfo selectitem = ssAdapter.getItem(position);
					Bundle bundle = new Bundle();
					// A null or empty score becomes "", so the dialog opens with an empty box.
					String s = TextUtils.isEmpty(selectitem.getScore())?"":selectitem.getScore();
					createEditDialogView("成绩修改", String.valueOf(selectitem.getScoreId()), s);
				}

			});
			T.showShort(getActivity(), result.getTestbean().getResult().getMessage());
		}

	}
	/**
	 * Sends a score id and new score text; when it completes it starts a fresh load with the same
	 * four arguments, so the list shows the server's values.
	 */
	private class Update4StudScoreTask extends BasicAsyncTask<String, StudentScoreResult> {

		public Update4StudScoreTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().updateStudentsExamScore(params[0], params[1]);
		}

		@Override
		public void doSomethingWithResult(BasicResult result) {
			ClassScoreResult updateresult = (ClassScoreResult) result;
			Bundle bundle = getArguments();
			String classid = bundle.getString("classid");
			String courseid = bundle.getString("courseid");
			String scoreTypeId = bundle.getString("scoreType");
			String startDate = bundle.getString("startDate");
			new Exam4StudScoreTask(getActivity()).execute(classid,courseid,scoreTypeId,startDate);
			T.showShort(getActivity(), updateresult.getTestbean().getResult().getMessage());
		}

	}

}
