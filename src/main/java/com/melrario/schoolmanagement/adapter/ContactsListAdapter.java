/*
 * Lists contacts with an icon and a detail line chosen by the person's type code, plus the
 * person's name. A shared click listener on each row's send button reads the row position from the
 * button's tag and passes it to the SendClick callback.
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
import com.melrario.schoolmanagement.view.ContactsFragment;

public class ContactsListAdapter extends BasicAdapter<PeopleContacts> {
	private Activity activity;
	private SendClick sendClick;
	/**
	 * Suffixes appended to the detail line for each role.
	 */
	private String TEACHER = "老师";
	private String STUDENT = "学生";
	private String PARENT = "家长";
	private ContactsFragment cntFgmt;
	public ContactsListAdapter(Activity context) {
		super(context);
		this.activity = context;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(sendClick!=null){
				// The tag holds the Integer set in getView, turned back into an int through its
				// string form; nothing happens if no SendClick is registered.
				sendClick.onClick(Integer.valueOf(v.getTag().toString()), v);
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = mContext.getLayoutInflater().inflate(R.layout.contacts_item, null);
			holder.icon_img = (ImageView) v.findViewById(R.id.people_icon);
			holder.name_txt = (TextView) v.findViewById(R.id.people_name);
			holder.detail_txt = (TextView) v.findViewById(R.id.people_detail);
			holder.send_ibtn = (ImageButton) v.findViewById(R.id.send);
			// One listener serves every row, because the position comes from the tag and not from
			// the listener.
			holder.send_ibtn.setOnClickListener(clickListener);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// recycled rows must report their current position
		holder.send_ibtn.setTag(position);
		PeopleContacts people = mList.get(position);
		// Type codes other than s, p, t and c fall back to the student icon and no detail line.
		int resId = R.drawable.student_icon_small;

		switch (people.getType()) {
		case UserInfo.STUDENT:
			resId = R.drawable.student_icon_small;
			// The detail reads first name, then second name, then the role suffix, with no
			// separators.
			holder.detail_txt.setText(people.getFirstName()+ people.getSecondName() + STUDENT);
			break;
		case UserInfo.PARENT:
			resId = R.drawable.parent_icon_small;
			// For parents the student's name comes before the role suffix.
			holder.detail_txt.setText(people.getFirstName()+ people.getSecondName() + people.getStuName() + PARENT);
			break;
		case UserInfo.TEACHER:
		// The teacher and class-teacher codes share the teacher icon and the course-plus-suffix
		// detail.
		case UserInfo.CLASSTEACHER:
			resId = R.drawable.teacher_icon_small;
			holder.detail_txt.setText(people.getFirstName()+ people.getSecondName() + people.getCourse() + TEACHER);
			break;
		default:
			// Clears any text left over from a recycled row.
			holder.detail_txt.setText("");
			break;
		}
		holder.icon_img.setImageResource(resId);
		holder.name_txt.setText(people.getName());
		return v;
	}

	public interface SendClick{
		
		public void onClick(int position,View v);
	}
	
	static class ViewHolder {
		ImageView icon_img;
		TextView name_txt;
		TextView detail_txt;
		ImageButton send_ibtn;
		ImageView sendbtn;
	}

	/**
	 * Can be set at any time, because the click listener reads the field when clicked.
	 */
	public void setSendClickListener(SendClick sendClick) {
		this.sendClick = sendClick;
	}
}
