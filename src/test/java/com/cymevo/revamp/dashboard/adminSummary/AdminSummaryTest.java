package com.cymevo.revamp.dashboard.adminSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cymevo.AppDriver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J29: the admin summary (the More tab's Admin tools) counts a second user's join request (as a tenant, not residing, as its detail reads); the admin approves it, as a tenant, from the member requests sheet. */
@RunWith(RobolectricTestRunner.class)
public class AdminSummaryTest {
    private static final String ADMIN = "com.cymevo.revamp.dashboard.adminSummary.AdminSummaryActivity";

    @Test
    public void adminApprovesAJoinRequest() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The More tab's row that opens the admin tools says so.
        app.step("navigation_more");
        app.step("@Admin tools");
        assertEquals(app.describe(), ADMIN, app.current().getClass().getName());
        int before = pendingCount(summary(app));
        // The neighbour asks to join unit B-201, as the app's join screen does (community/m_join).
        // Its own session: kept out of the app's cookie store (java.net.CookieHandler), which the app's clients share.
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        String session = post("auth/m_login/", null, "email=neighbour@example.com&password=Neighbour@123");
        post("community/m_join/", session, "complex_comm_id=1&block=2&ru_number=201&rtype=tenant&is_residing=0");
        java.net.CookieHandler.setDefault(appCookies);

        app.start(ADMIN);
        List<String> t = summary(app);
        assertEquals(app.describe(), before + 1, pendingCount(t));

        app.step("membersMain");
        app.waitForTexts(15000, "Second Neighbour");
        View sheet = sheetView(app);
        View row = find(sheet, "Second Neighbour");
        assertTrue(app.describe(), row != null);
        while (row.findViewById(com.cymevo.R.id.txt_approve) == null) row = (View) row.getParent();
        row.findViewById(com.cymevo.R.id.txt_approve).performClick();
        app.settle(1500);
        assertEquals(MemberRequestProfileActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Tenant"));  // the relation she asked for
        // Not residing, as she chose: the detail says so and its Residing switch is off.
        assertTrue(app.describe(), app.texts().contains("Tenant - Non Resident") && !((android.widget.Checkable) app.current().findViewById(com.cymevo.R.id.switchIsResiding)).isChecked());
        app.step("txtApprove");
        app.settle(1500);
        assertEquals("Member approved", ShadowToast.getTextOfLatestToast());

        app.start(ADMIN);
        t = summary(app);
        assertEquals(app.describe(), before, pendingCount(t));
    }

    /** The members tile's count, e.g. " 01". */
    private static int pendingCount(List<String> texts) {
        return Integer.parseInt(texts.get(texts.indexOf("Member requests") + 1).trim());
    }

    /** Waits until the summary has been drawn (the syncing card goes), then returns the screen's texts. */
    private static List<String> summary(AppDriver app) throws Exception {
        for (int i = 0; i < 100 && app.texts().contains("Syncing..."); i++) app.settle(100);
        return app.texts();
    }

    private static View sheetView(AppDriver app) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments())
            if (f instanceof com.cymevo.revamp.dashboard.adminSummary.fragment.MemberRequestsBottomSheetDialog) return f.getView();
        throw new AssertionError("no member requests sheet on " + app.describe());
    }

    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** Posts a form to the server replacement as a member build does; returns the session cookie it sets, if any. */
    private static String post(String path, String session, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-ACCLIENT", "member_1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) c.setRequestProperty("Cookie", session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("\"m_app_status_code\":200"));
        String cookie = c.getHeaderField("Set-Cookie");
        return cookie == null ? null : cookie.split(";")[0];
    }
}
