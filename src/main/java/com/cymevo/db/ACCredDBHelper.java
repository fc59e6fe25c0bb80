/*
 * Stores user ids with passwords in the credentials table of ac_cred.db. Unlike the singleton
 * helpers, callers construct it directly and use the standard SQLiteOpenHelper accessors. Any
 * version change drops the table and recreates it empty.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACCredDBHelper extends SQLiteOpenHelper {

    public ACCredDBHelper(Context context) {
        super(context, "ac_cred.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table credentials( _id integer primary key autoincrement, user_id text not null, password text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("ACDatabase", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS credentials");
        onCreate(db);
    }
}
