package com.cymevo.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACMeteredUtilityDBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton over the readings table. Rows are addressed by period_id and ru_id together.
 */
public class ACReadingsDataSource {
	
	// Database fields
	private SQLiteDatabase database;
	private static ACReadingsDataSource mInstance = null;
	private ACMeteredUtilityDBHelper dbHelper;
	Cursor mCursor =null;
	public ACReadingsDataSource(Context context) {
		dbHelper = ACMeteredUtilityDBHelper.getInstance(context);
		database = dbHelper.getDB();
	}
	
	/**
	 * 
	 * @param context - activity context
	 * @return instance of ACReadingsDataSource
	 */
	public static synchronized ACReadingsDataSource getInstanceDataSource(Context context){
		if(mInstance==null)
		{
			mInstance = new ACReadingsDataSource(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * inserts the reading to readings table
	 * @param period_id
	 * @param ru_id
	 * @param start_reading
	 * @param end_reading
	 * @param localtime
	 * @return
	 */
	public synchronized long insertReading(String period_id, String ru_id, String start_reading,
			String end_reading, String localtime) {
		ContentValues values = new ContentValues();
		values.put("period_id", period_id);
		values.put("start_reading", start_reading);
		values.put("end_reading", end_reading);
		values.put("ru_id", ru_id);
		// New rows start as already notified (1). getReadingsByNotifyFlag only returns rows with
		// 0, so this row is not sent until updateReading stores 0.
		values.put("server_notified", 1);
		// start_reading must not be null. A blank or whitespace-only value stores
		// is_start_rdg_from_server = 0, and anything else stores 1.
		if(start_reading.trim().length()!=0)
		{
			values.put("is_start_rdg_from_server", 1);
		}else
		{
			values.put("is_start_rdg_from_server", 0);
		}
		values.put("local_time", localtime);
		return database.insert("readings",null, values);
		
	}
	
	/**
	 * Getting readings by ru_id
	 * @param Ruid of ru id
	 * @return Cursor readings
	 */
	public synchronized Cursor getReadingsByRuid(String Ruid, String period_id) {
		String[] values = new String[] { Ruid, period_id };
		String QUERY_READINGS = "SELECT * FROM readings WHERE ru_id=?" + " " + " and period_id=? ";
		mCursor = database.rawQuery(QUERY_READINGS, values);
		if (mCursor != null) {
			// The cursor is on its first row, or before it when nothing matched. The caller must
			// close it.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * updates the reading
	 * @param period_id
	 * @param ru_id
	 * @param start_reading
	 * @param end_reading
	 * @param localtime
	 * @return
	 */
	public synchronized boolean updateReading(String period_id, String ru_id, String start_reading,
			String end_reading, String localtime, int server_notified) {
		ContentValues values = new ContentValues();

		values.put("start_reading", start_reading);
		values.put("end_reading", end_reading);
		values.put("server_notified", server_notified);
		values.put("local_time", localtime);
		// is_start_rdg_from_server is left unchanged by updates.
		return database.update("readings", values, "period_id= ? and ru_id =? " , new String[] {period_id ,ru_id}) > 0;
	}

	/**
	 * Returns the list of readings taken in the current period
	 * @param period_id
	 * @param ruids
	 * @return
	 */
	public synchronized Cursor getReadingsByPeriod(String period_id, String[] ruids){
		// Arrays.asList is fixed-size, so the list is copied before period_id is appended. Bind
		// order is every ru_id first, then period_id, matching the SQL. Example: ruids {"7","9"}
		// and period "3" give "ru_id IN (?,?) and period_id=?" with args {"7","9","3"}.
		List<String> list = Arrays.asList(ruids);
		List<String> single = new ArrayList<String>(list);
		single.add(period_id);

		// An empty ruids array makes makePlaceholders throw before any query runs.
		String QUERY_READINGS = "SELECT * FROM readings WHERE ru_id IN ("+ makePlaceholders(ruids.length)+") and period_id=? ";
		String[] str1 = new String[single.toArray().length];
		// rawQuery needs a String[], so the Object[] from toArray is copied into that type.
		String[] str2 = Arrays.copyOf(single.toArray(), single.toArray().length, str1.getClass());
		mCursor = database.rawQuery(QUERY_READINGS, str2);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	String makePlaceholders(int len) {
	    if (len < 1) {
	        // It will lead to an invalid query anyway ..
	        throw new RuntimeException("No placeholders");
	    } else {
	        // Capacity is one "?" plus ",?" for each further item. For len 3 that gives "?,?,?",
	        // which is 5 characters.
	        StringBuilder sb = new StringBuilder(len * 2 - 1);
	        sb.append("?");
	        for (int i = 1; i < len; i++) {
	            sb.append(",?");
	        }
	        return sb.toString();
	    }
	}

	/**
	 * returns all the readings entered for every period
	 * @return
	 */
	public synchronized Cursor getAllReadings(){
		String QUERY_READINGS = "SELECT * FROM readings;";
		mCursor = database.rawQuery(QUERY_READINGS, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	
	/**
	 * checks the readings table for any readings
	 * @param period_id
	 * @param ru_id
	 * @return
	 */
	public synchronized boolean checkReading(String period_id, String ru_id){
		String QUERY_READINGS = "SELECT * FROM readings WHERE period_id= ? and ru_id = ?;";
		mCursor = database.rawQuery(QUERY_READINGS, new String[]{String.valueOf(period_id), String.valueOf(ru_id)});
		if( mCursor != null && mCursor.getCount() > 0 )
		{
			mCursor.close();
			return true;
		}
		mCursor.close();
		return false;
	}

	/**
	 * Returns the list of readings taken and not synced with server
	 * @return
	 */
	public synchronized Cursor getReadingsByNotifyFlag(){
		String QUERY_READINGS = "SELECT * FROM readings WHERE server_notified= 0;";
		mCursor = database.rawQuery(QUERY_READINGS, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * updates the reading once synced with server
	 * @param period_id
	 * @param ru_id
	 * @param local_time
	 */
	public synchronized void updateNotifyFlag(String period_id, String ru_id, String local_time)
	{
		// The update runs only when the row exists, so a missing reading is ignored rather than
		// inserted.
		if(checkReading(period_id, ru_id)) {
			ContentValues values = new ContentValues();
			values.put("server_notified", 1);
			values.put("local_time", local_time);
			// Setting server_notified to 1 drops the row from getReadingsByNotifyFlag.
			database.update("readings", values, "period_id= ? and ru_id =? ", new String[]{period_id, ru_id});
		}
	}
	
	/**
	 * Deletes all the readings corresponding to a period
	 * @param period_id
	 * @return
	 */
	public synchronized boolean deleteReadingsByPeriod(String period_id) {
		// Returns true when at least one row was removed.
		return database.delete("readings", "period_id= ?", new String[]{period_id}) > 0;
	}

	/**
	 * Deletes a particular reading corresponding to a ruid and period
	 * @param period_id
	 * @param ru_id
	 * @return
	 */
	public synchronized boolean deleteReading(String period_id, String ru_id){
		return database.delete("readings", "period_id= ? and ru_id= ?", new String[]{period_id, ru_id}) > 0;
	}

	/**
	 * clears the table
	 */
	public synchronized void clear_table()
	{
		database.delete("readings", null, null);
	}

	/**
	 * returns the local_time for a particular reading
	 * @param period_id
	 * @param ru_id
	 * @return
	 */
	public synchronized Cursor getTimeStamp(String period_id, String ru_id){
		// Only the local_time column is fetched. The cursor is on its first row, and the caller
		// must close it.
		mCursor = database.query("readings", new String[] { "local_time"}, "period_id= ? and ru_id =? ", new String[]{period_id, ru_id}, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
