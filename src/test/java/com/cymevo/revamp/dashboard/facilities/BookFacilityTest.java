package com.cymevo.revamp.dashboard.facilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J14: a resident books a facility slot for tomorrow; the booking's details show, and the facility list then shows it as recently booked, and the home's bookings section shows it on its day and opens my bookings, which list it; its row opens its details, and its Cancel booking cancels it. */
@RunWith(RobolectricTestRunner.class)
public class BookFacilityTest {
    @Test
    public void bookedSlotShowsInDetailsAndList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.facilities.FacilitiesList");
        app.waitForTexts(15000, "Clubhouse");
        click(app.current(), "Clubhouse");
        app.settle(2000);
        Activity details = app.current();
        assertEquals(app.describe(), FacilityDetailsActivity.class, details.getClass());
        app.step("choosetimeslot");
        app.settle(2000);
        Activity confirm = app.current();
        assertEquals(app.describe(), ConfirmBookActivity.class, confirm.getClass());
        app.step("@Tomorrow");
        app.settle(2000);
        click(confirm, "06:00 PM - 10:00 PM");
        app.settle(1000);
        app.step("reason_edittext=Birthday party");
        app.step("book_button");
        click(confirm, "Confirm");
        app.settle(2000);
        assertTrue(app.describe(), confirm.isFinishing());
        // The booking screen's result went back to the facility screen that started it.
        app.waitForTexts(15000, "Clubhouse", "Tomorrow from 06:00 PM - 10:00 PM", "Birthday party");
        assertEquals(app.describe(), BookingDetailsActivity.class, app.current().getClass());
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Clubhouse"));
        assertTrue(shown.toString(), shown.contains("Tomorrow from 06:00 PM - 10:00 PM"));
        assertTrue(shown.toString(), shown.contains("Birthday party"));

        app.start("com.cymevo.revamp.dashboard.facilities.FacilitiesList");
        app.waitForTexts(15000, "Recently Booked", "Clubhouse");
        shown = app.texts();
        assertTrue(shown.toString(), shown.indexOf("Recently Booked") >= 0 && shown.indexOf("Recently Booked") < shown.indexOf("Clubhouse"));

        // The home's bookings section shows it, and its link opens my bookings (the activity screen's bookings tab), which list it.
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.waitForTexts(15000, "Clubhouse");
        ViewGroup pager = (ViewGroup) app.waitFor("slide_pager", 5000);
        assertTrue(app.describe(), pager.getChildAt(0).getHeight() > 0 && app.texts().contains("Clubhouse"));
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.matches("Halls - (Tomorrow|\\d\\d \\w{3})")));
        app.step("@See Booking");
        app.waitForTexts(15000, "Clubhouse");
        shown = app.texts();
        assertEquals(app.describe(), VisitorsListActivity.class, app.current().getClass());
        assertTrue(shown.toString(), shown.contains("Clubhouse"));
        // Its row opens the booking's details; back in the list, its Cancel booking cancels it.
        click(app.current(), "Clubhouse");
        app.settle(2000);
        assertEquals(app.describe(), BookingDetailsActivity.class, app.current().getClass());
        app.step("back");
        app.settle(2000);
        click(app.current(), "Cancel booking");
        click(app.current(), "YES");
        app.waitForTexts(15000, "Cancelled");
        assertTrue(app.describe(), app.texts().contains("Cancelled"));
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

    /** A facility booked by duration: tomorrow for 1 hr from opening, then from 07:15 AM for an Other duration (2 hr 30 min); my bookings list both with their times (the neighbour's, so the resident's home keeps its own bookings). */
    @Test
    public void bookedByDurationListsBothTimes() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start("com.cymevo.revamp.dashboard.facilities.FacilitiesList");
        app.waitForTexts(15000, "Badminton court");
        for (String s : new String[] {"@Badminton court", "choosetimeslot", "@Tomorrow", "@1 hr", "book_button", "@Confirm", "back", "@Badminton court", "choosetimeslot",
                "@Tomorrow", "@07:15 AM", "@Other", "add_hr_icon", "add_hr_icon", "min_add_icon", "min_add_icon", "btnOk", "book_button", "@Confirm"}) { app.step(s); app.settle(1500); }
        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.waitForTexts(15000, "See Booking");
        app.step("@See Booking");
        app.waitForTexts(15000, "Badminton court");
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith(",06:00 AM - 07:00 AM")) && shown.stream().anyMatch(t -> t.endsWith(",07:15 AM - 09:45 AM")));
    }

    /** A start an hour and a quarter before the next booking (tomorrow 06:00, the next at 07:15) offers no duration that runs into it. */
    @Test
    public void durationsStopAtNextBooking() throws Exception {
        AppDriver.restartServer(null);  // no other test's bookings on that morning
        try {
            AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
            app.start("com.cymevo.revamp.dashboard.facilities.FacilitiesList");
            app.waitForTexts(15000, "Badminton court");
            for (String s : new String[] {"@Badminton court", "choosetimeslot", "@Tomorrow", "@07:15 AM", "@1 hr", "book_button", "@Confirm", "back", "@Badminton court",
                    "choosetimeslot", "@Tomorrow"}) { app.step(s); app.settle(1500); }
            assertTrue(app.describe(), app.texts().contains("1 hr") && !app.texts().contains("1.5 hr") && !app.texts().contains("2 hr"));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** The older home's Book Facility: a facility's Book, then its View rates, lists the facility's rates on its rate card. */
    @Test
    public void olderRateCardListsRates() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        for (String s : new String[] {"@Book Facility", "@Book", "menu:view_rates"}) { app.step(s); app.settle(1500); }
        app.waitForTexts(15000, "Flat Rate", "Owners:", "Tenants:");
        assertTrue(app.describe(), app.texts().containsAll(List.of("Clubhouse", "Flat Rate", "Owners:", "Tenants:", "₹ 500.00")));
    }

    /** The older Book Facility, for a facility booked by duration (Badminton court): its form offers start and end times for tomorrow, and My Bookings lists them. */
    @Test
    public void olderBookingByDurationListsTimes() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.step("@Book Facility");
        app.waitForTexts(15000, "Badminton court");
        View row = find(app.current().getWindow().getDecorView(), "Badminton court");
        while (row.findViewById(com.cymevo.R.id.btn_book_hall_facility_frag) == null) row = (View) row.getParent();
        row.findViewById(com.cymevo.R.id.btn_book_hall_facility_frag).performClick();
        String tomorrow = String.format("%02d", java.time.LocalDate.now().plusDays(1).getDayOfMonth());
        for (String s : new String[] {"@" + tomorrow, "book_facility_btn", "start_hr_sp", "@07", "end_hr_sp", "@08", "end_min_sp", "@30", "txt_end_am",
                "purpose_of_booking=Doubles", "submit", "back", "@MY BOOKINGS", "@Doubles"}) { app.step(s); app.settle(1500); }  // the list scrolls to it
        assertTrue(app.describe(), app.texts().containsAll(List.of("Badminton court", "Doubles", "7:00 AM", "8:30 AM")));
    }

    /** The older Book Facility's week view: a tap on an empty slot at half past (Badminton court, tomorrow 07:30) opens its form at 30 minutes past. */
    @Test
    public void olderEmptySlotTapKeepsHalfPast() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.step("@Book Facility");
        app.waitForTexts(15000, "Badminton court");
        View row = find(app.current().getWindow().getDecorView(), "Badminton court");
        while (row.findViewById(com.cymevo.R.id.btn_book_hall_facility_frag) == null) row = (View) row.getParent();
        row.findViewById(com.cymevo.R.id.btn_book_hall_facility_frag).performClick();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DATE, 1);
        app.step("@" + String.format("%02d", at.get(java.util.Calendar.DATE)));
        app.settle(1500);
        at.set(java.util.Calendar.HOUR_OF_DAY, 7);
        at.set(java.util.Calendar.MINUTE, 30);
        ((com.cymevo.facility.BookingsCalendar) app.current()).onEmptyViewClicked(at);
        app.settle(1500);
        assertEquals(app.describe(), "30", ((android.widget.Spinner) app.current().findViewById(com.cymevo.R.id.start_min_sp)).getSelectedItem());
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
