/*
 * Single shared access point to the Complaints SQLite database, which reads complaint categories
 * and units and writes or clears units. getInstanceDataSource creates the instance once and opens
 * the database through the helper at construction. Every query method is synchronized and stores
 * its cursor in the shared mCursor field, so each call replaces the previous reference.
 */
package com.cymevo.complaints;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACComplaintsDBHelper;

public class ACComplaintsDataSource {
    private SQLiteDatabase database;
    private ACComplaintsDBHelper dbHelper;
    Cursor mCursor;
    private static ACComplaintsDataSource dataSource;
    private String statusCheck = "Closed";

    private ACComplaintsDataSource(Context context) {
        dbHelper = dbHelper.getInstance(context, "Complaints");
        database = dbHelper.getDB();
    }

    /**
     * Lazily creates the one instance on first call; later calls ignore their context and return
     * that same object.
     */
    public static synchronized ACComplaintsDataSource getInstanceDataSource(Context context){
        if (dataSource==null){
            dataSource = new ACComplaintsDataSource(context);
        }
        return dataSource;
    }

    /**
     * Returns the cursor positioned on its first row, or past the end when the table is empty; the
     * caller must close it.
     */
    public synchronized Cursor category_getTable(){

        String fetch = "SELECT * FROM complaint_categories ORDER BY category_name ASC";
        mCursor = database.rawQuery(fetch, null);
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Returns the new row id, or -1 from SQLiteDatabase.insert when the insert fails.
     */
    public synchronized long units_insertRow(String unit_id, String unit_name) {
        ContentValues cv = new ContentValues();
        cv.put("unit_id", unit_id);
        cv.put("unit_name", unit_name);
        return database.insert("complaint_units", null, cv);
    }

    public synchronized Cursor units_getTable(){

        String fetch = "SELECT * FROM complaint_units ORDER BY unit_name ASC";
        mCursor = database.rawQuery(fetch, null);
        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    public synchronized void clear_units_table() {
        database.delete("complaint_units", null, null);
    }

    /**
     * Looks up one unit name by id using a bound parameter and returns null when no row matches;
     * unlike the table getters, it closes its own cursor.
     */
    public synchronized String getUnitNameById(String unit_id, boolean check){
        String fetch = "SELECT unit_name FROM complaint_units WHERE unit_id= ?;";
        mCursor = database.rawQuery(fetch, new String[]{String.valueOf(unit_id)});
        String unitName = null;
        if (mCursor != null) {
            mCursor.moveToFirst();
            if(mCursor.getCount() > 0){
                unitName = mCursor.getString(0);
            }
        }
        mCursor.close();
        return unitName;
    }
}
