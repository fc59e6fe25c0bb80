package com.cymevo.community;

import android.content.Context;
import android.database.Cursor;

/**
 * The community's blocks and units (the blocks/units tables of ACSeaMemDataSource) under the names
 * the newer screens use. Every cursor is left on its first row, as ACSeaMemDataSource leaves it.
 */
public class CommunityDatabase {

    private static CommunityDatabase instance;
    private final ACSeaMemDataSource dataSource;

    private CommunityDatabase(Context context) {
        dataSource = ACSeaMemDataSource.getInstanceDataSource(context);
    }

    public static synchronized CommunityDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CommunityDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /** Blocks joined with their units: block_id, block_name, unit_id, unit_number. */
    public Cursor getCommunities() {
        return dataSource.getBlockUnits();
    }

    public Cursor getCommunity() {
        return dataSource.getBlockUnits();
    }

    public Cursor getCommunityCursor() {
        return dataSource.getBlockUnits();
    }

    public Cursor getCommunitiesCursor() {
        return dataSource.getBlockUnits();
    }

    public Cursor getUnitCursor() {
        return dataSource.getBlockUnits();
    }

    /** block_id, block_name. */
    public Cursor getBlocks() {
        return dataSource.getBlocks();
    }

    public Cursor getBlocksCursor() {
        return dataSource.getBlocks();
    }

    /** unit_id, unit_number, block_id. */
    public Cursor getUnits() {
        return dataSource.getUnits();
    }

    public Cursor getUnitsCursor() {
        return dataSource.getUnits();
    }

    /** The units of one block: unit_id, unit_number, block_id. */
    public Cursor getUnitsByBlock(String blockId) {
        return dataSource.getUnit(blockId);
    }

    /** The units of one block, whose ids the meter screens look up billing-period readings for. */
    public Cursor getBillPeriods(String blockId) {
        return dataSource.getUnit(blockId);
    }

    public Cursor getUnitsByIds(String[] unitIds) {
        return dataSource.getUnitsByRuid(unitIds);
    }

    /** "block - unit" when isToast, else "block unit"; null for an unknown unit. */
    public String getUnitName(String unitId, boolean isToast) {
        return dataSource.getUnitNameById(unitId, isToast);
    }
}
