/*
 * Shows each student's name and score. Numeric scores are reformatted with the default-locale
 * number format to at least one decimal place, and other text is shown as it came. A holder is
 * created lazily for views without one and stored in the view's tag.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.StudentExamInfo;

import java.text.NumberFormat;

public class StudentScoreAdapter extends BasicAdapter<StudentExamInfo> {

	/**
	 * One formatter is shared by all rows, and format sets its minimum fraction digits on every
	 * call.
	 */
	NumberFormat formatter = NumberFormat.getNumberInstance();
	
	public StudentScoreAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null){
			v = mContext.getLayoutInflater().inflate(R.layout.stud_score_item, parent,false);
		}
		
		ViewHolder vh = (ViewHolder) v.getTag();
		if(vh==null){
			vh = new ViewHolder();
			vh.stud_name_txt = (TextView)v.findViewById(R.id.stud_name_txt);
			vh.score_txt = (TextView)v.findViewById(R.id.score_txt);
		}
		
		StudentExamInfo ex = mList.get(position);
		vh.stud_name_txt.setText(ex.getStudentName());
		// An empty score sets empty text, which clears text left on a recycled row.
		if(!TextUtils.isEmpty(ex.getScore())){
			vh.score_txt.setText(format(ex.getScore()));
		}else{
			vh.score_txt.setText("");
		}
		
		v.setTag(vh);
		return v;
	}
	
	private String format(String score){
		// A score that is not a number, such as an absence note, is shown as it came.
		Double scoreval;
		try {
			scoreval = Double.valueOf(score);
		} catch (NumberFormatException e) {
			return score;
		}
		// With this setting, "85" becomes "85.0", and "85.25" keeps both decimals. In locales that
		// group digits, "1234" becomes "1,234.0".
		formatter.setMinimumFractionDigits(1);
		return formatter.format(scoreval);
	}

	class ViewHolder{
		TextView stud_name_txt;
		TextView score_txt;
	}
}
