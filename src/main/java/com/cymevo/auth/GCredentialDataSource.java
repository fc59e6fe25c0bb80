/*
 * Keeps one g_id and token pair in the local gcredentials SQLite table. saveCredentials clears the
 * table before inserting, so through these methods only the latest pair remains. Each method opens
 * a writable database and closes the helper before returning.
 */
package com.cymevo.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.GCredDBHelper;

public class GCredentialDataSource {
    private SQLiteDatabase database;
    private GCredDBHelper dbHelper;
    private String[] allColumns = { "g_id", "token_details" };

    public GCredentialDataSource(Context context) {
        dbHelper = new GCredDBHelper(context);
    }

    long saveCredentials(String g_id, String access_token) {
        clearCredentials();
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_id", g_id);
        // The access_token argument is written to the token_details column, which getCredentials
        // later reads back as token details.
        values.put("token_details", access_token);
        // Returns the new row id or -1 on failure; the clear has already run either way.
        long return_value = database.insert("gcredentials", null,
                values);

        dbHelper.close();

        return return_value;
    }

    void clearCredentials() {
        database = dbHelper.getWritableDatabase();
        database.delete("gcredentials", null, null);
        dbHelper.close();
    }

    GLoginCredentials getCredentials() {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("gcredentials", allColumns, null, null, null, null, null, null);

        // An empty table returns null, so callers must check before use.
        if (cursor.getCount() == 0) {
            dbHelper.close();
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        // Only the first row is read, with index 0 as g_id and 1 as token_details, following
        // allColumns.
        String g_id = cursor.getString(0);
        String token_details = cursor.getString(1);

        dbHelper.close();
        GLoginCredentials credentials = new GLoginCredentials();
        credentials.setGID(g_id);
        credentials.setTokenDetails(token_details);

        cursor.close();

        return credentials;
    }
}
