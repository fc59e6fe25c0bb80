package com.cymevo.revamp.directories.memberDirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: after a password login, the Community tab's directory icon opens the member directory; it lists the community's members, a search narrows it, and a member's profile shows their unit. */
@RunWith(RobolectricTestRunner.class)
public class MembersListActivityTest {
    @Test
    public void directorySearchAndProfile() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.waitFor("navigation_payments", 15000);
        app.settle(2000);
        app.step("navigation_payments");
        app.step("member_directory_icon");
        app.settle(3000);
        assertEquals(app.describe(), MembersListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        assertTrue(app.describe(), app.texts().contains("A - 101"));

        app.step("searchEdittext=neigh");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertFalse(app.describe(), app.texts().contains("Test Resident"));

        app.start("com.cymevo.revamp.profileSettings.membeprofile.MemberProfileActivity", "user_id=2");
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertTrue(app.describe(), app.texts().contains("A-102"));
    }
}
