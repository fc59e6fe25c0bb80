/*
 * Keeps complaint data for one user in an SQLite file named by the user id given to getInstance.
 * The file has five tables: complaints, categories, descriptions, notes and units. The first
 * getInstance call fixes the file name, and getDB then opens one writable connection and stores it
 * in a static field for every later caller. Any version change drops all five tables and runs
 * onCreate again, so moving to version 4 from an earlier one wipes cached complaints.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACComplaintsDBHelper extends SQLiteOpenHelper {

    private static ACComplaintsDBHelper mInstance;
    private static SQLiteDatabase database;

    private ACComplaintsDBHelper(Context context, String user_id) {

        // user_id is passed as the database name, so each distinct id maps to its own file.
        super(context, user_id, null, 4);
    }

    public static synchronized ACComplaintsDBHelper getInstance(Context context, String user_id) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            // Only the first call builds the helper; a later call with another user_id still
            // returns the helper for the first id.
            mInstance = new ACComplaintsDBHelper(context.getApplicationContext(), user_id);
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase getDB() {

        if (database == null) {
            database = mInstance.getWritableDatabase();
        }

        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table complaints ( _id integer primary key autoincrement, complaint_id TEXT , complaint_no integer,complaint_description TEXT,category TEXT,filled_on TEXT,status TEXT,can_update_status integer,is_defaulter integer);");
        database.execSQL("create table complaint_categories ( _id integer primary key autoincrement, category_id integer, category_name TEXT);");
        database.execSQL("create table complaint_desription ( _id integer primary key autoincrement, complaint_id TEXT , complaint_nature TEXT,is_urgent TEXT,filed_by_user_name TEXT,assigned_to_user_name TEXT,serviced_by_staff TEXT,is_common TEXT,rating TEXT,filed_on integer,doc_name TEXT,doc_id TEXT,is_defaulter INTEGER);");
        database.execSQL("create table complaint_notes ( _id integer primary key autoincrement, complaint_id TEXT , note_id TEXT ,note_description TEXT ,note_by_user_name TEXT ,sys_log_entry TEXT ,note_on TEXT,doc_name TEXT ,doc_id TEXT );");
        database.execSQL("create table complaint_units ( _id integer primary key autoincrement, unit_id TEXT, unit_name TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(ACComplaintsDBHelper.class.getSimpleName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // drop all tables on database upgrade and recreate them
        db.execSQL("DROP TABLE IF EXISTS complaints");
        db.execSQL("DROP TABLE IF EXISTS complaint_categories");
        db.execSQL("DROP TABLE IF EXISTS complaint_desription");
        db.execSQL("DROP TABLE IF EXISTS complaint_notes");
        db.execSQL("DROP TABLE IF EXISTS complaint_units");
        // onCreate must follow the drops, because its create statements have no IF NOT EXISTS and
        // would fail on tables that still exist.
        onCreate(db);
    }

    /**
     * When the helper is collected, this closes the singleton helper and the shared static
     * connection.
     */
    @Override
    public void finalize() throws Throwable {

        if (mInstance != null) {
            mInstance.close();
        }

        if (database != null) {
            database.close();
        }
        super.finalize();

    }

}
