package com.cymevo.revamp.directories.memberDirectory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the member directory lists the community's members, a search narrows it, and a member's profile shows their unit. */
@RunWith(RobolectricTestRunner.class)
public class MembersListActivityTest {
    @Test
    public void directorySearchAndProfile() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.revamp.directories.memberDirectory.MembersListActivity");
        app.settle(3000);
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        assertTrue(app.describe(), app.texts().contains("A - 101"));

        app.step("searchEdittext=neigh");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertFalse(app.describe(), app.texts().contains("Test Resident"));

        app.step("@Second Neighbour");
        app.settle(3000);
        assertTrue(app.describe(), app.current().getClass().getSimpleName().equals("OtherMemberProfileActivity"));
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertTrue(app.describe(), app.texts().contains("A-102"));
    }
}
