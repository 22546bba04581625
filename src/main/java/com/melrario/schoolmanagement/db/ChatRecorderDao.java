/*
 * Stores and reads chat messages, with one table per conversation partner named after the sender
 * id followed by "_chat_record". Each public method builds and quotes that name, takes a handle
 * from the shared ChatDBHelper, creates the table if it is missing, runs one statement and closes
 * the helper, so no handle outlives a call. ISCOMING holds the record's self flag, and reads turn
 * any stored value above zero back into true.
 */
package com.melrario.schoolmanagement.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melrario.schoolmanagement.bean.ChatRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatRecorderDao {

	private ChatDBHelper chathelper;
	private Context context;

	/**
	 * The column order fixes the cursor indexes getLatestMessage reads: 0 name, 1 text, 2 time, 3
	 * flag.
	 */
	private String[] resultcolumn0 = { "NAME", "MESSAGETEXT", "RECTIME",
			"ISCOMING" };

	/**
	 * The data methods need a non-null context; with null, chathelper stays null and only the
	 * close helpers allow for that.
	 */
	public ChatRecorderDao(Context context) {
		if (context != null) {
			chathelper = ChatDBHelper.getInstance(context);
			this.context = context;
		}
	}

	/**
	 * 
	 * save Chat message
	 * 
	 * @param recordinfo
	 * @return
	 */
	public long saveResult(ChatRecordInfo recordinfo) {

		String uid = recordinfo.getSender();

		// For example, sender 1001 gives the table "1001_chat_record" wrapped in double quotes.
		String tablename = quoteTable(uid + "_" + "chat_record");
		
		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);

		// The table is created on first use, so reads, checks and deletes for a new partner see an
		// empty table instead of an error.
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");

		ContentValues cv = new ContentValues();
		cv.put("NAME", recordinfo.getSendername());
		cv.put("MESSAGETEXT", recordinfo.getMessage());
		cv.put("RECTIME", recordinfo.getDatestr());
		cv.put("ISCOMING", recordinfo.isSelf());

		// insert returns the new _ID, or -1 if the row could not be inserted.
		long rowid = sqlitedb.insert(tablename, null, cv);

		// Closing the helper after each call means the next getSqliteDB reopens the database.
		close();
		return rowid;
	}

	/**
	 * 
	 * Get History Message
	 * 
	 * @param uid
	 * @return
	 * @throws SQLiteException
	 */
	public List<ChatRecordInfo> getHistoryResult(String uid)
			throws SQLiteException {

		String tablename = quoteTable(uid + "_" + "chat_record");
		List<ChatRecordInfo> results = new ArrayList<ChatRecordInfo>();

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(false);

		String[] args = {};
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");
		
		// Ordering by _ID returns the messages in the order they were saved, oldest first.
		String sql = "SELECT RECTIME, NAME, MESSAGETEXT, ISCOMING FROM " + tablename + " ORDER BY _ID";
		
		Cursor cursor = sqlitedb.rawQuery(sql, args);
		
		while (cursor.moveToNext()) {
			String time = cursor.getString(0);
			String username = cursor.getString(1);
			String message = cursor.getString(2);

			boolean isSelf;

			// The boolean flag is read back as an integer, where 1 means true and 0 false.
			if (cursor.getInt(3) > 0) {
				isSelf = true;
			} else {
				isSelf = false;
			}

			ChatRecordInfo chatrec = new ChatRecordInfo();
			chatrec.setSendername(username);
			chatrec.setDatestr(time);

			chatrec.setMessage(message);
			chatrec.setSelf(isSelf);
			// Only messages not marked as self get the partner id as sender; for the others,
			// sender is left unset.
			if (!isSelf) {
				chatrec.setSender(uid);

			}
			results.add(chatrec);
		}
		close(cursor);
		close();
		return results;

	}

	/**
	 * 
	 * Checks whether a message with the same sender name, time and text is
	 * already stored.
	 * 
	 * @param recordinfo
	 * @return
	 */
	public boolean hasReaptedResult(ChatRecordInfo recordinfo) {

		boolean isFound = true;

		String uid = recordinfo.getSender();

		String tablename = quoteTable(uid + "_" + "chat_record");

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(false);
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS "
						+ tablename
						+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");

		String sql = "SELECT COUNT(*) FROM "
				+ tablename
				+ " WHERE NAME = ? and RECTIME = ? and MESSAGETEXT = ?";

		String[] args = { recordinfo.getSendername(), recordinfo.getDatestr(),
				recordinfo.getMessage() };

		int count = 0;

		// COUNT(*) always yields one row; for example, two matches give 2 and isFound stays true,
		// while zero matches set it to false.
		Cursor cursor = sqlitedb.rawQuery(sql, args);
		
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		close(cursor);
		close();
		if (count <= 0) {
			isFound = false;
		}

		return isFound;
	}

	/**
	 * 
	 * Checks whether a message with the same time and text is already
	 * stored, ignoring the sender name.
	 * 
	 * @param recordinfo
	 * @return
	 */
	public boolean hasReaptedResultNoNAME(ChatRecordInfo recordinfo) {

		// Matches only on time and text, so the same text at the same time under any sender name
		// counts as a repeat.
		boolean isFound = true;

		String uid = recordinfo.getSender();

		String tablename = quoteTable(uid + "_" + "chat_record");

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(false);
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS "
						+ tablename
						+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");

		String sql = "SELECT COUNT(*) FROM "
				+ tablename
				+ " WHERE RECTIME = ? and MESSAGETEXT = ?";

		String[] args = { recordinfo.getDatestr(),
				recordinfo.getMessage() };

		int count = 0;

		Cursor cursor = sqlitedb.rawQuery(sql, args);
		
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		close(cursor);
		close();
		if (count <= 0) {
			isFound = false;
		}

		return isFound;
	}

	/**
	 * 
	 * Returns the most recently stored message for the given user, or null.
	 * 
	 * @param uid
	 * @return
	 */
	public ChatRecordInfo getLatestMessage(String uid) {

		String tablename = quoteTable(uid + "_" + "chat_record");
		ChatRecordInfo chatrec = null;

		SQLiteDatabase sqlitedb = null;
		Cursor cursor = null;
		try {
			sqlitedb = chathelper.getSqliteDB(true);
			sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
					+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");
			// Sorting by _ID descending with limit "1" picks only the newest row, so the loop body
			// runs at most once.
			cursor = sqlitedb.query(tablename, resultcolumn0, null, null, null,
					null, "_ID DESC", "1");
			while (cursor.moveToNext()) {
				String username =  cursor.getString(0) ;
				String message = cursor.getString(1);
				String time = cursor.getString(2);
				boolean isForeign;

				if (cursor.getInt(3) > 0) {
					isForeign = true;
				} else {
					isForeign = false;
				}

				chatrec = new ChatRecordInfo();
				chatrec.setSendername(username);
				chatrec.setDatestr(time);

				chatrec.setMessage(message);
				chatrec.setSelf(isForeign);
				if (!isForeign) {
					chatrec.setSender(uid);

				}
				break;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			// The finally block releases the cursor and the helper even when the query throws.
			close(cursor);
			close();
		}

		return chatrec;

	}

	/**
	 * delete Chat messages
	 * 
	 * @param uid
	 * @return
	 */
	public int removeResult(String uid) {

		String tablename = quoteTable(uid + "_" + "chat_record");

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME, MESSAGETEXT, RECTIME, ISCOMING BOOLEAN)");

		// Removes every row but keeps the table; the result is the number of rows deleted.
		int rowid = sqlitedb.delete(tablename, null, null);

		close();
		return rowid;

	}

	// Table names cannot be bound as parameters, so quote them as identifiers.
	private static String quoteTable(String name) {
		// Embedded double quotes are doubled, so a"b becomes "a""b", and the name cannot end the
		// quoted identifier early.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private void close() {
		if (chathelper != null) {
			// This closes the helper shared by every DAO, not just this object's handle.
			chathelper.close();
		}
	}

	private void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
