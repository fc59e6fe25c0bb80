/*
 * Keeps one fb_id and access_token pair in the local fbcredentials SQLite table. saveCredentials
 * clears the table before inserting, so through these methods only the latest pair remains. Every
 * method opens a writable database and closes the helper before returning, so no connection
 * outlives a call.
 */
package com.cymevo.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.FbCredDBHelper;

public class FbCredentialDataSource {
    private SQLiteDatabase database;
    private FbCredDBHelper dbHelper;
    private String[] allColumns = { "fb_id", "access_token" };

    public FbCredentialDataSource(Context context) {
        dbHelper = new FbCredDBHelper(context);
    }

    long saveCredentials(String fb_id, String access_token) {
        clearCredentials();
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fb_id", fb_id);
        values.put("access_token", access_token);
        // Returns the new row id or -1 on failure; the earlier clear has already removed any
        // previous pair.
        long return_value = database.insert("fbcredentials", null,
                values);

        dbHelper.close();

        return return_value;
    }

    void clearCredentials() {
        database = dbHelper.getWritableDatabase();
        database.delete("fbcredentials", null, null);
        dbHelper.close();
    }

    /**
     * Package-private, so only classes in this package can read the stored token; an empty table
     * gives null.
     */
    FbLoginCredentials getCredentials() {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("fbcredentials", allColumns, null, null, null, null, null, null);

        if (cursor.getCount() == 0) {
            dbHelper.close();
            cursor.close();
            return null;
        }

        // Only the first row is read, with index 0 as fb_id and 1 as access_token, following
        // allColumns.
        cursor.moveToFirst();
        String fb_id = cursor.getString(0);
        String access_token = cursor.getString(1);

        dbHelper.close();
        FbLoginCredentials credentials = new FbLoginCredentials();
        credentials.setFbID(fb_id);
        credentials.setAccessToken(access_token);

        cursor.close();

        return credentials;
    }
}
