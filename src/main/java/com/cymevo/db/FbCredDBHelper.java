/*
 * Keeps fb_id values with access tokens in the fbcredentials table of fb_cred.db. Callers build
 * the helper directly, and any version change drops the table and recreates it empty.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FbCredDBHelper extends SQLiteOpenHelper {

    public FbCredDBHelper(Context context) {
        super(context, "fb_cred.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table fbcredentials( _id integer primary key autoincrement, fb_id text not null, access_token text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("FBDatabase", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS fbcredentials");
        onCreate(db);
    }
}
