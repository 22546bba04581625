/*
 * Builds a per-user chat database path inside the app's private files directory; for example, uid
 * "7" gives filesDir + "/7_chat_record.db".
 */
package com.melrario.schoolmanagement.util;

import android.content.Context;

/**
 * 文件操作类
 */
public class FileHelper {
	private static final String dbfilename="chat_record.db";
	public static String getDBfile(Context mContext,String uid){
		StringBuffer sb = new StringBuffer();
		sb.append(mContext.getFilesDir()).append('/').append(uid)
				.append('_').append(dbfilename);
		String dbfile = sb.toString();
		return dbfile;
	}
	
}
