/*
 * Shows notifications as rows of title and publish date. It takes its data list and Activity from
 * BasicAdapter and recycles rows through a tagged ViewHolder.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Notification;

public class NotificationListAdapter extends BasicAdapter<Notification> {

	public NotificationListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(
					R.layout.notification_item, null);
			holder.title_txt = (TextView)v.findViewById(R.id.title_txt);
			holder.date_txt = (TextView)v.findViewById(R.id.date_txt);
			v.setTag(holder);
		}
		// New views set the tag just above, so this cast always finds a holder, whether the view
		// is new or recycled.
		holder = (ViewHolder)v.getTag();
		
		Notification not = mList.get(position);
		holder.title_txt.setText(not.getTitle());
		// The publish date is shown exactly as the bean supplies it.
		holder.date_txt.setText(not.getPubDate());
		return v;
	}
	
	static class ViewHolder{
		TextView title_txt;
		TextView date_txt;
	}
}
