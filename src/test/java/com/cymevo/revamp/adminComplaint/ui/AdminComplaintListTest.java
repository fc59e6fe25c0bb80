package com.cymevo.revamp.adminComplaint.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.revamp.complaints.ui.ComplaintDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J11: a complaint raised in the community shows in the administrator's complaint list; its row opens it, and the administrator sets its nature and closes it with a note (a note template fills it first); the search screen lists it; the filter sheet's Open leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class AdminComplaintListTest {
    @Test
    public void raisedComplaintShowsInAdminList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.complaints.ui.RaiseComplaintActivity");
        app.settle(2000);
        app.step("edit_text=Lift stuck on the third floor");
        app.step("text_view_category");
        click(app.current(), "Electrical");
        app.step("buttonPost");
        app.settle(2000);

        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Lift stuck on the third floor", "Electrical");
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Lift stuck on the third floor"));
        assertTrue(shown.toString(), shown.contains("Electrical"));
        click(app.current(), "Lift stuck on the third floor");
        app.settle(3000);
        assertEquals(app.describe(), ComplaintDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Lift stuck on the third floor"));

        // The administrator closes it with a note; the list then shows it closed.
        Activity detail = app.current();
        click(detail, "Close");
        app.settle(2000);
        assertEquals(app.describe(), AdminUpdateComplaintActivity.class, app.current().getClass());
        app.step("@Nature");
        app.step("@Request");  // the nature sheet's pick shows on the form
        assertTrue(app.describe(), app.texts().contains("Request"));
        // A note template's Use puts its words in the note.
        app.step("@Use a note template");
        app.step("@Use");
        assertTrue(app.describe(), app.texts().contains("A technician will visit on the next working day."));
        app.step("editTextNote=Lift repaired by the vendor");
        app.step("@Update");
        app.settle(3000);
        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Closed");
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Closed"));
        // The search screen, opened by the toolbar's search icon, lists it under its search field.
        app.step("imageButtonSearch");
        app.waitForTexts(15000, "Lift stuck on the third floor");
        assertTrue(app.describe(), app.texts().contains("Lift stuck on the third floor"));
        app.step("back");
        // The filter sheet's Open box and Done leave the closed complaint out.
        app.step("imageButtonFilter");
        app.step("@Open");
        app.step("@Done");
        app.settle(3000);
        assertFalse(app.describe(), app.texts().contains("Lift stuck on the third floor"));
    }

    /**
     * J11: the administrator logs a personal complaint for unit A-102 on behalf of its member, with a service staff member and an
     * asset picked from their sheets; the list shows it, assigned to the
     * category's administrator; a community complaint logged next shows too, labelled Community.
     */
    @Test
    public void complaintLoggedOnBehalfOfMember() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity form = app.start("com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity");
        app.settle(3000);
        app.step("layout_complaintType");
        app.step("@Personal");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        app.step("layout_unit");
        app.settle(2000);
        Activity picker = app.current();
        click(picker, "A");
        app.settle(500);
        click(picker, "102");
        view(picker, "buttonCancel").performClick();  // the picker's Done
        app.settle(500);
        assertEquals(form, app.current());  // the unit picked went back to the form that asked for it
        view(form, "layout_member").performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        click(form, "Second Neighbour");
        view(form, "layout_category").performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        click(form, "Plumbing");
        // The service staff and asset sheets, by their words: the community's maintenance staff, its assets by group.
        app.step("@Service staff");
        assertTrue(app.describe(), app.texts().contains("Select Service Staff"));
        app.step("@Ravi Kumar");
        app.step("@Asset");
        app.step("@Lift A");
        assertTrue(app.describe(), app.texts().containsAll(List.of("Ravi Kumar", "Lifts - Lift A")));
        ((TextView) view(form, "editText_desc")).setText("Kitchen tap drips all night");
        view(form, "buttonPost").performClick();
        app.settle(3000);
        assertTrue(form.isFinishing());

        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Kitchen tap drips all night", "Plumbing", "Test Resident");
        List<String> shown = app.texts();
        int row = shown.indexOf("Kitchen tap drips all night");
        assertTrue(shown.toString(), row >= 0);
        assertTrue(shown.toString(), shown.contains("Plumbing"));
        assertTrue(shown.toString(), shown.subList(row, shown.size()).contains("Test Resident"));

        // A community complaint, the administrator's next one, is kept too, and the list labels it Community.
        form = app.start("com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity");
        app.settle(3000);
        app.step("layout_complaintType");
        app.step("@Community");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view(form, "layout_category").performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        click(form, "Electrical");
        ((TextView) view(form, "editText_desc")).setText("Gate light is out");
        view(form, "buttonPost").performClick();
        app.settle(3000);
        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Gate light is out", "Community");
        shown = app.texts();
        int at = shown.indexOf("Gate light is out"), next = at + 1;
        assertTrue(shown.toString(), at >= 0);
        while (next < shown.size() && !shown.get(next).matches("#\\d.*")) next++;  // the next row's number
        assertTrue(shown.toString(), shown.subList(at, next).contains("Community") && !shown.subList(at, next).contains("Personal"));
    }

    /** J11: a category with no sub-categories, picked after one with them, is the one the complaint is filed under. */
    @Test
    public void laterCategoryWithoutSubCategoriesIsFiled() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity form = app.start("com.cymevo.revamp.adminComplaint.ui.AdminNewComplaintActivity");
        app.settle(3000);
        app.step("layout_complaintType");
        app.step("@Community");
        for (String category : new String[]{"Plumbing", "Housekeeping"}) {
            view(form, "layout_category").performClick();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            click(form, category);
        }
        ((TextView) view(form, "editText_desc")).setText("Stairs not swept this week");
        view(form, "buttonPost").performClick();
        app.settle(3000);
        app.start("com.cymevo.revamp.adminComplaint.ui.AdminComplaintListActivity");
        app.waitForTexts(15000, "Stairs not swept this week");
        List<String> shown = app.texts();
        assertEquals(shown.toString(), "Housekeeping", shown.get(shown.indexOf("Stairs not swept this week") - 2));
    }

    private static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", "com.cymevo"));
    }

    private static View view(Dialog d, String idName) {
        return d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", "com.cymevo"));
    }

    /** Clicks the view showing exactly this text (or its nearest clickable parent), in a shown dialog or else the screen. */
    private static void click(Activity a, String text) {
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text + " in " + texts(a.getWindow().getDecorView(), new ArrayList<>()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
