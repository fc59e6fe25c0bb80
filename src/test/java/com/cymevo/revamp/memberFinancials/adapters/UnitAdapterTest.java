/*
 * Tests how UnitAdapter filters units. A helper runs a query and pumps the main looper until the
 * filter's completion callback fires. The test then narrows three units by parts of their names,
 * ignoring case. It marks a unit selected between two queries and checks that the mark survives
 * once the query is cleared.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J16: the admin narrows the unit picker by any part of a unit's name and keeps what was picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnitAdapterTest {
  /**
   * The filter works off the main thread and posts its result back, so the loop sleeps and idles
   * the looper up to 500 times (about 5 seconds) until the callback flips the one-element array a
   * lambda can write to.
   */
  private static void filter(UnitAdapter adapter, String query) throws InterruptedException {
    boolean[] done = {false};
    adapter.getFilter().filter(query, count -> done[0] = true);
    for (int i = 0; i < 500 && !done[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done[0]);
  }

  @Test
  public void unitSearchMatchesAnyPartIgnoringCaseAndKeepsSelections() throws Exception {
    UnitModel a101 = new UnitModel("A101", "1", false);
    ArrayList<UnitModel> all = new ArrayList<>(Arrays.asList(a101,
        new UnitModel("BA12", "2", false), new UnitModel("C-303", "3", false)));
    UnitAdapter adapter = new UnitAdapter(RuntimeEnvironment.getApplication(), all, id -> {}, all);
    // "a1" matches A101 and, with case ignored, BA12, but not C-303, so two rows remain.
    filter(adapter, "a1");
    assertEquals(2, adapter.getItemCount());
    // The flag is set on the same object held by the full list, so it must still be set when the
    // empty query brings back all three.
    a101.setSelected(true);
    filter(adapter, "c-3");
    assertEquals(1, adapter.getItemCount());
    assertEquals("C-303", adapter.unitModelList.get(0).getUnitName());
    filter(adapter, "");
    assertEquals(3, adapter.getItemCount());
    assertTrue(adapter.unitModelList.get(0).isSelected());
  }
}
