/*
 * Shows a single-choice list of exam start dates, labelling an entry with an empty date "所有日期". A
 * click records the row's index and label, redraws the list and calls the listener. getView
 * highlights by comparing labels, so setSelectedtext can preselect a date, while getSelectedValue
 * depends only on the clicked index.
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
import com.melrario.schoolmanagement.bean.ExamInfo4Teacher;

import java.util.List;

public class ExamDateQueryAdapter extends ArrayAdapter<ExamInfo4Teacher>{

	private LayoutInflater layoutInflater;
	private List<ExamInfo4Teacher> examinfolist;
	private View.OnClickListener viewclicklistener;
	/**
	 * -1 until a row is clicked.
	 */
	private int selectedindex=-1;
	/**
	 * Label used to find the highlighted row; empty means no highlight.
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
	public ExamDateQueryAdapter(Context context, int textViewResourceId,
			List<ExamInfo4Teacher> objects) {
		super(context, textViewResourceId, objects);
		
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemlayoutId=textViewResourceId;
		this.setData(objects);
		this.context=context;
		init();
	}
	
	private void init() {
		viewclicklistener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder vh=(ViewHolder)v.getTag();
				// Ignores positions past the end of the current list.
				if(examinfolist!=null&&vh.position<examinfolist.size()){
					selectedindex=vh.position;
					// Stores the label, so picking the all-dates row stores "所有日期" and not an
					// empty string.
					selectedtext=vh.nameTv.getText().toString();
					notifyDataSetChanged();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, selectedindex);
					}
				}
			}
		};
	}
	
	@Override
	public int getCount() {
		return examinfolist.size();
	}

	@Override
	public ExamInfo4Teacher getItem(int position) {
		return examinfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0.
		return 0;
	}

	public List<ExamInfo4Teacher> getData() {
		return examinfolist;
	}

	public void setData(List<ExamInfo4Teacher> examinfolist) {
		this.examinfolist = examinfolist;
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
		// below.
		if(convertView.getTag()==null){
			viewholder=new ViewHolder();
		}
		else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		ExamInfo4Teacher examinfo=examinfolist.get(position);
		viewholder.nameTv=(TextView) convertView.findViewById(R.id.itemname);
		viewholder.selectedview=convertView.findViewById(R.id.item_leftbar);
		LinearLayout queryItemlayout=(LinearLayout)convertView.findViewById(R.id.examquery_item_lnlayout);
		convertView.setClickable(true);
		// The start date string is used as shown, and an empty one becomes "所有日期" both as text and
		// for matching.
		String itemnamestr=examinfo.getStartDate();
		if(!TextUtils.isEmpty(itemnamestr)){
			viewholder.nameTv.setText(itemnamestr);
		}else{
			viewholder.nameTv.setText("所有日期");
			itemnamestr="所有日期";
		}
		
		viewholder.position=position;
		// Rows with the same date would all be highlighted, since matching is by text.
		if(!TextUtils.isEmpty(selectedtext)&&selectedtext.equals(itemnamestr)){
			int selectbgColor=context.getResources().getColor(R.color.exam_query_selected);
			queryItemlayout.setBackgroundColor(selectbgColor);
			viewholder.selectedview.setVisibility(View.VISIBLE);
		}else{
			queryItemlayout.setBackgroundResource(R.drawable.item_selector);
			viewholder.selectedview.setVisibility(View.INVISIBLE);
		}
		
		// The click listener reads position and label from this tag.
		convertView.setTag(viewholder);
		convertView.setOnClickListener(viewclicklistener);
		return convertView;
	}
	
	public int getSelectedindex() {
		return selectedindex;
	}
	
	public interface OnItemClickListener {
		void onItemClick( View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public void setSelectedtext(String selectedtext) {
		// Only changes the highlight; selectedindex, and so getSelectedValue, stay as they were.
		this.selectedtext = selectedtext;
	}
	
	public String  getSelectedValue(){
		// Returns the raw start date of the clicked row, so picking the all-dates row gives its
		// empty or null date and not "所有日期"; before any click, or if the list has since shrunk, it
		// returns null.
		return selectedindex>=0&&selectedindex<getCount()?examinfolist.get(selectedindex).getStartDate():null;
	}
}
