/*
 * Lists courses by name, with each row's background chosen from its position so the rows form one
 * rounded group.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Course;

public class CourseListAdapter extends BasicAdapter<Course> {

	public CourseListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
		
			// Reuses the same item layout as the class list and fills only its title view.
			v = mContext.getLayoutInflater().inflate(R.layout.contacts_search_detail_item, null);
			holder.title_txt = (TextView) v.findViewById(R.id.title_txt);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Course course = mList.get(position);
		holder.title_txt.setText(course.getCourseName());
		// One row gets the fully rounded background; with several rows the first is top, the last
		// bottom and any between them center, so two rows give top, then bottom.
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
		TextView title_txt;
	}
}
