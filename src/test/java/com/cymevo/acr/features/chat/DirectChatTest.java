package com.cymevo.acr.features.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.loginrevamp.StartTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * J09, the older chat of the acr screens: a member asks a neighbour to connect from the neighbour's profile; once the
 * neighbour has accepted (as Second Neighbour, in a session and on a chat socket of her own), the chat opens from the
 * profile's "Chat now", the message typed there reaches the neighbour over the socket, and her answer shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectChatTest {
    @Test
    public void messagesReachTheOtherMember() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(TabScreenActivity.class.getName());
        app.step("@Second Neighbour");
        app.step("@Connect");

        String session = post("auth/m_login/", null, "email=neighbour@example.com&password=Neighbour@123");
        post("acr/accept_chat_request/", session, "user_id=1");
        IO.Options own = new IO.Options();
        own.forceNew = true;   // a connection of her own, not the app's
        Socket neighbour = IO.socket("http://127.0.0.1:18080/", own);
        List<String> received = new CopyOnWriteArrayList<>();
        neighbour.on("new_message", a -> received.add(((JSONObject) a[0]).optString("message")));
        neighbour.on(Socket.EVENT_CONNECT, a -> neighbour.emit("join_chat", json("room_id", "1_1_2", "user_id", "2")));
        neighbour.connect();

        app.start(TabScreenActivity.class.getName());
        app.step("@Second Neighbour");
        app.step("@Chat now");
        app.settle(2000);
        assertTrue(app.describe(), app.current() instanceof ChatActivity);
        StartTest.type(app, "Type here...", "Shall we meet at the clubhouse at 6?");
        app.step("pic:Send");
        for (int i = 0; i < 60 && !received.contains("Shall we meet at the clubhouse at 6?"); i++) app.settle(250);
        assertTrue(received.toString(), received.contains("Shall we meet at the clubhouse at 6?"));

        neighbour.emit("new_message", json("room_id", "1_1_2", "message", "Yes, see you there", "from_user_id", "2", "to_user_id", "1", "uuid", "neighbour-1"));
        app.waitForTexts(15000, "Yes, see you there");
        assertTrue(app.describe(), app.texts().contains("Yes, see you there"));
        app.step("hold:Yes, see you there");   // a reply to her answer, in the chat opened from the profile
        app.step("context_menu_reply_message");
        assertTrue(app.describe(), app.current() instanceof ChatActivity && app.current().findViewById(com.cymevo.R.id.ll_reply_to_view).isShown());
        neighbour.close();
    }

    /** J09, the General group's meetup: a member's own message, held and pinned, shows once, in the bar over the list, and the chat goes on. */
    @Test
    public void pinnedMessageShowsInTheBar() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start(TabScreenActivity.class.getName());
        for (String step : "@Chat,iv_search,@General,chat_edit_text=Shall we meet at six,sendBtn".split(",")) app.step(step);
        app.waitForTexts(15000, "Shall we meet at six");
        app.step("hold:Shall we meet at six");
        app.step("@Pin");
        app.waitForTexts(15000, "Test Shall we meet at six", "Unpin");
        app.step("chat_edit_text=Six it is");
        app.step("sendBtn");
        app.waitForTexts(15000, "Six it is");
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.containsAll(List.of("Shall we meet at six", "Six it is", "Unpin")));
        assertEquals(app.describe(), 1, java.util.Collections.frequency(texts, "Test Shall we meet at six"));
        for (String step : "back,@General".split(",")) app.step(step);   // the pin is kept: the bar shows it on reopening, and after Unpin no more
        app.waitForTexts(15000, "Test Shall we meet at six", "Unpin");
        for (String step : "@Unpin,@Yes,back,@General,wait:2000".split(",")) app.step(step);
        assertTrue(app.describe(), !app.texts().contains("Test Shall we meet at six") && app.texts().contains("Six it is"));
    }

    /** J09, the meetup's Edit group (by its creator): a new name, then a new description, shown on the meetup reopened and on its card. */
    @Test
    public void editGroupKeepsNameAndDescription() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start(TabScreenActivity.class.getName());
        try {
            for (String step : "@Chat,iv_search,@General,iv_menu,menu:edit_group".split(",")) app.step(step);
            StartTest.type(app, "Group name", "Evening walkers");
            for (String step : "@Done,back,back,iv_search,@Evening walkers,iv_menu,menu:edit_group".split(",")) app.step(step);
            StartTest.type(app, "Description", "Walks at six from the gate");
            for (String step : "@Done,back,back,iv_search".split(",")) app.step(step);
            app.waitForTexts(15000, "Evening walkers", "Walks at six from the gate");
            app.step("@Evening walkers");
            app.waitForTexts(15000, "Evening walkers", "members");
        } finally {
            AppDriver.restartServer(null);   // the seed's General group for the other tests
        }
    }

    /** J09, reporting a meetup member with Other: a reason typed and then deleted leaves Report disabled. */
    @Test
    public void reportWithOtherNeedsItsText() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.acr.features.photopreview.ReportUserActivity", "argUserID=2", "first_name=Second");
        for (String step : "linear_layout_report_issue_other,edittext_report_issue_other=Spam".split(",")) app.step(step);
        assertTrue(app.describe(), app.current().findViewById(com.cymevo.R.id.report_btn).isEnabled());
        app.step("edittext_report_issue_other=");
        assertTrue(app.describe(), !app.current().findViewById(com.cymevo.R.id.report_btn).isEnabled());
    }

    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** Posts a form to the server replacement as the app does, outside the app's cookie store; returns the session cookie it sets. */
    public static String post(String path, String session, String form) throws Exception {
        CookieHandler appCookies = CookieHandler.getDefault();
        CookieHandler.setDefault(null);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-ACCLIENT", "member_1");
        if (session != null) c.setRequestProperty("Cookie", session);
        try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), cookie = c.getHeaderField("Set-Cookie");
        CookieHandler.setDefault(appCookies);
        assertTrue(body, body.contains("200") || body.contains("\"success\":true"));
        return cookie == null ? null : cookie.split(";")[0];
    }
}
