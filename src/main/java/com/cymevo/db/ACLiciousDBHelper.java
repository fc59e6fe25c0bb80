/*
 * Creates Licious.db, a single Licious table of partner service listings with their pricing,
 * discount, quantity and order fields, all stored as text. Callers take the helper from
 * getInstance and the shared writable connection from getDB. Version 2 adds tax_price: new files
 * get it from onCreate, and older files get it from the migration loop in onUpgrade.
 */
package com.cymevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ACLiciousDBHelper extends SQLiteOpenHelper {

    private static ACLiciousDBHelper mInstance;
    private static SQLiteDatabase database;

    public ACLiciousDBHelper(Context context) {
        super(context, "Licious.db", null, 2);
    }

    public static synchronized ACLiciousDBHelper getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new ACLiciousDBHelper(context.getApplicationContext());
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
        database.execSQL("create table Licious ( S_NO INTEGER primary key autoincrement ," +
                "partner_id TEXT , service_id TEXT,service_name TEXT,service_desc TEXT , service_weight TEXT , service_notes TEXT , service_category_name TEXT , service_payment_mode TEXT ,service_terms TEXT " +
                ",service_image TEXT ,pricing_id TEXT ,display_price TEXT ,total_price TEXT ,discount_percent TEXT ,discounted_price TEXT " +
                ",discount_title TEXT ,community_id TEXT ,pricing_payment_mode TEXT ,max_quantity TEXT ,min_quantity TEXT " +
                ",quantity TEXT ,ru_type TEXT ,order_type TEXT ,product_status TEXT ,category_id TEXT ,selling_price TEXT ,partner_slug TEXT " +
                ",tax_price TEXT default '0' );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version after oldVersion runs its own case in order. Moving from 1 to 2 runs case 2
        // once, and a file already at 2 runs nothing.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version){

                case 2:
                    db.execSQL("ALTER TABLE Licious ADD COLUMN tax_price TEXT default '0' ");
                    // Sets '0' on every existing row explicitly, so rows created before the column
                    // existed also read as '0'.
                    db.execSQL("UPDATE Licious SET  tax_price = '0' ");
                    break;
            }
        }
    }
}
