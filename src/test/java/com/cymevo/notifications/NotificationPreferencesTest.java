package com.cymevo.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: the member turns off notice notifications on the notification preferences screen, saves, and finds them off when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {
    @Test
    public void switchedOffPreferenceStaysOff() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start("com.cymevo.notifications.NotificationPreferences");
        app.waitForTexts(15000, "Notices");
        assertTrue(app.describe(), app.texts().contains("Notices"));
        CompoundButton notices = (CompoundButton) app.waitFor("select_switch", 5000);
        assertTrue("notices start on", notices.isChecked());
        app.step("select_switch");
        android.app.Activity screen = app.current();
        app.step("btn_save");
        app.settle(2000);
        assertTrue("saving closes the screen", screen.isFinishing());

        app.start("com.cymevo.notifications.NotificationPreferences");
        app.waitForTexts(15000, "Notices");
        assertTrue(app.describe(), app.texts().contains("Notices"));
        assertFalse("notices are off after the save", ((CompoundButton) app.waitFor("select_switch", 5000)).isChecked());
    }

    /** CLOSE on the error dialog of a failed save leaves the screen open and saves nothing. */
    @Test
    public void closeAfterFailedSaveDoesNotSave() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        NotificationPreferences screen = (NotificationPreferences) app.start("com.cymevo.notifications.NotificationPreferences");
        app.waitForTexts(15000, "Notices");
        screen.new SaveData().onProgressUpdate("3");  // the save's system error
        app.step("@CLOSE");
        app.settle(2000);
        assertFalse("CLOSE sends no save", screen.isFinishing());
    }
}
