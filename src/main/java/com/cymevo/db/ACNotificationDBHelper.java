/*
 * Stores received notifications in notification.db. Its one notification table holds the raw JSON,
 * display text, timestamps, a read flag and an action flag. getInstance and getDB give one helper
 * and one cached writable connection. onUpgrade migrates version by version: version 2 adds titles
 * and fills them by type, version 3 adds action_performed, and version 4 adds display_date, filled
 * from display_time in a sortable form.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ACNotificationDBHelper extends SQLiteOpenHelper {

    private static ACNotificationDBHelper mInstance;
    private static SQLiteDatabase database;

    public ACNotificationDBHelper(Context context) {
        super(context, "notification.db", null, 4);
    }

    public static synchronized ACNotificationDBHelper getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new ACNotificationDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase getDB() {

        if (database == null) {
            database = mInstance.getWritableDatabase();
        }

        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table notification ( comm_id TEXT ,comm_name TEXT   , json_string TEXT " +
                ", read_flag BOOLEAN , type TEXT " +
                " , display_string TEXT " +
                " , display_time TEXT " +
                " , read_time TEXT " +
                " , unique_id TEXT " +
                " , posted_by TEXT" +
                " , notification_title TEXT " +
                " , action_performed BOOLEAN" +
                " , display_date DATETIME " +
                " );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Running each version after oldVersion in turn means an upgrade from 1 to 4 applies cases
        // 2, 3 and 4 in that order.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version){

                case 2:
                    db.execSQL("ALTER TABLE notification ADD COLUMN notification_title text default null");
                    // Titles are filled by the stored type code, so rows with a type not listed
                    // here keep a null title.
                    db.execSQL("UPDATE notification SET notification_title = 'New Invoice Raised' WHERE type = '4'");
                    db.execSQL("UPDATE notification SET notification_title = 'New Notice Posted' WHERE type = '1'");
                    // Type 2 rows are split by the is_topic_reply value, matched with LIKE as a
                    // literal substring of the stored JSON text.
                    db.execSQL("UPDATE notification SET notification_title = 'New Topic Posted' WHERE type = '2' and json_string like '%\"is_topic_reply\":\"0\"%'");
                    db.execSQL("UPDATE notification SET notification_title = 'New Reply Posted' WHERE type = '2' and json_string like '%\"is_topic_reply\":\"1\"%'");
                    break;

                case 3:
                    // Rows already present take the column default.
                    db.execSQL("ALTER TABLE notification ADD COLUMN action_performed Boolean default true");
                    break;

                case 4:
                    db.execSQL("ALTER TABLE notification ADD COLUMN display_date DATE");
                    // Each row is read back and rewritten one by one because the new value comes
                    // from parsing text in Java, not from SQL.
                    Cursor cursor = db.rawQuery("SELECT display_time , unique_id FROM notification", null);
                    while (cursor.moveToNext()) {
                        String display_time = cursor.getString(0);
                        String unique_id = cursor.getString(1);
                        // Parses the stored form, which has a full month name and a 12-hour clock,
                        // and writes yyyy-MM-dd HH:mm:ss. For example, 02:30:15 PM becomes
                        // 14:30:15, so the strings sort by time. Both formats use the default
                        // locale, so stored month names must match it.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMMMM-yyyy hh:mm:ss a", Locale.getDefault());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            String date1 = format.format(sdf1.parse(display_time));
                            db.execSQL("UPDATE notification SET display_date = ? WHERE unique_id = ?", new Object[]{date1, unique_id});
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                    break;
            }
        }
    }
}
