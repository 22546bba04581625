/*
 * Keeps a table of recent chat contacts keyed by login number, in the same per-user database as
 * the chat records. Both saveRecentContact overloads upsert by trying an update first and
 * inserting only when no row matched. getRecentContacts reads login numbers and names back, while
 * delete and upateRecentContact each change the row for one login. As in the chat DAO, each method
 * creates the table if it is missing and closes the shared helper when done.
 */
package com.melrario.schoolmanagement.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrario.schoolmanagement.bean.PeopleContacts;
import com.melrario.schoolmanagement.bean.RecentContacts;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsDao {

	private ChatDBHelper chathelper;
	private Context context;

	/**
	 * Indexes 0 and 1 of this array are the ones getRecentContacts reads.
	 */
	private String[] resultcolumn0 = { "LOGINNO","NAME"};

	public RecentContactsDao(Context context) {
		if (context != null) {
			chathelper = ChatDBHelper.getInstance(context);
			this.context = context;
		}
	}

	/**
	 * 
	 * Updates the row for the contact's login number, or inserts a new one
	 * if none exists.
	 * 
	 * @param contacts
	 * @return the new row id, or 0 if an existing row was updated
	 */
	public long saveRecentContact(RecentContacts contacts) {

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);
		String tablename = "T_RECENT_CONTACTS";
		long rowid = 0;
		
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(LOGINNO PRIMARY KEY, NAME, MESSAGE, RECTIME)");

		ContentValues cv = new ContentValues();
		
		cv.put("NAME", contacts.getName());
		cv.put("MESSAGE", contacts.getMessage());
		cv.put("RECTIME", contacts.getDatestr());
		
		// For example, if login 2001 is already stored, updaterow is 1 and rowid stays 0; for a
		// new login, updaterow is 0 and the row is inserted.
		int updaterow = sqlitedb.update(tablename, cv,
				"LOGINNO = ?",
				new String[] { contacts.getLoginno() });

		if (updaterow == 0) {
			// LOGINNO is added only for the insert, because the update already matches on it in
			// the where clause.
			cv.put("LOGINNO", contacts.getLoginno());

			rowid = sqlitedb.insert(tablename, null, cv);

		}

		close();
		return rowid;
	}
	
	/**
	 * 
	 * Updates the row for the contact's number, or inserts a new one if none
	 * exists.
	 * 
	 * @param pcontacts
	 * @return the new row id, or 0 if an existing row was updated
	 */
	public long saveRecentContact(PeopleContacts pcontacts) {

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);
		String tablename = "T_RECENT_CONTACTS";
		long rowid = 0;
		
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(LOGINNO PRIMARY KEY, NAME, MESSAGE, RECTIME)");

		ContentValues cv = new ContentValues();
		
		// Only the name is written, so an update keeps MESSAGE and RECTIME unchanged and an insert
		// leaves them null.
		cv.put("NAME", pcontacts.getName());
		
		int updaterow = sqlitedb.update(tablename, cv,
				"LOGINNO = ?",
				new String[] { pcontacts.getNo() });

		if (updaterow == 0) {
			cv.put("LOGINNO", pcontacts.getNo());

			rowid = sqlitedb.insert(tablename, null, cv);

		}

		close();
		return rowid;
	}

	/**
	 * 
	 * Returns all stored recent contacts.
	 * 
	 * @return
	 */
	public List<RecentContacts> getRecentContacts() {
		String tablename = "T_RECENT_CONTACTS";
		List<RecentContacts> results = new ArrayList<RecentContacts>();

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(false);
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, LOGINNO, NAME, MESSAGE, RECTIME)");
		Cursor cursor = sqlitedb.query(tablename, resultcolumn0, null, null,
				null, null, null, null);
		// Rows come back in the table's default order, since no ORDER BY is given.
		while (cursor.moveToNext()) {
			String loginno = cursor.getString(0);
			String name = cursor.getString(1);
			RecentContacts chatrec = new RecentContacts(loginno, name);
			results.add(chatrec);
		}
		close(cursor);
		close();
		return results;
	}

	public int delete(String loginno) {
		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);
		String tablename = "T_RECENT_CONTACTS";
		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(LOGINNO PRIMARY KEY, NAME, MESSAGE, RECTIME)");
		// Returns the number of rows removed, which is 0 if the login is not stored.
		int updaterow = sqlitedb.delete(tablename,
				"LOGINNO = ?", new String[] { loginno });
		close();
		return updaterow;
	}

	public int upateRecentContact(RecentContacts contacts) {

		SQLiteDatabase sqlitedb = chathelper.getSqliteDB(true);
		String tablename = "T_RECENT_CONTACTS";

		sqlitedb.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
				+ "(LOGINNO PRIMARY KEY, NAME, MESSAGE, RECTIME)");

		ContentValues cv = new ContentValues();
		cv.put("LOGINNO", contacts.getLoginno());
		cv.put("NAME", contacts.getName());
		cv.put("MESSAGE", contacts.getMessage());
		cv.put("RECTIME", contacts.getDatestr());
		
		// Unlike saveRecentContact, this never inserts; a login that is not stored returns 0 and
		// nothing changes.
		int updaterow = sqlitedb.update(tablename, cv,
				"LOGINNO = ?",
				new String[] { contacts.getLoginno() });

		close();
		return updaterow;
	}

	private void close() {
		if (chathelper != null) {
			chathelper.close();
		}
	}

	private void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
