/*
 * Creates and migrates the SQLite file AdminComplaints.db, which holds four tables for complaints,
 * their categories, their details and their notes. Callers get the single helper from getInstance
 * and then a writable SQLiteDatabase from getDB. getDB opens that connection once and keeps it in
 * a static field shared by every caller. Schema version 2 adds is_defaulter columns: onCreate
 * builds them directly on a fresh install, and onUpgrade adds them to files made at version 1.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACAdminComplaintsDBHelper extends SQLiteOpenHelper {

    private static ACAdminComplaintsDBHelper mInstance;
    /**
     * Opened lazily by getDB and then reused for the life of the process; no code here resets it.
     */
    private static SQLiteDatabase database;

    private ACAdminComplaintsDBHelper(Context context) {
        super(context, "AdminComplaints.db", null, 2);

    }

    public static synchronized ACAdminComplaintsDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ACAdminComplaintsDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase getDB(){
        if( database == null ){
            // Reads mInstance rather than this, so getInstance must have run before getDB is
            // called.
            database = mInstance.getWritableDatabase();
        }
        return database;
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table complaints ( _id integer primary key autoincrement, complaint_id TEXT , complaint_no integer,complaint_description TEXT,category TEXT,filled_on TEXT,status TEXT,can_update_status integer,can_reopen integer,can_rate integer,is_defaulter integer);");
        database.execSQL("create table complaint_categories ( _id integer primary key autoincrement, category_id integer, category_name TEXT);");
        database.execSQL("create table complaint_desription ( _id integer primary key autoincrement, complaint_id TEXT , complaint_nature TEXT,is_urgent TEXT,filed_by_user_name TEXT,assigned_to_user_name TEXT,serviced_by_staff TEXT,is_common TEXT,rating TEXT,filed_on integer,doc_name TEXT,doc_id TEXT,asset_group_name TEXT,asset_name TEXT,is_defaulter INTEGER);");
        database.execSQL("create table complaint_notes ( _id integer primary key autoincrement, complaint_id TEXT , note_id TEXT ,note_description TEXT ,note_by_user_name TEXT ,sys_log_entry TEXT ,note_on TEXT,doc_name TEXT ,doc_id TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1) {
        Log.w("ACAdminComplaintsDBHel", "Upgrading database from version " + i
                + " to "
                + i1);
        // Steps through each version after the stored one up to the target. A jump from 1 to 2
        // runs case 2 once, and later cases can be added in order below it.
        for (int adb_version = i + 1; adb_version <= i1; adb_version++) {

            switch (adb_version) {
                case 2:
                    database.execSQL("ALTER TABLE complaint_desription ADD COLUMN is_defaulter integer ");
                    database.execSQL("ALTER TABLE complaints ADD COLUMN is_defaulter integer");
                    break;

            }
        }

    }
}
