/*
 * Shows a teacher's exam list for the classes in the fragment's "classids" argument. Four
 * drop-down filters (class, subject, exam type, date) narrow the list, and each row leads to edit,
 * add, score or delete actions. onStart runs ExamListTask, whose result sets list0, datelist and a
 * fresh teAdapter, and drops every popup and filter adapter so they are rebuilt from the new data
 * when next opened. Picking a popup item gathers the current choice of all four filter adapters
 * into a map and passes it to queryrefreshlist, which filters list0 in memory without another
 * request. A confirmed long click runs RemoveExamInfoTask, which reloads the list afterwards.
 */
package com.melrario.schoolmanagement.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.adapter.ClassInfoQueryAdapter;
import com.melrario.schoolmanagement.adapter.ExamDateQueryAdapter;
import com.melrario.schoolmanagement.adapter.ExamTypeQueryAdapter;
import com.melrario.schoolmanagement.adapter.SubjectInfoQueryAdapter;
import com.melrario.schoolmanagement.adapter.TeExamInfoListAdapter;
import com.melrario.schoolmanagement.bean.BasicResult;
import com.melrario.schoolmanagement.bean.Exam4TeListResult;
import com.melrario.schoolmanagement.bean.ExamInfo4Teacher;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamListFragment extends CustomFragment implements View.OnClickListener,
		MainActivity.BackStackChange {

	/**
	 * A button's selected flag means its popup is open; onClick flips it and clears the other
	 * three.
	 */
	private Button classrbtn;
	private Button subjectrbtn;
	private Button typerbtn;
	private Button daterbtn;

	private ListView clslsv;
	private ListView sublsv;
	private ListView typelsv;
	private ListView datelsv;
	private ListView examlstv;

	/**
	 * Each popup is null until first opened after a load, and ExamListTask sets it back to null.
	 */
	private PopupWindow classpopwindow;
	private PopupWindow subjectpopwindow;
	private PopupWindow examtypePopwindow;
	private PopupWindow examdatePopwindow;
	/**
	 * Filter adapters are null until their popup is built, so the item listeners check for null
	 * and then leave that criterion out of the filter map, which lets it match everything.
	 */
	private ExamDateQueryAdapter examDateAdapter;
	private ExamTypeQueryAdapter examTypeAdapter;
	private SubjectInfoQueryAdapter subjectlstAdapter;
	private ClassInfoQueryAdapter classlstAdapter;
	/**
	 * The adapter the exam list view shows; it holds either the full list0 or a filtered copy, and
	 * item, long-click and score handlers resolve positions through it.
	 */
	private TeExamInfoListAdapter teAdapter;

	/**
	 * Full, unfiltered result of the last load; queryrefreshlist reads only this, so changing a
	 * filter can widen the shown list as well as narrow it.
	 */
	List<ExamInfo4Teacher> list0;

	/**
	 * Dates of the last load; the date popup copies them when it is built.
	 */
	List<String>  datelist=new ArrayList<String>();
	/**
	 * Registers this fragment as the back-stack listener, whose onViewChange dismisses all four
	 * popups.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_list, container, false);
		classrbtn = (Button) view.findViewById(R.id.class_rbtn);
		subjectrbtn = (Button) view.findViewById(R.id.subject_rbtn);
		typerbtn = (Button) view.findViewById(R.id.type_rbtn);
		daterbtn = (Button) view.findViewById(R.id.date_rbtn);
		classrbtn.setOnClickListener(this);
		subjectrbtn.setOnClickListener(this);
		typerbtn.setOnClickListener(this);
		daterbtn.setOnClickListener(this);
		setBackStackListner(this);

		examlstv = (ListView) view.findViewById(R.id.exam_lstv);
		examlstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up in teAdapter, the adapter the list view shows, so it
				// matches the row as filtered.
				ExamInfo4Teacher examinfo4teacher = teAdapter.getItem(position);
				UpdateExamInfoFragment updateFgmt=new UpdateExamInfoFragment();
				Bundle bundle=new Bundle();
				bundle.putSerializable("update_examinfo", examinfo4teacher);
				// The grade name is only passed through from this fragment's own arguments.
				bundle.putString("gradename", getArguments().getString("gradename"));
				updateFgmt.setArguments(bundle);
				skip(updateFgmt);
			}
		});
		
		examlstv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CustomDialog customDialog = CustomDialog.newInstance(
						R.string.dialog_title, R.string.remove_exam_item);
				customDialog
						.setOnPositiveClick(new CustomDialog.PositiveListener() {
							public void onClick() {
								ExamInfo4Teacher examinfo4teacher = teAdapter.getItem(position);
								// The exam id is sent as a string; the task reloads the list once
								// the server replies.
								new RemoveExamInfoTask(getActivity())
								.execute(String.valueOf(examinfo4teacher.getExamId()));
							}
						});
				customDialog.show(getFragmentManager(), "dialog");
				// Returning true consumes the long click, so the item click that opens the edit
				// screen does not also fire.
				return true;
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		changeNavStyle(16);
		// Reloads on every start, so coming back from the add, edit or score screens shows fresh
		// data and resets the filters.
		String classids = getArguments().getString("classids");
		new ExamListTask(getActivity()).execute(classids);

		setAddItemListener(new NavigationFragment.AddItemListener() {

			@Override
			public void onClick() {
				AddExamInfoFragment addExamFragment=new AddExamInfoFragment();
				Bundle bundle=new Bundle();
				bundle.putString("gradename", getArguments().getString("gradename"));
				addExamFragment.setArguments(bundle);
				skip(addExamFragment);
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Each case treats the button's selected flag as the open state: if set, its popup is
		// closed, otherwise shown. The flag is then flipped and the other buttons and popups are
		// cleared, so at most one popup is open. Example: with the class popup open, tapping
		// subject shows the subject popup, clears the class flag and dismisses the class popup.
		int vid = v.getId();
		switch (vid) {
		case R.id.class_rbtn:
			boolean classSel=classrbtn.isSelected();
			if(classSel){
				closePopWindow(classpopwindow);
			}else{
				showClassPpwindow(classrbtn, R.layout.classes_popwindow_layout);
			}
			classrbtn.setSelected((classSel)?false:true);
			subjectrbtn.setSelected(false);
			typerbtn.setSelected(false);
			daterbtn.setSelected(false);
			closePopWindow(subjectpopwindow);
			closePopWindow(examtypePopwindow);
			closePopWindow(examdatePopwindow);

			break;
		case R.id.subject_rbtn:
			boolean isCourseSel=subjectrbtn.isSelected();
			if(isCourseSel){
				closePopWindow(subjectpopwindow);
			}else{
				showSubjectPpwindow(subjectrbtn,R.layout.classes_popwindow_layout);
			}
			classrbtn.setSelected(false);
			subjectrbtn.setSelected(isCourseSel?false:true);
			typerbtn.setSelected(false);
			daterbtn.setSelected(false);
			closePopWindow(classpopwindow);
			closePopWindow(examtypePopwindow);
			closePopWindow(examdatePopwindow);
			break;
		case R.id.type_rbtn:
			boolean istypeSelected=typerbtn.isSelected();
			if(istypeSelected){
				closePopWindow(examtypePopwindow);
			}else{
				showExamtypePpwindow(typerbtn, R.layout.classes_popwindow_layout);
			}
			classrbtn.setSelected(false);
			subjectrbtn.setSelected(false);
			typerbtn.setSelected(istypeSelected?false:true);
			daterbtn.setSelected(false);
			closePopWindow(classpopwindow);
			closePopWindow(subjectpopwindow);
			closePopWindow(examdatePopwindow);
			break;
		case R.id.date_rbtn:
			boolean isdateSelected=daterbtn.isSelected();
			if(isdateSelected){
				closePopWindow(examdatePopwindow);
			}
            else{
            	showExamDatePopwindow(daterbtn,R.layout.classes_popwindow_layout);
            }
			classrbtn.setSelected(false);
			subjectrbtn.setSelected(false);
			typerbtn.setSelected(false);
			daterbtn.setSelected(isdateSelected?false:true);
			closePopWindow(classpopwindow);
			closePopWindow(subjectpopwindow);
			closePopWindow(examtypePopwindow);
			break;
		default:
			break;
		}
	}

	/**
	 * Built at the first opening after each load and reused until the next load; the class
	 * entries come from the "classids" argument and UserInfo.teach.
	 */
	private void showClassPpwindow(View above, int layoutId) {
		// Example: classids "3,5" gives three entries: a blank one that stands for all classes,
		// then class 3 and class 5, each named from the Teach entry with that class id.
		if (classpopwindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(layoutId, null);
			clslsv = (ListView) view.findViewById(R.id.class_lv);
			clslsv.setFocusable(false);
			clslsv.setFocusableInTouchMode(true);
			List<ExamInfo4Teacher> exmteachlist=new ArrayList<ExamInfo4Teacher>();
			String classids=getArguments().getString("classids");
			List<Teach> teachlist=UserInfo.teach;
			ExamInfo4Teacher e4teach=new ExamInfo4Teacher();
			e4teach.setFirstName("");
			e4teach.setSecondName("");
            exmteachlist.add(e4teach);
			// An empty token, as in "3,,5", still adds an entry, but with no class id or names
			// set. A non-numeric token makes Integer.parseInt throw NumberFormatException.
			String[] classes=classids.split(",");
			for(int i=0;i<classes.length;i++){
				ExamInfo4Teacher e4teach1=new ExamInfo4Teacher();
				if(!TextUtils.isEmpty(classes[i])){
				 int classid=Integer.parseInt(classes[i]);
				 e4teach1.setClassId(classid);
				 
				 //遍历班级列表的教师实体，如果班级ID在其中，则填充个人信息
				 for(int j=0;j<teachlist.size();j++){
					 Teach teach=teachlist.get(j);
					 // The loop does not stop at a match, so when several Teach entries share a
					 // class id, the last one's names win.
					 if(classid==teach.getClassId()){
						e4teach1.setFirstName(teach.getFirstName());
						e4teach1.setSecondName(teach.getSecondName());
					 } 
				 }
				}
				exmteachlist.add(e4teach1);
			}
			classlstAdapter=new ClassInfoQueryAdapter(getActivity(),R.layout.single_lstv_item,exmteachlist);
			if(classlstAdapter.getCount()>0){
				classlstAdapter.setSelectedtext("全部");
			}
			clslsv.setAdapter(classlstAdapter);
			classpopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			classlstAdapter.setOnItemClickListener(new ClassInfoQueryAdapter.OnItemClickListener() {
				// The map lives as long as the listener, so it is kept between clicks; each click
				// overwrites the keys it sets.
				Map<String,String> paramMap=new HashMap<String,String>();

				@Override
				public void onItemClick(View view, int position) {
					ExamInfo4Teacher exam4teach=classlstAdapter.getItem(position);
					paramMap.put("firstname", exam4teach.getFirstName());
					paramMap.put("secondname", exam4teach.getSecondName());
					// The subject criterion is empty, meaning no filter, when the subject popup
					// has not been built since the last load.
					paramMap.put("coursename", subjectlstAdapter!=null?subjectlstAdapter.getSelectedValue():"");
					String itemnamestr=exam4teach.getFirstName()+exam4teach.getSecondName();
					// The blank first entry has empty names, so the button shows the default
					// label.
					classrbtn.setText(TextUtils.isEmpty(itemnamestr)?"全部":itemnamestr);
					if(examTypeAdapter != null){
						String examtype = examTypeAdapter.getSelectedValue();
						paramMap.put("examtype", examtype);
					}
					if(examDateAdapter != null){
						String examdate = examDateAdapter.getSelectedValue();
						paramMap.put("date", examdate);
					}
					List<ExamInfo4Teacher> filterlist = queryrefreshlist(paramMap);
					teAdapter.setList(filterlist);
					
					// The class button is still selected here, so this call closes the popup and
					// clears the flag.
					onClick(classrbtn);
				}
			});

		}
		classpopwindow.update();
		classpopwindow.showAsDropDown(above, 10, 0);
	}

	private void showSubjectPpwindow(View above, int layoutId) {
		if (subjectpopwindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(layoutId, null);
			sublsv = (ListView) view.findViewById(R.id.class_lv);
			sublsv.setFocusable(false);
			sublsv.setFocusableInTouchMode(true);
			List<ExamInfo4Teacher> exmteachlist = new ArrayList<ExamInfo4Teacher>();
			List<Teach> teachlist = UserInfo.teach;
			ExamInfo4Teacher e4teach = new ExamInfo4Teacher();
			e4teach.setCourseName("");
			exmteachlist.add(e4teach);
			
			// courseNames records each course added, at the index of its Teach entry; a course
			// equal to an earlier recorded name is skipped. Example: courses Math, English, Math
			// give the entries blank, Math, English.
			String[] courseNames=new String[teachlist.size()];
			
			
			for (int i = 0; i < teachlist.size(); i++) {
				Teach teach = UserInfo.teach.get(i);
				
				boolean isExits=false;
				for(int k=0;k<courseNames.length;k++){
					if(teach.getCourseName().equals(courseNames[k])){
						isExits=true;
						break;
					}
				}
				if(!isExits){
					courseNames[i]=teach.getCourseName();
					ExamInfo4Teacher e4teach1 = new ExamInfo4Teacher();
					e4teach1.setCourseName(teach.getCourseName());
					exmteachlist.add(e4teach1);
				}
			}
			subjectlstAdapter = new SubjectInfoQueryAdapter(getActivity(),
					R.layout.single_lstv_item, exmteachlist);
			if(subjectlstAdapter.getCount()>0){
				subjectlstAdapter.setSelectedtext("全部");
			}
			sublsv.setAdapter(subjectlstAdapter);
			subjectpopwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			subjectlstAdapter.setOnItemClickListener(new SubjectInfoQueryAdapter.OnItemClickListener() {
				
				Map<String,String> paramMap=new HashMap<String,String>();
				
				@Override
				public void onItemClick(View view, int position) {
					ExamInfo4Teacher exam4teach=subjectlstAdapter.getItem(position);
					String itemnamestr=exam4teach.getCourseName();
					subjectrbtn.setText(TextUtils.isEmpty(itemnamestr)?"全部":itemnamestr);
					paramMap.put("coursename", exam4teach.getCourseName());
					if(classlstAdapter != null){
						// Class names are used only when the class adapter reports a selected
						// item.
						ExamInfo4Teacher classitem = classlstAdapter.getSelectItem();
						if(classitem != null){
							paramMap.put("firstname", classitem.getFirstName());
							paramMap.put("secondname", classitem.getSecondName());
						}
					}
					if(examTypeAdapter != null){
						String examtype = examTypeAdapter.getSelectedValue();
						paramMap.put("examtype", examtype);
					}
					if(examDateAdapter != null){
						String examdate = examDateAdapter.getSelectedValue();
						paramMap.put("date", examdate);
					}
					List<ExamInfo4Teacher> filterlist = queryrefreshlist(paramMap);
					teAdapter.setList(filterlist);
					onClick(subjectrbtn);
				}
			});

		}
		subjectpopwindow.update();
		subjectpopwindow.showAsDropDown(above, 10, 0);
	}

	private void showExamtypePpwindow(View above, int layoutId) {
		if (examtypePopwindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(layoutId, null);
			typelsv = (ListView) view.findViewById(R.id.class_lv);
			typelsv.setFocusable(false);
			typelsv.setFocusableInTouchMode(true);
			List<ExamInfo4Teacher> exmteachlist = new ArrayList<ExamInfo4Teacher>();
			ExamInfo4Teacher e4teach = new ExamInfo4Teacher();
			e4teach.setScoreType("");
			exmteachlist.add(e4teach);
			
			// These three fixed score types follow the blank entry. Filtering compares them with
			// getScoreType by equals, so they must match the server's values exactly.
			ExamInfo4Teacher e4teach1 = new ExamInfo4Teacher();
			e4teach1.setScoreType("期中");
			exmteachlist.add(e4teach1);
			
			ExamInfo4Teacher e4teach2 = new ExamInfo4Teacher();
			e4teach2.setScoreType("期末");
			exmteachlist.add(e4teach2);
			
			ExamInfo4Teacher e4teach3 = new ExamInfo4Teacher();
			e4teach3.setScoreType("练习");
			exmteachlist.add(e4teach3);

			examTypeAdapter = new ExamTypeQueryAdapter(getActivity(),
					R.layout.single_lstv_item, exmteachlist);
			if(examTypeAdapter.getCount()>0){
				examTypeAdapter.setSelectedtext("全部");
			}
			typelsv.setAdapter(examTypeAdapter);
			examtypePopwindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			examTypeAdapter.setOnItemClickListener(new ExamTypeQueryAdapter.OnItemClickListener() {

				Map<String,String> paramMap=new HashMap<String,String>();

				@Override
				public void onItemClick(View view, int position) {
					ExamInfo4Teacher exam4teach=examTypeAdapter.getItem(position);
					paramMap.put("examtype", exam4teach.getScoreType());
					String itemstr = exam4teach.getScoreType();
					typerbtn.setText(TextUtils.isEmpty(itemstr)?"全部":itemstr);
					if(classlstAdapter != null){
						ExamInfo4Teacher classitem = classlstAdapter.getSelectItem();
						if(classitem != null){
							paramMap.put("firstname", classitem.getFirstName());
							paramMap.put("secondname", classitem.getSecondName());
						}
					}
					if(subjectlstAdapter != null){
						String subjectvalue = subjectlstAdapter.getSelectedValue();
						paramMap.put("coursename", subjectvalue);
					}
					if(examDateAdapter != null){
						String examdate = examDateAdapter.getSelectedValue();
						paramMap.put("date", examdate);
					}
					List<ExamInfo4Teacher> filterlist = queryrefreshlist(paramMap);
					teAdapter.setList(filterlist);
					onClick(typerbtn);
				}
			});
		}
		examtypePopwindow.update();
		examtypePopwindow.showAsDropDown(above, 10, 0);
		
	}

	/**
	 * Takes datelist as it is at the first opening after a load; each load drops this popup.
	 */
	private void showExamDatePopwindow(View above, int layoutId) {
		if (examdatePopwindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(layoutId, null);
			datelsv = (ListView) view.findViewById(R.id.class_lv);
			datelsv.setFocusable(false);
			datelsv.setFocusableInTouchMode(true);
			List<ExamInfo4Teacher> exmteachlist = new ArrayList<ExamInfo4Teacher>();
			ExamInfo4Teacher e4teach = new ExamInfo4Teacher();
			e4teach.setStartDate("");
			exmteachlist.add(e4teach);
			// One entry per date of the last load, in the order the server sent them, after the
			// blank all-dates entry.
			for (int i = 0; i <datelist.size(); i++) {
				ExamInfo4Teacher e4teach1 = new ExamInfo4Teacher();
				e4teach1.setStartDate(datelist.get(i));
				exmteachlist.add(e4teach1);
			}
			examDateAdapter = new ExamDateQueryAdapter(getActivity(),
					R.layout.single_lstv_item, exmteachlist);
			if(examDateAdapter.getCount()>0){
				examDateAdapter.setSelectedtext("所有日期");
			}
			datelsv.setAdapter(examDateAdapter);

			examdatePopwindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			examDateAdapter.setOnItemClickListener(new ExamDateQueryAdapter.OnItemClickListener() {
				Map<String,String> paramMap=new HashMap<String,String>();
				@Override
				public void onItemClick(View view, int position) {
					ExamInfo4Teacher exam4teach=examDateAdapter.getItem(position);
					paramMap.put("date", exam4teach.getStartDate());
					String datestr = exam4teach.getStartDate();
					daterbtn.setText(TextUtils.isEmpty(datestr)?"所有":datestr);
					if(classlstAdapter != null){
						ExamInfo4Teacher  itemstr = classlstAdapter.getSelectItem();
						if(itemstr != null){
							paramMap.put("firstname", itemstr.getFirstName());
							paramMap.put("secondname", itemstr.getSecondName());
						}
					}
					if(subjectlstAdapter != null){
						String subjectvalue = subjectlstAdapter.getSelectedValue();
						paramMap.put("coursename", subjectvalue);
					}
					if(examTypeAdapter != null){
						String examtype = examTypeAdapter.getSelectedValue();
						paramMap.put("examtype", examtype);
					}
					List<ExamInfo4Teacher> filterlist = queryrefreshlist(paramMap);
					teAdapter.setList(filterlist);
					onClick(daterbtn);
				}
			});
		}
		examdatePopwindow.update();
		examdatePopwindow.showAsDropDown(above, 10, 0);
	}

	/**
	 * 关闭浮动窗口
	 * @param ppwindow
	 */
	private void closePopWindow(PopupWindow ppwindow) {
		// The null check is needed because popups stay null until first opened and again after
		// each load.
		if (ppwindow != null && ppwindow.isShowing()) {
			ppwindow.dismiss();
		}
	}

	@Override
	public void onViewChange() {
		closePopWindow(classpopwindow);
		closePopWindow(subjectpopwindow);
		closePopWindow(examtypePopwindow);
		closePopWindow(examdatePopwindow);
	}

	/**
	 * 按所选条件过滤考试列表，空条件不参与过滤
	 */
	public List<ExamInfo4Teacher> queryrefreshlist(Map<String,String> paramsMap){
		// A null or empty criterion matches every exam; otherwise the exam's field must be exactly
		// equal. Example: {coursename: "Math", date: ""} keeps every Math exam of any date, type
		// or class. The result is always a new list, empty when list0 is null or empty, and list0
		// itself is left unchanged.
		List<ExamInfo4Teacher> filterlist0=new ArrayList<ExamInfo4Teacher>();
		String firstname=paramsMap.get("firstname");
		String secondname=paramsMap.get("secondname");
		String subjectname=paramsMap.get("coursename");
		String typename=paramsMap.get("examtype");
		String date=paramsMap.get("date");
		if(list0!=null && list0.size()>0){
			for(int i=0;i<list0.size();i++){
				ExamInfo4Teacher temp=list0.get(i);
				if((TextUtils.isEmpty(firstname)||firstname.equals(temp.getFirstName()))
						&&(TextUtils.isEmpty(secondname)||secondname.equals(temp.getSecondName()))
						&&(TextUtils.isEmpty(subjectname)||subjectname.equals(temp.getCourseName()))
						&&(TextUtils.isEmpty(typename)||typename.equals(temp.getScoreType()))
						&&(TextUtils.isEmpty(subjectname)||subjectname.equals(temp.getCourseName()))
						&&(TextUtils.isEmpty(date)||date.equals(temp.getStartDate()))){
					filterlist0.add(temp);
				}
			}
			return filterlist0;
		}
		return filterlist0;
	}

    
	/**
	 * Loads the exams for the comma-separated class ids, refills the date list and resets the exam
	 * adapter and the filters.
	 */
	private class ExamListTask extends BasicAsyncTask<String, Exam4TeListResult> {

		public ExamListTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			// params[0] is the comma-separated class id string from the fragment arguments.
			return new ConnectionDaoImpl().getExamForTeacher(params[0]);
		}

		
		@Override
		public void doSomethingWithResult(BasicResult basicResult) {
			// The adapter is replaced on every load, on the UI thread together with the list it
			// shows, so item and score clicks always use the adapter of the latest load.
			teAdapter = new TeExamInfoListAdapter(getActivity());
			// The cast relies on doInBackground returning the result of getExamForTeacher.
			Exam4TeListResult examlstresult = (Exam4TeListResult) basicResult;
			list0 = examlstresult.getExamDetailList();
			String[] dateArray = examlstresult.getDateList();
			// Cleared first so dates of an earlier load do not remain; a null or empty date array
			// leaves the list empty.
			datelist.clear();
			if(dateArray != null && dateArray.length>0){
				for(int i=0;i<dateArray.length;i++){
					datelist.add(dateArray[i]);
				}
			}
			//新列表不带旧的筛选条件：按钮回到默认，弹出框在下次打开时按新列表重建
			onViewChange();
			// Nulling comes after onViewChange so open popups are dismissed first; a popup dropped
			// while showing could no longer be reached by closePopWindow.
			classpopwindow = null;
			subjectpopwindow = null;
			examtypePopwindow = null;
			examdatePopwindow = null;
			classlstAdapter = null;
			subjectlstAdapter = null;
			examTypeAdapter = null;
			examDateAdapter = null;
			// Button texts go back to their default resources because the rebuilt filters start
			// unselected.
			classrbtn.setText(R.string.exam_list_class);
			subjectrbtn.setText(R.string.exam_list_subject);
			typerbtn.setText(R.string.exam_list_type);
			daterbtn.setText(R.string.exam_list_date);
			if (list0 != null && list0.size() > 0) {
				if (teAdapter == null) {
					teAdapter = new TeExamInfoListAdapter(getActivity());
					teAdapter.setList(list0);
					examlstv.setAdapter(teAdapter);
				}else{
					teAdapter.setList(list0);//刷新从服务器端获取的数据
					examlstv.setAdapter(teAdapter);
				}
				// The score listener is attached only when the load returned exams. It opens the
				// score list for that row's class, course, score type and start date.
				teAdapter.setScorebtnlistener(new TeExamInfoListAdapter.OnScoreBtnListener() {
					
					@Override
					public void onScorebtnClick(View view, int position) {
						ExamInfo4Teacher examinfo4teacher = teAdapter.getItem(position);
						ScoreList4TeachFragment st4f=new ScoreList4TeachFragment();
						Bundle bundle=new Bundle();
						bundle.putString("classid", String.valueOf(examinfo4teacher.getClassId()));
						bundle.putString("courseid", String.valueOf(examinfo4teacher.getCourseId()));
						bundle.putString("scoreType", String.valueOf(examinfo4teacher.getScoreType()));
						bundle.putString("startDate", examinfo4teacher.getStartDate());
						st4f.setArguments(bundle);
						skip(st4f);
					}
				});
				
			}else{
				// An empty or null result still gets an empty adapter, so rows from the previous
				// load disappear.
				teAdapter=new TeExamInfoListAdapter(getActivity());
				examlstv.setAdapter(teAdapter);
			}
			// The server's message is shown for every load, whether or not any exams came back.
			T.showShort(getActivity(), basicResult.getTestbean().getResult()
					.getMessage());
		}
	}


	private class RemoveExamInfoTask extends BasicAsyncTask<String, Exam4TeListResult>{

		public RemoveExamInfoTask(Activity activity) {
			super(activity);
		}

		@Override
		public BasicResult doInBackground(String... params) {
			return new ConnectionDaoImpl().removeExam4Teach(params[0]);
		}

		@Override
		public void doSomethingWithResult(BasicResult basicResult) {
			// Shows the server's message, then reloads with the same classids whatever the
			// outcome, which also resets every filter through ExamListTask.
			T.showShort(getActivity(), basicResult.getTestbean().getResult()
					.getMessage());
			String classids = getArguments().getString("classids");
			new ExamListTask(getActivity()).execute(classids);
		}
	}
	
	
	
	
	
}
