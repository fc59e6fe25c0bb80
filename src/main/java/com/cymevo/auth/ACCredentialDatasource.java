/*
 * Keeps a user id and password pair in a local SQLite credentials table. saveCredentials clears
 * the table before inserting, so through these methods it holds at most one row. Each method opens
 * a writable database and closes the helper before returning, so no connection is held between
 * calls.
 */
package com.cymevo.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACCredDBHelper;

public class ACCredentialDatasource {
    // Database fields
    private SQLiteDatabase database;
    private ACCredDBHelper dbHelper;
    private String[] allColumns = { "user_id", "password" };

    public ACCredentialDatasource(Context context) {
        dbHelper = new ACCredDBHelper(context);
    }

    long saveCredentials(String user_id, String password) {
        clearCredentials();
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("password", password);
        // insert returns the new row id or -1 on failure; the clear has already run either way, so
        // a failed save leaves no credentials stored.
        long return_value = database.insert("credentials", null,
                values);

        dbHelper.close();

        return return_value;
    }

    void clearCredentials() {
        database = dbHelper.getWritableDatabase();
        database.delete("credentials", null, null);
        dbHelper.close();
    }

    public LoginCredentials getCredentials() {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("credentials", allColumns, null, null, null, null, null, null);

        // An empty table returns null, so callers must check before use.
        if (cursor.getCount() == 0) {
            dbHelper.close();
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        String user_id = cursor.getString(0);
        String password = cursor.getString(1);

        dbHelper.close();
        LoginCredentials credentials = new LoginCredentials();
        credentials.setUserID(user_id);
        credentials.setPassword(password);

        cursor.close();

        return credentials;
    }
}
