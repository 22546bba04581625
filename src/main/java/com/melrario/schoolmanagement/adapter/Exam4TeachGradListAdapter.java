/*
 * Lists grade names from TeachGradeInfo records, giving each row a background chosen by its
 * position so the rows look like one rounded group.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.TeachGradeInfo;

public class Exam4TeachGradListAdapter extends BasicAdapter<TeachGradeInfo> {

	public Exam4TeachGradListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
		
			// Inflated once per new view; recycled views keep their holder in the tag.
			v = mContext.getLayoutInflater().inflate(R.layout.exam4teach_grade_item, null);
			holder.grade_txt = (TextView) v.findViewById(R.id.grade_txt);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		TeachGradeInfo teachinfo = mList.get(position);
		holder.grade_txt.setText(teachinfo.getGradename());
		// A single row uses the fully rounded background; with four rows the order is top, center,
		// center, bottom.
		if (getCount() == 1) {
			v.setBackgroundResource(R.drawable.selector_button);
		} else if (position == 0) {
			v.setBackgroundResource(R.drawable.selector_button_top);
		} else if (position == getCount()-1) {
			v.setBackgroundResource(R.drawable.selector_button_bot);
		} else {
			v.setBackgroundResource(R.drawable.selector_button_center);
		}
		return v;
	}
	
	static class ViewHolder {
		TextView grade_txt;
	}
}
