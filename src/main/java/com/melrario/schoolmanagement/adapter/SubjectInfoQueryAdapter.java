/*
 * Backs a single-choice list of ExamInfo4Teacher rows, each showing a course name. getView binds
 * each row, stores its position in a ViewHolder kept as the row's tag, and attaches one shared
 * click listener built by init. A click records the index and displayed text, redraws the list so
 * matching rows are highlighted, and forwards the index to an optional OnItemClickListener.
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

/**
 *for  显示单个单项选择的item
 */
public class SubjectInfoQueryAdapter extends ArrayAdapter<ExamInfo4Teacher> {
	private List<ExamInfo4Teacher> examinfolist;
	private Context context;
	private LayoutInflater layoutInflater;
	private int itemlayoutId;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener viewclicklistener;
	/**
	 * -1 means nothing chosen yet, so getSelectedValue returns null until a click sets it.
	 */
	private int selectedindex = -1;
	/**
	 * Highlighting compares row text with this string, not indices, so every row with the same
	 * name is marked.
	 */
	private String selectedtext = "";
	public SubjectInfoQueryAdapter(Context context, int textViewResourceId,
			List<ExamInfo4Teacher> objects) {
		super(context, textViewResourceId, objects);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemlayoutId = textViewResourceId;
		setData(objects);
		this.context=context;
		init();
	}

	/**
	 * Relies on getView having stored a ViewHolder as the clicked view's tag; the size check drops
	 * a stale position after setData shrank the list.
	 */
	private void init() {
		viewclicklistener = new View.OnClickListener() {
			public void onClick(View v) {
				ViewHolder vh = (ViewHolder) v.getTag();
				if ((examinfolist != null && vh.position < examinfolist.size())) {
					selectedindex = vh.position;
					// The displayed text is stored, so a row with an empty course name selects the
					// all-items label.
					selectedtext = vh.nameTv.getText().toString();
					notifyDataSetChanged();
					if (mOnItemClickListener != null) {
						mOnItemClickListener
								.onItemClick(v, selectedindex);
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.single_lstv_item, parent, false);
			new ViewHolder();
		}
		ViewHolder viewholder;
		if (convertView.getTag() == null) {
			viewholder = new ViewHolder();
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ExamInfo4Teacher examinfo = examinfolist.get(position);
		viewholder.nameTv = (TextView) convertView
				.findViewById(R.id.itemname);
		viewholder.selectedview = convertView.findViewById(R.id.item_leftbar);
		LinearLayout queryItemlayout=(LinearLayout)convertView.findViewById(R.id.examquery_item_lnlayout);
	
		convertView.setClickable(true);
		String itemnamestr=examinfo.getCourseName();
		// An empty or null course name shows the all-items label, and that label is also what the
		// selection is compared against.
		if (!TextUtils.isEmpty(itemnamestr)) {
			viewholder.nameTv.setText(itemnamestr);
		} else {
			viewholder.nameTv.setText("全部");
			itemnamestr="全部";
		}
         viewholder.position=position;
         // Example: after clicking a row named Math, selectedtext is Math, so this row gets the
         // selected colour and a visible left bar; other rows get the selector background and an
         // invisible bar, which also resets recycled views.
         if(!TextUtils.isEmpty(selectedtext)&&selectedtext.equals(itemnamestr)){
        	 int selectbgColor=context.getResources().getColor(R.color.exam_query_selected);
        	 queryItemlayout.setBackgroundColor(selectbgColor);
   			viewholder.selectedview.setVisibility(View.VISIBLE);
   		}else{
   			queryItemlayout.setBackgroundResource(R.drawable.item_selector);
   			viewholder.selectedview.setVisibility(View.INVISIBLE);
   		}
		convertView.setTag(viewholder);
		convertView.setOnClickListener(viewclicklistener);
		return convertView;
	}
	class ViewHolder {
		TextView nameTv;
		View selectedview;
		int position;
	}

	public int getSelectedindex() {
		return selectedindex;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
    public void setSelectedtext(String selectedtext) {
		this.selectedtext = selectedtext;
	}
	public String getSelectedValue() {
		if (selectedindex >= 0 && selectedindex < getCount()) {
			return examinfolist.get(selectedindex).getCourseName();
		}

		return null;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

}
