/*
 * Creates the Documents.db file with a single DocumentPost table of document entries, whose
 * attachment names and group names are stored as text. getInstance returns one shared helper, and
 * getDB opens one writable connection kept in a static field. Any version change drops the table
 * and rebuilds it, so stored rows are lost.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ACCommunityDocDBHelper extends SQLiteOpenHelper {

    private static ACCommunityDocDBHelper mInstance;
    private static SQLiteDatabase database;

    /**
     * The constructor is public, but getDB uses the helper made by getInstance, so getInstance
     * must be called first.
     */
    public ACCommunityDocDBHelper(Context context) {
        super(context, "Documents.db", null, 1);
    }

    public static synchronized ACCommunityDocDBHelper getInstance(Context context) {

            if (mInstance == null) {
                mInstance = new ACCommunityDocDBHelper(context.getApplicationContext());
            }
            return mInstance;
    }

    public synchronized SQLiteDatabase getDB(){

        if( database == null ){
            database = mInstance.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table DocumentPost ( S_NO INTEGER primary key autoincrement ," +
                "title TEXT   , categoryid TEXT , accesslevel TEXT,unique_id TEXT," +
                "attachmentnamelist TEXT ," +
                "groupnamelist TEXT );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS DocumentPost");
        onCreate(db);


    }


}
