/*
 * Shows a single-choice list of sort options, one string per row, and highlights the row whose
 * text equals selectedtext. getView stores each row's position and TextView in a ViewHolder tag.
 * One shared click listener reads that tag, records the index and text, redraws, then calls the
 * optional OnItemClickListener. The selection is matched by string, so setSelectedtext can
 * pre-select an option before any click, while getSelectedindex reports only clicked positions.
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

public class SortChooseAdapter extends ArrayAdapter<String> 
{
	private LayoutInflater layoutInflater;
	private int itemlayoutId;
	private List<String> sortItemlst;
	private Context context;
	private View.OnClickListener viewclicklistener;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * A value of -1 means no row has been clicked.
	 */
	private int selectedindex = -1;  
	/**
	 * When this is empty, no row is highlighted.
	 */
	private String selectedtext = "";
	
	public SortChooseAdapter(Context context, int textViewResourceId, List<String> mExamInfo)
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
		// All rows share this listener. It depends on getView setting the ViewHolder tag before it
		// attaches the listener.
		viewclicklistener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ViewHolder vh = (ViewHolder) v.getTag();
				// The bound check ignores clicks whose stored position is past the end of the
				// current list, for example after setData installed a shorter list.
				if(sortItemlst!=null && vh.position<sortItemlst.size())
				{
					selectedindex = vh.position;
					selectedtext = vh.nameTv.getText().toString();
					// Redrawing removes the old highlight and applies the new one, since getView
					// re-checks every row against selectedtext.
					notifyDataSetChanged();
					if(mOnItemClickListener!=null)
						mOnItemClickListener.onItemClick(v, selectedindex);
				}
			}
		};
	}
	
	@Override
	public int getCount()
	{
		// The count comes from sortItemlst, the list given through setData, not from
		// ArrayAdapter's own storage.
		return sortItemlst.size();
	}

	@Override
	public String getItem(int position)
	{
		return sortItemlst.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	public List<String> getData()
	{
		return sortItemlst;
	}

	public void setData(List<String> examinfolist)
	{
		// This does not redraw, so the caller must call notifyDataSetChanged after replacing the
		// list.
		this.sortItemlst = examinfolist;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder;
		if(convertView==null)
		{
			// Rows always use single_lstv_item. The constructor's resource id is only stored and
			// passed to ArrayAdapter.
			convertView = layoutInflater.inflate(R.layout.single_lstv_item, parent,false);
			viewholder = new ViewHolder();
		}
		// A recycled view without a tag gets a new holder; otherwise its holder is reused and its
		// fields are refreshed below.
		if(convertView.getTag()==null)
		{
			viewholder = new ViewHolder();
		}
		else
		{
			viewholder =  (ViewHolder)convertView.getTag();
		}
		String item = sortItemlst.get(position);
		viewholder.nameTv = (TextView)convertView.findViewById(R.id.itemname);
		viewholder.selectedview = convertView.findViewById(R.id.item_leftbar);
		LinearLayout queryItemlayout = (LinearLayout)convertView.findViewById(R.id.examquery_item_lnlayout);
		convertView.setClickable(true);
		viewholder.nameTv.setText(item);
		viewholder.position = position;
		// Matching is by string equality. With options "a", "b" and "a" and selectedtext "a", rows
		// 0 and 2 are both highlighted.
		if(!TextUtils.isEmpty(selectedtext) && selectedtext.equals(item))
		{
			int selectbgColor = context.getResources().getColor(R.color.exam_query_selected);
			queryItemlayout.setBackgroundColor(selectbgColor);
			viewholder.selectedview.setVisibility(View.VISIBLE);
		}
		else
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
	
	/**
	 * This is -1 until a click, even when setSelectedtext has highlighted a row.
	 */
	public int getSelectedindex()
	{
		return selectedindex;
	}
	
	public void setOnItemClickListener(OnItemClickListener l)
	{
		mOnItemClickListener = l;
	}
	
	/**
	 * This does not redraw; the new highlight shows on the next getView pass.
	 */
	public void setSelectedtext(String selectedtext)
	{
		this.selectedtext = selectedtext;
	}
	
	public interface OnItemClickListener
	{
		void onItemClick(View view, int position);
	}
}
