package com.cymevo.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACMeteredUtilityDBHelper;

/**
 * Singleton wrapper over the billing_period table. Each public method is synchronized on the
 * instance, so calls from different threads run one at a time.
 */
public class ACBillingPeriodDataSource {
	
	// Database fields
	private SQLiteDatabase database;
	private static ACBillingPeriodDataSource mInstance = null;
	private ACMeteredUtilityDBHelper dbHelper;
	Cursor mCursor =null;
	public ACBillingPeriodDataSource(Context context) {
		dbHelper = ACMeteredUtilityDBHelper.getInstance(context);
		database = dbHelper.getDB();
	}
	
	/**
	 * 
	 * @param context - context
	 * @return instance of ACBillingPeriodDataSource
	 */
	public static synchronized ACBillingPeriodDataSource getInstanceDataSource(Context context){
		if(mInstance==null)
		{
			// Holds the application context so the shared instance outlives no activity.
			mInstance = new ACBillingPeriodDataSource(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Inserts the data to billing_period
	 * @param utility_id
	 * @param period_id
	 * @param start_date
	 * @param end_date
	 * @param period_desc
	 * @param utility_name
	 * @return
	 */
	public synchronized long insertBillingPeriod(String utility_id, String period_id, String start_date,
			String end_date, String period_desc, String utility_name) {
		ContentValues values = new ContentValues();
		values.put("utility_id", utility_id);
		values.put("period_id", period_id);
		values.put("start_date", start_date);
		values.put("end_date", end_date);
		values.put("period_desc", period_desc);
		values.put("utility_name", utility_name);
	
		// Returns the new row id, or -1 if SQLite rejected the insert.
		return database.insert("billing_period",null, values);
		
	}

	/**
	 * Returns all the billing periods
	 * @return
	 */
	public synchronized Cursor getAllBillingPeriods(){
		String QUERY_READINGS = "SELECT * FROM billing_period;";
		// The returned cursor is already on its first row, so read that row before calling
		// moveToNext. On an empty table it stays before the first row. The caller must close it.
		mCursor = database.rawQuery(QUERY_READINGS, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * updates the billing_period table
	 * @param period_id
	 * @param utility_id
	 * @param start_date
	 * @param end_date
	 * @param period_desc
	 * @param utility_name
	 * @return
	 */
	public synchronized boolean updatePeriod(String period_id, String utility_id, String start_date,
			String end_date, String period_desc, String utility_name) {
		ContentValues values = new ContentValues();

		values.put("start_date", start_date);
		values.put("end_date", end_date);
		values.put("period_desc", period_desc);
		values.put("utility_name", utility_name);
		// Rows are matched on period_id and utility_id together, and neither key column is
		// changed. Returns false when no row matched.
		return database.update("billing_period", values, "period_id= ? and utility_id =? " , new String[] {period_id ,utility_id}) > 0;
	}

	
	/**
	 * checks the billing_period table for any record
	 * @param period_id
	 * @param utility_id
	 * @return
	 */
	public synchronized boolean checkReading(String period_id, String utility_id){
		String QUERY_PERIOD = "SELECT * FROM billing_period WHERE period_id= ? and utility_id = ?;";
		mCursor = database.rawQuery(QUERY_PERIOD, new String[] {String.valueOf(period_id), String.valueOf(utility_id)});
		// Only the row count matters here. The cursor is closed on both paths.
		if( mCursor != null && mCursor.getCount() > 0 )
		{
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}

	/**
	 * Deletes a period according to period_id
	 * @param period_id
	 * @return
	 */
	public synchronized boolean deletePeriod(String period_id) {
		// Removes the period for every utility that shares this period_id.
		return database.delete("billing_period", "period_id= ?", new String[]{period_id}) > 0;
	}

	/**
	 * clears the billing_period table
	 */
	public synchronized void clear_table()
	{
		database.delete("billing_period", null, null);
	}

}
