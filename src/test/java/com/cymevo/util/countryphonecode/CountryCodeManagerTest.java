package com.cymevo.util.countryphonecode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The country list loads in the background; while the server can't be reached it is asked a few times, then left. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeManagerTest {
  @Test
  public void anUnreachableServerIsAskedFourTimesAtMost() throws Exception {
    CountryCodeManager.INSTANCE.initCountryCodeManager();  // no server runs here: each request fails
    int seen = -1;
    for (int i = 0; i < 20 && seen != failures(); i++) {
      seen = failures();
      Thread.sleep(1000);
    }
    assertEquals("the first request and three retries", 4, failures());
  }

  private static int failures() {
    return ShadowLog.getLogsForTag("CountryCodeManager").size();
  }
}
