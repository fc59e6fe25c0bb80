package com.cymevo.revamp.directories.memberDirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J10: after a password login, the Community tab's directory icon opens the member directory; it lists the community's members
 * (with its quarantine header), a search narrows it, and a member's profile shows their unit and e-mail id, and not the phone number she keeps private; the member edits her own profile
 * (phone, alternate e-mail, native place, work, education, gender, bio, a photo), which shows them when reopened (a row emptied is dropped), the Bio row reached by scrolling the profile.
 * On the older home, Contacts' Staff tab opens a staff member's contact with her role and phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MembersListActivityTest {
    @Test
    public void directorySearchAndProfile() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.waitFor("navigation_payments", 15000);
        app.settle(2000);
        app.step("navigation_payments");
        app.step("pic:Member directory");
        app.settle(3000);
        for (int i = 0; i < 150 && !app.texts().contains("Test Resident"); i++) app.settle(100);
        assertEquals(app.describe(), MembersListActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Test Resident"));
        assertTrue(app.describe(), app.texts().contains("A - 101"));
        // The quarantine header: no unit under quarantine yet, and the administrator may add one.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.layoutQuarantineInfo).getVisibility());
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.buttonAddQuarantine).getVisibility());
        app.start("com.cymevo.revamp.quarantine.ui.QuarantineUnitsActivity");
        app.settle(3000);
        assertFalse(app.describe(), app.texts().contains("Could not complete your request"));
        app.start("com.cymevo.revamp.directories.memberDirectory.MembersListActivity");
        app.settle(3000);

        app.step("searchEdittext=neigh");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertFalse(app.describe(), app.texts().contains("Test Resident"));

        app.step("@Second Neighbour");
        app.waitForTexts(15000, "Second Neighbour", "A-102", "neighbour@example.com");
        assertTrue(app.describe(), app.current().getClass().getSimpleName().equals("OtherMemberProfileActivity"));
        assertTrue(app.describe(), app.texts().contains("Second Neighbour"));
        assertTrue(app.describe(), app.texts().contains("A-102"));
        // She keeps her phone number private: another member sees her e-mail id and not her number.
        assertTrue(app.describe(), app.texts().contains("neighbour@example.com") && !app.texts().contains("9000000002"));

        // The member edits her own profile: the form opens with her phone and e-mail id, and the new phone is kept.
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        for (String s : "navigation_more,@My profile,edit_profile_label".split(",")) app.step(s);
        assertTrue(app.describe(), app.texts().contains("9000000001") && app.texts().contains("resident@example.com"));
        ((TextView) find(app.current().getWindow().getDecorView(), "9000000001")).setText("9000000011");
        // Upload photo sends the picked picture up at once (main/m_change_profile_photo).
        java.io.File photo = new java.io.File(app.current().getCacheDir(), "me.jpg");
        java.nio.file.Files.write(photo.toPath(), "a photo of her".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        for (String s : ("@Upload photo,allow,allow,allow,@Gallery,pick:" + photo).split(",")) app.step(s);
        app.waitForTexts(15000, "Remove");   // shown once the server keeps the picture
        // Native Place, Work at and Education (each a "Type here" row) are kept (home_town, work_place, education) and come back.
        String[] about = {"Mysuru", "City Library", "BSc Botany"};
        int[] rows = {R.id.native_layout, R.id.works_layout, R.id.education_layout};
        for (int i = 0; i < 3; i++) ((TextView) app.current().findViewById(rows[i]).findViewById(R.id.editText)).setText(about[i]);
        for (String s : "add_bio_edittext=Gardener and reader,add_more_email_edittext=home@example.com,add_alt_email_btn,@Choose,@Female,confirm,@Save".split(",")) app.step(s);
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        for (String s : "navigation_more,@My profile".split(",")) app.step(s);
        app.waitForTexts(15000, "9000000011", "home@example.com", "Mysuru");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("9000000011", "home@example.com", "Mysuru", "City Library", "BSc Botany")));
        // The Bio row lies in the profile's scroll view: scrolled to, it shows on screen.
        View bio = find(app.current().getWindow().getDecorView(), "Gardener and reader");
        ScrollView pane = app.current().findViewById(R.id.scroll_view);
        assertTrue(app.describe(), bio != null);
        int[] at = new int[2], top = new int[2];
        bio.getLocationInWindow(at);
        pane.getLocationInWindow(top);
        pane.scrollBy(0, at[1] - top[1]);
        app.settle(300);
        Rect shown = new Rect(), frame = new Rect();
        assertTrue(app.describe(), bio.getGlobalVisibleRect(shown) && pane.getGlobalVisibleRect(frame) && frame.contains(shown));
        app.step("edit_profile_label");   // the form opens again with her gender, native place, work and education, and her photo (Remove offered)
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Female", "Remove", "Mysuru", "City Library", "BSc Botany")));
        ((TextView) app.current().findViewById(R.id.works_layout).findViewById(R.id.editText)).setText("");   // emptied, it is dropped
        app.step("@Save");
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        for (String s : "navigation_more,@My profile".split(",")) app.step(s);
        app.waitForTexts(15000, "Mysuru");
        assertTrue(app.describe(), app.texts().contains("BSc Botany") && !app.texts().contains("City Library"));
    }

    @Test
    public void olderHomeStaffContact() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(3000);
        app.step("@Contacts");
        app.waitForTexts(15000, "Staff");
        app.step("@Staff");
        app.waitForTexts(15000, "Ravi Kumar");
        app.step("@Ravi Kumar");  // service_staff/m_get_staff_info answers the staff directory's entry as user_info
        app.waitForTexts(15000, "Security", "9000000051");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Ravi Kumar", "Security", "9000000051")));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
