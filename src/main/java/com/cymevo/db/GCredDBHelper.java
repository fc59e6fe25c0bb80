/*
 * Stores g_id values with token details in the gcredentials table of g_cred.db, and callers build
 * the helper directly. The move to version 2 rebuilds the table only when it holds no rows, so
 * stored tokens survive the upgrade.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GCredDBHelper extends SQLiteOpenHelper{

    public GCredDBHelper(Context context) {
        super(context, "g_cred.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "create table gcredentials( _id integer primary key autoincrement, g_id text not null, token_details text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        for (int version = oldVersion + 1; version <= newVersion; version++) {

            switch (version) {

                case 2:
                    // Reads every row to count them. In an upgrade from 1 to 2, zero rows means
                    // drop and recreate, and any rows keep the table as it is.
                    Cursor cursor = db.query("gcredentials", null, null, null, null, null, null, null);
                    if (cursor.getCount() == 0) {
                        // The cursor is closed before the drop so no open query still reads the
                        // table.
                        cursor.close();
                        db.execSQL("DROP TABLE IF EXISTS gcredentials");
                        onCreate(db);
                    } else {
                        cursor.close();
                    }
                    break;
            }
        }
    }
}
