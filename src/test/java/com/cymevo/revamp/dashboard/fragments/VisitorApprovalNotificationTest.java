package com.cymevo.revamp.dashboard.fragments;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cymevo.AppDriver;
import com.cymevo.util.ACNotificationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** J36: a visitor waiting at the gate is pushed to the host; the Notifications tab shows it with Approve and Reject. */
@RunWith(RobolectricTestRunner.class)
public class VisitorApprovalNotificationTest {
    @Test
    public void visitorPushShowsInTheInbox() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Bundle push = new Bundle();
        push.putString("comm_id", "1");
        push.putString("notify_choice", "12");
        push.putString("display_message", "Ravi is waiting at the gate");
        push.putString("notification_time", new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()));
        push.putString("visitor_name", "Ravi");
        push.putString("mobile_number", "9000000009");
        push.putString("ru_num", "A-101");
        push.putString("comm_name", "Green Park");
        push.putString("visitor_image_url", "");
        push.putString("gate_pass_id", "1");
        push.putString("host_id", "1");
        ACNotificationDataSource.clear_table(app.current());  // the data source is static: an earlier test's rows may stand in it
        ACNotificationDataSource.Insert_into_db(push, app.current(), "visitor-1", "Visitor", new Date());

        app.step("navigation_notifications");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Ravi waiting for your Approval"));
        assertTrue(app.describe(), app.texts().contains("A-101, Green Park"));
        assertTrue(app.describe(), app.texts().contains("Approve") && app.texts().contains("Reject"));
    }
}
