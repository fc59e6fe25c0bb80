package com.cymevo.utilities;

import android.content.Context;
import android.database.Cursor;

/**
 * The meter readings kept on the device per billing period and unit (ACReadingsDataSource): what
 * is entered here, and which readings still have to be sent to the server.
 */
public class MeterReadingStore {

    private static MeterReadingStore instance;
    private final ACReadingsDataSource dataSource;

    private MeterReadingStore(Context context) {
        dataSource = ACReadingsDataSource.getInstanceDataSource(context);
    }

    public static synchronized MeterReadingStore getInstance(Context context) {
        if (instance == null) {
            instance = new MeterReadingStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Readings not sent to the server yet. */
    public Cursor getPendingReadings() {
        return dataSource.getReadingsByNotifyFlag();
    }

    /** Marks a reading as sent, at the given time. */
    public void markSynced(String periodId, String unitId, String time) {
        dataSource.updateNotifyFlag(periodId, unitId, time);
    }

    /** Deletes every reading of a billing period. */
    public boolean deleteBillPeriod(String periodId) {
        return dataSource.deleteReadingsByPeriod(periodId);
    }

    public boolean deleteReading(String periodId, String unitId) {
        return dataSource.deleteReading(periodId, unitId);
    }

    /** The reading of one unit in a billing period. */
    public Cursor getPreviousReading(String unitId, String periodId) {
        return dataSource.getReadingsByRuid(unitId, periodId);
    }

    /** The readings of a billing period for the given units (column 1 is the unit id). */
    public Cursor getUnitsForPeriods(String periodId, String[] unitIds) {
        return dataSource.getReadingsByPeriod(periodId, unitIds);
    }

    public Cursor getReadings(String periodId, String[] unitIds) {
        return dataSource.getReadingsByPeriod(periodId, unitIds);
    }

    /** Stores the start and end reading of a unit; notified 0 queues it for the server. */
    public boolean saveReading(String periodId, String unitId, String startReading, String endReading,
                               String time, int notified) {
        return dataSource.updateReading(periodId, unitId, startReading, endReading, time, notified);
    }
}
