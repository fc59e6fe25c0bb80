/*
 * Gives one shared object that reads the complaint category table from the app database. The first
 * getInstanceDataSource call fixes the Context; later calls return that same object whatever
 * context they pass.
 */
package com.cymevo.complaints.admin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACAdminComplaintsDBHelper;

public class ACAdminComplaintsDataSource {
	
    private SQLiteDatabase database;
    private ACAdminComplaintsDBHelper dbHelper;
    Cursor mCursor;
	
	private static ACAdminComplaintsDataSource dataSource;
	
	public static synchronized ACAdminComplaintsDataSource getInstanceDataSource(Context context)
	{
		if(dataSource == null)
		{
			dataSource = new ACAdminComplaintsDataSource(context);
		}
		return dataSource;
		
	}
	
	
    private ACAdminComplaintsDataSource(Context context) 
    {
    	dbHelper = ACAdminComplaintsDBHelper.getInstance(context);
    	database = dbHelper.getDB();
    }
    
    public synchronized Cursor category_getTable()
	{	
		mCursor = database.rawQuery("SELECT * FROM complaint_categories ORDER BY category_name ASC", null);
	  	
		if (mCursor != null) {
			// The cursor is placed on row one so callers can read at once and loop until
			// isAfterLast; on an empty table it is already after the last row.
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
}
