/*
 * Stores lease_details rows in the SQLite file lease_details.db at schema version 2. getInstance
 * builds one shared helper from the application context. getDB then opens the writable database
 * once and keeps it in a static field for later calls. getInstance must run before getDB, because
 * getDB reads the shared instance. onCreate writes the full schema for new files, while onUpgrade
 * brings older files up to it.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LeaseDetailsDBHelper extends SQLiteOpenHelper {

	private static LeaseDetailsDBHelper mInstance = null;

	private static SQLiteDatabase database;

	public LeaseDetailsDBHelper(Context context) {
		// Version 2 means existing version-1 files go through onUpgrade and new files go through
		// onCreate.
		super(context, "lease_details.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS lease_details( Id integer primary key autoincrement, lease_id text not null, ru_id text not null, relationship_type text not null, user_sleected_option text not null, navigated_step text not null, last_seen_date datetime , last_seen_long_date integer,community_id text );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("ver", String.valueOf(db.getVersion()));
		// Runs each step from oldVersion + 1 through newVersion in order. Going from version 1 to
		// 2 runs only case 2, and versions with no case do nothing.
		for (int currentVersion = oldVersion + 1; currentVersion <= newVersion; currentVersion++) {

			switch (currentVersion) {

			case 2:
				db.execSQL("ALTER TABLE lease_details ADD COLUMN last_seen_long_date INTEGER default 0");
				db.execSQL("ALTER TABLE lease_details ADD COLUMN community_id TEXT default null");
		        // Rows with a non-null last_seen_date get last_seen_long_date set to the upgrade
		        // time in milliseconds. Rows with a null date keep the column default of 0.
		        Cursor cr =db.rawQuery("SELECT last_seen_date , Id FROM lease_details",null);
		        while(cr.moveToNext()) {
		        	 String lDate = cr.getString(cr.getColumnIndex("last_seen_date"));
		        	 
		        	 if(lDate!=null) {
		        		String id = cr.getString(cr.getColumnIndex("Id"));
		        	 db.execSQL("UPDATE lease_details SET last_seen_long_date =  '"
		   					+ System.currentTimeMillis()
		   					+ "' WHERE Id =  '"
		   					+ id + "'");
		        	 }
		         }
		         
		        cr.close();
		        break;
		        default:
		        	
			}

		}
	}

	// returns the singleton instance, creating it on first use
	public static synchronized LeaseDetailsDBHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new LeaseDetailsDBHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	// opens the writable database on first call and reuses it afterwards
	public synchronized SQLiteDatabase getDB() {
		if (database == null) {
			database = mInstance.getWritableDatabase();
		}
		return database;
	}

	// closes the shared helper and database
	@Override
	protected void finalize() throws Throwable {
		if (mInstance != null)
			mInstance.close();
		if (database != null)
			database.close();
		super.finalize();
	}
}
