/*
 * Keeps income and finance data in an SQLite file named income. Its tables hold member balances,
 * blocks, units, members, per-unit statements and closing balances. getInstance yields one helper,
 * and getDB opens one writable connection kept in a static field. Every upgrade drops all six
 * tables and runs onCreate again. Amounts and balances are all stored as TEXT, so any sums must
 * convert them first.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACMemIncDBHelper extends SQLiteOpenHelper {

    private static ACMemIncDBHelper mInstance;
    private static SQLiteDatabase database;

    public static synchronized ACMemIncDBHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new ACMemIncDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private ACMemIncDBHelper(Context context) {

        super(context, "income", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate be rerun by onUpgrade without failing on any table that
        // survived.
        db.execSQL("create table IF NOT EXISTS memberincome ( unit_id TEXT not null,block_name TEXT not null, unit_number TEXT not null, balance TEXT);");
        db.execSQL("create table IF NOT EXISTS blocks ( block_id TEXT PRIMARY KEY,block_name TEXT not null); ");
        db.execSQL("create table IF NOT EXISTS units ( unit_id TEXT not null PRIMARY KEY ,unit_number TEXT not null,block_id TEXT FOREIGNKEY REFERENCES blocks (block_id));");
        db.execSQL("create table IF NOT EXISTS members ( name TEXT,block_name TEXT not null,unit_number TEXT not null, phone_number TEXT,user_id TEXT not null,email_id TEXT);");
        // Statement rows link to units only through the unit_id text, and no constraint ties them
        // to the units table.
        db.execSQL("create table IF NOT EXISTS memberincomestmt (t_id TEXT,unit_id TEXT,t_desc TEXT,t_date TEXT, db_amt TEXT,cd_amt TEXT);");
        db.execSQL("create table IF NOT EXISTS finance ( unit_id TEXT not null,block_name TEXT not null, unit_number TEXT not null, closing_bal TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        Log.w("ACDatabase", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS memberincome");
        db.execSQL("DROP TABLE IF EXISTS blocks");
        db.execSQL("DROP TABLE IF EXISTS units");
        db.execSQL("DROP TABLE IF EXISTS members");
        db.execSQL("DROP TABLE IF EXISTS memberincomestmt");
        db.execSQL("DROP TABLE IF EXISTS finance");
        // All six drops come first, so onCreate rebuilds every table empty.
        onCreate(db);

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
