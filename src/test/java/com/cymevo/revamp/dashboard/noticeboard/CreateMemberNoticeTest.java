package com.cymevo.revamp.dashboard.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.feedDetails.NoticeDetailsActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J06: the notice board: members post notices for approval, administrators post them at once, and everyone reads them in the feed. */
@RunWith(RobolectricTestRunner.class)
public class CreateMemberNoticeTest {
    /** J06: a plain member writes a notice from the community tab; it is sent to the administrators for approval; declined, it is not in her feed. */
    @Test
    public void memberNoticeGoesForApproval() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_payments");
        app.step("create_notice_layout");
        assertEquals(app.describe(), CreateMemberNotice.class, app.current().getClass());
        android.app.Activity form = app.current();
        app.step("notice_subject=Water off on Sunday");
        app.step("notice_desc_edittxt=The tank is cleaned from 9 to 12");
        app.step("action_text");
        clickInDialog(app, "share_button");
        app.settle(2000);
        assertEquals(app.describe(), "Notice successfully sent for approval", toastText());
        assertTrue(app.describe(), form.isFinishing());

        // The administrator declines it (in a session of its own, kept out of the app's cookie store): it stays out of the member's feed.
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        String admin = post("auth/m_login/", null, "email=resident@example.com&password=Resident@123");
        JsonObject pending = JsonParser.parseString(JsonParser.parseString(post("community_v2/m_get_my_pending_feeds", admin, "offset=0"))
                .getAsJsonObject().getAsJsonObject("m_app_response").get("m_response_data").getAsString()).getAsJsonObject();
        String notice = JsonParser.parseString(pending.getAsJsonArray("feeds").get(0).getAsJsonObject().get("data").getAsString()).getAsJsonObject().get("id").getAsString();
        post("noticeboard/m_reject_notice/", admin, "notice_id=" + notice);
        java.net.CookieHandler.setDefault(appCookies);
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Write a post") && !app.texts().contains("Water off on Sunday"));
    }

    /** J06: an administrator's notice goes on the board at once; it shows in the feed with its expiry, opens in full, and is in the administrator's list, where a member's notice is approved. */
    @Test
    public void adminNoticeIsReadOnTheBoard() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.step("navigation_payments");
        app.step("create_notice_layout");
        app.settle(1000);
        app.step("notice_subject=Lift maintenance on Monday");
        app.step("notice_desc_edittxt=Lift B is stopped from 10 to 1");
        app.step("action_text");
        clickInDialog(app, "share_button");
        app.settle(2000);
        assertEquals(app.describe(), "Notice posted successfully", String.valueOf(toastText()).trim());

        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.waitForTexts(15000, "Lift maintenance on Monday");
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("Expiring On - ")));
        assertTrue(app.describe(), clickText(app.current().getWindow().getDecorView(), "Lift maintenance on Monday"));
        app.settle(2000);
        assertEquals(app.describe(), NoticeDetailsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Lift B is stopped from 10 to 1"));

        // A member's notice (sent in her own session) is approved from the administrator's list, by the words on screen.
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        post("noticeboard/m_member_post_notice/", post("auth/m_login/", null, "email=neighbour@example.com&password=Neighbour@123"),
                "subject=Parking+lines+repainted&body=Use+the+visitor+bay+on+Friday&expires_in=1&notice_access_level=all&guid=g1");
        java.net.CookieHandler.setDefault(appCookies);
        app.start("com.cymevo.revamp.dashboard.noticeboard.admin.AdminNoticeListActivity");
        app.waitForTexts(15000, "Parking lines repainted");
        assertTrue(app.describe(), app.texts().contains("Parking lines repainted"));
        app.step("@Approve");
        app.settle(1000);
        app.step("@Special notice");
        app.step("@Submit");
        app.settle(2000);
        assertEquals(app.describe(), "Notice has been approved successfully", toastText());
        app.step("@Approved");
        app.waitForTexts(15000, "Lift maintenance on Monday", "Parking lines repainted");
        assertTrue(app.describe(), app.texts().contains("Lift maintenance on Monday") && app.texts().contains("Parking lines repainted"));
    }

    /** J06, the older home's Notice Board: a member's notice (sent for the whole community, as the current screens send it) waits under Approval, where the administrator approves it with who may see it. */
    @Test
    public void olderBoardApprovesMembersNotice() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        post("noticeboard/m_member_post_notice/", post("auth/m_login/", null, "email=neighbour@example.com&password=Neighbour@123"),
                "subject=Parking+lines+repainted&body=Use+the+visitor+bay&expires_in=1&notice_access_level=community&guid=g2");
        java.net.CookieHandler.setDefault(appCookies);
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        app.step("@Notice Board");
        app.step("@Approval");
        app.settle(1500);
        assertTrue(app.describe(), tapRow(app.current().getWindow().getDecorView(), "Parking lines repainted"));
        app.waitForTexts(15000, "Use the visitor bay", "All members");
        app.step("@Approve");
        app.settle(2000);
        assertEquals(app.describe(), "Successfully Approved", ShadowToast.getTextOfLatestToast());
    }

    /** J06, the older board's search: a word finds the notices that say it; a word in none shows no rows. */
    @Test
    public void olderBoardSearchFindsNotices() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        java.net.CookieHandler appCookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        String admin = post("auth/m_login/", null, "email=resident@example.com&password=Resident@123");
        post("noticeboard/m_admin_post_notice/", admin, "subject=Tank+cleaning&body=No+water+from+9+to+12&expires_in=1&notice_access_level=all&guid=g3");
        post("noticeboard/m_admin_post_notice/", admin, "subject=Lift+maintenance&body=Lift+B+stops+at+10&expires_in=1&notice_access_level=all&guid=g4");
        java.net.CookieHandler.setDefault(appCookies);
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Notice Board,notice_board_search,search_text=water".split(",")) app.step(step);
        app.waitFor("search_text", 5000).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        app.waitForTexts(15000, "Tank cleaning", "1 results");
        assertTrue(app.describe(), app.texts().containsAll(java.util.List.of("Tank cleaning", "1 results")) && !app.texts().contains("Lift maintenance"));
        app.step("search_text=picnic");
        app.waitFor("search_text", 5000).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        app.waitForTexts(15000, "0 results");
        assertTrue(app.describe(), app.texts().contains("0 results") && !app.texts().contains("Tank cleaning"));
    }

    /** J06, the older member notice form: a file of 12 MB picked through Use file is refused by the 10 MB limit. */
    @Test
    public void olderNoticeFormRefusesFileOverTenMegabytes() throws Exception {
        java.nio.file.Path big = java.nio.file.Files.createTempFile("minutes", ".pdf");
        java.nio.file.Files.write(big, new byte[12 * 1024 * 1024]);
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start("com.cymevo.noticeboard.MemberPostNotice");
        for (String s : new String[]{"add_attachments_btn", "@Use file", "pick:" + big}) app.step(s);
        app.settle(2000);
        assertEquals(app.describe(), "Can attach maximum of 10 MB attachments.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list row whose shown text starts so, as the list's item click. */
    private static boolean tapRow(View v, String start) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start))
            for (View c = v; c.getParent() instanceof View; c = (View) c.getParent())
                if (c.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                    return list.performItemClick(c, list.getPositionForView(c), 0);
                }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapRow(((ViewGroup) v).getChildAt(i), start)) return true;
        return false;
    }

    /** Clicks the nearest clickable view around the shown text. */
    private static boolean clickText(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
                if (c.hasOnClickListeners()) return c.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The screen's own toasts carry their text in a view (HelperClass.showCustomToast). */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(com.cymevo.R.id.text)).getText().toString();
    }

    /** The notice settings open in a bottom sheet, which the driver's steps don't reach. */
    private static void clickInDialog(AppDriver app, String idName) throws Exception {
        app.settle(500);
        Dialog d = ShadowDialog.getLatestDialog();
        int id = app.current().getResources().getIdentifier(idName, "id", "com.cymevo");
        assertTrue("no " + idName + " in the sheet", d != null && d.isShowing() && d.findViewById(id) != null);
        d.findViewById(id).performClick();
        app.settle(300);
    }

    /** Posts a form to the server replacement as a member build does, in the given session; returns the session that a login sets, else the reply. */
    private static String post(String path, String session, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-ACCLIENT", "member_1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (session != null) c.setRequestProperty("Cookie", session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), cookie = c.getHeaderField("Set-Cookie");
        assertTrue(body, body.matches("(?s).*\"m_app_status_code\":20[02].*"));
        return cookie == null ? body : cookie.split(";")[0];
    }
}
