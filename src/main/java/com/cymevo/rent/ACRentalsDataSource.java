/*
 * Static helpers that read and write the two tables defined by ACRentalsDBHelper, so callers need
 * only a Context. Each method fetches the singleton helper and its cached handle, stores both in
 * static fields, then runs one insert, delete, update or query. Rentals are read by column
 * position, which ties getUnPostedRentals to the column order built by onCreate and onUpgrade.
 * Images belong to a rental through unique_id, and their posted flag separates pending uploads
 * from finished ones.
 */
package com.cymevo.rent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cymevo.rent.models.PostImageModel;
import com.cymevo.rent.models.PostRentalModel;

import java.util.ArrayList;

public class ACRentalsDataSource {

    /**
     * Reassigned on every call; these fields always end up holding the same singleton helper and
     * the same cached handle.
     */
    static ACRentalsDBHelper dbHelper;
    static SQLiteDatabase database;

    public static long insertIntoDb(ContentValues cv, Context mContext, String TABLE_NAME) {
        long colID;
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        // Keys in cv must be column names of TABLE_NAME. The SQLiteDatabase insert call returns
        // the new row id, or -1 on failure.
        colID = database.insert(TABLE_NAME, null, cv);
        return colID;
    }

    public static synchronized long DeleteRentalDb(Context mContext, String unique_id) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        // Image rows are removed first. Only the count of deleted post_rent rows is returned; the
        // image count is discarded.
        database.delete("rental_image_table", "unique_id = ?", new String[]{String.valueOf(unique_id)});
        return database.delete("post_rent", "unique_id = ?", new String[]{String.valueOf(unique_id)});

    }

    public synchronized static ArrayList<PostRentalModel> getUnPostedRentals(Context mContext) {
        ArrayList<PostRentalModel> rental_list;
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        rental_list = new ArrayList<>();
        // There is no WHERE clause, so every stored rental is returned, posted or not. Callers can
        // check already_posted, which carries rental_is_posted.
        String selectQuery = "SELECT * FROM post_rent";
        PostRentalModel model;
        Cursor cursor = database.rawQuery(selectQuery, null);
        while (cursor.moveToNext()) {
            // Arguments are taken by position, for example 10 is maintenance_amount, 3 is body and
            // 24 is pincode. The last two arguments are always empty strings.
            model = new PostRentalModel(cursor.getString(10), cursor.getString(3),
                    cursor.getString(13), cursor.getString(12), cursor.getString(8),
                    cursor.getString(4), cursor.getString(16), cursor.getString(17),
                    cursor.getString(6), cursor.getString(24), cursor.getString(18),
                    cursor.getString(14), cursor.getString(19), cursor.getString(7),
                    cursor.getString(15), cursor.getString(11), cursor.getString(5), "",
                    "");
            model.setSel_amenities(cursor.getString(20));
            // The attachments column (index 22) is not read, so this flag is always false after
            // loading.
            model.setCOLUMN_ATTACHMENTS(false);
            model.setClassified_prof_prop_firm(cursor.getString(23));
            model.setUnique_id(cursor.getString(2));
            // is_edit_mode must be non-null here, because equalsIgnoreCase is called on the value
            // it returns. Only "Yes" in any case gives true.
            model.setEditMode(cursor.getString(21).equalsIgnoreCase("Yes"));
            model.setComm_id(cursor.getString(25));
            model.setAttachment_object(cursor.getString(26));
            // Boolean columns are read as integers, so a stored 1 gives true and 0 gives false.
            model.setAlready_posted((cursor.getInt(27)) > 0);
            model.setPosted_image_list(cursor.getString(28));
            model.setEdit((cursor.getInt(29)) > 0);
            model.setClassified_id(cursor.getString(30));
            model.setNum_beds(cursor.getString(31));
            model.setNum_geysers(cursor.getString(32));
            model.setNum_air_conditioners(cursor.getString(33));
            model.setNum_refrigerators(cursor.getString(34));
            model.setNum_televisions(cursor.getString(35));
            model.setNum_wardrobes(cursor.getString(36));
            model.setNum_purifiers(cursor.getString(37));
            model.setNum_parking_slots(cursor.getString(38));
            model.setPosted_by_name(cursor.getString(39));
            model.setPosted_by_email(cursor.getString(40));
            model.setPosted_by_mobile_no(cursor.getString(41));
            rental_list.add(model);
        }
        cursor.close();

        return rental_list;
    }

    //getUnPostedImages
    public synchronized static ArrayList<PostImageModel> getUnPostedImages(Context mContext, String uniqueId) {
        ArrayList<PostImageModel> img_list;
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        PostImageModel model;
        img_list = new ArrayList<>();
        // posted is compared with '0', which matches rows stored with false. updateImageState
        // stores true, and those rows then drop out of this query and out of isUnPostedImages.
        String selectQuery = "SELECT * FROM rental_image_table WHERE posted= '0' and unique_id= ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(uniqueId)});
        while (cursor.moveToNext()) {
            // Constructor order is image_location, encoded_image_name, unique_id and then the
            // posted flag; S_NO (index 0) is not read.
            model = new PostImageModel(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(4),
                    (cursor.getInt(3)) > 0);
            img_list.add(model);
        }
        cursor.close();

        return img_list;
    }

    public synchronized static void updateImageState(Context mContext, String encoded_image) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        ContentValues cv = new ContentValues();
        cv.put("posted", true);
        // Every row with this encoded name is marked, whichever rental it belongs to.
        database.update("rental_image_table", cv, "encoded_image_name = ?", new String[]{String.valueOf(encoded_image)});

    }


    public synchronized static boolean isUnPostedImages(Context mContext, String uniqueId) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        String selectQuery = "SELECT * FROM rental_image_table WHERE posted= '0' and unique_id= ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(uniqueId)});
        // Only the row count is used. The cursor is closed on both branches before returning.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public synchronized static boolean isData(Context mContext, String TABLE_NAME) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        // TABLE_NAME is concatenated into the SQL, so it must be one of the two table names.
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }


    public synchronized static void clearRentalTable(Context mContext) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        // A null where clause deletes every row. Image rows are left in place; clearImageTable
        // removes those.
        database.delete("post_rent", null, null);
    }

    public synchronized static void clearImageTable(Context mContext) {
        dbHelper = ACRentalsDBHelper.getInstance(mContext);
        database = dbHelper.getDB();
        database.delete("rental_image_table", null, null);
    }
}
