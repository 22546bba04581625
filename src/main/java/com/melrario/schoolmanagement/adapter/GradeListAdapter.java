/*
 * Lists grades with one title per row. Each row gets a background chosen by its position, so the
 * rows read as one block.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Grade;

public class GradeListAdapter extends BasicAdapter<Grade> {

	public GradeListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(
					R.layout.contacts_search_detail_item, null);
			holder.title_txt = (TextView) v.findViewById(R.id.title_txt);
			v.setTag(holder);
		}
		// The holder is read from the tag for both new and recycled views; a new view set its tag
		// just above.
		holder = (ViewHolder) v.getTag();

		Grade grade = mList.get(position);
		holder.title_txt.setText(grade.getGrade());
		// 添加背景
		if (getCount() == 1) {
			v.setBackgroundResource(R.drawable.selector_button);
		} else {
			if (position == 0)
				v.setBackgroundResource(R.drawable.selector_button_top);
			else if (position == getCount() - 1)
				v.setBackgroundResource(R.drawable.selector_button_bot);
			else
				v.setBackgroundResource(R.drawable.selector_button_center);
		}
		return v;
	}

	static class ViewHolder {
		TextView title_txt;
	}
}
