/*
 * Lists every class in the shared UserInfo.teach list as a radio button and, when one is checked,
 * passes its class id and name to the registered listener and closes. Each button carries a
 * "classId,className" tag, which the check handler splits apart. ClassesByGradeSelectDialog
 * extends this class with a grade filter.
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

public class CustomSelectDialog extends DialogFragment {

	private ClassSelectedListner classSelectedListner;
	
	public static CustomSelectDialog newInstance() {
		CustomSelectDialog frag = new CustomSelectDialog();
		return frag;
	}

	/**
	 * 设置监听器（由外部设置）
	 * 
	 * @param classSelectedListner
	 */
	public void setClassSelectedListner(ClassSelectedListner classSelectedListner) {
		this.classSelectedListner = classSelectedListner;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.radiobutton_select, null, false);
		RadioGroup group = (RadioGroup)view.findViewById(R.id.rg1);
		
		//返回所有班级
		int len=UserInfo.teach.size();
		// Entries are merged only as far as Teach's equals and hashCode treat them as equal.
		// Iterating a HashSet also gives the buttons no fixed order.
		HashSet<Teach> set=new HashSet<Teach>();
		for(Teach t : UserInfo.teach){
			set.add(t); //该步操作以实现从同classID选择
		}
		
		for(Teach t : set){
			 RadioButton radio = new RadioButton(getActivity());
			 String className=t.getFirstName()+t.getSecondName();
			 radio.setText(className);
			 radio.setTag(t.getClassId()+","+className);
			 group.addView(radio);
		}
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View v=group.findViewById(checkedId);
				// If a class name contains a comma, params[1] holds only the text before it.
				String params[]=v.getTag().toString().split(",");
				if(classSelectedListner != null){
					classSelectedListner.getSelectedClass(params[0],params[1]);
					dismiss();
				}			
			}
		});
		
		getDialog().setTitle(getActivity().getString(R.string.homework_class_select_title));
		return view;
	}
	
	/**
	 * The class id arrives as the String taken from the tag, not as an int.
	 */
	public interface ClassSelectedListner {
		/**
		 * 得到选中的classId
		 */
		public void getSelectedClass(String classId,String className);		
	}
}
