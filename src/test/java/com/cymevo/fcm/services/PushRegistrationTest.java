/*
 * Drives the Firebase messaging service directly after a real login, as Firebase would on a
 * device. A new token is handed to onNewToken, and the test polls the LoginScreen preferences
 * until registration_id holds it. A notice push must then post a notification whose content intent
 * targets GCMNotificationClickReceiver and carries the notice. A second push of another kind
 * follows, and the Notifications tab must then list the notice and open it. The second test only
 * checks that an offer push without a picture still posts a notification.
 */
package com.cymevo.fcm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cymevo.AppDriver;
import com.cymevo.gcm.GCMNotificationClickReceiver;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Executors;

/**
 * J36: a signed-in member's new push token is registered with the server (the old one dropped first), and a notice push that
 * Firebase hands the messaging service shows a notification that opens the notice through the click receiver, and is listed
 * in the Notifications tab, whose row opens the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    @Test
    public void newTokenIsRegisteredAndNoticePushIsRouted() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Context context = RuntimeEnvironment.getApplication();
        // As the app's start-up provider does on a device.
        WorkManager.initialize(context, new Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).setExecutor(Executors.newSingleThreadExecutor()).build());
        // setupService runs the service's lifecycle set-up, so it exists as it would when Firebase
        // calls it; WorkManager is initialised just before this.
        AcFirebaseMessagingService service = Robolectric.setupService(AcFirebaseMessagingService.class);

        // Registration runs in the background, so the stored token can only be checked by waiting
        // for it.
        service.onNewToken("fcm-token-1");
        // The empty default means an unset key never matches the token.
        String stored = "";
        // Polls at most 100 times with settle(100) each, about ten seconds in all, and stops as
        // soon as the stored id matches.
        for (int i = 0; i < 100 && !stored.equals("fcm-token-1"); i++) {
            app.settle(100);
            stored = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("registration_id", "");
        }
        assertEquals("the token the server accepted", "fcm-token-1", stored);

        // Sets the data fields of a notice push, with notify_choice 1 and notice_id 1.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("notify_choice", "1")
                .addData("notice_id", "1").addData("notice_sub", "Water supply off on Sunday").addData("notification_title", "Notice")
                .addData("comm_name", "Green Meadows").addData("comm_id", "1").addData("name", "Test Resident").build());
        app.settle(500);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checked before get(0), so an empty list fails with this message rather than an index
        // error.
        assertFalse("no notification shown", Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // The shadow of the PendingIntent gives back the Intent it wraps, which is what a tap on
        // the notification would send.
        Intent opens = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GCMNotificationClickReceiver.class.getName(), opens.getComponent().getClassName());
        // Defaults to 0, so a missing extra fails the match with 1.
        assertEquals(1, opens.getIntExtra("notify_target", 0));
        assertEquals("1", opens.getStringExtra("notice_id"));
        // A push of another kind (notify_choice 17, titled IVR) arrives before the tab opens; only
        // the notice's row is checked there.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("notify_choice", "17")
                .addData("notification_title", "IVR").addData("comm_id", "1").build());
        app.settle(500);

        app.step("navigation_notifications");
        // Waits up to 15000 ms for both texts; the assertion after it fails with the screen's
        // description if they never appear.
        app.waitForTexts(15000, "Test Resident posted a Notice", "Water supply off on Sunday");
        assertTrue(app.describe(), app.texts().contains("Test Resident posted a Notice") && app.texts().contains("Water supply off on Sunday"));
        // Its row opens the notice.
        app.step("@Water supply off on Sunday");
        app.settle(2000);
        assertEquals(app.describe(), com.cymevo.revamp.dashboard.feedDetails.NoticeDetailsActivity.class, app.current().getClass());
    }

    @Test
    public void offerPushWithoutPictureIsShown() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Context context = RuntimeEnvironment.getApplication();
        // The data has no picture field, only notify_choice 62, a title and the community.
        Robolectric.setupService(AcFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notify_choice", "62").addData("notification_title", "Weekend offer").addData("comm_name", "Green Meadows")
                .addData("comm_id", "1").build());
        app.settle(500);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse("no notification shown", Shadows.shadowOf(nm).getAllNotifications().isEmpty());
    }
}
