/*
 * The test logs the member in through AppDriver, then posts a notice as administrator with plain
 * HTTP requests to the local server. It opens NoticeDetail for that notice with no active network,
 * so the first load fails and the error panel shows. With the network back, it leaves for the
 * notice board and steps back, then expects the notice's subject shown and the same panel gone.
 * The post helper sends form-encoded requests and returns the session cookie when the server sets
 * one, else the reply body.
 */
package com.cymevo.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cymevo.AppDriver;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The older notice detail: a notice opens in full. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailTest {
    @Test
    public void reloadAfterFailedLoadHidesTheErrorPanel() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The administrator posts a notice (in a session of its own, kept out of the app's cookie store).
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        // With no default cookie handler, HttpURLConnection stores no cookies, so the
        // administrator's session is carried by hand and the app's handler is put back afterwards.
        java.net.CookieHandler.setDefault(null);
        // The inner call logs in and returns its cookie; the outer call sends it with the notice
        // and returns the body, which is parsed as JSON below and so must come without a
        // Set-Cookie.
        String reply = post("noticeboard/m_admin_post_notice/", post("auth/m_login/", null, "email=resident@example.com&password=Resident@123"),
                "subject=Lift+maintenance+on+Monday&body=Lift+B+is+stopped&expires_in=1&notice_access_level=all&guid=n1");
        java.net.CookieHandler.setDefault(appCookies);
        // m_response_data holds JSON as a string, so it is parsed a second time to reach
        // notice_id.
        String id = JsonParser.parseString(JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("m_app_response").get("m_response_data").getAsString())
                .getAsJsonObject().get("notice_id").getAsString();

        ConnectivityManager cm = (ConnectivityManager) app.current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The working network info is kept to be restored once the offline load has failed.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        NoticeDetail screen = (NoticeDetail) app.start(NoticeDetail.class.getName(), "enc_notice_id=" + id);
        app.settle(2000);
        // The private panel view is held so that the same view can be checked again after the
        // reload.
        View panel = ReflectionHelpers.getField(screen, "mErrorPanel");
        assertEquals(app.describe(), View.VISIBLE, panel.getVisibility());

        // Back online, the member leaves the screen and comes back to it: the notice loads.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // Another screen is opened and left, so NoticeDetail comes back to the front while online.
        app.start(NoticeBoardActivity.class.getName());
        app.settle(1000);
        app.step("back");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Lift maintenance on Monday"));
        assertEquals(app.describe(), View.GONE, panel.getVisibility());
    }

    private static String post(String path, String session, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-ACCLIENT", "member_1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) c.setRequestProperty("Cookie", session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), cookie = c.getHeaderField("Set-Cookie");
        // The (?s) flag lets .* span line breaks; a status code of 200 or 202 anywhere in the body
        // passes, and the body is the failure message.
        assertTrue(body, body.matches("(?s).*\"m_app_status_code\":20[02].*"));
        // Only the part before the first ";" is kept, dropping attributes such as the path, so the
        // result can be sent as a Cookie header.
        return cookie == null ? body : cookie.split(";")[0];
    }
}
