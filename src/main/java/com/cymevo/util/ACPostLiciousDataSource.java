/*
 * Gives static access to the Licious table of the ACLiciousDBHelper database: a generic insert,
 * deletes and updates keyed by service, pricing and category ids, a stdout dump and a full clear.
 * Each method except updatedb refreshes the shared static helper and database fields before use.
 */
package com.cymevo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevo.db.ACLiciousDBHelper;

public class ACPostLiciousDataSource {

	static ACLiciousDBHelper dbHelper;
	static SQLiteDatabase database;
	
	/**********************************************************
	 *                                                        *
	 *            public static long Insert_into_db           *
	 *                                                        *
	 **********************************************************/
	/**
	 * Inserting values to Cart database
	 * 
	 * @return
	 */
	public static long Insert_into_db(ContentValues values, Context context,
			String table_name) {
		dbHelper = ACLiciousDBHelper.getInstance(context);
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
	 * @param service_id
	 * @param category_id
	 * @param pricing_id
	 * @return
	 */
	
	public static synchronized long Delete_From_db(Context context, String service_id, String category_id, String pricing_id) {
		dbHelper = ACLiciousDBHelper.getInstance(context);
		database = dbHelper.getDB();
		String where = "service_id=? AND pricing_id=?";
		String [] whereArgs = {service_id,pricing_id};
		Log.i("ACPostLiciousDataSource","item deleted");
		// The whole Licious table is printed before the delete runs, so the dump includes the rows
		// about to go.
		Show_db(context, "Licious");
		// category_id must not be null. An empty string drops the category match, so service s1
		// with pricing p1 loses its rows in every category, while category c1 limits the delete to
		// rows matching all three ids.
		if(category_id.equals(""))
			return database.delete("Licious",where, whereArgs);
		else {

			where = "service_id=? AND pricing_id=? AND category_id=?";
			whereArgs = new String[]{service_id,pricing_id,category_id};

			// Returns the number of rows deleted.
			return database.delete("Licious", where, whereArgs);
		}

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
		dbHelper = ACLiciousDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// Reads columns 6, 9 and 10 by index, so the table needs at least 11 columns. An empty
		// table prints nothing.
		Cursor cursor = database.rawQuery("SELECT * FROM " +table_name,
				null);
		while (cursor.moveToNext()) {
			
				System.out.println(cursor.getString(6) + " MSg "
						+ " " + cursor.getString(9) + " unique id "
						+ cursor.getString(10) + " Imagees pathe ");
			
			}
		cursor.close();
	}
	
	
	/**********************************************************
	 *                                                        *
	 *                public static synchronized void clear_cart_table      *
	 *                                                        *
	 **********************************************************/
	/**
	 * Clearing DB
	 * 
	 * @param context
	 */
	

	public static synchronized void clear_cart_table(Context context) {
		dbHelper = ACLiciousDBHelper.getInstance(context);
		database = dbHelper.getDB();
		// Deleting with no where clause empties the table.
		database.delete("Licious", null, null);
	}


	public static void updatedb(Context context, String service_id, ContentValues contentValues,String category,String pricingId) {

		SQLiteDatabase db = ACLiciousDBHelper.getInstance(context).getDB();
		// Unlike Delete_From_db, the category always takes part in the match, so an empty category
		// updates only rows whose category_id is empty text.
		String where = "service_id=? AND pricing_id=? AND category_id=?";
		String [] whereArgs = {service_id,pricingId,category};
		// The count of updated rows is not returned.
		db.update("Licious", contentValues, where, whereArgs);

	}
}
