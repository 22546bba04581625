/*
 * Fills rows of a teacher's exam list from the inherited mList with class, course, start date and
 * score type, and reports taps on each row's score icon. The icon's tag carries the row position
 * as text, and one shared click listener parses it back and hands it to the OnScoreBtnListener set
 * through setScorebtnlistener.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.ExamInfo4Teacher;

public class TeExamInfoListAdapter extends BasicAdapter<ExamInfo4Teacher> {
	private OnScoreBtnListener scorebtnlistener;
	private View.OnClickListener scoreviewClicklistener;
	private final String viewscoreTag = "viewscore";
	public TeExamInfoListAdapter(Activity context) {
		super(context);
		init();
	}
	private void init() {
		scoreviewClicklistener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 String tagitem=(String)v.getTag();
				 // Example: a tag of viewscore7 passes the prefix check and yields position 7;
				 // tags without the prefix are ignored.
				 boolean isit=tagitem.startsWith(viewscoreTag);
				 if (isit) {
					 String numberstr=tagitem.substring(viewscoreTag.length());
					 int pos= Integer.parseInt(numberstr);
					 scorebtnlistener.onScorebtnClick(v, pos);
				}
			}
		};
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mContext.getLayoutInflater().inflate(
					R.layout.examinfo_te_item, parent, false);
		}
		ViewHolder vh = (ViewHolder) v.getTag();
		// Child views are looked up only once per inflated row; recycled rows reuse the cached
		// holder.
		if (vh == null) {
			vh = new ViewHolder();
			vh.class_txt = (TextView) v.findViewById(R.id.class_txt);
			vh.course_txt = (TextView) v.findViewById(R.id.course_txt);
			vh.exam_date_txt = (TextView) v.findViewById(R.id.exam_date_txt);
			vh.exam_type_txt = (TextView) v.findViewById(R.id.exam_type_txt);
			vh.viewScorebtn=(ImageView)v.findViewById(R.id.view_score_imgv);
		}
		ExamInfo4Teacher ex = mList.get(position);
		// Grade and class names are joined around the literal grade label, e.g. 3 and 2 give 3年级2.
		vh.class_txt.setText(ex.getFirstName()+"年级"+ex.getSecondName());
		vh.course_txt.setText(ex.getCourseName());
		vh.exam_date_txt.setText(ex.getStartDate());
		vh.exam_type_txt.setText(ex.getScoreType());
		v.setTag(vh);
		// Rewritten on every bind so a recycled icon reports its new position.
		vh.viewScorebtn.setTag(viewscoreTag+position);
		vh.viewScorebtn.setOnClickListener(scoreviewClicklistener);
		return v;
	}
	public void setScorebtnlistener(OnScoreBtnListener scorebtnlistener) {
		this.scorebtnlistener = scorebtnlistener;
	}
	class ViewHolder {
		TextView class_txt;
		TextView course_txt;
		TextView exam_date_txt;
		TextView exam_type_txt;
		ImageView viewScorebtn;
	}
	public interface OnScoreBtnListener{
		public void onScorebtnClick(View view,int position);
	}
}
