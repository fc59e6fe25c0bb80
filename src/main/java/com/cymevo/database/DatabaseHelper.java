/*
 * Process-wide singleton that wraps ACNotificationDBHelper's own instance and hands out its
 * SQLiteDatabase.
 */
package com.cymevo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.db.ACNotificationDBHelper;

/** The app's local database of received notifications (ACNotificationDBHelper's "notification" table). */
public class DatabaseHelper {

    private static DatabaseHelper instance;
    private final ACNotificationDBHelper helper;

    private DatabaseHelper(Context context) {
        helper = ACNotificationDBHelper.getInstance(context);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so that the long-lived singleton does not hold on
            // to the Activity that first called it; later calls ignore the context they pass.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns whatever database ACNotificationDBHelper.getDB provides; callers work on the
     * "notification" table through it.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getDB();
    }
}
