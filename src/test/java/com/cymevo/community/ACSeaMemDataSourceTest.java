package com.cymevo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J04/J10: the member's units, synced at login, are named "block unit" and grouped under their blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACSeaMemDataSourceTest {
  @Test
  public void syncedUnitsAreNamedByBlockAndListedPerBlock() {
    ACSeaMemDataSource ds = ACSeaMemDataSource.getInstanceDataSource(RuntimeEnvironment.getApplication());
    ds.clear_units_table();
    ds.clear_blocks_table();
    ds.insertBlock("b2", "Tower B");
    ds.insertBlock("b1", "Tower A");
    ds.insertBlock("b1", "Renamed");  // a second sync of the same block keeps the first row
    ds.insertBlock("b3", "Tower C");  // a block with no units yet
    ds.insertUnit("u1", "101", "b1");
    ds.insertUnit("u2", "201", "b2");
    assertEquals(-1, ds.insertUnit("u1", "999", "b1"));  // the same unit twice is refused
    ds.insertUnit("u3", "301", "b9");  // its block is not synced

    assertEquals("Tower A - 101", ds.getUnitNameById("u1", true));
    assertEquals("Tower B 201", ds.getUnitNameById("u2", false));
    assertNull(ds.getUnitNameById("u3", false));
    assertNull(ds.getUnitNameById("nope", false));

    Cursor c = ds.getUnitsByRuid(new String[] {"u2", "u1"});
    assertEquals(2, c.getCount());
    c.close();
    c = ds.getBlockUnits();
    assertEquals(3, c.getCount());
    assertEquals("Tower A", c.getString(1));
    assertEquals("101", c.getString(3));
    c.moveToLast();
    assertEquals("Tower C", c.getString(1));
    assertNull(c.getString(2));
    c.close();
  }
}
