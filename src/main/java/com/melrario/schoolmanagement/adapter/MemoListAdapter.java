/*
 * Shows each memo as its title and start time, reusing inflated rows through a tagged ViewHolder.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Memo;

public class MemoListAdapter extends BasicAdapter<Memo> {
	public MemoListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(R.layout.memo_item, null);
			holder.title_txt = (TextView) v.findViewById(R.id.memo_title);
			// content_txt is bound to the memo_date view and is filled with the start time, not
			// the memo content.
			holder.content_txt = (TextView) v.findViewById(R.id.memo_date);
			v.setTag(holder);
		}
		// On recycled views the holder comes from the tag set when the row was first inflated.
		holder = (ViewHolder) v.getTag();
		Memo memo = mList.get(position);
		holder.title_txt.setText(memo.getTitle());
		holder.content_txt.setText(memo.getStartTime());
		return v;
	}

	static class ViewHolder {
		TextView title_txt;
		TextView content_txt;
	}
}
