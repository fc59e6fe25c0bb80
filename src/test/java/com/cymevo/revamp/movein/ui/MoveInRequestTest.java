package com.cymevo.revamp.movein.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.AppDriver;
import com.cymevo.loginrevamp.model.CountryModel;
import com.cymevo.revamp.movein.data.models.UnitMember;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J27: a resident asks to move in to unit B-201: picks the unit and "Moving in" on the community's join screen, accepts the
 * community guidelines, picks a new unit member's type by its word, picks the move-in date and submits; the request is sent for the administrator's approval and is
 * listed among the resident's pending requests; the administrator sees it and its approval stages, approves it, and the
 * resident's pending request is gone and unit 201 is among the resident's units. Then the resident asks to move out of unit
 * 101 (selling it), from the unit's add sheet, looks at the unit's members on the form, and reminds the administrator, who sees the reason and the unit's
 * outstanding dues on the request and rejects it with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveInRequestTest {
    @Test
    public void moveInRequestIsSubmitted() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.loginrevamp.searchComplex.CommunityDetailsActivity", "COMMUNITY_ID=1", "COMMUNITY_NAME=Green Meadows");
        app.settle(2000);
        pick(app, "block_nameedittext", "B");
        pick(app, "unit_no_edittext", "201");
        pick(app, "membertype_edittext", "Tenant");
        pick(app, "residing_status_edittext", "Moving in");
        app.step("actionButton");
        app.settle(2000);

        assertEquals(app.describe(), MoveInWelcomeActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Green Meadows"));
        assertFalse("Next before the guidelines are accepted", app.waitFor("button_next", 1000).isEnabled());
        app.step("@I agree to the community guidelines");
        app.step("button_next");
        app.settle(2000);

        assertEquals(app.describe(), MoveInFormActivity.class, app.current().getClass());
        app.step("buttonAddUnitMember");
        Dialog member = ShadowDialog.getLatestDialog();
        app.step("autoCompleteTextViewMemberType");
        app.step("@Tenant");  // the option's word, not its box
        assertEquals("Tenant", ((TextView) find(app, member, "autoCompleteTextViewMemberType")).getText().toString());
        find(app, member, "button_back").performClick();
        app.step("textViewMoveInDate");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(500);
        app.step("buttonSubmit");
        app.settle(2000);
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(app.describe(), toast != null && toast.getView() != null);
        assertEquals("Move in form submitted successfully", textOf(toast.getView(), "Move in form submitted successfully").getText().toString());

        app.step("buttonDone");
        app.waitForTexts(15000, "Block : B", "Unit : 201");
        assertTrue(app.describe(), app.texts().contains("Block : B") && app.texts().contains("Unit : 201"));

        app.start("com.cymevo.revamp.movein.admin.ui.MoveInOutRequestsActivity");
        app.waitForTexts(15000, "Test Resident");
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        app.step("textViewPendingLabel");
        app.waitForTexts(15000, "Administrators");
        assertTrue(app.describe(), app.texts().contains("Administrators"));
        app.step("@Close");
        app.step("@Approve");  // the row's, then the request sheet's, then the remarks sheet's
        app.settle(2000);
        app.step("@Approve");
        app.step("editTextRemarks=Keys handed over");
        app.step("@Approve");
        app.settle(2000);
        assertTrue(app.describe(), textOf(ShadowToast.getLatestToast().getView(), "Request approved successfully!") != null);
        assertFalse(app.describe(), app.texts().contains("Test Resident"));

        app.start("com.cymevo.loginrevamp.RemindAdminActivity", "email=resident@example.com");
        app.settle(2000);
        assertFalse(app.describe(), app.texts().contains("Unit : 201"));
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.waitFor("navigation_more", 15000);
        app.step("navigation_more");
        app.waitForTexts(15000, "201");
        assertTrue(app.describe(), app.texts().contains("201"));

        app.step("@101");
        app.settle(3000);
        app.step("fab_add_to_unit");
        app.step("@Move Out");
        app.step("@I agree to the community guidelines");
        app.step("@Next");
        app.settle(2000);
        assertEquals(app.describe(), "Move Out Form", ((TextView) app.waitFor("textViewTitle", 2000)).getText().toString());
        app.step("@View members");
        app.waitForTexts(15000, "resident@example.com");
        assertTrue(app.describe(), app.texts().contains("resident@example.com"));
        ShadowDialog.getLatestDialog().dismiss();
        app.step("@Select date");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.step("@Selling out");
        app.step("@Submit");
        app.settle(2000);
        assertTrue(app.describe(), textOf(ShadowToast.getLatestToast().getView(), "Move out form submitted successfully") != null);
        app.step("@Done");
        app.settle(2000);
        app.step("@Remind admin");
        app.step("@Yes");
        app.settle(2000);
        assertTrue(app.describe(), textOf(ShadowToast.getLatestToast().getView(), "A reminder was sent to the administrator") != null);

        app.start("com.cymevo.revamp.movein.admin.ui.MoveInOutRequestsActivity");
        app.settle(2000);
        app.step("@Move-out");
        app.waitForTexts(15000, "Reason: Selling out", "Outstanding", "\u20B92,800.00");
        // The row reads the reason as it was picked, and the unit's dues as the More tab has them (December's 2,800.00).
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Reason: Selling out", "Outstanding", "\u20B92,800.00")));
        app.step("@Reject");
        app.settle(1000);
        app.step("editTextRemarks=Dues are pending");
        app.step("@Reject");
        app.settle(2000);
        assertTrue(app.describe(), textOf(ShadowToast.getLatestToast().getView(), "Request rejected successfully!") != null);
        assertFalse(app.describe(), app.texts().contains("Reason: Selling out"));
    }

    /** A unit member added as not residing is sent as not residing. */
    @Test
    public void notResidingMemberIsSentAsNotResiding() {
        UnitMember member = new UnitMember(1L, new CountryModel("1", "India", "in", "+91", false), "ann@example.com", "Ann", "", false, "Tenant", "", "");
        assertTrue(new Gson().toJson(member.toUnitMemberRequest()).contains("\"is_residing\":false"));
    }

    /** Opens a picker field, taps the row with the given text in its sheet and applies it. */
    private static void pick(AppDriver app, String field, String row) throws Exception {
        app.step(field);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) find(app, d, "listview");
        ListAdapter a = list.getAdapter();
        boolean found = false;
        for (int i = 0; i < a.getCount() && !found; i++) {
            View v = i < list.getChildCount() ? list.getChildAt(i) : a.getView(i, null, list);
            TextView t = textOf(v, row);
            if (t != null) { t.performClick(); found = true; }
        }
        assertTrue("no row " + row + " under " + field, found);
        find(app, d, "apply_button").performClick();
        app.settle(500);
    }

    private static TextView textOf(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textOf(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static View find(AppDriver app, Dialog d, String idName) {
        View v = d.findViewById(app.current().getResources().getIdentifier(idName, "id", "com.cymevo"));
        if (v == null) throw new AssertionError("no view " + idName + " in the dialog on " + app.describe());
        return v;
    }
}
