/*
 * Exercises the notification store through its static calls, each given the Robolectric
 * application context. The test empties the table, inserts pushes with rising timestamps, and
 * checks the unread count before and after one row is marked read. It then fills the store past
 * 100 rows to see the row with the earliest date dropped. clear_table has to run first so that
 * every count starts from zero.
 */
package com.cymevo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J36: pushes go to the inbox, the badge counts the unread ones, and the inbox keeps the newest 100. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ACNotificationDataSourceTest {
  /**
   * Builds push extras for community "3". Only the notify_choice type varies; the message text is
   * fixed.
   */
  private static Bundle push(String type) {
    Bundle b = new Bundle();
    b.putString("comm_id", "3");
    b.putString("notify_choice", type);
    b.putString("display_message", "msg");
    return b;
  }

  @Test
  public void inboxCountsUnreadAndDropsTheOldestPastTheCap() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    ACNotificationDataSource.clear_table(context);
    long t0 = 1_700_000_000_000L;
    ACNotificationDataSource.Insert_into_db(push("1"), context, "oldest", "t", new Date(t0));
    ACNotificationDataSource.Insert_into_db(push("14"), context, "n1", "t", new Date(t0 + 60_000));
    ACNotificationDataSource.Insert_into_db(push("22"), context, "chat", "t", new Date(t0 + 120_000));
    // A null bundle returns 0 and adds no row. The count below therefore covers only the three
    // pushes above, and the test expects two of those three to count as unread.
    assertEquals(0, ACNotificationDataSource.Insert_into_db(null, context, "x", "t", new Date()));
    assertEquals(Integer.valueOf(2), ACNotificationDataSource.getNumberOfNotification(context));
    // Marks the row with unique id "n1" as read, which takes the unread count from 2 to 1.
    ACNotificationDataSource.updatedb(context, "n1");
    assertEquals(Integer.valueOf(1), ACNotificationDataSource.getNumberOfNotification(context));

    // i from 3 to 99 adds 97 rows, which with the three above makes exactly 100. Each row is dated
    // i minutes after t0, so "oldest" stays the earliest.
    for (int i = 3; i < 100; i++)
      ACNotificationDataSource.Insert_into_db(push("1"), context, "p" + i, "t", new Date(t0 + i * 60_000L));
    assertEquals(Integer.valueOf(100), ACNotificationDataSource.getAllNotification(context));
    assertEquals("oldest", ACNotificationDataSource.getMinUniqueId(context));
    // The 101st row, dated 200 minutes after t0, leaves the total at 100 and removes "oldest".
    // That leaves "n1", one minute after t0, as the minimum.
    ACNotificationDataSource.Insert_into_db(push("1"), context, "newest", "t", new Date(t0 + 200 * 60_000L));
    assertEquals(Integer.valueOf(100), ACNotificationDataSource.getAllNotification(context));
    assertEquals("n1", ACNotificationDataSource.getMinUniqueId(context));
  }
}
