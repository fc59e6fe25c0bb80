package com.cymevo.revamp.dashboard.fragments;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.fcm.services.AcFirebaseMessagingService;
import com.cymevo.util.ACNotificationDataSource;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J36: a visitor waiting at the gate is pushed to the host, with what the messaging service reads; the Notifications tab
 * shows it with Approve, Reject and (the visitor brings a package) Leave at gate; so does the older home's bell (its inbox,
 * whose rows were empty layouts and crashed it). A delivery push (37) is listed in both with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorApprovalNotificationTest {
    @Test
    public void visitorPushShowsInTheInbox() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        ACNotificationDataSource.clear_table(app.current());  // the data source is static: an earlier test's rows may stand in it
        Robolectric.setupService(AcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("gate@fcm.googleapis.com")
                .addData("notify_choice", "12").addData("comm_id", "1").addData("visitor_name", "Ravi").addData("mobile_number", "9000000009")
                .addData("ru_num", "A-101").addData("comm_name", "Green Park").addData("visitor_image_url", "").addData("gate_pass_id", "1")
                .addData("host_id", "1").addData("visit_timestamp", "2026-12-15 10:00:00").addData("can_accept_package", "1").build());
        Robolectric.setupService(AcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("gate@fcm.googleapis.com")
                .addData("notify_choice", "37").addData("comm_id", "1").addData("comm_name", "Green Meadows").addData("guid", "g-37")
                .addData("notification_title", "Delivery at the gate").addData("notification_detail", "Courier has a delivery for A-101").build());
        app.settle(1000);

        app.start("com.cymevo.revamp.dashboard.HomeScreenActivity");   // from the approval screen that the push opened
        app.settle(2000);
        app.step("navigation_notifications");
        app.waitForTexts(15000, "Ravi waiting for your Approval", "A-101, Green Park", "Approve", "Reject", "Leave at gate", "Courier has a delivery for A-101");
        assertTrue(app.describe(), app.texts().contains("Ravi waiting for your Approval"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Delivery at the gate", "Courier has a delivery for A-101")));
        assertTrue(app.describe(), app.texts().contains("A-101, Green Park"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Approve", "Reject", "Leave at gate")));

        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("pic:Notifications");
        app.waitForTexts(15000, "Ravi", "A-101, Green Park", "Approve", "Reject", "Leave at gate", "Courier has a delivery for A-101");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.notifications.Notification
                && app.texts().containsAll(java.util.List.of("Ravi", "9000000009", "A-101, Green Park", "Approve", "Reject", "Leave at gate",
                "Delivery at the gate", "Courier has a delivery for A-101")));
    }
}
