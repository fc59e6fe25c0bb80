package com.cymevo.revamp.directories.serviceStaff.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J25: the staff directory lists the roles; a member adds a maid for the unit, she shows under Maid and opens with her details,
 * the member rates her with a review that her details then show, and removes her from the unit; another maid's salary is paid.
 * Searching "Lak" under Maid finds Lakshmi and opens her profile, "Zzz" no one.
 * On the older home, My Staff's Mark Attendance lists the seeded maid's swipes and Give Feedback opens titled with her name;
 * Add New Staff's short contact number is refused, and its error goes once the number is corrected.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffRolesListTest {
    @Test
    public void addedStaffShowsUnderHerRole() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity");
        app.waitForTexts(15000, "Maid", "Driver");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Maid", "Driver")));

        app.step("addStaff");
        app.settle(2000);
        assertEquals(AddServiceStaffActivity.class, app.current().getClass());
        field(app, R.id.nameLayout).setText("Sunita Devi");
        field(app, R.id.roleLayout).performClick();
        app.settle(500);
        Dialog roles = ShadowDialog.getLatestDialog();
        View maid = find(roles.getWindow().getDecorView(), "Maid");
        ((ViewGroup) maid.getParent()).findViewById(R.id.checkBox).performClick();
        app.settle(300);
        assertEquals("Maid", field(app, R.id.roleLayout).getText().toString());
        field(app, R.id.genderLayout).setText("Female");          // the gender sheet's choice
        field(app, R.id.startLayout).setText("14/12/2026");       // the date picker's choice
        View unit = find(app.current().findViewById(R.id.unitListView), "A-101");
        ((ViewGroup) unit.getParent()).findViewById(R.id.unit_switch).performClick();
        android.app.Activity form = app.current();
        app.step("submit");
        app.settle(2000);
        assertTrue(app.describe(), form.isFinishing());

        app.start("com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity");
        app.waitForTexts(15000, "Maid");
        ((View) find(app.current().getWindow().getDecorView(), "Maid").getParent()).performClick();
        app.waitForTexts(15000, "Sunita Devi");
        assertEquals(StaffsListingActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Sunita Devi"));
        View row = find(app.current().getWindow().getDecorView(), "Sunita Devi");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.root_layout).performClick();
        app.settle(2000);
        assertEquals(app.describe(), StaffDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Sunita Devi"));

        app.step("rateAndReviewLayout");
        app.step("unit_switch");
        app.step("buttonDone");
        app.step("@Good");
        app.step("editFeedback=Always on time");
        app.step("@Submit");
        app.waitForTexts(15000, "Always on time", "1 Reviews");
        assertTrue(app.describe(), app.texts().contains("Always on time"));
        assertTrue(app.describe(), app.texts().contains("1 Reviews"));

        // she leaves the unit from today: she has worked for it
        for (String step : new String[]{"@Add or remove a unit", "@Remove Unit", "unit_switch", "@Today", "buttonCancel"}) app.step(step);
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Worked for"));
        // the directory's search row shows her rating and current units as her profile does
        app.step("back");
        app.step("search_edittext=Sunita");
        app.waitForTexts(15000, "4.0");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("4.0", "0 House")));

        // the seeded maid's salary, paid in cash, shows as paid in her payment history
        app.start("com.cymevo.revamp.directories.serviceStaff.ui.StaffDetailActivity", "STAFF_ID=451");
        app.settle(2000);
        for (String step : new String[]{"@Pay salary", "amount_edittext=1500", "Edittext=December salary", "submit_btn"}) app.step(step);
        app.waitForTexts(15000, "December salary", "Paid");
        assertEquals(app.describe(), PaymentHistoryActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("December salary", "Paid")));
    }

    @Test
    public void searchUnderMaidFindsHerByName() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity");
        app.waitForTexts(15000, "Maid");
        app.step("@Maid");
        app.settle(2000);
        app.step("search_edittext=Zzz");
        app.waitForTexts(15000, "Can't find the service staff?");
        assertTrue(app.describe(), !app.texts().contains("Lakshmi"));
        app.step("search_edittext=Lak");
        app.waitForTexts(15000, "Lakshmi");
        app.step("@Lakshmi");
        app.settle(2000);
        assertEquals(app.describe(), StaffDetailActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Maid"));
    }

    @Test
    public void olderHomeStaffAttendanceAndFeedback() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(3000);
        app.step("@My Staff");
        app.waitForTexts(15000, "Lakshmi");
        assertTrue(app.describe(), app.texts().contains("A-101"));   // her units among the member's, which Edit's Remove looks up
        app.step("OptionsMenu");
        clickPopupItem("Mark Attendance");  // the dialog reads attendance/m_get_attendance_details' rows with the staff and when she joined
        app.waitForTexts(15000, "08:02 AM");  // today's swipe on top, and two days present of the week
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("08:02 AM", "02", "Present")));
        app.step("btn_cancel");
        app.step("OptionsMenu");
        clickPopupItem(app.current().getString(R.string.give_feedback));
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Tell us how happy you were with Lakshmi"));
    }

    @Test
    public void olderAddStaffContactErrorGoesOnceCorrected() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(3000);
        app.step("@My Staff");
        app.waitForTexts(15000, "Lakshmi");
        app.step("addNewVehicle");
        app.settle(2000);
        app.step("@Add new staff");
        app.settle(2000);
        app.step("contact_no=12345");
        app.step("btnaddnewStaff");
        TextInputLayout contact = app.current().findViewById(R.id.contact_no_layout);
        assertEquals(app.describe(), "Mobile number should be 10 digits", String.valueOf(contact.getError()));
        app.step("contact_no=9876543210");
        app.step("btnaddnewStaff");
        assertEquals(app.describe(), null, contact.getError());
    }

    @Test
    public void roleRowTappedBesideItsButtonPicksTheRole() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity");
        app.waitForTexts(15000, "Maid");
        app.step("addStaff");
        app.settle(2000);
        field(app, R.id.roleLayout).performClick();
        app.settle(500);
        View maid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Maid");
        ((View) maid.getParent().getParent()).performClick();   // the row, not its radio button
        app.settle(300);
        assertEquals("Maid", field(app, R.id.roleLayout).getText().toString());
    }

    /** Taps the item with this title in the popup menu that shows (a window of its own). */
    private static void clickPopupItem(String title) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : new java.util.ArrayList<>((java.util.List<?>) views.get(global))) {
            View v = find((View) root, title);
            while (v != null && !(v.getParent() instanceof android.widget.AbsListView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) continue;
            android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
            list.performItemClick(v, list.indexOfChild(v), list.getItemIdAtPosition(list.indexOfChild(v)));
            return;
        }
        throw new AssertionError("no popup item " + title);
    }

    private static TextView field(AppDriver app, int includeId) {
        return app.current().findViewById(includeId).findViewById(R.id.Edittext);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
