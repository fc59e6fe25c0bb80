/*
 * Creates and versions the local SQLite file "Rental.db", which holds draft rental posts in
 * post_rent and their images in rental_image_table. getInstance builds one shared helper from the
 * application context, and getDB lazily opens a writable handle and caches it in a static field
 * for later callers. getDB reads mInstance rather than this, so getInstance must have run before
 * getDB is called. onCreate builds the full version-3 schema at once, while onUpgrade replays each
 * version step from the installed version up to the current one.
 */
package com.cymevo.rent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ACRentalsDBHelper extends SQLiteOpenHelper {

    /**
     * The one shared helper; it stays null until the first getInstance call.
     */
    private static ACRentalsDBHelper mInstance = null;
    /**
     * Static writable handle shared by every caller; it is opened once by getDB and is not closed
     * here.
     */
    private static SQLiteDatabase database;

    public ACRentalsDBHelper(Context context) {
        // Version 3 is the current schema; raising this number makes SQLiteOpenHelper call
        // onUpgrade with the old and new numbers.
        super(context, "Rental.db", null, 3);
    }


    public static synchronized ACRentalsDBHelper getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept so that the long-lived singleton does not hold on to
            // the calling Activity.
            mInstance = new ACRentalsDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }


    public synchronized SQLiteDatabase getDB() {
        if (database == null)
            database = mInstance.getWritableDatabase();
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: ACRentalsDataSource reads rows by position, with S_NO at 0,
        // unique_id at 2, amenities at 20 and posted_by_mobile_no at 41. Inserting a column
        // anywhere but the end shifts every later index.
        db.execSQL("create table post_rent ( " +
                "S_NO INTEGER primary key autoincrement " +
                ",user_id TEXT   " +
                ", unique_id TEXT " +
                ",body TEXT " +
                ",category_id TEXT " +
                ",ru_id TEXT " +
                ",deposit_amount TEXT " +
                ",classified_price TEXT " +
                ",available_from DATE " +
                ",classified_type TEXT " +
                ",maintenance_amount TEXT " +
                ",maintenance_invoice_frequency TEXT " +
                ",preferred_tenants TEXT " +
                ",furnished_state TEXT " +
                ",unit_area TEXT " +
                ",is_brokerage_req TEXT " +
                ",property_address TEXT " +
                ",ru_category_id TEXT " +
                ",num_balconies TEXT " +
                ",num_bathrooms TEXT " +
                ",amenities TEXT " +
                ",is_edit_mode TEXT " +
                ",attachments Boolean " +
                ",classified_prof_prop_firm TEXT " +
                ",pincode TEXT  " +
                ",community_id TEXT  " +
                ",attachments_list TEXT " +
                ",rental_is_posted Boolean " +
                ",posted_list TEXT " +
                ",post_edited BOOLEAN " +
                ", classified_id TEXT" +
                ", num_beds TEXT" +
                ", num_geysers TEXT" +
                ", num_air_conditioners TEXT" +
                " ,num_refrigerators TEXT" +
                ", num_televisions TEXT" +
                ", num_wardrobes TEXT" +
                ", num_purifiers TEXT" +
                ", num_parking_slots TEXT" +
                ", posted_by_name TEXT" +
                " ,posted_by_email TEXT" +
                ", posted_by_mobile_no TEXT" +
                ");");

        // Image rows link to a rental only through the matching unique_id text; there is no
        // foreign key, so deletes must clear both tables.
        db.execSQL("create table rental_image_table ( " +
                "S_NO INTEGER primary key autoincrement " +
                ",image_location TEXT   " +
                ", encoded_image_name TEXT   " +
                ", posted Boolean   " +
                ", unique_id TEXT " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Each pass applies exactly one version step. Upgrading from 1 to 3 runs case 2 and then
        // case 3, while upgrading from 2 to 3 runs case 3 only.
        int version = i;
        while (++version <= i1) {
            switch (version) {
                case 2:
                    // Existing rows are then set to 'false', but later inserts that omit this
                    // column still get the default 'true'.
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN post_edited Boolean default 'true' ");
                    db.execSQL("UPDATE post_rent SET  post_edited = 'false' ");
                    // Existing rows end up holding the text 'null' rather than SQL NULL, and
                    // readers receive that string.
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN classified_id  TEXT default null");
                    db.execSQL("UPDATE post_rent SET  classified_id = 'null' ");
                    break;
                case 3:
                    // Columns are appended in the same order as onCreate, so upgraded and freshly
                    // created databases share the positional layout used by readers. Each UPDATE
                    // writes the value into rows that already exist.
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_beds Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_beds = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_geysers Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_geysers = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_air_conditioners Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_air_conditioners = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_refrigerators Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_refrigerators = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_televisions Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_televisions = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_wardrobes Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_wardrobes = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_purifiers Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_purifiers = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN num_parking_slots Text default '0' ");
                    db.execSQL("UPDATE post_rent SET  num_parking_slots = '0' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN posted_by_name Text default '' ");
                    db.execSQL("UPDATE post_rent SET  posted_by_name = '' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN posted_by_email Text default '' ");
                    db.execSQL("UPDATE post_rent SET  posted_by_email = '' ");
                    db.execSQL("ALTER TABLE post_rent ADD COLUMN posted_by_mobile_no Text default '' ");
                    db.execSQL("UPDATE post_rent SET  posted_by_mobile_no = '' ");
                    break;
                // Versions with no schema change do nothing.
                default:
                    break;
            }
        }
    }
}
