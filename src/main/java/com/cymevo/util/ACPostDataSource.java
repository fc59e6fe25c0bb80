/*
 * Gives static access to tables of the ACForumsDBHelper database: an insert into any named table,
 * deletes by unique_id from Forums and TopicPost, a stdout dump of a table, an emptiness test and
 * whole-table clears. Each method first fetches the helper singleton and its database into the
 * shared static fields, so those fields only hold whatever the last call assigned.
 */
package com.cymevo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevo.db.ACForumsDBHelper;

public class ACPostDataSource {
	static ACForumsDBHelper dbHelper;
	static SQLiteDatabase database;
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
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// Returns the new row ID, or -1 if the insert fails.
		return database.insert(table_name, null, values);
	}
	
	/**********************************************************
	 *                                                        *
	 *            public static synchronized long Delete_From_db      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Delete values from database
	 * 
	 * @param context
	 * @param unique_id
	 * @return
	 */
	public static synchronized long Delete_From_db(Context context, String unique_id) {
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		String where = "unique_id = ?";
		// The message is logged and the whole Forums table is printed before the delete, so the
		// dump still shows the row being removed. Show_db takes the same class lock, which Java
		// lets this thread re-enter.
		Log.i("ACPostDataSource","item deleted");
		Show_db(context, "Forums");
		// Returns the number of rows removed, which is 0 when no row has this unique_id.
		return database.delete("Forums",where, new String[]{String.valueOf(unique_id)});
	}
	
	/**********************************************************
	 *                                                        *
	 *            public static synchronized long Delete_Topic_db      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Delete values from database
	 * 
	 * @param context
	 * @param unique_id
	 * @return
	 */
	public static synchronized long Delete_Topic_db(Context context, String unique_id) {
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		String where = "unique_id = ?";
		// Same match on unique_id, applied to TopicPost.
		return database.delete("TopicPost",where, new String[]{String.valueOf(unique_id)});
	}
	/**********************************************************
	 *                                                        *
	 *                public static synchronized void Show_db     *
	 *                                                        *
	 **********************************************************/

	/**
	 * Getting list from database
	 * 
	 * @param context
	 */
	public static synchronized void Show_db(Context context, String table_name) {
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// The table name is joined into the SQL text because it cannot be a bound argument, so
		// callers must pass a real table name.
		Cursor cursor = database.rawQuery("SELECT * FROM " +table_name,
				null);
		// moveToNext starts before the first row, so every row is visited and an empty table
		// prints nothing.
		while (cursor.moveToNext()) {
			
				// Reads columns 6, 9 and 10 by index, so the table needs at least 11 columns.
				System.out.println(cursor.getString(6) + " MSg "
						+ " " + cursor.getString(9) + " unique id "
						+ cursor.getString(10) + " Imagees pathe ");
			
			}
		cursor.close();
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
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();

		// All rows are loaded only to test whether the count is above zero.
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
	 *                public static synchronized void clear_forums_table      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Clearing DB
	 * 
	 * @param context
	 */

	public static synchronized void clear_forums_table(Context context) {
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// A null where clause deletes every row in Forums.
		database.delete("Forums", null, null);
	}

	/**********************************************************
	 *                                                        *
	 *                public static synchronized void clear_topics_table      *
	 *                                                        *
	 **********************************************************/

	public static synchronized void clear_topics_table(Context context) {
		dbHelper = ACForumsDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// Empties TopicPost the same way.
		database.delete("TopicPost", null, null);
	}
}
