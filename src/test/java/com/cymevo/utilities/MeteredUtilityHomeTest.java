package com.cymevo.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J31: the administrator syncs the metered utilities with the server and gets the billing period that is open for readings (water,
 * December 2026), not the closed one, and enters A-101's readings for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteredUtilityHomeTest {
    @Test
    public void syncListsOpenBillingPeriods() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.utilities.MeteredUtilityHome");
        app.settle(2000);
        app.step("btn_sync_server");
        app.waitForTexts(15000, "Water", "December 2026", "2026-12-01");
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.contains("Water"));
        assertTrue(app.describe(), texts.contains("December 2026"));
        assertTrue(app.describe(), texts.contains("2026-12-01"));
        assertFalse(app.describe(), texts.contains("November 2026"));

        app.step("@Add readings");
        app.waitForTexts(15000, "101");
        assertTrue(app.describe(), app.texts().contains("101"));  // the period's units are offered
        app.step("prev_rdng=100");
        app.step("curr_rdng=150");
        app.step("@Save");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof MeterReadings && app.texts().contains("A-101") && app.texts().contains("150"));
    }
}
