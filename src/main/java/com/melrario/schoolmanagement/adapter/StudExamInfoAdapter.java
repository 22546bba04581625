/*
 * Shows a student's exam results as rows of score, course, exam date and exam type. A holder is
 * created lazily when a view has no tag and is then stored on that view for reuse.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.StudExamInfo;

public class StudExamInfoAdapter extends BasicAdapter<StudExamInfo> {

	public StudExamInfoAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null){
			v = mContext.getLayoutInflater().inflate(R.layout.stud_examinfo_item, parent,false);
		}
		
		// A new or untagged view has no holder yet, so one is built here and stored in the tag at
		// the end.
		ViewHolder vh = (ViewHolder) v.getTag();
		if(vh==null){
			vh = new ViewHolder();
			vh.score_txt = (TextView)v.findViewById(R.id.exam_score_tv);
			vh.course_txt = (TextView)v.findViewById(R.id.exam_course_tv);
			vh.exam_date_txt = (TextView)v.findViewById(R.id.exam_date_tv);
			vh.exam_type_txt = (TextView)v.findViewById(R.id.exam_type_tv);
		}
		
		StudExamInfo ex = mList.get(position);
		// An empty score sets empty text, so a recycled row does not keep the previous score.
		if(!TextUtils.isEmpty(ex.getScore())){
			vh.score_txt.setText(String.valueOf(ex.getScore()));
		}else{
			vh.score_txt.setText("");
		}
		
		vh.course_txt.setText(ex.getCourseName());
		vh.exam_date_txt.setText(ex.getStartDate());
		vh.exam_type_txt.setText(ex.getScoreType());
		
		// The tag is stored after the fields are filled so later calls reuse this holder.
		v.setTag(vh);
		return v;
	}
	
	class ViewHolder{
		TextView score_txt;
		TextView course_txt;
		TextView exam_date_txt;
		TextView exam_type_txt;
	}

}
