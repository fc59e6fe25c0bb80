/*
 * Checks the contact search of ContactsCommonAdapter under Robolectric. Two contacts go in,
 * queries run through the adapter's Filter, and each query's visible count is checked. The manager
 * stub appends one token per callback to outcomes, so a single final assertion also proves the
 * order in which the callbacks came.
 */
package com.cymevo.revamp.utils.ContactsCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.cymevo.visitors.ContactModel;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J21: inviting a guest, the contact search matches a name or a number, and reports when nothing matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactsCommonAdapterTest {
  private final StringBuilder outcomes = new StringBuilder();
  private final ContactsCommonAdapter adapter = new ContactsCommonAdapter(RuntimeEnvironment.getApplication(),
      new ContactsCommonManager() {
        @Override public void onContactFound(String number, String name) { outcomes.append("found;"); }
        @Override public void onNoContactFound() { outcomes.append("none;"); }
      });

  /**
   * Filtering finishes asynchronously and hands its result back through the main looper, so the
   * loop idles that looper until the completion listener sets done. It gives up after 500 tries of
   * 10 ms, about five seconds, and then the assertion fails.
   */
  private void search(String query) throws InterruptedException {
    boolean[] done = {false};
    adapter.getFilter().filter(query, count -> done[0] = true);
    for (int i = 0; i < 500 && !done[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done[0]);
  }

  @Test
  public void guestSearchMatchesNameOrNumberAndReportsNoMatch() throws Exception {
    adapter.setData(Arrays.asList(new ContactModel("Ravi Kumar", "+91 98450 11111", false, true),
        new ContactModel("Anita", "080 2222", false, true)));
    // The lowercase "ravi" matches "Ravi Kumar", and "2222" matches only Anita by number. "zz"
    // empties the list, and "" brings back both entries. Each search fires one callback, giving
    // found, found, none, found.
    search("ravi");
    assertEquals(1, adapter.getItemCount());
    search("2222");
    assertEquals("Anita", adapter.contactModelList.get(0).getName());
    search("zz");
    assertEquals(0, adapter.getItemCount());
    search("");
    assertEquals(2, adapter.getItemCount());
    assertEquals("found;found;none;found;", outcomes.toString());
  }
}
