/*
 * Creates Forums.db with two tables: Forums, which holds posts, and TopicPost, which holds topics
 * per group. One helper comes from getInstance, and getDB opens a single writable connection that
 * is cached in a static field and shared. Upgrading from any older version drops both tables and
 * recreates them, which discards stored posts, and logs the change at info level.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ACForumsDBHelper extends SQLiteOpenHelper {

    private static ACForumsDBHelper mInstance;
    private static SQLiteDatabase database;

    public ACForumsDBHelper(Context context) {
        super(context, "Forums.db", null, 2);
    }

    public static synchronized ACForumsDBHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new ACForumsDBHelper(context.getApplicationContext());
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

        // posted is declared boolean, which SQLite stores by type affinity as a number, while
        // every other column is TEXT apart from the key.
        database.execSQL("create table Forums ( S_NO INTEGER primary key autoincrement ,user_id TEXT   , user_name TEXT " +
                ", posted_on TEXT,posted_by_url TEXT,posted boolean , posted_msg TEXT , topic_id TEXT , group_id TEXT " +
                ", unique_id TEXT ,attachmentnamelist TEXT ,attachmentlist TEXT ,post_id TEXT " +
                ",parent_post_id TEXT ,reply_posted_by TEXT ,comment_text TEXT );");

        database.execSQL("create table TopicPost ( S_NO INTEGER primary key autoincrement ," +
                "group_id TEXT   , subject TEXT , " +
                "desc TEXT,attachmentlist TEXT ," +
                "unique_id TEXT );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(ACForumsDBHelper.class.getSimpleName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // drop all tables on database upgrade and recreate them
        db.execSQL("DROP TABLE IF EXISTS Forums");
        db.execSQL("DROP TABLE IF EXISTS TopicPost");
        // Both drops run before onCreate because its create statements would fail if either table
        // still existed.
        onCreate(db);

    }

}
