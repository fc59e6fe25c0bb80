package com.cymevo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J38: the legacy home's drawer item "Invite Contacts" opens the invite screen, whose share offers the app's invitation text. */
@RunWith(RobolectricTestRunner.class)
public class InviteContactsTest {
    @Test
    public void drawerInviteShares() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // the home's static-data sync, in the background, stores the member's name that the invitation carries
        android.content.SharedPreferences prefs = app.current().getSharedPreferences("LoginScreen", 0);
        for (int i = 0; i < 100 && prefs.getString("uname", "").isEmpty(); i++) app.settle(100);
        app.start("com.cymevo.HomeScreen");
        app.settle(1500);
        // the toolbar's menu button opens the drawer, which slides in as frames are drawn
        Shadows.shadowOf(app.current()).clickMenuItem(android.R.id.home);
        View decor = app.current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(frame));
        }
        app.step("@Invite Contacts");
        app.settle(1000);
        assertEquals(app.describe(), InviteContacts.class, app.current().getClass());
        app.current().findViewById(R.id.btnShare).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Test Resident has invited you to"));
    }
}
