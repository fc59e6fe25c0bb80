package com.cymevo.acr.features.profile.editprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.acr.features.chat.DirectChatTest;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * J10: from the acr home a member opens her own profile, changes her name in Edit profile and saves it; her profile shows the new name.
 * J10: a workplace and a college that a member saved are suggested to her neighbour as she types their first letters.
 * J08: she then adds a photo with a caption from My Gallery's See all; once it is up, her profile lists it among her posts, and it opens.
 * J10: a suggested workplace that the neighbour picks is saved as that same workplace.
 * J10: on the older Edit Profile, the front desk's view of her mobile number that she ticks is kept.
 * J10: a save made offline says so; a hometown typed in without a suggestion is saved as typed.
 */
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

        File photo = new File(app.current().getCacheDir(), "terrace.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String step : ("@See all,pic:Add photo,allow,pick:" + photo + ",chat_edit_text=Sunset from the terrace,pic:Send").split(",")) app.step(step);
        // the new tile's loader shows until the server has the post
        for (int i = 0; i < 40 && app.current().findViewById(R.id.glynk_loader).isShown(); i++) app.settle(250);
        app.step("back");
        app.step("back");
        app.step("profile_image");
        app.step("@Sunset from the terrace");  // among her posts, below her gallery: the post opens
        waitForText(app, "Tessa Resident");
    }

    @Test
    public void savedWorkplaceAndCollegeAreSuggested() throws Exception {
        AppDriver.startServer();
        String resident = DirectChatTest.post("auth/m_login/", null, "email=resident@example.com&password=Resident@123");
        DirectChatTest.post("acr/update_workplace/", resident, "workspace_id=&workspace_name=Blue+Kiln&designation_str=Potter&is_currently_working=true");
        DirectChatTest.post("acr/update_college/", resident, "api_url=&name=Riverside+College&image_url=&college_year_str=2010");
        // the app's tap gate (a singleton) keeps the time of a tap from an earlier test in this sandbox, whose clock starts again
        java.lang.reflect.Field gate = flow.gate.action.ActionGate.class.getDeclaredField("lastPassed");
        gate.setAccessible(true);
        gate.setLong(flow.gate.action.ActionGate.getInstance(), -1000);
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start(TabScreenActivity.class.getName());
        for (String step : "profile_image,pic:Edit profile,@About,@Workplace,edit_text_company_name=blu".split(",")) app.step(step);
        waitForText(app, "Blue Kiln");
        app.step("edit_text_company_name=qqq");
        app.settle(2000);
        assertTrue(app.describe(), !app.texts().contains("Blue Kiln"));
        for (String step : "ll_close,@College,edit_text_college_name=riv".split(",")) app.step(step);
        waitForText(app, "Riverside College");
    }

    /** J10: a workplace that she picks from the suggestions is saved as that workplace (its id), so it is suggested once. */
    @Test
    public void pickedWorkplaceKeepsItsId() throws Exception {
        AppDriver.startServer();
        String resident = DirectChatTest.post("auth/m_login/", null, "email=resident@example.com&password=Resident@123");
        DirectChatTest.post("acr/update_workplace/", resident, "workspace_id=41&workspace_name=Blue+Kiln&designation_str=Potter&is_currently_working=true");
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        String workplace = "com.cymevo.acr.features.profile.CollectWorkplaceActivity";
        app.start(workplace, "ARG_VIEW_TYPE=VIEW_EDIT");
        app.step("edit_text_company_name=blu");
        waitForText(app, "Blue Kiln");
        app.step("@Blue Kiln");
        app.step("ll_add_btn");
        app.settle(2000);
        app.start(workplace, "ARG_VIEW_TYPE=VIEW_EDIT");
        app.step("edit_text_company_name=blu");
        waitForText(app, "Blue Kiln");
        assertEquals(app.describe(), 1, Collections.frequency(app.texts(), "Blue Kiln"));
    }

    /** J10, the older Edit Profile: "Show my mobile number to the front desk" ticked and saved is still ticked when the form opens again. */
    @Test
    public void olderFormKeepsFrontDeskChoice() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.profile.EditProfileNew");
        waitForText(app, "Test Resident");
        app.step("@Show my mobile number to the front desk");
        app.step("save_profile");
        for (int i = 0; i < 40 && !"Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(250);
        app.start("com.cymevo.profile.EditProfileNew");
        waitForText(app, "Test Resident");
        assertTrue(app.describe(), ((android.widget.CheckBox) app.current().findViewById(R.id.hide_phone_1_check)).isChecked());
    }

    /** J10: a save made while the phone is offline says so. */
    @Test
    public void offlineSaveSaysSo() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(TabScreenActivity.class.getName());
        app.step("profile_image");
        waitForText(app, "Test Resident");
        app.step("pic:Edit profile");
        waitForText(app, "Basic details");
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app.current().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.step("@Save");
        for (int i = 0; i < 40 && !"No network connection.".equals(ShadowToast.getTextOfLatestToast()); i++) app.settle(250);
        assertEquals(app.describe(), "No network connection.", ShadowToast.getTextOfLatestToast());
    }

    /** J10: a hometown typed in without picking a suggestion is saved as typed. */
    @Test
    public void typedHometownIsSaved() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        com.cymevo.data.session.UserSession.refresh();   // the session's editor (a static) is still that of an earlier case's app
        app.start("com.cymevo.acr.features.profile.CollectHomeTownActivity", "ARG_VIEW_TYPE=VIEW_EDIT");
        app.step("edit_text_home_town_name=Mysuru");
        app.step("ll_add_btn");
        app.settle(2000);
        assertEquals(app.describe(), "Mysuru", com.cymevo.data.session.UserSession.getPreferences().getString("hometown_name", null));
    }

    private static void waitForText(AppDriver app, String text) throws Exception {
        app.waitForTexts(10000, text);
        assertTrue(app.describe(), app.texts().contains(text));
    }
}
