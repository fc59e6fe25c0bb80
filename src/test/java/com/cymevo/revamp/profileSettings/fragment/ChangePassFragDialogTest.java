/*
 * Logs in as the neighbour and opens the Account tab. It changes the password through the sheet
 * and then changes it back, so the account ends with its seeded password for later logins. The
 * helper fills the sheet's three fields, saves, and returns the latest toast's text for
 * comparison.
 */
package com.cymevo.revamp.profileSettings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J35: from the Account tab the member changes the password in the change-password sheet, and changes it back. */
@RunWith(RobolectricTestRunner.class)
public class ChangePassFragDialogTest {
    @Test
    public void passwordIsChanged() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_more");
        app.settle(1000);
        // The order matters: the second change authenticates with the password the first one set.
        assertEquals("Password changed", change(app, "Neighbour@123", "Changed@456"));
        assertEquals("Password changed", change(app, "Changed@456", "Neighbour@123"));
    }

    /** Opens the sheet, fills it in, saves, and returns the message the app shows. */
    private static String change(AppDriver app, String current, String next) throws Exception {
        app.step("changePassMain");
        // The settle lets the sheet show before getLatestDialog reads it.
        app.settle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("the change-password sheet is shown", sheet != null && sheet.isShowing());
        type(app, sheet, "edit_current_pass", current);
        type(app, sheet, "edit_new_pass", next);
        type(app, sheet, "edit_c_new_pass", next);
        view(app, sheet, "card_save_pass").performClick();
        app.settle(2000);
        // String.valueOf turns a missing toast into "null", so the caller's assertEquals reports a
        // mismatch instead of throwing a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Looks up the id by name in the com.cymevo package and asserts the sheet holds that view.
     */
    private static View view(AppDriver app, Dialog d, String idName) {
        View v = d.findViewById(app.current().getResources().getIdentifier(idName, "id", "com.cymevo"));
        assertTrue("no " + idName + " in the sheet", v != null);
        return v;
    }

    /**
     * Sets the text directly, without key events; the caller passes the same value for the new and
     * confirm fields.
     */
    private static void type(AppDriver app, Dialog d, String idName, String text) {
        ((TextView) view(app, d, idName)).setText(text);
    }
}
