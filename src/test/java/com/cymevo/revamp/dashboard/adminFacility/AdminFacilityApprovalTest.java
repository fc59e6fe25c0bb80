package com.cymevo.revamp.dashboard.adminFacility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevo.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J13: a booking of a facility that needs approval waits in the administrator's pending list; declining one with a comment and approving the next empty it, and the approved one shows in the approved bookings. */
@RunWith(RobolectricTestRunner.class)
public class AdminFacilityApprovalTest {
    @Test
    public void approvedBookingLeavesPendingList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // One booking is declined with a comment typed in the sheet's field, the next approved.
        for (String[] d : new String[][] {{"05:00 PM - 06:00 PM", "Decline", "Court closed for repairs"}, {"06:00 PM - 07:00 PM", "Approve", "Enjoy the game"}}) {
            app.start("com.cymevo.revamp.dashboard.facilities.ConfirmBookActivity", "facility_id=22", "facility_name=Tennis court", "facility_image=");
            app.settle(2000);
            Activity confirm = app.current();
            app.step("@Tomorrow");
            app.settle(2000);
            click(confirm, d[0]);
            app.settle(1000);
            app.step("book_button");
            click(confirm, "Request");
            app.settle(2000);
            assertTrue(app.describe(), confirm.isFinishing());

            Activity admin = app.start("com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity");
            app.settle(3000);
            List<String> shown = app.texts();
            assertTrue(shown.toString(), shown.contains("1 Approval Pending"));
            assertTrue(shown.toString(), shown.contains("Tennis court"));
            click(admin, d[1]);
            app.settle(500);
            type("Add a comment", d[2]);
            click(admin, d[1]);
            app.settle(3000);
            assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) admin.findViewById(com.cymevo.R.id.facilityRecyclerView)).getAdapter().getItemCount());
        }

        app.start("com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity");
        app.settle(3000);
        List<String> shown = app.texts();
        assertFalse(shown.toString(), shown.contains("1 Approval Pending"));
        assertTrue(shown.toString(), shown.contains("Tennis court"));

        // A pull to refresh of the approved bookings lists the approved one once.
        View approved = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.current()).getSupportFragmentManager().getFragments())
            if (f instanceof com.cymevo.revamp.dashboard.adminFacility.fragments.ApprovedBookingFragment) approved = f.getView();
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(approved.findViewById(com.cymevo.R.id.refreshLayout))).onRefresh();
        app.settle(3000);
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) approved.findViewById(com.cymevo.R.id.facilityRecyclerView)).getAdapter().getItemCount());
    }

    /** A member who holds neither right (opened from an approval push sent before the rights went) gets a screen, not a crash. */
    @Test
    public void memberWithoutRightsOpensScreen() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        Activity admin = app.start("com.cymevo.revamp.dashboard.adminFacility.AdminFacilityActivity");
        app.settle(2000);
        assertFalse(app.describe(), admin.isFinishing());
    }

    /** The pending list's reload fails (no network) after the administrator left the screen: the app goes on, without a crash. */
    @Test
    public void failedReloadAfterLeavingDoesNotCrash() throws Exception {
        AppDriver.login("resident@example.com", "Resident@123");
        org.robolectric.android.controller.ActivityController<AdminFacilityActivity> screen = org.robolectric.Robolectric.buildActivity(AdminFacilityActivity.class).setup();
        idle(3000);
        View pending = null;
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof com.cymevo.revamp.dashboard.adminFacility.fragments.ApprovalPendingFragment) pending = f.getView();
        Shadows.shadowOf((android.net.ConnectivityManager) screen.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pending.findViewById(com.cymevo.R.id.refreshLayout))).onRefresh();
        screen.pause().stop().destroy();   // left before the reply came
        idle(2000);
        assertTrue(screen.get().isDestroyed());
    }

    /** Runs the main looper, its clock going with the time waited, for this long. */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50))
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Types into the field of the shown dialog that has this hint and a width. */
    private static void type(String hint, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? findHint(d.getWindow().getDecorView(), hint) : null;
            if (v != null) { ((TextView) v).setText(text); return; }
        }
        throw new AssertionError("no dialog field hinted " + hint);
    }

    private static View findHint(View v, String hint) {
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && hint.equals(String.valueOf(((TextView) v).getHint()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findHint(((ViewGroup) v).getChildAt(i), hint);
            if (f != null) return f;
        }
        return null;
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
