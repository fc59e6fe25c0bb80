package com.cymevo.revamp.profileSettings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J35: in the Account tab's notification settings sheet the member turns SMS notifications off; the sheet shows them off when opened again. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragDialogTest {
    @Test
    public void smsNotificationsStayOff() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_more");
        app.settle(1000);
        CompoundButton sms = smsSwitch(app);
        assertTrue("SMS notifications start on", sms.isChecked());
        sms.performClick();
        app.settle(2000);
        ShadowDialog.getLatestDialog().dismiss();
        app.settle(500);
        assertFalse("SMS notifications are off when the sheet opens again", smsSwitch(app).isChecked());
    }

    /** Opens the sheet and returns its SMS switch, once the e-mail/SMS part is shown. */
    private static CompoundButton smsSwitch(AppDriver app) throws Exception {
        app.step("notifiationMain");
        app.settle(2000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the notification settings sheet is shown", sheet != null && sheet.isShowing());
        View part = sheet.findViewById(id(app, "mailSmsMain"));
        assertEquals("the e-mail/SMS part is shown", View.VISIBLE, part == null ? View.GONE : part.getVisibility());
        return (CompoundButton) sheet.findViewById(id(app, "includeSms")).findViewById(id(app, "select_switch"));
    }

    private static int id(AppDriver app, String name) {
        return app.current().getResources().getIdentifier(name, "id", "com.cymevo");
    }
}
