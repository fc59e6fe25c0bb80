/*
 * Holds the ac_auth.db file, whose one permissions table stores a user id, a community id and a
 * uri on each row. Access goes through getInstance and then getDB, which caches one writable
 * connection in a static field. Any upgrade discards the table and rebuilds it empty.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACAuthDBHelper extends SQLiteOpenHelper {

    private static ACAuthDBHelper mInstance;
    private static SQLiteDatabase database;

    private ACAuthDBHelper(Context context) {

        super(context, "ac_auth.db", null, 1);
    }

    public static synchronized ACAuthDBHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new ACAuthDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table permissions( user_id text not null, comm_id text not null, uri text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        Log.w("ACDatabase", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // Dropping first lets onCreate run its plain create statement without hitting an existing
        // table.
        db.execSQL("DROP TABLE IF EXISTS permissions");
        onCreate(db);

    }

    public synchronized SQLiteDatabase getDB() {
        if (database == null) {
            database = mInstance.getWritableDatabase();
        }

        return database;
    }

    /**
     * When the helper is collected, this closes both the singleton helper and the shared static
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
