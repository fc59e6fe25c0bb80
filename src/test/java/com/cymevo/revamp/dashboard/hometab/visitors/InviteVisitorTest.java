package com.cymevo.revamp.dashboard.hometab.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J21: a member invites a guest for tomorrow (the share screen shows the pass) and a courier delivery; both are in the
 * visitors list, the guest's pass to be shared.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteVisitorTest {
    @Test
    public void invitedGuestIsInTheVisitorsList() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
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

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.OrganizationListActivity", "type=delivery");
        app.settle(1500);
        app.step("@Courier");
        app.settle(1000);
        assertEquals(app.describe(), AddServicesActivity.class, app.current().getClass());
        android.app.Activity form = app.current();
        app.step("is_tomorrow");
        app.step("create_pass");
        app.settle(2000);
        assertTrue(app.describe(), form.isFinishing());

        app.start("com.cymevo.revamp.dashboard.hometab.visitors.VisitorsListActivity");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Julia Guest"));
        assertTrue(app.describe(), app.texts().contains("Share With Guest"));   // an upcoming guest's pass
        assertTrue(app.describe(), app.texts().contains("Courier"));
    }
}
