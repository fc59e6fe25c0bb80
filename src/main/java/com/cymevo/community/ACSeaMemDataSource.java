/*
 * Reads and writes the units and blocks tables of the database supplied by ACMemIncDBHelper,
 * through one instance built on the application context. Insert methods store rows. Query methods
 * return cursors already moved to their first row, and each result is also kept in the shared
 * mCursor field, which the next query overwrites. Callers close the cursors they receive, except
 * with getUnitNameById, which reads one row into a block-and-unit label and closes its own cursor.
 * All public data methods are synchronized on the instance.
 */
package com.cymevo.community;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevo.db.ACMemIncDBHelper;

public class ACSeaMemDataSource {

    private SQLiteDatabase database = null;
    private ACMemIncDBHelper dbHelper;
    private static ACSeaMemDataSource mInstance;
    Cursor mCursor;

    private ACSeaMemDataSource(Context context) {
        dbHelper = ACMemIncDBHelper.getInstance(context);
        database = dbHelper.getDB();
    }

    public static synchronized ACSeaMemDataSource getInstanceDataSource(Context context) {
        if(mInstance == null) {
            // Using the application context keeps the single instance from holding on to an
            // activity.
            mInstance = new ACSeaMemDataSource(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns the new row id, or 0 if a constraint exception is caught here.
     */
    public synchronized long insertUnit(String unitId, String unitNumber, String blockId) {
        long rowInsert = 0;
        ContentValues values = new ContentValues();
        values.put("unit_id", unitId);
        values.put("unit_number", unitNumber);
        values.put("block_id", blockId);
        try {
            rowInsert = database.insert("units", null,
                    values);
        }catch (SQLiteConstraintException e) {
            Log.w("ACSearchMember","Constraint violated. Unit already exists in table");
        }
        return rowInsert;
    }

    /**
     * Units come back sorted by block_id; moveToFirst lets callers read the first row directly.
     */
    public synchronized Cursor getUnits() {
        mCursor = database.query("units",
                new String[]{"unit_id",
                        "unit_number",
                        "block_id"}, null, null, null, null,
                "block_id ASC");

        if (mCursor != null)
            mCursor.moveToFirst();

        return mCursor;
    }

    public synchronized Cursor getUnit(String blockId) throws SQLException {
        // distinct=true drops repeated unit rows for the block.
        mCursor = database.query(true, "units",
                new String[]{"unit_id",
                        "unit_number",
                        "block_id"},
                "block_id= ?", new String[]{String.valueOf(blockId)}, null, null,
                null, null);

        if (mCursor != null)
            mCursor.moveToFirst();

        return mCursor;
    }

    public synchronized Cursor getUnitsByRuid(String[] ids) throws SQLException {
        // One placeholder per id: for three ids the query ends in IN (?,?,?), and the ids are
        // bound as arguments rather than joined into the SQL.
        mCursor = database.rawQuery("SELECT * FROM units WHERE unit_id IN (" + makePlaceholders(ids.length) + ") ", ids);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public synchronized long insertBlock(String block_id, String blockName) {
        long rowInsert = 0;
        ContentValues values = new ContentValues();
        values.put("block_id", block_id);
        values.put("block_name", blockName);
        try {
            // CONFLICT_IGNORE skips a row that breaks a constraint instead of aborting the insert.
            rowInsert = database.insertWithOnConflict("blocks", null,
                    values,SQLiteDatabase.CONFLICT_IGNORE);
        }catch (SQLiteConstraintException e) {
            Log.w("ACSearchMember","Constraint violated. Block already exists in table");
        }
        return rowInsert;
    }

    public synchronized Cursor getBlocks() {
        mCursor = database.query("blocks",
                new String[]{"block_id",
                        "block_name"}, null, null, null, null,
                "block_name ASC");

        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    public synchronized Cursor getBlockUnits() {

        // The LEFT OUTER JOIN keeps blocks that have no units; for those rows u.block_id, unit_id
        // and unit_number are null. Rows are ordered by block name.
        String table = "blocks b LEFT OUTER JOIN units u ON b.block_id =  u.block_id";
        mCursor = database.query(table,
                new String[] {"u.block_id", "block_name", "unit_id", "unit_number"}, null, null, null, null,
                "block_name ASC");

        if (mCursor != null)
            mCursor.moveToFirst();
        return mCursor;
    }

    public synchronized void clear_blocks_table() {
        database.delete("blocks", null, null);
    }

    public synchronized void clear_units_table() {
        database.delete("units", null, null);
    }

    /**
     * For len 3 the builder is sized 5 and yields "?,?,?"; a len of zero or less throws, so an
     * empty id array never reaches rawQuery.
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    public synchronized String getUnitNameById(String ruid, boolean isToast) {
        String unitName = null;
        // Joins units to blocks for the one unit id given, so a unit whose block_id has no block
        // row gives no result.
        mCursor = database.rawQuery("SELECT blocks.block_name,units.unit_number FROM units,blocks WHERE blocks.block_id=units.block_id and unit_id= ?;", new String[]{String.valueOf(ruid)});
        if (mCursor != null) {
            mCursor.moveToFirst();
            int resultCount = mCursor.getCount();
            // With block "A" and unit "101", isToast gives "A - 101" and otherwise "A 101"; with
            // no matching unit the result stays null.
            if (resultCount > 0) {
                if(isToast) {
                    unitName = mCursor.getString(0) + " - " + mCursor.getString(1);
                }else{
                    unitName = mCursor.getString(0) + " " + mCursor.getString(1);
                }
            }
        }
        mCursor.close();
        return unitName;
    }

}
