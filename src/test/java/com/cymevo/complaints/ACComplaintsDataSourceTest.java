/*
 * The test checks the complaints data source's units table. Rows come back with A-101 first though
 * it was inserted second, are named by id, give null for an unknown id, and are all removed by
 * clearing.
 */
package com.cymevo.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12: the units a member may raise a complaint for are listed by name and named by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACComplaintsDataSourceTest {
  @Test
  public void raiseComplaintListsUnitsByNameAndNamesThemById() {
    ACComplaintsDataSource ds = ACComplaintsDataSource.getInstanceDataSource(RuntimeEnvironment.getApplication());
    // The data source comes from a shared getter, so the table is cleared first to keep earlier
    // rows out of the counts.
    ds.clear_units_table();
    ds.units_insertRow("12", "B-202");
    ds.units_insertRow("11", "A-101");
    Cursor c = ds.units_getTable();
    assertEquals(2, c.getCount());
    // Read with no moveToFirst, so the cursor must come back already on its first row.
    assertEquals("A-101", c.getString(c.getColumnIndexOrThrow("unit_name")));
    c.moveToNext();
    assertEquals("12", c.getString(c.getColumnIndexOrThrow("unit_id")));
    c.close();
    assertEquals("B-202", ds.getUnitNameById("12", false));
    assertNull(ds.getUnitNameById("99", false));
    ds.clear_units_table();
    c = ds.units_getTable();
    assertEquals(0, c.getCount());
    c.close();
  }
}
