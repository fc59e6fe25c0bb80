package com.cymevo.revamp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists label a dd/MM/yyyy date as Today, Tomorrow or Yesterday; a date in another form is shown as it came. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelperClassTest {
  @Test
  public void aDateInAnotherFormIsShownAsItCame() {
    assertEquals("2026-03-14", HelperClass.checkTodayOrTomorrowDate("2026-03-14"));
  }
}
