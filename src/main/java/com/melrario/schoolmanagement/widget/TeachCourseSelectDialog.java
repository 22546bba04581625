/*
 * Lists as radio buttons the courses that the shared UserInfo.teach list holds for one class, and
 * passes the checked course's id and name to a listener before closing. The class comes from
 * setClassId and is restored from saved state. Each button's tag holds "courseId,courseName",
 * which the check handler splits.
 */
package com.melrario.schoolmanagement.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Teach;
import com.melrario.schoolmanagement.bean.UserInfo;

import java.util.HashSet;

public class TeachCourseSelectDialog extends DialogFragment {

	private TeachSelectedListner teachSelectedListner;
	/**
	 * Defaults to 0; call setClassId before the view is created. Only Teach entries with this
	 * class id are listed. It is saved, so a dialog rebuilt by the system lists the same courses.
	 */
	private int classId;
	
	public static TeachCourseSelectDialog newInstance() {
		TeachCourseSelectDialog frag = new TeachCourseSelectDialog();
		return frag;
	}

	/**
	 * 设置监听器（由外部设置）
	 * 
	 * @param teachSelectedListner
	 */
	public void setTeachSelectedListner(TeachSelectedListner teachSelectedListner) {
		this.teachSelectedListner = teachSelectedListner;
	}
	
	public void setClassId(int classId){
		this.classId=classId;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			classId = savedInstanceState.getInt("classId");
		}
		View view = inflater.inflate(R.layout.radiobutton_select, null, false);
		RadioGroup group = (RadioGroup)view.findViewById(R.id.rg1);
		
		// Duplicates are dropped only as far as Teach's equals and hashCode treat entries as
		// equal, and the set gives the buttons no fixed order.
		HashSet<Teach> set=new HashSet<Teach>();
		//过滤班级数据重复课程
		for(Teach t : UserInfo.teach){
			set.add(t);
		}
		
		for(Teach t : set){
			 // Filtering happens after merging, so entries for other classes are merged too but
			 // never shown. If classId is left at 0, only entries whose class id is 0 appear.
			 if(classId==t.getClassId()){
				 RadioButton radio = new RadioButton(getActivity());
				 radio.setText(t.getCourseName());
				 radio.setTag(t.getCourseId()+","+t.getCourseName());
			  	 group.addView(radio);
			 }		  
		}
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View v=group.findViewById(checkedId);
				String params[]=v.getTag().toString().split(",");
				// With no listener set, checking a course neither reports it nor closes the
				// dialog.
				if(teachSelectedListner != null){
					teachSelectedListner.getSelectedCourse(params[0],params[1]);
					dismiss();
				}			
			}
		});
		getDialog().setTitle(getActivity().getString(R.string.exam_cause));
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This is paired with the read at the top of onCreateView under the same "classId" key.
		outState.putInt("classId", classId);
	}

	public interface TeachSelectedListner {
		/**
		 * 得到选中的CourseId
		 */
		public void getSelectedCourse(String courseId,String courseName);		
	}
}
