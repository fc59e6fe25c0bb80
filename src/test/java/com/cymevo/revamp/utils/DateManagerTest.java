/*
 * Tests DateManager's chat-label helpers with a US-locale "dd MMM yyyy" format. A calendar at
 * 00:05 today should come back as its time from one helper and as "Today" from the other. A date
 * 40 days back comes back as the formatted date from both. A picked date-time turned into a Date
 * should keep only the day, month and year.
 */
package com.cymevo.revamp.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J09: the chat lists label today's messages by time or "Today" and older ones by their date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateManagerTest {
  private final SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.US);

  @Test
  public void chatTimesShowTheTimeTodayAndTheDateForOlderMessages() {
    Calendar now = Calendar.getInstance();
    // Only the hour and minute move, so the calendar stays on today even at the very start of the
    // day.
    now.set(Calendar.HOUR_OF_DAY, 0);
    now.set(Calendar.MINUTE, 5);
    assertEquals("00:05", DateManager.INSTANCE.getDateTodayYesterdayDate(day, now));
    assertEquals("Today", DateManager.INSTANCE.getDateTodayYesterdayNames(day, now));
    Calendar old = Calendar.getInstance();
    old.add(Calendar.DAY_OF_YEAR, -40);
    assertEquals(day.format(old.getTime()), DateManager.INSTANCE.getDateTodayYesterdayDate(day, old));
    assertEquals(day.format(old.getTime()), DateManager.INSTANCE.getDateTodayYesterdayNames(day, old));
  }

  @Test
  public void aPickedDateKeepsOnlyTheFieldsOfItsPattern() throws Exception {
    Calendar picked = Calendar.getInstance();
    picked.set(2026, Calendar.MARCH, 14, 14, 30);
    // The 14:30 time is dropped because the pattern has no time fields, so the result equals the
    // midnight Date that "14 Mar 2026" parses to.
    assertEquals(day.parse("14 Mar 2026"), DateManager.INSTANCE.getFormattedOrTodayDateObject(day, picked));
  }
}
