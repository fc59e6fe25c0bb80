/*
 * Keeps one shared access point to the lease_details SQLite table, opened through
 * LeaseDetailsDBHelper. Callers get the instance from getInstanceDataSource, then patch a row by
 * ru_id with updateLease, read a community's rows with getLeaseDetails, or empty the whole table
 * with clearCredentials.
 */
package com.cymevo.lease;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.LeaseDetailsDBHelper;

public class LeaseDetailsContext {

    Cursor mCursor;

    private SQLiteDatabase database = null;
    private static LeaseDetailsContext mInstance = null;
    private LeaseDetailsDBHelper dbHelper = null;

    private LeaseDetailsContext(Context context) {
        dbHelper = LeaseDetailsDBHelper.getInstance(context);
        database = dbHelper.getDB();
    }

    public static synchronized LeaseDetailsContext getInstanceDataSource(Context context) {
        if (mInstance == null) {
            // The application context is passed on rather than the caller's, so the singleton does
            // not keep an Activity alive.
            mInstance = new LeaseDetailsContext(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Only non-null arguments become columns, so a null argument leaves that column unchanged; if
     * all four are null the values are empty and SQLiteDatabase.update throws. The result is the
     * number of rows changed, not an id.
     */
    public synchronized int updateLease(String ruId, String userSelectedOption, String navStep, String seenDate, String community_id) {
        ContentValues updatedRecord = new ContentValues();
        if(userSelectedOption != null)
            updatedRecord.put("user_sleected_option", userSelectedOption);
        if(navStep != null)
            updatedRecord.put("navigated_step", navStep);
        if(seenDate != null)
            updatedRecord.put("last_seen_long_date", seenDate);
        if(community_id != null)
            updatedRecord.put("community_id", community_id);
        int updatedID = database.update("lease_details", updatedRecord, "ru_id = ?", new String[]{String.valueOf(ruId)});
        return updatedID;
    }

    public synchronized Cursor getLeaseDetails(String community_id){
        String selectQuery= "SELECT * FROM lease_details WHERE community_id=? ";
        // The cursor is also kept in mCursor; it is returned already moved to its first row, and
        // the caller must close it.
        mCursor = database.rawQuery(selectQuery, new String[]{community_id});
        if (mCursor != null)
            mCursor.moveToFirst();

        return mCursor;
    }

    public void clearCredentials() {
        // Later calls in this instance use the writable handle set here.
        database = dbHelper.getWritableDatabase();
        database.delete("lease_details", null, null);
    }


}
