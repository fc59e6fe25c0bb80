/*
 * Gives static access to the ACCommunityDocDBHelper database: inserts into a named table, deletes
 * DocumentPost rows by unique_id, tests whether a table has rows, and empties DocumentPost. Every
 * method first stores the helper singleton and its database in the shared static fields before
 * using them.
 */
package com.cymevo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACCommunityDocDBHelper;

public class ACPostDocDataSource {
	/**
	 * Hold the last database fetched; no method relies on an earlier value.
	 */
	static SQLiteDatabase database;
	static ACCommunityDocDBHelper dbHelper;

	/**********************************************************
	 *                                                        *
	 *            public static long Insert_into_db           *
	 *                                                        *
	 **********************************************************/
	/**
	 * Inserting values to database
	 * 
	 * @return
	 */
	public static long Insert_into_db(ContentValues values, Context context,
			String table_name) {
		dbHelper = ACCommunityDocDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// Returns the new row ID, or -1 if the insert fails.
		return database.insert(table_name, null, values);
	}

	/**********************************************************
	 *                                                        *
	 *            public static synchronized long Delete_Doc_db      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Delete values from database
	 * 
	 * @param context
	 * @param unique_id
	 * @return
	 */
	public static synchronized long Delete_Doc_db(Context context, String unique_id) {
		dbHelper = ACCommunityDocDBHelper.getInstance(context);
		database = dbHelper.getDB();
		String where = "unique_id = ?";
		// Returns how many DocumentPost rows had this unique_id and were removed.
		return database.delete("DocumentPost",where, new String[]{String.valueOf(unique_id)});
	}

	/**********************************************************
	 *                                                        *
	 *                public static synchronized boolean isData      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Checks whether the table has any rows
	 * 
	 * @param context
	 */
	public static synchronized boolean isData(Context context, String type_db) {
		dbHelper = ACCommunityDocDBHelper.getInstance(context);
		database = dbHelper.getDB();

		// The table name is concatenated into the SQL, and every row is loaded just to check that
		// the count exceeds zero.
		Cursor cursor = database.rawQuery("SELECT * FROM " + type_db, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;

		} else {
			cursor.close();
			return false;
		}
	}


	/**********************************************************
	 *                                                        *
	 *                public static synchronized void clear_doc_table      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Clearing DB
	 * 
	 * @param context
	 */

	public static synchronized void clear_doc_table(Context context) {
		dbHelper = ACCommunityDocDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// With no where clause, every DocumentPost row is deleted.
		database.delete("DocumentPost", null, null);
	}

	
}
