/*
 * Shows a single-choice list of exam classes, labelled from each entry's first and second names,
 * with an entry that has an empty second name labelled "全部". A click stores the row's index and
 * label, redraws the list and then tells the registered listener. getView marks the row whose
 * label equals the stored text, so selection follows the text and not the index. setSelectedtext
 * can preselect a label without a click, but the index stays unset until a real click, so
 * getSelectItem returns null until then.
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

public class ClassInfoQueryAdapter extends ArrayAdapter<ExamInfo4Teacher>{

	private LayoutInflater layoutInflater;
	private List<ExamInfo4Teacher> examinfolist;
	private View.OnClickListener viewclicklistener;
	/**
	 * Index of the last clicked row; -1 means nothing has been clicked yet.
	 */
	private int selectedindex=-1;
	/**
	 * Label of the selected row, compared against each row's built label in getView; empty means
	 * no highlight.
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
	public ClassInfoQueryAdapter(Context context, int textViewResourceId,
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
				// Skips positions beyond the current list size, which can happen if the list
				// shrank after the row was drawn.
				if(examinfolist!=null&&vh.position<examinfolist.size()){
					selectedindex=vh.position;
					// Stores the label as displayed, so the "全部" row is remembered as "全部" and not
					// as the built name.
					selectedtext=vh.nameTv.getText().toString();
					notifyDataSetChanged();
					if (mOnItemClickListener != null) {
						// The listener runs after the redraw is requested, so it sees the new
						// selectedindex.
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
		// Every row reports id 0, so item ids cannot tell rows apart.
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
		// A fresh view has no tag yet; a recycled view keeps the holder set at the end of an
		// earlier call.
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
		// For example, first name "3" and second name "2" give "3年级2"; an empty second name
		// replaces this with "全部", as text and as the value compared below.
		String itemnamestr=examinfo.getFirstName()+"年级"+examinfo.getSecondName();
		if(!TextUtils.isEmpty(examinfo.getSecondName())){
			viewholder.nameTv.setText(itemnamestr);
		}else{
			viewholder.nameTv.setText("全部");
			itemnamestr="全部";
		}
		
		viewholder.position=position;
		// Matching by text means that two rows with the same label would both be highlighted.
		if(!TextUtils.isEmpty(selectedtext)&&selectedtext.equals(itemnamestr)){
			int selectbgColor=context.getResources().getColor(R.color.exam_query_selected);
			queryItemlayout.setBackgroundColor(selectbgColor);
			viewholder.selectedview.setVisibility(View.VISIBLE);
		}else{
			queryItemlayout.setBackgroundResource(R.drawable.item_selector);
			viewholder.selectedview.setVisibility(View.INVISIBLE);
		}
		
		// The tag must be set before a click can happen, since the listener reads the position and
		// label from it.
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
		// Only the highlight changes: selectedindex is left as it was, and no redraw is triggered
		// here.
		this.selectedtext = selectedtext;
	}
	
	/**
	 * Returns the selected item, the "全部" entry at 0 included; null before any row is clicked.
	 */
	public ExamInfo4Teacher getSelectItem(){
		return selectedindex>=0&&selectedindex<getCount()?examinfolist.get(selectedindex):null;
	}
}
