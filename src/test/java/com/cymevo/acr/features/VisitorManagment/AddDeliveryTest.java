package com.cymevo.acr.features.VisitorManagment;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Allowing a delivery with the arrival left at "select date" is refused with the arrival's error. */
@RunWith(RobolectricTestRunner.class)
public class AddDeliveryTest {
    @Test
    public void selectDateWithoutADateIsRefused() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(AddDeliveryActivity.class.getName(), "serviceType=delivery");
        app.settle(1000);
        app.step("serviceText=Grocery");
        app.step("@select date");
        app.step("inviteBtn");
        assertTrue(app.describe(), app.waitFor("arriveInError", 3000).isShown());
    }
}
