/*
 * Shows a single-choice list of plain strings, labelling an empty string "全部". A click stores the
 * row's index and label, redraws and notifies the listener. getView highlights the row whose label
 * equals the stored text, and setSelectedtext can set that text ahead of any click.
 */
package com.melrario.schoolmanagement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;

import java.util.List;

public class ClassesQueryAdapter extends ArrayAdapter<String>{

	private LayoutInflater layoutInflater;
	private List<String> strs;
	private View.OnClickListener viewclicklistener;
	/**
	 * Set to the clicked row; no getter exposes it, so callers get the index through the listener.
	 */
	private int selectedindex=-1;
	/**
	 * Compared with each row's label in getView; empty means no row is highlighted.
	 */
	private String selectedtext="";
	private int itemlayoutId;
	private OnItemClickListener mOnItemClickListener;
	private Context context;
	class ViewHolder{
		TextView nameTv;
		View selectedview;
		int position;
	}
	public ClassesQueryAdapter(Context context, int textViewResourceId,
			List<String> strs) {
		super(context, textViewResourceId, strs);
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemlayoutId=textViewResourceId;
		this.strs=strs;
		this.context=context;
		init();
	}

	private void init() {
		viewclicklistener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder vh=(ViewHolder)v.getTag();
				// Ignores clicks on positions that no longer exist in the list.
				if(strs!=null&&vh.position<strs.size()){
					selectedindex=vh.position;
					selectedtext=vh.nameTv.getText().toString();
					notifyDataSetChanged();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, selectedindex);
					}
				}
			}
		};
		
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return strs.size();
	}

	@Override
	public String getItem(int position) {
		return strs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.single_lstv_item,parent,false);
			new ViewHolder();
		}
		ViewHolder viewholder;
		// Reuses the holder a recycled view carries; a new view gets one here and has it attached
		// at the end of the method.
		if(convertView.getTag()==null){
			viewholder=new ViewHolder();
		}
		else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		viewholder.nameTv=(TextView) convertView.findViewById(R.id.itemname);
		viewholder.selectedview=convertView.findViewById(R.id.item_leftbar);
		LinearLayout queryItemlayout=(LinearLayout)convertView.findViewById(R.id.examquery_item_lnlayout);
		convertView.setClickable(true);
		String itemnamestr=strs.get(position);
		
		// An empty or null string becomes "全部", and that label is what a click stores and what
		// selection matching uses.
		if(!TextUtils.isEmpty(itemnamestr)){
			viewholder.nameTv.setText(itemnamestr);
		}else{
			viewholder.nameTv.setText("全部");
			itemnamestr="全部";
		}
		
		viewholder.position=position;
		// For example, after a click on the empty entry, selectedtext is "全部", so only that row
		// gets the selected color and the visible left bar.
		if(!TextUtils.isEmpty(selectedtext)&&selectedtext.equals(itemnamestr)){
			int selectbgColor=context.getResources().getColor(R.color.exam_query_selected);
			queryItemlayout.setBackgroundColor(selectbgColor);
			viewholder.selectedview.setVisibility(View.VISIBLE);
		}else{
			queryItemlayout.setBackgroundResource(R.drawable.item_selector);
			viewholder.selectedview.setVisibility(View.INVISIBLE);
		}
		
		// The click listener depends on this tag for the row's position and label.
		convertView.setTag(viewholder);
		convertView.setOnClickListener(viewclicklistener);
		return convertView;
	}
	
	public interface OnItemClickListener {
		void onItemClick( View view, int position);
	}

	public void setSelectedtext(String selectedtext) {
		this.selectedtext = selectedtext;
	}

}
