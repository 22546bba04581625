/*
 * Fills homework rows with the subject digest, the class name, a prefixed submission date, the
 * title and the content. Rows are recycled through a tagged ViewHolder.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.Homework;

public class HomeWorkListAdapter extends BasicAdapter<Homework> {

	/**
	 * This label is placed before the raw pubDate string in the date field.
	 */
	private String pudate_txt = "上交日期";

	public HomeWorkListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(
					R.layout.homework_item, null);

			holder.subject_txt = (TextView) v.findViewById(R.id.subjectName);
			holder.class_txt = (TextView) v.findViewById(R.id.className);
			holder.pubDate_txt = (TextView) v.findViewById(R.id.pubDate);
			holder.title_txt = (TextView) v.findViewById(R.id.title);
			holder.content_txt = (TextView) v.findViewById(R.id.content);
			v.setTag(holder);
		}
		// Recycled views carry the holder set when they were first inflated.
		holder = (ViewHolder) v.getTag();
		Homework homework = mList.get(position);
		// The subject field shows the homework digest.
		holder.subject_txt.setText(homework.getDigest());
		// String.valueOf starts a string concatenation of the two name parts; a null part appears
		// as the text "null".
		holder.class_txt.setText(String.valueOf(homework.getFirstName())
				+ homework.getSecondName());
		holder.pubDate_txt.setText(pudate_txt + homework.getPubDate());
		holder.title_txt.setText(homework.getTitle());
		holder.content_txt.setText(homework.getContent());
		return v;
	}

	static class ViewHolder {
		TextView subject_txt;
		TextView class_txt;
		TextView pubDate_txt;
		TextView title_txt;
		TextView content_txt;
	}
}
