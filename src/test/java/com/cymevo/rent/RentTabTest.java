package com.cymevo.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cymevo.AppDriver;
import com.cymevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: from the legacy home's Rent tab a member searches the community's rentals, opens one and sends the lister a message, which then stands in the responses; the lister's answer shows in its conversation, which takes a follow-up. */
@RunWith(RobolectricTestRunner.class)
public class RentTabTest {
    @Test
    public void searchViewAndRespond() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Rent");
        app.waitForTexts(15000, "1 properties available in Green Meadows");
        assertTrue(app.describe(), app.texts().contains("1 properties available in Green Meadows"));
        app.step("@Search properties");
        app.settle(1500);
        app.step("@Search");
        app.settle(2000);
        assertEquals(app.describe(), PropertiesList.class, app.current().getClass());
        app.step("@2 BHK | Semi-furnished");
        app.waitForTexts(15000, "A-102, Green Meadows, 12 Lake Road-560001");
        assertTrue(app.describe(), app.texts().contains("A-102, Green Meadows, 12 Lake Road-560001"));
        app.step("btn_contact");
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.messageBody)).setText("Is it still available from January?");
        app.step("@SEND");
        app.settle(1500);
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());

        // The lister answers, as Second Neighbour in a session of its own (outside the app's cookie store).
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        String session = post("auth/m_login/", null, "email=neighbour@example.com&password=Neighbour@123")[1];
        Matcher talk = Pattern.compile("classifieds_interested_details_id\\W+(\\d+)").matcher(post("classifieds/m_interested_responses_list/", session, "classified_id=61")[0]);
        assertTrue(talk.find());
        post("classifieds/m_insert_classifieds_interested_reply/", session, "classified_id=61&classifieds_interested_details_id=" + talk.group(1) + "&reply_description=Yes, from the first");
        CookieHandler.setDefault(appCookies);

        app.start("com.cymevo.rent.MyResponseList", "classified_id=61");
        app.waitForTexts(15000, "My Responses", "Is it still available from January?");
        assertTrue(app.describe(), app.texts().indexOf("My Responses") == 0 && app.texts().contains("Is it still available from January?"));  // title bar above the list
        // The conversation opens from its row and takes a follow-up.
        app.step("@Is it still available from January?");
        app.waitForTexts(15000, "Yes, from the first");
        assertEquals(app.describe(), MyResponse.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Yes, from the first"));
        app.step("reply_txt=Could we see it on Saturday?");
        app.step("send");
        app.settle(1500);
        assertTrue(app.describe(), app.texts().contains("Could we see it on Saturday?"));
    }

    /** A member's message that holds the letters "null" in a word stands whole in the responses. */
    @Test
    public void responseKeepsItsWords() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Rent");
        app.waitForTexts(15000, "1 properties available in Green Meadows");
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        String session = post("auth/m_login/", null, "email=resident@example.com&password=Resident@123")[1];
        post("classifieds/m_reply_to_classified/", session, "classified_id=61&body=Is the lease annulled if I leave early?&share_email=0&share_phone=0");
        CookieHandler.setDefault(appCookies);
        app.start("com.cymevo.rent.MyResponseList", "classified_id=61");
        app.waitForTexts(15000, "Is the lease annulled if I leave early?");
        assertTrue(app.describe(), app.texts().contains("Is the lease annulled if I leave early?"));
    }

    /** Posts a form to the server replacement as the app's ServerConnection does; returns the reply and the session cookie it sets, if any. */
    private static String[] post(String path, String session, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-ACCLIENT", "member_1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) c.setRequestProperty("Cookie", session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), cookie = c.getHeaderField("Set-Cookie");
        assertTrue(body, body.contains("\"m_app_status_code\":200"));
        return new String[]{body, cookie == null ? null : cookie.split(";")[0]};
    }
}
