/*
 * Shows one radio button for each distinct class of a given grade, built from the shared
 * UserInfo.teach list, and reports the picked class to a listener before closing. The grade comes
 * from newInstance or setGradename and is restored from saved state when the view is rebuilt, so
 * it must be set before the view is created. Each button's tag holds "classId,className", and the
 * check handler splits that tag to pass both parts on.
 */
package com.melrario.schoolmanagement.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Teach;
import com.melrario.schoolmanagement.bean.UserInfo;

public class ClassesByGradeSelectDialog extends CustomSelectDialog{

	/**
	 * This is separate from the parent's private listener. The overridden setter fills this one,
	 * and this class's check handler reads only this one.
	 */
	private ClassSelectedListner classSelectedListner;
	/**
	 * Each dialog keeps its own grade name, and saves it so that a dialog rebuilt by the system
	 * lists the same classes.
	 */
	private String gradename;
	
	public static ClassesByGradeSelectDialog newInstance(String gradename) {
		ClassesByGradeSelectDialog frag = new ClassesByGradeSelectDialog();
		frag.gradename = gradename;
		return frag;
	}

	/**
	 * 设置监听器（由外部设置）
	 * 
	 * @param classSelectedListner
	 */
	@Override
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
		if (savedInstanceState != null) {
			gradename = savedInstanceState.getString("gradename");
		}
		View view = inflater.inflate(R.layout.radiobutton_select, null, false);
		RadioGroup group = (RadioGroup)view.findViewById(R.id.rg1);
		
		//返回该年级的所有班级
		int len=UserInfo.teach.size();
		// Holds the class ids already listed, each stored at the index of the Teach that added it.
		// Slots start at 0, so an entry whose class id is 0 matches an empty slot and is not
		// listed. Example: entries (grade g, class 5), (g, 5), (h, 7) with gradename g give one
		// button, because the second entry matches classid[0]=5 and breaks.
		int[] classid=new int[len];
		for(int i=0;i<len;i++){
			Teach t=UserInfo.teach.get(i);
			if(gradename.equals(t.getFirstName())){
			   for(int j=0;j<len;j++){
			   	  //在记录中找不到该班级结束循环添加
				  if(t.getClassId()==classid[j]){
				  	 break;
				  }else if(j==len-1){
				  	 classid[i]=t.getClassId();
				  	 RadioButton radio = new RadioButton(getActivity());
					 String className=t.getFirstName()+t.getSecondName();
					 radio.setText(className);
					 radio.setTag(t.getClassId()+","+className);
					 group.addView(radio);
				  }
		       }
			}	
		}
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				View v=group.findViewById(checkedId);
				String params[]=v.getTag().toString().split(",");
				// With no listener set, a check neither reports the class nor closes the dialog.
				if(classSelectedListner != null){
					classSelectedListner.getSelectedClass(params[0],params[1]);
					dismiss();
				}			
			}
		});
		
		getDialog().setTitle(getActivity().getString(R.string.homework_class_select_title));
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("gradename", gradename);
	}

	public void setGradename(String gradename){
		this.gradename=gradename;
	}
}
