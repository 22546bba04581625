/*
 * Offers three exam types as radio buttons, pre-checks the one whose label equals the current
 * value, and hands the label of a clicked button to the listener before closing. The current value
 * is kept in a static field, so every instance shares it and the latest newInstance call sets it
 * for all. The dialog title comes from the arguments Bundle under "title".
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

public class CustomSelectExamDialog extends DialogFragment implements View.OnClickListener{

	private ItemSelectedListner itemSelectedListner;
	private String dialogTitle;
	/**
	 * This is compared with the button labels, so it must match a label's text exactly to
	 * pre-check anything. Otherwise no button starts checked.
	 */
	private static String scoretype;
	
	public static CustomSelectExamDialog newInstance() {
		CustomSelectExamDialog frag = new CustomSelectExamDialog();
		scoretype="期中";
		return frag;
	}
	
	public static CustomSelectExamDialog newInstance(String selectedValue) {
		CustomSelectExamDialog frag = new CustomSelectExamDialog();
		scoretype=selectedValue;
		return frag;
	}

	/**
	 * 设置监听器
	 * @param itemSelectedListner
	 */
	public void setItemSelectedListner(ItemSelectedListner itemSelectedListner) {
		this.itemSelectedListner = itemSelectedListner;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.examcourse_dialogview, container, false);
		// Requires arguments with a "title" entry to be set before the dialog is shown.
		dialogTitle=getArguments().getString("title");
		RadioGroup group=(RadioGroup)view.findViewById(R.id.exam_course);
		RadioButton midBtn=(RadioButton)view.findViewById(R.id.midterm_rdbtn);
		RadioButton endBtn=(RadioButton)view.findViewById(R.id.endingterm_rdbtn);
		RadioButton exerBtn=(RadioButton)view.findViewById(R.id.exerice_rdbtn);		
		
		//消除选中按钮
		group.clearCheck();
		if(midBtn.getText().toString().equals(scoretype)){
			midBtn.setChecked(true);
		}else if(endBtn.getText().toString().equals(scoretype)){
			endBtn.setChecked(true);
		}else if(exerBtn.getText().toString().equals(scoretype)){
		    exerBtn.setChecked(true);
		}
		
		midBtn.setOnClickListener(this);
		endBtn.setOnClickListener(this);
		exerBtn.setOnClickListener(this);
		
		//设置标题
		getDialog().setTitle(dialogTitle);
		return view;
	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		RadioButton rb=(RadioButton)view;
		switch (vid){
			case R.id.midterm_rdbtn:
			case R.id.endingterm_rdbtn:
			case R.id.exerice_rdbtn:
				// The listener must be set before any click, because it is called without a null
				// check.
				itemSelectedListner.getSelectedvalue(rb.getText().toString());
				break;
			
		}	
		rb.setChecked(true);
		//消失对话框
		dismiss();
	}
	
	public interface ItemSelectedListner {
		void getSelectedvalue(String value);
	}
}
