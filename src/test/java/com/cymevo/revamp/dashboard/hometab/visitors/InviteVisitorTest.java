package com.cymevo.revamp.dashboard.hometab.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import com.cymevo.AppDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: from the home screen's Cab tile a member allows a cab company for tomorrow, and invites a guest for tomorrow (the
 * share screen shows the pass); home then shows the recent visits, and both are in the visitors list, the guest's pass to be shared;
 * the gate's push for a guest opens the approval screen; a pass cancelled with a reason shows in the reopened log as called off by the host;
 * the older My Visitors' Delivery (Courier, picked from Choose organisation) is expected, and its Cab (City Cabs) invited.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteVisitorTest {
    @Test
    public void invitedGuestIsInTheVisitorsList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("@Cab");
        app.settle(1500);
        app.step("@City Cabs");
        app.settle(1000);
        assertEquals(app.describe(), AddServicesActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Allow Cab"));
        android.app.Activity form = app.current();
        app.step("@Tomorrow");
        for (int i = 1; i <= 4; i++) app.step("otp_edit_box" + i + "=" + i);   // the cab's number
        app.step("create_pass");
        app.settle(2000);
        assertTrue(app.describe(), form.isFinishing());

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.ContactsActivity");
        app.settle(1000);
        app.step("add_guest_fab");
        app.settle(2000);
        assertEquals(app.describe(), AddVisitors.class, app.current().getClass());
        app.step("guest_name_edittext=Julia Guest");
        app.step("@Tomorrow");
        app.step("create_pass");
        app.settle(2000);
        assertEquals(app.describe(), ShareInvitationActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Share"));

        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.waitForTexts(15000, "View Visitor History");
        assertTrue(app.describe(), app.texts().contains("View Visitor History"));   // the recent activities card

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.waitForTexts(15000, "Julia Guest", "Share With Guest", "City Cabs");
        assertTrue(app.describe(), app.texts().contains("Julia Guest"));
        assertTrue(app.describe(), app.texts().contains("Share With Guest"));   // an upcoming guest's pass
        assertTrue(app.describe(), app.texts().contains("City Cabs"));

        // the gate's push for a guest at the gate, handed to the app's messaging service as Firebase would, asks the host
        ResolveInfo messaging = app.current().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.current().getPackageName()), 0).get(0);
        Robolectric.setupService(Class.forName(messaging.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).onMessageReceived(
                new RemoteMessage.Builder("gate@fcm.googleapis.com").addData("notify_choice", "12").addData("comm_id", "1").addData("visitor_name", "Julia Guest")
                        .addData("gate_pass_id", "1").addData("host_id", "1").addData("ru_num", "A-101").addData("comm_name", "Green Meadows")
                        .addData("visit_timestamp", "2026-12-15 10:00:00").addData("can_accept_package", "0").build());
        app.settle(1000);
        assertEquals(app.describe(), com.cymevo.visitorpass.VisitorPassNotification.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Julia Guest", "Allow", "Reject")));
        // the pass keeps the screen on while it shows, and the back key closes it
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
        android.app.Activity pass = app.current();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) pass.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertTrue(app.describe(), pass.isFinishing());

        // a pass cancelled with a reason moves to the log, which opens again and says who called it off
        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.waitForTexts(15000, "City Cabs");
        app.step("@Cancel");
        app.step("reason=Plans changed");
        app.step("action_text");
        app.settle(1500);
        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.waitForTexts(15000, "Test Resident had rejected the request.");
        assertEquals(app.describe(), VisitorsListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Test Resident had rejected the request."));

        // the older home's My Visitors: a delivery by Courier is expected; a cab from City Cabs is invited once its number is given
        app.start("com.cymevo.visitors.MyVisitors");
        app.settle(1500);
        for (String s : "delivery_layout,org_layout".split(",")) app.step(s);
        app.waitFor("org_image", 10000);
        for (String s : "org_image,@Submit".split(",")) app.step(s);   // the Courier logo, then the first choice, 2 hours
        app.waitForTexts(10000, "Delivery/Home Services");
        assertTrue(app.describe(), app.texts().contains("Delivery/Home Services"));
        for (String s : "cab_layout,@Submit".split(",")) app.step(s);
        assertTrue(app.describe(), app.texts().contains("Please enter the last 4 characters of the vehicle number"));
        app.step("org_layout");
        app.waitFor("org_image", 10000);
        app.step("org_image");   // the City Cabs logo, the only cab company
        for (String s : "veh_num_1st_char=5,veh_num_2nd_char=6,veh_num_3rd_char=7,veh_num_4th_char=8,@Submit,wait:2000".split(",")) app.step(s);
        assertEquals("Visitor invited successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // its Visitor History's Today filter lists today's delivery
        for (String s : "@VISITOR HISTORY,wait:2000,menu:action_filter,@Today".split(",")) app.step(s);
        assertTrue(app.describe(), app.texts().contains("Courier"));
    }

    /** The older My Visitors' expected delivery, cancelled on the current visitors list, is gone when My Visitors comes back. */
    @Test
    public void cancelledDeliveryLeavesTheExpectedList() throws Exception {
        AppDriver.restartServer(null);   // the seed anew: no pass of the other case
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.visitors.MyVisitors");
        app.settle(1500);
        for (String s : "delivery_layout,org_layout".split(",")) app.step(s);
        app.waitFor("org_image", 10000);
        for (String s : "org_image,@Submit".split(",")) app.step(s);
        app.waitForTexts(10000, "Delivery/Home Services");
        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.waitForTexts(15000, "Courier");
        for (String s : "@Cancel,reason=Not needed,action_text,wait:1500,back,wait:2000".split(",")) app.step(s);
        assertEquals(app.describe(), com.cymevo.visitors.MyVisitors.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("No expected visitors") && !app.texts().contains("Delivery/Home Services"));
    }

    /** The guest form's country list: a search cleared shows every country again. */
    @Test
    public void clearedCountrySearchListsEveryCountry() throws Exception {
        AppDriver app = openCountryList();
        app.step("search_edittext=Ind");
        app.step("search_edittext=");
        assertEquals(app.describe(), 2, ((androidx.recyclerview.widget.RecyclerView) app.current().findViewById(com.cymevo.R.id.country_list)).getAdapter().getItemCount());
    }

    /** The guest form's country list: the country tapped after a search is the one the form gets. */
    @Test
    public void countryTappedAfterASearchIsTheOnePicked() throws Exception {
        AppDriver app = openCountryList();
        app.step("search_edittext=United");
        app.step("@United Kingdom (GB)");
        app.settle(1000);
        assertEquals(app.describe(), AddVisitors.class, app.current().getClass());
        assertEquals(app.describe(), "GB", ((android.widget.TextView) app.current().findViewById(com.cymevo.R.id.mobile_country_edittext)).getText().toString());
    }

    private static AppDriver openCountryList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.dashboard.hometab.visitors.ContactsActivity");
        app.settle(1000);
        app.step("add_guest_fab");
        app.settle(2000);
        app.step("mobile_country_edittext");
        app.settle(1000);
        assertEquals(app.describe(), CountryCodeActivity.class, app.current().getClass());
        return app;
    }
}
