package com.cymevo.complaints;

import android.content.Context;
import android.database.Cursor;

/**
 * The signed-in member's own units (complaint_units of ACComplaintsDataSource): _id, unit_id,
 * unit_name, sorted by name. Every cursor is left on its first row.
 */
public class UnitDatabase {

    private static UnitDatabase instance;
    private final ACComplaintsDataSource dataSource;

    private UnitDatabase(Context context) {
        dataSource = ACComplaintsDataSource.getInstanceDataSource(context);
    }

    public static synchronized UnitDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UnitDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public Cursor getUnits() {
        return dataSource.units_getTable();
    }

    public Cursor getUnitCursor() {
        return dataSource.units_getTable();
    }

    public Cursor getUnitsCursor() {
        return dataSource.units_getTable();
    }

    public Cursor getAllUnits() {
        return dataSource.units_getTable();
    }

    public Cursor getUserUnits() {
        return dataSource.units_getTable();
    }
}
