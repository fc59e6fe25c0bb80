/*
 * Keeps push notifications in the notification table of the ACNotificationDBHelper database
 * through static methods. Insert_into_db trims the oldest rows by display_date, then stores the
 * whole Bundle as JSON together with selected columns and unread and no-action flags. updatedb and
 * updateActiondb later flip those flags for a unique_id. The counters fetch rows and return the
 * cursor size. Several methods refresh the shared static dbHelper and database first, but
 * delete_row uses database as it stands, so it relies on an earlier call having set it.
 */
package com.cymevo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.cymevo.db.ACNotificationDBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ACNotificationDataSource {
	static ACNotificationDBHelper dbHelper;
	/**
	 * Shared by every method that touches it. Several methods reassign it before use, while
	 * delete_row, and clear_table when it is already non-null, read it unchanged.
	 */
	static SQLiteDatabase database;

	public static final Integer MAX_NOTIFICATION = 99;
	
	
	/**********************************************************
	 *                                                        *
	 *            public static long Insert_into_db           *
	 *                                                        *
	 **********************************************************/
	/**
	 * Inserting values to  database
	 * @return
	 * @throws java.text.ParseException 
	 * @throws JSONException 
	 */

	public static long Insert_into_db(Bundle bundle, Context context, String unique_id, String title, Date date) throws JSONException, ParseException {

		// This text goes into display_date, which getMinUniqueId orders through SQLite datetime(),
		// so the oldest row is found by this value.
		String date_string = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault()).format(date);

		// Trims the oldest rows by display_date until at most 99 remain. The insert below then adds
		// one more, so the table holds at most 100 rows. A pass that removes no row ends the trim.
		if (getAllNotification(context) >= MAX_NOTIFICATION) {
			int count = getAllNotification(context);
			// Example: with 101 rows, two passes delete the two oldest, and the insert brings the
			// count to 100. With exactly 99 rows, the loop does not run.
			while (count > MAX_NOTIFICATION) {
				// getAllNotification has just assigned the static database that delete_row uses.
				delete_row(getMinUniqueId(context));
				int remaining = getAllNotification(context);
				if (remaining == count) {
					break;
				}
				count = remaining;
			}
		}

		dbHelper = ACNotificationDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// A null bundle still goes through the trim above, but it inserts nothing and returns 0.
		if (bundle != null) {
			JSONObject json = new JSONObject();
			for (String key : bundle.keySet()) {
				// Every key is copied into the stored JSON, and a JSONException from put reaches
				// the caller.
				json.put(key, bundle.get(key));
			}
			ContentValues initialValues = new ContentValues();
			// Bundle.getString gives null for a missing key or a value of another type, so that
			// column is stored as null.
			initialValues.put("comm_id",bundle.getString("comm_id"));//Comm ID
			initialValues.put("comm_name",bundle.getString("comm_name"));//Community Name
			initialValues.put("json_string", json.toString()); //json String
			initialValues.put("read_flag",false);//Read/Unread flag
			initialValues.put("type",bundle.getString("notify_choice"));// Type
			initialValues.put("display_string",bundle.getString("display_message"));//Display String
			initialValues.put("display_time",bundle.getString("notification_time"));//Display Time
			initialValues.put("display_date", date_string);
			initialValues.put("read_time","");
			initialValues.put("unique_id", unique_id);
			initialValues.put("posted_by",bundle.getString("name"));
			initialValues.put("notification_title", title);
			initialValues.put("action_performed",false);//is action perform flag is set to false
			// insert returns the new row ID, or -1 on failure.
			return database.insert("notification", null,initialValues);
		} else {
			return 0l;
		}
	}

	/**********************************************************
	 *                                                        *
	 *                public static void updatedb             *
	 *                                                        *
	 ***********************************************************/

	/**
	 * Updating DB
	 * @param context
	 * @param unique_id
	 */

	public static void updatedb(Context context, String unique_id) {
		SQLiteDatabase db = ACNotificationDBHelper.getInstance(context).getDB();
		ContentValues data = new ContentValues();
		data.put("read_flag", true);//set flag to true
		String where = "unique_id = ?";
		// Every row with this unique_id is marked read. No match leaves the table unchanged, and
		// read_time is not filled.
		db.update("notification", data, where, new String[]{String.valueOf(unique_id)});
	}
	/**********************************************************
	 *                                                        *
	 *                public static void updateActiondb       *
	 *                                                        *
	 ***********************************************************/

	/**
	 * Updating DB
	 * @param context
	 * @param unique_id
	 */

	public static void updateActiondb(Context context, String unique_id) {
		SQLiteDatabase db = ACNotificationDBHelper.getInstance(context).getDB();
		ContentValues data = new ContentValues();
		data.put("action_performed", true);//set flag to true
		String where = "unique_id = ?";
		// update returns the number of rows changed, which is only logged.
		int result = db.update("notification", data, where, new String[]{String.valueOf(unique_id)});

		Log.i("Result"," result "+result);
	}

	public static String getMinUniqueId(Context context) {

		dbHelper = ACNotificationDBHelper.getInstance(context);
		database = dbHelper.getDB();

		// For a bare column beside min(), SQLite returns unique_id from the row that holds the
		// minimum. An aggregate without GROUP BY yields one row even on an empty table, and there
		// the returned id is null.
		Cursor cursor = database.rawQuery("SELECT min(datetime("+"display_date"+"))" +
				" , "+"unique_id"+" FROM "+"notification"
				,null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			String unique_id = cursor.getString(1);
			cursor.close();
			return unique_id;
		}
		cursor.close();
		return null;
	}

	/**
	 * Get Number Of notification
	 * @param context
	 * @return
	 */

	public static Integer getNumberOfNotification(Context context){
		dbHelper = ACNotificationDBHelper.getInstance(context);
		database = dbHelper.getDB();

		// Counts by loading all rows that pass the read_flag and type filters and taking the
		// cursor size.
		Cursor cursor = database.rawQuery("SELECT * FROM "+"notification"+" where "
				+"read_flag"+" = ' 0 ' "+""+" and "+""+""
				+"type"+" != "+" '"+"22"+"' ",null);

		if(cursor != null){
			int value = cursor.getCount();
			cursor.close();
			return value;
		}
		cursor.close();
		return 0;
	}

	/**
	 * get all notifiaction.
	 * @param context
	 * @return
	 */
	public static Integer getAllNotification(Context context){
		dbHelper = ACNotificationDBHelper.getInstance(context);
		database = dbHelper.getDB();

		Cursor cursor = database.rawQuery("SELECT * FROM "+"notification"
				,null);
		if(cursor != null){
			int value = cursor.getCount();
			cursor.close();
			return value;
		}
		cursor.close();
		return 0;
	}

		/**********************************************************
	 *                                                        *
	 *                public static synchronized void clear_table*
	 *                                                        *
	 ***********************************************************/
	/**
	 * Clearing DB
	 * 
	 * @param context
	 */

	public static synchronized void clear_table(Context context) {
		if (database == null) {
			dbHelper = ACNotificationDBHelper.getInstance(context);
			database = dbHelper.getDB();
		}
		// A null where clause removes every row.
		database.delete("notification", null, null);
	}


	/**
	 * Delete One row
	 */
	public static synchronized void delete_row(String unique_id) {
		String where = "unique_id = ?";
		// The static database must already be set by another method of this class before this
		// runs.
		database.delete("notification",where, new String[]{String.valueOf(unique_id)});
	}
}
