/*
 * Drives the meter-reading store and the sync-time store, each obtained as an instance for the
 * context. The first test queues readings keyed by period and unit id. It shows that only updated
 * rows carry the notify flag that picks them for sync, and that updateNotifyFlag clears that flag
 * row by row. The second test keeps one last-sync time per data type. There, updateSyncState
 * changes only rows that already exist, so insertSyncState must come first.
 */
package com.cymevo.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J31: offline meter readings wait for the sync service until the server has them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACReadingsDataSourceTest {
  /**
   * Takes the row count and closes the cursor, so no query in the test leaves a cursor open.
   */
  private static int count(Cursor c) {
    int n = c.getCount();
    c.close();
    return n;
  }

  @Test
  public void readingsAreQueuedForSyncPerPeriodAndUnit() {
    Context context = RuntimeEnvironment.getApplication();
    ACReadingsDataSource ds = ACReadingsDataSource.getInstanceDataSource(context);
    ds.clear_table();
    ds.insertReading("p1", "u1", "100", "", "t0");
    ds.insertReading("p1", "u2", " ", "", "t0");
    ds.insertReading("p2", "u1", "150", "", "t0");
    // Freshly inserted readings are not flagged, so no row matches before any update.
    assertEquals(0, count(ds.getReadingsByNotifyFlag()));

    Cursor c = ds.getReadingsByRuid("u2", "p1");
    // "u2" was inserted with a blank start reading, and its server-start flag reads 0.
    assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_start_rdg_from_server")));
    c.close();

    // updateReading returns true only when a row for that period and unit exists. "p9" has none,
    // so that call returns false and creates nothing.
    assertTrue(ds.updateReading("p1", "u1", "100", "180", "t1", 0));
    assertTrue(ds.updateReading("p1", "u2", "5", "40", "t1", 0));
    assertFalse(ds.updateReading("p9", "u1", "1", "2", "t1", 0));
    c = ds.getReadingsByRuid("u1", "p1");
    assertEquals("180", c.getString(c.getColumnIndexOrThrow("end_reading")));
    assertEquals(1, c.getInt(c.getColumnIndexOrThrow("is_start_rdg_from_server")));
    c.close();
    // Both updated p1 rows are now flagged; p2's untouched row is not.
    assertEquals(2, count(ds.getReadingsByNotifyFlag()));
    // Only the listed units that have a row are returned: "u3" has none, so p1 gives 2, and p2
    // gives its single "u1" row.
    assertEquals(2, count(ds.getReadingsByPeriod("p1", new String[] {"u1", "u2", "u3"})));
    assertEquals(1, count(ds.getReadingsByPeriod("p2", new String[] {"u1", "u2"})));

    // Clearing the flag for "u1" leaves only "u2" queued. The "p7"/"u7" call matches no row and
    // adds none, as checkReading confirms below.
    ds.updateNotifyFlag("p1", "u1", "t2");
    ds.updateNotifyFlag("p7", "u7", "t2");
    c = ds.getReadingsByNotifyFlag();
    assertEquals(1, c.getCount());
    assertEquals("u2", c.getString(c.getColumnIndexOrThrow("ru_id")));
    c.close();
    assertFalse(ds.checkReading("p7", "u7"));

    // Deleting by period removes both p1 units; only p2's row is left in the table.
    assertTrue(ds.deleteReadingsByPeriod("p1"));
    assertEquals(0, count(ds.getReadingsByRuid("u1", "p1")));
    assertEquals(1, count(ds.getAllReadings()));
  }

  @Test
  public void lastSyncTimeIsKeptPerDataType() {
    ACMeterReadSyncDataSource sync = ACMeterReadSyncDataSource.getInstanceDataSource(RuntimeEnvironment.getApplication());
    sync.clear_sync_taable();
    // A type with no row gives null. updateSyncState returns the number of rows it changed: 0
    // before the insert and 1 after.
    assertNull(sync.getLatestSyncTime("readings"));
    assertEquals(0, sync.updateSyncState("readings", "l1", "s1"));
    sync.insertSyncState("readings", "l1", "s1");
    sync.insertSyncState("periods", "l1", "s9");
    assertEquals(1, sync.updateSyncState("readings", "l2", "s2"));
    assertEquals("s2", sync.getLatestSyncTime("readings"));
    assertEquals("s9", sync.getLatestSyncTime("periods"));
  }
}
