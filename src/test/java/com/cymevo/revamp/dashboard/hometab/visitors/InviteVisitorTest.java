package com.cymevo.revamp.dashboard.hometab.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: from the home screen's Cab tile a member allows a cab company for tomorrow, and invites a guest for tomorrow (the
 * share screen shows the pass); home then shows the recent visits, and both are in the visitors list, the guest's pass to be shared.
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
        app.step("is_tomorrow");
        for (int i = 1; i <= 4; i++) app.step("otp_edit_box" + i + "=" + i);   // the cab's number
        app.step("create_pass");
        app.settle(2000);
        assertTrue(app.describe(), app.current().isFinishing());

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.ContactsActivity");
        app.settle(1000);
        app.step("add_guest_fab");
        app.settle(2000);
        assertEquals(app.describe(), AddVisitors.class, app.current().getClass());
        app.step("guest_name_edittext=Julia Guest");
        app.step("is_tomorrow");
        app.step("create_pass");
        app.settle(2000);
        assertEquals(app.describe(), ShareInvitationActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Share"));

        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("View Visitor History"));   // the recent activities card

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Julia Guest"));
        assertTrue(app.describe(), app.texts().contains("Share With Guest"));   // an upcoming guest's pass
        assertTrue(app.describe(), app.texts().contains("City Cabs"));
    }
}
