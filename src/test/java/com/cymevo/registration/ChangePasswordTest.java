package com.cymevo.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cymevo.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J02, J35: the older home's drawer item "Change Password" opens the change form, which refuses a wrong old password with its word, then takes the old password and sets the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Test
    public void drawerChangesPassword() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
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
        app.step("@Change Password");
        app.settle(1000);
        assertEquals(app.describe(), ChangePassword.class, app.current().getClass());
        // J35: a wrong old password is refused with the server's word, which its OK closes
        for (String s : "et_old_pwd=Wrong@123,et_pwd=Resident@456,et_conf_pwd=Resident@456,btn_pwd".split(",")) app.step(s);
        app.waitForTexts(10000, "Invalid password");
        assertTrue(app.describe(), app.texts().contains("Invalid password"));
        app.step("@OK");
        assertTrue(app.describe(), !app.texts().contains("Invalid password"));
        for (String s : "et_old_pwd=Resident@123,et_pwd=Resident@456,et_conf_pwd=Resident@456,btn_pwd".split(",")) app.step(s);
        for (int i = 0; i < 100 && !app.texts().contains("Password changed successfully."); i++) app.settle(100);
        assertTrue(app.describe(), app.texts().contains("Password changed successfully."));
    }

    /** J02: a confirmation that differs from the new password only in letter case is refused, and nothing is sent. */
    @Test
    public void confirmDifferingInCaseRefused() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(ChangePassword.class.getName(), "Is_Change_Pwd=1");
        app.settle(1000);
        for (String s : "et_old_pwd=Resident@123,et_pwd=Resident@456,et_conf_pwd=resident@456,btn_pwd".split(",")) app.step(s);
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Passwords do not match"));
        assertTrue(app.describe(), !app.texts().contains("Password changed successfully."));
    }
}
