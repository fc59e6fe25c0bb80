/*
 * Drives the feed filter sheet under Robolectric, attaching each sheet to a plain FragmentActivity
 * with commitNow so its views exist before any click. Each test builds its own sheet and activity;
 * the callback passed in is the only way a test sees what the sheet reports.
 */
package com.cymevo.revamp.dashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.cymevo.ACAndroidApplication;

import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The feed filter sheet: the poll status tapped is the one reported, and a rebuilt screen closes the sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedsFilterFragmentTest {
  @Before
  public void setUp() {
    // Config swaps in a plain Application, so ACAndroidApplication's static appContext is set by
    // hand to the test application before each test.
    ReflectionHelpers.setStaticField(ACAndroidApplication.class, "appContext", RuntimeEnvironment.getApplication());
  }

  @Test
  public void closedPollTappedAfterAllIsReportedClosed() {
    // The callback fills these slots: status at 0, category at 1.
    String[] reported = new String[2];
    FeedsFilterFragment sheet = new FeedsFilterFragment((status, category, group, position, groups) -> {
      reported[0] = status;
      reported[1] = category;
    }, "polls", "Closed", "", -1, new ArrayList<>());
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activity.getSupportFragmentManager().beginTransaction().add(sheet, "filter").commitNow();
    // The sheet starts on Closed, so All is tapped first; the later Closed tap must then change
    // the selection rather than just keep the one passed in.
    sheet.allradiobutton.performClick();
    sheet.closedradio.performClick();
    sheet.buttonDone.performClick();
    assertEquals("polls", reported[1]);
    assertEquals("Closed", reported[0]);
  }

  @Test
  public void sheetOpenWhenTheScreenIsRebuiltCloses() {
    FeedsFilterFragment sheet = new FeedsFilterFragment((status, category, group, position, groups) -> { },
        "", "", "", -1, new ArrayList<>());
    ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    screen.get().getSupportFragmentManager().beginTransaction().add(sheet, "filter").commitNow();
    screen.recreate();
    // Runs any fragment transactions still pending after the rebuild, so the lookup sees the new
    // activity's settled state.
    screen.get().getSupportFragmentManager().executePendingTransactions();
    assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("filter"));
  }
}
