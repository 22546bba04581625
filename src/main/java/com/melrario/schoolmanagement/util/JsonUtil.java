/*
 * Builds and reads the JSON strings exchanged over the chat connection. Outgoing messages,
 * offline-receipt confirmations and history queries are produced with JSONStringer, and incoming
 * text is parsed into ChatRecordInfo beans or classified by its top-level type field. Every method
 * catches and logs JSONException, so a failure shows up as an empty string, null, a short list or
 * -1 rather than as an exception.
 */
package com.melrario.schoolmanagement.util;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;
import com.melrario.schoolmanagement.bean.SendMsgInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonUtil {
	public final static String USER_ID_KEY = "author";
	public final static String RECEIVER_KEY = "receiver";
	public final static String MESSAGE_KEY = "msg";
	public final static String HEAD_ID_KEY = "head_id";
	public final static String NICK_KEY = "nick";
	public final static String TAG_KEY = "tag";
	public final static String TIMESTR_KEY = "time";
	public final static String NORMAL_MESSAGE_TYPE = "message";
	public final static String OFFLINE_MESSAGE_TYPE = "offline";
	public final static String HISTORY_KEY_TYPE = "history";
	/**
	 * 
	 * @param nick 发送方名字 备用
	 * @param datestr  消息时间
	 * @param message  消息内容
	 * @param receiver 接收方ID
	 * @param tag   接收方的身份
	 * @return
	 */
	public static String createJsonMsg(String nick, String datestr,String message,
			String receiver, int tag) {
		String msg = "";
		try {
			// Produces a two-level object: type "message" at the top, with nick, time, msg,
			// receiver and the integer tag nested under data. On a JSONException the empty string
			// set above is returned.
			msg = new JSONStringer().object().key("type").value("message")
					.key("data").object().key(NICK_KEY).value(nick)
					.key(TIMESTR_KEY).value(datestr).key(MESSAGE_KEY)
					.value(message).key(RECEIVER_KEY).value(receiver)
					.key(TAG_KEY).value(tag).endObject().endObject()
					.toString(); // 转成json字符串
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * 
	 * @param msginfo 待发的消息内容信息
	 * @return
	 */
	public static String createJsonMsginfo(SendMsgInfo msginfo) {
		String msg = "";
		try {
			// Uses the same envelope as createJsonMsg, but the nested fields are sender, time, msg
			// and receiver taken from the bean, with no nick or tag.
			msg = new JSONStringer().object().key("type").value("message")
					.key("data").object().key("sender")
					.value(msginfo.getSendername())
					.key("time")
					.value(msginfo.getTime()).key(MESSAGE_KEY)
					.value(msginfo.getMsgtxt()).key(RECEIVER_KEY)
					.value(msginfo.getReceiverid())
					.endObject().endObject()
					.toString(); // 转成json字符串
			System.out.println("===="+msg+"========");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return msg;
	}
	/**
	 * 确认收到离线消息
	 * @param senderid 发送方ID
	 * @param receiverid 接收方D
	 * @return
	 */
	public static String confirmOfflnJSON(String senderid, String receiverid) {
		String offlinesuccess = "";
		try {
			offlinesuccess = new JSONStringer().object().key("type")
					.value("get_offline_success").key("data").object()
					.key("sender_id").value(senderid).key(RECEIVER_KEY)
					.value(receiverid).endObject().endObject().toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return offlinesuccess;
	}
	
	private static JSONObject getJSONObject(String content) {
		// Returns null instead of throwing when content is not valid JSON, so callers can test for
		// null.
		JSONObject jsonContent = null;
		try {
			jsonContent = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonContent;
	}
	/**
	 * 生成查询历史记录的json
	 * @param username 当前用户的用户名
	 * @param receiver 接收消息方的ID
	 * @return
	 */
	public static String generateHistoryJson(String username,String receiver){
		String historyinfo="";
		try {
			// Unlike the message builders, this object is flat: type, username and receiver sit at
			// the top level with no data wrapper.
			historyinfo= new JSONStringer().object()
					.key("type").value("history")
					.key("username").value(username)
					.key("receiver").value(receiver)
					.endObject().toString();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return historyinfo;
	}
	public static boolean isMe(String msg) {
		boolean isMine = false;
		try {
			// 不是JSON时getJSONObject返回null
			JSONObject json = getJSONObject(msg);
			isMine = json != null && json.getString(USER_ID_KEY).equals(
					"");
		} catch (JSONException e) {
		}

		return isMine;
	}
	/**
	 * 
	 * @param jasonstr  接收到的信息字符串
	 * @return
	 */
	public static ChatRecordInfo getMsgContent(String jasonstr){
		// Stays null unless the top level has data and its type is message; any other type gives
		// null without an exception.
		ChatRecordInfo chatinfo=null;
		try {
			JSONObject jsonContent = new JSONObject(jasonstr);
			if(jsonContent.has("data")){
				JSONObject jsondata=jsonContent.getJSONObject("data");
				 String messagetype=jsonContent.getString("type");
				 if(NORMAL_MESSAGE_TYPE.equals(messagetype)){
					 chatinfo=new ChatRecordInfo();
					 String message = jsondata.getString("text");
					 String sender = jsondata.getString("author");
					 jsondata.getString("receiver");
					 String timestr=jsondata.getString("time");
					 chatinfo.setSender(sender);
					 // The sender name is optional and becomes null when absent. Text, author,
					 // receiver and time are read with getString and throw if missing, which ends
					 // the parse in the catch below.
					 chatinfo.setSendername(jsondata.optString("sender", null));
					 chatinfo.setDatestr(timestr);
					 chatinfo.setMessage(message);
					 chatinfo.setSelf(false);
					 
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chatinfo;
	}
	
	public static List<ChatRecordInfo> getOfflineMsg(String jasonstr,String myuid){
		List<ChatRecordInfo> list0=new ArrayList<ChatRecordInfo>();
		try {
			JSONObject jsonContent = new JSONObject(jasonstr);
			
			if(jsonContent.has("data")){
				// Here data must be an array; an object under data throws, and the method returns
				// the still-empty list.
				JSONArray jsonArray=jsonContent.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsondata=jsonArray.getJSONObject(i);
					
					 ChatRecordInfo chatinfo=new ChatRecordInfo();
					 String receiver = jsondata.getString("receiver");
					 // Keeps only entries addressed to myuid, so myuid must not be null. With
					 // three entries where the second names another receiver, the list has two
					 // items. An exception at a later entry stops the loop but keeps the items
					 // already added.
					 if(myuid.equals(receiver)){
						 String message = jsondata.getString("text");
						 String sender = jsondata.getString("author");
						 String timestr=jsondata.getString("time");
						 chatinfo.setSender(sender);
						 chatinfo.setSendername(jsondata.optString("sender", null));
						 chatinfo.setDatestr(timestr);
						 chatinfo.setMessage(message);
						 chatinfo.setSelf(false);
						 list0.add(chatinfo); 
					 }
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list0;
	}
	/**
	 * 
	 * @param jasonstr 待判断的消息字符串
	 * @return 消息的种类
	 */
	public static int getMessageType(String jasonstr){
		// -1 remains only when the string is not JSON or has no type key, which separates
		// unparseable input from an unknown type; for example, {"type":"offline"} returns 2.
		int msgtype=-1;//1代表普通消息  2代表离线消息  3代表历史消息   11代表未知类型
		try {
			String messagetype=new JSONObject(jasonstr).getString("type");
			if(NORMAL_MESSAGE_TYPE.equals(messagetype)){
				msgtype=1;
			}else if(OFFLINE_MESSAGE_TYPE.equals(messagetype)){
				msgtype=2;
			}else if(HISTORY_KEY_TYPE.equals(messagetype)){
				msgtype=3;
			}else{
				msgtype=11;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgtype;
	}
}
