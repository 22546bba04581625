/*
 * Base for list adapters that keeps one data list and answers the count, item and id queries from
 * it. Subclasses supply the row views.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，持有数据列表
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected List<T> mList;

	public BasicAdapter(Activity context) {
		mContext = context;
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setList is first called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
