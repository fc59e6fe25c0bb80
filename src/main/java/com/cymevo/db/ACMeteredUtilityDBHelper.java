/*
 * Creates utility.db for metered utility billing, with billing periods per utility, meter readings
 * per period and unit, and a sync-state log. onCreate makes the three tables, getInstance hands
 * out the one helper, and getDB caches a single writable connection in a static field for all
 * callers. onUpgrade changes billing_period without dropping anything.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACMeteredUtilityDBHelper extends SQLiteOpenHelper {
    private static ACMeteredUtilityDBHelper mInstance;
    private static SQLiteDatabase database;

    private ACMeteredUtilityDBHelper(Context context) {

        super(context, "utility.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("tita", "pipa");
        db.execSQL(
                "create table IF NOT EXISTS billing_period ( "
                        + "utility_id TEXT, "
                        + "period_id TEXT, "
                        + "start_date TEXT, "
                        + "end_date TEXT, "
                        + "period_desc TEXT, "
                        + "utility_name TEXT"
                        + ");"
        );

        // Readings refer to a billing period by period_id. server_notified and
        // is_start_rdg_from_server are NUMERIC columns, and local_time is text.
        db.execSQL(
                "create table IF NOT EXISTS readings ( "
                        + "period_id TEXT FOREIGNKEY REFERENCES billing_period( period_id ), "
                        + "ru_id TEXT, "
                        + "start_reading TEXT, "
                        + "end_reading TEXT, "
                        + "server_notified NUMERIC, "
                        + "local_time TEXT, "
                        + "is_start_rdg_from_server NUMERIC "
                        + "); "
        );

        // Each row pairs a datatype label with a local time and a sync time, all stored as text.
        db.execSQL(" create table IF NOT EXISTS meter_reading_sync_state ( datatype text, local_time text, sync_time text );");

    }

    /**
     * Runs the same single ALTER TABLE whatever oldversion and newVersion are, and keeps existing
     * rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {
        Log.i("execsql", "exec");

        db.execSQL("alter table  billing_period add utility_nameTEXT");

    }

    public static synchronized ACMeteredUtilityDBHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new ACMeteredUtilityDBHelper(context.getApplicationContext());
        }
        return mInstance;


    }

    public synchronized SQLiteDatabase getDB() {
        if (database == null) {
            database = mInstance.getWritableDatabase();
        }

        return database;
    }

    /**
     * When the helper is collected, this closes the singleton helper and the shared static
     * connection.
     */
    @Override
    protected void finalize() throws Throwable {

        if (mInstance != null) {
            mInstance.close();
        }

        if (database != null) {
            database.close();
        }
        super.finalize();
    }

}
