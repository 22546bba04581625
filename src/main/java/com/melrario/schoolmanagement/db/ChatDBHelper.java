/*
 * Provides one shared SQLite helper for chat data, kept in a per-user database file, and hands out
 * readable or writable handles to it. DAOs get it through getInstance, open a handle for each
 * operation and close the helper afterwards. resetDB drops the shared reference, so the next
 * getInstance builds a new helper from the then-current user.
 */
package com.melrario.schoolmanagement.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.util.FileHelper;

public class ChatDBHelper extends SQLiteOpenHelper {
	/**
	 * Shared instance; once set, every getInstance call returns it whatever context or loginName
	 * is passed, until resetDB clears it.
	 */
	private static ChatDBHelper dbhelper;
	private static final int DBVERSION = 1;
	private Context context;
	private SQLiteDatabase sqlitedb;

	public ChatDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public ChatDBHelper(Context context, String name, int dbversion) {
		this(context, name, null, dbversion);
	}

	public ChatDBHelper(Context context) {
		// The database file name is derived by FileHelper from the logged-in user's number.
		this(context, FileHelper.getDBfile(context, UserInfo.people.getNo()));
	}

	public ChatDBHelper(Context context, String loginName) {
		this(context, loginName, DBVERSION);
	}

	public static ChatDBHelper getInstance(Context context) {
		synchronized (ChatDBHelper.class) {
			if (dbhelper == null) {
				dbhelper = new ChatDBHelper(context);
			}
		}
		return dbhelper;
	}

	public static ChatDBHelper getInstance(Context context, String loginName) {
		synchronized (ChatDBHelper.class) {
			if (dbhelper == null) {
				dbhelper = new ChatDBHelper(context, loginName);
			}
		}
		return dbhelper;
	}

	public SQLiteDatabase getSqliteDB(boolean isWritable) {
		// Locks on this instance's context so concurrent callers don't interleave opening handles
		// and overwriting sqlitedb.
		synchronized (context) {
			sqlitedb = (isWritable ? getWritableDatabase() : getReadableDatabase());
			return sqlitedb;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedb) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void initdb(SQLiteDatabase sqlitedb) {

	}

	public static void resetDB() {
		dbhelper = null;
	}

}
