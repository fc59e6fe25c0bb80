package com.cymevo.revamp.dashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.fcm.services.AcFirebaseMessagingService;
import com.cymevo.util.ACNotificationDataSource;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * J36: a visitor waiting at the gate is pushed to the host, with what the messaging service reads; the Notifications tab
 * shows it with Approve, Reject and (the visitor brings a package) Leave at gate; so does the older home's bell (its inbox,
 * whose rows were empty layouts and crashed it). A delivery push (37) is listed in both with its text; its Reject asks for a
 * reason in the one field that shows (refused while empty) and cancels the delivery's pass (seeded) with it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorApprovalNotificationTest {
    @Test
    public void visitorPushShowsInTheInbox() throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonObject("records").add("visitor", JsonParser.parseString(
                "[{\"id\": \"701\", \"guid\": \"g-37\", \"created_by\": \"1\", \"visitor_name\": \"Courier\"}, {\"id\": \"702\", \"guid\": \"g-38\", \"created_by\": \"1\", \"visitor_name\": \"Grocer\"}]"));
        Path file = Files.createTempFile("seed-delivery", ".json");
        Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
        AppDriver.restartServer(file.toString());
        try {
            rejectDeliveries();
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** A visitor push that says nothing of a package still posts the heads-up, with no Leave at gate. */
    @Test
    public void visitorPushWithoutPackageFlagIsShown() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Robolectric.setupService(AcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("gate@fcm.googleapis.com")
                .addData("notify_choice", "12").addData("comm_id", "1").addData("visitor_name", "Ravi").addData("mobile_number", "9000000009")
                .addData("ru_num", "A-101").addData("comm_name", "Green Park").addData("visitor_image_url", "").addData("gate_pass_id", "1")
                .addData("host_id", "1").addData("visit_timestamp", "2026-12-15 10:00:00").build());
        android.app.NotificationManager manager = (android.app.NotificationManager) app.current().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = org.robolectric.Shadows.shadowOf(manager).getNotification("ApnaGcmIntentService", 5);
        assertTrue(shown != null && shown.actions.length == 2);
    }

    private void rejectDeliveries() throws Exception {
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
        reject(app, "send_btn", "reason_editText");

        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("pic:Notifications");
        app.waitForTexts(15000, "Ravi", "A-101, Green Park", "Approve", "Reject", "Leave at gate", "Courier has a delivery for A-101");
        assertTrue(app.describe(), app.current() instanceof com.cymevo.notifications.Notification
                && app.texts().containsAll(java.util.List.of("Ravi", "9000000009", "A-101, Green Park", "Approve", "Reject", "Leave at gate",
                "Delivery at the gate", "Courier has a delivery for A-101")));
        // the chat tab's rejected row has no Reject here either: a second delivery is pushed
        Robolectric.setupService(AcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("gate@fcm.googleapis.com")
                .addData("notify_choice", "37").addData("comm_id", "1").addData("comm_name", "Green Meadows").addData("guid", "g-38")
                .addData("notification_title", "Groceries at the gate").addData("notification_detail", "Grocer has a delivery for A-101").build());
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        app.step("pic:Notifications");
        app.waitForTexts(15000, "Grocer has a delivery for A-101", "Reject");
        reject(app, "ok", "reason");
    }

    /** The first delivery row's Reject: the reason's field is the dialog's only one; empty, it is refused; typed, the pass is cancelled. */
    private static void reject(AppDriver app, String send, String field) throws Exception {
        app.step("@Reject");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (String id : new String[]{"reason_input", "reason", "reason_editText"})
            assertEquals(id, id.equals(field), d.findViewById(app.current().getResources().getIdentifier(id, "id", "com.cymevo")).isShown());
        app.step(send);
        assertTrue(app.describe(), d.isShowing() && app.texts().contains("Please give a reason"));
        app.step(field + "=Not ordered");
        app.step(send);
        for (int i = 0; i < 60 && !"Visitor has been cancelled successfully".equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(250);
        assertEquals(app.describe(), "Visitor has been cancelled successfully", ShadowToast.getTextOfLatestToast());
    }
}
