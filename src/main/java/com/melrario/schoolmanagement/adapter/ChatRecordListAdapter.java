/*
 * Renders a chat conversation: each record gets either the own-message layout or the other-party
 * layout, chosen by isSelf(), and both show the message text and send time. Only other-party rows
 * show a sender label, which is the sender's name once setAddContacts(true) is called and a
 * stranger string otherwise. setResult replaces the list that getCount and getItem read and
 * redraws the list.
 */
package com.melrario.schoolmanagement.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.bean.ChatRecordInfo;

import java.util.List;

/**
 * Reads the result field rather than the ArrayAdapter's own copy, so setResult is the way to
 * change what is shown.
 */
public class ChatRecordListAdapter  extends ArrayAdapter<ChatRecordInfo>  {
	private List<ChatRecordInfo> result;
	private LayoutInflater inflater;
	private Activity parentContext;
	private int layoutId=0;
	/**
	 * Defaults to false, so other senders show as strangers until setAddContacts(true) is called.
	 */
	private boolean isAddContacts;
	
	public ChatRecordListAdapter(Context context, int resource,List<ChatRecordInfo> objects) {
		super(context, resource,objects);
		inflater = LayoutInflater.from(context);
		// The context must be an Activity or this cast throws ClassCastException; it is used to
		// load the stranger string.
		this.parentContext=(Activity)context;
		this.result=objects;
	}
	
	public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return result!=null?result.size():0;
    }

    public ChatRecordInfo getItem(int position) {
    	return result!=null?result.get(position):null;
    }

    
    /**
     * convertView is never reused, so a fresh row is inflated on every call; this is also why the
     * two row layouts can be mixed without checking the recycled view's type.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	ChatRecordInfo chatrecord=getItem(position);
    	View view=null;
    	
    	if(chatrecord.isSelf()){
    		view= inflater.inflate(R.layout.mine_message_item, parent,false);
    	}
    	else{
    		view= inflater.inflate(R.layout.others_message_item, parent,false);
    		TextView senderTv=(TextView) view.findViewById(R.id.senderTv);
    		senderTv.setText(isAddContacts?chatrecord.getSendername():parentContext.getString(R.string.stranger_txt));
    	}
    	
    	TextView messageTv=(TextView) view.findViewById(R.id.message_content_tv);
    	messageTv.setText(chatrecord.getMessage());
    	TextView stimeTv=(TextView) view.findViewById(R.id.sendtimeTv);
    	stimeTv.setText(chatrecord.getDatestr());
        return view;
    }
    
    public void setResult(List<ChatRecordInfo> result) {
		this.result = result;
		
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so the new label only shows on rows drawn after the next
	 * refresh.
	 */
	public void setAddContacts(boolean isAddContacts) {
		this.isAddContacts = isAddContacts;
	}
}
