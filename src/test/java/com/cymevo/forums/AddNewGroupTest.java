/*
 * Creates a group named Gardeners with the open option picked. It then reopens the group in
 * EditGroup by the group_id carried in the intent of the screen reached after saving. Its access
 * label must read Open.
 */
package com.cymevo.forums;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating a forum group. */
@RunWith(RobolectricTestRunner.class)
public class AddNewGroupTest {
    /** The access level picked on the form is the one the group gets. */
    @Test
    public void openGroupIsCreatedOpen() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.forums.AddNewGroup");
        app.step("user_grp=Gardeners");
        app.step("rb_open_group");
        app.step("view_group_members");
        app.settle(2000);
        // The screen reached after view_group_members was started with the new group's id.
        String groupId = app.current().getIntent().getStringExtra("group_id");
        // Extras are passed as key=value strings.
        app.start("com.cymevo.forums.EditGroup", "group_id=" + groupId);
        app.settle(3000);
        assertEquals("Open", ((TextView) app.current().findViewById(R.id.grp_access_text)).getText().toString());
    }
}
