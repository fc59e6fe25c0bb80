/*
 * Singleton access to a local SQLite permissions table whose rows each hold a user id, a community
 * id and one permitted uri. The database handle and helper are static, so the instance and the
 * static clearPermissionTable share them. savePermissions appends rows, and the getters read every
 * row, returning either all uris or the ids from the first row.
 */
package com.cymevo.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACAuthDBHelper;

import java.util.ArrayList;

public class ACAuthDataSource {

  // Database fields
  private static SQLiteDatabase database;
  private static ACAuthDBHelper dbHelper;
  private static ACAuthDataSource mInstance;
  private String[] allColumns =
      { "user_id", "comm_id", "uri" };

  private ACAuthDataSource(Context context) {
    dbHelper = ACAuthDBHelper.getInstance(context);
    database = dbHelper.getDB();
  }

  public static synchronized ACAuthDataSource getInstanceDatasource(Context context) {
    // Holding the application context keeps this long-lived singleton from pinning an activity.
    if (mInstance == null) mInstance = new ACAuthDataSource(context.getApplicationContext());
    return mInstance;
  }

  synchronized long savePermissions(String user_id, String comm_id, String uri) {

    ContentValues values = new ContentValues();
    values.put("user_id", user_id);
    values.put("comm_id", comm_id);
    values.put("uri", uri);
    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
    return database.insert("permissions", null, values);
  }

  synchronized void clearPermissionUris(String user_id, String comm_id) {
    // With a null where clause every row of the table is removed.
    database.delete("permissions", null, null);
  }

  public synchronized ArrayList<String> getPermissions(String user_id, String comm_id) {
    ArrayList<String> permission_uris = new ArrayList<String>();
    Cursor cursor = database.query("permissions", allColumns, null, null, null,
        null, null, null);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          // Index 2 is uri in allColumns; rows come back in the query's unspecified order, and an
          // empty table yields an empty list.
          permission_uris.add(cursor.getString(2));
          cursor.moveToNext();
        }
        cursor.close();
      }
    }

    return permission_uris;
  }

  public synchronized String getUserId() {
    String user_id = null;
    Cursor cursor = database.query("permissions", allColumns, null, null, null,
        null, null, null);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        // Only the first row is read; an empty table or a null column gives null.
        user_id = cursor.isNull(0) ? null : cursor.getString(0);
        cursor.close();
      }
    }
    return user_id;
  }

  public synchronized String getCommId() {
    String comm_id = null;
    Cursor cursor = database.query("permissions", allColumns, null, null, null,
        null, null, null);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        comm_id = cursor.isNull(1) ? null : cursor.getString(1);
        cursor.close();
      }
    }
    return comm_id;
  }

  public synchronized static void clearPermissionTable(Context context) {
    // Fetches the helper and database itself so the table can be cleared even before any instance
    // exists.
    dbHelper = ACAuthDBHelper.getInstance(context);
    database = dbHelper.getDB();
    database.delete("permissions", null, null);
  }
}
