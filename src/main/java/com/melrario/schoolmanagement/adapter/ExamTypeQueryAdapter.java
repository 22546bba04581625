/*
 * Shows exam types as a single-choice list, one row per ExamInfo4Teacher, and highlights the row
 * whose label equals selectedtext. Every row shares one click listener. On a click it reads the
 * row's ViewHolder tag, records the index and label, redraws the list, and then tells the optional
 * OnItemClickListener. Rows are matched to the selection by text, not by index. So setSelectedtext
 * can pre-highlight a row before any click, while getSelectedindex and getSelectedValue change
 * only after a click.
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
 * 
 * Description:这个是显示考试类型项的adapter
 */
public class ExamTypeQueryAdapter extends ArrayAdapter<ExamInfo4Teacher>
{
	private LayoutInflater layoutInflater;
	private int itemlayoutId;
	private List<ExamInfo4Teacher> examinfolist;
	private Context context;
	private View.OnClickListener viewclicklistener;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * A value of -1 means no row has been clicked yet, and getSelectedValue then returns null.
	 */
	private int selectedindex = -1;
	/**
	 * When this is empty, no row is highlighted; getView compares each row's label against it.
	 */
	private String selectedtext = "";

	public ExamTypeQueryAdapter(Context context, int textViewResourceId, List<ExamInfo4Teacher> mExamInfo)
	{
		super(context, textViewResourceId, mExamInfo);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemlayoutId = textViewResourceId;
		setData(mExamInfo);
		this.context = context;
		init();
	}

	private void init()
	{
		// This single listener serves all rows. It depends on getView setting the ViewHolder tag
		// before it attaches the listener.
		viewclicklistener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ViewHolder vh = (ViewHolder) v.getTag();
				// The bound check skips clicks on a row whose stored position is no longer inside
				// the current list, for example after setData swapped in a shorter list.
				if (examinfolist != null && vh.position < examinfolist.size())
				{
					selectedindex = vh.position;
					selectedtext = vh.nameTv.getText().toString();
					// Redrawing moves the highlight: the old row is rebuilt unhighlighted and the
					// clicked row highlighted.
					notifyDataSetChanged();
					if (mOnItemClickListener != null)
						mOnItemClickListener.onItemClick(v, selectedindex);
				}
			}
		};
	}

	@Override
	public int getCount()
	{
		// The count comes from the list given to setData, not from ArrayAdapter's own storage.
		return examinfolist.size();
	}

	@Override
	public ExamInfo4Teacher getItem(int position)
	{
		return examinfolist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public List<ExamInfo4Teacher> getData()
	{
		return examinfolist;
	}

	public void setData(List<ExamInfo4Teacher> examinfolist)
	{
		// This does not redraw, so the caller must call notifyDataSetChanged afterwards.
		this.examinfolist = examinfolist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder;
		if (convertView == null)
		{
			// Rows are always inflated from single_lstv_item. The constructor's resource id is
			// only stored and passed to ArrayAdapter.
			convertView = layoutInflater.inflate(R.layout.single_lstv_item, parent, false);
			viewholder = new ViewHolder();
		}
		// A recycled view that has no tag gets a fresh holder; otherwise its existing holder is
		// reused.
		if (convertView.getTag() == null)
		{
			viewholder = new ViewHolder();
		} else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		ExamInfo4Teacher examinfo = examinfolist.get(position);
		viewholder.nameTv = (TextView) convertView.findViewById(R.id.itemname);
		viewholder.selectedview = convertView.findViewById(R.id.item_leftbar);
		LinearLayout queryItemlayout = (LinearLayout) convertView.findViewById(R.id.examquery_item_lnlayout);
		convertView.setClickable(true);
		String itemnamestr = examinfo.getScoreType();
		if (!TextUtils.isEmpty(itemnamestr))
		{
			viewholder.nameTv.setText(itemnamestr);
		} else
		{
			// An empty score type shows a fixed fallback label, and itemnamestr takes that label
			// too, so the selection can match it.
			viewholder.nameTv.setText("全部");
			itemnamestr = "全部";
		}
		viewholder.position = position;
		// Matching is by text, so two rows with the same label are both highlighted.
		if (!TextUtils.isEmpty(selectedtext) && selectedtext.equals(itemnamestr))
		{
			int selectbgColor = context.getResources().getColor(R.color.exam_query_selected);
			queryItemlayout.setBackgroundColor(selectbgColor);
			viewholder.selectedview.setVisibility(View.VISIBLE);
		} else
		{
			queryItemlayout.setBackgroundResource(R.drawable.item_selector);
			viewholder.selectedview.setVisibility(View.INVISIBLE);
		}
		// The tag must be set before the listener is attached, because onClick casts it to
		// ViewHolder.
		convertView.setTag(viewholder);
		convertView.setOnClickListener(viewclicklistener);
		return convertView;
	}

	class ViewHolder
	{
		TextView nameTv;
		View selectedview;
		int position;
	}

	public int getSelectedindex()
	{
		return selectedindex;
	}

	public void setOnItemClickListener(OnItemClickListener l)
	{
		mOnItemClickListener = l;
	}

	public void setSelectedtext(String selectedtext)
	{
		this.selectedtext = selectedtext;
	}
	
	public String getSelectedValue()
	{
		if(selectedindex<0 || selectedindex>=getCount())
			return null;
		// This returns the raw score type, so a row shown with the fallback label returns its
		// empty value instead of that label.
		return examinfolist.get(selectedindex).getScoreType();
	}

	public interface OnItemClickListener
	{
		void onItemClick(View view, int position);
	}

}
