package com.cymevo.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.cymevo.db.ACMeteredUtilityDBHelper;

/**
 * Singleton over meter_reading_sync_state, holding local and server sync times for each datatype.
 */
public class ACMeterReadSyncDataSource {
	private static ACMeterReadSyncDataSource mInstance = null;
	private SQLiteDatabase database = null;
	private ACMeteredUtilityDBHelper dbHelper;
	
	/**
	 * The constructor is private, so getInstanceDataSource is the only way to get an instance.
	 */
	private ACMeterReadSyncDataSource(Context context){
		dbHelper = ACMeteredUtilityDBHelper.getInstance(context);
		database = dbHelper.getDB();
	}
	
	/**
	 * 
	 * @param context - activity context
	 * @return instance of ACMeterReadSyncDataSource
	 */
	public static synchronized ACMeterReadSyncDataSource getInstanceDataSource(Context context){
		if(mInstance == null){
			mInstance = new ACMeterReadSyncDataSource(context.getApplicationContext());	}
		return mInstance;
	}
	
	/**
	 * Inserts the data to meter_reading_sync_state
	 * @param dataType
	 * @param localTime
	 * @param syncTime
	 * @return
	 */
	public synchronized long insertSyncState(String dataType, String localTime, String syncTime){
		ContentValues values = new ContentValues();
		values.put("datatype", dataType);
		values.put("local_time", localTime);
		values.put("sync_time", syncTime);
		return database.insert("meter_reading_sync_state", null, values);
	}

	/**
	 * returns the latest Timestamp from the input parameter
	 * @param datatype
	 * @return
	 */
	public synchronized String getLatestSyncTime(String datatype){
		String syncTime = null;
		SQLiteStatement statement = database.compileStatement("Select sync_time from meter_reading_sync_state where datatype = ?");
		statement.bindString(1, String.valueOf(datatype));
		try{
			// simpleQueryForString reads the first column of the first row. With no ORDER BY, if
			// several rows share a datatype, the value comes from whichever row SQLite returns
			// first.
			syncTime = statement.simpleQueryForString();
		}catch(SQLiteDoneException e){
			// No row for this datatype yields null, so callers must treat null as no recorded
			// sync.
			Log.w("ACSyncStateDataSource", " No Record Found for Datatype " +datatype);
		}finally{
			statement.close();
		}
		return syncTime;		
	}

	/**
	 * updates the meter_reading_sync_state table
	 * @param datatype
	 * @param localTime
	 * @param syncTime
	 * @return returns the number of rows affected
	 */
	public synchronized int updateSyncState(String datatype, String localTime, String syncTime){
		ContentValues values = new ContentValues();
		values.put("sync_time", syncTime);
		values.put("local_time", localTime);

		// Returns the number of rows changed. A result of 0 means no row exists yet for this
		// datatype, and insertSyncState is then needed.
		return database.update("meter_reading_sync_state", values, "datatype = ?", new String[]{String.valueOf(datatype)});
	}

	/**
	 * clears the table meter_reading_sync_state
	 */
	public synchronized void clear_sync_taable()
	{
		database.delete("meter_reading_sync_state", null, null);
	}
}
