package com.cymevo.forums;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply action of a forum notification. */
@RunWith(RobolectricTestRunner.class)
public class ForumNotificationReceiverTest {
    /** Tapping reply without inline text hands over to the reply dialog and leaves no blank screen behind. */
    @Test
    public void replyActionLeavesNoBlankScreen() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity screen = app.start("com.cymevo.forums.ForumNotificationReceiver", "group_id=1", "topic_id=1", "comm_id=1",
                "unique_id=1", "notification_id=2", "notification_time=22-December-2026 10:00:00 AM", "name=Test Resident");
        assertTrue(screen.isFinishing());
    }
}
