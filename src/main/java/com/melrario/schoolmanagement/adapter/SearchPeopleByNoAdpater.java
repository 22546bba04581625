/*
 * Shows contact search results with an icon and a detail line chosen by person type, plus an add
 * or cancel button. The button's tag packs the yn flag, the contact number and the row position
 * into one string. A single shared listener passes that tag string to the optional OperateClick
 * callback, which can split it to learn what to do and for which row.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.bean.UserInfo;

public class SearchPeopleByNoAdpater extends BasicAdapter<PeopleContacts> {
	/**
	 * The receiver of button clicks; when it is null, clicks do nothing.
	 */
	private OperateClick operateClick;
	private String TEACHER = "老师";
	private String STUDENT = "学生";
	private String PARENT = "家长";

	public SearchPeopleByNoAdpater(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(
					R.layout.contacts_search_result_item, null);
			holder.icon_img = (ImageView) v.findViewById(R.id.people_icon);
			holder.name_txt = (TextView) v.findViewById(R.id.people_name);
			holder.detail_txt = (TextView) v.findViewById(R.id.people_detail);
			holder.operate_ibtn = (ImageButton) v.findViewById(R.id.operate_ibtn);
			// The listener is attached once, when the row is inflated, and shared by all rows. The
			// button's tag identifies the row for each click.
			holder.operate_ibtn.setOnClickListener(clickListener);
			v.setTag(holder);
		}
		holder = (ViewHolder) v.getTag();

		PeopleContacts peopleByNo = mList.get(position);

		// Types that match no case keep this student icon, and their detail text is not set.
		int resId = R.drawable.student_icon_small;

		switch (peopleByNo.getType()) {
		case UserInfo.TEACHER:
		case UserInfo.CLASSTEACHER:
			// Teacher and class-teacher types share one branch. Their detail line joins the two
			// name parts, the course and the teacher label.
			resId = R.drawable.teacher_icon_small;
			holder.detail_txt.setText(peopleByNo.getFirstName()
					+ peopleByNo.getSecondName() + peopleByNo.getCourse()
					+ TEACHER);
			break;
		case UserInfo.PARENT:
			resId = R.drawable.parent_icon_small;
			holder.detail_txt.setText(peopleByNo.getFirstName()
					+ peopleByNo.getSecondName() + peopleByNo.getStuName()
					+ PARENT);
			break;
		case UserInfo.STUDENT:
			resId = R.drawable.student_icon_small;
			holder.detail_txt.setText(peopleByNo.getFirstName()
					+ peopleByNo.getSecondName() + STUDENT);
			break;
		default:
			break;
		}

		holder.name_txt.setText(peopleByNo.getName());
		holder.icon_img.setImageResource(resId);
		// The tag has the form "yn,no,position". For example, yn 1, no 1024 at row 3 gives
		// "1,1024,3".
		holder.operate_ibtn.setTag(peopleByNo.getYn()+","+peopleByNo.getNo()+","+position);
		// A yn of 1 shows the cancel drawable; any other value shows the add drawable.
		if (peopleByNo.getYn() == 1)
		{
			holder.operate_ibtn.setBackgroundResource(R.drawable.selector_contacts_canel);
		}
		else {
			holder.operate_ibtn.setBackgroundResource(R.drawable.selector_contacts_add);
		}
		return v;
	}
	
	

	static class ViewHolder {
		ImageView icon_img;
		TextView name_txt;
		TextView detail_txt;
		ImageButton operate_ibtn;
	}
	
	/**
	 * This field is initialised before the constructor body runs, so it is ready before getView
	 * first attaches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (operateClick != null)
			{
				// The tag string is passed through as it was set in getView.
				operateClick.onClick(v.getTag().toString(), v);
			}
		}
	};
	
	public void setOperateClick(OperateClick operateClick)
	{
		this.operateClick = operateClick;
	}

	public interface OperateClick
	{
		public void onClick(String tag, View v);
	}
}
