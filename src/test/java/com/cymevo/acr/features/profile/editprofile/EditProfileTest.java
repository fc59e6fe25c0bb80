package com.cymevo.acr.features.profile.editprofile;

import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: from the acr home a member opens her own profile, changes her name in Edit profile and saves it; her profile shows the new name. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Test
    public void editOwnName() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(TabScreenActivity.class.getName());
        app.step("profile_image");  // the header's picture of the member (blank until she has a photo)
        waitForText(app, "Test Resident");
        app.step("pic:Edit profile");
        waitForText(app, "Basic details");
        app.step("edit_text_name=Tessa Resident");
        app.step("@Save");
        for (int i = 0; i < 40 && !"Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(250);
        assertTrue(app.describe(), "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        app.step("back");
        waitForText(app, "Tessa Resident");
    }

    private static void waitForText(AppDriver app, String text) throws Exception {
        app.waitForTexts(10000, text);
        assertTrue(app.describe(), app.texts().contains(text));
    }
}
