/*
 * Lists message senders, each row showing an unread badge, the latest message, the send time and
 * the sender nickname. The adapter reads the result field, not ArrayAdapter's own storage.
 * Replacing the list through setResult therefore changes what is shown and triggers a redraw.
 */
package com.melrario.schoolmanagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.ReceiveChatMember;

import java.util.List;

//消息列表的适配器
public class ReceiveMemberMessageListAdapter extends ArrayAdapter<ReceiveChatMember>
{
	private List<ReceiveChatMember> result;
	private LayoutInflater inflater;
	private int layoutId;
	private Context context;
	public ReceiveMemberMessageListAdapter(Context context, int resource, List<ReceiveChatMember> objects)
	{
		super(context, resource, objects);
		layoutId = resource;
		inflater = LayoutInflater.from(context);
		result = objects;
		this.context = context;
	}
	
	public int getCount()
	{
		// A null list yields zero rows instead of an exception.
		return null != result ? result.size() : 0;
	}

	public ReceiveChatMember getItem(int position)
	{
		// A null list gives a null item, but getCount is zero then, so the framework does not ask
		// for items.
		return null != result ? result.get(position) : null;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiveChatMember chatmember = getItem(position);
        // A new row is inflated on every call, ignoring convertView. Each call also repeats the
        // findViewById lookups.
        convertView = inflater.inflate(layoutId, parent, false);
        //标识未读条数
        TextView memberHeadTv = (TextView)convertView.findViewById(R.id.sender_count_tv);
        // A count of zero or less hides the badge. A count of 3 shows the badge with "3".
        memberHeadTv.setVisibility(chatmember.getmCount() <= 0 ? View.GONE : View.VISIBLE);
        memberHeadTv.setText(String.valueOf(chatmember.getmCount()));
      //消息内容
        TextView messageTv = (TextView)convertView.findViewById(R.id.msg_tips_tv);
        messageTv.setText(chatmember.getMessage());
        //发送时间
        TextView stimeTv = (TextView)convertView.findViewById(R.id.msg_send_time_tv);
        stimeTv.setText(chatmember.getDatestr());
        //发送人
        TextView senderTv = (TextView)convertView.findViewById(R.id.msg_sender_tv);
        senderTv.setText(chatmember.getNickname());
        return convertView;
    }
	
	/**
	 * This swaps the list read by getCount and getItem and then redraws. ArrayAdapter's stored
	 * list stays the one passed to the constructor.
	 */
	public void setResult(List<ReceiveChatMember> result)
	{
		this.result = result;
		notifyDataSetChanged();
	}
}
