/*
 * Starts the server on a free port before each test and stops it after each test. It talks to the
 * server through HttpURLConnection with form-encoded POSTs. send adds Basic client credentials and
 * the session kept in cookie, and refreshes that session from any Set-Cookie. post also requires
 * system status 200 and unwraps m_app_response, and data parses the JSON text nested in
 * m_response_data. login clears the session first, so the calls that follow act as the user who
 * just logged in.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The app server stand-in answers login and the complaint calls the way the client parses them. */
public class AppServerTest {
    private AppServer server;
    /**
     * Holds only the name=value part of the last Set-Cookie header; null means there is no session
     * and no Cookie header is sent.
     */
    private String cookie;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; server.port() supplies it to every URL.
        server = AppServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** POSTs a form as the Retrofit client does (Basic client credentials, session cookie) and returns the envelope. */
    private JsonObject post(String path, String... kv) throws IOException {
        JsonObject env = send(path, kv);
        assertEquals(200, env.get("m_system_status_code").getAsInt());
        return env.getAsJsonObject("m_app_response");
    }

    private JsonObject send(String path, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        // Reads arguments as key, value pairs and URL-encodes only the values; for example
        // ("content", "Lost keys") gives "content=Lost+keys". An odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2)
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("API_USERNAME:API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream o = c.getOutputStream()) { o.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        // Any HTTP status other than 200 fails here. That is why the 401 check opens its own
        // connection instead of using send.
        assertEquals(200, c.getResponseCode());
        String set = c.getHeaderField("Set-Cookie");
        // Keeps the text before the first ";" and drops attributes such as Path. A response
        // without Set-Cookie leaves the earlier session in place.
        if (set != null) cookie = set.split(";")[0];
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** m_response_data is a JSON string holding JSON text (ApiResponse keeps it as a String). */
    private static JsonObject data(JsonObject app) {
        // Parses twice: the envelope field is a JSON string, and its content is then parsed as an
        // object.
        return JsonParser.parseString(app.get("m_response_data").getAsString()).getAsJsonObject();
    }

    private JsonObject login(String password) throws IOException {
        return login("resident@example.com", password);
    }

    private JsonObject login(String email, String password) throws IOException {
        // Clearing the cookie keeps the previous user's session from being sent with the login.
        // After a refused login nothing sets it again, so it stays null.
        cookie = null;
        return post("auth/m_login/", "email", email, "password", password, "captcha", "", "comm_id", "");
    }

    @Test
    public void loginHandsOutPermissionsAndCommunityData() throws IOException {
        JsonObject app = login("Resident@123");
        assertEquals(200, app.get("m_app_status_code").getAsInt());
        JsonObject d = data(app);
        assertEquals("1", d.get("comm_id").getAsString());
        assertEquals("1", d.get("user_id").getAsString());
        String complaints = ResourceBundle.getBundle("com.cymevo.url").getString("m_member_complaints_check_url");
        // The expected URL is read from the app's com.cymevo.url bundle, so this check follows
        // whatever value that bundle holds.
        assertTrue(d.getAsJsonArray("uris").contains(new JsonPrimitive(complaints)));
        assertNotNull(cookie);

        JsonObject stat = data(post("community_v2/m_get_dashboard_static_data/"));
        assertEquals("Green Meadows", stat.getAsJsonArray("my_comm").get(0).getAsJsonObject().get("comm_name").getAsString());
        // currency_details.android is itself JSON text; the test fails if that text does not parse
        // as an object.
        JsonParser.parseString(stat.getAsJsonObject("currency_details").get("android").getAsString()).getAsJsonObject();
        JsonObject sync = data(post("community_v2/m_sync_static_data/"));
        for (String k : new String[]{"u_name", "u_email", "u_mobile_phone", "comm_address", "blocks", "units", "user_units", "profile_image",
                "allow_mem_access_complaintbox", "is_pg_enabled", "send_bird_access_token", "enable_real_time_penalty"})
            assertTrue(k, sync.has(k));
        assertEquals("A", sync.getAsJsonArray("user_units").get(0).getAsJsonObject().get("block_name").getAsString());
    }

    @Test
    public void wrongPasswordIsRefused() throws IOException {
        JsonObject app = login("not-the-password");
        // 203 is the app-level refusal. The HTTP status was still 200, which send has already
        // checked.
        assertEquals(203, app.get("m_app_status_code").getAsInt());
        assertNull(cookie);
        // Without a session the Retrofit client gets HTTP 401, on which its TokenAuthenticator logs in again.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/community_v2/m_sync_static_data/").openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("API_USERNAME:API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        assertEquals(401, c.getResponseCode());
    }

    @Test
    public void raisedComplaintIsListed() throws IOException {
        login("Resident@123");
        JsonObject raised = post("complaintbox/m_raise_complaint/", "complaint_nature", "Complaint", "complaint_type", "0", "category", "111",
                "is_urgent", "true", "guid", "g-1", "asset_id", "", "complaint", "Kitchen tap leaks", "ru_id", "101");
        assertEquals(200, raised.get("m_app_status_code").getAsInt());
        // Here m_response_data is plain text rather than JSON, so it is read directly instead of
        // going through data.
        String id = raised.get("m_response_data").getAsString();  // the complaint's number, which is its id

        // The status and category filters travel as JSON array text inside form fields; "[]" means
        // no category filter.
        JsonObject list = data(post("complaintbox/m_get_all_complaints_list_v2", "include_common", "No", "offset", "0",
                "status", "[\"Open\",\"In progress\"]", "category_id", "[]"));
        JsonArray rows = list.getAsJsonArray("complaints");
        assertEquals(1, rows.size());
        JsonObject c = rows.get(0).getAsJsonObject();
        assertEquals(id, c.get("complaint_id").getAsString());
        assertEquals("Kitchen tap leaks", c.get("description").getAsString());
        // The category "111" and ru_id "101" sent when raising come back resolved to their names,
        // "Plumbing" and "A-101".
        assertEquals("Plumbing", c.get("category_name").getAsString());
        assertEquals("Open", c.get("status").getAsString());
        assertEquals("A-101", c.get("unit_name").getAsString());

        // The same listing filtered to Closed returns no rows, which confirms the new complaint is
        // not closed.
        JsonElement closedOnly = data(post("complaintbox/m_get_all_complaints_list_v2", "include_common", "No", "offset", "0",
                "status", "[\"Closed\"]", "category_id", "[]")).get("complaints");
        assertEquals(0, closedOnly.getAsJsonArray().size());
    }

    /** The feed calls answer in plain JSON: a neighbour's like and comment reach the author's feed and notifications. */
    @Test
    public void feedPostIsLikedCommentedAndNotified() throws IOException {
        login("Resident@123");
        assertTrue(cookie.startsWith("acsession="));
        // Goes through send rather than post, so post_id is read from the top level of the reply.
        long id = send("acr/create_post/", "content", "Lost keys near gate A").get("post_id").getAsLong();
        // Logging in again replaces the cookie, so the like and the comment are made as the
        // neighbour.
        login("neighbour@example.com", "Neighbour@123");
        assertTrue(send("acr/like_post/", "post_id", String.valueOf(id)).get("liked_by_user").getAsBoolean());
        send("acr/add_comment/", "post_id", String.valueOf(id), "comment_text", "Found them");
        login("Resident@123");
        JsonObject feed = send("acr/fetch_feed/", "refresh", "true", "page_number", "1");
        // The first feed entry is expected to be the post just created.
        JsonObject post = feed.getAsJsonArray("feed").get(0).getAsJsonObject().getAsJsonObject("post");
        assertEquals(id, post.get("id").getAsLong());
        assertEquals(1, post.get("num_likes").getAsInt());
        assertEquals(1, post.get("num_comments").getAsInt());
        JsonObject notes = send("acr/get_notifications/", "refresh", "true", "page_number", "1");
        // Two unread notifications: one for the like and one for the comment.
        assertEquals(2, notes.get("unread_notifs").getAsInt());
        assertEquals("Second", notes.getAsJsonArray("notifications").get(0).getAsJsonObject().getAsJsonObject("from_user").get("first_name").getAsString());
    }
}
