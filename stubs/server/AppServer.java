/*
 * Stands in for the app's own back-end server (the host behind the base_url string resource and
 * the paths of the com.cymevo.url bundle), which cannot be reached here. Written from the client
 * code (ServerConnection, revamp.ApiServices.APIServices/APIInterface, ACLogin and the screens
 * that parse the replies): a small HTTP server on loopback that keeps communities, users, units
 * and what the app sends in memory, seeded from stubs/server/seed.json, and answers each call
 * from that state in the envelope the client parses:
 * {m_system_status_code, m_system_status_message, m_app_response{m_app_status_code,
 * m_app_status_msg, m_response_data}}; the community-feed calls (acr/<call>/, tenor/trending/, read by
 * network.ApiClient, core.data.api.FeedApi, core.chat.ChatLikeService) in plain JSON {success, page, data, ...}.
 * The older chat's and the meetups' socket: socket.io at /socket.io/ on the same port (io.socket:socket.io-server, see "the chat
 * socket" below), whose events are kept and handed on as the acr chat calls read them.
 *
 * Start (from the project root): java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
 * stubs/server/AppServer.java [port]  (default 18080, or -Dappserver.port; -Dappserver.seed=<file>).
 * Tests: AppServer s = AppServer.start(0); ... s.port() ... s.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sendbird.android.SendBirdPlatform;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Calls whose client model reads m_response_data as an object, not as a JSON string. */
    private static final List<String> OBJECT_DATA = List.of("m_get_token", "m_get_facility_charge_data", "m_member_make_booking",
            "m_get_due_amount_details", "m_complete_payment_submit", "m_complete_user_rental_payment_submit", "m_complete_recharge_submit",
            "m_utility_recharge_details", "m_utility_consumption_details", "m_metadata", "m_get_prepaid_meter_charge_type");
    /** Calls that need no session (the login screens, sign-up, public look-ups). */
    private static final Pattern PUBLIC = Pattern.compile("^(auth|ext_auth|common_public|locality|files)$");
    /** Calls that a signed-in user without an approved community may make (search, join, profile). */
    private static final Pattern NO_COMMUNITY = Pattern.compile("m_(join|join_community|join_community_data|get_join_community_data|new_search_complex|search_community|get_relationships|get_my_profile|logout|get_move_in_form_data|submit_move_in_data"
            + "|get_pending_join_community_list|pending_join_complex_list|remind_admin|new_get_register_complex_relationships|get_token|add_gcm_user|compose_message_to_admin_and_owners)");
    /** Bundle keys that only an administrator is given (ACAuthorization.isAcUserAdmin and the admin screens). */
    private static final Pattern ADMIN_KEY = Pattern.compile(".*(admin|approve|reject|pending_for_approval|get_member_income|sms_send|broadcast"
            + "|upload_meter_readings|serviced_by_complaint|move_in_move_out|view_facility_bookings|get_asset_groups_with_form|get_pending_approval).*");
    /** Entity families, picked from the words of a call's name (first match wins), else from its module. */
    private static final String[][] FAMILIES = {
            {"complain|comp_|_comp|rca_template|note_template", "complaint"}, {"notice", "notice"}, {"poll|vote", "poll"},
            {"survey", "survey"}, {"material_pass|gate_pass|asset", "gatepass"}, {"visitor|intimat|org", "visitor"},
            {"vehicle", "vehicle"}, {"classified", "classified"}, {"bus", "schoolbus"}, {"booking|facilit", "booking"},
            {"album|photo|gallery|image", "album"}, {"doc", "document"}, {"lease|tenant", "lease"},
            {"vaccin", "vaccination"}, {"quarantine", "quarantine"}, {"move_in|move_out", "movein"},
            {"staff|attendance", "staff"}, {"action_item|meeting", "actionitem"}, {"bank", "bankaccount"},
            {"rent", "rent"}, {"meter|reading|utility|recharge", "meter"},
            {"payment|stmt|invoice|receipt|due|income|tdr|hash", "payment"}, {"form", "form"},
            {"message|sms|broadcast", "message"}, {"feed(?!back)|forum|topic|repl|post|like|comment", "post"},
            {"group|moderator|chat", "chatgroup"}, {"bazaar|order|offer", "order"}, {"feedback", "feedback"},
            {"gcm|push|notification", "device"}};

    private final HttpServer http;
    private final ExecutorService pool;
    /** Amazon S3's stand-in, on the port after the server's (any free port for a server on any port; see putObject). */
    private final java.net.ServerSocket s3;
    private final Map<String, String> clients = new HashMap<>();
    private final Map<String, JsonObject> communities = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray countries;
    /** family -> records (each carries id, comm_id, created_by). */
    private final Map<String, List<JsonObject>> store = new ConcurrentHashMap<>();
    /** session id -> {user_id, comm_id} */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> authTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** path of each url-bundle key (com/cymevo/url.properties). */
    private final Map<String, String> urls = new LinkedHashMap<>();
    private final Map<String, Function<Req, Reply>> handlers = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(5000);
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ start / stop

    private AppServer(int port, JsonObject seed, Properties urlBundle) throws IOException {
        seed.getAsJsonObject("clients").entrySet().forEach(e -> clients.put(e.getKey(), e.getValue().getAsString()));
        for (JsonElement c : seed.getAsJsonArray("communities")) communities.put(s(c, "comm_id"), c.getAsJsonObject());
        // Payments already recorded (cheques, transfers): confirmed payments of the community, as a gateway's would be.
        for (JsonObject c : communities.values())
            if (c.has("payments")) for (JsonElement p : c.getAsJsonArray("payments")) {
                JsonObject o = p.getAsJsonObject().deepCopy();
                o.addProperty("id", s(p, "pay_id"));
                o.addProperty("comm_id", s(c, "comm_id"));
                o.addProperty("status", "Success");
                o.addProperty("idCharge", String.join(",", GSON.fromJson(o.get("charges"), String[].class)));
                o.addProperty("ru_id_list", s(p, "ru_id"));
                family("payment").add(o);
            }
        // The community screens' offers, posts and meetups (acr_offers, acr_posts, acr_meetups) start as records of their families.
        for (JsonElement c : seed.getAsJsonArray("communities"))
            for (String f : new String[]{"acr_offer", "acr_post", "acr_meetup"})
                if (c.getAsJsonObject().has(f + "s")) for (JsonElement o : c.getAsJsonObject().getAsJsonArray(f + "s")) {
                    JsonObject x = o.getAsJsonObject().deepCopy();
                    x.addProperty("comm_id", s(c, "comm_id"));
                    family(f).add(x);
                }
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(s(u, "user_id"), u.getAsJsonObject());
        // records the gate and the staff keep (a school bus with its movements, a service staff with her swipes), by family
        for (JsonObject c : communities.values())
            if (c.has("records")) c.getAsJsonObject("records").entrySet().forEach(f -> {
                for (JsonElement e : f.getValue().getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("comm_id", s(c, "comm_id"));
                    family(f.getKey()).add(o);
                }
            });
        countries = seed.getAsJsonArray("countries");
        for (String k : urlBundle.stringPropertyNames()) urls.put(k, urlBundle.getProperty(k));
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.createContext("/socket.io/", this::socketIo);
        chatSocket();
        http.start();
        s3 = new java.net.ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
        Thread objects = new Thread(() -> { while (!s3.isClosed()) putObject(); }, "s3");
        objects.setDaemon(true);
        objects.start();
    }

    /** Starts on loopback with the seed data file and the url bundle found as described in main. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port, loadSeed(), loadUrls());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        socketRelay.shutdownNow();
        engineIo.shutdown();
        try { s3.close(); } catch (IOException ignored) { }
    }

    /** Port: first argument, else -Dappserver.port, else 18080. Seed: -Dappserver.seed, else stubs/server/seed.json, else classpath server/seed.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("appserver.port", DEFAULT_PORT);
        AppServer s = start(port);
        System.out.println("App server on http://127.0.0.1:" + s.port() + "/ (" + s.users.size() + " user(s), " + s.urls.size() + " url keys)");
    }

    private static JsonObject loadSeed() throws IOException {
        String p = System.getProperty("appserver.seed");
        Path f = p != null ? Paths.get(p) : Paths.get("stubs", "server", "seed.json");
        if (Files.exists(f)) try (Reader r = Files.newBufferedReader(f)) { return JsonParser.parseReader(r).getAsJsonObject(); }
        InputStream in = AppServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IOException("seed data not found: " + f.toAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r).getAsJsonObject(); }
    }

    private static Properties loadUrls() throws IOException {
        Properties p = new Properties();
        String prop = System.getProperty("appserver.urls");
        Path f = prop != null ? Paths.get(prop) : Paths.get("src", "main", "resources", "com", "cymevo", "url.properties");
        InputStream in = Files.exists(f) ? Files.newInputStream(f) : AppServer.class.getResourceAsStream("/com/cymevo/url.properties");
        if (in == null) throw new IOException("url bundle com/cymevo/url.properties not found");
        try (InputStream i = in) { p.load(i); }
        return p;
    }

    // ------------------------------------------------------------------ request plumbing

    static final class Req {
        String module, action, sid, host;
        List<String> args = new ArrayList<>();
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        JsonObject user, comm;
        String setCookie;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String uid() { return s(user, "user_id"); }

        String cid() { return s(comm, "comm_id"); }
    }

    record Reply(int code, String msg, JsonElement data) {}

    static Reply ok(JsonElement data) { return new Reply(200, "Success", data); }

    static Reply ok(JsonElement data, String msg) { return new Reply(200, msg, data); }

    static Reply fail(int code, String msg) { return new Reply(code, msg, new JsonPrimitive("")); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            String[] segs = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
            int ai = 1;
            for (int i = 0; i < segs.length; i++) if (segs[i].startsWith("m_")) { ai = i; break; }
            r.module = segs[0];
            r.action = segs.length > ai ? segs[ai] : segs[0];
            for (int i = ai + 1; i < segs.length; i++) r.args.add(URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
            readParams(ex, r);
            r.host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if ("files".equals(r.module) && segs.length > 1) { sendFile(ex, segs[1]); return; }
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            if (host.matches("api-.+\\.sendbird\\.com(:\\d+)?")) { synchronized (this) { sendBirdApi(ex, r, host.replaceAll("^api-|\\.sendbird\\.com(:\\d+)?$", "")); } return; }
            if ("ec2".equals(r.module)) {
                // The image service (Ac_EC2_prod_url) answers in plain JSON, not in the envelope: it
                // reports on a stored upload named by key; an unknown key is reported as not found.
                // ServerConnection (which sends X-ACCLIENT; the rentals' image_processing_details url) reads the envelope.
                String key = r.get("key"), name = key.substring(key.lastIndexOf('/') + 1);
                byte[] f = files.get(name);
                JsonObject o = obj("status", f != null ? "true" : "false", "orig_name", name, "file_name", name, "file_size", f == null ? "0" : String.valueOf(f.length));
                // The picture's size, which the older album upload (SharePhotosUsingService) reads and sends on with the photo.
                java.awt.image.BufferedImage picture = null;
                try { picture = f == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f)); } catch (IOException notAPicture) { }
                o.addProperty("image_height", picture == null ? "0" : String.valueOf(picture.getHeight()));
                o.addProperty("image_width", picture == null ? "0" : String.valueOf(picture.getWidth()));
                if (ex.getRequestHeaders().getFirst("X-ACCLIENT") != null) send(ex, 200, "application/json", envelope(200, "OK", ok(o), false));
                else send(ex, 200, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!clientKnown(ex)) { send(ex, 401, "text/plain", "Client authorization required".getBytes(StandardCharsets.UTF_8)); return; }
            r.sid = sessionId(ex);
            String[] sess = r.sid == null ? null : sessions.get(r.sid);
            if (sess != null) { r.user = users.get(sess[0]); r.comm = communities.get(sess[1]); }
            if (r.user != null && r.module.matches("acr|tenor")) {
                String body;
                int status = 200;
                try { synchronized (this) { body = GSON.toJson(acr(r)); } } catch (RuntimeException e) { e.printStackTrace(); body = GSON.toJson(no("System error")); status = 500; }
                // ServerConnection (which sends X-ACCLIENT) reads every reply in the envelope, the same plain JSON as its m_response_data.
                if (ex.getRequestHeaders().getFirst("X-ACCLIENT") != null && status == 200) { send(ex, 200, "application/json", envelope(200, "OK", ok(JsonParser.parseString(body)), false)); return; }
                send(ex, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply rep;
            if (r.user != null && r.comm == null && !PUBLIC.matcher(r.module).matches() && !NO_COMMUNITY.matcher(r.action).matches()) {
                send(ex, 200, "application/json", envelope(200, "OK", fail(402, "Please join a community first"), false));
                return;
            }
            if (r.user == null && !PUBLIC.matcher(r.module).matches() && !r.action.equals("m_login")) {
                // Retrofit re-logs in on HTTP 401 (TokenAuthenticator); ServerConnection (which
                // sends X-ACCLIENT) on an envelope status 401 inside HTTP 200.
                byte[] body = envelope(401, "Session expired", fail(401, "Login required"), false);
                send(ex, ex.getRequestHeaders().getFirst("X-ACCLIENT") == null ? 401 : 200, "application/json", body);
                return;
            }
            if ((r.module + "/" + r.action + "/").equals(urls.get("m_doc_url")) && r.comm != null) {
                // DownloadService: the document's own bytes (m_doc_url + document id), not an envelope.
                byte[] doc;
                synchronized (this) { doc = documentBytes(r, r.args.isEmpty() ? "" : r.args.get(0)); }
                if (doc == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", doc);
                return;
            }
            try {
                synchronized (this) {
                    JsonObject lookups = (r.comm != null ? r.comm : communities.values().iterator().next()).getAsJsonObject("lookups");
                    if (!handlers.containsKey(r.action) && lookups != null && lookups.has(r.action)) rep = ok(lookups.get(r.action));
                    else rep = handlers.getOrDefault(r.action, this::generic).apply(r);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                byte[] body = envelope(500, "System error", fail(500, String.valueOf(e.getMessage())), false);
                send(ex, 200, "application/json", body);
                return;
            }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            send(ex, 200, "application/json", envelope(200, "OK", rep, OBJECT_DATA.contains(r.action)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /**
     * Amazon S3 (the app's AmazonS3Client, whose https requests to *.amazonaws.com the driver sends to this port plus
     * one): an object PUT keeps the body (its Content-Length) under its key's last segment, the name that ec2/ reports
     * on and files/ serves, and answers the ETag that the client checks against its own digest, the hex MD5 of the
     * body. A plain socket, as the client reads the header by the exact name "ETag", which HttpServer writes "Etag".
     */
    private void putObject() {
        try (java.net.Socket c = s3.accept(); java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(c.getInputStream()))) {
            String request = lineOf(in), key = request.split(" ")[1].replaceAll("\\?.*", "");
            int length = 0;
            for (String h = lineOf(in); !h.isEmpty(); h = lineOf(in))
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            byte[] body = new byte[length];
            in.readFully(body);
            files.put(URLDecoder.decode(key.substring(key.lastIndexOf('/') + 1), StandardCharsets.UTF_8), body);
            String etag = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(body));
            c.getOutputStream().write(("HTTP/1.1 200 OK\r\nETag: \"" + etag + "\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException | java.security.NoSuchAlgorithmException | RuntimeException e) {
            if (!s3.isClosed()) e.printStackTrace();
        }
    }

    /**
     * SendBird's Platform API of a community's chat application (https://api-<app id>.sendbird.com/v3/..., which the driver sends
     * here): POST v3/users makes the user in the chat stand-in's store and gives its access token (HomeScreenActivity keeps it with
     * m_add_send_bird_user). Plain JSON, with SendBird's error body.
     */
    private void sendBirdApi(HttpExchange ex, Req r, String appId) throws IOException {
        JsonObject reply;
        if (communities.values().stream().noneMatch(c -> s(c, "send_bird_application_id").equals(appId))) reply = obj("error", true, "code", 400401, "message", "Invalid value: \"Application ID\".");
        else if (!"POST".equals(ex.getRequestMethod()) || !(r.module + "/" + r.action).equals("v3/users")) reply = obj("error", true, "code", 400104, "message", "Not found.");
        else if (r.get("user_id").isEmpty()) reply = obj("error", true, "code", 400100, "message", "\"user_id\" must be given.");
        else {
            String token = SendBirdPlatform.createUser(r.get("user_id"), r.get("nickname"), r.get("profile_url"));
            reply = obj("user_id", r.get("user_id"), "nickname", r.get("nickname"), "profile_url", r.get("profile_url"), "access_token", "true".equals(r.get("issue_access_token")) ? token : "",
                    "is_online", false, "last_seen_at", 0, "has_ever_logged_in", false, "discovery_keys", new JsonArray(), "preferred_languages", new JsonArray(), "metadata", new JsonObject());
        }
        send(ex, reply.has("error") ? 400 : 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String lineOf(java.io.DataInputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    private static byte[] envelope(int sys, String sysMsg, Reply rep, boolean objectData) {
        JsonObject app = new JsonObject();
        app.addProperty("m_app_status_code", rep.code());
        app.addProperty("m_app_status_msg", rep.msg());
        JsonElement d = rep.data();
        if (objectData && d.isJsonPrimitive()) d = obj("message", rep.msg(), "status_message", rep.msg());
        if (objectData || d.isJsonPrimitive()) app.add("m_response_data", d);
        else app.addProperty("m_response_data", GSON.toJson(d));
        JsonObject env = new JsonObject();
        env.addProperty("m_system_status_code", sys);
        env.addProperty("m_system_status_message", sysMsg);
        env.add("m_app_response", app);
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + ("application/json".equals(type) ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** A document of the session's community: a seeded one (content_base64), one uploaded through the docs calls (its first file), or a notice's attachment (its uploaded file). */
    private byte[] documentBytes(Req r, String id) {
        for (JsonElement d : r.comm.getAsJsonArray("documents"))
            if (s(d, "document_id").equals(id) && d.getAsJsonObject().has("content_base64")) return Base64.getDecoder().decode(s(d, "content_base64"));
        for (JsonObject n : visible(r, "notice")) if (n.get("notice_attachments") instanceof JsonArray)
            for (JsonElement a : n.getAsJsonArray("notice_attachments")) if (s(a, "enc_attachment_id").equals(id)) return files.get(id);
        JsonObject d = byId(r, "document", id);
        if (d == null || !d.has("documents")) return null;
        String link = s(d.getAsJsonArray("documents").get(0), "document_link");
        return files.get(link.substring(link.lastIndexOf('/') + 1));
    }

    private void sendFile(HttpExchange ex, String id) throws IOException {
        byte[] b = files.get(id);
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", b);
    }

    /** Basic client credentials must be a known pair when sent; without them the X-ACCLIENT header must name a member build. */
    private boolean clientKnown(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String pair;
            try { pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8); }
            catch (IllegalArgumentException e) { return false; }
            int c = pair.indexOf(':');
            return c > 0 && pair.substring(c + 1).equals(clients.get(pair.substring(0, c)));
        }
        String client = ex.getRequestHeaders().getFirst("X-ACCLIENT");
        return client != null && client.matches("member_\\d+");
    }

    private static String sessionId(HttpExchange ex) {
        List<String> all = new ArrayList<>();
        for (String h : new String[]{"Cookie", "Session-Id"}) {
            List<String> v = ex.getRequestHeaders().get(h);
            if (v != null) all.addAll(v);
        }
        for (String h : all) for (String part : h.split(";")) {
            String t = part.trim();
            if (t.startsWith("acsession=")) return t.substring(10);
            if (!t.isEmpty() && !t.contains("=")) return t;
        }
        return null;
    }

    private void readParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) parseMultipart(new String(body, StandardCharsets.ISO_8859_1), b.group(1), r);
        else if (type.contains("json")) {
            JsonElement j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (j.isJsonObject()) j.getAsJsonObject().entrySet().forEach(e -> r.p.put(e.getKey(), str(e.getValue())));
        } else parseForm(new String(body, StandardCharsets.UTF_8), r.p);
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8);
            into.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    /** Lenient: ServerConnection closes the boundary after every part and opens it again. */
    private void parseMultipart(String body, String boundary, Req r) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fn.find()) { r.uploads.put(n.group(1) + "|" + fn.group(1), raw); }
            else r.p.put(n.group(1), new String(raw, StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ helpers

    static String s(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : str(v);
    }

    static String str(JsonElement v) { return v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String now() { return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(new Date()); }

    /** Complaint times as the complaint screens parse them (ACHelper.parsegetRelativeTime). */
    static String compTime() { return new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()); }

    static String today() { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()); }

    private String nextId() { return String.valueOf(seq.incrementAndGet()); }

    private List<JsonObject> family(String f) { return store.computeIfAbsent(f, k -> Collections.synchronizedList(new ArrayList<>())); }

    private JsonObject userById(String id) { return users.get(id); }

    private JsonObject findUser(String login) {
        String l = login.trim().toLowerCase(Locale.ROOT), digits = l.replaceAll("\\D", "");
        for (JsonObject u : users.values()) {
            if (s(u, "email").equalsIgnoreCase(l)) return u;
            String ph = s(u, "phone");
            if (!ph.isEmpty() && digits.length() >= ph.length() && digits.endsWith(ph) && !l.contains("@")) return u;
        }
        return null;
    }

    private JsonObject unit(JsonObject comm, String ruId) {
        for (JsonElement u : comm.getAsJsonArray("units")) if (s(u, "ru_id").equals(ruId)) return u.getAsJsonObject();
        return null;
    }

    private String blockName(JsonObject comm, String bId) {
        for (JsonElement b : comm.getAsJsonArray("blocks")) if (s(b, "b_id").equals(bId)) return s(b, "b_name");
        return "";
    }

    /** The user's units in the session's community, as {ru_id, ru_num, block_name, b_id}. */
    private JsonArray userUnits(Req r) {
        JsonArray a = new JsonArray();
        if (r.comm == null) return a;
        for (JsonElement id : r.user.getAsJsonArray("units")) {
            JsonObject u = unit(r.comm, id.getAsString());
            if (u != null) a.add(obj("ru_id", s(u, "ru_id"), "ru_num", s(u, "ru_num"), "b_id", s(u, "b_id"), "block_name", blockName(r.comm, s(u, "b_id"))));
        }
        return a;
    }

    private String unitName(Req r, String ruId) {
        JsonObject u = unit(r.comm, ruId);
        return u == null ? "" : blockName(r.comm, s(u, "b_id")) + "-" + s(u, "ru_num");
    }

    private JsonObject flags(Req r) { return r.comm.getAsJsonObject("flags"); }

    private boolean isAdmin(JsonObject u) { return u.has("admin") && u.get("admin").getAsBoolean(); }

    /** Permission paths: every path of the url bundle for an administrator, all but the admin ones for a member. */
    private JsonArray uris(JsonObject u) {
        JsonArray a = new JsonArray();
        urls.forEach((k, path) -> { if (isAdmin(u) || !ADMIN_KEY.matcher(k).matches()) a.add(path); });
        return a;
    }

    private JsonArray communityList(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement c : u.getAsJsonArray("comm_ids")) {
            JsonObject comm = communities.get(c.getAsString());
            if (comm != null) a.add(obj("comm_name", s(comm, "comm_name"), "comm_id", s(comm, "comm_id")));
        }
        return a;
    }

    // ------------------------------------------------------------------ handlers

    private void register() {
        handlers.put("m_login", this::login);
        handlers.put("m_logout", r -> { if (r.sid != null) sessions.remove(r.sid); r.setCookie = "acsession=; Path=/; Max-Age=0"; return ok(obj()); });
        handlers.put("m_get_auth_token", r -> {
            String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            long validFor = r.get("valid_for").isEmpty() ? 3600 : Long.parseLong(r.get("valid_for"));
            authTokens.put(t, System.currentTimeMillis() + validFor * 1000);
            return ok(obj("auth_token", t, "valid_for", validFor));
        });
        handlers.put("m_get_user_status", this::userStatus);
        handlers.put("m_validate_user_registration_data", r -> register(r, false));
        handlers.put("m_register", r -> register(r, true));
        handlers.put("m_resend_account_activation_email", r -> {
            JsonObject u = findUser(r.get("email"));
            if (u == null) return fail(211, "This e-mail id or phone number is not registered");
            if (!u.has("activated") || u.get("activated").getAsBoolean()) return fail(214, "Your account is already active");
            sendCode(u);
            return ok(obj("status", "A new code was sent"));
        });
        handlers.put("m_register_validate_code_authentication", r -> checkCode(r, true));
        handlers.put("m_forgot_password_validate_code_authentication", r -> checkCode(r, false));
        handlers.put("m_verify_otp", r -> checkCode(r, false));  // the older reset's code screen (registration.VerifyOtp): the code that m_forgot_password sent
        handlers.put("m_activate", r -> {
            JsonObject u = findUser(r.get("email"));
            if (u == null || !s(u, "reset_key").equals(r.get("key")) || r.get("key").isEmpty()) return fail(500, "The code is not valid");
            u.addProperty("activated", true);
            return ok(obj("status", "Your account is active"));
        });
        handlers.put("m_forgot_password", r -> {
            JsonObject u = findUser(r.get("email"));
            if (u == null) return fail(211, "This e-mail id or phone number is not registered");
            sendCode(u);
            return ok(obj("result", obj("email", r.get("email"))), "A code to reset the password was sent");  // LoginPasswordActivity reads result.email
        });
        handlers.put("m_change_password", this::changePassword);
        handlers.put("m_password_change", this::changePassword);
        handlers.put("m_reset_password", this::changePassword);
        handlers.put("m_new_search_complex", r -> {
            String q = r.get("search_text").toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (JsonObject c : communities.values())
                if ((s(c, "comm_name") + " " + s(c, "comm_address")).toLowerCase(Locale.ROOT).contains(q))
                    a.add(obj("comm_id", s(c, "comm_id"), "comm_name", s(c, "comm_name"), "comm_address", s(c, "comm_address"), "city", s(c, "city"),
                            "address", s(c, "comm_address"), "pincode", s(c, "pincode"), "complex_type_id", "1", "complex_images", new JsonArray()));
            return ok(obj("search_complex_list", a));
        });
        // The acr complex search (acr.features.searchcomplex.SearchCommunityActivity, community/m_search_community): the same complexes; its
        // rows read the first of complex_images, so a complex with no picture gives one empty name; with none found it offers Add complex
        // when the reply says so.
        handlers.put("m_search_community", r -> {
            String q = r.get("search_text").toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (JsonObject c : communities.values())
                if ((s(c, "comm_name") + " " + s(c, "comm_address")).toLowerCase(Locale.ROOT).contains(q))
                    a.add(obj("comm_id", s(c, "comm_id"), "comm_name", s(c, "comm_name"), "address", s(c, "comm_address"), "city", s(c, "city"),
                            "pincode", s(c, "pincode"), "complex_type_id", "1", "complex_images", List.of("")));
            return a.isEmpty() ? ok(new JsonPrimitive("Complex(s) not found for the entered text")) : ok(obj("search_complex_list", a));
        });
        // The acr Add your complex (AddNewComplexActivity, community/m_get_relationships): the relationships that the registration offers.
        handlers.put("m_get_relationships", r -> ok((r.comm != null ? r.comm : communities.values().iterator().next()).getAsJsonObject("lookups")
                .get("m_new_get_register_complex_relationships")));
        handlers.put("m_new_register_complex", r -> {
            // A request to bring a new complex on board (AddComplexActivity): kept for the operators; 270 as the screen reads it.
            if (r.get("commname").isBlank() || r.get("address").isBlank() || r.get("city").isBlank()) return fail(271, "Please give the complex's name, address and city");
            JsonObject o = new JsonObject();
            r.p.forEach(o::addProperty);
            o.addProperty("id", nextId());
            o.addProperty("created_by", r.user == null ? "" : r.uid());
            o.addProperty("requested_on", now());
            family("complex_request").add(o);
            return new Reply(270, "Thank you. We will get in touch with you about registering " + r.get("commname"), obj("request_id", s(o, "id")));
        });
        handlers.put("m_get_states", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : countries)
                if ((s(c, "country_id").equals(r.get("country_code")) || s(c, "country_code").equals(r.get("country_code"))) && c.getAsJsonObject().has("states"))
                    for (JsonElement st : c.getAsJsonObject().getAsJsonArray("states")) a.add(obj("state_code", s(st, "state_code"), "state_name", s(st, "state_name")));
            return ok(obj("state_list", a));
        });
        handlers.put("m_get_cities", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : countries)
                if (c.getAsJsonObject().has("states"))
                    for (JsonElement st : c.getAsJsonObject().getAsJsonArray("states"))
                        if (s(st, "state_code").equals(r.get("state_code"))) a = st.getAsJsonObject().getAsJsonArray("cities");
            return ok(obj("city_list", a));
        });
        // The community's terms (seed terms_and_conditions): login answers 207 until the user accepts them here.
        handlers.put("m_terms_conditions", r -> {
            JsonObject tc = r.comm.getAsJsonObject("terms_and_conditions");
            if (tc == null) return fail(404, "This community has no terms and conditions");
            return new Reply(280, "OK", obj("tc_result", obj("tc_id", s(tc, "tc_id"), "comm_id", r.cid(), "community_name", s(r.comm, "comm_name"), "tc_text", s(tc, "tc_text"))));
        });
        handlers.put("m_terms_conditions_acceptance", r -> {
            JsonObject tc = r.comm.getAsJsonObject("terms_and_conditions");
            if (tc == null || !s(tc, "tc_id").equals(r.get("tc_id"))) return fail(404, "These terms are not in force");
            if (!"tc_accept".equals(r.get("tc_acceptance_type"))) return new Reply(284, "Terms declined", obj("tc_id", s(tc, "tc_id")));
            if (!tc.getAsJsonArray("accepted_by").contains(new JsonPrimitive(r.uid()))) tc.getAsJsonArray("accepted_by").add(r.uid());
            return new Reply(282, "Terms accepted", obj("tc_id", s(tc, "tc_id")));
        });
        handlers.put("m_get_join_community_data", this::joinData);
        handlers.put("m_join", this::join);
        // The acr join form (acr.features.searchcomplex.ShowComunityDetailsActivity, community/m_join_community_data and m_join_community): the same data and request.
        handlers.put("m_join_community_data", this::joinData);
        handlers.put("m_join_community", this::join);
        // Documents (docs/*): the community's documents (no ru_id) or a unit's (ru_id), by category.
        handlers.put("m_get_doc_category_list", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : r.comm.getAsJsonArray("doc_categories")) {
                int n = 0;
                for (JsonElement d : r.comm.getAsJsonArray("documents"))
                    if (s(d, "document_category_id").equals(s(c, "category_id")) && s(d, "ru_id").equals(r.get("ru_id"))) n++;
                if (n > 0) a.add(obj("category_id", s(c, "category_id"), "category_name", s(c, "category_name"), "category_doc_count", String.valueOf(n)));
            }
            return ok(obj("doc_categories", a));
        });
        handlers.put("m_get_category_docs", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement d : r.comm.getAsJsonArray("documents"))
                if (s(d, "document_category_id").equals(r.get("category_id")) && s(d, "ru_id").equals(r.get("ru_id"))) {
                    JsonObject v = d.getAsJsonObject().deepCopy();
                    v.remove("content_base64");  // served by m_doc_url
                    a.add(v);
                }
            return ok(obj("documents", a));
        });
        // The older community documents (community.DocumentsActivity): the community's documents (no ru_id), with the date and size (KB) it reads as
        // numbers, the categories, who a new document may be shared with (doc_access_options) and the groups to pick (the forum groups).
        handlers.put("m_categories_document", r -> {
            JsonArray docs = new JsonArray(), groups = new JsonArray();
            for (JsonElement d : r.comm.getAsJsonArray("documents"))
                if (s(d, "ru_id").isEmpty()) {
                    JsonObject v = d.getAsJsonObject().deepCopy();
                    v.remove("content_base64");  // served by m_doc_url
                    String on = s(d, "uploaded_on");
                    try {
                        on = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).parse(on));
                    } catch (java.text.ParseException e) { }
                    v.addProperty("formatted_uploaded_on", on);
                    v.addProperty("file_size", s(d, "file_size").replaceAll("[^0-9.]", ""));
                    v.addProperty("encoded_document_id", s(d, "document_id"));
                    v.addProperty("uploaded_by_profile_img_url", "");
                    docs.add(v);
                }
            for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) groups.add(obj("group_id", s(g, "group_id"), "group_name", s(g, "group_name")));
            return ok(obj("documents", docs, "categories", r.comm.getAsJsonArray("doc_categories"), "access_options", r.comm.getAsJsonArray("doc_access_options"), "group_options", groups));
        });
        // The older Edit document (community.UpdateDocument): a community document's title, file, category and sharing (file_ext with its dot, the
        // groups it is shared with as an object of group ids), then the changes it sends; an administrator edits the community's documents.
        handlers.put("m_edit_doc_details", r -> {
            JsonObject d = communityDocument(r, r.get("doc_id"));
            if (d == null) return fail(500, "Document not found");
            JsonObject groups = new JsonObject();
            if (d.has("groups")) for (JsonElement g : d.getAsJsonArray("groups")) groups.addProperty(String.valueOf(groups.size()), g.getAsString());
            return ok(obj("doc_metadata", obj("document_description", s(d, "document_description"), "category_name", s(d, "category_name"), "orig_name", s(d, "orig_name"),
                    "file_ext", "." + s(d, "file_ext"), "document_category_id", s(d, "document_category_id"), "document_access_level", s(d, "document_access_level"),
                    "groups", GSON.toJson(groups))));
        });
        handlers.put("m_update_doc_details", r -> {
            JsonObject d = communityDocument(r, r.get("document_id"));
            if (d == null) return fail(500, "Document not found");
            if (!isAdmin(r.user)) return fail(500, "Only an administrator can edit the community's documents");
            if (r.get("document_description").isBlank()) return fail(500, "Please give the document a title");
            for (JsonElement c : r.comm.getAsJsonArray("doc_categories"))
                if (s(c, "category_id").equals(r.get("document_category_id"))) { d.addProperty("document_category_id", s(c, "category_id")); d.addProperty("category_name", s(c, "category_name")); }
            d.addProperty("document_description", r.get("document_description"));
            if (!r.get("document_access_level").isEmpty()) d.addProperty("document_access_level", r.get("document_access_level"));
            d.add("groups", "groups".equals(s(d, "document_access_level")) ? jsonList(r.get("groups")) : new JsonArray());
            return ok(obj("status", "1", "status_message", "Document updated"));
        });
        // The older document's Delete (community.SelectedCategoryDocument): an administrator removes a community document.
        handlers.put("m_delete_doc", r -> {
            JsonObject d = communityDocument(r, r.get("doc_id"));
            if (d == null) return fail(500, "Document not found");
            if (!isAdmin(r.user)) return fail(500, "Only an administrator can delete the community's documents");
            r.comm.getAsJsonArray("documents").remove(d);
            return ok(obj("status", "1", "status_message", "Document deleted"));
        });
        // The older Add document (community.ShareDocAttachUsingService): the file that went up to S3 (uploadedObjData details, kept under files/ by
        // its file_name) becomes a community document of its category, as the seeded ones are (its bytes served by m_doc_url).
        handlers.put("m_post_doc_upload_admin", r -> {
            JsonElement sent = JsonParser.parseString(r.get("uploadedObjData").startsWith("{") ? r.get("uploadedObjData") : "{}");
            JsonArray details = sent.getAsJsonObject().has("details") ? sent.getAsJsonObject().getAsJsonArray("details") : new JsonArray();
            if (details.isEmpty() || !files.containsKey(s(details.get(0), "file_name"))) return fail(500, "Please choose a file");
            JsonElement c = null;
            for (JsonElement e : r.comm.getAsJsonArray("doc_categories")) if (s(e, "category_id").equals(r.get("document_category_id"))) c = e;
            if (c == null) return fail(500, "Please choose a category");
            String name = s(details.get(0), "orig_name"), type = java.net.URLConnection.guessContentTypeFromName(name);
            r.comm.getAsJsonArray("documents").add(obj("document_id", nextId(), "document_category_id", s(c, "category_id"), "category_name", s(c, "category_name"),
                    "orig_name", name, "raw_name", name, "document_description", r.get("document_description"), "file_size", s(details.get(0), "file_size") + " KB",
                    "file_ext", name.substring(name.lastIndexOf('.') + 1), "file_type", type == null ? "application/octet-stream" : type, "uploaded_by_user_name", s(r.user, "name"),
                    "document_access_level", r.get("document_access_level"), "groups", jsonList(r.get("groups")), "is_attachment", "0",
                    "is_image", "true".equals(s(details.get(0), "is_image")) ? "1" : "0", "ru_id", "",
                    "uploaded_on", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date()),
                    "content_base64", Base64.getEncoder().encodeToString(files.get(s(details.get(0), "file_name")))));
            return ok(obj("status", "1", "status_message", "Document saved"));
        });
        // A member's Add document (the same service, without the admin's permission) is kept so too; a unit's (MyHomeDocument.AddDocument, with ru_id) as a record.
        handlers.put("m_post_doc_upload", r -> r.get("ru_id").isEmpty() ? handlers.get("m_post_doc_upload_admin").apply(r) : generic(r));
        // Move-in (move_in_move_out/*): the community's move-in form, and a request that waits for the administrator.
        handlers.put("m_get_move_in_form_data", r -> {
            JsonObject c = communities.get(r.get("comm_id"));
            if (c == null) return fail(404, "Community not found");
            JsonObject form = c.has("move_in_form") ? c.getAsJsonObject("move_in_form").deepCopy() : obj("custom_fields", new JsonArray(), "document_types", new JsonArray());
            if ("2".equals(r.get("request_type_id"))) {
                JsonArray members = new JsonArray();
                for (JsonObject u : users.values())
                    if (u.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id")))) members.add(obj("user_id", s(u, "user_id"), "name", s(u, "name"), "email", s(u, "email"), "mobile_phone", s(u, "phone"),
                            "relationship_type", unitRelation(u)));
                form.add("unit_members", obj("members", members, "notes", ""));
            }
            return ok(obj("move_in_form_data", form));
        });
        handlers.put("m_submit_move_in_data", r -> {
            JsonObject c = communities.get(r.get("comm_id"));
            if (c == null) return fail(404, "Community not found");
            JsonObject u = unit(c, r.get("ru_id"));
            if (u == null || !s(u, "b_id").equals(r.get("block_id"))) return fail(500, "Please choose your block and unit");
            if (r.get("move_in_date").isEmpty()) return fail(500, "Please fill in all the required fields");
            String id = nextId();
            JsonObject o = new JsonObject();
            r.p.forEach(o::addProperty);
            for (Object[] kv : new Object[][]{{"id", id}, {"request_id", id}, {"comm_id", s(c, "comm_id")}, {"created_by", r.uid()}, {"user_id", r.uid()},
                    {"full_name", s(r.user, "name")}, {"ru_num", s(u, "ru_num")}, {"block_name", blockName(c, s(u, "b_id"))},
                    {"request_type", "2".equals(r.get("request_type_id")) ? "Move out" : "Move in"}, {"status", "Pending"}, {"requested_on", now()}})
                o.addProperty((String) kv[0], (String) kv[1]);
            family("movein").add(o);
            return ok(obj("request_id", id), "Your request was sent to the administrator");
        });
        handlers.put("m_list_move_in_requests", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            boolean out = "2".equals(r.get("request_type_id"));
            JsonArray a = new JsonArray();
            for (JsonObject m : visible(r, "movein"))
                if (out == "2".equals(s(m, "request_type_id")) && (r.get("status").isEmpty() || r.get("status").equalsIgnoreCase(s(m, "status"))))
                    a.add(obj("block_id", s(m, "block_id"), "block_name", s(m, "block_name"), "full_name", s(m, "full_name"), "has_logged_in_user_responded", !s(m, "responded_by").isEmpty(),
                            "relationship_type", s(m, "relationship_type"), "move_in_date", s(m, "move_in_date"), "move_out_reason", s(r.comm.get("move_out_reasons"), s(m, "move_out_reason")),
                            "outstanding_balance", money(r, dueTotal(r, s(m, "ru_id"))), "outstanding_balance_color_code", dueTotal(r, s(m, "ru_id")) > 0 ? "#EB5757" : "#36B37E",
                            "profile_image", "", "move_in_request_id", s(m, "id"),
                            "residing_status", out ? "Moving out" : "Moving in", "ru_id", s(m, "ru_id"), "ru_num", s(m, "ru_num"), "status", s(m, "status")));
            return ok(obj("move_in_requests", a));
        });
        handlers.put("m_get_move_in_details", r -> {
            JsonObject m = byId(r, "movein", r.get("move_in_request_id"));
            if (m == null) return fail(404, "Request not found");
            if (!isAdmin(r.user) && !s(m, "created_by").equals(r.uid())) return fail(403, "Not allowed");
            JsonObject u = users.get(s(m, "user_id"));
            JsonArray members = new JsonArray();
            for (JsonElement e : jsonList(s(m, "unit_members"))) if (e.isJsonObject()) members.add(e);
            JsonArray fields = new JsonArray();
            for (JsonElement e : jsonList(s(m, "custom_field_values"))) if (e.isJsonObject()) fields.add(e);
            JsonObject form = r.comm.has("move_in_form") ? r.comm.getAsJsonObject("move_in_form") : new JsonObject();
            return ok(obj("move_in_details", obj("block_id", s(m, "block_id"), "custom_field_values", fields, "document_types", new JsonArray(), "full_name", s(m, "full_name"),
                    "move_in_date", s(m, "move_in_date"), "relationship_type", s(m, "relationship_type"), "move_in_request_id", s(m, "id"), "ru_id", s(m, "ru_id"),
                    "status", s(m, "status"), "unit_members", members, "email", s(u, "email"), "country_code", "91", "mobile_phone", s(u, "phone"),
                    "is_residing", !"2".equals(s(m, "request_type_id")), "block_name", s(m, "block_name"), "ru_num", s(m, "ru_num"), "profile_image", "",
                    "check_list_items", form.has("check_list_items") ? form.get("check_list_items") : new JsonArray(),
                    "is_lease_dates_overlaping", false, "lease_dates_overlaping_pop_up_msg", "")));
        });
        handlers.put("m_get_approval_hierarchy", r -> {
            JsonObject m = target(r, "movein");
            if (m == null) return fail(404, "Request not found");
            JsonArray responses = new JsonArray();
            if (!s(m, "responded_by").isEmpty())
                responses.add(obj("full_name", s(m, "responded_by_name"), "status", s(m, "status"), "responded_on", s(m, "responded_on"), "remarks", s(m, "remarks"),
                        "check_list_responses", new JsonArray()));
            return ok(obj("approval_hierarchy_details", List.of(obj("approver_list_name", "Administrators", "hierarchy_level", "1", "stage", "1",
                    "hierarchy_status", s(m, "status"), "responses", responses))));
        });
        handlers.put("m_approve_move_in_request", r -> decideMoveIn(r, true));
        handlers.put("m_reject_move_in_request", r -> decideMoveIn(r, false));
        // MoveOutRequestActivity's Remind admin: the caller's pending request is marked reminded, for the administrators' list.
        handlers.put("m_send_reminder", r -> {
            JsonObject m = byId(r, "movein", r.get("request_id"));
            if (m == null || !s(m, "created_by").equals(r.uid())) return fail(500, "Request not found");
            if (!"Pending".equals(s(m, "status"))) return fail(500, "This request was already answered");
            m.addProperty("reminded_on", now());
            return ok(obj("status_message", "A reminder was sent to the administrator"));
        });
        // Committee action items (committee/*): those assigned to the caller, with their updates.
        handlers.put("m_get_my_action_items", r -> {
            JsonArray a = new JsonArray();
            String cond = r.get("dis_cond");
            java.time.LocalDate today = java.time.LocalDate.now();
            for (JsonElement e : actionItems(r)) {
                if (!s(e, "assigned_to").equals(r.uid())) continue;
                java.time.LocalDate due = actionDue(e);
                boolean open = !"Closed".equals(s(e, "status"));
                if (cond.equals("due_today") && !(open && due.equals(today)) || cond.equals("past_due") && !(open && due.isBefore(today))
                        || cond.equals("due_this_week") && !(open && !due.isBefore(today) && due.isBefore(today.plusDays(7)))) continue;
                a.add(actionItemView(e));
            }
            return ok(obj("action_items", a));
        });
        handlers.put("m_get_action_item", r -> {
            for (JsonElement e : actionItems(r))
                if (s(e, "act_item_id").equals(r.get("action_item_id"))) {
                    // The older detail (meetings.ActionItemDetails) also reads its last update's day, the assignee's name, the first due date,
                    // the day it was closed (null while open) and its description, each day as "dd-MMMM-yyyy".
                    JsonObject v = actionItemView(e);
                    JsonArray ups = e.getAsJsonObject().getAsJsonArray("updates");
                    String last = (ups.isEmpty() ? s(e, "log_on") : s(ups.get(ups.size() - 1), "upd_on")).split(" ")[0];
                    v.addProperty("last_upd_on", last);
                    v.addProperty("assg_to", s(userById(s(e, "assigned_to")), "name"));
                    v.addProperty("exp_date", e.getAsJsonObject().has("exp_date") ? s(e, "exp_date") : s(e, "rev_clos_date"));
                    v.add("actual_date", "Closed".equals(s(e, "status")) ? new JsonPrimitive(last) : com.google.gson.JsonNull.INSTANCE);
                    v.addProperty("desc", s(e, "act_item_des"));
                    return ok(obj("action_item_details", List.of(v), "updates", ups));
                }
            return fail(404, "Action item not found");
        });
        handlers.put("m_update_action_item", r -> {
            for (JsonElement e : actionItems(r)) {
                JsonObject it = e.getAsJsonObject();
                if (!s(it, "act_item_id").equals(r.get("action_item_id"))) continue;
                if (!s(it, "assigned_to").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
                List<String> logs = new ArrayList<>();
                if (!r.get("status").isEmpty() && !r.get("status").equals(s(it, "status"))) { logs.add("Status changed to " + r.get("status")); it.addProperty("status", r.get("status")); }
                if (!r.get("revised_date_to_close").isEmpty()) {
                    String d = java.time.LocalDate.parse(r.get("revised_date_to_close"), java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                            .format(java.time.format.DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.ENGLISH));
                    if (!it.has("exp_date")) it.addProperty("exp_date", s(it, "rev_clos_date"));  // the first due date, which the older detail shows
                    if (!d.equals(s(it, "rev_clos_date"))) { logs.add("Due date changed to " + d); it.addProperty("rev_clos_date", d); }
                }
                if ("1".equals(r.get("is_reassign_req")) && userById(r.get("assigned_to")) != null) {
                    it.addProperty("assigned_to", r.get("assigned_to"));
                    logs.add("Reassigned to " + s(userById(r.get("assigned_to")), "name"));
                }
                it.getAsJsonArray("updates").add(obj("upd_by", s(r.user, "name"), "upd_on", new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date()),
                        "upd_desc", r.get("update_description"), "upd_logs", String.join(", ", logs)));
                return ok(obj("act_item_id", s(it, "act_item_id"), "status", 1), "Action item updated");  // the older screens count status 1 as saved
            }
            return fail(404, "Action item not found");
        });
        // Classifieds (classifieds/*): the community's rental listings, the caller's units to list, and each renter's talk with the lister.
        handlers.put("m_classified_meta_data", this::classifiedMetaData);
        handlers.put("m_classifieds_statistics", r -> ok(obj("classifieds_statistics", obj("total_properties_available_for_rent", String.valueOf(classifiedsIn(r.get("city"), null).size())))));
        handlers.put("m_classified_cities_localities", r -> {
            JsonArray cities = new JsonArray();
            JsonObject localities = new JsonObject();
            for (JsonObject c : communities.values()) {
                JsonObject cfg = c.getAsJsonObject("classified_config");
                if (cfg == null || localities.has(s(cfg, "city_id"))) continue;
                cities.add(obj("id", s(cfg, "city_id"), "name", s(cfg, "city")));
                localities.add(s(cfg, "city_id"), cfg.get("localities"));
            }
            return ok(obj("classified_cities_localities", obj("city_list", cities, "city_localities_list", localities)));
        });
        handlers.put("m_search_classifieds", this::searchClassifieds);
        handlers.put("m_view_classified", r -> {
            JsonObject c = classified(r.get("classified_id"));
            return c == null ? fail(500, "This property is no longer listed") : ok(classifiedRow(r, c));
        });
        handlers.put("m_post_classified", r -> postClassified(r, false));
        handlers.put("m_update_classified", r -> postClassified(r, true));
        handlers.put("m_inactivate_classified", r -> {
            JsonObject c = classified(r.get("classified_id"));
            if (c == null || !s(c, "created_by").equals(r.uid())) return fail(500, "Only the member who listed this property can take it down");
            c.addProperty("status", "Inactive");
            return ok(obj("status", "true", "classified_id", s(c, "classified_id")), "The property is no longer listed");
        });
        handlers.put("m_insert_classified_bookmark", r -> {
            JsonObject c = classified(r.get("classified_id"));
            if (c == null) return fail(500, "This property is no longer listed");
            if (!c.has("bookmarks")) c.add("bookmarks", new JsonArray());
            c.getAsJsonArray("bookmarks").remove(new JsonPrimitive(r.uid()));
            if ("1".equals(r.get("is_bookmarked"))) c.getAsJsonArray("bookmarks").add(r.uid());
            return ok(obj("is_bookmarked", r.get("is_bookmarked")));
        });
        handlers.put("m_reply_to_classified", r -> {
            JsonObject c = classified(r.get("classified_id"));
            if (c == null || !"Active".equals(s(c, "status"))) return fail(500, "This property is no longer listed");
            if (r.get("body").isEmpty()) return fail(500, "Please write a message");
            JsonObject talk = obj("classifieds_interested_details_id", nextId(), "classified_id", s(c, "classified_id"), "message", r.get("body"),
                    "inserted_by", r.uid(), "full_name", s(r.user, "name"), "mobile_phone", "1".equals(r.get("share_phone")) ? s(r.user, "phone") : null,
                    "email", "1".equals(r.get("share_email")) ? s(r.user, "email") : null, "inserted_on", classifiedTime(), "replies", new JsonArray());
            c.getAsJsonArray("responses").add(talk);
            return ok(obj("classifieds_interested_details_id", s(talk, "classifieds_interested_details_id")), "Message sent");
        });
        handlers.put("m_insert_classifieds_interested_reply", r -> {
            JsonObject talk = classifiedTalk(r);
            if (talk == null) return fail(500, "This conversation is not yours");
            if (r.get("reply_description").isEmpty()) return fail(500, "Please write a reply");
            talk.getAsJsonArray("replies").add(obj("replies", r.get("reply_description"), "replied_by", r.uid(), "full_name", s(r.user, "name"), "replied_on", classifiedTime()));
            return ok(obj("classifieds_interested_details_id", s(talk, "classifieds_interested_details_id")), "Reply sent");
        });
        handlers.put("m_interested_responses_list", r -> {
            JsonObject c = classified(r.get("classified_id"));
            JsonArray a = new JsonArray();
            if (c != null) for (JsonElement t : c.getAsJsonArray("responses"))
                if (s(c, "created_by").equals(r.uid()) || s(t, "inserted_by").equals(r.uid())) a.add(talkRow(t.getAsJsonObject()));
            return ok(obj("classified_responses", a));
        });
        handlers.put("m_interested_response_comments_list", r -> {
            JsonObject talk = classifiedTalk(r);
            JsonArray first = new JsonArray(), replies = new JsonArray();
            if (talk != null) {
                first.add(talkRow(talk));
                for (JsonElement x : talk.getAsJsonArray("replies"))
                    replies.add(obj("classified_id", s(talk, "classified_id"), "replies", s(x, "replies"), "profile_image", "", "full_name", s(x, "full_name"),
                            "replied_on", s(x, "replied_on"), "classifieds_interested_details_id", s(talk, "classifieds_interested_details_id"), "enc_replied_by", s(x, "replied_by")));
            }
            return ok(obj("classified_response", first, "classified_comments", replies));
        });
        // Bazaar (bazaar/*): the community's city and its service categories.
        handlers.put("m_bazaar_cities", r -> {
            JsonObject b = r.comm.getAsJsonObject("bazaar"), city = obj(s(b, "city_key"), s(b, "city"));
            return ok(obj("cities", List.of(obj("bazaar_cities", List.of(city), "complex_city", List.of(city)))));
        });
        // bazaar.MyOrderList: the member's bazaar orders (order records with a reference_id), newest first.
        handlers.put("m_bazaar_my_orders", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : visible(r, "order"))
                if (s(o, "created_by").equals(r.uid()) && o.has("reference_id"))
                    a.add(obj("reference_id", s(o, "reference_id"), "service_name", s(o, "service_name"), "description", s(o, "description"),
                            "provider", s(o, "provider"), "requested_on", s(o, "requested_on")));
            List<JsonElement> rows = new ArrayList<>();
            a.forEach(rows::add);
            Collections.reverse(rows);
            return ok(obj("order_list", rows));
        });
        handlers.put("m_bazaar_dashboard", r -> {
            JsonObject b = r.comm.getAsJsonObject("bazaar");
            JsonArray categories = r.get("city").equalsIgnoreCase(s(b, "city")) ? b.getAsJsonArray("service_categories") : new JsonArray();
            return ok(obj("bazaar_dashboard", List.of(obj("service_categories", categories, "featured_items", new JsonArray()))));
        });
        // bazaar.ServiceDetails: the services of a category in the community's city (search_term narrows them by name), "null" when none.
        handlers.put("m_bazaar_search", r -> {
            JsonObject b = r.comm.getAsJsonObject("bazaar");
            JsonArray a = new JsonArray();
            if (r.get("city").equalsIgnoreCase(s(b, "city_key")) || r.get("city").equalsIgnoreCase(s(b, "city")))
                for (JsonElement x : b.getAsJsonArray("services"))
                    if (s(x, "c_id").equals(r.get("category_id")) && s(x, "s_name").toLowerCase(Locale.ROOT).contains(r.get("search_term").toLowerCase(Locale.ROOT))) a.add(x);
            return a.isEmpty() ? ok(com.google.gson.JsonNull.INSTANCE) : ok(obj("search_details", a));
        });
        // bazaar.DetailofService: one service of the community's city, with its category's name and its prices (no discount unless the seed gives one).
        handlers.put("m_bazaar_service_details", r -> {
            JsonObject b = r.comm.getAsJsonObject("bazaar");
            if (r.get("city").equalsIgnoreCase(s(b, "city_key")) || r.get("city").equalsIgnoreCase(s(b, "city")))
                for (JsonElement x : b.getAsJsonArray("services")) {
                    if (!s(x, "s_id").equals(r.get("service_id"))) continue;
                    String category = "";
                    for (JsonElement c : b.getAsJsonArray("service_categories")) if (s(c, "c_id").equals(s(x, "c_id"))) category = s(c, "c_name");
                    JsonArray prices = new JsonArray();
                    for (JsonElement p : x.getAsJsonObject().getAsJsonArray("pricing_details"))
                        prices.add(obj("p_ru_type", s(p, "p_ru_type"), "p_display_price", s(p, "p_display_price"),
                                "p_discounted_price", s(p, "p_discounted_price").isEmpty() ? "0.00" : s(p, "p_discounted_price"), "p_discount_percent", s(p, "p_discount_percent"),
                                "p_notes", s(p, "p_notes"), "p_inclusive_of_taxes", s(p, "p_inclusive_of_taxes"), "p_tax_percent", s(p, "p_tax_percent")));
                    return ok(obj("service_details", List.of(obj("s_name", s(x, "s_name"), "s_sku_id", s(x, "s_sku_id"), "provider_name", s(x, "provider_name"),
                            "s_category_name", category, "s_desc", s(x, "s_desc"), "payment_type", s(x, "payment_type"), "s_terms", s(x, "s_terms"),
                            "s_policy", s(x, "s_policy"), "pricing_details", prices))));
                }
            return fail(500, "This service is not offered in your city");
        });
        // bazaar.PlaceOrder: the member orders a provider's service for her door; My Orders lists it (m_bazaar_my_orders).
        handlers.put("m_bazaar_order_service", r -> {
            JsonObject service = null;
            for (JsonElement x : r.comm.getAsJsonObject("bazaar").getAsJsonArray("services"))
                if (s(x, "s_id").equals(r.get("service_id")) && s(x, "provider_id").equals(r.get("provider_id"))) service = x.getAsJsonObject();
            if (service == null) return fail(500, "This service is not offered any more");
            String id = nextId();
            family("order").add(obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "reference_id", "BZ" + id, "service_id", s(service, "s_id"),
                    "service_name", s(service, "s_name"), "provider", s(service, "provider_name"), "description", r.get("add_details"), "door_no", r.get("door_no"),
                    "address", r.get("address"), "mobile_number", r.get("mobile_number"), "requested_on", new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US).format(new Date())));
            return ok(obj("reference_id", "BZ" + id), "Your order is placed");
        });
        // Partner services (community/ext_partner_services): a partner's service with its form (get_service_list), and a request that gets a quote (place_request).
        handlers.put("ext_partner_services", this::partnerServices);
        handlers.put("m_get_users_by_alpha", r -> {
            JsonArray a = new JsonArray();
            String q = r.get("search_str").toLowerCase(Locale.ROOT);
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) && s(u, "name").toLowerCase(Locale.ROOT).contains(q)) a.add(obj("id", s(u, "user_id"), "name", s(u, "name")));
            return ok(obj("users", a));
        });
        // Photo gallery (gallery/*): the community's albums, each with the images uploaded to it.
        handlers.put("m_get_photo_gallery", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject al : visible(r, "album")) {
                JsonArray paths = new JsonArray(), ids = new JsonArray(), names = new JsonArray(), descs = new JsonArray();
                for (JsonElement im : al.getAsJsonArray("images")) { paths.add(s(im, "image_url")); ids.add(s(im, "id")); names.add(s(im, "image_name")); descs.add(s(im, "image_description")); }
                a.add(obj("a_id", s(al, "id"), "a_name", s(al, "album_name"), "a_desc", s(al, "description"), "a_file_name", names.isEmpty() ? "" : names.get(0).getAsString(),
                        "a_img_count", String.valueOf(paths.size()), "image_file_path", paths, "img_id", ids, "img_name", names, "img_desc", descs,
                        "is_owner", s(al, "created_by").equals(r.uid()) || isAdmin(r.user) ? 1 : 0));
            }
            return ok(obj("image_path", r.host + "files/", "thumbnail_folder_path", r.host + "files/", "album_data", a));
        });
        // The community tab's summary (community/m_get_community_tab_data): latest albums and notice, directory, action item, facility, survey and poll counts.
        handlers.put("m_get_community_tab_data", r -> {
            JsonArray albums = new JsonArray();
            for (JsonObject al : visible(r, "album")) {
                JsonArray im = al.getAsJsonArray("images");
                albums.add(obj("album_id", s(al, "id"), "album_name", s(al, "album_name"), "file_name", im.isEmpty() ? "" : s(im.get(im.size() - 1), "image_name")));
            }
            JsonArray notices = noticeRows(r, true, false, false);
            int residents = 0, actions = 0, due = 0, bookings = 0, responded = 0, voted = 0;
            for (JsonObject u : users.values()) if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) residents++;
            // Open: the caller's items that are not closed; Due: those whose date has come (the list's due_today and past_due filters).
            for (JsonElement a : actionItems(r)) if (s(a, "assigned_to").equals(r.uid()) && !"Closed".equals(s(a, "status"))) {
                actions++; if (!actionDue(a).isAfter(java.time.LocalDate.now())) due++; }
            for (JsonObject b : visible(r, "booking")) if (s(b, "created_by").equals(r.uid())) bookings++;
            // The open surveys of the survey list (the caller's submitted ones among them) and the polls that the booth lists for a member
            // (pollBoothList's Yet to Vote, the active ones, and Already Voted), those the caller voted in among them.
            List<JsonObject> surveys = new ArrayList<>(), polls = new ArrayList<>();
            for (JsonElement x : surveyList(r).data().getAsJsonObject().getAsJsonArray("survey_details"))
                if (!"CL".equalsIgnoreCase(s(x, "survey_status"))) { surveys.add(x.getAsJsonObject()); if ("1".equals(s(x, "survey_respond_status"))) responded++; }
            for (JsonObject p : visible(r, "poll")) { boolean v = "Yes".equals(s(pollView(r, p), "is_already_voted"));
                if (v || "Active".equals(s(p, "poll_status"))) polls.add(p); if (v) voted++; }
            return ok(obj("gallery", obj("image_path", r.host + "files/", "albums", albums),
                    "notices", obj("subject", notices.isEmpty() ? "" : s(notices.get(0), "subject"), "count", String.valueOf(notices.size())),
                    "contacts", obj("res_count", String.valueOf(residents), "staff_count", String.valueOf(r.comm.getAsJsonArray("staff_directory").size()), "contacts_count", String.valueOf(r.comm.has("contact_directory") ? r.comm.getAsJsonArray("contact_directory").size() : 0)),
                    "my_action", obj("my_action_item_count", actions, "my_action_due_count", due),
                    "facilities", obj("facilities_count", r.comm.getAsJsonArray("facilities").size(), "my_bookings", bookings),
                    "survey", obj("survey_count", surveys.size(), "survey_responded_count", responded, "survey_subject", surveys.isEmpty() ? "" : s(surveys.get(surveys.size() - 1), "survey_title")),
                    "polls", obj("polls_count", polls.size(), "voted_poll_count", voted, "poll_subject", polls.isEmpty() ? "" : s(polls.get(polls.size() - 1), "poll_title"))));
        });
        handlers.put("m_add_album", r -> {
            if (r.get("album_name").isEmpty()) return fail(500, "Please enter album name");
            String id = nextId();
            family("album").add(obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "album_name", r.get("album_name"), "description", r.get("description"),
                    "created_on", now(), "images", new JsonArray()));
            // The older screens (AddNewAlbum, AlbumSharePhotos) read the reply's data as the new album's id.
            return ok(new JsonPrimitive(id), "Album created");
        });
        // Photos added to an album (GalleryImageUploadService): the uploads that the image service reported ({details: [{orig_name, file_name,
        // file_size, ...}]}), each served from files/ and shown under its month (MM/yyyy); the older album's upload
        // (SharePhotosUsingService) sends one photo at a time, its details as parameters.
        handlers.put("m_upload_image_data_v2", r -> {
            JsonObject al = byId(r, "album", r.get("album_id"));
            if (al == null) return fail(404, "Album not found");
            if (r.get("uploadedObjData").isEmpty() && !r.get("file_name").isEmpty())
                r.p.put("uploadedObjData", GSON.toJson(obj("details", List.of(obj("orig_name", r.get("orig_name"), "file_name", r.get("file_name"),
                        "file_size", r.get("file_size"), "image_height", r.get("image_height"), "image_width", r.get("image_width"))))));
            JsonElement sent = JsonParser.parseString(r.get("uploadedObjData").isEmpty() ? "{}" : r.get("uploadedObjData"));
            JsonArray details = sent.isJsonObject() && sent.getAsJsonObject().has("details") ? sent.getAsJsonObject().getAsJsonArray("details") : new JsonArray();
            if (details.isEmpty()) return fail(400, "Please add a photo");
            for (JsonElement d : details) if (!files.containsKey(s(d, "file_name"))) return fail(400, "The photo " + s(d, "orig_name") + " was not uploaded");
            for (JsonElement d : details)
                al.getAsJsonArray("images").add(obj("id", nextId(), "image_name", s(d, "file_name"), "image_url", r.host + "files/" + s(d, "file_name"),
                        "image_thumnail", r.host + "files/" + s(d, "file_name"), "image_description", "", "image_size", s(d, "file_size"), "image_height", s(d, "image_height"),
                        "image_width", s(d, "image_width"), "uploaded_by", s(r.user, "name"), "uploaded_on", now(), "month", new SimpleDateFormat("MM/yyyy", Locale.US).format(new Date())));
            return ok(obj("album_id", s(al, "id"), "total_images", al.getAsJsonArray("images").size()), "Photos added");
        });
        handlers.put("m_get_album_images_v2", r -> {
            JsonObject al = target(r, "album");
            if (al == null) return fail(404, "Album not found");
            if (r.args.isEmpty()) {
                // The older album screens (community.AlbumPhotoList, AlbumPhoto) send album_id as a parameter, not in the path, and read the
                // photos' file names and ids, each served under the folder they are given.
                JsonArray names = new JsonArray(), ids = new JsonArray();
                for (JsonElement im : al.getAsJsonArray("images")) { names.add(s(im, "image_name")); ids.add(s(im, "id")); }
                return ok(obj("thumbnail_folder_path", r.host + "files/", "image_path", r.host + "files/", "file_name", names, "image_id", ids));
            }
            Map<String, JsonArray> byMonth = new LinkedHashMap<>();
            for (JsonElement im : al.getAsJsonArray("images")) byMonth.computeIfAbsent(s(im, "month"), k -> new JsonArray()).add(im);
            JsonArray groups = new JsonArray();
            byMonth.forEach((m, ims) -> groups.add(obj("month", m, "images", ims)));
            return ok(obj("offset", -1, "album_details", obj("album_name", s(al, "album_name"), "total_images", String.valueOf(al.getAsJsonArray("images").size()),
                    "album_description", s(al, "description")), "album_images", groups));
        });
        // The older photo's comments (community.PhotoComments, smart_forum/*): kept on the album's photo, oldest first.
        handlers.put("m_post_comment", r -> {
            JsonObject im = albumImage(r, r.get("image_id"));
            if (im == null) return fail(404, "Photo not found");
            if (r.get("comment_desc").isBlank()) return fail(400, "Please write a comment");
            if (!im.has("comments")) im.add("comments", new JsonArray());
            im.getAsJsonArray("comments").add(obj("comm_desc", r.get("comment_desc"), "comm_on", now(), "comm_by", s(r.user, "name"), "user_id", r.uid(), "profile_img", s(r.user, "profile_image")));
            return ok(obj("image_id", s(im, "id"), "comments_count", im.getAsJsonArray("comments").size()), "Comment posted");
        });
        handlers.put("m_get_image_comments", r -> {
            JsonObject im = albumImage(r, r.get("image_id"));
            if (im == null) return fail(404, "Photo not found");
            return ok(obj("comments", im.has("comments") ? im.getAsJsonArray("comments") : new JsonArray()));
        });
        handlers.put("m_get_pending_join_community_list", r -> {   // the caller's join and move-in requests that wait for approval
            JsonArray a = new JsonArray();
            List<JsonObject> requests = new ArrayList<>(family("membership"));
            for (JsonObject m : family("movein")) if (!"2".equals(s(m, "request_type_id"))) requests.add(m);
            for (JsonObject j : requests)
                if (s(j, "created_by").equals(r.uid()) && "Pending".equals(s(j, "status"))) {
                    JsonObject c = communities.get(s(j, "comm_id"));
                    a.add(obj("comm_id", s(c, "comm_id"), "comm_name", s(c, "comm_name"), "comm_address", s(c, "comm_address"), "city", s(c, "city"),
                            "ru_id", s(j, "ru_id"), "block_name", s(j, "block_name"), "ru_num", s(j, "ru_num"), "user_id", s(j, "user_id")));
                }
            return ok(obj("pending_requests", a));
        });
        // The older Welcome of a member whose complex waits (searchcomplex.MemberWelcome: community/m_pending_join_complex_list) reads the same list.
        handlers.put("m_pending_join_complex_list", handlers.get("m_get_pending_join_community_list"));
        handlers.put("m_get_pending_approval_members", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            JsonArray a = new JsonArray();
            for (JsonObject j : visible(r, "membership"))
                if ("Pending".equals(s(j, "status"))) {
                    JsonObject v = view(j);
                    v.addProperty("name", s(j, "full_name"));
                    v.addProperty("ru_name", s(j, "block_name") + "-" + s(j, "ru_num"));
                    v.addProperty("rel", "tenant".equals(s(j, "rtype")) ? "Tenant" : "Owner");  // the rtype option's value
                    v.addProperty("icon", "");
                    a.add(v);
                }
            return ok(obj("members", a));
        });
        handlers.put("m_approve_user", r -> decideMember(r, true));
        handlers.put("m_compose_message_to_admin_and_owners", r -> {
            // A member (or one whose request to join waits) reminds the community's administrators; 260: sent (SendRemindAdminActivity).
            JsonObject c = communities.get(r.get("comm_id"));
            if (c == null) return fail(500, "Community not found");
            if (r.get("subject").isBlank() || r.get("body").isBlank()) return fail(500, "Please write a subject and a message");
            boolean asked = r.user.getAsJsonArray("comm_ids").contains(new JsonPrimitive(s(c, "comm_id")));
            for (JsonObject j : family("membership")) asked |= s(j, "created_by").equals(r.uid()) && s(j, "comm_id").equals(s(c, "comm_id"));
            if (!asked) return fail(500, "You have not asked to join this community");
            String id = nextId();
            family("admin_reminder").add(obj("id", id, "comm_id", s(c, "comm_id"), "created_by", r.uid(), "from_name", s(r.user, "name"),
                    "from_email", "1".equals(r.get("shall_disclose_email_id")) ? s(r.user, "email") : "", "subject", r.get("subject"), "body", r.get("body"), "sent_on", now()));
            return new Reply(260, "Your reminder was sent to the administrators", obj("message_id", id));
        });
        // The older reminders (searchcomplex.MemberWelcome's Remind admin, acr SendReminderActivity: community/m_remind_admin) send the same form.
        handlers.put("m_remind_admin", handlers.get("m_compose_message_to_admin_and_owners"));
        handlers.put("m_reject_user", r -> decideMember(r, false));
        handlers.put("m_send_message", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            if (r.get("message").isBlank()) return fail(400, "Please enter message");
            boolean later = "1".equals(r.get("is_message_scheduled"));
            JsonArray mediums = new JsonArray();
            if ("1".equals(r.get("is_app_message"))) mediums.add("App");
            if ("1".equals(r.get("is_sms_message"))) mediums.add("SMS");
            String id = nextId();
            family("message").add(obj("id", id, "broadcast_message_id", id, "comm_id", r.cid(), "created_by", r.uid(), "sent_by", r.uid(),
                    "sent_by_full_name", s(r.user, "name"), "sent_by_profile_image", "", "message", r.get("message"), "send_to", r.get("send_to"),
                    "group_id", r.get("group_id"), "mediums", mediums,
                    // the blocks and units picked go to a broadcast sent to them, not to a group (send_to), which the app sends with them
                    "block_ids", r.get("send_to").isEmpty() ? jsonList(r.get("block_ids")) : new JsonArray(), "ru_ids", r.get("send_to").isEmpty() ? jsonList(r.get("ru_ids")) : new JsonArray(),
                    "can_delete", true, "status", later ? "Scheduled" : "Sent",
                    "delivery_time", later ? r.get("scheduled_date") + " " + r.get("scheduled_time_hrs") + ":" + r.get("scheduled_time_mins") : "Delivered",
                    "inserted_on", new SimpleDateFormat("dd MMM yyyy, hh:mm:ss a", Locale.US).format(new Date())));
            return ok(obj("broadcast_message_id", id), later ? "Broadcast scheduled" : "Broadcast sent");
        });
        // management.SMSSendLater: a template's SMS to a group at a later time, kept as a broadcast scheduled by SMS; the screen shows the reply's text.
        handlers.put("m_send_sms_later", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            if (r.get("message_body").isBlank()) return fail(500, "Please choose a message");
            String id = nextId(), when = r.get("scheduled_date") + " " + r.get("scheduled_time_hrs") + ":" + String.format("%2s", r.get("scheduled_time_mins")).replace(' ', '0');
            JsonArray mediums = new JsonArray();
            mediums.add("SMS");
            family("message").add(obj("id", id, "broadcast_message_id", id, "comm_id", r.cid(), "created_by", r.uid(), "sent_by", r.uid(),
                    "sent_by_full_name", s(r.user, "name"), "sent_by_profile_image", "", "message", r.get("message_body"), "send_to", r.get("to_user"),
                    "group_id", "", "mediums", mediums, "block_ids", new JsonArray(), "ru_ids", new JsonArray(), "can_delete", true, "status", "Scheduled",
                    "delivery_time", when, "inserted_on", new SimpleDateFormat("dd MMM yyyy, hh:mm:ss a", Locale.US).format(new Date())));
            return ok(new JsonPrimitive("Your SMS will be sent on " + when), "SMS scheduled");
        });
        handlers.put("m_list_messages", r -> {
            List<JsonObject> rows = new ArrayList<>(visible(r, "message"));
            Collections.reverse(rows);
            JsonArray a = new JsonArray();
            rows.forEach(a::add);
            return ok(obj("broadcast_messages", a, "offset", -1, "scheduled_broadcast_count", String.valueOf(countStatus(r, "message", "Scheduled"))));
        });
        handlers.put("m_get_staff_details_for_category_v2", r -> {
            String role = s(JsonParser.parseString(r.get("staff_type_list").isEmpty() ? "{}" : r.get("staff_type_list")), "role_id"), q = r.get("search_text").toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (JsonObject x : visible(r, "staff"))
                if ((role.isEmpty() || role.equals(s(x, "role_id"))) && s(x, "service_staff_name").toLowerCase(Locale.ROOT).contains(q)) {
                    // her current units' count and average rating as her profile (m_get_ss_info) shows them
                    JsonObject p = staffInfo(r, x).data().getAsJsonObject().getAsJsonArray("service_staff_info").get(0).getAsJsonObject().getAsJsonObject("ss_profile");
                    a.add(obj("service_staff_id", s(x, "id"), "contact_name", s(x, "service_staff_name"), "profile_image", "", "rus_count", s(p, "ss_count_rus"),
                            "rating", s(p, "ss_avg_rating"), "vaccine_icon", "", "staff_type", "service_staff", "staff_type_label", staffRoleName(r, s(x, "role_id")),
                            "mobile_phone_number", s(x, "contact_number")));
                }
            return ok(obj("staffs", a, "staff_data", a, "offset_details", obj(), "is_api_call_required", "no"));
        });
        // the current staff search posts search_text with the picked roles and reads the same rows as staff_data
        handlers.put("m_search_staffs_v2", handlers.get("m_get_staff_details_for_category_v2"));
        handlers.put("m_get_ss_info", this::staffInfo);
        handlers.put("m_get_member_service_staff", this::myStaff);
        handlers.put("m_member_associate_service_staff", r -> associateStaff(r, true));
        handlers.put("m_member_disassociate_service_staff", r -> associateStaff(r, false));
        handlers.put("m_execute_ss_payment", this::staffPayment);
        handlers.put("m_add_service_staff_feedback", r -> {
            JsonObject x = staffRecord(r, r.args.isEmpty() ? "" : r.args.get(0));
            String ru = r.args.size() > 1 ? r.args.get(1) : "";
            if (x == null) return fail(404, "Staff not found");
            if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
            if (!x.has("feedback_list")) x.add("feedback_list", new JsonArray());
            x.getAsJsonArray("feedback_list").add(obj("block_name", unitName(r, ru), "feedback", r.get("feedback"), "feedback_by_name", s(r.user, "name"),
                    "feedback_on_date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()), "rating", r.get("ss_rating"), "ru_id", ru,
                    "service_staff_id", s(x, "id"), "feedback_by_profile_image", "", "feed_back_by_user_id", r.uid()));
            return ok(obj("service_staff_id", s(x, "id")), "Thank you for your feedback");
        });
        handlers.put("m_get_attendance_details", r -> {
            JsonObject x = staffRecord(r, r.get("staff_id"));
            if (x == null) return fail(404, "Staff not found");
            JsonArray a = new JsonArray();
            // the older attendance dialog (staff.StaffAttendDialogFragment) reads the staff, its role, the device and when the staff joined on each row too
            for (JsonElement e : seededEvents(x, "attendance", staffDay(r.get("start_date")), staffDay(r.get("end_date"))))
                a.add(obj("swiped_date", s(e, "event_date"), "swipe_time", s(e, "event_time"), "swipe_status", s(e, "event_type"),
                        "staff_id", s(x, "id"), "staff_type", r.get("staff_type"), "full_name", s(x, "service_staff_name"), "staff_role_name", staffRoleName(r, s(x, "role_id")),
                        "device_id", r.get("device_id"), "device_name", "", "device_type", "", "staff_created_on", s(x, "start_date").replace('/', '-')));
            return ok(obj("attendance_details", a));
        });
        handlers.put("m_member_add_vaccination_info", r -> {
            String type = r.get("vaccine_type_id"), name = vaccineName(r, type);
            if (name.isEmpty() || r.get("dose_date").isEmpty()) return fail(400, "Please choose the vaccine and the date");
            String id = nextId(), who = r.get("user_id").isEmpty() ? r.uid() : r.get("user_id");
            family("vaccination").add(obj("id", id, "vaccination_info_id", id, "comm_id", r.cid(), "created_by", r.uid(), "user_id", who,
                    "vaccine_type_id", type, "vaccine_name", name, "dose_number", r.get("dose_number"), "dose_date", r.get("dose_date"),
                    "verification_type", "self", "verified_by", "", "verified_by_full_name", "", "inserted_by", r.uid(), "inserted_by_full_name", s(r.user, "name"),
                    "inserted_on", now(), "last_updated_by", r.uid(), "last_updated_on", now(), "last_updated_by_full_name", s(r.user, "name"),
                    "vaccination_certificates", uploadedDocuments(r, new JsonArray(), "document_id", "orig_name")));
            return ok(obj("vaccination_info_id", id), "Vaccination details saved");
        });
        // A dose edited (path: its vaccination_info_id): the vaccine, dose and date as the add takes them, the name from the type.
        handlers.put("m_member_edit_vaccination_info", r -> {
            JsonObject v = byId(r, "vaccination", r.args.isEmpty() ? "" : r.args.get(0));
            if (v == null) return fail(404, "Not found");
            if (!s(v, "created_by").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
            String type = r.get("vaccine_type_id"), name = vaccineName(r, type);
            if (name.isEmpty() || r.get("dose_date").isEmpty()) return fail(400, "Please choose the vaccine and the date");
            for (String k : new String[]{"vaccine_type_id", "dose_number", "dose_date"}) v.addProperty(k, r.get(k));
            v.addProperty("vaccine_name", name);
            v.add("vaccination_certificates", uploadedDocuments(r, v.getAsJsonArray("vaccination_certificates"), "document_id", "orig_name"));
            v.addProperty("last_updated_by", r.uid());
            v.addProperty("last_updated_on", now());
            v.addProperty("last_updated_by_full_name", s(r.user, "name"));
            return ok(obj("vaccination_info_id", s(v, "id")), "Vaccination details updated");
        });
        handlers.put("m_member_get_vaccination_info", r -> {
            String who = r.args.isEmpty() ? r.uid() : r.args.get(0);
            JsonArray doses = new JsonArray(), certificates = new JsonArray();
            for (JsonObject v : visible(r, "vaccination")) if (s(v, "user_id").equals(who)) { doses.add(v); certificates.addAll(v.getAsJsonArray("vaccination_certificates")); }
            return ok(obj("vaccination_doses", doses, "vaccination_certificates", certificates));
        });
        handlers.put("m_get_community_summary_data", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            // ManagementHomeScreen also reads the closed complaints (all, today's and this month's by the res_date the close writes) and the open ones at each escalation level (l1..l3_comp_count).
            int[] levels = new int[4], closed = new int[2];
            String day = compTime().split(" ")[0];
            for (JsonObject c : visible(r, "complaint")) {
                if ("Open".equals(s(c, "status")) && s(c, "escalation_level").matches("L[1-3]")) levels[Integer.parseInt(s(c, "escalation_level").substring(1))]++;
                if ("Closed".equals(s(c, "status")) && s(c, "res_date").contains(day.substring(2))) { closed[1]++; if (s(c, "res_date").startsWith(day)) closed[0]++; }
            }
            return ok(obj("pending_approval_member_count", pending(r), "open_comp_count", countStatus(r, "complaint", "Open"),
                    "closed_comp_count", countStatus(r, "complaint", "Closed"), "l1_comp_count", levels[1], "l2_comp_count", levels[2], "l3_comp_count", levels[3],
                    "today_closed_comp_count", closed[0], "current_month_closed_comp_count", closed[1],
                    "pending_facility_booking_count", countStatus(r, "booking", "Waiting for Approval"), "notices_pending_approval_count", countStatus(r, "notice", "Pending"),
                    "active_material_pass_count", countStatus(r, "gatepass", "active"), "scheduled_broadcast_count", countStatus(r, "message", "Scheduled"),
                    "pending_move_in_requests_count", countStatus(r, "movein", "Pending"),
                    "form_admin_tab_data", obj("form_count_value", countStatus(r, "form", "Active"))));
        });
        handlers.put("m_get_google_token_details", r -> fail(236, "Google sign-in is not available on this server"));
        handlers.put("m_get_countries", r -> ok(obj("country_list", countries)));
        handlers.put("m_get_dashboard_static_data", this::dashboardStatic);
        handlers.put("m_sync_static_data", this::syncStatic);
        // The chat service's access token that the app got for the user (SendBird's v3/users, see sendBirdApi), given back by later syncs.
        handlers.put("m_add_send_bird_user", r -> {
            if (r.get("access_token").isEmpty()) return fail(400, "No access token");
            r.user.addProperty("send_bird_access_token", r.get("access_token"));
            return ok(obj("user_id", r.uid()), "Saved");
        });
        handlers.put("m_get_homepage_data", this::homepage);
        handlers.put("m_get_homepage_store_url", r -> ok(obj("app_bottom_action_store_url", s(r.comm, "store_url"), "token", r.sid)));
        handlers.put("m_get_my_ru_list", this::myUnitList);
        // lease.MyLeasesList: a row for each lease the member added on a unit and has not cancelled, else one row for the unit with no lease (lease_id null).
        handlers.put("m_member_lease_directory", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement u : userUnits(r)) {
                List<JsonObject> leases = visible(r, "lease");
                leases.removeIf(l -> !s(l, "created_by").equals(r.uid()) || !s(l, "ru_id").equals(s(u, "ru_id")) || "Cancelled".equals(s(l, "status")));
                if (leases.isEmpty()) leases.add(new JsonObject());
                for (JsonObject l : leases) {
                    // the lease's tenant (with the e-mail and picture of the member who has that phone), then the unit's members added as tenants
                    JsonArray tenants = new JsonArray();
                    JsonObject t = s(l, "tenant_phone").isEmpty() ? null : findUser(s(l, "tenant_phone"));
                    if (l.has("id")) tenants.add(obj("user_name", s(l, "tenant_name"), "mobile_phone", s(l, "tenant_phone"), "email", s(t, "email"), "profile_image", s(t, "profile_image")));
                    for (JsonObject m : users.values())
                        if (l.has("id") && m != t && "Tenant".equalsIgnoreCase(s(m, "relationship_type")) && m.getAsJsonArray("units").contains(new JsonPrimitive(s(u, "ru_id"))))
                            tenants.add(obj("user_name", s(m, "name"), "mobile_phone", s(m, "phone"), "email", s(m, "email"), "profile_image", s(m, "profile_image")));
                    rows.add(obj("lease_id", l.has("id") ? s(l, "id") : null, "ru_id", s(u, "ru_id"), "ru_num", s(u, "ru_num"), "block_name", s(u, "block_name"),
                            "tenant_name", s(l, "tenant_name"), "phone_number", s(l, "tenant_phone"), "lease_start_date", isoDate(s(l, "start_date")),
                            "lease_end_date", isoDate(leaseEnd(l)), "rent_per_month", s(l, "rent_per_month"), "status", s(l, "status"),
                            "is_owner", r.user.get("is_owner").getAsInt() == 1, "tenant_info", tenants));
                }
            }
            return ok(obj("lease_details", rows));
        });
        // The same screen's future leases of one unit: the member's leases there that start after today.
        handlers.put("m_get_future_leases_if_exists", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject l : visible(r, "lease"))
                if (s(l, "created_by").equals(r.uid()) && s(l, "ru_id").equals(r.get("ru_id")) && leaseDate(s(l, "start_date")) != null && leaseDate(s(l, "start_date")).after(new Date()))
                    rows.add(obj("tenant_name", s(l, "tenant_name"), "phone_number", s(l, "tenant_phone"), "lease_start_date", isoDate(s(l, "start_date")),
                            "lease_end_date", isoDate(leaseEnd(l)), "rent_per_month", s(l, "rent_per_month"), "status", s(l, "status")));
            return ok(obj("lease_details", rows));
        });
        handlers.put("m_get_my_units_data", r -> {
            JsonObject o = obj("units", userUnits(r), "blocks", r.comm.getAsJsonArray("blocks"));
            if ("1".equals(r.get("shall_send_finance_data"))) {
                // The dues screen's header: the unpaid total and the earliest pay-by date of what is unpaid (null when nothing is).
                JsonObject d = dues(r).data().getAsJsonObject();
                String due = null;
                for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("charge_details").entrySet())
                    for (JsonElement c : e.getValue().getAsJsonArray())
                        if (due == null || s(c, "charge_pay_by_date").compareTo(due) < 0) due = s(c, "charge_pay_by_date");
                o.addProperty("user_unpaid_amt", String.format(Locale.US, "%.2f", d.get("total_due").getAsDouble()));
                o.addProperty("due_date", due);
            }
            // MyStuffTab's and MyGateTab's counts, and the partner card (the first partner service of the community).
            int two = 0, four = 0;
            for (JsonObject v : visible(r, "vehicle"))
                if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) { if (s(v, "vehicle_type").contains("2")) two++; else four++; }
            int members = 0;
            for (JsonObject u : users.values()) for (JsonElement id : u.getAsJsonArray("units")) if (r.user.getAsJsonArray("units").contains(id)) { members++; break; }
            List<String> names = new ArrayList<>();
            for (JsonElement u : userUnits(r)) names.add(s(u, "block_name") + "-" + s(u, "ru_num"));
            o.addProperty("two_whlr_count", String.valueOf(two));
            o.addProperty("four_whlr_count", String.valueOf(four));
            o.addProperty("mem_count", String.valueOf(members));
            o.addProperty("serv_staff_count", String.valueOf(visible(r, "staff").stream().filter(x -> s(x, "created_by").equals(r.uid())).count()));
            o.addProperty("total_lease_count", String.valueOf(visible(r, "lease").stream().filter(x -> s(x, "created_by").equals(r.uid())).count()));
            for (String st : new String[]{"Open", "Closed"})   // the older My Complaints card: the member's own open and closed complaints
                o.addProperty(st.toLowerCase(Locale.ROOT) + "_comp_count", String.valueOf(visible(r, "complaint").stream().filter(x -> s(x, "created_by").equals(r.uid()) && st.equals(s(x, "status"))).count()));
            o.addProperty("units_name", String.join(", ", names));
            // MyStuffTab's complaints menu waits for the member's closed complaints that have no rating yet (a JSON text).
            JsonArray unrated = new JsonArray();
            for (JsonObject c : visible(r, "complaint"))
                if ("Closed".equals(s(c, "status")) && s(c, "rating").isEmpty() && s(c, "created_by").equals(r.uid()))
                    unrated.add(obj("complaint_id", s(c, "complaint_id"), "complaint_display_num", s(c, "complaint_display_num"),
                            "complaint_category", s(c, "category_name"), "complaint_description", s(c, "description")));
            o.addProperty("closed_comp_no_rating", unrated.toString());
            o.addProperty("school_bus_count", String.valueOf(visible(r, "schoolbus").stream().filter(b -> b.has("users") && b.getAsJsonArray("users").contains(new JsonPrimitive(r.uid()))).count()));
            if (r.comm.has("partner_services")) {
                JsonObject p = r.comm.getAsJsonArray("partner_services").get(0).getAsJsonObject().deepCopy();
                p.remove("services");
                o.add("ext_service_meta_data", GSON.toJsonTree(List.of(p)));
            }
            return ok(o);
        });
        handlers.put("m_get_my_profile", this::profile);
        handlers.put("m_get_user_profile", this::profile);
        // A neighbour's contact card (community.ResidentContactDetail, the older directory): name, phones and e-mails (one kept private comes as
        // ******, which that screen takes for none), blood group when shown, what else the record keeps, and each unit with the relationship to it.
        handlers.put("m_get_user_info", r -> {
            JsonObject u = userById(r.get("user_id"));
            if (u == null || !u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) return fail(500, "Member not found");
            boolean own = u == r.user;
            JsonArray blocks = new JsonArray(), relations = new JsonArray(), units = new JsonArray();
            for (JsonElement ru : u.getAsJsonArray("units")) {
                JsonObject unit = unit(r.comm, ru.getAsString());
                if (unit == null) continue;
                blocks.add(blockName(r.comm, s(unit, "b_id")));
                units.add(s(unit, "ru_num"));
                relations.add(u.has("relationship_type") ? s(u, "relationship_type") : "1".equals(s(u, "is_owner")) ? "Owner" : "Tenant");
            }
            return ok(obj("user_info", obj("f_name", s(u, "name"), "mob_phone", own || !"1".equals(s(u, "hide_mob_num")) ? s(u, "phone") : "******",
                    "alt_cont_num", s(u, "alt_contact_1"), "email", own || !"1".equals(s(u, "hide_email")) ? s(u, "email") : "******", "alt_email_id", s(u, "alt_email_id"),
                    "b_grp", own || !"0".equals(s(u, "show_blood_group")) ? s(u, "blood_group") : "", "occup", s(u, "occup"), "hobb", s(u, "hobb"), "lang", s(u, "lang"),
                    "rus_block_name", blocks, "relation", relations, "rus_unit", units, "prof_img_url", s(u, "profile_image"))));
        });
        handlers.put("m_get_user_profile_v2", this::profileSections);
        // The member's own profile form (EditMemberProfileActivity): the name (where the community lets members change it), phone,
        // e-mail, privacy choices and each other field that the form sent (bio, native place, work place, education, gender, dates, blood group,
        // alternate numbers and e-mail...), which m_get_my_profile then gives back.
        handlers.put("m_edit_my_profile", r -> {
            String email = r.get("email"), phone = r.get("mobile_phone").replaceAll("\\D", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(500, "Please give a valid e-mail id");
            JsonObject byEmail = findUser(email), byPhone = phone.isEmpty() ? null : findUser(phone);
            if (byEmail != null && byEmail != r.user || byPhone != null && byPhone != r.user) return fail(500, "This e-mail id or phone number is already registered");
            if (flags(r).get("allow_members_to_edit_profile_name").getAsInt() == 1 && !r.get("full_name").isBlank()) r.user.addProperty("name", r.get("full_name"));
            r.user.addProperty("email", email);
            r.user.addProperty("phone", phone);
            r.user.addProperty("hide_mob_num", r.get("hide_mobile"));
            for (String k : new String[]{"hide_email", "allow_in_app_calling", "show_gender", "show_blood_group", "show_birthday", "show_anivdate"}) r.user.addProperty(k, r.get(k));
            for (String k : new String[]{"additional_info", "gender", "birthday", "anniversary_date", "blood_group", "is_medical_specialist", "govt_issued_id_no", "alt_email_id",
                    "alt_contact_1", "alt_contact_1_country_code", "alt_contact_2", "alt_contact_2_country_code", "alt_contact_3", "alt_contact_3_country_code", "home_town", "work_place", "education"})
                if (r.p.containsKey(k)) r.user.addProperty(k, r.get(k));
            return ok(obj("user_id", r.uid()), "Profile updated successfully");
        });
        // The form's Upload photo (EditMemberProfileActivity): the picture that went up to S3 (uploadedObjData details, served from files/)
        // becomes the member's profile_image, which her profile, the directory and the home's header give; Remove drops it.
        handlers.put("m_change_profile_photo", r -> {
            JsonElement sent = JsonParser.parseString(r.get("uploadedObjData").startsWith("{") ? r.get("uploadedObjData") : "{}");
            JsonArray details = sent.getAsJsonObject().has("details") ? sent.getAsJsonObject().getAsJsonArray("details") : new JsonArray();
            if (details.isEmpty() || !files.containsKey(s(details.get(0), "file_name"))) return fail(400, "The photo was not uploaded");
            r.user.addProperty("profile_image", r.host + "files/" + s(details.get(0), "file_name"));
            return ok(obj("profile_image", s(r.user, "profile_image")), "Profile photo updated");
        });
        handlers.put("m_remove_profile_pic", r -> { r.user.remove("profile_image"); return ok(obj("user_id", r.uid()), "Profile photo removed"); });
        // The profile forms of the acr home (EditProfileActivity) and of the older home (EditProfileNew): kept as the form above keeps
        // them (a form that leaves out the e-mail keeps it), each field also under the name that the acr profile (acr.datamodel.User)
        // reads; both screens show the reply's success_message.
        handlers.put("m_edit_profile", r -> {
            for (String k : new String[]{"email", "hide_email", "allow_in_app_calling", "show_gender", "show_blood_group", "show_birthday", "show_anivdate"}) r.p.putIfAbsent(k, s(r.user, k));
            Reply saved = handlers.get("m_edit_my_profile").apply(r);
            if (saved.code() != 200) return saved;
            // What the older form (EditProfileNew) sends under its own names, kept under those that m_get_my_profile gives back.
            for (String[] k : new String[][]{{"anivdate", "anniversary_date"}, {"emergency_phone_num", "emergency_phone_num"}, {"occupation", "occup"}, {"hobbies", "hobbies"},
                    {"alternate_contact_number", "alt_contact_1"}, {"landline_number", "alt_contact_2"}, {"alt_landline_number", "alt_contact_3"}, {"current_address", "current_address"},
                    {"address", "address"}, {"show_ACN1", "show_ACN1"}, {"show_ACN2", "show_ACN2"}, {"show_ACN3", "show_ACN3"}, {"show_mob_num", "show_mob_num"},
                    {"default_community", "default_community"}, {"shall_receive_sms_notification", "sms_notify"}, {"receive_occassional_ac_news_radio", "receive_occass_ac_news"}})
                if (r.p.containsKey(k[0])) r.user.addProperty(k[1], r.get(k[0]));
            JsonObject pr = acrProfile(r.user);
            for (String[] k : new String[][]{{"gender", "gender"}, {"show_gender", "show_gender"}, {"blood_group", "blood_group"}, {"show_blood_group", "show_blood_group"},
                    {"birthday", "birthday"}, {"show_birthday", "show_birthday"}, {"anivdate", "anniversary_date"}, {"show_anivdate", "show_anivdate"}, {"hide_email", "hide_email_id"},
                    {"alt_email_id", "alt_email"}, {"show_mob_num", "show_mob_num"}, {"hide_mobile", "hide_mobile_num"}, {"alternate_contact_number", "alternate_contact_number"},
                    {"show_ACN1", "show_acn1"}, {"landline_number", "landline_number"}, {"show_ACN2", "show_acn2"}, {"alt_landline_number", "alt_landline_number"},
                    {"show_ACN3", "show_acn3"}, {"emergency_phone_num", "emergency_phone_num"}, {"is_medical_specialist", "is_medical_specialist"}})
                if (r.p.containsKey(k[0])) pr.add(k[1], k[1].matches("(show|hide|is)_.*") ? new JsonPrimitive(r.get(k[0]).matches("\\d+") ? Integer.parseInt(r.get(k[0])) : 0) : new JsonPrimitive(r.get(k[0])));
            return ok(obj("success_message", saved.msg()), saved.msg());
        });
        // Temporary S3 credentials as the uploaders read them (all six keys); the bucket is the community's folder.
        handlers.put("m_get_token", r -> ok(obj("Bucket", s(r.comm, "community_dir"), "AccessKeyId", "LOCAL" + r.uid(),
                "SecretAccessKey", Long.toHexString(random.nextLong()), "SessionToken", r.sid, "Expiration", today() + "T23:59:59Z", "UserId", r.uid())));
        // Push registration (FCMRegistration): the old id is dropped (status 1), then the new reg_id is kept for the user (status 1).
        handlers.put("m_add_gcm_user", r -> { r.user.addProperty("registration_id", r.get("reg_id")); return ok(obj("status", 1)); });
        handlers.put("m_delete_gcm_id", r -> {
            if (r.user != null && s(r.user, "registration_id").equals(r.get("gcm_reg_id"))) r.user.remove("registration_id");
            return ok(obj("status", 1));
        });
        // NotificationTestFragment: a test push to this device (device_token_id, as registered through m_add_gcm_user), kept with
        // its id (notification_id), which a report that it never arrived names (encoded_notification_id).
        handlers.put("m_send_test_push_notification_to_user", r -> {
            if (r.get("device_token_id").isEmpty() || !r.get("device_token_id").equals(s(r.user, "registration_id")))
                return fail(400, "This device is not registered for notifications");
            String id = nextId();
            family("test_push").add(obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "device_token_id", r.get("device_token_id"), "sent_on", now()));
            return ok(obj("notification_id", id), "A test notification was sent");
        });
        handlers.put("m_report_notification_delivery_failure", r -> {
            JsonObject n = byId(r, "test_push", r.get("encoded_notification_id"));
            if (n == null || !s(n, "created_by").equals(r.uid())) return fail(404, "Notification not found");
            n.addProperty("delivery_failure_reported_on", now());
            return ok(obj("notification_id", s(n, "id")), "Your report was sent to support");
        });
        handlers.put("m_get_complaint_unit_details", this::complaintSetup);
        handlers.put("m_raise_complaint", this::raiseComplaint);
        handlers.put("m_admin_raise_complaint", this::raiseComplaint);
        handlers.put("m_get_all_complaints_list_v2", r -> complaintList(r, false));
        // The older admin's Open tab (complaints.admin.AdminOpenComplaintsFrag) asks this list with no status: the complaints not closed.
        handlers.put("m_get_admin_complaints_list_v2", r -> complaintList(r, true, r.p.containsKey("status") ? null : false));
        // The older lists (complaints.OpenComplaintsFrag, ClosedComplaintsFrag; the admin's Closed tab): open or closed ones, by category.
        handlers.put("m_get_complaints_list", r -> olderComplaintList(r, false, false));
        handlers.put("m_get_closed_complaints_list", r -> olderComplaintList(r, false, true));
        handlers.put("m_get_admin_closed_complaints_list", r -> olderComplaintList(r, true, true));
        handlers.put("m_get_complaint_details_and_notes", this::complaintDetail);
        handlers.put("m_add_notes", r -> complaintNote(r, null));
        handlers.put("m_member_comp_reopen", r -> complaintNote(r, "Open"));
        handlers.put("m_admin_comp_update", r -> complaintNote(r, null));
        handlers.put("m_update_complaint_rating", this::rateComplaint);
        // The older Feedback's rating types (complaints.ComplaintFeedbackActivity): the community's, which a rating may name (rating_types_ids).
        handlers.put("m_get_complaint_rating_types", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement t : r.comm.getAsJsonArray("complaint_rating_types"))
                a.add(obj("rating_type_id", s(t, "rating_type_id"), "rating_description", s(t, "rating_description")));
            return ok(obj("complaint_rating_types", a));
        });
        handlers.put("m_get_admin_comp_update_data", r -> {
            // What an administrator may set on a complaint: the community's asset groups and assets, its maintenance staff and its
            // administrators. The update screen (is_comp_update 1) reads the administrators as one list; the new-complaint screen
            // (0) per category, with the community's members by unit (mem_dir), to log a complaint on a
            // member's behalf (mem_dir's status is the member's account status: the new-complaint screens keep the "Active" ones).
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            JsonArray admins = new JsonArray(), users = new JsonArray(), groups = new JsonArray(), assets = new JsonArray(), staff = new JsonArray();
            for (JsonElement g : r.comm.getAsJsonArray("asset_groups")) groups.add(obj("grp_id", s(g, "asset_group_id"), "grp_name", s(g, "asset_group_name")));
            for (JsonElement a : r.comm.getAsJsonArray("assets")) assets.add(obj("ass_group_id", s(a, "asset_group_id"), "asset_id", s(a, "asset_id"), "ass_name", s(a, "asset_name")));
            for (JsonElement x : r.comm.getAsJsonArray("staff_directory")) staff.add(obj("staff_id", s(x, "staff_id"), "full_name", s(x, "full_name")));
            for (JsonObject u : this.users.values())
                if (isAdmin(u) && u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) {
                    admins.add(obj("admin_id", s(u, "user_id"), "admin_name", s(u, "name")));
                    users.add(obj("user_id", Integer.parseInt(s(u, "user_id")), "user_name", s(u, "name")));
                }
            // The older update form (complaints.admin.AdminUpdateComp) also reads the categories, each category's level-one owner
            // (cat_l1_owners: the seed names none) and the community's root cause templates.
            JsonArray rca = new JsonArray();
            if (r.comm.has("rca_templates"))
                for (JsonElement t : r.comm.getAsJsonArray("rca_templates")) rca.add(obj("rca_template_id", s(t, "rca_template_id"), "rca_template_name", s(t, "rca_template_name")));
            JsonObject d = obj("asset_group_dir", groups, "asset_dir", assets, "staff", staff, "assigned_to", admins,
                    "is_complaint_rca_enabled", 0, "is_rca_required", 0, "cat_l1_owners", new JsonArray(), "rca_templates", rca,
                    "complaint_categories", r.comm.getAsJsonArray("complaint_categories"));
            if (!"1".equals(r.get("is_comp_update"))) {
                JsonArray perCategory = new JsonArray(), members = new JsonArray();
                for (JsonElement c : r.comm.getAsJsonArray("complaint_categories")) perCategory.add(obj("cat_id", Integer.parseInt(s(c, "category_id")), "users", users));
                for (JsonObject u : this.users.values())
                    if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())))
                        for (JsonElement ru : u.getAsJsonArray("units"))
                            members.add(obj("full_name", s(u, "name"), "ru_id", ru.getAsString(), "status", u.has("activated") && !u.get("activated").getAsBoolean() ? "Inactive" : "Active", "user_id", s(u, "user_id")));
                d.add("assigned_to", perCategory);
                d.add("mem_dir", members);
            }
            return ok(d);
        });
        // The community's note templates, and the root cause templates of a category (complaintbox/*).
        handlers.put("m_get_complaint_note_templates", r -> {
            JsonArray a = new JsonArray();
            if (r.comm.has("complaint_note_templates"))
                for (JsonElement t : r.comm.getAsJsonArray("complaint_note_templates"))
                    a.add(obj("template_id", s(t, "template_id"), "template_name", s(t, "template_name"), "template_description", s(t, "template_description"),
                            "community_id", r.cid(), "created_by", s(t, "created_by")));
            return ok(obj("note_template_list", a));
        });
        handlers.put("m_get_rca_templates", r -> {
            JsonArray a = new JsonArray();
            JsonObject[] cat = category(r, r.get("category_id"));
            if (r.comm.has("rca_templates"))
                for (JsonElement t : r.comm.getAsJsonArray("rca_templates"))
                    if (r.get("category_id").isEmpty() || cat != null && s(t, "category_id").equals(s(cat[0], "category_id")))
                        a.add(obj("rca_template_id", s(t, "rca_template_id"), "rca_template_name", s(t, "rca_template_name")));
            return ok(obj("rca_templates", a));
        });
        handlers.put("m_get_facility_directory_v2", this::facilityDirectory);
        handlers.put("m_facility_list", this::facilityList);
        handlers.put("m_admin_get_facilities", r -> {  // management.facility.Facilities: each facility with its bookings waiting for approval
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            JsonArray rows = new JsonArray();
            for (JsonElement e : r.comm.getAsJsonArray("facilities")) {
                String id = s(e.getAsJsonObject(), "facility_id");
                int pending = 0;
                for (JsonObject b : visible(r, "booking")) if (s(b, "facility_id").equals(id) && "Waiting for Approval".equals(s(b, "status"))) pending++;
                rows.add(obj("enc_facility_id", id, "facility_name", s(e.getAsJsonObject(), "facility_name"), "pending_request_count", String.valueOf(pending)));
            }
            return ok(obj("facilities", rows));
        });
        handlers.put("m_get_facility_rates_v2", this::facilityRates);
        // The older rate card (facility.FacilityRatesFrag): the same rows, none for a facility that isn't chargeable, and the instructions as {usage_instructions}.
        handlers.put("m_get_facility_rates", r -> {
            Reply rep = facilityRates(r);
            if (rep.code() != 200) return rep;
            JsonObject d = rep.data().getAsJsonObject();
            if (d.getAsJsonArray("result").get(0).getAsJsonObject().get("rates").isJsonNull()) d.add("result", new JsonArray());
            d.add("facility_usage_instruction", obj("usage_instructions", d.get("facility_usage_instruction")));
            return rep;
        });
        handlers.put("m_get_facility_bookings_info", this::facilityBookingsInfo);
        // The older booking calendar (facility.BookingsCalendar): the facility's bookings on a day (start_date "dd/MM/yyyy"), each with its times and its maker.
        handlers.put("m_get_facility_bookings_by_date", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : visible(r, "booking"))
                if (s(b, "facility_id").equals(r.get("facility_id")) && s(b, "start_date").equals(r.get("start_date")) && !s(b, "status").matches("Cancelled|Rejected"))
                    a.add(obj("booking_id", s(b, "booking_id"), "facility_name", s(b, "facility_name"), "booked_by", s(b, "created_by"), "status", s(b, "status"),
                            "booking_start_date", s(b, "start_date"), "booking_end_date", s(b, "start_date"), "booking_start_time", s(b, "start_time"), "booking_end_time", s(b, "end_time")));
            return ok(obj("facilities", a));
        });
        handlers.put("m_admin_get_facility_bookings_v3", this::adminBookings);
        handlers.put("m_admin_get_facility_bookings", this::facilityAdminBookings);
        // The older booking form (facility.FacilityBooking; the facility's id in the path): the caller's units, the community's booking
        // categories (facility_booking_categories) and the facility's fixed time slots, each an object by id.
        handlers.put("m_get_facility_booking_data", r -> {
            for (JsonElement f : r.comm.getAsJsonArray("facilities"))
                if (!r.args.isEmpty() && s(f, "facility_id").equals(r.args.get(0))) {
                    JsonObject units = new JsonObject();
                    for (JsonElement u : userUnits(r)) units.addProperty(s(u, "ru_id"), unitName(r, s(u, "ru_id")));
                    return ok(obj("ru_nums", units, "booking_categories", r.comm.get("facility_booking_categories"), "facility_time_slots", f.getAsJsonObject().get("time_slots")));
                }
            return fail(500, "Unknown facility");
        });
        handlers.put("m_approve_booking", r -> decideBooking(r, "Booked"));
        handlers.put("m_reject_booking", r -> decideBooking(r, "Rejected"));
        handlers.put("m_cancel_booking", r -> decideBooking(r, "Cancelled"));
        handlers.put("m_get_facility_charge_data", r -> {
            JsonObject f = facility(r);
            return f == null ? fail(400, "Unknown facility") : ok(obj("facility_charge_amount", s(f, "rate")));
        });
        handlers.put("m_member_make_booking", this::makeBooking);
        handlers.put("m_get_due_amount_details", this::dues);
        handlers.put("m_get_member_income", this::memberIncome);
        handlers.put("m_admin_view_stmt", r -> isAdmin(r.user) ? ok(statement(r, r.get("ru_id"))) : fail(403, "Not allowed"));
        handlers.put("m_member_view_stmt", r -> r.user.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id"))) ? ok(statement(r, r.get("ru_id"))) : fail(403, "Not allowed"));
        handlers.put("m_member_view_payments", this::paymentHistory);
        // A payment of the history with the invoice charges it paid (PaymentHistoryDetailsFragment), by its id or by the reference it carries.
        handlers.put("m_member_view_payment_details_by_id", r -> paymentDetails(r, "payment_id", r.get("payment_id")));
        handlers.put("m_member_view_payment_details", r -> paymentDetails(r, "reference_number", r.get("reference_number")));
        // The administrator's statement mails an invoice or a payment's receipt to the members of its unit; each mail is kept.
        handlers.put("m_email_invoice_receipt", r -> {
            for (JsonElement inv : r.comm.getAsJsonArray("invoices"))
                if (s(inv, "invoice_id").equals(r.get("invoice_id")) && s(inv, "ru_id").equals(r.get("ru_id")))
                    return mailUnit(r, s(inv, "ru_id"), "Invoice " + s(inv, "invoice_number"));
            return fail(404, "Invoice not found");
        });
        handlers.put("m_admin_email_payment_receipt", r -> {
            JsonObject p = byId(r, "payment", r.get("payment_id"));
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            if (p == null || !"Success".equals(s(p, "status"))) return fail(404, "Payment not found");
            JsonArray units = jsonList(s(p, "ru_id_list"));
            return mailUnit(r, !s(p, "ru_id").isEmpty() || units.isEmpty() ? s(p, "ru_id") : units.get(0).getAsString(), "Payment receipt " + s(p, "receipt_num"));
        });
        for (String a : new String[]{"m_get_tdr_amounts", "m_get_user_rental_tdr_amounts", "m_get_services_tdr_amounts_url"})
            handlers.put(a, this::tdrAmounts);
        handlers.put("m_search_members", this::searchMembers);
        handlers.put("m_get_quarantine_units", r -> ok(obj("quarantine_units", quarantineInfo(r, true))));
        // Chat (chat_v2/*): the caller's groups and one-to-one chats; each names the chat service's channel (channel_url).
        handlers.put("m_search_users", this::searchMembers);
        handlers.put("m_list_groups", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : visible(r, "chatgroup")) if (has(g, "members", r.uid())) a.add(chatGroupView(r, g));
            return ok(obj("group_list", a));
        });
        // The older forums' Create Group (forums.AddNewGroup) sends the same call with group_name: a forum group.
        handlers.put("m_create_group", r -> r.p.containsKey("group_name") ? createForumGroup(r) : createChatGroup(r));
        // The older forums' group editor (forums.EditGroup): each change sends one of the group's fields (the mailing list's name with its
        // switch), kept on the group for its details.
        handlers.put("m_update_group", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return fail(500, "Group not found");
            if (!forumModerators(r, g).contains(new JsonPrimitive(r.uid())) && !isAdmin(r.user)) return fail(500, "Only the group's moderator can change it");
            for (String k : new String[]{"group_name", "group_description", "group_access_level", "group_mailing_list_name", "mailing_list_enabled",
                    "members_can_add_new_members", "allow_non_members_to_send_emails", "shall_allow_external_senders", "send_emails"})
                if (r.p.containsKey(k)) g.addProperty(k, r.get(k));
            return ok(obj("group_id", s(g, "group_id")), "Group updated");
        });
        handlers.put("m_get_group_details", r -> {
            JsonObject g = chatGroup(r);
            if (g == null && forumGroup(r) != null) return forumGroupDetails(r, forumGroup(r));
            if (g == null) return fail(404, "Group not found");
            String members = String.valueOf(g.getAsJsonArray("members").size());
            return ok(obj("group_details", obj("group_id", s(g, "id"), "name", s(g, "name"), "group_icon", "", "descriptions", s(g, "description"),
                    "member_count", members, "description", s(g, "description"))));
        });
        handlers.put("m_list_group_members", this::chatGroupMembers);
        handlers.put("m_add_members", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can add members");
            JsonArray ids = jsonList(r.get("user_ids"));
            for (JsonElement id : ids) if (userById(id.getAsString()) == null || !userById(id.getAsString()).getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) return fail(400, "Unknown member");
            for (JsonElement id : ids) mark(g, "members", id.getAsString());
            SendBirdPlatform.addMembers(s(g, "channel_url"), chatMembers(g));
            return ok(obj("group_id", s(g, "id")), "Members added");
        });
        handlers.put("m_add_moderator", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can add admins");
            if (!has(g, "members", r.get("user_id"))) return fail(400, "Not a member of the group");
            mark(g, "moderators", r.get("user_id"));
            return ok(obj("group_id", s(g, "id")), "Admin added");
        });
        handlers.put("m_remove_moderator", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can dismiss admins");
            if (!has(g, "moderators", r.get("user_id"))) return fail(400, "Not an admin of the group");
            g.getAsJsonArray("moderators").remove(new JsonPrimitive(r.get("user_id")));
            return ok(obj("group_id", s(g, "id")), "Admin dismissed");
        });
        handlers.put("m_remove_members", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can remove members");
            List<String> ids = new ArrayList<>();
            for (JsonElement id : jsonList(r.get("user_ids"))) ids.add(id.getAsString());
            for (String id : ids) { g.getAsJsonArray("members").remove(new JsonPrimitive(id)); g.getAsJsonArray("moderators").remove(new JsonPrimitive(id)); }
            SendBirdPlatform.removeMembers(s(g, "channel_url"), ids);
            return ok(obj("group_id", s(g, "id")), "Members removed");
        });
        // Leaving a group (or a one-to-one chat, which the app calls blocking): the caller is no longer its member, here and in its channel.
        handlers.put("m_exit_group", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            g.getAsJsonArray("members").remove(new JsonPrimitive(r.uid()));
            g.getAsJsonArray("moderators").remove(new JsonPrimitive(r.uid()));
            SendBirdPlatform.removeMembers(s(g, "channel_url"), List.of(r.uid()));
            return ok(obj("group_id", s(g, "id")), "You left the group");
        });
        // Invite links (chat_invite/*): a group's admins give out the link <server>/chat_invite/<invite id> (its id made anew on reset);
        // whoever opens it joins the group and its channel (m_invite/<invite id>, HomeScreenActivity).
        handlers.put("m_get_invite_link", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can invite by link");
            if (!g.has("invite_id")) g.addProperty("invite_id", Long.toHexString(random.nextLong()));
            return ok(obj("group_id", s(g, "id"), "invite_link", r.host + "chat_invite/" + s(g, "invite_id")));
        });
        handlers.put("m_reset_invite_link", r -> {
            JsonObject g = chatGroup(r);
            if (g == null) return fail(404, "Group not found");
            if (!has(g, "moderators", r.uid())) return fail(403, "Only the group's admins can reset the link");
            g.addProperty("invite_id", Long.toHexString(random.nextLong()));
            return ok(obj("group_id", s(g, "id"), "invite_link", r.host + "chat_invite/" + s(g, "invite_id")), "The link was reset");
        });
        handlers.put("m_invite", r -> {
            String invite = r.args.isEmpty() ? "" : r.args.get(0);
            for (JsonObject g : visible(r, "chatgroup"))
                if (!invite.isEmpty() && invite.equals(s(g, "invite_id"))) {
                    mark(g, "members", r.uid());
                    SendBirdPlatform.addMembers(s(g, "channel_url"), chatMembers(g));
                    return ok(obj("group_id", s(g, "id"), "channel_url", s(g, "channel_url")), "Joined " + s(g, "name"));
                }
            return fail(500, "This invite link is not valid any more");
        });
        handlers.put("m_update_quarantine_info", this::updateQuarantine);
        handlers.put("m_end_quarantine", this::updateQuarantine);  // the acr form's End quarantine: the ru_id alone, no days, ends it
        handlers.put("m_get_ru_details_by_id", r -> {
            // One of the user's units (ru_id): its counts, as in m_get_my_ru_list, and who lives there.
            String ru = r.get("ru_id");
            JsonObject row = null;
            for (JsonElement e : myUnitList(r).data().getAsJsonObject().getAsJsonArray("address")) if (s(e, "ru_id").equals(ru)) row = e.getAsJsonObject();
            if (row == null) return fail(404, "Unit not found");
            JsonArray people = new JsonArray();
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru)))
                    people.add(obj("user_id", s(u, "user_id"), "name", s(u, "name"), "relationship_type", unitRelation(u),
                            "mobile_phone", s(u, "phone"), "profile_image", s(u, "profile_image"), "vaccine_dose_count", 0, "vaccine_icon", ""));
            JsonArray leases = new JsonArray();  // the unit's leases, as the overview's lease rows read them
            for (JsonObject l : visible(r, "lease"))
                if (s(l, "ru_id").equals(ru))
                    leases.add(obj("lease_id", s(l, "id"), "tenant_name", s(l, "tenant_name"), "phone_number", s(l, "tenant_phone"), "country_code", s(l, "country_code"),
                            "start_date", s(l, "start_date"), "end_date", leaseEnd(l), "monthly_rent", s(l, "rent_per_month"), "status", s(l, "status")));
            JsonObject o = row.deepCopy();
            o.addProperty("block_id", s(unit(r.comm, ru), "b_id"));
            o.addProperty("relationship_type", "1".equals(s(r.user, "is_owner")) ? "Owner" : "Tenant");
            o.addProperty("is_move_in_move_out_enabled", s(flags(r), "is_move_in_move_out_enabled"));
            o.addProperty("move_out_comm_guidelines", s(r.comm, "community_guidelines"));
            JsonObject out = null;   // the caller's latest move-out request for this unit
            for (JsonObject m : visible(r, "movein"))
                if ("2".equals(s(m, "request_type_id")) && s(m, "ru_id").equals(ru) && s(m, "created_by").equals(r.uid())) out = m;
            o.addProperty("move_out_status", out == null ? "" : s(out, "status"));
            o.addProperty("move_out_date", out == null ? "" : s(out, "move_in_date"));
            o.addProperty("move_out_request_id", out == null ? "" : s(out, "id"));
            JsonArray vehicles = new JsonArray();   // the unit's vehicles (m_member_add_vehicle), as MUORDataItemItem reads them
            for (JsonObject v : visible(r, "vehicle")) {
                if (!ru.equals(s(v, "ru_id"))) continue;
                String name = (s(v, "vehicle_brand") + " " + s(v, "vehicle_model")).trim(), lot = "";
                if (unit(r.comm, ru).has("parking_lots")) for (JsonElement l : unit(r.comm, ru).getAsJsonArray("parking_lots")) if (s(l, "parking_lot_id").equals(s(v, "parking_lot_id"))) lot = s(l, "parking_lot_num");
                vehicles.add(obj("vehicle_id", s(v, "id"), "comm_vehicle_id", s(v, "id"), "vehicle_name", name.isEmpty() ? null : name, "vehicle_number", s(v, "vehicle_number"),
                        "vehicle_brand", s(v, "vehicle_brand"), "vehicle_model", s(v, "vehicle_model"), "vehicle_type", s(v, "vehicle_type").startsWith("four") ? "Four Wheeler" : "Two Wheeler",
                        "vehicle_description", s(v, "vehicle_description"), "vehicle_year", s(v, "vehicle_year").isEmpty() ? null : s(v, "vehicle_year"), "vehicle_icon", "",
                        "is_edit_enabled", s(v, "created_by").equals(r.uid()), "parking_lot_id", s(v, "parking_lot_id"), "parking_lot_num", lot, "sticker_no", s(v, "sticker_number")));
            }
            o.add("data", GSON.toJsonTree(List.of(obj("type", "family_members", "view_type", "vertical_layout", "section_title", "Members", "data", people),
                    obj("type", "lease", "view_type", "vertical_layout", "section_title", "Leases", "data", leases),
                    obj("type", "vehicles", "view_type", "vertical_layout", "section_title", "Vehicles", "data", vehicles))));
            return ok(o);
        });
        handlers.put("m_get_member_ru_and_gst_details_v2", this::unitDetails);
        // AddMemberActivity (community/m_mobile_member_add_member): a member of one of the caller's units, a user of the community
        // who has not signed in yet (no password, not activated), with the relationship chosen.
        handlers.put("m_mobile_member_add_member", r -> {
            String ru = r.get("ru_id"), email = r.get("email"), phone = r.get("mobile").replaceAll("\\D", "");
            boolean anyUnit = r.action.equals("m_admin_add_member") && isAdmin(r.user) && unit(r.comm, ru) != null;
            if (!anyUnit && !r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
            if (r.get("full_name").isEmpty() || r.get("rtype").isEmpty()) return fail(400, "Please give the member's name and relationship");
            if ((!email.isEmpty() && findUser(email) != null) || (!phone.isEmpty() && findUser(phone) != null)) return fail(210, "This e-mail id or phone number is already registered");
            String id = nextId();
            users.put(id, obj("user_id", id, "name", r.get("full_name"), "email", email, "phone", phone, "comm_ids", List.of(r.cid()), "units", List.of(ru),
                    "is_owner", 0, "admin", false, "activated", false, "relationship_type", r.get("rtype"), "is_residing", r.get("is_residing"), "added_by", r.uid()));
            return ok(obj("user_id", id), "Member added successfully");
        });
        // The older AddMember: the same call as community/m_member_add_member, and an administrator's m_admin_add_member for any unit of the
        // community; a refusal comes as 500, the one status that screen reports (it takes any other as done).
        for (String k : new String[]{"m_member_add_member", "m_admin_add_member"})
            handlers.put(k, r -> {
                Reply rep = handlers.get("m_mobile_member_add_member").apply(r);
                return rep.code() == 200 ? rep : new Reply(500, rep.msg(), rep.data());
            });
        // Inactivation (MemberProfileActivity's Inactivate Member, the older My Members' Inactive member): the member leaves a unit that
        // the caller may inactivate her on; 301 is the status both screens take as done.
        handlers.put("m_inactivate_user", r -> {
            JsonObject u = userById(r.get("user_id"));
            if (u == null || !inactivatable(r, u).contains(obj("ru_id", r.get("ru_id"), "unit_name", unitName(r, r.get("ru_id"))))) return fail(403, "You can't inactivate this member on this unit");
            u.getAsJsonArray("units").remove(new JsonPrimitive(r.get("ru_id")));
            return new Reply(301, s(u, "name") + " is inactivated on " + unitName(r, r.get("ru_id")), obj("user_id", s(u, "user_id")));
        });
        handlers.put("m_member_get_ru_member", this::unitMembers);
        handlers.put("m_member_edit_ru_and_gst_details", r -> {
            JsonObject u = unit(r.comm, r.get("ru_id"));
            if (u == null || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id")))) return fail(400, "Please choose one of your units");
            if (r.comm.has("unit_fields")) for (JsonElement f : r.comm.getAsJsonArray("unit_fields"))
                if ("1".equals(s(f, "is_editable")) && r.p.containsKey(s(f, "parameter"))) u.addProperty(s(f, "parameter"), r.get(s(f, "parameter")));
            if (r.p.containsKey("is_residing")) residing(r).addProperty(r.get("ru_id"), r.get("is_residing"));
            return ok(obj("ru_id", r.get("ru_id")), "Unit details saved");
        });
        handlers.put("m_update_residing_status", r -> {
            if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id")))) return fail(400, "Please choose one of your units");
            if (!r.get("is_residing").matches("[01]")) return fail(400, "Please choose whether you reside in this unit");
            residing(r).addProperty(r.get("ru_id"), r.get("is_residing"));
            return ok(obj("ru_id", r.get("ru_id"), "is_residing", r.get("is_residing")), "Residing status updated");
        });
        handlers.put("m_get_user_preferences", r -> ok(obj("user_pref", userPrefs(r))));
        handlers.put("m_update_profile_fields", r -> {
            // The e-mail/SMS notification choices of the settings sheet, kept on the user; "real time" is kept as "yes", as the sheets read it back.
            r.p.forEach((k, v) -> { if (k.matches("sms_notify|receive_occass_ac_news|rt_email_notify")) r.user.addProperty(k, v.trim().equals("real time") ? "yes" : v.trim()); });
            return ok(obj("status", 1), "Your preferences were saved");
        });
        handlers.put("m_get_user_preferences_settings", r -> ok(obj("user_pref", userPrefs(r))));
        handlers.put("m_update_user_preferences", r -> {
            JsonObject saved = r.user.has("notification_prefs") ? r.user.getAsJsonObject("notification_prefs") : new JsonObject();
            for (JsonElement g : r.comm.getAsJsonArray("notification_prefs"))
                for (JsonElement e : g.getAsJsonObject().getAsJsonArray("elements"))
                    if (r.p.containsKey(s(e, "id"))) saved.addProperty(s(e, "id"), r.get(s(e, "id")));
            r.user.add("notification_prefs", saved);
            return ok(obj("user_pref", userPrefs(r)), "Your notification preferences were saved");
        });
        handlers.put("m_get_forum_groups", r -> ok(obj("forum_groups", r.comm.getAsJsonArray("forum_groups"))));
        // The legacy forums tab (smart_forum/m_get_forums): each forum group with its topic count; a group made here has the members it keeps,
        // a seeded one every member; its moderators (forumModerators) and the admins moderate.
        handlers.put("m_get_forums", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) {
                long topics = visible(r, "post").stream().filter(p -> s(p, "group_id").equals(s(g, "group_id"))).count();
                boolean moderator = isAdmin(r.user) || forumModerators(r, g.getAsJsonObject()).contains(new JsonPrimitive(r.uid()));
                a.add(obj("enc_group_id", s(g, "enc_group_id"), "group_name", s(g, "group_name"), "group_description", s(g, "group_category_name"),
                        "topic_count", String.valueOf(topics), "is_main_group", "0", "group_access_level", "all", "group_mailing_list_name", "",
                        "is_member", String.valueOf(forumMember(r, g.getAsJsonObject())), "is_moderator", String.valueOf(moderator),
                        "members_count", String.valueOf(forumMemberCount(r, g.getAsJsonObject())),
                        "pending_members_count", String.valueOf(moderator && g.getAsJsonObject().has("pending_members") ? g.getAsJsonObject().getAsJsonArray("pending_members").size() : 0)));
            }
            return ok(obj("forums", a));
        });
        // The older forum's Pending Requests (forums.PendingRequest): the members who asked to join a group (its pending_members), which its
        // moderator (an admin, for a seeded group) approves into the group's members or rejects.
        handlers.put("m_pending_members", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement g : r.comm.getAsJsonArray("forum_groups"))
                if (s(g, "group_id").equals(r.get("group_id")) && g.getAsJsonObject().has("pending_members"))
                    for (JsonElement id : g.getAsJsonObject().getAsJsonArray("pending_members")) {
                        JsonObject u = userById(id.getAsString());
                        a.add(obj("group_id", s(g, "group_id"), "user_id", id.getAsString(), "full_name", s(u, "name"), "member_status", "Pending", "user_profile_img_url", "",
                                "user_ru_name", u.getAsJsonArray("units").isEmpty() ? "" : unitName(r, u.getAsJsonArray("units").get(0).getAsString()), "staff_role_name", ""));
                    }
            return ok(obj("group_pending_members", GSON.toJson(a)));
        });
        handlers.put("m_moderate_member", r -> {
            for (JsonElement e : r.comm.getAsJsonArray("forum_groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!s(g, "group_id").equals(r.get("group_id")) || !g.has("pending_members") || !g.getAsJsonArray("pending_members").contains(new JsonPrimitive(r.get("user_id")))) continue;
                if (!isAdmin(r.user) && !forumModerators(r, g).contains(new JsonPrimitive(r.uid()))) return fail(500, "Only the group's moderator can answer its requests");
                g.getAsJsonArray("pending_members").remove(new JsonPrimitive(r.get("user_id")));
                boolean approve = r.get("moderate_action").equals("approve");
                if (approve && g.has("members")) g.getAsJsonArray("members").add(r.get("user_id"));
                return ok(obj("message", approve ? "Member approved" : "Request rejected"));
            }
            return fail(500, "No such request");
        });
        // ForumBrowseGroups (m_groups_directory): the same groups in the directory's shape, with their members and moderators as m_get_forums
        // answers them, their kept access level, and the caller's request to join (pending_members, which m_join_group keeps).
        handlers.put("m_groups_directory", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) {
                long topics = visible(r, "post").stream().filter(p -> s(p, "group_id").equals(s(g, "group_id"))).count();
                boolean member = forumMember(r, g.getAsJsonObject());
                a.add(obj("group_id", s(g, "group_id"), "community_id", r.cid(), "group_name", s(g, "group_name"), "group_description", s(g, "group_category_name"),
                        "group_access_level", s(g, "group_access_level").isEmpty() ? "Open" : s(g, "group_access_level"), "mailing_list_enabled", "0", "shall_allow_external_senders", "0", "group_mailing_list_name", "",
                        "group_logo_doc_id", "", "send_emails", "0", "members_can_add_new_members", "0", "reply_to_preference", "", "allow_non_members_to_send_emails", "0",
                        "created_by", "", "created_on", "", "last_updated_by", "", "last_updated_on", "", "deleted_by", "", "created_by_user_name", "",
                        "profile_image", "", "member_count", String.valueOf(forumMemberCount(r, g.getAsJsonObject())), "user_profile_img_url", "",
                        "is_member", String.valueOf(member), "topic_count", String.valueOf(topics),
                        "is_request_pending", String.valueOf(!member && has(g.getAsJsonObject(), "pending_members", r.uid())),
                        "is_moderator", String.valueOf(isAdmin(r.user) || forumModerators(r, g.getAsJsonObject()).contains(new JsonPrimitive(r.uid())))));
            }
            return ok(obj("groups_list", a));
        });
        // Browse Groups' JOIN GROUP (m_join_group): the caller's request, kept in the group's pending_members for its moderators.
        handlers.put("m_join_group", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return fail(500, "Group not found");
            mark(g, "pending_members", r.uid());
            return ok(obj("group_id", s(g, "group_id")), "Request sent");
        });
        // The older forums' Add Members (forums.AddMembers, after Create Group): the community's members not yet in a group made here (a seeded group
        // has everyone), as members_list {community_members}; the picked ones (user_id, a comma list) join it through the chat's m_add_members call.
        handlers.put("m_get_members", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return fail(500, "Group not found");
            JsonArray rows = new JsonArray();
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) && g.has("members") && !g.getAsJsonArray("members").contains(new JsonPrimitive(s(u, "user_id"))))
                    for (JsonElement ru : u.getAsJsonArray("units")) {
                        JsonObject unit = unit(r.comm, ru.getAsString());
                        if (unit == null) continue;
                        rows.add(obj("user_id", s(u, "user_id"), "full_name", s(u, "name"), "block_name", blockName(r.comm, s(unit, "b_id")), "ru_num", s(unit, "ru_num"),
                                "profile_image", "", "user_profile_img_url", ""));
                        break;
                    }
            return ok(obj("members_list", obj("community_members", rows)));
        });
        Function<Req, Reply> chatAddMembers = handlers.get("m_add_members");
        handlers.put("m_add_members", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return chatAddMembers.apply(r);
            if (!g.has("members")) return fail(500, "Every member already belongs to this group");
            if (!forumModerators(r, g).contains(new JsonPrimitive(r.uid())) && !isAdmin(r.user)) return fail(500, "Only the group's moderator can add members");
            for (String id : r.get("user_id").split(","))
                if (userById(id.trim()) != null && !g.getAsJsonArray("members").contains(new JsonPrimitive(id.trim()))) g.getAsJsonArray("members").add(id.trim());
            return ok(obj("group_id", s(g, "group_id"), "members_count", g.getAsJsonArray("members").size()), "Members added");
        });
        // The older forums' EditGroup moderates a forum group's members as these: its moderators are kept on the group.
        Function<Req, Reply> chatAddModerator = handlers.get("m_add_moderator"), chatRemoveModerator = handlers.get("m_remove_moderator");
        handlers.put("m_add_moderator", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return chatAddModerator.apply(r);
            if (!forumModerators(r, g).contains(new JsonPrimitive(r.uid())) && !isAdmin(r.user)) return fail(500, "Only the group's moderator can add moderators");
            g.add("moderators", forumModerators(r, g));
            mark(g, "moderators", r.get("user_id"));
            return ok(obj("group_id", s(g, "group_id")), "Moderator added");
        });
        handlers.put("m_remove_moderator", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return chatRemoveModerator.apply(r);
            if (!forumModerators(r, g).contains(new JsonPrimitive(r.uid())) && !isAdmin(r.user)) return fail(500, "Only the group's moderator can remove moderators");
            g.add("moderators", forumModerators(r, g));
            g.getAsJsonArray("moderators").remove(new JsonPrimitive(r.get("user_id")));
            return ok(obj("group_id", s(g, "group_id")), "Moderator removed");
        });
        handlers.put("m_remove_member", r -> {
            JsonObject g = forumGroup(r);
            if (g == null) return fail(500, "Group not found");
            if (!g.has("members")) return fail(500, "Every member belongs to this group");
            if (!forumModerators(r, g).contains(new JsonPrimitive(r.uid())) && !isAdmin(r.user)) return fail(500, "Only the group's moderator can remove members");
            g.getAsJsonArray("members").remove(new JsonPrimitive(r.get("user_id")));
            if (g.has("moderators")) g.getAsJsonArray("moderators").remove(new JsonPrimitive(r.get("user_id")));
            return ok(obj("group_id", s(g, "group_id"), "members_count", g.getAsJsonArray("members").size()), "Member removed");
        });
        handlers.put("m_get_trending_topics", this::trendingTopics);
        handlers.put("m_get_topics_list", this::topicsList);
        handlers.put("m_post_topic", this::postTopic);
        handlers.put("m_post_reply", this::postReply);
        handlers.put("m_get_topic_replies", this::topicReplies);
        handlers.put("m_member_post_notice", this::postNotice);
        handlers.put("m_admin_post_notice", this::postNotice);
        handlers.put("m_get_notice_detail", this::noticeDetail);
        handlers.put("m_get_notices_list", r -> ok(obj("notices", noticeRows(r, true, false, false))));
        handlers.put("m_get_pending_for_approval_notices", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            JsonArray a = new JsonArray();
            for (JsonElement n : noticeRows(r, false, false, true)) a.add(noticeTimes(n.getAsJsonObject(), "yyyy-MM-dd hh:mm:ssa"));
            return ok(obj("notices", a, "pending_notice_count", a.size()));
        });
        handlers.put("m_get_admin_notices", this::adminNotices);
        handlers.put("m_approve_notice", this::editNotice);
        handlers.put("m_update_notice", this::editNotice);
        handlers.put("m_get_my_notices_list", r -> {
            boolean active = !"false".equals(r.get("include_active")), expired = "true".equals(r.get("include_expired"));
            return ok(obj("notices", obj("offset_details", obj("current_notice_offset", -1, "approval_notice_offset", -1),
                    "notices_list", noticeRows(r, active, expired, active))));
        });
        // The older board's search (acr SearchNoticeBoardActivity; an administrator's and a member's): the board's notices whose subject or body holds the term.
        for (String k : new String[]{"m_admin_search", "m_member_search"})
            handlers.put(k, r -> {
                JsonArray a = new JsonArray();
                for (JsonElement n : noticeRows(r, true, true, false))
                    if ((s(n, "subject") + " " + s(n, "body")).toLowerCase(Locale.ROOT).contains(r.get("search_term").toLowerCase(Locale.ROOT))) a.add(n);
                return ok(obj("notices", a));
            });
        handlers.put("m_add_poll", this::addPoll);
        handlers.put("m_cast_vote", this::castVote);
        handlers.put("m_get_admin_polls", this::adminPolls);
        handlers.put("m_getpoll", this::pollBoothList);
        handlers.put("m_approve_poll", r -> decidePoll(r, "Active"));
        handlers.put("m_reject_poll", r -> decidePoll(r, "Rejected"));
        handlers.put("m_poll_actions", this::pollAction);
        handlers.put("m_respond_survey", this::respondSurvey);
        handlers.put("m_survey_list", this::surveyList);
        handlers.put("m_survey_questions", this::surveyQuestions);
        handlers.put("m_get_feeds", r -> feeds(r, false));
        handlers.put("m_get_my_pending_feeds", r -> feeds(r, true));
        handlers.put("m_intimate_multiple_expected_visitors", this::inviteVisitors);
        handlers.put("m_get_my_visitor_passes", this::visitorPasses);
        handlers.put("m_get_my_flat_visitors", this::flatVisitors);
        handlers.put("m_get_past_expected_visitors_by_unit", this::expectedVisitors);
        handlers.put("m_cancel_intimated_visitor_pass", this::cancelVisitorPass);
        handlers.put("m_record_approval_decision", this::recordApprovalDecision);
        handlers.put("m_member_issue_material_pass", this::issueGatePass);
        handlers.put("m_admin_issue_material_pass", this::issueGatePass);
        handlers.put("m_get_my_member_material_passes_list", this::gatePasses);
        handlers.put("m_get_my_admin_material_passes_list", this::gatePasses);
        handlers.put("m_member_get_material_passes_list", this::olderGatePasses);
        handlers.put("m_admin_get_material_passes_list", this::olderGatePasses);
        handlers.put("m_member_get_active_visitors", this::activeVisitors);
        handlers.put("m_admin_get_active_visitors", this::activeVisitors);
        handlers.put("m_get_service_staff", r -> isAdmin(r.user) ? myStaff(r) : fail(403, "Not allowed"));
        handlers.put("m_get_material_pass_details", this::gatePassDetail);
        handlers.put("m_update_material_pass_details", this::updateGatePass);
        handlers.put("m_cancel_material_pass", r -> {
            JsonObject g = target(r, "gatepass");
            if (g == null) return fail(404, "Gate pass not found");
            if (!s(g, "created_by").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
            g.addProperty("status", "cancelled");
            g.addProperty("pass_type", "cancelled");
            g.addProperty("cancellation_note", r.get("cancellation_note"));
            return ok(obj("enc_material_pass_id", s(g, "id")), "Gate pass cancelled");
        });
        handlers.put("m_admin_get_asset_groups", r -> ok(obj("asset_groups", assetRows(r, "asset_groups"))));
        handlers.put("m_admin_get_assets", r -> ok(obj("assets", assetRows(r, "assets"))));
        handlers.put("m_get_qr_code_details", r -> {
            JsonObject a = assetByQr(r);
            if (a == null) return fail(323, "This QR code does not belong to your community. Please scan another one.");
            JsonObject details = a.deepCopy();
            for (String k : new String[]{"qr_code", "service_records", "forms"}) details.remove(k);
            details.addProperty("asset_group_name", assetGroupName(r, s(a, "asset_group_id")));
            return ok(obj("asset_id", s(a, "asset_id"), "asset_group_id", s(a, "asset_group_id"), "asset_group_name", s(details, "asset_group_name"), "asset_name", s(a, "asset_name"),
                    "asset_details", details, "qr_actions", List.of(obj("actions", r.comm.get("qr_actions")))));
        });
        handlers.put("m_get_asset_service_records", r -> {
            JsonObject a = asset(r, r.get("asset_id"));
            return a == null ? fail(404, "Asset not found") : ok(a.has("service_records") ? a.get("service_records") : new JsonArray());
        });
        handlers.put("m_get_asset_forms_detail", r -> {
            JsonObject a = asset(r, r.get("asset_id"));
            if (a == null) return fail(404, "Asset not found");
            // The asset names its forms by id; each is one of the community's forms (m_form_answer finds its questions there).
            JsonArray rows = new JsonArray();
            for (JsonElement f : forms(r)) if (a.has("forms") && a.getAsJsonArray("forms").contains(f.getAsJsonObject().get("form_id"))) rows.add(formRow(f));
            return !rows.isEmpty() ? ok(obj("forms", rows)) : fail(313, "No forms for this asset");
        });
        handlers.put("m_staff_directory", r -> ok(obj("staff_directory", r.comm.has("staff_directory") ? r.comm.get("staff_directory") : new JsonArray())));
        handlers.put("m_get_staff_info", r -> {   // the older directory's staff contact (community.StaffContactDetail): one staff_directory entry as user_info
            if (r.comm.has("staff_directory")) for (JsonElement e : r.comm.getAsJsonArray("staff_directory"))
                if (s(e, "user_id").equals(r.get("user_id")))
                    return ok(obj("user_info", obj("f_name", s(e, "full_name"), "staff_role", s(e, "staff_role_name"), "mob_phone", s(e, "mobile_phone"),
                            "hobb", s(e, "hobbies"), "lang", s(e, "languages"), "prof_img_url", s(e, "prof_img_url"))));
            return fail(404, "Staff not found");
        });
        handlers.put("m_contact_directory", r -> ok(obj("contact_directory", r.comm.has("contact_directory") ? r.comm.get("contact_directory") : new JsonArray())));
        handlers.put("m_get_my_vehicles", this::myVehicles);
        handlers.put("m_get_vehicle_detail", r -> {   // one of the caller's units' vehicles (by its enc_comm_veh_id) as the older vehicle's page reads it
            JsonObject v = byId(r, "vehicle", r.get("enc_comm_veh_id"));
            if (v == null || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) return fail(404, "Vehicle not found");
            String lot = "";
            if (unit(r.comm, s(v, "ru_id")).has("parking_lots")) for (JsonElement l : unit(r.comm, s(v, "ru_id")).getAsJsonArray("parking_lots")) if (s(l, "parking_lot_id").equals(s(v, "parking_lot_id"))) lot = s(l, "parking_lot_num");
            return ok(obj("vehicle_detail", obj("ru_name", unitName(r, s(v, "ru_id")), "park_lot_num", lot, "num", s(v, "vehicle_number"), "type", s(v, "vehicle_type").startsWith("four") ? "Four Wheeler" : "Two Wheeler",
                    "brand", s(v, "vehicle_brand"), "model", s(v, "vehicle_model"), "veh_desc", s(v, "vehicle_description"), "veh_stick_issued", "yes".equals(s(v, "sticker_issued")) ? "Yes" : "No", "veh_stick_num", s(v, "sticker_number"))));
        });
        handlers.put("m_lock_vehicle", r -> lockVehicle(r, "inactive"));
        handlers.put("m_unlock_vehicle", r -> lockVehicle(r, "active"));
        handlers.put("m_vehicle_retrieve_request", r -> vehicleRequest(r, "1"));
        handlers.put("m_vehicle_cancel_request", r -> vehicleRequest(r, "10"));
        handlers.put("m_get_vehicle_movement_details", this::vehicleMovements);
        handlers.put("m_get_vehicle_data", this::vehicleData);
        handlers.put("m_my_list", r -> schoolBuses(r, true));
        handlers.put("m_my_bus_list", r -> schoolBuses(r, true));
        handlers.put("m_list", r -> schoolBuses(r, false));
        handlers.put("m_schoolbus_list", r -> schoolBuses(r, false));   // the older Add Existing School Bus (schoolbus.AddExistingBus)
        handlers.put("m_get", r -> "schoolbus".equals(r.module) ? busDetails(r) : generic(r));
        handlers.put("m_associted_user", this::busDetails);   // the older bus details (schoolbus.SchoolBusDetails, community/m_associted_user/{id}) read the bus's riders
        handlers.put("m_get_movement", r -> busMovements(r, false));
        handlers.put("m_get_movement_school_bus", r -> busMovements(r, true));   // the older bus details' View movement (schoolbus.SchoolBusMovementFragment)
        handlers.put("m_add_user", r -> busUser(r, true));
        handlers.put("m_remove_user", r -> busUser(r, false));
        handlers.put("m_add_bus_user", r -> busUser(r, true));          // the older bus list's add and Remove (schoolbus.SchoolBusCommon)
        handlers.put("m_remove_bus_user", r -> busUser(r, false));
        handlers.put("m_get_related_parking_lots", this::parkingLots);
        handlers.put("m_get_ru_enforced_parking_lots", this::parkingLots);
        handlers.put("m_get_my_bookings_v2", this::myBookings);
        handlers.put("m_my_booking_list", this::myBookingList);
        for (String a : new String[]{"m_complete_payment_submit", "m_complete_user_rental_payment_submit", "m_complete_recharge_submit"})
            handlers.put(a, this::startPayment);
        handlers.put("m_update_rpayment_cancel", r -> {  // the gateway did not complete the payment that was started
            for (JsonObject p : visible(r, "payment"))
                if (s(p, "id").equals(r.get("payment_id")) && s(p, "txnid").equals(r.get("reference_number")) && s(p, "created_by").equals(r.uid())) {
                    if ("Initiated".equals(s(p, "status"))) p.addProperty("status", "Cancelled");
                    return ok(obj("payment_id", s(p, "id"), "status", s(p, "status")));
                }
            return fail(404, "Payment not found");
        });
        // Prepaid meters (ext_utilities/*): a meter of the user's units as the seed has it, its recharges and monthly consumption.
        handlers.put("m_metadata", r -> {
            JsonObject m = prepaidMeter(r);
            if (m == null) return fail(500, "No prepaid meter for this unit");
            JsonObject d = m.deepCopy();
            d.remove("consumption");
            d.remove("charge_types");
            d.add("consumption_history", m.has("consumption") ? m.get("consumption") : new JsonArray());
            d.add("recharge_history", recharges(r, m));
            return ok(d);
        });
        handlers.put("m_utility_recharge_details", r -> {
            JsonObject m = prepaidMeter(r);
            return m == null ? fail(500, "No prepaid meter for this unit") : ok(recharges(r, m));
        });
        handlers.put("m_utility_consumption_details", r -> {
            JsonObject m = prepaidMeter(r);
            return m == null ? fail(500, "No prepaid meter for this unit") : ok(m.has("consumption") ? m.get("consumption") : new JsonArray());
        });
        handlers.put("m_get_prepaid_meter_charge_type", r -> {
            JsonObject types = new JsonObject();
            if (r.comm.has("prepaid_meters"))
                for (JsonElement m : r.comm.getAsJsonArray("prepaid_meters"))
                    if (m.getAsJsonObject().has("charge_types")) m.getAsJsonObject().getAsJsonObject("charge_types").entrySet().forEach(e -> types.add(e.getKey(), e.getValue()));
            return ok(obj("charge_type", GSON.toJson(types)));
        });
        // Rent (user_rent_payments*/): the user's units with their rental details, the details, and the landlord's bank accounts.
        handlers.put("m_get_user_rental_units_details", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement u : userUnits(r)) {
                JsonObject rent = rentDetails(r, s(u, "ru_id"));
                a.add(obj("ru_id", s(u, "ru_id"), "unit_name", s(u, "block_name") + "-" + s(u, "ru_num"), "rental_details_id", rent == null ? null : s(rent, "id"),
                        "loggedin_user_type", "1".equals(s(r.user, "is_owner")) ? "Owner" : "Tenant"));
            }
            return ok(a);
        });
        handlers.put("m_get_user_rent_details", r -> {
            JsonObject rent = byId(r, "rent", r.get("rental_details_id"));
            return rent == null ? fail(404, "No rental details") : ok(view(rent));
        });
        handlers.put("m_add_user_rent_details", r -> saveRentDetails(r, null));
        handlers.put("m_update_user_rent_details", r -> {
            JsonObject rent = byId(r, "rent", r.get("rental_details_id"));
            return rent == null ? fail(404, "No rental details") : saveRentDetails(r, rent);
        });
        handlers.put("m_add_user_bank_details", r -> saveBankAccount(r, null));
        handlers.put("m_update_user_bank_details", r -> {
            JsonObject b = byId(r, "bankaccount", r.get("bank_acct_id"));
            return b == null ? fail(404, "No such account") : saveBankAccount(r, b);
        });
        handlers.put("m_activate_or_inactivate_bank_details", r -> {
            JsonObject b = byId(r, "bankaccount", r.get("bank_acct_id"));
            if (b == null || !s(b, "ru_id").equals(r.get("ru_id"))) return fail(404, "No such account");
            b.addProperty("status", "1".equals(r.get("user_selected_option")) || "active".equalsIgnoreCase(r.get("user_selected_option")) ? "Active" : "Inactive");
            return ok(obj("status_message", "Account " + s(b, "status").toLowerCase(Locale.ROOT)));
        });
        handlers.put("m_get_user_bank_and_rental_details", r -> {
            // With a unit (ru_id: the rent receipts and bank accounts tabs) one object: its rent, receipts and accounts, or 8001 while it has
            // no rental details; without one (the older screens) every unit of the user, with its accounts and receipts, in an array.
            JsonArray a = new JsonArray();
            for (JsonElement u : userUnits(r)) {
                if (!r.get("ru_id").isEmpty() && !r.get("ru_id").equals(s(u, "ru_id"))) continue;
                JsonObject rent = rentDetails(r, s(u, "ru_id"));
                JsonArray banks = new JsonArray();
                // is_latest_used: the unit's account saved or paid into last (last_used, the id given then)
                java.util.function.ToLongFunction<JsonObject> used = b -> s(b, "last_used").isEmpty() ? 0 : Long.parseLong(s(b, "last_used"));
                long latest = visible(r, "bankaccount").stream().filter(b -> s(b, "ru_id").equals(s(u, "ru_id"))).mapToLong(used).max().orElse(0);
                for (JsonObject b : visible(r, "bankaccount"))
                    if (s(b, "ru_id").equals(s(u, "ru_id")))
                        banks.add(obj("bank_acct_num", s(b, "acct_number"), "acct_holder_name", s(b, "acct_holder_name"), "bank_acct_id", s(b, "id"), "bank_ifsc", s(b, "ifsc"),
                                "owner_pan_num", s(b, "owner_pan_num"), "rent_amount", rent == null ? s(b, "rent") : s(rent, "monthly_rent_amount"), "rental_details_id", rent == null ? s(b, "id") : s(rent, "id"),
                                "can_edit", s(b, "created_by").equals(r.uid()) ? "Yes" : "No", "can_delete", s(b, "created_by").equals(r.uid()) ? "Yes" : "No", "status", s(b, "status"),
                                "is_latest_used", used.applyAsLong(b) == latest));
                a.add(obj("block_name", s(u, "block_name"), "ru_num", s(u, "ru_num"), "ru_id", s(u, "ru_id"), "pay_rent_intro_path", r.host + "files", "pay_rent_android_intro", "",
                        "bank_details", banks, "payment_receipts_details", rent == null ? new JsonArray() : rentReceipts(r, rent)));
                if (r.get("ru_id").isEmpty()) continue;
                if (rent == null) return fail(8001, "Please add the rental details of this unit");
                JsonObject unit = a.get(0).getAsJsonObject();
                unit.addProperty("monthly_rent_amount", s(rent, "monthly_rent_amount"));
                unit.addProperty("rental_details_id", s(rent, "id"));
                return ok(unit);
            }
            return r.get("ru_id").isEmpty() ? ok(a) : fail(403, "Please choose one of your units");
        });
        // Maintenance log forms (forms/*): the community's forms (seed), each with its questions and the answers last saved.
        handlers.put("m_get_all_forms", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement f : forms(r)) a.add(formRow(f));
            return ok(obj("forms", a));
        });
        handlers.put("m_form_answer", r -> {
            for (JsonElement f : forms(r))
                if (s(f, "form_id").equals(r.get("form_id"))) {
                    JsonArray qs = f.getAsJsonObject().getAsJsonArray("questions").deepCopy();
                    JsonObject saved = f.getAsJsonObject().has("answers") ? f.getAsJsonObject().getAsJsonObject("answers") : new JsonObject();
                    for (JsonElement q : qs) q.getAsJsonObject().addProperty("form_ques_answer_value", s(saved, s(q, "form_ques_id")));
                    return ok(obj("form_answer_data", qs));
                }
            return fail(404, "Form not found");
        });
        handlers.put("m_form_answer_update", r -> {
            for (JsonElement f : forms(r))
                if (s(f, "form_id").equals(r.get("form_id"))) {
                    JsonObject answers = JsonParser.parseString(r.get("user_answer").isEmpty() ? "{}" : r.get("user_answer")).getAsJsonObject();
                    for (JsonElement q : f.getAsJsonObject().getAsJsonArray("questions"))
                        if ("Yes".equalsIgnoreCase(s(q, "form_ques_is_mandatory")) && s(answers, s(q, "form_ques_id")).isEmpty()) return fail(500, "Please enter " + s(q, "form_ques_text"));
                    f.getAsJsonObject().add("answers", answers);
                    f.getAsJsonObject().addProperty("last_updated_on", now());
                    f.getAsJsonObject().addProperty("last_updated_by", r.uid());
                    return ok(obj("form_id", s(f, "form_id")), "Log saved");
                }
            return fail(404, "Form not found");
        });
        // Metered utilities (enhanced_metered_utilities/*): the seed's billing periods, and the readings the administrator sends for them.
        handlers.put("m_get_pending_periods", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement p : billingPeriods(r)) if ("Open".equals(s(p, "status"))) a.add(p);
            return ok(obj("sync_time", stampSeconds(), "pending_periods", a));
        });
        handlers.put("m_get_temp_meter_readings", r -> {
            // A row per unit of the community for each open period: the readings sent for it, else empty ones as of the period's start.
            JsonArray a = new JsonArray();
            for (JsonElement p : billingPeriods(r)) {
                if (!"Open".equals(s(p, "status"))) continue;
                for (JsonElement u : r.comm.getAsJsonArray("units")) {
                    JsonObject x = obj("st_rdg", "", "end_rdg", "", "time", s(p, "st_dt") + " 00:00:00");
                    for (JsonObject y : visible(r, "reading")) if (s(y, "p_id").equals(s(p, "p_id")) && s(y, "ru_id").equals(s(u, "ru_id"))) x = y;
                    a.add(obj("p_id", s(p, "p_id"), "ru_id", s(u, "ru_id"), "st_rdg", s(x, "st_rdg"), "end_rdg", s(x, "end_rdg"), "time", s(x, "time")));
                }
            }
            return ok(obj("sync_time", stampSeconds(), "meter_readings", a));
        });
        handlers.put("m_post_temp_readings", r -> {
            if (!isAdmin(r.user)) return fail(403, "Not allowed");
            JsonArray closed = new JsonArray(), dropped = new JsonArray();
            for (JsonElement p : billingPeriods(r)) if (!"Open".equals(s(p, "status"))) closed.add(s(p, "p_id"));
            for (JsonElement e : jsonList(r.get("readings"))) {
                if (closed.contains(new JsonPrimitive(s(e, "p_id")))) { dropped.add(obj("p_id", s(e, "p_id"), "ru_id", s(e, "u_id"))); continue; }
                JsonObject old = null;
                for (JsonObject x : visible(r, "reading")) if (s(x, "p_id").equals(s(e, "p_id")) && s(x, "ru_id").equals(s(e, "u_id"))) old = x;
                if (old == null) family("reading").add(old = obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "p_id", s(e, "p_id"), "ru_id", s(e, "u_id")));
                if (s(old, "time").compareTo(s(e, "time")) <= 0)
                    for (String k : new String[]{"st_rdg", "end_rdg", "time"}) old.addProperty(k, s(e, k));
            }
            return ok(obj("del_bill_periods", closed, "del_period_rdgs", dropped));
        });
        handlers.put("m_get_temp_billing_period_status", r -> {
            JsonArray closed = new JsonArray();
            for (JsonElement asked : jsonList(r.get("periods")))
                for (JsonElement p : billingPeriods(r)) if (s(p, "p_id").equals(s(asked, "p_id")) && !"Open".equals(s(p, "status"))) closed.add(s(p, "p_id"));
            return ok(obj("del_bill_periods", closed));
        });
    }

    private Reply login(Req r) {
        if (!r.get("login_type").isEmpty()) return fail(204, "Social sign-in is not available on this server");
        JsonObject u = findUser(r.get("email"));
        if (u == null) return fail(204, "This e-mail id or phone number is not registered");
        if (!s(u, "password").equals(r.p.getOrDefault("password", ""))) return fail(203, "Invalid password");
        if (u.has("activated") && !u.get("activated").getAsBoolean()) return fail(210, "Your account is not activated yet");
        JsonArray comms = u.getAsJsonArray("comm_ids");
        String cid = comms.isEmpty() ? "" : comms.get(0).getAsString();
        for (JsonElement c : comms) if (c.getAsString().equals(r.get("comm_id"))) cid = r.get("comm_id");
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, new String[]{s(u, "user_id"), cid});
        r.setCookie = "acsession=" + sid + "; Path=/; HttpOnly";  // the name NetworkConnectionInterceptor keeps (ac_session)
        if (comms.isEmpty()) {
            for (JsonObject j : family("membership"))
                if (s(j, "created_by").equals(s(u, "user_id")) && "Pending".equals(s(j, "status")))
                    return new Reply(252, "Your request to join is awaiting the administrator's approval", obj("enc_user_id", s(u, "user_id")));
            return new Reply(402, "Please join a community", obj("enc_user_id", s(u, "user_id")));
        }
        JsonObject tc = communities.get(cid).getAsJsonObject("terms_and_conditions");
        if (tc != null && !tc.getAsJsonArray("accepted_by").contains(new JsonPrimitive(s(u, "user_id"))))
            return new Reply(207, "Please accept the community's terms and conditions", obj("enc_user_id", s(u, "user_id"), "comm_id", cid));
        return ok(obj("comm_id", cid, "user_id", s(u, "user_id"), "enc_user_id", s(u, "user_id"), "uris", uris(u)));
    }

    private Reply userStatus(Req r) {
        Long exp = authTokens.get(r.get("auth_token"));
        if (exp == null || exp < System.currentTimeMillis()) return fail(500, "The request has expired, please try again");
        JsonObject u = findUser(r.get("user_email_phone"));
        if (u == null) return new Reply(211, "This e-mail id or phone number is not registered", obj("registration_allowed", true));
        if (u.has("activated") && !u.get("activated").getAsBoolean()) return new Reply(210, "Your account is not activated yet", obj("user_id", s(u, "user_id"), "is_activated", false));
        return ok(obj("user_id", s(u, "user_id"), "is_activated", true));
    }

    /** Sign-up: checks the details; with create, makes an inactive user and sends an activation code. */
    private Reply register(Req r, boolean create) {
        String name = r.get("full_name"), email = r.get("email"), phone = r.get("mobile_phone").replaceAll("\\D", "");
        if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(500, "Please give your name and a valid e-mail id");
        if (findUser(email) != null || (!phone.isEmpty() && findUser(phone) != null)) return fail(210, "This e-mail id or phone number is already registered");
        if (!r.get("password").equals(r.get("confirm_password"))) return fail(500, "The passwords do not match");
        if (!create) return ok(obj("status", "valid"));
        String id = nextId();
        JsonObject u = obj("user_id", id, "name", name, "email", email, "phone", phone, "password", r.get("password"),
                "comm_ids", new JsonArray(), "units", new JsonArray(), "is_owner", 0, "admin", false, "activated", false);
        users.put(id, u);
        sendCode(u);
        return ok(obj("status", "Please enter the code sent to " + email));
    }

    /** A one-time code, valid 15 minutes; "sent" to the user by writing it to the server log. */
    private void sendCode(JsonObject u) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        u.addProperty("otp", code);
        u.addProperty("otp_until", System.currentTimeMillis() + 15 * 60_000L);
        u.addProperty("otp_tries", 0);
        System.out.println("[app server] code for " + s(u, "email") + ": " + code);
    }

    private Reply checkCode(Req r, boolean registration) {
        JsonObject u = findUser(r.get("email"));
        if (u == null || !u.has("otp")) return fail(500, "No code was sent to this e-mail id or phone number");
        int tries = u.get("otp_tries").getAsInt() + 1;
        u.addProperty("otp_tries", tries);
        if (tries > 5 || u.get("otp_until").getAsLong() < System.currentTimeMillis()) return fail(216, "Too many attempts or the code has expired");
        boolean good = s(u, "otp").equals(r.get("key"));
        if (good) {
            u.remove("otp");
            u.addProperty("reset_key", Long.toHexString(random.nextLong()));
            if (registration) u.addProperty("activated", true);
        }
        if (registration) return ok(obj("result", obj("status", good ? "1" : "0", "email", s(u, "email"), "key", good ? s(u, "reset_key") : "")));
        return good ? ok(obj("result", obj("key", s(u, "reset_key"), "id", s(u, "user_id")))) : fail(217, "The code is not valid");
    }

    private JsonArray actionItems(Req r) {
        if (!r.comm.has("action_items")) r.comm.add("action_items", new JsonArray());
        return r.comm.getAsJsonArray("action_items");
    }

    /** An action item's due date (rev_clos_date, as dd-MMMM-yyyy). */
    private static java.time.LocalDate actionDue(JsonElement e) {
        return java.time.LocalDate.parse(s(e, "rev_clos_date"), java.time.format.DateTimeFormatter.ofPattern("dd-MMMM-yyyy", Locale.ENGLISH));
    }

    private static JsonObject actionItemView(JsonElement e) {
        JsonObject v = e.getAsJsonObject().deepCopy();
        v.remove("updates");
        // the older list (meetings.ActionItemList) shows each item's number
        if (!v.has("act_item_num")) v.addProperty("act_item_num", s(v, "act_item_id"));
        return v;
    }

    private Reply joinData(Req r) {
        JsonObject c = communities.get(r.get("comm_id"));
        if (c == null) return fail(404, "Community not found");
        boolean moveIn = "1".equals(s(c.getAsJsonObject("flags"), "is_move_in_move_out_enabled"));
        JsonArray blocks = new JsonArray();
        JsonObject rus = new JsonObject();
        for (JsonElement b : c.getAsJsonArray("blocks")) {
            blocks.add(obj("block_id", s(b, "b_id"), "encoded_block_id", s(b, "b_id"), "block_name", s(b, "b_name")));
            JsonArray list = new JsonArray();
            for (JsonElement u : c.getAsJsonArray("units"))
                if (s(u, "b_id").equals(s(b, "b_id"))) list.add(obj("ru_id", s(u, "ru_id"), "encoded_ru_id", s(u, "ru_id"), "ru_num", s(u, "ru_num")));
            rus.add(s(b, "b_id"), list);
        }
        return ok(obj("community_join_data", obj("ru_num_list_block_wise", rus, "block_list", blocks,
                "rtype_options", List.of(obj("rtype_key", "owner", "rtype_value", "Owner"), obj("rtype_key", "tenant", "rtype_value", "Tenant")),
                "is_residing_options", moveIn ? List.of(obj("is_residing_key", "1", "is_residing_value", "Residing"), obj("is_residing_key", "0", "is_residing_value", "Not residing"),
                        obj("is_residing_key", "2", "is_residing_value", "Moving in")) : List.of(obj("is_residing_key", "1", "is_residing_value", "Residing"), obj("is_residing_key", "0", "is_residing_value", "Not residing")),
                "community_setting_data", obj("enable_joinees_document_upload", "0"),
                "comm_details", obj("comm_id", s(c, "comm_id"), "community_admin_join", "0", "community_type", "managed",
                        "community_timezone", s(c, "community_timezone"), "is_move_in_enabled", moveIn, "community_guidelines", s(c, "community_guidelines")))));
    }

    private Reply join(Req r) {
        JsonObject c = communities.get(r.get("complex_comm_id"));
        if (c == null) return fail(404, "Community not found");
        JsonObject u = unit(c, r.get("ru_number"));
        if (u == null || !s(u, "b_id").equals(r.get("block"))) return fail(400, "Please choose your block and unit");
        for (JsonObject j : family("membership"))
            if (s(j, "created_by").equals(r.uid()) && s(j, "comm_id").equals(s(c, "comm_id")) && "Pending".equals(s(j, "status"))) return fail(400, "Your request is already pending");
        String id = nextId();
        family("membership").add(obj("id", id, "comm_id", s(c, "comm_id"), "created_by", r.uid(), "user_id", r.uid(), "full_name", s(r.user, "name"),
                "email", s(r.user, "email"), "mobile", s(r.user, "phone"), "ru_id", s(u, "ru_id"), "ru_num", s(u, "ru_num"),
                "block_name", blockName(c, s(u, "b_id")), "rtype", r.get("rtype"), "is_res", r.get("is_residing"), "status", "Pending", "requested_on", now()));
        return ok(obj("request_id", id), "Your request was sent to the administrator");
    }

    private Reply decideMember(Req r, boolean approve) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        for (JsonObject j : visible(r, "membership"))
            if (s(j, "user_id").equals(r.get("user_id")) && s(j, "ru_id").equals(r.get("ru_id")) && "Pending".equals(s(j, "status"))) {
                j.addProperty("status", approve ? "Approved" : "Rejected");
                j.addProperty("rejection_reason", r.get("rejection_reason"));
                JsonObject u = userById(s(j, "user_id"));
                if (approve && u != null) {
                    if (!u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) u.getAsJsonArray("comm_ids").add(r.cid());
                    u.getAsJsonArray("units").add(s(j, "ru_id"));
                    if ("owner".equalsIgnoreCase(r.get("rtype"))) u.addProperty("is_owner", 1);
                    if (!r.get("rtype").isEmpty()) u.addProperty("relationship_type", r.get("rtype"));   // as approved (Owner, Tenant, Family of Owner, Family of Tenant)
                    if (!u.has("residing")) u.add("residing", new JsonObject());   // as approved (is_res), which her unit's details give
                    u.getAsJsonObject("residing").addProperty(s(j, "ru_id"), r.p.containsKey("is_res") ? r.get("is_res") : s(j, "is_res"));
                }
                return ok(obj("user_id", s(j, "user_id"), "status", s(j, "status")), approve ? "Member approved" : "Member rejected");
            }
        return fail(404, "No such request");
    }

    /** The administrator's answer to a move-in or move-out request; an approved move-in makes the requester a member of the unit. */
    private Reply decideMoveIn(Req r, boolean approve) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonObject m = target(r, "movein");
        if (m == null) return fail(404, "Request not found");
        if (!"Pending".equals(s(m, "status"))) return fail(400, "This request was already answered");
        if (!approve && r.get("remarks").isEmpty()) return fail(400, "Please give the reason");
        m.addProperty("status", approve ? "Approved" : "Rejected");
        m.addProperty("responded_by", r.uid());
        m.addProperty("responded_by_name", s(r.user, "name"));
        m.addProperty("responded_on", now());
        m.addProperty("remarks", r.get("remarks"));
        JsonObject u = users.get(s(m, "user_id"));
        if (approve && u != null && !"2".equals(s(m, "request_type_id"))) {
            if (!u.getAsJsonArray("units").contains(new JsonPrimitive(s(m, "ru_id")))) u.getAsJsonArray("units").add(s(m, "ru_id"));
            if (!u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(s(m, "comm_id")))) u.getAsJsonArray("comm_ids").add(s(m, "comm_id"));
        }
        return ok(obj("move_in_request_id", s(m, "id"), "status", s(m, "status")), approve ? "Request approved" : "Request rejected");
    }

    private Reply changePassword(Req r) {
        boolean byKey = r.p.containsKey("key");
        if (byKey) {
            JsonObject u = userById(r.get("id"));
            if (u == null || r.get("key").isEmpty() || !r.get("key").equals(s(u, "reset_key"))) return fail(500, "The reset link is not valid");
            r = withUser(r, u);
        }
        JsonObject u = r.user != null ? r.user : findUser(r.get("email"));
        if (u == null) return fail(204, "This e-mail id or phone number is not registered");
        String np = r.get("new_password");
        // 220 with its message, as the reset screens read it (registration.ChangePassword, SetPasswordActivity); the reset's key stays for the next try
        if (np.length() < 6 || !np.equals(r.get("confirm_new_password"))) return fail(220, "The new passwords do not match or are too short (at least 6 characters)");
        // a wrong old password: 213, which the older change form (registration.ChangePassword) shows, as the settings sheet shows any refusal
        if (!byKey && (r.user == null || !s(u, "password").equals(r.get("old_password")))) return fail(213, "Invalid password");
        if (byKey) u.remove("reset_key");
        u.addProperty("password", np);
        return ok(obj(), "Password changed");
    }

    private static Req withUser(Req r, JsonObject u) {
        r.user = u;
        return r;
    }

    private Reply dashboardStatic(Req r) {
        JsonObject f = flags(r), c = r.comm;
        JsonObject d = obj("comm_name", s(c, "comm_name"), "my_comm", communityList(r.user), "community_timezone", s(c, "community_timezone"),
                "ivr_number", s(c, "ivr_number"), "currency_details", obj("android", GSON.toJson(c.get("currency"))));
        for (String k : new String[]{"show_member_directory_icon", "is_sms_module_enabled", "is_prepaid_meter_enabled", "is_community_chat_enabled", "can_access_pay_rent"})
            d.add(k, f.get(k));
        // The app-update prompt (AppUpdateClass reads {status_code, status_message}): the community's, when the seed gives one.
        if (c.has("app_update_status")) d.addProperty("app_update_status", GSON.toJson(c.get("app_update_status")));
        return ok(d);
    }

    private Reply syncStatic(Req r) {
        JsonObject f = flags(r), c = r.comm, u = r.user;
        JsonArray blocks = new JsonArray();
        for (JsonElement b : c.getAsJsonArray("blocks")) {
            JsonArray us = new JsonArray();
            for (JsonElement x : c.getAsJsonArray("units"))
                if (s(x, "b_id").equals(s(b, "b_id"))) us.add(obj("ru_id", s(x, "ru_id"), "ru_num", s(x, "ru_num")));
            blocks.add(obj("b_id", s(b, "b_id"), "b_name", s(b, "b_name"), "units", us));
        }
        JsonObject d = obj("u_name", s(u, "name"), "u_mobile_phone", s(u, "phone"), "u_email", s(u, "email"), "profile_image", s(u, "profile_image"),
                "comm_address", s(c, "comm_address"), "community_dir", s(c, "community_dir"),
                "complaint_personal_label", s(c, "complaint_personal_label"), "complaint_community_label", s(c, "complaint_community_label"),
                "blocks", c.getAsJsonArray("blocks"), "units", blocks, "user_units", userUnits(r),
                "is_member", u.getAsJsonArray("units").isEmpty() ? 0 : 1, "is_owner", u.get("is_owner"), "can_ten_add_mem", 1,
                "is_user_banned_from_forum", false, "send_bird_application_id", s(c, "send_bird_application_id"), "send_bird_secondary_token", "", "send_bird_access_token", s(u, "send_bird_access_token"),
                "prepaid_meter", prepaidMeters(r), "pending_request_count", pending(r),
                "rent_enabled_details", obj("allow_pay_rent_module", f.get("can_access_pay_rent").getAsBoolean() ? 1 : 0, "loggedin_user_type", "1".equals(s(u, "is_owner")) ? "Owner" : "Tenant"));
        for (String k : new String[]{"allow_mem_access_complaintbox", "is_pg_enabled", "can_access_forum_groups", "allow_in_app_calling",
                "can_view_hq_details", "can_access_member_directory", "can_member_access_cg", "can_member_update_vaccination_info",
                "rfid_vehicle_tracking_enabled", "is_pari_enabled", "enable_real_time_penalty", "can_create_notices", "can_post_forum_topics",
                "allow_members_to_edit_profile_name", "is_move_in_move_out_enabled"})
            d.add(k, f.get(k));
        return ok(d);
    }

    /** The prepaid meters of the user's units (the seed's prepaid_meters) while the community has them switched on, else null. */
    private JsonArray prepaidMeters(Req r) {
        if (!flags(r).get("is_prepaid_meter_enabled").getAsBoolean() || !r.comm.has("prepaid_meters")) return null;
        JsonArray a = new JsonArray();
        for (JsonElement m : r.comm.getAsJsonArray("prepaid_meters"))
            if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(m, "ru_id"))))
                a.add(obj("ru_id", s(m, "ru_id"), "ru_num", unitName(r, s(m, "ru_id")), "is_recharge_enable", m.getAsJsonObject().get("is_recharge_enable"),
                        "ext_utility_id", s(m, "ext_utility_id"), "ext_utility_name", s(m, "ext_utility_name"), "service_type", s(m, "service_type"),
                        "meter_type", s(m, "meter_type"), "show_consumption_history", s(m, "show_consumption_history"), "show_recharge_history", s(m, "show_recharge_history")));
        return a;
    }

    private JsonObject prepaidMeter(Req r) {
        if (r.comm.has("prepaid_meters") && r.user.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id"))))
            for (JsonElement m : r.comm.getAsJsonArray("prepaid_meters"))
                if (s(m, "ru_id").equals(r.get("ru_id")) && (s(m, "ext_utility_id").equals(r.get("utility_id")) || s(m, "ext_utility_id").equals(r.get("ext_utility_id"))))
                    return m.getAsJsonObject();
        return null;
    }

    /** The recharges started for a meter (m_complete_recharge_submit), latest first, as the recharge history rows read them. */
    private JsonArray recharges(Req r, JsonObject meter) {
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<>(visible(r, "payment"));
        Collections.reverse(all);
        for (JsonObject p : all)
            if (p.has("ext_utility_id") && s(p, "ext_utility_id").equals(s(meter, "ext_utility_id")) && s(p, "ru_id").equals(s(meter, "ru_id"))) {
                JsonObject by = userById(s(p, "created_by"));
                String at = s(p, "created_on");  // kept as now() writes it; the rows read yyyy-MM-dd HH:mm:ss
                try { at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(at)); } catch (java.text.ParseException kept) { }
                a.add(obj("full_name", s(by, "name"), "recharge_amount", s(p, "onlinePaymentAmount"), "cheque_date", at,
                        "recharge_status", "Success".equals(s(p, "status")) ? "Success" : "Pending", "token_no", "", "token_title", "", "token_no_full", ""));
            }
        return a;
    }

    private int pending(Req r) {
        int n = 0;
        for (JsonObject j : family("membership")) if (s(j, "comm_id").equals(r.cid()) && "Pending".equals(s(j, "status"))) n++;
        return n;
    }

    private Reply homepage(Req r) {
        JsonArray data = new JsonArray();
        JsonArray tiles = new JsonArray();
        String[][] actions = {{"m_intimate_expected_visitor_url", "add_personal_guest", "Invite guest"}, {"m_member_issue_material_pass_url", "create_gate_pass", "Gate pass"},
                {"m_member_complaints_check_url", "raise_a_complaint", "Raise a complaint"}, {"m_notices_check_url", "notice_board", "Notice board"},
                {"m_member_make_booking", "book_facilities", "Book facility"}, {"m_get_my_financials_url", "make_payment", "Pay dues"},
                {"m_get_user_bank_and_rental_details", "create_rent", "Pay rent"}, {"m_intimate_expected_visitor_url", "add_cab", "Cab"},
                {"m_intimate_expected_visitor_url", "add_home_service", "Home service"}, {"m_classified_meta_data", "home_rentals", "Rentals"}};
        JsonArray mine = uris(r.user);
        for (String[] a : actions)
            // Rent: while the community has it switched on (can_access_pay_rent).
            if (a[1].equals("create_rent") ? flags(r).get("can_access_pay_rent").getAsBoolean() : urls.containsKey(a[0]) && mine.contains(new JsonPrimitive(urls.get(a[0]))))
                tiles.add(obj("title", a[2], "icon", "", "action", a[1]));
        data.add(obj("type", "primary_actions", "view_type", "grid", "section_title", "Quick actions", "data", tiles));
        JsonArray open = new JsonArray();
        for (JsonObject c : visible(r, "complaint"))
            if (!"Closed".equals(s(c, "status")) && !"Cancelled".equals(s(c, "status"))) {
                JsonObject o = c.deepCopy();   // the home's card reads when it was filed as yyyy-MM-dd HH:mm:ss (HelperClass.parseDateTime)
                try { o.addProperty("filed_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a", Locale.ENGLISH).parse(s(c, "filed_on")))); } catch (java.text.ParseException kept) { }
                open.add(o);
            }
        if (!open.isEmpty()) data.add(obj("type", "complaints", "view_type", "slider", "section_title", "Open complaints", "data", open));
        JsonArray bookings = new JsonArray();
        for (JsonObject b : visible(r, "booking")) if (s(b, "created_by").equals(r.uid())) {
            JsonObject o = b.deepCopy();   // the home's card reads the day as dd-MMM-yyyy (FacilityBookingSlider)
            try { o.addProperty("start_date", new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s(b, "start_date")))); } catch (java.text.ParseException kept) { }
            bookings.add(o);
        }
        if (!bookings.isEmpty()) data.add(obj("type", "facility_bookings", "view_type", "list", "section_title", "My bookings", "data", bookings));
        JsonArray visitors = new JsonArray();   // the visits to the caller's units, newest first (RecentActivityCard: the way to the visitor log)
        List<JsonObject> visits = visible(r, "visitor");
        visits.addAll(visible(r, "gatepass"));   // and the gate passes that the caller issued, which the same list holds (its Gate passes chip)
        visits.sort((a, b) -> Long.compare(Long.parseLong(s(b, "id")), Long.parseLong(s(a, "id"))));
        for (JsonObject v : visits)
            if (v.has("material_pass_id")) {
                if (!s(v, "created_by").equals(r.uid())) continue;
                JsonObject u = unit(r.comm, s(v, "ru_id"));
                String day = s(v, "issued_for_date"), on = s(v, "issued_on");
                visitors.add(obj("title", s(v, "description"), "sub_title", s(v, "description"), "type", "Gate pass", "mobile", s(v, "mobile_phone"),
                        "date", day.matches("\\d{2}/\\d{2}/\\d{4}.*") ? day.substring(0, 10) : on.substring(8, 10) + "/" + on.substring(5, 7) + "/" + on.substring(0, 4),
                        "to_meet", "", "block_name", blockName(r.comm, s(u, "b_id")), "ru_num", s(u, "ru_num"), "start_datetime", "", "end_datetime", "", "img_url", "", "event_type", "", "time", ""));
            } else if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id"))) && s(v, "visit_date").matches("\\d{2}/\\d{2}/\\d{4}.*"))
                visitors.add(obj("title", s(v, "visitor_name"), "sub_title", s(v, "visitor_org").isEmpty() ? s(v, "visitor_name") : s(v, "visitor_org"), "type", s(v, "visitor_type"),
                        "mobile", s(v, "visitor_mobile"), "date", s(v, "visit_date").substring(0, 10), "to_meet", s(v, "to_meet"), "block_name", s(v, "block_name"), "ru_num", s(v, "ru_num"),
                        "start_datetime", s(v, "approved_start_datetime"), "end_datetime", s(v, "approved_end_datetime"), "img_url", s(v, "visitor_image"), "event_type", "", "time", ""));
        for (JsonElement m : vehicleMovementRows(r)) {   // then the gate's readings of the caller's vehicles, newest first (SliderAdapter's vehicle pages read the time as yyyy-dd-MM HH:mm:s)
            JsonObject u = unit(r.comm, s(byId(r, "vehicle", s(m, "veh_id")), "ru_id"));
            String t = s(m, "mov_time");
            visitors.add(obj("title", s(m, "veh_num"), "sub_title", s(m, "veh_num"), "type", "vehicle", "mobile", "", "date", "", "to_meet", "", "block_name", blockName(r.comm, s(u, "b_id")), "ru_num", s(u, "ru_num"),
                    "start_datetime", "", "end_datetime", "", "img_url", "", "event_type", "In".equalsIgnoreCase(s(m, "direction")) ? "entry" : "exit", "time", t.substring(0, 5) + t.substring(8, 10) + "-" + t.substring(5, 7) + t.substring(10)));
        }
        if (!visitors.isEmpty()) data.add(obj("type", "recent_activities", "view_type", "slider", "section_title", "Recent activities", "data", visitors));
        int members = 0;
        for (JsonObject u : users.values()) if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))) members++;
        return ok(obj("offset", -1, "limit", data.size(), "total_member_count", members, "loggedin_user_profile_image", s(r.user, "profile_image"), "data", data));
    }

    private Reply myUnitList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : userUnits(r)) {
            String ru = s(e, "ru_id");
            int staff = 0, vehicles = 0, members = 0;
            for (JsonObject x : visible(r, "staff")) if (ru.equals(s(x, "ru_id"))) staff++;
            for (JsonObject x : visible(r, "vehicle")) if (ru.equals(s(x, "ru_id"))) vehicles++;
            for (JsonObject u : users.values()) if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru))) members++;
            a.add(obj("ru_id", ru, "unit_name", s(e, "block_name") + "-" + s(e, "ru_num"), "residential_unit", s(e, "ru_num"), "icon", "",
                    "total_member_count", members, "total_vehicle_count", vehicles, "total_staff_count", staff, "due", dueTotal(r, ru),
                    "is_owner", r.user.get("is_owner").getAsInt() == 1, "can_add_member", true));
        }
        return ok(obj("address", a, "pending_request_count", pending(r)));
    }

    /** The member directory: one row per member and unit of the community, filtered by name, block and unit, 20 a page (offset -1: no more). */
    /** The caller's residing status per unit ("1" unless changed). */
    /** A lease's date as the lease screens send it (d/M/yyyy), else null. */
    private static Date leaseDate(String d) {
        try { return new SimpleDateFormat("d/M/yyyy", Locale.US).parse(d); } catch (java.text.ParseException e) { return null; }
    }

    /** A lease's date (d/M/yyyy) as the older lease screens read it (yyyy-MM-dd). */
    private static String isoDate(String d) {
        Date t = leaseDate(d);
        return t == null ? d : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(t);
    }

    /** A lease's end: the end date set on it (an edit), else its start plus its tenure in months (dd/MM/yyyy). */
    private static String leaseEnd(JsonObject l) {
        Date start = leaseDate(s(l, "start_date"));
        if (!s(l, "end_date").isEmpty() || start == null || !s(l, "tenure").matches("\\d+")) return s(l, "end_date");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(start);
        c.add(java.util.Calendar.MONTH, Integer.parseInt(s(l, "tenure")));
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    private JsonObject residing(Req r) {
        if (!r.user.has("residing")) r.user.add("residing", new JsonObject());
        return r.user.getAsJsonObject("residing");
    }

    /** One of the caller's units: its fields (the community's unit_fields, valued from the unit) and the caller's residing status. */
    private Reply unitDetails(Req r) {
        if (!r.p.containsKey("ru_id")) {
            // The acr unit screen (MyUnitDetailActivity, the older home's My Units) names no unit: each of the member's units.
            JsonArray rows = new JsonArray();
            for (JsonElement e : userUnits(r)) {
                r.p.put("ru_id", s(e, "ru_id"));
                rows.addAll(unitDetails(r).data().getAsJsonObject().getAsJsonArray("member_ru_details"));
            }
            r.p.remove("ru_id");
            return ok(obj("member_gst_details", new JsonArray(), "member_ru_details", rows, "collection_gateway_details", new JsonArray()));
        }
        String ru = r.get("ru_id");
        JsonObject u = unit(r.comm, ru);
        if (u == null || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(404, "Unit not found");
        JsonArray labels = new JsonArray();
        if (r.comm.has("unit_fields")) for (JsonElement f : r.comm.getAsJsonArray("unit_fields")) {
            JsonObject l = f.getAsJsonObject().deepCopy();
            l.addProperty("value", s(u, s(f, "parameter")));
            l.addProperty("is_editable", Integer.parseInt(s(f, "is_editable")));
            labels.add(l);
        }
        String is = residing(r).has(ru) ? s(residing(r), ru) : "1";
        JsonObject row = obj("block_name", blockName(r.comm, s(u, "b_id")), "label_data", labels, "is_residing", is, "ru_id", ru, "ru_num", s(u, "ru_num"), "title", "Unit details");
        return ok(obj("member_gst_details", new JsonArray(), "member_ru_details", List.of(row), "collection_gateway_details", new JsonArray()));
    }

    /** The caller's units (MyMember): each with the caller's relationship to it and the members who live there. */
    private Reply unitMembers(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : userUnits(r)) {
            String ru = s(id, "ru_id");
            JsonArray people = new JsonArray();
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru)))
                    people.add(obj("enc_user_id", s(u, "user_id"), "full_name", s(u, "name"), "mobile_phone", s(u, "phone"), "email", s(u, "email"), "profile_image", s(u, "profile_image"),
                            "is_dummy_email", false, "relationship_type", u.has("relationship_type") ? s(u, "relationship_type") : "1".equals(s(u, "is_owner")) ? "Registered Owner" : "Tenant",
                            "is_residing", 1));
            rows.add(obj("user_enc_ru_id", ru, "user_block_unit", unitName(r, ru), "user_relationship_type", "1".equals(s(r.user, "is_owner")) ? "Registered Owner" : "Tenant",
                    "ru_member_details", people));
        }
        return ok(obj("ru_member_data", rows));
    }

    private Reply searchMembers(Req r) {
        String q = r.get("user_name").toLowerCase(Locale.ROOT), block = r.get("block_id"), ru = r.get("ru_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users.values()) {
            if (!u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) || !s(u, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
            for (JsonElement id : u.getAsJsonArray("units")) {
                JsonObject unit = unit(r.comm, id.getAsString());
                if (unit == null || (!block.isEmpty() && !block.equals(s(unit, "b_id"))) || (!ru.isEmpty() && !ru.equals(s(unit, "ru_id")))) continue;
                rows.add(obj("user_id", s(u, "user_id"), "user_name", s(u, "name"), "block_name", blockName(r.comm, s(unit, "b_id")), "ru_num", s(unit, "ru_num"),
                        "mobile_number", !s(u, "user_id").equals(r.uid()) && "1".equals(s(u, "hide_mob_num")) ? "" : s(u, "phone"), "prof_img_url", s(u, "profile_image"), "relationship_type", unitRelation(u),
                        "is_residing", "0".equals(s(u.get("residing"), s(unit, "ru_id"))) ? "0" : "1", "vaccine_dose_count", 0, "vaccine_icon", "", "allow_in_app_calling", flags(r).get("allow_in_app_calling").getAsBoolean(),
                        "name", s(u, "name"), "b_name", blockName(r.comm, s(unit, "b_id")), "usr_type", "member"));
            }
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.get("offset"))); } catch (NumberFormatException e) { from = 0; }
        int to = Math.min(rows.size(), from + 20);
        return ok(obj("members", from < to ? rows.subList(from, to) : List.of(), "offset", to < rows.size() ? to : -1, "quarantine_info", quarantineInfo(r, false)));
    }

    /** A chat group as GroupDetailList reads it; a one-to-one chat is named after the other member. */
    private JsonObject chatGroupView(Req r, JsonObject g) {
        String name = s(g, "name");
        if ("1".equals(s(g, "is_one_to_one_chat")))
            for (JsonElement m : g.getAsJsonArray("members")) if (!m.getAsString().equals(r.uid()) && userById(m.getAsString()) != null) name = s(userById(m.getAsString()), "name");
        return obj("group_id", s(g, "id"), "name", name, "group_icon", "", "is_one_to_one_chat", "1".equals(s(g, "is_one_to_one_chat")),
                "is_public", "1".equals(s(g, "is_public")), "channel_url", s(g, "channel_url"), "is_default_group", false, "group_descriptions", s(g, "description"));
    }

    /** A group (name, members) or a one-to-one chat with one member (the one there is already, if any), with its channel. */
    private Reply createChatGroup(Req r) {
        JsonArray ids = jsonList(r.get("user_ids"));
        boolean one = "1".equals(r.get("is_one_to_one_chat"));
        for (JsonElement id : ids) if (userById(id.getAsString()) == null) return fail(400, "Unknown member");
        if (one ? ids.size() != 1 : r.get("name").isBlank()) return fail(400, one ? "Please choose one member" : "Please give the group a name");
        if (one)
            for (JsonObject g : visible(r, "chatgroup"))
                if ("1".equals(s(g, "is_one_to_one_chat")) && has(g, "members", r.uid()) && has(g, "members", ids.get(0).getAsString()))
                    return ok(obj("group_id", s(g, "id"), "channel_url", s(g, "channel_url"), "group_icon", "", "success_message", "Chat opened"));
        String id = nextId();
        JsonObject g = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "name", r.get("name"), "description", r.get("description"),
                "is_one_to_one_chat", one ? "1" : "0", "is_public", r.get("is_public"), "channel_url", "sendbird_group_channel_" + r.cid() + "_" + id,
                "members", new JsonArray(), "moderators", new JsonArray());
        mark(g, "members", r.uid());
        mark(g, "moderators", r.uid());
        for (JsonElement m : ids) mark(g, "members", m.getAsString());
        family("chatgroup").add(g);
        // The chat service's channel, with the group's members, as the community's server makes it through the chat platform.
        SendBirdPlatform.createGroupChannel(s(g, "channel_url"), r.get("name"), one ? "one_to_one_chat" : "group_chat", "1".equals(r.get("is_public")), chatMembers(g));
        return ok(obj("group_id", id, "channel_url", s(g, "channel_url"), "group_icon", "", "success_message", one ? "Chat opened" : "Group created"));
    }

    /** A forum group of the community, made by the caller (forums.AddNewGroup reads its id as groups_id); the forums list it with the seeded ones. */
    private Reply createForumGroup(Req r) {
        String name = r.get("group_name");
        if (name.isEmpty()) return fail(500, "Please give the group a name");
        for (JsonElement g : r.comm.getAsJsonArray("forum_groups"))
            if (s(g, "group_name").equalsIgnoreCase(name)) return fail(500, "A group named " + name + " already exists");
        String id = nextId();
        r.comm.getAsJsonArray("forum_groups").add(obj("group_id", id, "enc_group_id", id, "group_name", name, "group_category_id", "", "group_category_name", "",
                "group_access_level", r.get("group_access_level"), "created_by", r.uid(), "members", List.of(r.uid())));
        return ok(obj("groups_id", id), "Group created");
    }

    /**
     * A forum group's details and members (forums.EditGroup, ViewGroupDetails: groups_details {group_details, group_member_details}): the
     * members of a group made here, or every member of the community for a seeded one; its moderators (forumModerators) moderate.
     */
    private Reply forumGroupDetails(Req r, JsonObject g) {
        JsonArray members = new JsonArray();
        JsonArray moderators = forumModerators(r, g);
        for (JsonObject u : users.values()) {
            String id = s(u, "user_id");
            if (!u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) || g.has("members") && !g.getAsJsonArray("members").contains(new JsonPrimitive(id))) continue;
            boolean moderator = moderators.contains(new JsonPrimitive(id));
            members.add(obj("group_id", s(g, "group_id"), "user_id", id, "community_id", r.cid(), "inserted_by", g.has("created_by") ? s(g, "created_by") : id,
                    "inserted_on", "", "member_since", "", "full_name", s(u, "name"), "profile_image", "", "group_name", s(g, "group_name"), "member_status", "Active",
                    "user_profile_img_url", "", "is_moderator", String.valueOf(moderator), "user_ru_name", u.getAsJsonArray("units").isEmpty() ? "" : unitName(r, u.getAsJsonArray("units").get(0).getAsString()),
                    "staff_role_name", ""));
        }
        JsonObject maker = g.has("created_by") ? userById(s(g, "created_by")) : null;
        boolean mine = moderators.contains(new JsonPrimitive(r.uid()));
        return ok(obj("groups_details", obj("group_details", obj("group_id", s(g, "group_id"), "community_id", r.cid(), "group_name", s(g, "group_name"),
                "group_description", g.has("group_description") ? s(g, "group_description") : s(g, "group_category_name"),
                "group_access_level", g.has("group_access_level") && !s(g, "group_access_level").isEmpty() ? s(g, "group_access_level") : "Open",
                "mailing_list_enabled", g.has("mailing_list_enabled") ? s(g, "mailing_list_enabled") : "off", "group_mailing_list_name", s(g, "group_mailing_list_name"),
                "shall_allow_external_senders", g.has("shall_allow_external_senders") ? s(g, "shall_allow_external_senders") : "off", "group_logo_doc_id", "",
                "send_emails", g.has("send_emails") ? s(g, "send_emails") : "off", "members_can_add_new_members", g.has("members_can_add_new_members") ? s(g, "members_can_add_new_members") : "off",
                "reply_to_preference", "", "allow_non_members_to_send_emails", g.has("allow_non_members_to_send_emails") ? s(g, "allow_non_members_to_send_emails") : "off",
                "created_by", g.has("created_by") ? s(g, "created_by") : "", "created_on", g.has("created_on") ? s(g, "created_on") : "", "created_by_name", maker == null ? "" : s(maker, "name"),
                "member_count", String.valueOf(members.size()), "is_moderator", String.valueOf(mine)), "group_member_details", members)));
    }

    /** The community's own document (no unit) with this id, or null. */
    private JsonObject communityDocument(Req r, String id) {
        for (JsonElement d : r.comm.getAsJsonArray("documents")) if (s(d, "ru_id").isEmpty() && s(d, "document_id").equals(id)) return d.getAsJsonObject();
        return null;
    }

    /** A forum group's moderators: those kept on it, else its maker (or, for a seeded group, the community's admins). */
    /** Whether the caller is in a forum group: one made here keeps its members, a seeded one has every member of the community. */
    private boolean forumMember(Req r, JsonObject g) { return !g.has("members") || has(g, "members", r.uid()); }

    private long forumMemberCount(Req r, JsonObject g) {
        return g.has("members") ? g.getAsJsonArray("members").size() : users.values().stream().filter(u -> u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid()))).count();
    }

    private JsonArray forumModerators(Req r, JsonObject g) {
        if (g.has("moderators")) return g.getAsJsonArray("moderators");
        JsonArray a = new JsonArray();
        for (JsonObject u : users.values())
            if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) && (g.has("created_by") ? s(g, "created_by").equals(s(u, "user_id")) : isAdmin(u))) a.add(s(u, "user_id"));
        return a;
    }

    /** The community's forum group named by group_id, or null. */
    private JsonObject forumGroup(Req r) {
        for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) if (s(g, "group_id").equals(r.get("group_id"))) return g.getAsJsonObject();
        return null;
    }

    /** The caller's chat group named by group_id, or null. */
    private JsonObject chatGroup(Req r) {
        for (JsonObject g : visible(r, "chatgroup")) if (s(g, "id").equals(r.get("group_id")) && has(g, "members", r.uid())) return g;
        return null;
    }

    /** A chat group's members, a page at a time, as GroupMemberList reads them; the group's admins may add admins. */
    private Reply chatGroupMembers(Req r) {
        JsonObject g = chatGroup(r);
        if (g == null) return fail(404, "Group not found");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : g.getAsJsonArray("members")) {
            JsonObject u = userById(id.getAsString());
            if (u == null) continue;
            String ru = u.getAsJsonArray("units").size() > 0 ? u.getAsJsonArray("units").get(0).getAsString() : "";
            rows.add(obj("user_id", s(u, "user_id"), "user_name", s(u, "name"), "unit", unitName(r, ru), "profile_image", "",
                    "relationship_type", "1".equals(s(u, "is_owner")) ? "Owner" : "Tenant", "is_admin", has(g, "moderators", s(u, "user_id"))));
        }
        int from;
        try { from = Math.max(0, Integer.parseInt(r.get("offset"))); } catch (NumberFormatException e) { from = 0; }
        int to = Math.min(rows.size(), from + 20);
        return ok(obj("member_list", from < to ? rows.subList(from, to) : List.of(), "offset", to < rows.size() ? to : -1, "can_add_admins", has(g, "moderators", r.uid())));
    }

    /** A chat group's members as the chat service knows them: user id to name. */
    private Map<String, String> chatMembers(JsonObject g) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonElement id : g.getAsJsonArray("members")) m.put(id.getAsString(), userById(id.getAsString()) != null ? s(userById(id.getAsString()), "name") : "");
        return m;
    }

    /** The community's units under quarantine (m_update_quarantine_info), as the member directory's header and the quarantine list read them. */
    private JsonObject quarantineInfo(Req r, boolean withList) {
        JsonArray list = new JsonArray();
        int people = 0;
        for (JsonObject q : visible(r, "quarantine")) {
            int n;
            try { n = Integer.parseInt(s(q, "total_infected_members")); } catch (NumberFormatException e) { n = 0; }
            people += n;
            // Kept as sent (dd/MM/yyyy); the list and the edit screen read "dd MMM yyyy".
            String[] days = {s(q, "start_date"), s(q, "end_date")};
            for (int i = 0; i < days.length; i++)
                try { days[i] = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(days[i])); } catch (java.text.ParseException kept) { }
            list.add(obj("covid_icon", "", "enc_ru_id", s(q, "ru_id"), "start_date", days[0], "end_date", days[1],
                    "infected_members_count", n, "unit_name", unitName(r, s(q, "ru_id")), "note", s(q, "notes")));
        }
        JsonObject o = obj("can_update_quarantine_info", isAdmin(r.user), "quarantine_unit_count", list.size(), "covid_affected_user_count", people);
        if (withList) o.add("quarantine_unit_list", list);
        return o;
    }

    /** Adds or changes a unit's quarantine (an administrator), or ends it (end_quarantine 1). */
    private Reply updateQuarantine(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        String ru = r.get(r.p.containsKey("enc_ru_id") ? "enc_ru_id" : "ru_id");  // the acr edit and end send ru_id
        if (unit(r.comm, ru) == null) return fail(400, "Please choose a unit");
        JsonObject q = null;
        for (JsonObject x : visible(r, "quarantine")) if (s(x, "ru_id").equals(ru)) q = x;
        // the acr card's End sends the unit's ru_id with its days emptied
        if ("1".equals(r.get("end_quarantine")) || r.p.containsKey("ru_id") && r.get("start_date").isEmpty() && r.get("end_date").isEmpty()) {
            if (q == null) return fail(404, "This unit is not under quarantine");
            family("quarantine").remove(q);
            return ok(obj("enc_ru_id", ru), "Quarantine ended");
        }
        if (q == null) family("quarantine").add(q = obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "ru_id", ru));
        for (String k : new String[]{"total_infected_members", "start_date", "end_date", "notes", "has_active_covid_patient"}) q.addProperty(k, r.get(k));
        return ok(obj("enc_ru_id", ru), "Quarantine info saved");
    }

    /** The community's notification preference groups, each element's user_selection taken from what the user saved. */
    private JsonArray userPrefs(Req r) {
        JsonArray groups = r.comm.getAsJsonArray("notification_prefs").deepCopy();
        JsonObject saved = r.user.has("notification_prefs") ? r.user.getAsJsonObject("notification_prefs") : new JsonObject();
        for (JsonElement g : groups)
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("elements"))
                if (saved.has(s(e, "id"))) e.getAsJsonObject().add("user_selection", saved.get(s(e, "id")));
        return groups;
    }

    private Reply profile(Req r) {
        JsonObject u = r.user;
        String other = r.get("user_id");
        if (!other.isEmpty() && userById(other) != null) u = userById(other);
        JsonObject p = obj("user_id", s(u, "user_id"), "full_name", s(u, "name"), "name", s(u, "name"), "email", s(u, "email"),
                "mobile", s(u, "phone"), "mob", s(u, "phone"), "u_mobile_phone", s(u, "phone"), "profile_image", s(u, "profile_image"), "prof_img_url", s(u, "profile_image"), "units", userUnits(r),
                "comm_name", s(r.comm, "comm_name"));
        if (r.comm == null) return ok(p);
        // The member profile screen's sections: who, where they live, how to reach them, who else lives there.
        String rel = unitRelation(u);
        JsonArray lives = new JsonArray(), family = new JsonArray(), units = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("units")) {
            if (unit(r.comm, id.getAsString()) == null) continue;
            lives.add(obj("ru_id", id.getAsString(), "unit_name", unitName(r, id.getAsString()), "relationship_type", rel));
            JsonObject un = unit(r.comm, id.getAsString());
            units.add(obj("ru_id", id.getAsString(), "ru_num", s(un, "ru_num"), "b_id", s(un, "b_id"), "block_name", blockName(r.comm, s(un, "b_id")),
                    "unit_name", unitName(r, id.getAsString()), "is_residing", "0".equals(s(u.get("residing"), id.getAsString())) ? "0" : "1", "relationship_type", rel));
            for (JsonObject o : users.values())
                if (o != u && o.getAsJsonArray("units").contains(id) && o.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())))
                    family.add(obj("user_id", s(o, "user_id"), "name", s(o, "name"), "profile_image", s(o, "profile_image"), "ralationship_type", unitRelation(o),
                            "unit", unitName(r, id.getAsString()), "mobile_phone", s(o, "phone")));
        }
        p.add("user_info", obj("user_id", s(u, "user_id"), "name", s(u, "name"), "profile_image", s(u, "profile_image"), "pin_number", "", "relationship_type", rel,
                "residing_status", lives.isEmpty() || !"0".equals(s(u.get("residing"), s(lives.get(0), "ru_id"))) ? "Residing" : "Not residing", "unit", lives.isEmpty() ? "" : s(lives.get(0), "unit_name")));
        JsonArray bio = new JsonArray(), contacts = new JsonArray();
        bio.add(obj("field_label", "Lives in", "field_value", lives, "field_icon", ""));
        // What the member's own form kept (m_edit_my_profile), under the labels that the profile and the form read (dates as the form
        // shows them); another member sees what she did not keep to herself.
        boolean own = u == r.user;
        for (String[] f : new String[][]{{"additional_info", "Bio", ""}, {"home_town", "Native Place", ""}, {"work_place", "Work at", ""}, {"education", "Education", ""},
                {"gender", "Gender", "show_gender"}, {"birthday", "Date of birth", "show_birthday"},
                {"anniversary_date", "Anniversary", "show_anivdate"}, {"blood_group", "Blood group", "show_blood_group"},
                {"is_medical_specialist", "Medical practitioner", ""}, {"govt_issued_id_no", "Govt. ID number", "own"}}) {
            String v = s(u, f[0]);
            if (v.isEmpty() || !own && (f[2].equals("own") || "0".equals(s(u, f[2])))) continue;
            if (f[0].equals("is_medical_specialist")) v = "1".equals(v) ? "Yes" : "No";
            try {
                if (f[0].matches("birthday|anniversary_date")) v = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(v));
            } catch (java.text.ParseException kept) { }
            bio.add(obj("field_label", f[1], "field_value", v, "field_icon", ""));
        }
        // Another member does not see the e-mail or phone that the member keeps private (hide_email, hide_mob_num).
        if (own || !"1".equals(s(u, "hide_email")))
            contacts.add(obj("field_label", "Email ID", "field_value", s(u, "email"), "field_icon", "", "privacy_level", "", "privacy_level_icon", "", "contact_type", "email"));
        if (own || !"1".equals(s(u, "hide_mob_num")))
            contacts.add(obj("field_label", "Phone Number", "field_value", s(u, "phone"), "field_icon", "", "privacy_level", "", "privacy_level_icon", "", "contact_type", "phone_number"));
        for (int i = 1; i <= 3; i++) {
            if (s(u, "alt_contact_" + i).isEmpty()) continue;
            String code = s(u, "alt_contact_" + i + "_country_code"), country = "";   // sent as the country's phone code (91), shown by its code (IN)
            for (JsonElement c : countries) if (s(c, "phone_country_code").equals(code)) country = s(c, "country_code");
            contacts.add(obj("field_label", "Alternate Contact number-" + i, "field_value", s(u, "alt_contact_" + i), "field_icon", "", "privacy_level", "", "privacy_level_icon", "",
                    "contact_type", "phone_number", "country_code", country, "country_code_char", code));
        }
        if (!s(u, "alt_email_id").isEmpty())
            contacts.add(obj("field_label", "Alternate email id", "field_value", s(u, "alt_email_id"), "field_icon", "", "privacy_level", "", "privacy_level_icon", "", "contact_type", "email"));
        p.add("profile_bio", bio);
        p.add("contact_details", contacts);
        p.add("family_members", family);
        p.add("units", units);  // the profiled member's units (userUnits(r) are the caller's)
        p.add("inactivate_authorized_ru_list", inactivatable(r, u));
        // The member's privacy choices as the profile screens read them; a member who never changed them has the defaults.
        JsonObject privacy = obj("hide_email", "0", "hide_mob_num", "0", "show_anivdate", "1", "allow_in_app_calling", "1",
                "show_birthday", "1", "show_gender", "1", "show_blood_group", "1");
        for (String k : privacy.keySet()) if (u.has(k)) privacy.addProperty(k, s(u, k));
        p.add("profile_privacy", privacy);
        // The e-mail/SMS part of the notification settings sheet (NotificationSettingsFragDialog), as m_update_profile_fields stored it.
        for (String k : new String[]{"sms_notify", "receive_occass_ac_news", "rt_email_notify"}) p.addProperty(k, s(u, k));
        p.add("loggedin_user_vt_details", vaccinationStatus(r, s(u, "user_id")));
        // The older profile screens (profile.UserProfile, EditProfileNew) read the member's communities, what the forms kept under
        // their own names (dates as yyyy-MM-dd) and, for each field, whether the community shows it (every one here).
        JsonArray comms = new JsonArray();
        for (JsonElement c : u.getAsJsonArray("comm_ids")) comms.add(obj("comm_id", c.getAsString(), "comm_name", s(communities.get(c.getAsString()), "comm_name")));
        p.add("my_comm", obj("communties", comms));
        for (String[] k : new String[][]{{"gender", "gender"}, {"b_group", "blood_group"}, {"alt_email", "alt_email_id"}, {"emg_phone_num", "emergency_phone_num"},
                {"occup", "occup"}, {"hobbies", "hobbies"}, {"lang", "lang"}, {"alt_contact_num", "alt_contact_1"}, {"landline", "alt_contact_2"}, {"alt_land_num", "alt_contact_3"},
                {"alt_add", "address"}, {"curr_address", "current_address"}, {"addl_info", "additional_info"}, {"voter_id", "govt_issued_id_no"}, {"hide_email", "hide_email"},
                {"hide_mob_num", "hide_mob_num"}, {"show_mob_num", "show_mob_num"}, {"is_med_spec", "is_medical_specialist"}, {"show_acn1", "show_ACN1"}, {"show_acn2", "show_ACN2"},
                {"show_acn3", "show_ACN3"}, {"spec_field", "spec_field"}, {"website", "website"}, {"soc_media_url1", "soc_media_url1"}, {"soc_media_url2", "soc_media_url2"}})
            p.addProperty(k[0], s(u, k[1]));
        p.addProperty("default_comm", u.has("default_community") ? s(u, "default_community") : r.cid());
        for (String[] d : new String[][]{{"b_day", "birthday"}, {"annv_date", "anniversary_date"}})
            try {
                p.addProperty(d[0], s(u, d[1]).isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s(u, d[1]))));
            } catch (java.text.ParseException kept) { p.addProperty(d[0], ""); }
        for (String f : new String[]{"anniversary_date", "blood_group", "email", "hide_email", "alter_email", "email_notification_pref", "occasional_news", "mobile_number",
                "show_to_security", "sms_notification", "hide_mobile", "acn1", "acn2", "acn3", "emergency_phone", "mailing_add", "perm_add", "medical_spcl", "additional_info", "default_community"})
            p.addProperty(f + "_field_visible", "true");
        return ok(p);
    }

    /** The units of another member that the caller may inactivate her on: each that the caller owns, or any as an administrator. */
    private JsonArray inactivatable(Req r, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("units"))
            if (u != r.user && unit(r.comm, id.getAsString()) != null
                    && (isAdmin(r.user) || r.user.getAsJsonArray("units").contains(id) && unitRelation(r.user).matches("(Registered |Co-)?Owner")))
                a.add(obj("ru_id", id.getAsString(), "unit_name", unitName(r, id.getAsString())));
        return a;
    }

    /** The vaccination card of a member's profile (MemberProfileActivity): the doses recorded through m_member_add_vaccination_info. */
    private JsonObject vaccinationStatus(Req r, String userId) {
        int doses = 0, max = 0;
        String last = "", name = "";
        for (JsonObject v : visible(r, "vaccination"))
            if (s(v, "user_id").equals(userId)) { doses++; last = s(v, "dose_date"); name = s(v, "vaccine_name"); max = maxDoses(r, s(v, "vaccine_type_id")); }
        String label = doses == 0 ? "Not vaccinated" : doses >= max ? "Fully vaccinated (" + name + ")" : "Partially vaccinated (" + name + ", " + doses + " of " + max + ")";
        return obj("no_of_dose", doses, "last_dose_date", last, "vaccination_status_label", label, "icon", "",
                "vaccination_status_text", doses == 0 ? "Add your vaccination details" : "Last dose on " + last);
    }

    private static String vaccineName(Req r, String typeId) {
        for (JsonElement t : r.comm.getAsJsonObject("lookups").getAsJsonObject("m_get_vaccination_meta_data").getAsJsonArray("vaccine_types"))
            if (s(t, "id").equals(typeId)) return s(t, "name");
        return "";
    }

    private static int maxDoses(Req r, String typeId) {
        for (JsonElement t : r.comm.getAsJsonObject("lookups").getAsJsonObject("m_get_vaccination_meta_data").getAsJsonArray("vaccine_types"))
            if (s(t, "id").equals(typeId)) return Integer.parseInt(s(t, "max_doses"));
        return 1;
    }

    /** The other member's profile screen (ProfileViewModel): the same profile as sections [{type, data}], sent as a JSON string. */
    private Reply profileSections(Req r) {
        JsonObject p = profile(r).data().getAsJsonObject();
        if (r.comm == null) return ok(p);
        JsonObject info = p.getAsJsonObject("user_info");
        info.addProperty("committee_member", "");  // the seed names no committee roles
        JsonArray sections = new JsonArray();
        sections.add(obj("type", "user_info", "data", info));
        sections.add(obj("type", "profile_bio", "data", p.get("profile_bio")));
        sections.add(obj("type", "contact_details", "data", p.get("contact_details")));
        sections.add(obj("type", "units_list", "data", p.get("units")));
        sections.add(obj("type", "family_members", "data", p.get("family_members")));
        return ok(new JsonPrimitive(sections.toString()));
    }

    /** The rental listings of every community (stored with their community), by id. */
    private JsonObject classified(String id) {
        for (JsonObject c : communities.values())
            if (c.has("classifieds")) for (JsonElement x : c.getAsJsonArray("classifieds")) if (s(x, "classified_id").equals(id)) return x.getAsJsonObject();
        return null;
    }

    private JsonObject communityOf(JsonObject classified) {
        for (JsonObject c : communities.values())
            if (c.has("classifieds") && c.getAsJsonArray("classifieds").contains(classified)) return c;
        return null;
    }

    /** Active listings in a city (any city when blank), or of one community. */
    private List<JsonObject> classifiedsIn(String city, JsonObject comm) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : communities.values()) {
            if (!c.has("classifieds") || (comm != null && c != comm)) continue;
            String cc = s(c.getAsJsonObject("classified_config"), "city");
            if (!city.isBlank() && !city.equalsIgnoreCase(cc)) continue;
            for (JsonElement x : c.getAsJsonArray("classifieds")) if ("Active".equals(s(x, "status"))) out.add(x.getAsJsonObject());
        }
        return out;
    }

    private static String optionName(JsonObject cfg, String list, String id) {
        for (JsonElement o : cfg.getAsJsonArray(list)) if (s(o, "id").equals(id)) return s(o, "name");
        return "";
    }

    static String classifiedTime() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }

    /** A listing as the rent screens read it (list rows, the detail screen and the edit form). */
    private JsonObject classifiedRow(Req r, JsonObject c) {
        JsonObject comm = communityOf(c), cfg = comm.getAsJsonObject("classified_config");
        String ru = optionName(cfg, "ru_category_list", s(c, "ru_category_id"));
        JsonArray amenityNames = new JsonArray(), amenityIds = jsonList(s(c, "amenities"));
        for (JsonElement a : amenityIds) amenityNames.add(optionName(cfg, "amenity_list", a.getAsString()));
        String talkId = null;
        for (JsonElement t : c.getAsJsonArray("responses")) if (s(t, "inserted_by").equals(r.uid())) talkId = s(t, "classifieds_interested_details_id");
        boolean mine = s(c, "created_by").equals(r.uid());
        List<String> photos = new ArrayList<>();
        JsonArray attached = new JsonArray();
        if (c.has("photos")) for (JsonElement p : c.getAsJsonArray("photos")) {
            photos.add(p.getAsString());
            attached.add(obj("file_name", p.getAsString(), "classified_id", s(c, "classified_id"), "image_id", p.getAsString(), "image_name", p.getAsString()));
        }
        JsonObject row = c.deepCopy();
        row.remove("photos");
        row.remove("responses");
        row.remove("bookmarks");
        for (Map.Entry<String, JsonElement> e : obj("category_name", optionName(cfg, "category_list", s(c, "category_id")), "ru_category_name", ru,
                "furnished_state", optionName(cfg, "furnished_state_list", s(c, "furnished_state")), "sel_furnished_state", s(c, "furnished_state"),
                "preferred_tenants", optionName(cfg, "preferred_tenants_list", s(c, "preferred_tenants")), "sel_preferred_tenants", s(c, "preferred_tenants"),
                "maintenance_invoice_frequency", optionName(cfg, "maintenance_invoice_frequency_list", s(c, "maintenance_invoice_frequency")),
                "sel_maintenance_invoice_frequency", s(c, "maintenance_invoice_frequency"), "amenities_list", amenityNames, "amenities_id_list", amenityIds,
                "complex_name", s(comm, "comm_name"), "city", s(cfg, "city"), "price", s(c, "classified_price"), "subject", ru + " for rent",
                "file_name", photos.isEmpty() ? null : String.join(",", photos), "document_root", "", "image_end_point", r.host + "files/", "ref_attach", attached,
                "mobile_phone", s(c, "contact_num"), "email", s(c, "email_id"), "classified_posted_by_name", s(c, "posted_by_name"), "classified_email_id", s(c, "email_id"),
                "posted_by", s(c, "created_by"), "enc_posted_by", s(c, "created_by"), "enc_community_id", s(comm, "comm_id"),
                "response_cnt", String.valueOf(c.getAsJsonArray("responses").size()), "is_author", mine ? "1" : "0", "allow_edit", mine ? "1" : "0",
                "is_bookmarked", c.has("bookmarks") && c.getAsJsonArray("bookmarks").contains(new JsonPrimitive(r.uid())) ? 1 : 0,
                "classifieds_interested_details_id", talkId, "classified_url", "").entrySet()) row.add(e.getKey(), e.getValue());
        return row;
    }

    /** m_classified_meta_data: the option lists of the caller's community, its listings and the caller's units with their active listing. */
    private Reply classifiedMetaData(Req r) {
        JsonObject cfg = r.comm.getAsJsonObject("classified_config");
        if (cfg == null) return fail(500, "Rentals are not enabled for your community");
        if (!r.comm.has("classifieds")) r.comm.add("classifieds", new JsonArray());
        JsonArray prices = cfg.getAsJsonArray("price_list"), placeholders = new JsonArray(), rus = new JsonArray(), inCommunity = new JsonArray();
        for (JsonElement o : cfg.getAsJsonArray("category_list")) placeholders.add(obj("id", s(o, "id"), "image_url", ""));
        List<JsonObject> here = classifiedsIn("", r.comm);
        double rent = 0, maintenance = 0;
        for (JsonObject c : here) {
            inCommunity.add(classifiedRow(r, c));
            rent += Double.parseDouble(s(c, "classified_price"));
            maintenance += Double.parseDouble(s(c, "maintenance_amount"));
        }
        for (JsonElement u : userUnits(r)) {
            JsonObject ru = obj("ru_id", s(u, "ru_id"), "unit_name", s(u, "block_name") + "-" + s(u, "ru_num"), "deposit_amount", "0", "sel_amenity_list", new JsonArray(), "ref_attach", new JsonArray(),
                    "ru_active_classified_id", null, "ru_active_classified_posted_by_user_id", null);
            // A unit not listed yet has none of the furnishing counts that the post form counts up from.
            for (String k : new String[]{"num_beds", "num_geysers", "num_ac", "num_refrigerators", "num_televisions", "num_wardrobes", "num_water_purifiers", "num_parking_lots"}) ru.addProperty(k, "0");
            for (JsonObject c : here)
                if (s(c, "ru_id").equals(s(u, "ru_id"))) {
                    JsonArray sel = new JsonArray();
                    for (JsonElement a : jsonList(s(c, "amenities"))) sel.add(obj("id", a.getAsString()));
                    ru = classifiedRow(r, c);
                    ru.add("sel_amenity_list", sel);
                    ru.addProperty("ru_active_classified_id", s(c, "classified_id"));
                    ru.addProperty("ru_active_classified_posted_by_user_id", s(c, "created_by"));
                }
            rus.add(ru);
        }
        String owner = "1".equals(s(r.user, "is_owner")) ? "Registered Owner" : "Tenant";
        JsonObject ref = obj("maintenance_invoice_frequency_list", cfg.get("maintenance_invoice_frequency_list"), "preferred_tenants_list", cfg.get("preferred_tenants_list"),
                "furnished_state_list", cfg.get("furnished_state_list"), "amenity_list", cfg.get("amenity_list"), "rus", rus, "classifieds_in_community", inCommunity,
                "total_property_rentals_in_community", String.valueOf(here.size()), "avg_rent", here.isEmpty() ? "0" : String.format(Locale.US, "%.2f", rent / here.size()),
                "avg_maintenance", here.isEmpty() ? "0" : String.format(Locale.US, "%.2f", maintenance / here.size()), "user_relationship_type", owner);
        JsonObject image = obj("url", r.host + "ec2/", "params", obj("action", "classified_image", "commDocRoot", s(r.comm, "community_dir"), "file_upload_id", r.uid(),
                "key", "", "location", "classifieds", "target_folder", "classifieds/", "rootDir", s(r.comm, "community_dir")));
        return ok(obj("classified_meta_data", obj("classified_photo_limit", s(cfg, "photo_limit"), "classified_image_end_point", r.host + "files/",
                "classified_preview_image_prefix", "", "classified_detail_image_prefix", "", "classified_list_image_prefix", "", "classified_grid_image_prefix", "",
                "min_classified_price_val", s(prices.get(0), "value"), "max_classified_price_val", s(prices.get(prices.size() - 1), "value"),
                "community_city", s(cfg, "city"), "classified_folder", "", "user_profile_photo_end_point", r.host + "files/", "classified_limit_val", cfg.get("post_limit").getAsInt(),
                "doc_root", s(r.comm, "community_dir"), "classified_category_list", cfg.get("category_list"), "ru_category_list", cfg.get("ru_category_list"),
                "ru_category_id_list", cfg.get("ru_category_list"), "classified_placeholder_photo_list", placeholders, "app_available_price_list", prices,
                "total_properties_available_for_rent", String.valueOf(classifiedsIn(s(cfg, "city"), null).size()), "post_ref_data", ref, "image_processing_details", image)));
    }

    /** m_search_classifieds: the caller's own listings (user_id), else the active ones that match the filters. */
    private Reply searchClassifieds(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        if (!r.get("user_id").isEmpty()) {
            for (JsonObject c : communities.values())
                if (c.has("classifieds")) for (JsonElement x : c.getAsJsonArray("classifieds")) if (s(x, "created_by").equals(r.uid())) rows.add(x.getAsJsonObject());
        } else {
            for (JsonObject c : classifiedsIn(r.get("city"), null)) {
                double price = Double.parseDouble(s(c, "classified_price"));
                if (!r.get("starting_price").isEmpty() && price < Double.parseDouble(r.get("starting_price"))) continue;
                if (!r.get("ending_price").isEmpty() && price > Double.parseDouble(r.get("ending_price"))) continue;
                if (!inList(r.get("classified_category_id"), s(c, "category_id")) || !inList(r.get("ru_category"), s(c, "ru_category_id"))
                        || !inList(r.get("furnished_state"), s(c, "furnished_state")) || !inList(r.get("preferred_tenants"), s(c, "preferred_tenants"))) continue;
                if (!s(communityOf(c), "comm_name").toLowerCase(Locale.ROOT).contains(r.get("community_name").toLowerCase(Locale.ROOT))) continue;
                rows.add(c);
            }
        }
        Collections.reverse(rows); // newest first, unless order_list asks for the price ([{"field":"price","flag":"asc"|"desc"}])
        for (JsonElement o : jsonList(r.get("order_list")))
            if (o.isJsonObject() && "price".equals(s(o, "field"))) rows.sort((x, y) -> ("desc".equals(s(o, "flag")) ? -1 : 1)
                    * Double.compare(Double.parseDouble(s(x, "classified_price")), Double.parseDouble(s(y, "classified_price"))));
        int off = 0;
        try { off = Math.max(0, Integer.parseInt(r.get("offset"))); } catch (NumberFormatException ignored) { }
        JsonArray a = new JsonArray();
        for (int i = off; i < Math.min(rows.size(), off + 20); i++) a.add(classifiedRow(r, rows.get(i)));
        return ok(obj("total_classified", String.valueOf(rows.size()), "classified_list", a));
    }

    /** A filter given as "1,3" or ["1","3"]; blank matches all. */
    private static boolean inList(String filter, String value) {
        if (filter.isBlank()) return true;
        for (String f : filter.replaceAll("[\\[\\]\"]", "").split(",")) if (f.trim().equals(value)) return true;
        return false;
    }

    /** m_post_classified / m_update_classified: a listing for one of the caller's units; the same guid twice is a duplicate (201). */
    private Reply postClassified(Req r, boolean update) {
        if (!r.comm.has("classifieds")) r.comm.add("classifieds", new JsonArray());
        JsonArray all = r.comm.getAsJsonArray("classifieds");
        JsonObject c;
        if (update) {
            c = classified(r.get("classified_id"));
            if (c == null || !s(c, "created_by").equals(r.uid())) return fail(500, "Only the member who listed this property can change it");
        } else {
            for (JsonElement x : all) if (!r.get("guid").isEmpty() && s(x, "guid").equals(r.get("guid"))) return new Reply(201, "This property is already listed", obj());
            boolean myUnit = false;
            for (JsonElement u : userUnits(r)) myUnit |= s(u, "ru_id").equals(r.get("ru_id"));
            if (!myUnit) return fail(500, "Please choose one of your units");
            for (JsonElement x : all)
                if (s(x, "ru_id").equals(r.get("ru_id")) && "Active".equals(s(x, "status"))) return fail(500, "This unit is already listed");
            if (r.get("classified_price").isEmpty() || r.get("category_id").isEmpty()) return fail(500, "Please fill in the rent and the property type");
            c = obj("classified_id", nextId(), "created_by", r.uid(), "posted_on", classifiedTime(), "status", "Active", "responses", new JsonArray());
            all.add(c);
        }
        for (String k : new String[]{"ru_id", "category_id", "ru_category_id", "furnished_state", "preferred_tenants", "maintenance_invoice_frequency", "amenities",
                "classified_price", "deposit_amount", "maintenance_amount", "unit_area", "available_from", "property_address", "pincode", "body", "num_balconies",
                "num_bathrooms", "num_beds", "num_geysers", "num_ac", "num_refrigerators", "num_televisions", "num_wardrobes", "num_water_purifiers", "num_parking_lots",
                "is_brokerage_req", "posted_by_name", "contact_num", "email_id", "guid"})
            if (!update || r.p.containsKey(k)) c.addProperty(k, k.startsWith("num_") && r.get(k).isEmpty() ? "0" : r.get(k)); // counts: the number given, 0 when none
        // Its photos: on an update those it still names (ref_image_list), then the ones uploaded with this post
        // (uploadedObjData details; each kept under files/ by its file_name when it went up to S3).
        JsonArray photos = new JsonArray();
        for (JsonElement i : jsonList(r.get("ref_image_list")))
            if (i.isJsonObject() && c.has("photos") && c.getAsJsonArray("photos").contains(new JsonPrimitive(s(i, "image_id")))) photos.add(s(i, "image_id"));
        JsonElement uploaded = r.get("uploadedObjData").startsWith("{") ? JsonParser.parseString(r.get("uploadedObjData")) : new JsonObject();
        if (uploaded.getAsJsonObject().has("details")) for (JsonElement d : uploaded.getAsJsonObject().getAsJsonArray("details")) photos.add(s(d, "file_name"));
        c.add("photos", photos);
        String subject = optionName(r.comm.getAsJsonObject("classified_config"), "ru_category_list", s(c, "ru_category_id")) + " for rent";
        return ok(obj("status", "true", "file_name", "", "subject", subject, "classified_id", s(c, "classified_id"), "doc_root", s(r.comm, "community_dir")),
                update ? "Ad has been successfully updated" : "Ad has been successfully posted");
    }

    /** The seeded partner of the caller's community with this id, or null. */
    private JsonObject partner(Req r, String id) {
        if (r.comm.has("partner_services")) for (JsonElement p : r.comm.getAsJsonArray("partner_services")) if (s(p, "partner_id").equals(id)) return p.getAsJsonObject();
        return null;
    }

    private Reply partnerServices(Req r) {
        if (r.get("method_name").equals("get_service_list")) {
            JsonObject p = partner(r, r.get("partner_id"));
            if (p == null || !s(p, "category_id").equals(r.get("category_id"))) return new Reply(312, "This service is not offered in your community", new JsonPrimitive(""));
            return ok(obj("service_list", List.of(obj("partner_id", s(p, "partner_id"), "services", p.get("services")))));
        }
        if (r.get("method_name").matches("get_my(_complete)?_orders")) {
            // The caller's requests: quotes still to pay are upcoming (payment pending), the rest past; the acr My Orders takes
            // both at once (get_my_complete_orders), each with its kind and time, and no page after the first (offsets -1).
            boolean all = r.get("method_name").contains("complete");
            JsonArray orders = new JsonArray();
            for (JsonObject o : visible(r, "partner_request")) {
                boolean upcoming = "Unpaid".equals(s(o, "status"));
                if (!s(o, "created_by").equals(r.uid()) || !all && upcoming != "UPCOMING".equals(r.get("order_type"))) continue;
                JsonObject p = partner(r, s(o.getAsJsonObject("request"), "partner_id"));
                Map<String, String> labels = new HashMap<>();   // the service's form fields by their parameter: the label the member filled in
                if (p != null) for (JsonElement x : p.getAsJsonArray("services"))
                    if (s(x, "service_id").equals(s(o.getAsJsonObject("request"), "service_id")))
                        for (JsonElement f : x.getAsJsonObject().getAsJsonArray("form_fields")) labels.put(s(f, "field_parameter"), s(f, "field_label"));
                JsonArray fields = new JsonArray();
                for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("request").getAsJsonObject("form_data").entrySet())
                    fields.add(obj("field_label", labels.getOrDefault(f.getKey(), f.getKey()), "field_icon", "", "field_value", f.getValue().getAsString()));
                orders.add(obj("order_details", obj("order_id", s(o, "request_id"), "order_icon", "", "order_title", p == null ? "" : s(p, "partner_label"),
                        "order_no", s(o, "request_id"), "ordered_on", s(o, "start_date"), "total_paid", s(o, "policy_amount"), "payment_mode_text", "Online",
                        "order_status_key", upcoming ? "payment_pending" : s(o, "status").toLowerCase(Locale.ROOT), "order_status_label", s(o, "status"), "order_status_color", "E65100",
                        "rating", s(o, "rating"), "partner_id", p == null ? "" : s(p, "partner_id"), "is_rating_required", "0", "action_buttons", upcoming ? List.of(
                                // an upcoming order: the partner's support (asked in words, the first button) and its cancel (confirmed, the second)
                                obj("action_key", "contact_support", "action_label", "Contact Support", "action_head", "Contact support", "action_field_placeholder", "Your query",
                                        "action_text", "Tell " + (p == null ? "the partner" : s(p, "partner_label")) + " what you need", "action_options", "Send", "action_method", "contact_support", "reload_required", "No"),
                                obj("action_key", "cancel_order", "action_label", "Cancel", "action_head", "Cancel order", "action_field_placeholder", "",
                                        "action_text", "Do you want to cancel order " + s(o, "request_id") + "?", "action_options", "", "action_method", "cancel_order", "reload_required", "Yes")) : new JsonArray()),
                        "service_form_field", fields, "pass_type", upcoming ? "UPCOMING" : "PAST", "ordered_on_timestamp", s(o, "ordered_on"),
                        "bill_details", obj("section_label", "Bill details", "section_details", List.of(obj("sub_section_label", p == null ? "" : s(p, "partner_label"), "sub_section_details",
                                List.of(obj("field_label", "Premium", "additional_info", "", "field_value", s(o, "net_amount")), obj("field_label", "GST", "additional_info", "", "field_value", s(o, "gst_amount"))))))));
            }
            // The older My Orders' tabs read none of the kind asked as 317 (their words for no orders).
            if (!all && orders.isEmpty()) return new Reply(317, "You have no " + ("UPCOMING".equals(r.get("order_type")) ? "upcoming" : "past") + " orders", obj("my_orders", orders));
            return ok(obj("my_orders", all ? obj("order_list", orders, "offset_details", obj("upcoming_orders_offset", -1, "past_orders_offset", -1)) : orders));
        }
        if (r.get("method_name").matches("my_orders_(actions|rating)")) {
            // the caller's order: an upcoming one cancelled or its support asked; a rating kept, or the partner's rating questions given
            JsonObject o = null;
            for (JsonObject x : visible(r, "partner_request")) if (s(x, "request_id").equals(r.get("order_id")) && s(x, "created_by").equals(r.uid())) o = x;
            JsonObject p = o == null ? null : partner(r, s(o.getAsJsonObject("request"), "partner_id"));
            if (p == null) return fail(500, "No such order");
            if (r.get("method_name").endsWith("rating")) {
                if (!r.get("action_type").equals("set")) return ok(obj("action_result", p.get("rating")));
                o.addProperty("rating", r.get("rating"));
                o.addProperty("rating_comments", r.get("rating_comments"));
                return ok(obj(), "Thank you for rating " + s(p, "partner_label"));
            }
            if (!"Unpaid".equals(s(o, "status"))) return fail(500, "This order is no longer upcoming");
            if (r.get("action_method").equals("cancel_order")) {
                o.addProperty("status", "Cancelled");
                return ok(obj(), "Your order " + s(o, "request_id") + " has been cancelled");
            }
            if (!r.get("action_method").equals("contact_support")) return fail(500, "Unknown action");
            if (!o.has("support")) o.add("support", new JsonArray());
            o.getAsJsonArray("support").add(obj("comments", r.get("support_comments"), "on", today()));
            return ok(obj(), "Your query has been sent to " + s(p, "partner_label"));
        }
        if (!r.get("method_name").equals("place_request")) return fail(500, "Unknown method");
        JsonArray details = jsonList(r.get("request_details"));
        JsonObject req = details.isEmpty() || !details.get(0).isJsonObject() ? new JsonObject() : details.get(0).getAsJsonObject();
        JsonObject p = partner(r, s(req, "partner_id")), service = null, price = null;
        if (p != null) for (JsonElement x : p.getAsJsonArray("services")) if (s(x, "service_id").equals(s(req, "service_id"))) service = x.getAsJsonObject();
        if (service != null) for (JsonElement x : service.getAsJsonArray("pricing_list")) if (s(x, "pricing_id").equals(s(req, "pricing_id"))) price = x.getAsJsonObject();
        if (price == null) return fail(500, "Please choose a service");
        JsonObject form = req.has("form_data") && req.get("form_data").isJsonObject() ? req.getAsJsonObject("form_data") : new JsonObject();
        for (JsonElement f : service.getAsJsonArray("form_fields"))
            if ("Yes".equalsIgnoreCase(s(f, "is_field_required")) && s(form, s(f, "field_parameter")).isBlank()) return fail(500, "Please enter " + s(f, "field_label"));
        String id = nextId();
        double net = Double.parseDouble(s(price, "net_amount")), gst = Double.parseDouble(s(price, "gst_amount"));
        JsonObject quote = obj("request_id", id, "payment_url", r.host + "files/pay-" + id, "surl", r.host + "files/paid-" + id, "furl", r.host + "files/unpaid-" + id,
                "start_date", today(), "tenure", s(price, "tenure"), "sum_insured", s(price, "sum_insured"), "full_name", s(form, "full_name"),
                "community_address", s(r.comm, "comm_address"), "net_amount", s(price, "net_amount"), "gst_amount", s(price, "gst_amount"),
                "policy_amount", String.format(Locale.US, "%.2f", net + gst));
        JsonObject rec = quote.deepCopy();
        rec.add("request", req);
        rec.addProperty("created_by", r.uid());
        rec.addProperty("comm_id", r.cid());
        rec.addProperty("status", "Unpaid");
        rec.addProperty("ordered_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        family("partner_request").add(rec);
        return ok(obj("response_data", quote));
    }

    /** The talk named by classified_id and classifieds_interested_details_id, when the caller is the lister or the renter who began it. */
    private JsonObject classifiedTalk(Req r) {
        JsonObject c = classified(r.get("classified_id"));
        if (c == null) return null;
        for (JsonElement t : c.getAsJsonArray("responses"))
            if (s(t, "classifieds_interested_details_id").equals(r.get("classifieds_interested_details_id"))
                    && (s(c, "created_by").equals(r.uid()) || s(t, "inserted_by").equals(r.uid()))) return t.getAsJsonObject();
        return null;
    }

    private static JsonObject talkRow(JsonObject t) {
        JsonObject v = t.deepCopy();
        v.remove("replies");
        v.addProperty("reply_cnt", String.valueOf(t.getAsJsonArray("replies").size()));
        v.addProperty("profile_image", "");
        v.addProperty("enc_inserted_by", s(t, "inserted_by"));
        return v;
    }

    // ---- complaints

    private Reply complaintSetup(Req r) {
        JsonObject f = flags(r);
        JsonArray units = new JsonArray();
        for (JsonElement e : userUnits(r)) units.add(obj("block_name", s(e, "block_name"), "ru_id", s(e, "ru_id"), "ru_num", s(e, "ru_num")));
        return ok(obj("complaint_categories", r.comm.getAsJsonArray("complaint_categories"), "personal_complaint_units", units,
                "can_raise_personal_complaints", s(f, "can_raise_personal_complaints"), "can_raise_community_complaints", s(f, "can_raise_community_complaints"),
                "default_complaint_type", s(f, "default_complaint_type"), "can_allow_complaint_sub_categories", s(f, "can_allow_complaint_sub_categories")));
    }

    /** The category (and sub-category) for an id that names either. */
    private JsonObject[] category(Req r, String id) {
        for (JsonElement c : r.comm.getAsJsonArray("complaint_categories")) {
            if (s(c, "category_id").equals(id)) return new JsonObject[]{c.getAsJsonObject(), null};
            for (JsonElement sc : c.getAsJsonObject().getAsJsonArray("sub_categories"))
                if (s(sc, "sub_category_id").equals(id)) return new JsonObject[]{c.getAsJsonObject(), sc.getAsJsonObject()};
        }
        return null;
    }

    private Reply raiseComplaint(Req r) {
        if (flags(r).get("allow_mem_access_complaintbox").getAsInt() != 1 && !isAdmin(r.user)) return fail(319, "Complaints are closed for members");
        String text = r.get("complaint").isEmpty() ? r.get("description") : r.get("complaint");
        if (text.isEmpty()) return fail(400, "Please describe the complaint");
        JsonObject[] cat = category(r, r.get("category").isEmpty() ? r.get("category_id") : r.get("category"));
        if (cat == null) return fail(400, "Please choose a category");
        boolean common = "1".equals(r.get("complaint_type")) || "Community".equalsIgnoreCase(r.get("complaint_type"));
        String ru = r.get("ru_id");
        // An administrator logs a complaint for any unit, on behalf of one of its members (on_behalf_of: the member's name or id).
        boolean admin = r.action.equals("m_admin_raise_complaint");
        JsonObject by = r.user;
        if (admin && !common) {
            if (unit(r.comm, ru) == null) return fail(400, "Please choose a unit");
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru)) && (s(u, "name").equals(r.get("on_behalf_of")) || s(u, "user_id").equals(r.get("on_behalf_of")))) by = u;
        } else if (!common && !r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
        JsonObject assignee = userById(r.get("assign_to"));
        String guid = admin ? r.get("gu_id") : r.get("guid");
        if (guid.equals("null")) guid = "";  // the admin's form sends "null" when not opened from a QR code
        // A repeated submit sends its guid again, with its asset and words: a QR code's guid is shared by the community's codes (told apart by qr_identifier).
        for (JsonObject c : family("complaint"))
            if (!guid.isEmpty() && guid.equals(s(c, "guid")) && r.get("asset_id").equals(s(c, "asset_id")) && text.equals(s(c, "description"))) return ok(c.get("complaint_display_num"), "Complaint already raised");
        String id = nextId(), t = compTime();
        // The display number is a number: the older screens read it with getInt.
        JsonObject c = obj("id", id, "comm_id", r.cid(), "created_by", s(by, "user_id"), "guid", guid, "complaint_id", id, "complaint_display_num", Long.parseLong(id),
                "category_id", s(cat[0], "category_id"), "category_name", s(cat[0], "category_name"),
                "sub_category_id", cat[1] == null ? "" : s(cat[1], "sub_category_id"), "sub_category_name", cat[1] == null ? "" : s(cat[1], "sub_category_name"),
                "filed_on", t, "description", text, "status", "Open", "can_update", 1, "res_date", "", "last_updated_on", t, "rating", "",
                "feedback_notes", "", "unit_name", common ? "-" : unitName(r, ru), "ru_id", ru, "full_name", s(by, "name"), "filed_by", s(r.user, "name"), "prof_img", "",
                "assigned_to_full_name", s(assignee, "name"), "assigned_to_usr_id", s(assignee, "user_id"), "assigned_to", assignee == null ? null : s(assignee, "name"),
                "on_behalf_of", by == r.user ? null : s(by, "name"), "turnaround_time", "", "escalation_level", "L1", "notes_count", "0", "posted_by_user_id", r.uid(),
                "document_id", "", "document_name", "", "document_link", "", "is_urgent", "true".equals(r.get("is_urgent")) ? "1" : "0",
                "can_reopen", "0", "can_give_feedback", "0", "is_common", common ? "1" : "0", "complaint_nature", r.get("complaint_nature"),
                "asset_id", r.get("asset_id"), "attachment", r.get("uploadedObjData"), "notes", new JsonArray());
        family("complaint").add(c);
        // The older forms (NewComplaint, AdminLogComp) show the reply's data as the complaint's number ("Complaint #5001 is logged").
        return ok(c.get("complaint_display_num"), "Complaint raised successfully");
    }

    private static JsonArray jsonList(String v) {
        if (v.isEmpty()) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) { }
        JsonArray a = new JsonArray();
        for (String x : v.split(",")) if (!x.isBlank()) a.add(x.trim());
        return a;
    }

    private Reply complaintList(Req r, boolean admin) {
        return complaintList(r, admin, null);
    }

    /** The complaints a list shows; closed: only the closed ones (true), only those not closed (false), or by the status parameter (null). */
    private Reply complaintList(Req r, boolean admin, Boolean closed) {
        if (admin && !isAdmin(r.user)) return fail(403, "Not allowed");
        boolean common = r.get("include_common").matches("(?i)yes|1|true");
        JsonArray status = jsonList(r.get("status")), cats = jsonList(r.get("category_id"));
        String search = r.get("search_text").toLowerCase(Locale.ROOT), level = r.get("escalation_level");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : visible(r, "complaint")) {
            boolean mine = s(c, "created_by").equals(r.uid());
            if (!admin && !mine && !(common && "1".equals(s(c, "is_common")))) continue;
            if (!status.isEmpty() && !status.contains(c.get("status"))) continue;
            if (closed != null && closed != "Closed".equals(s(c, "status"))) continue;
            if (!cats.isEmpty() && !cats.contains(c.get("category_id")) && !cats.contains(new JsonPrimitive(s(c, "category_id")))) continue;
            if (!search.isEmpty() && !(s(c, "description") + " " + s(c, "complaint_display_num")).toLowerCase(Locale.ROOT).contains(search)) continue;
            // escalation_level (kept as "L1".."L3", as the lists show it): one level ("1" or "L1") or the admin list's JSON list of
            // "L1".."L3"; an empty list is every level
            JsonArray levels = jsonList(level);
            if (admin && !levels.isEmpty() && !level.equals("0") && !levels.contains(new JsonPrimitive(s(c, "escalation_level")))
                    && !levels.contains(new JsonPrimitive(s(c, "escalation_level").replaceFirst("^L", "")))) continue;
            if (admin && r.get("custom_filter").equals("Allocated") == s(c, "assigned_to_full_name").isEmpty() && !r.get("custom_filter").isEmpty()) continue;
            hits.add(c);
        }
        Collections.reverse(hits);
        return ok(page(r, hits, "complaints"));
    }

    /** An older list: its category id comes as category; each row has def_sts, 1 while the complaint keeps its first status (Open). */
    private Reply olderComplaintList(Req r, boolean admin, boolean closed) {
        if (!r.get("category").isEmpty()) r.p.put("category_id", r.get("category"));
        Reply rep = complaintList(r, admin, closed);
        if (rep.code() == 200)
            for (JsonElement c : rep.data().getAsJsonObject().getAsJsonArray("complaints")) c.getAsJsonObject().addProperty("def_sts", "Open".equals(s(c, "status")) ? 1 : 0);
        return rep;
    }

    /** One page (20 rows from offset) as {key: rows, num_of_rows (the page's size, as the lists page by it), offset (next, or -1), total}. */
    private JsonObject page(Req r, List<JsonObject> rows, String key) {
        int off = 0;
        try { off = Math.max(0, Integer.parseInt(r.get("offset"))); } catch (NumberFormatException ignored) { }
        int end = Math.min(rows.size(), off + 20);
        JsonArray a = new JsonArray();
        for (int i = off; i < end; i++) a.add(view(rows.get(i)));
        return obj(key, a, "num_of_rows", 20, "total", rows.size(), "offset", end < rows.size() ? end : -1);
    }

    /** A record as sent: without the server's own bookkeeping fields. */
    private static JsonObject view(JsonObject rec) {
        JsonObject v = rec.deepCopy();
        v.remove("notes");
        return v;
    }

    private JsonObject byId(Req r, String fam, String id) {
        for (JsonObject c : visible(r, fam)) if (s(c, "id").equals(id)) return c;
        return null;
    }

    private Reply complaintDetail(Req r) {
        JsonObject c = byId(r, "complaint", r.get("complaint_id"));
        if (c == null) return fail(404, "Complaint not found");
        JsonObject d = view(c);
        d.addProperty("filed_by_user_name", s(c, "full_name"));
        d.addProperty("filed_by_usr_id", s(c, "created_by"));
        d.addProperty("filed_by_prof_img", "");
        d.addProperty("assigned_to_user_name", s(c, "assigned_to_full_name"));
        d.addProperty("assigned_to_usr_id", s(c, "assigned_to_usr_id"));
        d.addProperty("serviced_by_staff", s(c, "serviced_by_staff"));
        d.addProperty("asset_name", s(c, "asset_name"));
        d.addProperty("asset_grp_name", s(c, "asset_grp_name"));
        d.addProperty("doc_link", s(c, "document_link"));
        d.addProperty("doc_name", s(c, "document_name"));
        d.addProperty("complaint_display_number", s(c, "complaint_display_num"));
        d.addProperty("rating", s(c, "rating").isEmpty() ? 0 : Integer.parseInt(s(c, "rating")));
        // The older details (complaints.ComplaintDetail, the admin's acr.features.complaints.admin.AdminCompDetail) also read these,
        // whether the maker and the assignee are members or staff, each note's id, system log text (null for a note) and document, whether the community offers "On hold" (its flag complaint_on_hold_status) and
        // whether a new note is shared with the member by default (as a note without share_updates is).
        for (String k : new String[]{"assigned_to_prof_img", "serv_by_prof_img", "serv_by_staff_usr_id", "doc_id"}) d.addProperty(k, s(c, k));
        for (String[] k : new String[][]{{"filed_by_usr_type", s(c, "created_by")}, {"assigned_to_usr_type", s(c, "assigned_to_usr_id")}})
            d.add(k[0], obj("is_member", users.containsKey(k[1]), "is_staff", !k[1].isEmpty() && !users.containsKey(k[1])));
        JsonArray notes = new JsonArray();
        for (JsonElement n : c.getAsJsonArray("notes")) {
            JsonObject v = n.getAsJsonObject().deepCopy();
            v.addProperty("note_id", notes.size() + 1);
            v.add("sys_log_entry", com.google.gson.JsonNull.INSTANCE);  // a typed note: no system log text
            v.addProperty("doc_id", s(n, "doc_link"));
            v.addProperty("share_updates", s(n, "share_updates").equals("0") ? 0 : 1);
            notes.add(v);
        }
        JsonArray one = new JsonArray();
        one.add(d);
        // allow_members_to_close_complaint_in_app (the community's flag): the older details show Close complaint to the member who may update it.
        return ok(obj("complaint", one, "complaint_notes", notes, "on_hold_status", "1".equals(s(flags(r), "complaint_on_hold_status")) ? 1 : 0,
                "complaint_note_desc_share_update_default_val", "1", "allow_members_to_close_complaint_in_app", "1".equals(s(flags(r), "allow_members_to_close_complaint_in_app")) ? 1 : 0));
    }

    private Reply complaintNote(Req r, String forcedStatus) {
        JsonObject c = byId(r, "complaint", r.get("complaint_id"));
        if (c == null) return fail(404, "Complaint not found");
        boolean owner = s(c, "created_by").equals(r.uid());
        if (!owner && !isAdmin(r.user)) return fail(403, "Not allowed");
        String status = forcedStatus != null ? forcedStatus : r.get("status");
        if (!status.isEmpty()) {
            c.addProperty("status", status);
            if (status.equals("Closed")) { c.addProperty("res_date", compTime()); c.addProperty("can_reopen", "1"); c.addProperty("can_give_feedback", "1"); }
            if (status.equals("Open")) { c.addProperty("res_date", ""); c.addProperty("can_reopen", "0"); }
            if (status.equals("Cancelled")) c.addProperty("can_reopen", "1");  // the reopen takes a cancelled complaint too
        }
        JsonObject assignee = userById(r.get("assigned_to"));
        if (assignee != null && isAdmin(r.user))
            for (String k : new String[]{"assigned_to_full_name", "assigned_to"}) { c.addProperty(k, s(assignee, "name")); c.addProperty("assigned_to_usr_id", s(assignee, "user_id")); }
        // serviced_by_staff: the id of a staff_directory entry (the update forms' Serviced by), kept as her name, id and picture as the details read them
        if (isAdmin(r.user) && r.comm.has("staff_directory"))
            for (JsonElement x : r.comm.getAsJsonArray("staff_directory"))
                if (s(x, "staff_id").equals(r.get("serviced_by_staff"))) {
                    c.addProperty("serviced_by_staff", s(x, "full_name"));
                    c.addProperty("serv_by_staff_usr_id", s(x, "user_id"));
                    c.addProperty("serv_by_prof_img", s(x, "prof_img_url"));
                }
        if (!r.get("category").isEmpty()) {
            JsonObject[] cat = category(r, r.get("category"));
            if (cat != null) { c.addProperty("category_id", s(cat[0], "category_id")); c.addProperty("category_name", s(cat[0], "category_name")); }
        }
        String text = r.get("note_description");
        if (!text.isEmpty()) {
            c.getAsJsonArray("notes").add(obj("note_by_user_id", r.uid(), "note_description", text, "note_by_user_name", s(r.user, "name"),
                    "note_on", compTime(), "share_updates", r.p.getOrDefault("share_updates", "1"), "doc_name", "", "doc_link", "", "note_by_prof_img", ""));
            c.addProperty("notes_count", String.valueOf(c.getAsJsonArray("notes").size()));
        }
        c.addProperty("last_updated_on", compTime());
        return ok(obj("complaint_id", s(c, "complaint_id"), "status", s(c, "status")), "Complaint updated");
    }

    private Reply rateComplaint(Req r) {
        JsonObject c = byId(r, "complaint", r.get("complaint_id"));
        if (c == null || !s(c, "created_by").equals(r.uid())) return fail(404, "Complaint not found");
        int rating;  // the stars of a RatingBar, sent as its float ("4.0")
        try { rating = (int) Math.round(Double.parseDouble(r.get("rating"))); } catch (NumberFormatException e) { return fail(400, "Please give a rating"); }
        if (rating < 1 || rating > 5) return fail(400, "Please give a rating from 1 to 5");
        c.addProperty("rating", String.valueOf(rating));
        c.addProperty("feedback_notes", r.get("rating_notes"));
        c.add("rating_types_ids", jsonList(r.get("rating_types_ids")));  // the older Feedback's picked rating types, a JSON list of ids
        c.addProperty("can_give_feedback", "0");
        return ok(obj("complaint_id", s(c, "complaint_id"), "rating", rating), "Thank you for the feedback");
    }


    // ---- community feed: posts, notices, polls

    private JsonObject group(Req r, String id) {
        for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) if (s(g, "group_id").equals(id) || s(g, "enc_group_id").equals(id)) return g.getAsJsonObject();
        return null;
    }

    /** The feed's _ymd times as the post and comment screens parse them: "yyyy-MM-dd hh:mm:ss a". */
    private static String ymd() { return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date()); }

    private Reply postTopic(Req r) {
        if (!flags(r).get("can_post_forum_topics").getAsBoolean() && !isAdmin(r.user)) return fail(403, "Posting is closed");
        JsonObject g = group(r, r.get("group_id"));
        if (g == null) return fail(400, "Please choose a group");
        if (r.get("subject").isEmpty()) return fail(400, "Please give a subject");
        for (JsonObject o : visible(r, "post")) if (!r.get("guid").isEmpty() && r.get("guid").equals(s(o, "post_uuid"))) return ok(obj("topic_id", s(o, "topic_id")));
        String id = nextId(), t = now();
        JsonObject o = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "topic_id", id, "enc_topic_id", id, "topic_number", id, "topic_num", id,
                "community_id", r.cid(), "post_uuid", r.get("guid"), "subject", r.get("subject"), "body", r.get("body"), "posted_by", r.uid(),
                "posted_by_enc", r.uid(), "enc_user_id", r.uid(), "posted_by_user_name", s(r.user, "name"), "group_id", s(g, "group_id"),
                "enc_group_id", s(g, "enc_group_id"), "group_name", s(g, "group_name"), "group_category_id", s(g, "group_category_id"),
                "group_category_name", s(g, "group_category_name"), "posted_on", t, "posted_on_date", t, "posted_on_ymd", ymd(), "access_level", "all",
                "topic_status", "Approved", "last_updated_by", s(r.user, "name"), "last_updated_on", t, "last_updated_on_date", t, "rejection_reason", "",
                "notification_id", "", "document_details", "", "document_list", uploadedDocuments(r, new JsonArray(), "enc_document_id", "document_name"), "profile_image", "", "user_profile_img_url", "",
                "user_profile_img_url_full", "", "reply_count", "0", "topic_like", "0", "topic_like_user_list", "", "is_deleted", "0",
                "user_relationship_type", r.user.get("is_owner").getAsInt() == 1 ? "Owner" : "Tenant", "user_ru_name", userUnits(r).isEmpty() ? "" : unitName(r, s(userUnits(r).get(0), "ru_id")),
                "attachment", r.get("uploadedObjData"), "replies", new JsonArray());
        family("post").add(o);
        return ok(obj("topic_id", id, "enc_topic_id", id, "status_message", "Posted"), "Posted");
    }

    /** The dashboard's forum card (Dashboard.AsyncTaskTopic): the approved topics of the group with the newest topic (else the first group), newest first. */
    private Reply trendingTopics(Req r) {
        List<JsonObject> posts = visible(r, "post");
        posts.removeIf(p -> !"Approved".equals(s(p, "topic_status")) || group(r, s(p, "group_id")) == null);
        JsonObject g = posts.isEmpty() ? r.comm.getAsJsonArray("forum_groups").get(0).getAsJsonObject() : group(r, s(posts.get(posts.size() - 1), "group_id"));
        JsonArray topics = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (!s(posts.get(i), "group_id").equals(s(g, "group_id"))) continue;
            JsonObject t = posts.get(i).deepCopy();
            t.remove("replies");
            // posted_on_ymd as the card parses it: "yyyy-MM-dd hh:mm:ss a", from the stored posted_on.
            try { t.addProperty("posted_on_ymd", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(s(t, "posted_on")))); } catch (java.text.ParseException notStored) { }
            topics.add(t);
        }
        return ok(obj("topics_data", obj("enc_group_id", s(g, "enc_group_id"), "group_id", s(g, "group_id"), "group_name", s(g, "group_name"), "topics", topics)));
    }

    /** The older topic list (forums.TopicListActivity, m_get_topics_list/{group}/{offset}): the group's approved topics, newest first, 20 a page. */
    private Reply topicsList(Req r) {
        JsonObject g = r.args.isEmpty() ? null : group(r, r.args.get(0));
        if (g == null) return fail(404, "Group not found");
        List<JsonObject> posts = visible(r, "post");
        posts.removeIf(p -> !"Approved".equals(s(p, "topic_status")) || !s(p, "group_id").equals(s(g, "group_id")));
        Collections.reverse(posts);
        int from = r.args.size() > 1 && r.args.get(1).matches("\\d+") ? Integer.parseInt(r.args.get(1)) : 0;
        JsonArray topics = new JsonArray();
        for (JsonObject p : posts.subList(Math.min(from, posts.size()), Math.min(from + 20, posts.size()))) {
            JsonObject t = p.deepCopy();
            t.remove("replies");
            try { t.addProperty("posted_on_ymd", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(s(t, "posted_on")))); } catch (java.text.ParseException notStored) { }
            topics.add(t);
        }
        return ok(obj("topics_data", obj("group_id", s(g, "group_id"), "group_name", s(g, "group_name"), "is_moderator", String.valueOf(isAdmin(r.user) || forumModerators(r, g).contains(new JsonPrimitive(r.uid()))),
                "max_result_per_page", 20, "topics", topics)));
    }

    private Reply postReply(Req r) {
        JsonObject t = byId(r, "post", r.get("topic_id"));
        if (t == null) return fail(404, "Post not found");
        if (r.get("reply").isEmpty()) return fail(500, "Please write a reply");  // PostDetailsActivity shows a 500's message and lets the user write again
        JsonArray replies = t.getAsJsonArray("replies");
        for (JsonElement e : replies) if (!r.get("guid").isEmpty() && r.get("guid").equals(s(e, "post_uuid"))) return ok(obj("post_id", s(e, "post_id")));
        String id = nextId(), now = now();
        replies.add(obj("post_id", id, "topic_id", s(t, "topic_id"), "community_id", r.cid(), "parent_post_id", s(t, "topic_id"), "post_uuid", r.get("guid"), "reply", r.get("reply"), "replied_by", r.uid(),
                "replied_by_user_name", s(r.user, "name"), "replied_on", now, "replied_on_time", now, "replied_on_ymd", ymd(), "profile_image", "",
                "user_ru_name", userUnits(r).isEmpty() ? "" : unitName(r, s(userUnits(r).get(0), "ru_id")), "user_relationship_type", r.user.get("is_owner").getAsInt() == 1 ? "Owner" : "Tenant",
                "user_profile_img_url", "", "user_profile_img_url_full", "", "document_list", uploadedDocuments(r, new JsonArray(), "enc_document_id", "document_name"), "ref_full_name", "", "ref_reply", "",
                "replies_topic_like", "0", "replies_like_user_list", "", "is_deleted", "0"));
        t.addProperty("reply_count", String.valueOf(replies.size()));
        t.addProperty("last_updated_on", now);
        t.addProperty("last_updated_by", s(r.user, "name"));
        return ok(obj("post_id", id), "Replied");
    }

    private Reply topicReplies(Req r) {
        JsonObject t = null;
        for (String id : r.args) if (t == null) t = byId(r, "post", id);
        if (t == null) return fail(404, "Post not found");
        JsonObject topic = t.deepCopy();
        topic.remove("replies");
        JsonArray one = new JsonArray(), replies = new JsonArray(), all = t.getAsJsonArray("replies");
        one.add(topic);
        // A page of 1000 replies from the offset (group/topic/offset), which the screens advance by the page size as they scroll.
        int from = r.args.size() > 2 && r.args.get(2).matches("\\d+") ? Integer.parseInt(r.args.get(2)) : 0;
        for (int i = from; i < Math.min(all.size(), from + 1000); i++) replies.add(all.get(i));
        return ok(obj("topics_data", obj("enc_group_id", s(t, "enc_group_id"), "group_id", s(t, "group_id"), "group_name", s(t, "group_name"),
                "enc_topic_id", s(t, "topic_id"), "topic_id", s(t, "topic_id"), "can_compose", true, "max_result_per_page", 1000,
                "topic", one, "replies", replies)));
    }

    private Reply postNotice(Req r) {
        boolean admin = r.action.contains("admin");
        if (admin ? !isAdmin(r.user) : !flags(r).get("can_create_notices").getAsBoolean()) return fail(403, "Not allowed");
        if (r.get("subject").isEmpty()) return fail(400, "Please give a subject");
        for (JsonObject o : visible(r, "notice")) if (!r.get("guid").isEmpty() && r.get("guid").equals(s(o, "guid"))) return ok(obj("notice_id", s(o, "notice_id")));
        // expires_in is the index of the expiry choice that the notice screens offer: 1 day, 1 week, 15 days, 1 month.
        String id = nextId(), t = now(), days = String.valueOf(new int[]{1, 7, 15, 30}[r.get("expires_in").matches("[0-2]") ? Integer.parseInt(r.get("expires_in")) : 3]);
        String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + Long.parseLong(days) * 86_400_000L));
        JsonObject o = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "guid", r.get("guid"), "notice_id", id, "enc_notice_id", id,
                "posted_by", s(r.user, "name"), "posted_by_user_id", r.uid(), "enc_posted_by", r.uid(), "posted_by_name", s(r.user, "name"),
                "from_user_name", s(r.user, "name"), "subject", r.get("subject"), "body", r.get("body"), "posted_on", t, "fr_posted_on", t,
                "notice_access_level", r.get("notice_access_level"), "shall_sms_subject", r.get("shall_sms_subject"), "is_special_notice", "0",
                "shall_copy_maintenance_staff", List.of("1", "true").contains(r.get("shall_copy_maintenance_staff")) ? "1" : "0",
                "status", admin ? "Approved" : "Pending", "attachment_id", "", "approved_by", admin ? s(r.user, "name") : "", "approved_on", admin ? t : "",
                "profile_image", "", "group_name", "", "expiry_date", expiry, "notice_attachments", uploadedDocuments(r, new JsonArray(), "enc_attachment_id", "document_name"), "attachment", r.get("uploadedObjData"));
        for (JsonElement d : o.getAsJsonArray("notice_attachments")) d.getAsJsonObject().addProperty("document_link", s(d, "document_s3_link"));  // as the notice pages read it
        family("notice").add(o);
        // A member's notice waits for approval: 202, as the notice screens read it.
        return new Reply(admin ? 200 : 202, admin ? "Notice posted" : "Notice sent for approval", obj("notice_id", id, "status", s(o, "status")));
    }

    /** A photo of one of the community's albums, by its id. */
    private JsonObject albumImage(Req r, String id) {
        for (JsonObject al : visible(r, "album"))
            for (JsonElement im : al.getAsJsonArray("images")) if (s(im, "id").equals(id)) return im.getAsJsonObject();
        return null;
    }

    private Reply noticeDetail(Req r) {
        JsonObject n = null;
        for (String id : idsOf(r)) if (n == null) n = byId(r, "notice", id);
        if (n == null) return fail(404, "Notice not found");
        if (!"Approved".equals(s(n, "status")) && !s(n, "created_by").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray one = new JsonArray();
        JsonObject v = view(n);
        // NoticeDetailsActivity reads the attachments as a JSON array and the poster's image by this name.
        if (!v.has("notice_attachments") || !v.get("notice_attachments").isJsonArray()) v.add("notice_attachments", new JsonArray());
        v.addProperty("posted_by_profile_image", s(n, "profile_image"));
        v.addProperty("approved_by_name", s(n, "approved_by"));  // the older NoticeView reads the approver by this name
        // The older approve and edit access (noticeboard.EditAccessLevel) picks the notice's access level among the options' labels.
        JsonObject levels = r.comm.getAsJsonObject("lookups").getAsJsonObject("m_get_notice_access_level_options").getAsJsonObject("notice_access_options");
        // The current notice screens post "community" (the whole community) when no option is picked: the older option "all".
        String level = "community".equals(s(n, "notice_access_level")) ? "all" : s(n, "notice_access_level");
        if (levels.has(level)) v.addProperty("notice_access_level", s(levels, level));
        one.add(v);
        return ok(obj("notices", obj("notice_details", one)));
    }

    /**
     * The board's notices, newest first: approved ones not yet expired (active), approved ones past
     * their expiry date (expired) and those awaiting approval (pending: all for an administrator,
     * the user's own for anyone else).
     */
    private JsonArray noticeRows(Req r, boolean active, boolean expired, boolean pending) {
        JsonArray a = new JsonArray();
        List<JsonObject> all = visible(r, "notice");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject n = all.get(i);
            boolean past = !s(n, "expiry_date").isEmpty() && s(n, "expiry_date").compareTo(today()) < 0;
            boolean show = "Pending".equals(s(n, "status")) ? pending && (isAdmin(r.user) || s(n, "created_by").equals(r.uid()))
                    : "Approved".equals(s(n, "status")) && (past ? expired : active);
            if (!show) continue;
            JsonObject v = view(n);
            if (!v.has("notice_attachments") || !v.get("notice_attachments").isJsonArray()) v.add("notice_attachments", new JsonArray());
            a.add(v);
        }
        return a;
    }

    /** Notice times as each list parses them: posted_on and expiry_date in the given pattern (stored as now() and yyyy-MM-dd), and expiry_date_ymd. */
    private static JsonObject noticeTimes(JsonObject v, String pattern) {
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.US);
        try { v.addProperty("posted_on", out.format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(s(v, "posted_on")))); } catch (java.text.ParseException notStored) { }
        String ymd = s(v, "expiry_date");
        v.addProperty("expiry_date_ymd", ymd);
        try { v.addProperty("expiry_date", out.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ymd))); } catch (java.text.ParseException none) { }
        v.addProperty("is_expired", !ymd.isEmpty() && ymd.compareTo(today()) < 0);
        v.addProperty("approved_by_name", s(v, "approved_by"));
        return v;
    }

    /** The administrator's approved notices (AdminNoticeListActivity): current ones, then expired ones, 20 a page from the two offsets. */
    private Reply adminNotices(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray current = noticeRows(r, true, false, false), expired = noticeRows(r, false, true, false), a = new JsonArray();
        int c = Math.max(0, Integer.parseInt(r.get("current_notice_offset").isEmpty() ? "0" : r.get("current_notice_offset")));
        int e = Math.max(0, Integer.parseInt(r.get("expired_notice_offset").isEmpty() ? "0" : r.get("expired_notice_offset")));
        for (; c < current.size() && a.size() < 20; c++) a.add(noticeTimes(current.get(c).getAsJsonObject(), "yyyy-MM-dd hh:mm:ssa"));
        for (; e < expired.size() && a.size() < 20; e++) a.add(noticeTimes(expired.get(e).getAsJsonObject(), "yyyy-MM-dd hh:mm:ssa"));
        return ok(obj("notices", a, "current_notice_offset", c, "expired_notice_offset", e, "pending_notice_count", countStatus(r, "notice", "Pending")));
    }

    /** Approve or edit a notice (AdminNoticeVM): its expiry date comes as dd/MM/yyyy and is kept as yyyy-MM-dd, as postNotice keeps it. */
    private Reply editNotice(Req r) {
        String d = r.get("expiry_date");
        if (d.matches("\\d{2}/\\d{2}/\\d{4}")) r.p.put("expiry_date", d.substring(6) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2));
        Reply rep = generic(r);
        JsonObject n = target(r, "notice");
        if (rep.code() == 200 && n != null && r.action.contains("approve")) { n.addProperty("approved_by", s(r.user, "name")); n.addProperty("approved_on", now()); }
        return rep;
    }

    private Reply addPoll(Req r) {
        if (r.get("poll_title").isEmpty()) return fail(400, "Please give a title");
        JsonArray opts = new JsonArray();
        for (JsonElement e : jsonList(r.get("poll_options"))) {
            String desc = e.isJsonObject() ? s(e, "poll_option_desc") : e.getAsString();
            if (!desc.isBlank()) opts.add(obj("poll_option_id", nextId(), "poll_option_desc", desc, "vote_count", 0));
        }
        if (opts.size() < 2) return fail(500, "A poll needs at least two options");  // the older AddPoll shows a 500 refusal (its snackbar)
        String id = nextId();
        boolean publish = !r.get("save_and_publish").isEmpty() && !r.p.containsKey("save_poll");
        JsonObject o = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "poll_id", id, "posted_by_user_id", r.uid(),
                "poll_title", r.get("poll_title"), "poll_description", r.get("poll_description"), "start_date", r.get("start_date"), "end_date", r.get("end_date"),
                "voting_rights", r.get("voting_rights"), "poll_college", r.get("poll_college"),
                "poll_display", r.get("poll_display"), "restrict_defaulters", r.get("restrict_defaulters"),
                "is_defaulters", "0", "allow_multiple_choice", r.get("allow_multiple_choice"), "minimum_mandatory_selection", r.get("minimum_mandatory_selection"),
                "maximum_mandatory_selection", r.get("maximum_mandatory_selection"), "group_id", r.get("group_id"), "group_name", "",
                "poll_status", publish ? (isAdmin(r.user) ? "Active" : "Pending") : "Draft", "status", publish ? (isAdmin(r.user) ? "Active" : "Pending") : "Draft",
                "profile_image", "", "created_by_name", s(r.user, "name"), "created_on", now(), "poll_options", opts, "votes", new JsonArray());
        family("poll").add(o);
        return ok(obj("poll_id", id, "poll_status", s(o, "poll_status")), "Poll saved");
    }

    /** A poll setting's words (poll_college, voting_rights): its key's value in the community's poll meta data. */
    private static String pollWord(Req r, String setting, String key) {
        for (JsonElement e : r.comm.getAsJsonObject("lookups").getAsJsonObject("m_get_poll_meta_data_v2").getAsJsonArray(setting))
            if (s(e, setting + "_key").equals(key)) return s(e, setting + "_value");
        return key;
    }

    /** A poll as this user sees it: the vote counts and whether the user (or the unit) may still vote. */
    private JsonObject pollView(Req r, JsonObject p) {
        JsonObject v = view(p);
        v.remove("votes");
        String ru = userUnits(r).isEmpty() ? "" : s(userUnits(r).get(0), "ru_id"), votedRu = "";
        boolean voted = false;
        List<String> mine = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("votes")) {
            boolean own = s(e, "user_id").equals(r.uid()) || (!ru.isEmpty() && s(e, "ru_id").equals(ru) && "unit".equalsIgnoreCase(s(p, "voting_rights")));
            voted |= own;
            if (own) votedRu = s(e, "ru_id");
            if (own && e.getAsJsonObject().has("options")) for (JsonElement c : e.getAsJsonObject().getAsJsonArray("options")) mine.add(c.getAsString());
        }
        JsonArray descs = new JsonArray();
        List<String> chosen = new ArrayList<>();
        for (JsonElement o : p.getAsJsonArray("poll_options")) {
            descs.add(s(o, "poll_option_desc"));
            if (mine.contains(s(o, "poll_option_id"))) chosen.add(s(o, "poll_option_desc"));
        }
        // The option(s) that the caller voted for, which the older booth's voted card shows (PollingBooth: submitted_option_text).
        v.addProperty("poll_option_desc", String.join(", ", chosen));
        v.addProperty("ru_id", ru);
        // Who may vote and whether the vote is secret, in words (the cards show them; the older edit compares "Secret").
        v.addProperty("poll_college_desc", pollWord(r, "poll_college", s(p, "poll_college")));
        v.addProperty("poll_display_desc", "true".equals(s(p, "poll_display")) ? "Secret" : "Open");
        v.addProperty("selected_unit", votedRu.isEmpty() ? "" : unitName(r, votedRu));  // the unit that the vote carried
        // The poll cards compare these flags with "Yes" and "No" (PollsCardView, PollingBooth).
        v.addProperty("is_already_voted", voted ? "Yes" : "No");
        v.addProperty("can_cast_vote", !voted && "Active".equals(s(p, "poll_status")) ? "Yes" : "No");
        v.addProperty("is_defaulters", "No");
        v.addProperty("total_vote_count", String.valueOf(p.getAsJsonArray("votes").size()));
        v.addProperty("poll_option_desc_array", GSON.toJson(descs));
        v.addProperty("poll_options", GSON.toJson(p.getAsJsonArray("poll_options")));
        return v;
    }

    private Reply castVote(Req r) {
        JsonObject p = byId(r, "poll", r.get("poll_id"));
        if (p == null) return fail(404, "Poll not found");
        JsonObject v = pollView(r, p);
        if (!"Yes".equals(s(v, "can_cast_vote"))) return fail(400, "You have already voted or the poll is closed");
        JsonArray chosen = jsonList(r.get("poll_option_id"));
        boolean multi = "1".equals(r.get("allow_multiple_choice")) || "true".equalsIgnoreCase(r.get("allow_multiple_choice"));
        if (chosen.isEmpty() || (!multi && chosen.size() > 1)) return fail(400, "Please choose an option");
        for (JsonElement c : chosen) {
            JsonObject opt = null;
            for (JsonElement o : p.getAsJsonArray("poll_options")) if (s(o, "poll_option_id").equals(c.getAsString())) opt = o.getAsJsonObject();
            if (opt == null) return fail(400, "Unknown option");
        }
        for (JsonElement c : chosen)
            for (JsonElement o : p.getAsJsonArray("poll_options"))
                if (s(o, "poll_option_id").equals(c.getAsString())) o.getAsJsonObject().addProperty("vote_count", o.getAsJsonObject().get("vote_count").getAsInt() + 1);
        p.getAsJsonArray("votes").add(obj("user_id", r.uid(), "ru_id", r.get("ru_id"), "options", chosen));
        return ok(obj("poll_id", s(p, "poll_id"), "total_vote_count", p.getAsJsonArray("votes").size()), "Thank you for voting");
    }

    /** The administrator's polls (adminPolls.*): those awaiting approval (PendingApproval), all the others (All) or one status, with each row's actions. None is status 325, which both tabs show as their empty list. */
    private Reply adminPolls(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        String want = r.get("poll_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : visible(r, "poll")) {
            String st = s(p, "poll_status");
            if (want.equals("PendingApproval") ? st.equals("Pending") : want.isEmpty() || want.equals("All") ? !st.equals("Pending") : want.equalsIgnoreCase(st)) rows.add(p);
        }
        if (rows.isEmpty()) return new Reply(325, "No polls", new JsonPrimitive(""));
        Collections.reverse(rows);
        JsonObject pg = page(r, rows, "poll_list");
        JsonArray list = new JsonArray();
        for (JsonElement e : pg.getAsJsonArray("poll_list")) {
            JsonObject v = pollView(r, byId(r, "poll", s(e, "id")));
            String st = s(v, "poll_status");
            String[][] acts = st.equals("Pending") ? new String[][]{{"approve", "Approve"}, {"reject", "Reject"}} : st.equals("Draft") ? new String[][]{{"edit", "Edit"}, {"publish", "Publish"}}
                    : st.equals("Active") ? new String[][]{{"close", "Close poll"}, {"cancel", "Cancel poll"}} : new String[0][];
            JsonArray a = new JsonArray();
            for (String[] x : acts) a.add(obj("action_key", x[0], "action_lable", x[1]));
            v.addProperty("poll_actions", a.isEmpty() ? "" : GSON.toJson(a));
            // AdminPollAdapter reads the time as "yyyy-MM-dd hh:mm:ss" (the feed's poll card as it is stored).
            try { v.addProperty("created_on", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(s(v, "created_on")))); } catch (java.text.ParseException kept) { }
            list.add(v);
        }
        return ok(obj("poll_list", list, "offset", pg.get("offset"), "pending_poll_count", countStatus(r, "poll", "Pending")));
    }

    /**
     * The older polling booth's list (pollingbooth.PollingBooth, poll_booth/m_getpoll), newest first: a member's polls yet to
     * vote on (active, not voted) or already voted on, or an administrator's polls of one status ("" or All: every one) with
     * each row's actions. No poll is status 325, which the screen shows as its empty list.
     */
    private Reply pollBoothList(Req r) {
        boolean admin = "admin_list".equals(r.get("list_type"));
        if (admin && !isAdmin(r.user)) return fail(403, "Not allowed");
        String want = admin ? r.get("poll_status") : r.get("vote_status");
        List<JsonObject> polls = visible(r, "poll");
        Collections.reverse(polls);
        JsonArray list = new JsonArray();
        for (JsonObject p : polls) {
            JsonObject v = pollView(r, p);
            v.addProperty("voting_rights", pollWord(r, "voting_rights", s(p, "voting_rights")));  // the booth compares and shows the words
            String st = s(p, "poll_status");
            boolean voted = "Yes".equals(s(v, "is_already_voted"));
            if (admin ? !(want.isEmpty() || want.equals("All") || want.equalsIgnoreCase(st))
                    : want.equals("already_voted") ? !voted : voted || !st.equals("Active")) continue;
            if (admin) {
                String[][] acts = st.equals("Pending") ? new String[][]{{"approve", "Approve"}, {"reject", "Reject"}} : st.equals("Draft") ? new String[][]{{"edit", "Edit"}, {"publish", "Publish"}}
                        : st.equals("Active") ? new String[][]{{"close", "Close poll"}, {"cancel", "Cancel poll"}} : new String[0][];
                JsonArray a = new JsonArray();
                for (String[] x : acts) a.add(obj("action_key", x[0], "action_lable", x[1]));
                v.addProperty("poll_actions", a.isEmpty() ? "" : GSON.toJson(a));
            }
            list.add(v);
        }
        return list.isEmpty() ? new Reply(325, "No polls", new JsonPrimitive("")) : ok(list);
    }

    /** An administrator approves (Active: it opens in the feed) or rejects a poll that awaits approval. */
    private Reply decidePoll(Req r, String status) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonObject p = byId(r, "poll", r.get("poll_id"));
        if (p == null || !"Pending".equals(s(p, "poll_status"))) return fail(404, "No such poll awaits approval");
        p.addProperty("poll_status", status);
        p.addProperty("status", status);
        return ok(obj("poll_id", s(p, "poll_id"), "status_message", status.equals("Active") ? "Poll approved" : "Poll rejected"));
    }

    /** An administrator's action on a poll of the admin list (AllPollsFragment.actionPoll): an active poll is closed or cancelled, a draft published. */
    private Reply pollAction(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonObject p = byId(r, "poll", r.get("poll_id"));
        if (p == null) return fail(404, "Poll not found");
        String action = r.get("poll_action"), st = s(p, "poll_status");
        String to = "close".equals(action) && "Active".equals(st) ? "Closed" : "cancel".equals(action) && "Active".equals(st) ? "Cancelled"
                : "publish".equals(action) && "Draft".equals(st) ? "Active" : null;
        if (to == null) return fail(400, "This action is not open for the poll");
        p.addProperty("poll_status", to);
        p.addProperty("status", to);
        return ok(obj("poll_id", s(p, "poll_id"), "poll_status", to), "Poll " + to.toLowerCase(Locale.ROOT));
    }

    /** The caller's answers to a survey of the seed: {answers {que_id: [..]}, submitted}. */
    private JsonObject surveyResponse(Req r, String surveyId, boolean create) {
        for (JsonObject x : visible(r, "survey_response")) if (s(x, "survey_id").equals(surveyId) && s(x, "created_by").equals(r.uid())) return x;
        if (!create) return null;
        JsonObject x = obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "survey_id", surveyId, "answers", new JsonObject(), "submitted", false);
        family("survey_response").add(x);
        return x;
    }

    /** A survey card (SurveyCardView) as this user left it: answers marked, how many answered, where to resume, whether submitted. */
    private JsonObject surveyView(Req r, JsonObject survey) {
        JsonObject v = survey.deepCopy(), mine = surveyResponse(r, s(survey, "survey_id"), false);
        JsonObject answers = mine == null ? new JsonObject() : mine.getAsJsonObject("answers");
        boolean submitted = mine != null && mine.get("submitted").getAsBoolean();
        for (JsonElement q : v.getAsJsonArray("survey_questions")) {
            JsonArray given = answers.has(s(q, "que_id")) ? answers.getAsJsonArray(s(q, "que_id")) : new JsonArray();
            q.getAsJsonObject().add("survey_answers", given);
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("survey_options"))
                o.getAsJsonObject().addProperty("is_selected_answer", given.contains(new JsonPrimitive(s(o, "option_id"))) ? "Yes" : "No");
        }
        v.addProperty("survey_respond_status", submitted ? 1 : 0);
        v.addProperty("is_survey_pending", !submitted && answers.size() > 0 ? "Yes" : "No");
        v.addProperty("survey_total_que_answered", String.valueOf(answers.size()));
        v.addProperty("resume_que_number", String.valueOf(answers.size() + 1));
        return v;
    }

    /** The community's surveys as the older survey list (community.survey.SurveyList) reads them: survey_details, with this user's answer status (Open, Resumed, Submitted). */
    private Reply surveyList(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement x : r.comm.has("surveys") ? r.comm.getAsJsonArray("surveys") : new JsonArray()) {
            JsonObject mine = surveyResponse(r, s(x, "survey_id"), false);
            boolean submitted = mine != null && mine.get("submitted").getAsBoolean(), started = mine != null && mine.getAsJsonObject("answers").size() > 0;
            String created = s(x, "created_on");
            rows.add(obj("survey_id", s(x, "survey_id"), "survey_title", s(x, "survey_title"), "survey_type", s(x, "survey_type"), "survey_intro", s(x, "survey_intro"),
                    "survey_from_date", created.length() >= 10 ? created.substring(8, 10) + "/" + created.substring(5, 7) + "/" + created.substring(0, 4) : "",
                    "survey_to_date", s(x, "survey_to_date"), "published_status", "Published", "survey_status", s(x, "survey_status"), "survey_college", s(x, "survey_college"),
                    "survey_respond_status", submitted ? "1" : "0", "survey_submitted_on", submitted ? s(mine, "submitted_on") : "",
                    "survey_answer_status", submitted ? "Submitted" : started ? "Resumed" : "Open"));
        }
        return ok(obj("survey_details", rows));
    }

    /** One survey's questions as the older survey screens (community.survey.Survey, SurveyStart) read them, each with this user's answer so far (text, or the chosen option ids). */
    private Reply surveyQuestions(Req r) {
        JsonObject survey = null;
        for (JsonElement x : r.comm.has("surveys") ? r.comm.getAsJsonArray("surveys") : new JsonArray()) if (s(x, "survey_id").equals(r.get("survey_id"))) survey = x.getAsJsonObject();
        if (survey == null) return fail(500, "Survey not found");
        JsonObject mine = surveyResponse(r, s(survey, "survey_id"), false);
        JsonArray qs = survey.getAsJsonArray("survey_questions"), rows = new JsonArray();
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonArray given = mine != null && mine.getAsJsonObject("answers").has(s(q, "que_id")) ? mine.getAsJsonObject("answers").getAsJsonArray(s(q, "que_id")) : new JsonArray();
            boolean text = s(q, "que_type_id").matches("1|4");
            rows.add(obj("survey_id", s(survey, "survey_id"), "survey_total_que", String.valueOf(qs.size()), "que_type_id", s(q, "que_type_id"), "que_id", s(q, "que_id"),
                    "question_no", String.valueOf(i + 1), "is_mandatory", s(q, "is_mandatory"), "question", s(q, "survey_question"), "option", q.get("survey_options"),
                    "answer", given.isEmpty() ? "" : text ? given.get(0).getAsString() : GSON.toJson(given), "document_id", "", "file_ext", ""));
        }
        return ok(obj("survey_questions", rows, "show_skip_survey", "No"));
    }

    /** One answer of a survey (answer_type next), kept; the last one confirmed (answer_type confirm) submits the survey. */
    private Reply respondSurvey(Req r) {
        JsonObject in = JsonParser.parseString(r.get("survey_answers").isEmpty() ? "{}" : r.get("survey_answers")).getAsJsonObject();
        JsonObject a = in.has("survey_answers") ? in.getAsJsonObject("survey_answers") : in;
        JsonObject survey = null;
        for (JsonElement x : r.comm.has("surveys") ? r.comm.getAsJsonArray("surveys") : new JsonArray()) if (s(x, "survey_id").equals(s(a, "survey_id"))) survey = x.getAsJsonObject();
        if (survey == null) return fail(404, "Survey not found");
        if ("CL".equalsIgnoreCase(s(survey, "survey_status"))) return fail(500, "This survey is closed");
        JsonObject mine = surveyResponse(r, s(survey, "survey_id"), true);
        if (mine.get("submitted").getAsBoolean()) return fail(500, "You have already submitted this survey");
        JsonObject q = null;
        for (JsonElement x : survey.getAsJsonArray("survey_questions")) if (s(x, "que_id").equals(s(a, "question_id"))) q = x.getAsJsonObject();
        if (q == null) return fail(404, "Question not found");
        JsonArray answer = a.has("answer") && a.get("answer").isJsonArray() ? a.getAsJsonArray("answer") : new JsonArray();
        boolean confirm = "confirm".equals(s(a, "answer_type"));  // sent after the last answer: submits the answers kept
        if (!confirm && answer.isEmpty() && "Y".equalsIgnoreCase(s(q, "is_mandatory"))) return fail(500, "Please answer this question");
        if (confirm) { mine.addProperty("submitted", true); mine.addProperty("submitted_on", now()); }
        else mine.getAsJsonObject("answers").add(s(q, "que_id"), answer);
        return ok(obj("survey_id", s(survey, "survey_id"), "status_message", "Saved"));
    }

    /** The feed of posts, notices and polls (newest first); pending=true gives what awaits approval. */
    private Reply feeds(Req r, boolean pending) {
        String type = r.get("filter_type"), status = r.get("status"), search = r.get("search_text").toLowerCase(Locale.ROOT);
        List<JsonObject[]> items = new ArrayList<>();
        int waiting = 0;
        for (String[] f : new String[][]{{"post", "forum_topics", "topic_status"}, {"notice", "notices", "status"}, {"poll", "poll_detail", "poll_status"}}) {
            for (JsonObject o : visible(r, f[0])) {
                String st = s(o, f[2]);
                boolean awaiting = st.equals("Pending");
                if (awaiting && isAdmin(r.user)) waiting++;
                if (pending != awaiting) continue;
                // The author's other records show to the author, but not those declined or withdrawn.
                if (!pending && (st.matches("Rejected|Cancelled") || !st.matches("Approved|Active|Closed") && !s(o, "created_by").equals(r.uid()))) continue;
                if (pending && !isAdmin(r.user) && !s(o, "created_by").equals(r.uid())) continue;
                if (!type.isEmpty() && !type.equals(f[1]) && !(type.equals("polls") && f[0].equals("poll"))) continue;
                // "Active" (the feed) and "Open" (the post search) take the approved posts and notices.
                if (!status.isEmpty() && !status.equalsIgnoreCase(st) && !(status.matches("Active|Open") && st.equals("Approved"))) continue;
                if (!search.isEmpty() && !(s(o, "subject") + " " + s(o, "body") + " " + s(o, "poll_title") + " " + s(o, "poll_description")).toLowerCase(Locale.ROOT).contains(search)) continue;
                items.add(new JsonObject[]{o, new JsonObject()});
                items.get(items.size() - 1)[1].addProperty("type", f[1]);
            }
        }
        // The community's surveys (seed), for anyone answering them.
        if (!pending && r.comm.has("surveys") && (type.isEmpty() || type.startsWith("survey")) && search.isEmpty())
            for (JsonElement sv : r.comm.getAsJsonArray("surveys")) items.add(new JsonObject[]{sv.getAsJsonObject(), obj("type", "survey_detail")});
        items.sort((a, b) -> Long.compare(Long.parseLong(s(b[0], "id")), Long.parseLong(s(a[0], "id"))));
        int off = 0;
        try { off = Math.max(0, Integer.parseInt(r.get("offset"))); } catch (NumberFormatException ignored) { }
        JsonArray out = new JsonArray();
        for (int i = off; i < Math.min(items.size(), off + 20); i++) {
            JsonObject[] it = items.get(i);
            JsonObject d = s(it[1], "type").equals("poll_detail") ? pollView(r, it[0]) : s(it[1], "type").equals("survey_detail") ? surveyView(r, it[0]) : view(it[0]);
            if (s(it[1], "type").equals("notices")) noticeTimes(d, "yyyy-MM-dd hh:mm:ss a");  // FeedsAdapter's notice rows
            d.remove("replies");
            JsonObject e = obj("type", s(it[1], "type"), "data", GSON.toJson(d));
            out.add(e);
        }
        return ok(obj("feeds", out, "offset", off + 20 < items.size() ? off + 20 : -1, "pending_feed_count", waiting));
    }

    private Reply startPayment(Req r) {
        String id = nextId();
        JsonObject o = new JsonObject();
        r.p.forEach(o::addProperty);
        o.addProperty("id", id);
        o.addProperty("payment_id", id);
        o.addProperty("txnid", "TXN" + id);
        o.addProperty("comm_id", r.cid());
        o.addProperty("created_by", r.uid());
        o.addProperty("created_on", now());
        o.addProperty("status", "Initiated");
        String amount = r.p.getOrDefault("total_online_payment_with_tdr", r.p.getOrDefault("total_payment_with_tdr", r.get("onlinePaymentAmount")));
        o.addProperty("date", today());
        family("payment").add(o);
        if (byId(r, "bankaccount", r.get("bank_acct_id")) != null) byId(r, "bankaccount", r.get("bank_acct_id")).addProperty("last_used", id);  // rent paid into it
        // The order as the gateway that the community uses (the seed's payment_gateway) takes it: Razorpay Checkout's
        // options (key_id, order_id, ...) or PayU's payment parameters (key, hash of the transaction with the salt, ...).
        JsonObject pg = r.comm.has("payment_gateway") ? r.comm.getAsJsonObject("payment_gateway") : new JsonObject();
        String what = r.action.contains("rental") ? "Rent" : r.action.contains("recharge") ? "Prepaid meter recharge" : "Community dues";
        JsonObject d = obj("payment_id", id, "txnid", "TXN" + id, "amount", amount, "is_card_validation_required", obj("CreditCard", false, "DebitCard", false, "RuPay", false));
        if ("RZP".equalsIgnoreCase(s(pg, "name"))) {
            for (Object[] kv : new Object[][]{{"key_id", s(pg, "key_id")}, {"order_id", "order_" + id}, {"name", s(r.comm, "comm_name")}, {"description", what},
                    {"image", ""}, {"currency", "INR"}, {"timeout", "600"}, {"first_name", s(r.user, "name")}, {"address1", s(r.comm, "comm_address")},
                    {"city", s(r.comm, "city")}, {"state", s(r.comm, "state")}, {"zip_code", s(r.comm, "pincode")}, {"country", s(r.comm.getAsJsonObject("currency"), "country_code")},
                    {"email", s(r.user, "email")}, {"contact", s(r.user, "phone")}})
                d.addProperty((String) kv[0], (String) kv[1]);
        } else {
            String key = s(pg, "key"), first = s(r.user, "name"), email = s(r.user, "email");
            for (Object[] kv : new Object[][]{{"key", key}, {"productinfo", what}, {"firstname", first}, {"email", email},
                    {"surl", r.host + "money_matters/m_payment_success"}, {"furl", r.host + "money_matters/m_payment_failure"}, {"usr_crd", key + ":" + r.uid()},
                    {"hash", sha512(key + "|TXN" + id + "|" + amount + "|" + what + "|" + first + "|" + email + "|||||||||||" + s(pg, "salt"))}})
                d.addProperty((String) kv[0], (String) kv[1]);
        }
        return ok(d);
    }

    /** The rental details saved for a unit, if any. */
    private JsonObject rentDetails(Req r, String ru) {
        for (JsonObject x : visible(r, "rent")) if (s(x, "ru_id").equals(ru)) return x;
        return null;
    }

    /** The rent payments of a unit's rental details that the gateway completed, as the rent receipts list reads them. */
    private JsonArray rentReceipts(Req r, JsonObject rent) {
        JsonArray a = new JsonArray();
        for (JsonObject p : visible(r, "payment"))
            if (s(p, "rental_details_id").equals(s(rent, "id")) && "Success".equals(s(p, "status"))) {
                JsonObject account = byId(r, "bankaccount", s(p, "bank_acct_id"));
                a.add(obj("paid_by_name", s(userById(s(p, "created_by")), "name"), "owner_name", s(account, "acct_holder_name"), "payment_date", s(p, "created_on"),
                        "rent_pay_amount", s(p, "payment_amount"), "reference_number", s(p, "txnid"), "receipt_id", s(p, "id"), "payment_gateway_txn_status", s(p, "status")));
            }
        return a;
    }

    /** Saves the rent of one of the user's units: amount, agreement end (dd/MM/yyyy), due day, payment timing and reminders. */
    private Reply saveRentDetails(Req r, JsonObject rent) {
        String ru = r.get("ru_id");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
        double amount;
        try { amount = Double.parseDouble(r.get("rent")); } catch (NumberFormatException e) { return fail(400, "Please enter Amount"); }
        int day;
        try { day = Integer.parseInt(r.get("due_day_in_month")); } catch (NumberFormatException e) { return fail(400, "Please select due date to pay rent"); }
        java.time.LocalDate end;
        try { end = java.time.LocalDate.parse(r.get("agreement_end_date"), java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")); }
        catch (java.time.format.DateTimeParseException e) { return fail(400, "Please select Agreement end date"); }
        if (amount <= 0 || day < 1 || day > 31) return fail(400, "Please check the amount and the due day");
        boolean added = rent == null;
        if (added) { rent = obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "ru_id", ru); family("rent").add(rent); }
        rent.addProperty("rental_details_id", s(rent, "id"));
        rent.addProperty("monthly_rent_amount", String.format(Locale.US, "%.2f", amount));
        rent.addProperty("agreement_end_date", end + " 12:00:00");
        rent.addProperty("due_day_in_month", String.valueOf(day));
        for (String k : new String[]{"is_advance_payment", "is_post_payment", "set_reminder_on_due_date", "set_reminder_two_days_before_due_date"}) rent.addProperty(k, r.get(k));
        return ok(obj("status_message", added ? "Rental details added" : "Rental details updated", "response_data", obj("rental_details_id", s(rent, "id"))));
    }

    /** Saves the bank account that rent for a unit is paid into. */
    private Reply saveBankAccount(Req r, JsonObject b) {
        String ru = r.get("ru_id");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
        if (r.get("acct_holder_name").isEmpty() || !r.get("acct_number").matches("\\d{6,18}") || !r.get("ifsc").matches("(?i)[a-z]{4}0[a-z0-9]{6}"))
            return fail(400, "Please enter the account holder, a valid account number and IFSC code");
        // the older form (payrent.AddBankDetails) sends the unit's rent with the account: kept on the rental details that it names
        // (rental_details_id, its edit) or, its add naming none, on the unit's; else on the account and read back while the unit has none
        JsonObject rent = r.get("rental_details_id").isEmpty() ? rentDetails(r, ru) : byId(r, "rent", r.get("rental_details_id"));
        if (rent != null && s(rent, "ru_id").equals(ru) && r.p.containsKey("rent")) {
            double amount;
            try { amount = Double.parseDouble(r.get("rent")); } catch (NumberFormatException e) { return fail(400, "Please enter Amount"); }
            if (amount <= 0) return fail(400, "Please enter Amount");
            rent.addProperty("monthly_rent_amount", String.format(Locale.US, "%.2f", amount));
        }
        boolean added = b == null;
        if (added) { b = obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "ru_id", ru, "status", "Active"); family("bankaccount").add(b); }
        for (String k : new String[]{"rental_details_id", "acct_holder_name", "acct_number", "ifsc", "owner_pan_num", "user_type", "rent"}) if (r.p.containsKey(k)) b.addProperty(k, r.get(k));
        b.addProperty("last_used", nextId());
        return ok(obj("status_message", added ? "Bank account added" : "Bank account updated", "bank_acct_id", s(b, "id")));
    }

    private JsonArray forms(Req r) {
        return r.comm.has("forms") ? r.comm.getAsJsonArray("forms") : new JsonArray();
    }

    /** A form as the lists of forms read it (the maintenance logs' and an asset's). */
    private static JsonObject formRow(JsonElement f) {
        return obj("form_id", s(f, "form_id"), "title", s(f, "title"), "form_description", s(f, "form_description"), "last_updated_on", s(f, "last_updated_on"));
    }

    private JsonArray billingPeriods(Req r) {
        return r.comm.has("billing_periods") ? r.comm.getAsJsonArray("billing_periods") : new JsonArray();
    }

    /** Sync times of the metered-utility calls, as the client compares them (yyyy-MM-dd HH:mm:ss). */
    static String stampSeconds() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }

    private static String sha512(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }


    // ---- visitors, gate passes, bookings

    /** The logo of the community's visitor organisation of that name (lookups' m_get_visitor_orgs_by_type), "" for one typed in. */
    private String orgLogo(Req r, String name) {
        JsonObject l = r.comm.getAsJsonObject("lookups");
        if (l == null || !l.has("m_get_visitor_orgs_by_type")) return "";
        JsonObject orgs = l.getAsJsonObject("m_get_visitor_orgs_by_type").getAsJsonObject("visitor_orgs");
        for (String k : orgs.keySet()) for (JsonElement o : orgs.getAsJsonArray(k)) if (s(o, "org_name").equals(name)) return s(o, "org_logo");
        return "";
    }

    private Reply inviteVisitors(Req r) {
        String ru = r.get("ru_id");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
        int n;
        try { n = Math.max(1, Integer.parseInt(r.get("visitor_details_count"))); } catch (NumberFormatException e) { n = 1; }
        JsonObject u = unit(r.comm, ru);
        JsonArray made = new JsonArray();
        for (int i = 1; i <= n; i++) {
            // delivery, cab and home-service invitations name the company or service as org_description_<i>
            String name = r.get("visitor_name_" + i).isEmpty() ? r.get("org_description_" + i) : r.get("visitor_name_" + i);
            if (name.isEmpty()) return fail(400, "Please give the visitor's name");
            String id = nextId(), guid = java.util.UUID.randomUUID().toString();
            JsonObject v = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "gate_pass_id", id, "guid", guid, "visitor_name", name,
                    "visitor_mobile", r.get("visitor_phone_" + i), "country_code", r.get("country_code_" + i), "visitor_vehicle", r.get("vehicle_number_" + i),
                    "visitor_org", r.get("org_description_" + i), "visitor_org_url", orgLogo(r, r.get("org_description_" + i)), "visitor_type", r.get("visitor_type"), "to_meet", r.get("to_meet"),
                    "visit_date", r.get("visit_date"), "visit_date_time", r.get("visit_date"), "duration", r.get("duration_" + i), "ru_id", ru,
                    "ru_num", s(u, "ru_num"), "block_name", blockName(r.comm, s(u, "b_id")), "pass_status", "Upcoming", "status", "Upcoming",
                    "pass_type", "upcoming", "purpose", r.get("purpose"), "verification_code", String.format("%04d", random.nextInt(10_000)),
                    "can_accept_package", r.get("can_accept_package_" + i), "can_accept_package_msg", "", "created_on", now(),
                    "approved_start_datetime", r.get("visit_date"), "approved_end_datetime", r.get("visit_date"), "in_date_time", "", "out_date_time", "",
                    "visitor_image", "", "visitor_parking_lot_id", "", "parking_lot_num", "", "body_temp", "", "temp_unit", "", "has_mask", "", "oximeter_reading", "");
            family("visitor").add(v);
            made.add(obj("gate_pass_id", id, "guid", guid, "verification_code", s(v, "verification_code")));
        }
        // the single-guest screen reads the pass code at the top (AddVisitors.createPass)
        return ok(obj("passes", made, "verification_code", made.get(0).getAsJsonObject().get("verification_code")), "Visitor invited");
    }

    private Reply visitorPasses(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject v : visible(r, "visitor")) if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) list.add(view(v));
        return ok(obj("visitor_passes", obj("pass_list", list, "offset_details", obj("past_pass_offset", -1, "upcoming_pass_offset", -1))));
    }

    /** The acr visitors screen's list (acr VisitorData.VisitorRecord): the visits to the caller's units, newest first, in one page. */
    private Reply flatVisitors(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject v : visible(r, "visitor"))
            if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id"))))
                list.add(obj("guid", s(v, "guid"), "vis_name", s(v, "visitor_name"), "vis_mob", s(v, "visitor_mobile"), "v_date", isoStamp(s(v, "visit_date")),
                        "purpose", s(v, "purpose"), "organization", s(v, "visitor_org"), "ru_id", s(v, "ru_id"), "ru_num", s(v, "ru_num"), "block_name", s(v, "block_name"),
                        "in_date_time", isoStamp(s(v, "in_date_time")), "out_date_time", isoStamp(s(v, "out_date_time")), "visitor_image", s(v, "visitor_image"),
                        "parking_lot_num", s(v, "parking_lot_num").isEmpty() ? "-" : s(v, "parking_lot_num"), "decision_details", obj(s(v, "ru_id"), flatDecision(v)), "package_details", obj(s(v, "ru_id"), flatPackage(v))));
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return ok(obj("visitors", newestFirst, "cursor_id", -1, "cursor_date", -1, "filter_mode", r.get("filter_mode")));
    }

    /** The older history (visitors.PastVisitors) reads every row's decision and package under its unit, times as yyyy-MM-dd HH:mm:ss; a pass still to come has no decision. */
    private static JsonObject flatDecision(JsonObject v) {
        if (!v.has("decision_details")) return obj("host_decision_by_user_id", null, "host_decision_by_user_name", "", "host_decision_mode", null, "host_decision_timestamp", null, "host_decision_final_status", "");
        JsonObject d = v.getAsJsonObject("decision_details").deepCopy();
        d.addProperty("host_decision_timestamp", isoStamp(s(d, "host_decision_timestamp")));
        return d;
    }

    private static JsonObject flatPackage(JsonObject v) {
        if (!v.has("package_details")) return obj("verification_code", "", "status", "", "package_collected_on", "");
        JsonObject p = v.getAsJsonObject("package_details").deepCopy();
        p.addProperty("package_collected_on", isoStamp(s(p, "package_collected_on")));
        return p;
    }

    /** A pass's dd/MM/yyyy[ HH:mm:ss] date or time as yyyy-MM-dd HH:mm:ss (midnight when it has no time); "" stays "". */
    private static String isoStamp(String t) {
        if (!t.matches("\\d{2}/\\d{2}/\\d{4}.*")) return t;
        String time = t.length() >= 19 && t.substring(11, 19).matches("\\d{2}:\\d{2}:\\d{2}") ? t.substring(11, 19) : "00:00:00";
        return t.substring(6, 10) + "-" + t.substring(3, 5) + "-" + t.substring(0, 2) + " " + time;
    }

    /** A pass's window as the older list reads it (dd/MM/yyyy HH:mm:ss): from its invite, or its visit day's start when that is later, for its duration in hours (a guest's: a day). */
    private static String[] passWindow(JsonObject v) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        try {
            Date day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s(v, "visit_date")), made = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(s(v, "created_on"));
            Date from = made.after(day) ? made : day;
            long hours = s(v, "duration").matches("\\d+") ? Long.parseLong(s(v, "duration")) : 24;
            return new String[] {f.format(from), f.format(new Date(from.getTime() + hours * 3_600_000L))};
        } catch (java.text.ParseException e) { return new String[] {s(v, "approved_start_datetime"), s(v, "approved_end_datetime")}; }
    }

    /** The older visitors screen's expected visitors (visitors.ExpectedVisitors): the upcoming passes of the caller's units, v_date as yyyy-MM-dd, the window by passWindow. */
    private Reply expectedVisitors(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject v : visible(r, "visitor")) {
            if (!"upcoming".equals(s(v, "pass_type")) || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) continue;
            String date = isoStamp(s(v, "visit_date")), day = date.matches("\\d{4}-\\d{2}-\\d{2}.*") ? date.substring(0, 10) : null;
            String[] window = passWindow(v);
            list.add(obj("vis_name", s(v, "visitor_name"), "ru_num", s(v, "ru_num"), "block_name", s(v, "block_name"), "vis_mob", s(v, "visitor_mobile"), "guid", s(v, "guid"),
                    "to_meet", s(v, "to_meet"), "verification_code", s(v, "verification_code"), "visitor_type", s(v, "visitor_type"), "visitor_org", s(v, "visitor_org"),
                    "visitor_org_url", s(v, "visitor_org_url"), "approved_start_datetime", window[0], "approved_end_datetime", window[1],
                    "visitor_vehicle", s(v, "visitor_vehicle"), "v_date", day));
        }
        return ok(obj("visitors", list));
    }

    private Reply cancelVisitorPass(Req r) {
        for (JsonObject v : visible(r, "visitor"))
            if (s(v, "guid").equals(r.get("guid"))) {
                if (!s(v, "created_by").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
                v.addProperty("pass_status", "Cancelled");
                v.addProperty("status", "Cancelled");
                v.addProperty("pass_type", "history");
                v.addProperty("cancellation_reason", r.get("cancellation_reason"));
                // the history rows read who decided and when (VisitorsAdaptor); they word a visit the host called off as rejected
                v.add("decision_details", obj("host_decision_by_user_id", r.uid(), "host_decision_by_user_name", s(r.user, "name"), "host_decision_mode", "app",
                        "host_decision_timestamp", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date()), "host_decision_final_status", "rejected"));
                return ok(obj("guid", s(v, "guid")), "Visitor pass cancelled");
            }
        return fail(404, "Visitor pass not found");
    }

    /** The host's answer to the gate (approved, rejected, accept package) for a pass of one of the caller's units: the pass moves to the log. */
    private Reply recordApprovalDecision(Req r) {
        JsonObject v = byId(r, "visitor", r.get("gate_pass_id"));
        if (v == null) return fail(404, "Visitor pass not found");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) return fail(403, "Not allowed");
        String status = r.get("status").toLowerCase(Locale.ROOT);
        if (!status.matches("approved|rejected|accept package")) return fail(400, "Unknown decision");
        String shown = status.equals("rejected") ? "Rejected" : "Approved";
        v.addProperty("pass_status", shown);
        v.addProperty("status", shown);
        v.addProperty("pass_type", "history");
        String at = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());   // as the visitor log parses them (24-hour)
        if (!status.equals("rejected")) v.addProperty("in_date_time", at);
        v.add("decision_details", obj("host_decision_by_user_id", r.uid(), "host_decision_by_user_name", s(r.user, "name"), "host_decision_mode", "app",
                "host_decision_timestamp", at, "host_decision_final_status", status.equals("rejected") ? "rejected" : "approved"));
        if (status.equals("accept package"))
            v.add("package_details", obj("verification_code", String.format("%06d", random.nextInt(1_000_000)), "status", "accepted", "package_collected_on", ""));
        return ok(obj("gate_pass_id", s(v, "id"), "status", status), "Decision recorded");
    }

    private Reply issueGatePass(Req r) {
        if (r.get("description").isEmpty()) return fail(400, "Please describe the material");
        String ru = r.get("enc_ru_id").isEmpty() ? r.get("ru_id") : r.get("enc_ru_id");
        boolean admin = r.action.contains("admin");
        if (admin ? !isAdmin(r.user) : !r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(400, "Please choose one of your units");
        String type = !r.get("enc_issued_to_service_staff_id").isEmpty() ? "Service Staff" : !r.get("enc_issued_to_staff_id").isEmpty() ? "Maintenance Staff" : "Visitor";
        String visitorName = "";
        JsonObject visitor = byId(r, "visitor", r.get("enc_gate_pass_id"));
        if (visitor != null) visitorName = s(visitor, "visitor_name");
        String staffName = "";
        JsonArray staff = r.comm.getAsJsonArray("staff_directory");
        if (staff != null) for (JsonElement x : staff) if (s(x.getAsJsonObject(), "staff_id").equals(r.get("enc_issued_to_staff_id"))) staffName = s(x.getAsJsonObject(), "full_name");
        JsonObject serviceStaff = staffRecord(r, r.get("enc_issued_to_service_staff_id"));
        String id = nextId();
        JsonObject g = obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "material_pass_id", id, "enc_material_pass_id", id,
                "material_pass_type", r.p.getOrDefault("material_pass_type", type), "description", r.get("description"), "enc_ru_id", ru, "ru_id", ru,
                "unit_name", ru.isEmpty() ? "-" : unitName(r, ru), "issued_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), "issued_for_date", r.get("issued_for_date"), "status", "active", "pass_type", "active",
                "mobile_phone", s(r.user, "phone"), "issued_by_name", s(r.user, "name"), "issued_to_visitor_name", visitorName,
                "issued_to_service_staff_name", serviceStaff == null ? "" : s(serviceStaff, "service_staff_name"), "issued_to_service_staff_id", r.get("enc_issued_to_service_staff_id"),
                "issued_to_staff_name", staffName, "issued_to_staff_user_id", r.get("enc_issued_to_staff_id"), "asset_ids", passAssets(r),
                "staff_prof_img_url", "", "service_staff_prof_img_url", "", "visitor_prof_img_url", "",
                "enc_gate_pass_id", r.get("enc_gate_pass_id"), "material_pass_documents", uploadedDocuments(r, new JsonArray(), "enc_document_id", "document_name"), "marked_material_pass_documents", new JsonArray(),
                "attachment", r.get("uploadedObjData"));
        family("gatepass").add(g);
        return ok(obj("material_pass_id", id, "enc_material_pass_id", id), "Gate pass issued");
    }

    /**
     * A pass's photos or a dose's certificates: those it had less the ones an edit removes (deleteAttachmentIds), then those uploaded with the call
     * (uploadedObjData details, kept under files/ by file_name), each with its id and name under the keys that the screen reads.
     */
    private JsonArray uploadedDocuments(Req r, JsonArray had, String idKey, String nameKey) {
        JsonArray docs = new JsonArray(), gone = jsonList(r.get("deleteAttachmentIds"));
        for (JsonElement d : had) if (!gone.contains(new JsonPrimitive(s(d, idKey)))) docs.add(d);
        JsonElement uploaded = r.get("uploadedObjData").startsWith("{") ? JsonParser.parseString(r.get("uploadedObjData")) : new JsonObject();
        if (uploaded.getAsJsonObject().has("details")) for (JsonElement d : uploaded.getAsJsonObject().getAsJsonArray("details"))
            docs.add(obj(idKey, s(d, "file_name"), nameKey, s(d, "orig_name"), "document_s3_link", r.host + "files/" + s(d, "file_name"), "document_thumb_url", r.host + "files/" + s(d, "file_name")));
        return docs;
    }

    /** The pass as the detail screens read it: the pass under material_pass_data, its assets and documents beside it; the day and the time it was issued on as "dd/MM/yyyy hh:mm:ss a". */
    private Reply gatePassDetail(Req r) {
        JsonObject g = target(r, "gatepass");
        if (g == null) return fail(404, "Gate pass not found");
        JsonObject pass = view(g);
        try {
            pass.addProperty("issued_on", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s(g, "issued_on"))));
            Date day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s(g, "issued_for_date"));
            pass.addProperty("issued_for_date", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).format(day));
        } catch (java.text.ParseException ignored) { }
        return ok(obj("material_pass_data", pass, "asset_ids", g.get("asset_ids"), "material_pass_documents", g.get("material_pass_documents"),
                "marked_material_pass_documents", g.get("marked_material_pass_documents")));
    }

    private Reply updateGatePass(Req r) {
        JsonObject g = target(r, "gatepass");
        if (g == null) return fail(404, "Gate pass not found");
        if (!s(g, "created_by").equals(r.uid()) && !isAdmin(r.user)) return fail(403, "Not allowed");
        if (!"active".equals(s(g, "status"))) return fail(400, "Only an active gate pass can be edited");
        if (r.get("description").isEmpty()) return fail(400, "Please describe the material");
        g.addProperty("description", r.get("description"));
        if (!r.get("issued_for_date").isEmpty()) g.addProperty("issued_for_date", r.get("issued_for_date"));
        if (r.p.containsKey("assetIds")) g.add("asset_ids", passAssets(r));
        g.add("material_pass_documents", uploadedDocuments(r, g.getAsJsonArray("material_pass_documents"), "enc_document_id", "document_name"));
        g.addProperty("last_updated_on", now());
        return ok(obj("enc_material_pass_id", s(g, "id")), "Gate pass updated");
    }

    /** The community's asset groups or assets (seed), as the admin gate pass screens read them (enc_ ids). */
    private JsonArray assetRows(Req r, String key) {
        JsonArray a = new JsonArray();
        if (r.comm.has(key)) for (JsonElement e : r.comm.getAsJsonArray(key)) {
            if (key.equals("asset_groups")) a.add(obj("asset_group_name", s(e, "asset_group_name"), "enc_asset_group_id", s(e, "asset_group_id")));
            else a.add(obj("asset_name", s(e, "asset_name"), "asset_number", s(e, "asset_number"), "enc_asset_id", s(e, "asset_id"), "status", s(e, "status"), "enc_asset_group_id", s(e, "asset_group_id")));
        }
        return a;
    }

    private JsonObject asset(Req r, String id) {
        if (r.comm.has("assets")) for (JsonElement a : r.comm.getAsJsonArray("assets")) if (s(a, "asset_id").equals(id)) return a.getAsJsonObject();
        return null;
    }

    /** The asset whose QR code reads "guid|qr_identifier" (the scanner sends the two parts). */
    private JsonObject assetByQr(Req r) {
        if (r.comm.has("assets")) for (JsonElement a : r.comm.getAsJsonArray("assets")) {
            JsonElement q = a.getAsJsonObject().get("qr_code");
            if (q != null && s(q, "guid").equals(r.get("guid")) && s(q, "qr_identifier").equals(r.get("qr_identifier"))) return a.getAsJsonObject();
        }
        return null;
    }

    private String assetGroupName(Req r, String groupId) {
        for (JsonElement g : r.comm.getAsJsonArray("asset_groups")) if (s(g, "asset_group_id").equals(groupId)) return s(g, "asset_group_name");
        return "";
    }

    /** assetIds as sent ([group id] or [group id, asset id]; the older gate pass forms send [asset id]) as the pass keeps them: {asset_group_id, asset_group_name, asset_name, enc_asset_id}. */
    private JsonArray passAssets(Req r) {
        JsonArray ids = jsonList(r.get("assetIds")), out = new JsonArray();
        if (ids.isEmpty() || !r.comm.has("asset_groups")) return out;
        String group = ids.get(0).getAsString(), asset = ids.size() > 1 ? ids.get(1).getAsString() : "";
        JsonObject alone = ids.size() == 1 ? asset(r, group) : null;
        if (alone != null) { asset = group; group = s(alone, "asset_group_id"); }
        for (JsonElement gr : r.comm.getAsJsonArray("asset_groups")) {
            if (!s(gr, "asset_group_id").equals(group)) continue;
            JsonObject row = obj("asset_group_id", group, "asset_group_name", s(gr, "asset_group_name"), "asset_name", "-", "enc_asset_id", "");
            for (JsonElement a : r.comm.getAsJsonArray("assets"))
                if (s(a, "asset_id").equals(asset) && s(a, "asset_group_id").equals(group)) { row.addProperty("asset_name", s(a, "asset_name")); row.addProperty("enc_asset_id", asset); }
            out.add(row);
        }
        return out;
    }

    private Reply gatePasses(Req r) {
        boolean admin = r.action.contains("admin");
        if (admin && !isAdmin(r.user)) return fail(403, "Not allowed");
        String only = r.get("pass_status").equalsIgnoreCase("All") ? "" : r.get("pass_status");  // the admin list's filter sends All
        JsonArray list = new JsonArray();
        for (JsonObject g : visible(r, "gatepass"))
            if ((admin || s(g, "created_by").equals(r.uid())) && (only.isEmpty() || only.equalsIgnoreCase(s(g, "status")))) list.add(view(g));
        return ok(obj("material_passes", obj("pass_list", list, "offset_details",
                obj("active_gate_pass_offset", -1, "cancelled_gate_pass_offset", -1, "used_gate_pass_offset", -1))));
    }

    /** The older gate pass list (gatepass.Gatepasses): the caller's passes (an admin's: all) of the statuses asked (include_active, _used, _cancelled), issued_for_date as yyyy-MM-dd. */
    private Reply olderGatePasses(Req r) {
        boolean admin = r.action.contains("admin");
        if (admin && !isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray list = new JsonArray();
        for (JsonObject g : visible(r, "gatepass")) {
            if (!(admin || s(g, "created_by").equals(r.uid())) || !"true".equals(r.get("include_" + s(g, "status")))) continue;
            JsonObject v = view(g);
            try {
                v.addProperty("issued_for_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s(g, "issued_for_date"))));
            } catch (java.text.ParseException e) { v.addProperty("issued_for_date", s(g, "issued_on").substring(0, 10)); }
            list.add(v);
        }
        // Every pass comes in this one page: the acr admin list reads the next page's offset, -1 for none.
        return ok(obj("material_passes", list, "offset_details", -1));
    }

    /** The visitors inside now (let in at the gate, not yet out) whom a gate pass can be issued to: a member's to their units, an admin's all, with the block and the unit (the older screens group them by it). */
    private Reply activeVisitors(Req r) {
        boolean admin = r.action.contains("admin");
        if (admin && !isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray list = new JsonArray();
        for (JsonObject v : visible(r, "visitor"))
            if (!s(v, "in_date_time").isEmpty() && s(v, "out_date_time").isEmpty() && (admin || r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))))
                list.add(obj("gate_pass_id", s(v, "id"), "vis_name", s(v, "visitor_name"), "visitor_image", s(v, "visitor_image"), "block_name", s(v, "block_name"),
                        "ru_id_list", List.of(s(v, "ru_id")), "ru_id_list_int_val", List.of(Long.parseLong(s(v, "ru_id")))));
        return ok(obj("visitors", list));
    }

    /** The caller's units' vehicles (recorded by m_member_add_vehicle / m_admin_add_vehicle) as the legacy list reads them. */
    private Reply myVehicles(Req r) {
        boolean tracked = flags(r).has("rfid_vehicle_tracking_enabled") && flags(r).get("rfid_vehicle_tracking_enabled").getAsBoolean();
        JsonArray list = new JsonArray(), rows = vehicleMovementRows(r);
        for (JsonObject v : visible(r, "vehicle"))
            if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) {
                String lastDirection = "";   // parked when the gate last read it coming in
                for (JsonElement row : rows) if (s(row, "veh_id").equals(s(v, "id"))) { lastDirection = s(row, "direction"); break; }
                list.add(obj("veh_id", s(v, "id"), "comm_veh_id", s(v, "id"), "veh_num", s(v, "vehicle_number"), "veh_type", s(v, "vehicle_type").startsWith("four") ? "Four Wheeler" : "Two Wheeler",
                        "veh_brand", s(v, "vehicle_brand"), "veh_model", s(v, "vehicle_model"), "veh_sticker_num", s(v, "sticker_number"),
                        "veh_sticker_issued", "yes".equals(s(v, "sticker_issued")) ? "Yes" : "No", "unit_name", unitName(r, s(v, "ru_id")),
                        "rfid_lock_status", tracked ? (v.has("rfid_lock_status") ? s(v, "rfid_lock_status") : "active") : null,
                        "is_veh_parked", "In".equalsIgnoreCase(lastDirection) ? 1 : 0));
            }
        // the gate's last reading of each vehicle (seeded movements, by registration number)
        JsonObject last = new JsonObject(), requests = new JsonObject();
        for (JsonElement row : rows) if (!last.has(s(row, "veh_id"))) last.add(s(row, "veh_id"), obj("mov_ts", s(row, "mov_time"), "gate_num", s(row, "gate_num")));
        for (JsonObject v : visible(r, "vehicle")) if (v.has("vehicle_status")) {
            // the queue: the community's open requests made before this one; each car ahead takes the valet ten minutes
            int queue = 1;
            for (JsonObject o : visible(r, "vehicle")) if ("1".equals(s(o, "vehicle_status")) && v.has("requested_seq") && o.get("requested_seq").getAsLong() < v.get("requested_seq").getAsLong()) queue++;
            requests.add(s(v, "id"), obj("vehicle_status", s(v, "vehicle_status"), "ETA", String.valueOf(10 * queue), "vehicle_queue_no", String.valueOf(queue)));
        }
        return ok(obj("can_add_vehicle", true, "is_vehicle_movement_enabled", tracked, "vehicles", list, "veh_last_mov", last, "veh_parking_request_details", requests));
    }

    /** Sentry lock of one of the caller's vehicles (the list's switch): "inactive" when locked, "active" when not. */
    private Reply lockVehicle(Req r, String state) {
        JsonObject v = byId(r, "vehicle", r.get("veh_id"));
        if (v == null || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) return fail(404, "Vehicle not found");
        if (!flags(r).has("rfid_vehicle_tracking_enabled") || !flags(r).get("rfid_vehicle_tracking_enabled").getAsBoolean()) return fail(500, "Vehicle tracking is not enabled in this community");
        v.addProperty("rfid_lock_status", state);
        return ok(obj("status", 1, "veh_id", s(v, "id")), "inactive".equals(state) ? "Vehicle locked" : "Vehicle unlocked");
    }

    /** A parked car's retrieve request ("1", requested) or its cancellation ("10"), as the valet list reads vehicle_status. */
    private Reply vehicleRequest(Req r, String status) {
        JsonObject v = byId(r, "vehicle", r.get("vehicle_id"));
        if (v == null || !r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) return fail(404, "Vehicle not found");
        v.addProperty("vehicle_status", status);
        if ("1".equals(status)) v.addProperty("requested_seq", seq.incrementAndGet());
        return ok(obj("vehicle_id", s(v, "id"), "vehicle_status", status), "1".equals(status) ? "Your car has been requested" : "Your request was cancelled");
    }

    /** The gate's readings (seed vehicle_movements) of the caller's vehicles, newest first, within start_date/end_date (d/M/yyyy, as the older movements page sends them) when given. */
    private Reply vehicleMovements(Req r) {
        JsonArray out = new JsonArray();
        java.time.format.DateTimeFormatter in = java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy");
        for (JsonElement row : vehicleMovementRows(r)) {
            String day = s(row, "mov_time").substring(0, 10);
            if (!r.get("start_date").isEmpty() && day.compareTo(java.time.LocalDate.parse(r.get("start_date"), in).toString()) < 0) continue;
            if (!r.get("end_date").isEmpty() && day.compareTo(java.time.LocalDate.parse(r.get("end_date"), in).toString()) > 0) continue;
            out.add(row);
        }
        return ok(obj("veh_mov_res", out));
    }

    /** The caller's units' vehicles, each with the gate's readings of it (entry/exit, oldest first), as the visitor history's Vehicles tab reads them. */
    private Reply vehicleData(Req r) {
        JsonArray list = new JsonArray(), rows = vehicleMovementRows(r);
        for (JsonObject v : visible(r, "vehicle"))
            if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id")))) {
                JsonArray data = new JsonArray();
                for (int i = rows.size() - 1; i >= 0; i--)
                    if (s(rows.get(i), "veh_id").equals(s(v, "id")))
                        data.add(obj("event_type", "In".equalsIgnoreCase(s(rows.get(i), "direction")) ? "entry" : "exit", "time", s(rows.get(i), "mov_time"), "gate_num", s(rows.get(i), "gate_num")));
                JsonObject u = unit(r.comm, s(v, "ru_id"));
                list.add(obj("vehicle_number", s(v, "vehicle_number"), "tag", s(v, "rfid_tag_id"), "vehicle_icon", "", "vehicle_brand", s(v, "vehicle_brand"),
                        "vehicle_model", s(v, "vehicle_model"), "ru_num", s(u, "ru_num"), "block_name", blockName(r.comm, s(u, "b_id")), "data", data));
            }
        return ok(list);
    }

    private JsonArray vehicleMovementRows(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        if (r.comm.has("vehicle_movements"))
            for (JsonObject v : visible(r, "vehicle"))
                if (r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(v, "ru_id"))))
                    for (JsonElement m : r.comm.getAsJsonArray("vehicle_movements"))
                        if (s(m, "veh_num").equalsIgnoreCase(s(v, "vehicle_number")))
                            rows.add(obj("veh_id", s(v, "id"), "veh_num", s(v, "vehicle_number"), "brand", s(v, "vehicle_brand"), "model", s(v, "vehicle_model"),
                                    "type", s(v, "vehicle_type").startsWith("four") ? "Four Wheeler" : "Two Wheeler", "sticker_num", s(v, "sticker_number"), "sticker_issued", "yes".equals(s(v, "sticker_issued")) ? "Yes" : "No",
                                    "unit_name", unitName(r, s(v, "ru_id")), "gate_num", s(m, "gate_num"), "direction", s(m, "direction"),
                                    "mov_time", java.time.LocalDateTime.now().minusMinutes(Long.parseLong(s(m, "minutes_ago")))
                                            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        rows.sort((a, b) -> s(b, "mov_time").compareTo(s(a, "mov_time")));
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** The parking lots of a unit (seed) and whether the community enforces one per vehicle. */
    private Reply parkingLots(Req r) {
        JsonObject u = unit(r.comm, r.get("ru_id"));
        JsonArray lots = u != null && u.has("parking_lots") ? u.getAsJsonArray("parking_lots") : new JsonArray();
        String enforced = flags(r).has("is_enforce_parking_lot_enabled") ? s(flags(r), "is_enforce_parking_lot_enabled") : "0";
        return ok(obj("is_enforce_parking_lot_enabled", enforced, "parking_lot", lots));
    }

    /** School buses of the community (m_list) or those the caller rides (m_my_list), as school_bus_details. */
    private Reply schoolBuses(Req r, boolean mine) {
        if (!"schoolbus".equals(r.module)) return generic(r);
        JsonArray list = new JsonArray();
        for (JsonObject b : visible(r, "schoolbus")) {
            if (!b.has("users")) b.add("users", new JsonArray());
            if (mine && !b.getAsJsonArray("users").contains(new JsonPrimitive(r.uid()))) continue;
            list.add(busRow(r, b));
        }
        return ok(obj("school_bus_details", list));
    }

    private JsonObject busRow(Req r, JsonObject b) {
        if (!b.has("users")) b.add("users", new JsonArray());
        boolean rides = b.getAsJsonArray("users").contains(new JsonPrimitive(r.uid()));
        JsonArray riders = new JsonArray();
        for (JsonElement u : b.getAsJsonArray("users")) {
            JsonObject x = users.get(u.getAsString());
            if (x != null) riders.add(obj("user_id", s(x, "user_id"), "user_name", s(x, "name"), "user_profile_image", "",
                    "unit_details", x.getAsJsonArray("units").isEmpty() ? "" : unitName(r, x.getAsJsonArray("units").get(0).getAsString())));
        }
        JsonArray moves = seededEvents(b, "movements", null, null);
        // as MyBusAdapter reads it: "yyyy-MM-dd HH:mm:ss"
        String last = moves.isEmpty() ? "" : java.time.LocalDate.parse(s(moves.get(moves.size() - 1), "event_date"),
                java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " " + java.time.LocalTime.parse(s(moves.get(moves.size() - 1), "event_time"),
                java.time.format.DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US)).format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
        return obj("school_bus_id", s(b, "id"), "school_name", s(b, "school_name"), "route_number", s(b, "route_number"), "driver_name", s(b, "driver_name"),
                "contact_number", s(b, "contact_number"), "profile_image", "", "last_movement", last, "is_associated", rides, "school_bus_users", riders);
    }

    /** One school bus with its riders: the bus screen reads school_bus_details as a JSON string holding the one bus. */
    private Reply busDetails(Req r) {
        JsonObject b = target(r, "schoolbus");
        return b == null ? fail(404, "School bus not found") : ok(obj("school_bus_details", GSON.toJson(busRow(r, b))));
    }

    /** A bus's movements between from_date and to_date (dd/MM/yyyy) as school_bus_movement rows {event_date dd-MM-yyyy, event_time, event_type};
     *  the older dialog reads each row's school_bus_id, community_id and inserted_by too, and its event_date as dd/MM/yyyy. */
    private Reply busMovements(Req r, boolean older) {
        if (!"schoolbus".equals(r.module)) return generic(r);
        JsonObject b = byId(r, "schoolbus", r.get("school_bus_id"));
        if (b == null) return fail(404, "School bus not found");
        java.time.format.DateTimeFormatter in = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        java.time.LocalDate from = r.get("from_date").isEmpty() ? null : java.time.LocalDate.parse(r.get("from_date"), in);
        java.time.LocalDate to = r.get("to_date").isEmpty() ? null : java.time.LocalDate.parse(r.get("to_date"), in);
        JsonArray rows = seededEvents(b, "movements", from, to);
        if (older) for (JsonElement e : rows) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("event_date", s(m, "event_date").replace('-', '/'));
            m.addProperty("school_bus_id", s(b, "id"));
            m.addProperty("community_id", r.cid());
            m.addProperty("inserted_by", "");
        }
        return ok(obj("school_bus_movement", rows));
    }

    /** The seeded events of a record (a bus's "movements", a staff's "attendance": {days_ago, time, type}) dated from today, oldest first, within [from, to] when given. */
    private static JsonArray seededEvents(JsonObject rec, String key, java.time.LocalDate from, java.time.LocalDate to) {
        JsonArray out = new JsonArray();
        if (!rec.has(key)) return out;
        java.time.LocalDate today = java.time.LocalDate.now();
        List<JsonElement> events = new ArrayList<>();
        rec.getAsJsonArray(key).forEach(events::add);
        events.sort((x, y) -> Integer.parseInt(s(y, "days_ago")) - Integer.parseInt(s(x, "days_ago")));
        for (JsonElement e : events) {
            java.time.LocalDate d = today.minusDays(Integer.parseInt(s(e, "days_ago")));
            if ((from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
            out.add(obj("event_date", d.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), "event_time", s(e, "time"), "event_type", s(e, "type")));
        }
        return out;
    }

    private Reply busUser(Req r, boolean add) {
        if (!"schoolbus".equals(r.module)) return generic(r);
        JsonObject b = target(r, "schoolbus");
        if (b == null) return fail(404, "School bus not found");
        if (!b.has("users")) b.add("users", new JsonArray());
        JsonPrimitive me = new JsonPrimitive(r.uid());
        if (add && !b.getAsJsonArray("users").contains(me)) b.getAsJsonArray("users").add(me);
        if (!add) b.getAsJsonArray("users").remove(me);
        return ok(obj("school_bus_id", s(b, "id")), add ? "School bus added to your list" : "School bus removed from your list");
    }

    private Reply myBookings(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : visible(r, "booking")) {
            if (!s(b, "created_by").equals(r.uid())) continue;
            JsonObject v = view(b);
            // Bookings are made for "dd/MM/yyyy" (the booking screen's date); the list reads "dd-MMM-yyyy".
            String day = s(b, "start_date"), ymd = day;
            try {
                Date d = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(day);
                ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
                day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);
            } catch (java.text.ParseException notSlashed) { }
            v.addProperty("start_date", day);
            boolean upcoming = ymd.compareTo(today()) >= 0 && !"Cancelled".equals(s(b, "status")) && !"Rejected".equals(s(b, "status"));
            String start = s(b, "start_time").isEmpty() ? "00:00" : s(b, "start_time");
            v.addProperty("type", upcoming ? "upcoming_bookings" : "past_bookings");
            v.addProperty("start_time", start);
            v.addProperty("end_time", s(b, "end_time").isEmpty() ? start : s(b, "end_time"));
            v.addProperty("end_date", day);
            v.addProperty("unit_name", unitName(r, s(b, "ru_id")));
            v.addProperty("rate_type", "per slot");
            v.addProperty("facility_category_image", "");
            v.addProperty("is_chargeable", Double.parseDouble(s(b, "amount")) > 0 ? "1" : "0");
            v.addProperty("is_available", true);
            list.add(v);
        }
        return ok(obj("my_bookings", list, "offset_details", obj("upcoming_offset", -1, "past_offset", -1)));
    }

    /** The caller's bookings as the older facility screen (facility.MyBookingFrag) reads them: my_booking, each on date_of_booking "dd-MMMM-yyyy". */
    private Reply myBookingList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : visible(r, "booking")) {
            if (!s(b, "created_by").equals(r.uid())) continue;
            String day = s(b, "start_date");
            try {
                day = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(day));
            } catch (java.text.ParseException notSlashed) { }
            list.add(obj("booking_id", s(b, "booking_id"), "facility_name", s(b, "facility_name"), "date_of_booking", day, "start_time", s(b, "start_time"),
                    "end_time", s(b, "end_time"), "booking_description", s(b, "description"), "status", s(b, "status")));
        }
        return ok(obj("my_booking", list));
    }

    // ---- facilities and dues

    private JsonObject facility(Req r) {
        for (JsonElement f : r.comm.getAsJsonArray("facilities")) if (s(f, "facility_id").equals(r.get("facility_id"))) return f.getAsJsonObject();
        return null;
    }

    /** The facility directory as FacilitiesList reads it: {facilities: {limit, other_facility_offset, facility_list: {recently_booked, other_facilities}}}. */
    private Reply facilityDirectory(Req r) {
        JsonArray recent = new JsonArray(), other = new JsonArray();
        List<String> booked = new ArrayList<>();
        for (JsonObject b : visible(r, "booking")) if (s(b, "created_by").equals(r.uid())) booked.add(s(b, "facility_id"));
        for (JsonElement e : r.comm.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            boolean paid = Double.parseDouble(s(f, "rate")) > 0;
            JsonObject row = obj("facility_id", s(f, "facility_id"), "facility_name", s(f, "facility_name"), "category_name", s(f, "facility_category_name"),
                    "category_icon", s(f, "facility_category_icon"), "is_chargeable", paid ? "1" : "0", "is_available", true,
                    "booking_hrs", slotHours(f), "facility_rate", paid ? s(f, "rate") : "", "rate_type", "per slot");
            (booked.contains(s(f, "facility_id")) ? recent : other).add(row);
        }
        return ok(obj("facilities", obj("limit", 20, "other_facility_offset", -1, "facility_list", obj("recently_booked", recent, "other_facilities", other))));
    }

    /** The facilities as the older facility screen (facility.FacilitiesFrag) reads them: open hours from the first slot's start to the last slot's end. */
    private Reply facilityList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : r.comm.getAsJsonArray("facilities")) {
            JsonObject f = e.getAsJsonObject();
            String[] hours = slotHours(f).split(" - ");
            String[] start = hours[0].isEmpty() ? new String[]{"0", "0"} : hours[0].split(":"), end = hours.length > 1 ? hours[1].split(":") : start;
            list.add(obj("enc_facility_id", s(f, "facility_id"), "facility_name", s(f, "facility_name"), "start_hour", Integer.parseInt(start[0]), "start_min", Integer.parseInt(start[1]),
                    "end_hour", Integer.parseInt(end[0]), "end_min", Integer.parseInt(end[1]), "is_fixed_time_slot", s(f, "is_facility_fixed_slot_based"),
                    "is_moderated", s(f, "is_moderated"), "is_chargeable", Double.parseDouble(s(f, "rate")) > 0 ? "1" : "0", "intercom", null));
        }
        return ok(obj("facilities", list));
    }

    /** "09:00 - 22:00": from the first slot's start to the last slot's end. */
    private static String slotHours(JsonObject f) {
        List<String> slots = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("time_slots").entrySet()) slots.add(e.getValue().getAsString());
        return slots.isEmpty() ? "" : slots.get(0).split(" - ")[0] + " - " + slots.get(slots.size() - 1).split(" - ")[1];
    }

    /** Rates of one facility (FacilityDetailsActivity, BookingDetailsActivity): {result: [rate rows], facility_usage_instruction}. */
    private Reply facilityRates(Req r) {
        JsonObject f = facility(r);
        if (f == null) return fail(400, "Unknown facility");
        String[] hours = slotHours(f).split(" - ");
        boolean paid = Double.parseDouble(s(f, "rate")) > 0;
        JsonArray rows = new JsonArray();
        rows.add(obj("is_chargeable", paid, "is_approval_needed", "1".equals(s(f, "is_moderated")), "start_time", hours[0], "end_time", hours.length > 1 ? hours[1] : "",
                "rate_applicability_date", today(), "charge_type", "flat_rate", "facility_time_slot_id", null,
                "rates", paid ? obj("owners", s(f, "rate"), "tenants", s(f, "rate")) : null));
        return ok(obj("result", rows, "facility_usage_instruction", s(f, "usage_instruction")));
    }

    /** What ConfirmBookActivity needs to offer a date: the user's units, the facility's slots and the slots booked on that date. */
    private Reply facilityBookingsInfo(Req r) {
        JsonObject f = facility(r);
        if (f == null) return fail(400, "Unknown facility");
        JsonObject units = new JsonObject();
        for (JsonElement u : userUnits(r)) units.addProperty(s(u, "ru_id"), unitName(r, s(u, "ru_id")));
        JsonObject slots = f.getAsJsonObject("time_slots");
        JsonArray booked = new JsonArray();
        for (JsonObject b : visible(r, "booking"))
            if (s(b, "facility_id").equals(s(f, "facility_id")) && s(b, "start_date").equals(r.get("date_info")) && !"Cancelled".equals(s(b, "status"))
                    && !"Rejected".equals(s(b, "status"))) {
                // a slot's times or a booking by duration's ("9:0", as sent), given as "09:00" and the minutes to its end
                String[] t = s(b, "start_time").split(":"), e = s(b, "end_time").split(":");
                int start = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]), min = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]) - start;
                booked.add(obj("start_time", String.format(Locale.US, "%02d:%02d", start / 60, start % 60), "duration", String.valueOf(min)));
            }
        String[] hours = slotHours(f).split(" - ");
        return ok(obj("ru_nums", units, "facility_details", obj("facility_category", s(f, "facility_category_name"), "facility_name", s(f, "facility_name"),
                "start_hour", hours[0].substring(0, 2), "start_min", hours[0].substring(3), "end_hour", hours[1].substring(0, 2), "end_min", hours[1].substring(3),
                "booking_time_limit", "0", "is_approval_needed", s(f, "is_moderated"), "max_bookings_per_slot", "1",
                "is_chargeable", Double.parseDouble(s(f, "rate")) > 0 ? "1" : "0", "is_facility_fixed_slot_based", s(f, "is_facility_fixed_slot_based"),
                "booked_slots_on_date", booked, "fixed_time_slots", slots, "blocked_week_days", new JsonArray(), "week_days", new JsonArray())));
    }

    /** Bookings of the community with one status (admin facility screens), from offset: {bookings, offset (next, or -1), total_pending_count}. */
    private Reply adminBookings(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        List<JsonObject> hits = new ArrayList<>();
        int pending = 0;
        for (JsonObject b : visible(r, "booking")) {
            if ("Waiting for Approval".equals(s(b, "status"))) pending++;
            if (s(b, "status").equalsIgnoreCase(r.get("status"))) hits.add(b);
        }
        JsonObject page = page(r, hits, "bookings");
        JsonArray rows = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("bookings")) rows.add(adminBookingRow(r, e.getAsJsonObject()));
        return ok(obj("bookings", rows, "offset", page.get("offset"), "total_pending_count", pending));
    }

    /** A booking (a copy) as the administrator's lists read it: its times, its maker and the decision. */
    private JsonObject adminBookingRow(Req r, JsonObject b) {
        JsonObject u = users.get(s(b, "created_by"));
        b.addProperty("booking_start_date_time", s(b, "start_date") + "," + s(b, "start_time"));
        b.addProperty("booking_end_date_time", s(b, "start_date") + "," + s(b, "end_time"));
        b.addProperty("booked_by_user_name", s(u, "name"));
        b.addProperty("booked_by_user_unit", unitName(r, s(b, "ru_id")));
        b.addProperty("booked_by_user_mobile_phone", s(u, "phone"));
        b.addProperty("booked_by_user_relationship_type", "Owner");
        b.addProperty("booked_by_user_profile_image", "");
        b.addProperty("is_chargeable", Double.parseDouble(s(b, "amount")) > 0 ? "1" : "0");
        for (String k : new String[]{"approved_by", "approved_on", "rejected_by", "rejected_on", "approver_response"}) if (!b.has(k)) b.addProperty(k, "");
        return b;
    }

    /** One facility's bookings for the older administrator's screen (management.facility.FacilityBookingDetails): on the day ("dd/MM/yyyy") and with the status it names, if any; the approver's response is its remarks. */
    private Reply facilityAdminBookings(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray rows = new JsonArray();
        for (JsonObject b : visible(r, "booking"))
            if (s(b, "facility_id").equals(r.get("facility_id")) && (r.get("date").isEmpty() || s(b, "start_date").equals(r.get("date")))
                    && (r.get("status").isEmpty() || s(b, "status").equalsIgnoreCase(r.get("status")))) {
                JsonObject v = adminBookingRow(r, view(b));
                v.addProperty("remarks", s(v, "approver_response"));
                rows.add(v);
            }
        return ok(obj("bookings", rows));
    }

    /** Approve or reject (an administrator, a booking waiting for approval) or cancel (its maker or an administrator). */
    private Reply decideBooking(Req r, String status) {
        JsonObject b = byId(r, "booking", r.get("booking_id"));
        if (b == null) return fail(404, "Booking not found");
        boolean cancel = status.equals("Cancelled");
        if (cancel ? !s(b, "created_by").equals(r.uid()) && !isAdmin(r.user) : !isAdmin(r.user)) return fail(403, "Not allowed");
        if (!cancel && !"Waiting for Approval".equals(s(b, "status"))) return fail(400, "This booking is not waiting for approval");
        if (cancel && ("Cancelled".equals(s(b, "status")) || "Rejected".equals(s(b, "status")))) return fail(400, "This booking is already " + s(b, "status").toLowerCase(Locale.ROOT));
        b.addProperty("status", status);
        if (!cancel) {
            String by = status.equals("Booked") ? "approved" : "rejected";
            b.addProperty(by + "_by", s(r.user, "name"));
            b.addProperty(by + "_on", compTime());
            b.addProperty("approver_response", r.get("approver_response"));
        }
        return ok(obj("status_message", cancel ? "Booking cancelled" : status.equals("Booked") ? "Booking approved" : "Booking rejected", "booking_id", s(b, "booking_id")));
    }

    private Reply makeBooking(Req r) {
        JsonObject f = facility(r);
        if (f == null) return fail(400, "Unknown facility");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(r.get("ru_id")))) return fail(400, "Please choose one of your units");
        String date = r.get("booking_date"), slot = r.get("facility_time_slot_id") + r.get("booking_start_time_hrs") + ":" + r.get("booking_start_time_mins");
        for (JsonObject b : visible(r, "booking"))
            if (s(b, "facility_id").equals(s(f, "facility_id")) && s(b, "start_date").equals(date) && s(b, "slot").equals(slot) && !"Cancelled".equals(s(b, "status")))
                return new Reply(409, "This slot is already booked", obj("status_message", "This slot is already booked"));
        String id = nextId();
        JsonElement fixedSlot = f.getAsJsonObject("time_slots").get(r.get("facility_time_slot_id"));
        String[] fixed = fixedSlot == null ? new String[]{"", ""} : fixedSlot.getAsString().split(" - ");
        JsonObject b = obj("id", id, "booking_id", id, "comm_id", r.cid(), "created_by", r.uid(), "facility_id", s(f, "facility_id"),
                "facility_name", s(f, "facility_name"), "facility_category_name", s(f, "facility_category_name"), "facility_category_icon", "",
                "start_date", date, "slot", slot, "ru_id", r.get("ru_id"),
                "facility_time_slot_id", r.get("facility_time_slot_id"),
                "start_time", r.get("booking_start_time_hrs").isEmpty() ? fixed[0] : r.get("booking_start_time_hrs") + ":" + r.get("booking_start_time_mins"),
                "end_time", r.get("booking_end_time_hrs").isEmpty() ? fixed[1] : r.get("booking_end_time_hrs") + ":" + r.get("booking_end_time_mins"), "description", r.get("description"),
                "status", "1".equals(s(f, "is_moderated")) ? "Waiting for Approval" : "Booked", "amount", s(f, "rate"), "booked_on", compTime());
        family("booking").add(b);
        return ok(obj("status_message", "1".equals(s(f, "is_moderated")) ? "Booking request sent for approval" : "Booking confirmed", "booking_id", id));
    }

    /** Paid so far on a charge: payments the gateway confirmed (status Success) that name it or its unit. */
    private double paid(Req r, String ru, String chargeId) {
        double t = 0;
        for (JsonObject p : visible(r, "payment"))
            if ("Success".equals(s(p, "status")) && (s(p, "idCharge").contains(chargeId) || (s(p, "idCharge").isEmpty() && s(p, "ru_id_list").contains(ru))))
                try { t += Double.parseDouble(s(p, "amount")); } catch (NumberFormatException ignored) { }
        return t;
    }

    private double dueTotal(Req r, String ru) {
        double t = 0;
        for (JsonElement inv : r.comm.getAsJsonArray("invoices"))
            if (s(inv, "ru_id").equals(ru))
                for (JsonElement c : inv.getAsJsonObject().getAsJsonArray("charges"))
                    t += Math.max(0, Double.parseDouble(s(c, "charge_amount")) - paid(r, ru, s(c, "charge_id")));
        return t;
    }

    /** An amount as the app shows it: the community's currency symbol and two decimals with grouping, e.g. "₹2,800.00". */
    private static String money(Req r, double amount) {
        Locale l = new Locale(s(r.comm.get("currency"), "language"), s(r.comm.get("currency"), "country_code"));
        return java.util.Currency.getInstance(l).getSymbol(l) + new java.text.DecimalFormat("#,##0.00", java.text.DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    private Reply dues(Req r) {
        JsonObject invoices = new JsonObject(), charges = new JsonObject();
        double total = 0;
        for (JsonElement e : userUnits(r)) {
            String ru = s(e, "ru_id");
            for (JsonElement inv : r.comm.getAsJsonArray("invoices")) {
                if (!s(inv, "ru_id").equals(ru)) continue;
                JsonArray list = new JsonArray();
                double invTotal = 0, pending = 0;
                for (JsonElement c : inv.getAsJsonObject().getAsJsonArray("charges")) {
                    double amt = Double.parseDouble(s(c, "charge_amount")), done = paid(r, ru, s(c, "charge_id")), left = Math.max(0, amt - done);
                    invTotal += amt;
                    pending += left;
                    if (left <= 0) continue;
                    long overdue = (System.currentTimeMillis() - java.time.LocalDate.parse(s(c, "charge_pay_by_date")).toEpochDay() * 86_400_000L) / 86_400_000L;
                    list.add(obj("charge_id", s(c, "charge_id"), "invoice_id", s(inv, "invoice_id"), "charge_desc", s(c, "charge_desc"),
                            "charge_pending_amount", String.format(Locale.US, "%.2f", left), "block_name", s(e, "block_name"), "ru_num", s(e, "ru_num"),
                            "charge_type_desc", s(c, "charge_type_desc"), "status_msg", "", "status", "", "amount_to_be_verified", "",
                            "charge_amount", String.format(Locale.US, "%.2f", amt), "charge_amt_paid", String.format(Locale.US, "%.2f", done),
                            "charge_overdue_days", String.valueOf(Math.max(0, overdue)), "charge_pay_by_date", s(c, "charge_pay_by_date"),
                            "date", java.time.LocalDate.parse(s(inv, "date")).format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
                }
                if (pending <= 0) continue;
                total += pending;
                invoices.add(s(inv, "invoice_id"), obj("invoice_id", s(inv, "invoice_id"), "invoice_description", s(inv, "invoice_description"),
                        "invoice_number", s(inv, "invoice_number"), "invoice_amount", pending, "total_invoice_amount", invTotal));
                if (!charges.has(ru)) charges.add(ru, new JsonArray());
                charges.getAsJsonArray(ru).addAll(list);
            }
        }
        JsonObject pg = r.comm.has("payment_gateway") ? r.comm.getAsJsonObject("payment_gateway") : new JsonObject();
        return ok(obj("res_part_pay", "0", "online_payment_allowed", flags(r).get("is_pg_enabled").getAsInt() == 1,
                "allowed_modes", pg.has("modes") ? pg.get("modes") : new JsonObject(), "tdr_details", tdr(pg, total),
                "charge_catg", List.of(obj("c_id", "-1", "c_name", "All")), "total_accrued_penalty", "0", "total_due", total,
                "accrued_penalty_details", obj(), "invoice_details", invoices, "charge_details", charges));
    }

    /** A block's units (b_id), each with what it owes now, who lives there and how it is occupied (admin member financials). */
    private Reply memberIncome(Req r) {
        if (!isAdmin(r.user)) return fail(403, "Not allowed");
        JsonArray a = new JsonArray();
        for (JsonElement e : r.comm.getAsJsonArray("units")) {
            if (!r.get("b_id").isEmpty() && !s(e, "b_id").equals(r.get("b_id"))) continue;
            String ru = s(e, "ru_id");
            List<String> owners = new ArrayList<>(), tenants = new ArrayList<>();
            for (JsonObject u : users.values())
                if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru))) ("1".equals(s(u, "is_owner")) ? owners : tenants).add(s(u, "name"));
            a.add(obj("ru_id", ru, "b_name", blockName(r.comm, s(e, "b_id")), "ru_num", s(e, "ru_num"), "bal", dueTotal(r, ru),
                    "occup_by", !tenants.isEmpty() ? "OCCUPIEDBYTENANT" : !owners.isEmpty() ? "OCCUPIEDBYOWNER" : "NOTOCCUPIED",
                    "owners", String.join(", ", owners), "tenants", String.join(", ", tenants)));
        }
        return ok(obj("income", a));
    }

    /**
     * A unit's statement between start_date and end_date (d/M/yyyy, one or two digits): its invoices and the confirmed payments on them in date
     * order, each with the balance after it (what the unit owes is negative, as the statement screens colour it), the balance before
     * the first (opening_bal) and after the last (closing_bal).
     */
    private JsonObject statement(Req r, String ru) {
        java.time.format.DateTimeFormatter in = java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy");
        String from = r.get("start_date").isEmpty() ? "0000-00-00" : java.time.LocalDate.parse(r.get("start_date"), in).toString();
        String to = r.get("end_date").isEmpty() ? "9999-99-99" : java.time.LocalDate.parse(r.get("end_date"), in).toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement inv : r.comm.getAsJsonArray("invoices")) {
            if (!s(inv, "ru_id").equals(ru)) continue;
            JsonArray charges = new JsonArray();
            double amt = 0;
            String due = "";
            for (JsonElement c : inv.getAsJsonObject().getAsJsonArray("charges")) {
                amt += Double.parseDouble(s(c, "charge_amount"));
                charges.add(obj("description", s(c, "charge_type_desc") + ": " + s(c, "charge_desc"), "debit_amount", s(c, "charge_amount")));
                if (due.isEmpty() || s(c, "charge_pay_by_date").compareTo(due) < 0) due = s(c, "charge_pay_by_date");
            }
            rows.add(obj("item_type", "invoice", "date", s(inv, "date"), "due_date", due, "inv_desc", s(inv, "invoice_description"), "inv_num", s(inv, "invoice_number"),
                    "inv_amt", amt, "inv_id", s(inv, "invoice_id"), "charges", charges));
        }
        for (JsonObject p : visible(r, "payment")) {
            if (!"Success".equals(s(p, "status")) || !s(p, "ru_id_list").contains(ru)) continue;
            JsonObject payer = userById(s(p, "paid_by")), verifier = userById(s(p, "verified_by"));
            rows.add(obj("item_type", "payment", "date", s(p, "date"), "mode", s(p, "mode"), "pay_desc", s(p, "description"), "receipt_num", s(p, "receipt_num"),
                    "pay_amt", Double.parseDouble(s(p, "amount")), "pay_id", s(p, "id"), "paid_by_user_name", s(payer, "name"),
                    "verified_by_user_name", s(verifier, "name"), "reference_number", s(p, "reference_number")));
        }
        rows.sort((x, y) -> s(x, "date").compareTo(s(y, "date")));
        double bal = 0, opening = 0;
        JsonArray stmt = new JsonArray();
        for (JsonObject x : rows) {
            bal -= x.has("inv_amt") ? x.get("inv_amt").getAsDouble() : -x.get("pay_amt").getAsDouble();
            x.addProperty("vouch_bal", bal);
            if (s(x, "date").compareTo(from) < 0) opening = bal;
            else if (s(x, "date").compareTo(to) <= 0) stmt.add(x);
        }
        double closing = opening;
        for (JsonElement x : stmt) closing = x.getAsJsonObject().get("vouch_bal").getAsDouble();
        return obj("stmt", stmt, "opening_bal", opening, "closing_bal", closing);
    }

    /** The payments made for the caller's units, or started by the caller, between start_date and end_date (dd/MM/yyyy), latest first. */
    private Reply paymentHistory(Req r) {
        java.time.format.DateTimeFormatter in = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String from = r.get("start_date").isEmpty() ? "0000" : java.time.LocalDate.parse(r.get("start_date"), in).toString();
        String to = r.get("end_date").isEmpty() ? "9999" : java.time.LocalDate.parse(r.get("end_date"), in).toString();
        JsonArray a = new JsonArray();
        List<JsonObject> all = new ArrayList<>(visible(r, "payment"));
        Collections.reverse(all);
        for (JsonObject p : all) {
            boolean mine = s(p, "created_by").equals(r.uid());
            for (JsonElement u : userUnits(r)) mine |= s(p, "ru_id_list").contains(s(u, "ru_id"));
            String date = s(p, "date").isEmpty() ? today() : s(p, "date");
            if (!mine || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
            JsonObject unit = unit(r.comm, s(p, "ru_id").isEmpty() ? jsonList(s(p, "ru_id_list")).isEmpty() ? "" : jsonList(s(p, "ru_id_list")).get(0).getAsString() : s(p, "ru_id"));
            JsonObject payer = userById(s(p, "paid_by").isEmpty() ? s(p, "created_by") : s(p, "paid_by")), verifier = userById(s(p, "verified_by"));
            boolean done = "Success".equals(s(p, "status"));
            a.add(obj("payment_id", s(p, "id"), "type", !s(p, "mode").isEmpty() ? s(p, "mode") : !s(p, "payment_mode").isEmpty() ? s(p, "payment_mode") : s(p, "onlinePaymentMode"),
                    "payment_amount", "Success".equals(s(p, "status")) ? s(p, "amount") : startedAmount(p),
                    "payment_status", done ? "Verified" : "Cancelled".equals(s(p, "status")) ? "Rejected" : "Pending", "unit", s(unit, "ru_num"), "block", unit == null ? "" : blockName(r.comm, s(unit, "b_id")),
                    "entered_date", date, "verified_date", done ? date : "", "paid_by_user_name", s(payer, "name"), "receipt_num", s(p, "receipt_num"),
                    "verified_by_user_name", s(verifier, "name"), "reference_number", s(p, "txnid").isEmpty() ? s(p, "reference_number") : s(p, "txnid"),
                    "description", s(p, "description")));
        }
        return ok(a);
    }

    /**
     * The caller's payment whose history row has this value under key, with the invoice charges it paid: its idCharge, as the app
     * sends it (JSON array text, the amount put on each in the payment list beside it) or as the seed lists them ("401,402", paid in full).
     */
    private Reply paymentDetails(Req r, String key, String value) {
        for (JsonElement row : paymentHistory(r).data().getAsJsonArray()) {
            if (value.isEmpty() || !s(row, key).equals(value)) continue;
            JsonObject p = byId(r, "payment", s(row, "payment_id"));
            JsonArray paid = jsonList(s(p, "idCharge")), put = jsonList(s(p, "payment"));
            JsonArray charges = new JsonArray();
            for (JsonElement inv : r.comm.getAsJsonArray("invoices"))
                for (JsonElement c : inv.getAsJsonObject().getAsJsonArray("charges")) {
                    int i = paid.asList().indexOf(new JsonPrimitive(s(c, "charge_id")));
                    if (i >= 0) {
                        JsonObject u = unit(r.comm, s(inv, "ru_id"));
                        charges.add(obj("amount_for_charge", i < put.size() ? put.get(i).getAsString() : s(c, "charge_amount"), "invoice_number", s(inv, "invoice_number"), "unit", s(u, "ru_num"),
                                "block", blockName(r.comm, s(u, "b_id")), "charge_description", s(c, "charge_type_desc") + ": " + s(c, "charge_desc")));
                    }
                }
            row.getAsJsonObject().add("charge_details", charges);
            return ok(row);
        }
        return fail(404, "Payment not found");
    }

    /** Mails a document of a unit to the members who live there (kept as a mail record); status 1 as the statement screen reads it. */
    private Reply mailUnit(Req r, String ru, String subject) {
        JsonArray to = new JsonArray();
        for (JsonObject u : users.values()) if (u.getAsJsonArray("units").contains(new JsonPrimitive(ru))) to.add(s(u, "email"));
        if (to.isEmpty()) return fail(404, "No member of this unit to mail");
        family("mail").add(obj("id", nextId(), "comm_id", r.cid(), "created_by", r.uid(), "ru_id", ru, "to", to, "subject", subject, "sent_on", now()));
        return ok(obj("status", 1, "message", subject + " mailed to " + to.size() + " member(s)"));
    }

    private static String startedAmount(JsonObject p) {
        for (String k : new String[]{"total_online_payment_with_tdr", "total_payment_with_tdr", "onlinePaymentAmount"}) if (!s(p, k).isEmpty()) return s(p, k);
        return "";
    }

    /** Online payment: whether it is on, the gateway the community uses, its modes and the fee (TDR) of each on payment_amt. */
    private Reply tdrAmounts(Req r) {
        JsonObject pg = r.comm.has("payment_gateway") ? r.comm.getAsJsonObject("payment_gateway") : new JsonObject();
        double amount;
        try { amount = Double.parseDouble(r.get("payment_amt")); } catch (NumberFormatException e) { return fail(500, "Please enter the amount"); }
        JsonObject modes = pg.has("modes") ? pg.getAsJsonObject("modes") : new JsonObject();
        return ok(obj("online_payment_allowed", flags(r).get("is_pg_enabled").getAsInt() == 1, "payment_gateway", s(pg, "name"),
                "allowed_modes", modes, "tdr_details", tdr(pg, amount), "payment_modes_error_msg", null));
    }

    /** The fee of each mode (cc_tdr, dc_tdr, ...: the percentages of the seed's payment_gateway) on an amount. */
    private static JsonObject tdr(JsonObject pg, double amount) {
        JsonObject fees = new JsonObject();
        if (pg.has("tdr_percent"))
            for (Map.Entry<String, JsonElement> e : pg.getAsJsonObject("tdr_percent").entrySet())
                fees.addProperty(e.getKey() + "_tdr", Math.round(amount * e.getValue().getAsDouble()) / 100.0);
        return fees;
    }

    // ------------------------------------------------------------------ community feed (acr/<call>/, tenor/trending/): plain JSON, no envelope

    /** (un)like_post, hide_post, join_meetup ...: adds the caller to (un-, leave: removes from) the record's list <verb>_by. */
    private static final Pattern MARK = Pattern.compile("(un)?(like|hide|report|mute|join|leave|track|redeem)_(post|comment|message|meetup|offer)");
    /** List keys that the clients read, besides "data". */
    private static final String[][] LIST_KEY = {{"fetch_feed|get_gallery_feed|get_album_posts", "feed"}, {".*(sub_group|forum|groups|mention|suggestion|profile_infos).*", "results"},
            {"get_chat_summaries", "Summary"}, {"get_messages.*", "messages"}, {".*users|.*members|.*people.*|fetch_user.*|get_neighbours|get_recently_active|get_post_likes", "users"},
            {".*albums", "albums"}, {".*offers", "offers"}, {"get_meetup.*", "meetups"}, {"get_post.*", "posts"}, {"places_autocomplete", "predictions"}, {"trending", "results"},
            {"search_colleges|search_workplaces", "items"}, {"fetch_designations", "designation"}};

    private static JsonObject no(String msg) { return obj("success", false, "message", msg); }

    /** The feed's time stamps: UTC, with microseconds (as the notification list parses them). */
    static String stamp() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS000", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private JsonObject acr(Req r) {
        String a = r.action, me = r.uid();
        if (r.comm == null) return no("Please join a community first");
        int page = 1;
        for (String k : new String[]{"page_number", "page", "current_page", "requested_page", "member_page", "search_page", "page_num"})
            if (r.get(k).matches("\\d+")) { page = Math.max(1, Integer.parseInt(r.get(k))); break; }
        String q = (r.get("search_text") + r.get("txt") + r.get("query") + r.get("char_sequence") + r.get("key") + r.get("name") + r.get("search_key") + r.get("input") + r.get("query_str")).toLowerCase(Locale.ROOT);
        JsonObject out = obj("success", true, "page", page, "items_per_page", 20, "sort_order", r.get("sort_order").isEmpty() ? "latest" : r.get("sort_order"));
        JsonObject post = byId(r, "acr_post", r.get("post_id")), rec;
        JsonObject other = userById(r.get(r.p.containsKey("other_user_id") ? "other_user_id" : "user_id")), group = null;
        for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) if (s(g, "group_id").equals(r.get("group_id"))) group = g.getAsJsonObject();
        boolean owner = post != null && (s(post, "created_by").equals(me) || isAdmin(r.user));
        List<JsonElement> rows = new ArrayList<>();
        Matcher mk = MARK.matcher(a);
        if (mk.matches()) {
            String list = mk.group(2).replace("leave", "join") + "_by";
            if ((rec = byId(r, "acr_" + mk.group(3), r.get(mk.group(3) + "_id"))) == null) return no("Not found");
            if (mk.group(1) != null || a.startsWith("leave")) { if (rec.has(list)) rec.getAsJsonArray(list).remove(new JsonPrimitive(me)); } else mark(rec, list, me);
            if (a.equals("redeem_offer")) {  // when each member redeemed it (the first time)
                if (!rec.has("redeemed_on")) rec.add("redeemed_on", new JsonObject());
                if (!rec.getAsJsonObject("redeemed_on").has(me)) rec.getAsJsonObject("redeemed_on").addProperty(me, stamp());
            }
            if (a.matches("like_(post|comment)")) notify(r, s(rec, "created_by"), a, post != null ? post : byId(r, "acr_post", s(rec, "post_id")), " liked your " + mk.group(3));
            for (String k : new String[]{"redeem_type", "code", "link", "contact_number"}) if (rec.has(k)) out.add(k, rec.get(k));
            out.add(mk.group(3), item(r, rec));
            out.add("num_likes", out.getAsJsonObject(mk.group(3)).get("num_likes"));
            out.add("liked_by_user", out.getAsJsonObject(mk.group(3)).get("liked_by_user"));
            return out;
        }
        switch (a) {
            case "create_post", "update_post" -> {
                JsonObject p = a.equals("create_post") ? obj("id", nextId(), "comm_id", r.cid(), "created_by", me, "timestamp", stamp(), "comments_enabled", true, "is_top_post", false) : post;
                if (p != post) {  // a new post has every key that the feed card reads (as the seeded posts have), empty until sent
                    for (String k : new String[]{"title", "image", "video", "preview_link", "preview_image", "preview_title", "preview_source", "preview_source_icon", "price"}) p.addProperty(k, "");
                    for (String k : new String[]{"image_width", "image_height", "preview_width", "preview_height"}) p.addProperty(k, 0);
                    for (String k : new String[]{"media", "user_mentions", "people_to_meet"}) p.add(k, new JsonArray());
                    p.addProperty("type", "POST");
                    p.addProperty("privacy", "COMMUNITY");
                    p.addProperty("unique_url", s(p, "id"));
                    p.addProperty("is_video", false);
                    p.addProperty("is_announcement", false);
                    family("acr_post").add(p);
                } else if (!owner) return no("Not allowed");
                String text = r.get("content") + r.get("chat_message") + r.get("text");
                if (p != post || !text.isEmpty()) { p.addProperty("text", text); p.addProperty("urlized_text", text); }
                String[] f = {"title", "title", "image_url", "image", "thumbnail_url", "image", "video_url", "video", "album_id", "album_id", "topic_id", "topic_id",
                        "is_announcement", "is_announcement", "post_visibility", "post_visibility", "preview_link", "preview_link", "preview_image", "preview_image", "preview_title", "preview_title"};
                for (int i = 0; i < f.length; i += 2) if (!r.get(f[i]).isEmpty()) p.addProperty(f[i + 1], r.get(f[i]));
                out.add("post", item(r, p));
                out.add("post_id", out.getAsJsonObject("post").get("id"));
            }
            case "delete_post", "delete_comment", "delete_album", "delete_meetup_messages" -> {
                String fam = a.replaceAll("delete_|meetup_|s$", "");
                JsonArray ids = jsonList(r.get(fam.equals("message") ? "message_ids" : fam + "_id"));
                if (ids.isEmpty()) return no("Not found");
                for (JsonElement id : ids) {
                    rec = byId(r, "acr_" + fam, id.getAsString());
                    if (rec == null || !(s(rec, "created_by").equals(me) || isAdmin(r.user))) return no("Not allowed");
                    if (fam.equals("message")) deleteMessage(rec, me);   // as the socket's delete_meetup_message, which hands it on by its uuid
                    else family("acr_" + fam).remove(rec);
                }
            }
            case "enable_post_comments", "disable_post_comments", "pin_post", "unpin_post", "enable_post_notifications", "disable_post_notifications",
                    "turn_on_post_notifications", "turn_off_post_notifications" -> {
                if (post == null || (a.contains("comments") || a.contains("pin")) && !owner) return no("Not allowed");
                if (a.contains("notif")) { if (a.matches("disable.*|.*off.*")) mark(post, "notif_off_by", me); else if (post.has("notif_off_by")) post.getAsJsonArray("notif_off_by").remove(new JsonPrimitive(me)); }
                else post.addProperty(a.contains("comments") ? "comments_enabled" : "is_top_post", a.matches("(enable|pin).*"));
                out.add("post", item(r, post));
            }
            case "add_comment", "create_comment", "reply_to_comment" -> {
                JsonObject parent = byId(r, "acr_comment", r.get("comment_id"));
                if (parent != null) post = byId(r, "acr_post", s(parent, "post_id"));
                if (post == null || !post.get("comments_enabled").getAsBoolean()) return no("Comments are closed");
                String text = r.get("comment_text") + r.get("comment");
                JsonObject c = obj("id", nextId(), "comm_id", r.cid(), "post_id", s(post, "id"), "parent_id", s(parent, "id"), "created_by", me, "text", text, "comment", text,
                        "image", r.get("media") + r.get("media_json"), "timestamp", stamp());
                family("acr_comment").add(c);
                notify(r, s(post, "created_by"), "comment_post", post, " commented on your post");
                out.add("comment", item(r, c));
            }
            case "get_post_comments" -> { for (JsonObject c : visible(r, "acr_comment")) if (s(c, "post_id").equals(r.get("post_id"))) rows.add(item(r, c)); out.add("post_comments", pageOf(rows, page)); out.addProperty("has_next_page", rows.size() > page * 20); }
            case "get_post", "get_post_by_slug" -> {
                if ((rec = post != null ? post : byId(r, "acr_post", r.get("post_slug"))) == null) return no("This post was removed");
                // PostDetailActivity also reads whether the caller and the author block each other, and the post's status (published as posted).
                JsonObject v = item(r, rec);
                v.addProperty("blocked_by", blockedBy(r, me, s(rec, "created_by")));
                v.addProperty("status", rec.has("status") ? s(rec, "status") : "APPROVED");
                rows.add(v);
            }
            case "fetch_feed", "get_gallery_feed", "get_album_posts", "get_user_posts", "get_sub_group_posts", "search_forum", "fetch_photos", "get_user_photos" -> {
                for (JsonObject p : visible(r, "acr_post")) {
                    if (a.matches(".*(gallery|photos).*") && s(p, "image").isEmpty() && s(p, "video").isEmpty() || a.contains("album") && !s(p, "album_id").equals(r.get("album_id"))
                            || a.matches(".*(user|photos).*") && !s(p, "created_by").equals(s(other, "user_id")) || a.contains("group") && !s(p, "topic_id").equals(r.get("group_id"))
                            || has(p, "hide_by", me) || !(s(p, "title") + " " + s(p, "text")).toLowerCase(Locale.ROOT).contains(q)) continue;
                    JsonObject v = item(r, p);
                    rows.add(0, a.contains("photos") ? v : obj("type", "post", "post", v, "created_by", v.get("created_by")));
                }
                out.addProperty("num_new_posts", 0);
                out.addProperty("total_results", rows.size());
            }
            case "get_notifications", "get_unseen_counts", "get_new_user_notif_status", "mark_notification_read", "mark_all_notifications_read" -> {
                int n = 0, m = 0;
                for (JsonObject x : visible(r, "acr_notif")) {
                    if (!s(x, "to").equals(me)) continue;
                    if (a.contains("all") || s(x, "key").equals(r.get("key"))) x.addProperty("is_read", true);
                    rows.add(0, view(x));
                    if (!x.get("is_read").getAsBoolean()) n++;
                }
                for (JsonObject x : visible(r, "acr_message")) if (inRoom(r, s(x, "room_id"), me) && !s(x, "created_by").equals(me) && !has(x, "read_by", me) && !has(x, "deleted_by", me)) m++;
                out.add("notifications", pageOf(rows, page));
                for (Object[] k : new Object[][]{{"unread_notifs", n}, {"unseen_notifications", n}, {"unseen_messages", m}, {"new_user_notif_status", n > 0}}) out.add((String) k[0], GSON.toJsonTree(k[1]));
            }
            case "fetch_user_profile", "fetch_user", "get_post_likes", "get_users", "get_neighbours", "get_recently_active", "get_filtered_users", "search_people", "get_people_results",
                    "search_members", "get_mention_users", "search_mentions", "search_mention_users", "get_group_members", "search_group_members", "get_meetup_members" -> {
                JsonObject meetup = byId(r, "acr_meetup", r.get("meetup_id"));
                if (a.startsWith("fetch_user") && other == null && !r.get("other_user_id").isEmpty()) return no("Unknown user");
                for (JsonObject u : users.values()) {
                    String id = s(u, "user_id");
                    if (!u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) || a.startsWith("fetch_user") && u != (other != null ? other : r.user)
                            || (a.equals("get_post_likes") || a.equals("get_users") && post != null) && !(post != null && has(post, "like_by", id)) || group != null && !has(group, "members", id)
                            || a.equals("get_meetup_members") && !(meetup != null && has(meetup, "join_by", id))) continue;
                    JsonObject v = member(r, u);
                    // a member is found by her name as the suggestions give it (first and last together) or by what her record holds
                    if (!(GSON.toJson(v) + "\n" + findBy(r, u).get("USER_PROFILE")).toLowerCase(Locale.ROOT).contains(q) || !(r.get("block").isEmpty() || s(v, "apartment_tower").equals(r.get("block")))
                            || a.equals("search_people") && !r.get("type").matches("|USER_PROFILE") && !r.get("txt").equalsIgnoreCase(findBy(r, u).get(r.get("type")))
                            || !(r.get("unit").isEmpty() || s(v, "apartment_flat_number").equals(r.get("unit")))) continue;
                    v.addProperty("is_group_admin", group != null && has(group, "admins", id));
                    rows.add(v);
                }
                out.addProperty("total_users", rows.size());
                if (a.equals("get_post_likes") && post != null) out.add("posts", GSON.toJsonTree(List.of(item(r, post))));   // the likers' screen reads the count from its post
                for (String k : new String[]{"blocked_by", "chat_status"}) if (rows.size() == 1) out.add(k, rows.get(0).getAsJsonObject().get(k));
            }
            case "get_suggestions" -> {  // the people search's (DiscoverPeopleActivity): what members are found by that holds the words typed, with its kind
                for (JsonObject u : users.values())
                    if (u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())))
                        for (Map.Entry<String, String> k : findBy(r, u).entrySet()) {
                            JsonObject row = obj("text", k.getValue(), "type", k.getKey());
                            if (!k.getValue().isEmpty() && k.getValue().toLowerCase(Locale.ROOT).contains(q) && !rows.contains(row)) rows.add(row);
                        }
            }
            case "search_workplaces", "search_colleges" -> {  // the workplaces and colleges (update_workplace, update_college) the community's members saved, by the letters typed
                String[] k = a.endsWith("workplaces") ? new String[]{"workplace", "workspace_id", "workspace_name"} : new String[]{"education", "api_url", "name"};
                for (JsonObject u : users.values()) {
                    JsonElement saved = u.getAsJsonArray("comm_ids").contains(new JsonPrimitive(r.cid())) && u.has("acr_profile") ? u.getAsJsonObject("acr_profile").get(k[0]) : null;
                    JsonObject row = obj("id", s(saved, k[1]), "name", s(saved, k[2]), "image", s(saved, "image_url"));
                    if (!s(saved, k[2]).isEmpty() && s(saved, k[2]).toLowerCase(Locale.ROOT).contains(q) && !rows.contains(row)) rows.add(row);
                }
            }
            case "add_group_member", "remove_group_member", "make_group_admin", "dismiss_group_admin" -> {
                if (group == null || other == null) return no("Not found");
                if (!isAdmin(r.user) && !has(group, "admins", me)) return no("Not allowed");
                String list = a.contains("admin") ? "admins" : "members";
                if (a.matches("(add|make).*")) mark(group, list, s(other, "user_id")); else if (group.has(list)) group.getAsJsonArray(list).remove(new JsonPrimitive(s(other, "user_id")));
            }
            case "get_groups", "search_groups_by_name" -> {
                for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) {
                    JsonObject v = g.getAsJsonObject().deepCopy();
                    v.addProperty("id", s(g, "group_id"));
                    v.addProperty("name", s(g, "group_name"));
                    v.addProperty("title", s(g, "group_name"));  // the group search's cards (MeetupData) show title and text
                    v.addProperty("text", s(g, "group_category_name"));
                    for (JsonObject m : visible(r, "acr_meetup"))  // the card opens the group's live meetup, with its name and description
                        if (s(m, "group_id").equals(s(g, "group_id"))) for (String k : new String[]{"id", "title", "text"}) v.addProperty(k, s(m, k));
                    if (s(v, "title").toLowerCase(Locale.ROOT).contains(q)) rows.add(v);
                }
                out.addProperty("query_text", q);
            }
            case "block_user", "unblock_user", "send_chat_request", "cancel_chat_request", "accept_chat_request", "decline_chat_request", "unfriend_user", "fetch_blocked_status" -> {
                if (other == null || other == r.user) return no("Unknown user");
                String o = s(other, "user_id"), kind = a.contains("block") ? "block" : "chat";
                boolean theirs = a.matches("(accept|decline)_.*");
                rec = relation(r, theirs ? o : me, theirs ? me : o, kind);
                if (rec == null && a.equals("unfriend_user")) rec = relation(r, o, me, kind);
                if (a.matches("(un|cancel|accept|decline).*") && rec == null) return no("No such request");
                if (a.matches("(unblock|cancel|unfriend).*")) family("acr_rel").remove(rec);
                else if (rec == null && !a.startsWith("fetch")) family("acr_rel").add(rec = obj("id", nextId(), "comm_id", r.cid(), "from", me, "to", o, "kind", kind, "status", "PENDING",
                        "timestamp", stamp(), "message", r.get("message") + r.get("chat_message")));
                if (theirs) rec.addProperty("status", a.startsWith("accept") ? "APPROVED" : "DECLINED");
                if (a.startsWith("accept") && byId(r, "acr_room", chatRoomId(r.cid(), me, o)) == null)
                    family("acr_room").add(obj("id", chatRoomId(r.cid(), me, o), "comm_id", r.cid(), "members", List.of(me, o), "timestamp", stamp()));
                if (a.startsWith("send")) notify(r, o, "chat_request", null, " sent you a chat request");
                out.add("user", member(r, other));
                out.addProperty("blocked_by", blockedBy(r, me, o));
            }
            case "get_chat_requests" -> {
                for (JsonObject x : visible(r, "acr_rel"))
                    if (s(x, "to").equals(me) && s(x, "kind").equals("chat") && s(x, "status").equals("PENDING") && userById(s(x, "from")) != null)
                        rows.add(obj("id", Long.parseLong(s(x, "id")), "user", member(r, userById(s(x, "from"))), "timestamp", s(x, "timestamp"), "urlized_message", s(x, "message")));
                out.add("chat_requests", GSON.toJsonTree(rows));
                out.addProperty("requests_count", rows.size());
            }
            case "get_chat_summaries" -> {
                for (JsonObject room : visible(r, "acr_room")) {
                    if (!has(room, "members", me) || has(room, "deleted_by", me)) continue;
                    JsonObject last = null, ou = null;
                    int unread = 0;
                    for (JsonObject m : visible(r, "acr_message"))
                        if (s(m, "room_id").equals(s(room, "id")) && !has(m, "deleted_by", me)) { last = m; if (!s(m, "created_by").equals(me) && !has(m, "read_by", me)) unread++; }
                    for (JsonElement x : room.getAsJsonArray("members")) if (!x.getAsString().equals(me)) ou = userById(x.getAsString());
                    if (ou == null || !s(ou, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
                    rows.add(obj("id", s(room, "id"), "_id", s(room, "id"), "room_id", s(room, "id"), "user", member(r, ou), "unread_count", unread, "last_message", item(r, last),
                            "timestamp", s(last != null ? last : room, "timestamp"), "blocked", !blockedBy(r, me, s(ou, "user_id")).isEmpty()));
                }
            }
            case "get_messages", "get_messages_since", "get_messages_around", "delete_chat", "mark_room_read" -> {
                if (!inRoom(r, r.get("room_id"), me)) return no("Not a member of this chat");
                String c = r.get(a.equals("get_messages") ? "cursor" : "message_id");
                long at = c.matches("\\d+") ? Long.parseLong(c) : Long.MAX_VALUE;
                List<JsonElement> before = new ArrayList<>(), after = new ArrayList<>();
                for (JsonObject m : visible(r, "acr_message")) {
                    if (!s(m, "room_id").equals(r.get("room_id"))) continue;
                    if (!a.startsWith("get")) mark(m, a.startsWith("delete") ? "deleted_by" : "read_by", me);
                    else if (!has(m, "deleted_by", me)) (Long.parseLong(s(m, "id")) < at || a.endsWith("around") && Long.parseLong(s(m, "id")) == at ? before : after).add(item(r, m));
                }
                if ((rec = byId(r, "acr_room", r.get("room_id"))) != null && a.startsWith("delete")) mark(rec, "deleted_by", me);
                if (!a.endsWith("since")) rows.addAll(before.subList(Math.max(0, before.size() - 20), before.size()));
                if (!a.equals("get_messages")) rows.addAll(after.subList(0, Math.min(20, after.size())));
                if ("desc".equalsIgnoreCase(r.get("sort_order"))) Collections.reverse(rows);
                page = 1;
            }
            case "get_meetup_details", "get_meetup_by_link" -> {
                for (JsonObject m : visible(r, "acr_meetup")) if (s(m, "id").equals(r.get("meetup_id")) || s(m, "unique_url").equals(r.get("meetup_link_id"))) {
                    JsonObject v = item(r, m);   // with the caller's own state: joined (or removed), has written in it, is its admin
                    boolean mine = s(m, "created_by").equals(me), said = false;
                    for (JsonObject x : visible(r, "acr_message")) said |= s(x, "room_id").equals("meetup_" + s(m, "id")) && s(x, "created_by").equals(me);
                    v.addProperty("meetup_request_status", has(m, "removed", me) ? "REVOKED" : mine || has(m, "join_by", me) ? "JOINED" : "");
                    v.addProperty("has_messaged", said);
                    v.addProperty("is_group_admin", mine);
                    v.add("pinned_message", item(r, byId(r, "acr_message", s(m, "pinned_id"))));
                    for (String k : new String[]{"join_by", "removed", "mute_by", "pinned_id"}) v.remove(k);
                    rows.add(v);
                }
                if (rows.isEmpty()) return no("This meetup has ended");
            }
            case "pin_message", "unpin_message", "edit_meetup" -> {   // kept on the meetup for get_meetup_details: its pinned message, and the name and description from its Edit group
                JsonObject m = byId(r, "acr_meetup", r.get("meetup_id"));
                if (m == null || a.equals("edit_meetup") && !(s(m, "created_by").equals(me) || isAdmin(r.user))) return no("Not allowed");
                if (a.equals("edit_meetup")) { m.addProperty("title", r.get("title")); m.addProperty("text", r.get("description")); }
                else m.addProperty("pinned_id", r.get("message_id"));
            }
            case "remove_meetup_user" -> {   // by its creator or an admin: out of the meetup, and the member's messages deleted
                JsonObject m = byId(r, "acr_meetup", r.get("meetup_id"));
                if (m == null || other == null || !(s(m, "created_by").equals(me) || isAdmin(r.user))) return no("Not allowed");
                String o = s(other, "user_id");
                if (m.has("join_by")) m.getAsJsonArray("join_by").remove(new JsonPrimitive(o));
                mark(m, "removed", o);
                for (JsonObject x : visible(r, "acr_message")) if (s(x, "room_id").equals("meetup_" + s(m, "id")) && s(x, "created_by").equals(o)) deleteMessage(x, o);
            }
            case "create_album", "edit_album" -> {
                rec = a.startsWith("create") ? obj("id", nextId(), "comm_id", r.cid(), "created_by", me) : byId(r, "acr_album", r.get("album_id"));
                if (rec == null || !(s(rec, "created_by").equals(me) || isAdmin(r.user))) return no("Not allowed");
                if (!(r.get("album_name") + r.get("name")).isEmpty()) rec.addProperty("name", r.get("album_name") + r.get("name"));
                if (r.p.containsKey("cover")) rec.addProperty("image", r.get("cover"));
                if (a.startsWith("create")) family("acr_album").add(rec);
                out.add("album", item(r, rec));
            }
            case "fetch_albums", "get_albums" -> { for (JsonObject al : visible(r, "acr_album")) rows.add(0, item(r, al)); }
            case "get_offers", "get_claimed_offers", "get_redeemed_offers" -> {
                for (JsonObject o : visible(r, "acr_offer")) if (a.equals("get_offers") || has(o, a.contains("claimed") ? "track_by" : "redeem_by", me)) rows.add(offer(r, o));
            }
            case "get_offer_details", "get_offer_by_url_id" -> {
                JsonObject found = null;
                for (JsonObject o : visible(r, "acr_offer"))
                    if (a.endsWith("details") ? s(o, "id").equals(r.get("offer_id")) : s(o, "unique_url").equals(r.get("offer_url_id"))) found = o;
                if (found == null) return no("This offer has ended");
                out.add("offer", offer(r, found));
            }
            case "update_bio", "update_profile", "update_college", "update_hometown", "update_workplace", "update_interests", "update_fcm_token", "update_app_setting",
                    "update_user_setting", "get_app_settings", "upload_profile_picture", "get_followed_interests", "get_interests_for_screen", "get_people_to_meet" -> {
                JsonObject pr = acrProfile(r.user);
                if (r.p.containsKey("bio")) pr.addProperty("status", r.get("bio"));
                // The edit form's About flags (home_town=true ...): who may see each item, 1 everyone (User's show_hometown ...).
                for (String[] f : new String[][]{{"home_town", "hometown"}, {"education", "education"}, {"work_place", "workplace"}})
                    if (a.equals("update_profile") && !r.get(f[0]).isEmpty()) pr.addProperty("show_" + f[1], "true".equals(r.get(f[0])) ? 1 : 0);
                if (a.matches("update_(hometown|workplace|college)")) { JsonObject o = new JsonObject(); r.p.forEach(o::addProperty); pr.add(a.endsWith("college") ? "education" : a.substring(7), o); }
                if (a.equals("update_interests")) {  // body: the interests picked ({id, rank}), all of them (followed_topics=true) or one more to follow
                    JsonArray ids = "true".equals(r.get("followed_topics")) ? new JsonArray() : pr.getAsJsonArray("interests");
                    for (JsonElement t : jsonList(r.get("body"))) if (t.isJsonObject() && !ids.contains(t.getAsJsonObject().get("id"))) ids.add(t.getAsJsonObject().get("id"));
                    pr.add("interests", ids);
                }
                if (a.endsWith("setting")) pr.addProperty(r.get("key"), r.get("value"));
                if (a.endsWith("token")) r.user.addProperty("registration_id", r.get("token"));
                r.uploads.forEach((k, b) -> pr.addProperty("profile_picture", upload(r, k, b)));
                // The interest picker (PreferenceSelectionActivity) keeps get_followed_interests as every interest it offers and
                // get_interests_for_screen as those the member follows.
                rows.addAll(interests(r, r.user, a.equals("get_followed_interests")).asList());
                out.add("people_to_meet", GSON.toJsonTree(rows));
                if (!a.matches(".*(interests|people).*")) { pr.entrySet().forEach(e -> out.add(e.getKey(), e.getValue())); out.add("user", member(r, r.user)); out.add("data", pr); }
                if (a.equals("get_app_settings")) {  // the community's own switches, and the forums (groups) the member may read and post in
                    out.add("is_offers_enabled", flags(r).has("is_offers_enabled") ? flags(r).get("is_offers_enabled") : new JsonPrimitive(false));
                    // the quarantine tracker, on as the member directory's quarantine_info always is, and who may update it there
                    out.addProperty("is_quarantine_enabled", true);
                    for (String k : new String[]{"can_admin_update_unit_quarantine_info", "can_member_update_unit_quarantine_info"})
                        out.add(k, quarantineInfo(r, false).get("can_update_quarantine_info"));
                    out.addProperty("can_view_quarantined_members", true);  // the tracker's list reaches every member
                    JsonArray forums = new JsonArray();
                    for (JsonElement g : r.comm.getAsJsonArray("forum_groups")) forums.add(obj("type", s(g, "group_id"), "title", s(g, "group_name")));
                    out.add("forum_permissions", obj("forums", forums));
                }
            }
            case "get_hq_units" -> {  // the units under quarantine (m_update_quarantine_info), their days as the acr cards read them (yyyy-MM-dd)
                for (JsonElement u : r.comm.getAsJsonArray("units")) {
                    String b = blockName(r.comm, s(u, "b_id"));
                    JsonObject hq = null;
                    for (JsonObject x : visible(r, "quarantine")) if (s(x, "ru_id").equals(s(u, "ru_id"))) hq = x;
                    if (hq != null && (r.get("block").isEmpty() || b.equals(r.get("block"))) && (r.get("unit").isEmpty() || s(u, "ru_num").equals(r.get("unit"))))
                        rows.add(obj("ru_id", s(u, "ru_id"), "enc_ru_id", s(u, "ru_id"), "apartment_details", b + "-" + s(u, "ru_num"), "has_active_covid_patient", s(hq, "has_active_covid_patient"),
                                "quarantine_start_date", isoDate(s(hq, "start_date")), "quarantine_end_date", isoDate(s(hq, "end_date"))));
                }
                out.add("ru", pageOf(rows, page));
                out.addProperty("quarantined_units", s(quarantineInfo(r, false), "quarantine_unit_count"));
                out.addProperty("quarantined_users", String.valueOf(users.values().stream().filter(u -> visible(r, "quarantine").stream()   // the residents of the quarantined units
                        .anyMatch(x -> u.getAsJsonArray("units").contains(new JsonPrimitive(s(x, "ru_id"))))).count()));
            }
            case "places_autocomplete" -> {
                for (JsonObject c : communities.values())
                    for (String place : s(c, "comm_address").split(",\\s*"))
                        if (place.toLowerCase(Locale.ROOT).contains(q) && !place.isEmpty())
                            rows.add(obj("place_id", place.toLowerCase(Locale.ROOT).replaceAll("\\W+", "-"), "description", place, "structured_formatting", obj("main_text", place, "secondary_text", s(c, "comm_name"))));
            }
            case "trending", "get_gifs" -> {   // tenor/trending/ and the GIF list: the GIFs uploaded to this server
                int from = r.get("pos").matches("\\d+") ? Integer.parseInt(r.get("pos")) : 0, n = 0;
                for (JsonObject m : visible(r, "acr_media"))
                    if (s(m, "name").toLowerCase(Locale.ROOT).endsWith(".gif") && n++ >= from && rows.size() < 20) {
                        JsonObject g = obj("url", s(m, "url"), "preview", s(m, "url"), "dims", new int[]{0, 0});
                        rows.add(a.equals("trending") ? obj("id", s(m, "id"), "media", List.of(obj("gif", g))) : g);
                    }
                out.addProperty("next", from + rows.size() < n ? String.valueOf(from + rows.size()) : "");
            }
            default -> {
                if (a.startsWith("upload_")) {
                    if (r.uploads.isEmpty()) return no("No file was sent");
                    r.uploads.forEach((k, b) -> out.addProperty(k.matches("(?i)[^|]*video.*|.*\\.(mp4|3gp|mkv)") ? "video_url" : "image_url", upload(r, k, b)));
                    JsonObject m = family("acr_media").get(family("acr_media").size() - 1);
                    out.add("media", obj("id", Long.parseLong(s(m, "id")), "url", s(m, "url"), "image", s(m, "url"), "caption", r.get("caption")));
                    out.add("id", out.getAsJsonObject("media").get("id"));
                    out.add("image", a.equals("upload_meetup_image") ? obj("image", s(m, "url")) : out.getAsJsonObject("media").get("url"));   // the meetup reads image.image
                } else if (a.matches("(get|fetch|search)_.*")) {  // news, statistics, one offer ...: this server keeps none
                    if (a.matches(".*(details|_by_).*")) return no("Not found");
                    out.add("stats", obj("updated_at", stamp()));
                }
                else {  // reports, feedback, meetup settings ...: kept as records of the call
                    rec = obj("id", nextId(), "comm_id", r.cid(), "created_by", me, "created_on", stamp());
                    r.p.forEach(rec::addProperty);
                    family("acr_" + a).add(rec);
                }
            }
        }
        if (!out.has("data")) out.add("data", pageOf(rows, page));
        for (String[] k : LIST_KEY) if (a.matches(k[0]) && !out.has(k[1])) out.add(k[1], out.get("data"));
        return out;
    }

    private static JsonArray pageOf(List<JsonElement> rows, int page) {
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) a.add(rows.get(i));
        return a;
    }

    /** A member's relation to the units: the one given when the member was added, else Owner or Tenant. */
    private static String unitRelation(JsonObject u) { return u.has("relationship_type") ? s(u, "relationship_type") : "1".equals(s(u, "is_owner")) ? "Owner" : "Tenant"; }
    private static boolean has(JsonObject rec, String list, String id) { return rec.has(list) && rec.getAsJsonArray(list).contains(new JsonPrimitive(id)); }

    private static void mark(JsonObject rec, String list, String id) {
        if (!rec.has(list)) rec.add(list, new JsonArray());
        if (!has(rec, list, id)) rec.getAsJsonArray(list).add(id);
    }

    private boolean inRoom(Req r, String roomId, String uid) {
        JsonObject room = byId(r, "acr_room", roomId), m = byId(r, "acr_meetup", roomId.replaceFirst("^meetup_", ""));   // a meetup's room is meetup_<id>
        // a community group's meetup is open to every member of the community (but those removed from it)
        return room != null && has(room, "members", uid) || m != null && !has(m, "removed", uid) && (!s(m, "group_id").isEmpty() || has(m, "join_by", uid) || s(m, "created_by").equals(uid));
    }

    private JsonObject relation(Req r, String from, String to, String kind) {
        for (JsonObject x : visible(r, "acr_rel")) if (s(x, "from").equals(from) && s(x, "to").equals(to) && s(x, "kind").equals(kind)) return x;
        return null;
    }

    private String blockedBy(Req r, String a, String b) { return relation(r, a, b, "block") != null ? a : relation(r, b, a, "block") != null ? b : ""; }

    /** A user as acr.datamodel.User reads it, with what the user set on the profile screens. */
    private JsonObject member(Req r, JsonObject u) {
        String id = s(u, "user_id"), me = r.uid();
        String[] n = s(u, "name").split(" ", 2);
        JsonObject unit = u.getAsJsonArray("units").isEmpty() ? null : unit(r.comm, u.getAsJsonArray("units").get(0).getAsString()), chat = relation(r, me, id, "chat");
        if (chat == null) chat = relation(r, id, me, "chat");
        JsonObject v = obj("id", id, "first_name", n[0], "last_name", n.length > 1 ? n[1] : "", "username", s(u, "email"), "email", s(u, "email"), "mobile_phone", s(u, "phone"),
                "ac_pin_number", s(u, "pin_number"), "gender", s(u, "gender"), "age", s(u, "age"),  // User.bindJsonData requires these keys
                "profile_picture", "", "is_online", false, "is_admin", isAdmin(u), "ru_id", s(unit, "ru_id"), "enc_ru_id", s(unit, "ru_id"), "apartment_flat_number", s(unit, "ru_num"),
                "apartment_tower", unit == null ? "" : blockName(r.comm, s(unit, "b_id")), "blocked_by", blockedBy(r, me, id), "chat_status", chatStatus(chat, me),
                "meta_data", unit == null ? "" : blockName(r.comm, s(unit, "b_id")) + " " + s(unit, "ru_num"), "status", "");
        if (u.has("acr_profile")) u.getAsJsonObject("acr_profile").entrySet().forEach(e -> { if (!e.getKey().equals("interests")) v.add(e.getKey(), e.getValue()); });
        v.add("people_to_meet", interests(r, u, false));
        // The About items (hometown, college, workplace) as the profile and its editor read them; others see those shown to everyone.
        JsonArray infos = new JsonArray(), shown = new JsonArray();
        for (String[] k : new String[][]{{"hometown", "INFO_HOME_TOWN", "From ", "hometown_name", "hometown_id"}, {"education", "INFO_EDUCATION", "Studied at ", "name", "api_url"},
                {"workplace", "INFO_WORKPLACE", "Works at ", "workspace_name", "workspace_id"}}) {
            if (s(v.get(k[0]), k[3]).isEmpty()) continue;
            int visible = s(v, "show_" + k[0]).equals("0") ? 0 : 1;
            infos.add(obj("type", k[1], "visibility_status", visible, "formatted_text",
                    k[2] + "<profile filter-type=\"" + k[0].toUpperCase(Locale.ROOT) + "\" filter-id=\"" + s(v.get(k[0]), k[4]) + "\">" + s(v.get(k[0]), k[3]) + "</profile>"));
            if (visible == 1) shown.add(infos.get(infos.size() - 1));
        }
        v.add("user_profile_infos", infos);
        v.add("discover_profile_infos", shown);
        return v;
    }

    /** The member's own part of the acr profile (bio, About items, interests, settings), made on first use. */
    private static JsonObject acrProfile(JsonObject u) {
        if (!u.has("acr_profile")) u.add("acr_profile", obj("inapp_sounds", true, "autoplay_videos", true, "interests", new JsonArray()));
        return u.getAsJsonObject("acr_profile");
    }

    /** The community's interests (seed acr_interests) that the member follows, or all of them, as SearchHistoryItem reads them. */
    private static JsonArray interests(Req r, JsonObject u, boolean all) {
        JsonArray followed = u.has("acr_profile") ? u.getAsJsonObject("acr_profile").getAsJsonArray("interests") : new JsonArray(), out = new JsonArray();
        for (JsonElement t : r.comm.has("acr_interests") ? r.comm.getAsJsonArray("acr_interests") : new JsonArray()) {
            boolean following = followed != null && followed.contains(t.getAsJsonObject().get("id"));
            if (all || following) out.add(obj("id", t.getAsJsonObject().get("id"), "name", s(t, "name"), "type", "interest", "rank", out.size() + 1, "is_following", following));
        }
        return out;
    }

    /** What the people search finds a member by, by the kind its suggestions name: name, tower, hometown, college, workplace. */
    private Map<String, String> findBy(Req r, JsonObject u) {
        JsonObject v = member(r, u);
        Map<String, String> by = new LinkedHashMap<>();
        for (String[] k : new String[][]{{"USER_PROFILE", s(u, "name")}, {"TOWER", s(v, "apartment_tower")}, {"HOMETOWN", s(v.get("hometown"), "hometown_name")},
                {"COLLEGE", s(v.get("education"), "name")}, {"WORKPLACE", s(v.get("workplace"), "workspace_name")}}) by.put(k[0], k[1]);
        return by;
    }

    /** A chat request as the caller sees it (core.enums.RequestStatus): none or declined BLANK, sent REQUESTED, received REQUEST_RECEIVED, accepted APPROVED. */
    private static String chatStatus(JsonObject chat, String me) {
        if (chat == null) return "BLANK";
        return switch (s(chat, "status")) {
            case "APPROVED" -> "APPROVED";
            case "PENDING" -> s(chat, "from").equals(me) ? "REQUESTED" : "REQUEST_RECEIVED";
            default -> "BLANK";
        };
    }

    // ------------------------------------------------------------------ the chat socket (socket.io at /socket.io/ on this server's address)

    /**
     * The socket of the older chat and the meetups (ACAndroidApplication.getSocket: IO.socket(base_url) with socket.io-client 2.1.0,
     * which speaks Engine.IO 4): a socket.io 4 server (io.socket:socket.io-server) over HTTP long-polling at /socket.io/; the
     * client's WebSocket upgrade is refused (HttpServer holds no raw connection), so it stays on polling. The socket has no session:
     * each event names its user (user_id, from_user_id), as the app sends it, who must be in the event's room. A message is kept in
     * acr_message with its room (as get_messages, get_chat_summaries and the unread counts read it) and handed to the room, its
     * echo to the sender too (it carries the id given here; the app matches it by uuid); one sent to a member who blocked the
     * sender reaches only the sender. Presence, typing and unfriend are handed to the room's others, block, unblock and a
     * meetup member's removal to the whole room; delivered and seen marks and deletions are kept and handed on.
     */
    private final io.socket.engineio.server.EngineIoServer engineIo = new io.socket.engineio.server.EngineIoServer();
    private final io.socket.socketio.server.SocketIoNamespace chatRooms = new io.socket.socketio.server.SocketIoServer(engineIo).namespace("/");
    /** Hands events on one at a time, outside the sending socket's lock (two sockets sending to each other at once would wait on each other). */
    private final ExecutorService socketRelay = Executors.newSingleThreadExecutor(t -> { Thread h = new Thread(t, "chat-socket"); h.setDaemon(true); return h; });
    private static final String[] SOCKET_EVENTS = {"join_chat", "user_room_presence", "typing", "stop_typing", "new_message", "mark_message_delivered",
            "mark_message_seen", "delete_direct_message", "block_chat", "unblock_chat", "un_friend", "join_meetup", "leave_meetup", "meetup_message",
            "remove_meetup_user", "delete_meetup_message"};

    private void chatSocket() {
        chatRooms.on("connection", c -> {
            io.socket.socketio.server.SocketIoSocket s = (io.socket.socketio.server.SocketIoSocket) c[0];
            for (String e : SOCKET_EVENTS) s.on(e, a -> {
                if (a.length == 0 || !(a[0] instanceof org.json.JSONObject)) return;
                try { synchronized (this) { onSocket(s, e, JsonParser.parseString(a[0].toString()).getAsJsonObject()); } } catch (RuntimeException x) { x.printStackTrace(); }
            });
        });
    }

    /** The one-to-one chat room of two members, named as the app names it (HtmlUtils.buildRoomId): community, then the two user ids in order. */
    private static String chatRoomId(String comm, String a, String b) { return comm + "_" + (a.compareTo(b) <= 0 ? a + "_" + b : b + "_" + a); }

    private void onSocket(io.socket.socketio.server.SocketIoSocket s, String e, JsonObject d) {
        String me = !s(d, "user_id").isEmpty() ? s(d, "user_id") : !s(d, "from_user_id").isEmpty() ? s(d, "from_user_id") : s(d, "moderator_user_id");
        Req r = new Req();
        if ((r.user = userById(me)) == null || r.user.getAsJsonArray("comm_ids").isEmpty()) return;
        r.comm = communities.get(r.user.getAsJsonArray("comm_ids").get(0).getAsString());
        JsonObject m = byId(r, "acr_message", s(d, "message_id")), meetup = byId(r, "acr_meetup", s(d, "room_id").replaceFirst("^meetup_", ""));
        String room = m != null ? s(m, "room_id") : s(d, "room_id");
        if (!inRoom(r, room, me)) return;
        switch (e) {
            case "join_chat", "join_meetup" -> { s.joinRoom(room); if (e.equals("join_chat")) relay(room, s, e, d, false); }
            case "leave_meetup" -> s.leaveRoom(room);
            case "new_message", "meetup_message" -> {
                JsonObject msg = obj("id", nextId(), "comm_id", r.cid(), "room_id", room, "created_by", me, "timestamp", stamp(), "first_name", s(r.user, "name").split(" ")[0], "profile_pic", "");
                d.entrySet().forEach(x -> { if (!msg.has(x.getKey()) && !x.getKey().matches("image_local_path|is_video_uploading")) msg.add(x.getKey(), x.getValue()); });
                JsonObject peers = byId(r, "acr_room", room);
                String blocker = "";
                if (peers != null) for (JsonElement x : peers.getAsJsonArray("members")) if (!x.getAsString().equals(me) && blocker.isEmpty()) blocker = blockedBy(r, me, x.getAsString());
                if (!blocker.isEmpty()) mark(msg, "deleted_by", blocker);   // the member who blocked the sender never gets it
                family("acr_message").add(msg);
                if (blocker.isEmpty()) relay(room, s, e, item(r, msg), true);
                else relay(null, s, e, item(r, msg), true);
            }
            case "mark_message_delivered", "mark_message_seen" -> {
                if (m == null || s(m, "created_by").equals(me)) return;
                mark(m, e.endsWith("seen") ? "read_by" : "delivered_to", me);
                if (!s(m, "status").equals("seen")) m.addProperty("status", e.endsWith("seen") ? "seen" : "delivered");
                relay(room, s, e, item(r, m), false);
            }
            case "delete_direct_message", "delete_meetup_message" -> {
                if (m == null || !(s(m, "created_by").equals(me) || isAdmin(r.user))) return;
                deleteMessage(m, me);
                relay(room, s, e, item(r, m), true);
            }
            case "remove_meetup_user" -> { if (meetup != null && (s(meetup, "created_by").equals(me) || isAdmin(r.user))) relay(room, s, e, d, true); }
            case "block_chat", "unblock_chat" -> relay(room, s, e, d, true);   // both sides fetch the chat's blocked state anew
            default -> relay(room, s, e, d, false);   // presence, typing, unfriend
        }
    }

    /** A deleted message: gone for the member who deleted it, "deleted" (no text, no picture) for the others. */
    private static void deleteMessage(JsonObject m, String by) {
        m.addProperty("is_deleted", true);
        m.addProperty("message", "");
        m.remove("image_url");
        mark(m, "deleted_by", by);
    }

    /** Hands an event to the sockets in a room (with the sender's, or without it), or to the sender alone (room null). */
    private void relay(String room, io.socket.socketio.server.SocketIoSocket from, String event, JsonObject data, boolean withSender) {
        String json = GSON.toJson(data);
        socketRelay.execute(() -> {
            try {
                org.json.JSONObject j = new org.json.JSONObject(json);
                if (room == null) from.send(event, j);
                else if (withSender) chatRooms.broadcast(room, event, j);
                else from.broadcast(room, event, j);
            } catch (Exception x) { x.printStackTrace(); }
        });
    }

    /** One request of the socket's long-polling, handed to the Engine.IO server as the servlet request, response and async context that it reads. */
    private void socketIo(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(body);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.io.PrintWriter writer = new java.io.PrintWriter(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8));
            Map<String, Object> attrs = new HashMap<>();
            List<jakarta.servlet.AsyncListener> listeners = new ArrayList<>();
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            Object[] state = {200, "text/plain; charset=UTF-8", null};   // status, content type, async context once started
            java.lang.reflect.InvocationHandler h = (p, m, a) -> switch (m.getName()) {
                case "getQueryString" -> ex.getRequestURI().getRawQuery();
                case "getMethod" -> ex.getRequestMethod();
                case "getHeader" -> ex.getRequestHeaders().getFirst((String) a[0]);
                case "getHeaderNames" -> Collections.enumeration(ex.getRequestHeaders().keySet());
                case "getHeaders" -> Collections.enumeration(ex.getRequestHeaders().getOrDefault((String) a[0], List.of()));
                case "getAttribute" -> attrs.get((String) a[0]);
                case "setAttribute" -> attrs.put((String) a[0], a[1]);
                case "getContentLength" -> body.length;
                case "getInputStream" -> new jakarta.servlet.ServletInputStream() {
                    public int read() { return in.read(); }
                    public int read(byte[] b, int o, int l) { return in.read(b, o, l); }
                    public boolean isFinished() { return in.available() == 0; }
                    public boolean isReady() { return true; }
                    public void setReadListener(jakarta.servlet.ReadListener l) { }
                };
                case "getOutputStream" -> new jakarta.servlet.ServletOutputStream() {
                    public void write(int b) { out.write(b); }
                    public void write(byte[] b, int o, int l) { out.write(b, o, l); }
                    public boolean isReady() { return true; }
                    public void setWriteListener(jakarta.servlet.WriteListener l) { }
                };
                case "getWriter" -> writer;
                case "setStatus" -> state[0] = a[0];
                case "setContentType" -> state[1] = a[0];
                case "addHeader" -> { ex.getResponseHeaders().add((String) a[0], (String) a[1]); yield null; }
                case "isAsyncSupported" -> true;
                case "isAsyncStarted" -> state[2] != null;
                case "startAsync" -> state[2] = java.lang.reflect.Proxy.newProxyInstance(p.getClass().getClassLoader(), new Class<?>[]{jakarta.servlet.AsyncContext.class}, (q, n, b) ->
                        switch (n.getName()) {
                            case "addListener" -> listeners.add((jakarta.servlet.AsyncListener) b[0]);
                            case "complete" -> { done.countDown(); yield null; }
                            default -> null;   // setTimeout: the poll waits at most three minutes below
                        });
                case "getAsyncContext" -> state[2];
                case "hashCode" -> System.identityHashCode(p);
                case "equals" -> p == a[0];
                default -> m.getReturnType() == boolean.class ? false : null;   // setCharacterEncoding, setContentLength
            };
            ClassLoader cl = jakarta.servlet.http.HttpServletRequest.class.getClassLoader();
            engineIo.handleRequest((jakarta.servlet.http.HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(cl, new Class<?>[]{jakarta.servlet.http.HttpServletRequest.class}, h),
                    (jakarta.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(cl, new Class<?>[]{jakarta.servlet.http.HttpServletResponse.class}, h));
            // A poll with nothing to send waits for a packet (a message, a ping); at three minutes it is answered empty (noop).
            if (state[2] != null && !done.await(3, java.util.concurrent.TimeUnit.MINUTES))
                for (jakarta.servlet.AsyncListener l : listeners) l.onTimeout(new jakarta.servlet.AsyncEvent((jakarta.servlet.AsyncContext) state[2]));
            writer.flush();
            send(ex, (Integer) state[0], (String) state[1], out.toByteArray());
        } catch (InterruptedException | RuntimeException e) {
            if (!(e instanceof InterruptedException)) e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A post, comment, message, meetup or album as sent: numeric id, author as a user object, like count and the caller's own state. */
    private JsonObject item(Req r, JsonObject rec) {
        if (rec == null) return null;
        JsonObject v = view(rec), by = userById(s(rec, "created_by"));
        int n = 0;
        for (JsonObject c : visible(r, "acr_comment")) if (s(c, "post_id").equals(s(rec, "id"))) n++;
        for (JsonObject p : visible(r, "acr_post")) if (s(p, "album_id").equals(s(rec, "id"))) n++;
        v.addProperty("id", Long.parseLong(s(rec, "id")));
        v.addProperty("_id", s(rec, "id"));
        v.add("created_by", by == null ? null : member(r, by));
        v.add("user", v.get("created_by"));
        v.addProperty("num_likes", rec.has("like_by") ? rec.getAsJsonArray("like_by").size() : 0);
        v.addProperty("liked_by_user", has(rec, "like_by", r.uid()));
        v.addProperty("num_comments", n);
        v.addProperty("is_notification_on", !has(rec, "notif_off_by", r.uid()));
        v.addProperty("num_going", rec.has("join_by") ? rec.getAsJsonArray("join_by").size() : 0);
        v.addProperty("is_going", has(rec, "join_by", r.uid()));
        v.addProperty("is_muted", has(rec, "mute_by", r.uid()));
        return v;
    }

    /** An offer as OfferData reads it, with the caller's own state: the code (or number) shows only once the caller has redeemed it. */
    private JsonObject offer(Req r, JsonObject rec) {
        JsonObject v = item(r, rec);
        boolean redeemed = has(rec, "redeem_by", r.uid());
        v.addProperty("offer_id", Long.parseLong(s(rec, "id")));
        v.addProperty("is_redeemed", redeemed);
        v.addProperty("redeemed_date", redeemed ? s(rec.get("redeemed_on"), r.uid()) : "");
        v.addProperty("offer_code", redeemed ? s(rec, "code") : "");
        v.addProperty("contact_number", redeemed ? s(rec, "contact_number") : "");
        for (String k : new String[]{"code", "redeem_by", "track_by", "redeemed_on"}) v.remove(k);
        return v;
    }

    /** Keeps an uploaded file (served under files/) and records it; returns its url. */
    private String upload(Req r, String field, byte[] bytes) {
        String id = nextId(), url = r.host + "files/" + id;
        files.put(id, bytes);
        family("acr_media").add(obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "name", field.substring(field.indexOf('|') + 1), "url", url));
        return url;
    }

    /** A notification to another user about what the caller did. */
    private void notify(Req r, String to, String type, JsonObject post, String what) {
        if (to.isEmpty() || to.equals(r.uid())) return;
        String text = s(r.user, "name") + what;
        JsonObject n = obj("id", nextId(), "key", String.valueOf(seq.get()), "comm_id", r.cid(), "to", to, "type", type, "message_text", text, "message_text_urlized", text,
                "created", stamp(), "is_read", false, "from_user", obj("id", r.uid(), "first_name", s(r.user, "name").split(" ")[0], "profile_picture", ""));
        if (post != null) n.add("post", obj("id", s(post, "id"), "image", s(post, "image")));  // the list reads the post only when the key is there
        family("acr_notif").add(n);
    }

    // ------------------------------------------------------------------ generic families

    /** Records of a family in the session's community. */
    private String staffRoleName(Req r, String roleId) {
        JsonObject roles = r.comm.getAsJsonObject("lookups").getAsJsonObject("m_get_service_staff_roles");
        if (roles != null) for (JsonElement x : roles.getAsJsonArray("service_staff_roles")) if (s(x, "service_staff_role_id").equals(roleId)) return s(x, "service_staff_role_name");
        return "";
    }

    private JsonObject staffRecord(Req r, String id) { return byId(r, "staff", id); }

    private static java.time.LocalDate staffDay(String v) {
        return v.isEmpty() ? null : java.time.LocalDate.parse(v, java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy"));
    }

    /** One service staff (m_member_add_service_staff, or seeded) as service_staff_info[0]: profile, units, feedback, last payments; attendance of the last 30 days. */
    private Reply staffInfo(Req r) { return staffInfo(r, staffRecord(r, r.args.isEmpty() ? r.get("staff_id") : r.args.get(0))); }

    private Reply staffInfo(Req r, JsonObject x) {
        if (x == null) return fail(404, "Staff not found");
        JsonArray feedback = x.has("feedback_list") ? x.getAsJsonArray("feedback_list") : new JsonArray();
        double sum = 0;
        for (JsonElement f : feedback) try { sum += Double.parseDouble(s(f, "rating")); } catch (NumberFormatException ignored) { }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.util.Set<String> present = new java.util.HashSet<>();
        for (JsonElement e : seededEvents(x, "attendance", today.minusDays(29), today)) present.add(s(e, "event_date"));
        JsonArray current = new JsonArray(), past = new JsonArray();
        boolean mine = false;
        for (JsonElement a : staffUnits(x)) {
            JsonObject u = unit(r.comm, s(a, "ru_id"));
            boolean now = s(a, "end_date").isEmpty();
            if (u != null) (now ? current : past).add(obj("associate_ru_details", "", "block_name", blockName(r.comm, s(u, "b_id")), "community_id", r.cid(), "disassociate_ru_details", "",
                    "end_date", now ? null : s(a, "end_date"), "ru_id", s(u, "ru_id"), "ru_num", s(u, "ru_num"), "service_staff_id", s(x, "id"), "ss_ru_rating", "", "start_date", s(a, "start_date")));
            mine |= u != null && now && r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(a, "ru_id")));
        }
        JsonObject profile = obj("aadhar_no", s(x, "aadhar_no"), "additional_info", s(x, "additional_info"), "address", s(x, "address"), "community_id", r.cid(),
                "contact_number", s(x, "contact_number"), "date_of_birth", s(x, "date_of_birth"), "expiry_date", s(x, "expiry_date"), "gender", s(x, "gender"),
                "id_card_num", s(x, "id_card_num"), "is_verified", "0", "is_verified_by_ac", "0", "languages", s(x, "languages"), "nationality", s(x, "nationality"),
                "pin", "", "profile_image", "", "reference_name_1", s(x, "reference_name1"), "reference_name_2", s(x, "reference_name2"),
                "service_staff_alias_name", s(x, "alias_name"), "service_staff_id", s(x, "id"), "service_staff_name", s(x, "service_staff_name"),
                "service_staff_role_id", s(x, "role_id"), "service_staff_role_name", staffRoleName(r, s(x, "role_id")),
                "ss_avg_rating", feedback.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / feedback.size()), "ss_count_rus", String.valueOf(current.size()),
                "ss_no_of_days_present", String.valueOf(present.size()), "status", "Active", "ss_no_of_days_absent", String.valueOf(30 - present.size()),
                "ss_no_of_days_total", "30", "is_my_staff", mine);
        return ok(obj("service_staff_info", List.of(obj("ss_profile", profile, "ss_current_rus", current, "ss_past_rus", past,
                "ss_feedback", feedback, "ss_last_transaction", new JsonArray()))));
    }

    /** The service staff of the caller's units, each with its current units among the caller's (MyStaffActivity; m_get_service_staff: an admin's, all, with all their units or none), average rating and latest swipe. */
    private Reply myStaff(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject x : visible(r, "staff")) {
            JsonArray units = new JsonArray();
            boolean all = r.action.equals("m_get_service_staff");
            for (JsonElement a : staffUnits(x)) {
                JsonObject u = unit(r.comm, s(a, "ru_id"));
                if (u == null || !s(a, "end_date").isEmpty() || !all && !r.user.getAsJsonArray("units").contains(new JsonPrimitive(s(u, "ru_id")))) continue;
                units.add(obj("block_name", blockName(r.comm, s(u, "b_id")), "ru_num", s(u, "ru_num"), "ru_id", s(u, "ru_id")));
            }
            if (units.isEmpty() && !all) continue;
            JsonArray feedback = x.has("feedback_list") ? x.getAsJsonArray("feedback_list") : new JsonArray();
            double sum = 0;
            for (JsonElement f : feedback) try { sum += Double.parseDouble(s(f, "rating")); } catch (NumberFormatException ignored) { }
            JsonArray events = seededEvents(x, "attendance", null, null), last = new JsonArray();
            if (!events.isEmpty()) {
                JsonElement e = events.get(events.size() - 1);
                java.time.LocalDateTime at = java.time.LocalDateTime.parse(s(e, "event_date") + " " + s(e, "event_time"), java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
                last.add(obj("swipe_status", s(e, "event_type"), "swipe_date_time", at.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm:ss a", Locale.US))));
            }
            rows.add(obj("service_staff_id", s(x, "id"), "service_staff_name", s(x, "service_staff_name"), "service_staff_alias_name", x.has("alias_name") ? s(x, "alias_name") : "null",
                    "service_staff_role_name", staffRoleName(r, s(x, "role_id")), "contact_number", s(x, "contact_number"), "profile_image", "", "id_card_num", s(x, "id_card_num"),
                    "gender", s(x, "gender"), "ss_avg_rating", feedback.isEmpty() ? "0" : String.format(Locale.US, "%.1f", sum / feedback.size()), "upi_id", s(x, "upi_id"),
                    "ss_ru_details", units, "ss_attendance_details", last));
        }
        return ok(obj("ru_service_staff_details", rows));
    }

    /** The units a service staff works for: at first the unit it was added with, then as members associate and disassociate it (end_date set). */
    private JsonArray staffUnits(JsonObject x) {
        if (!x.has("ss_units")) x.add("ss_units", GSON.toJsonTree(List.of(obj("ru_id", s(x, "ru_id"), "start_date", s(x, "start_date"), "end_date", ""))));
        return x.getAsJsonArray("ss_units");
    }

    /** A member adds a service staff to one of their units from start_date (again: a changed start), or removes it from end_date. */
    private Reply associateStaff(Req r, boolean add) {
        JsonObject x = staffRecord(r, r.get("service_staff_id"));
        if (x == null) return fail(404, "Staff not found");
        String ru = r.get("ru_id"), day = r.get(add ? "start_date" : "end_date");
        if (!r.user.getAsJsonArray("units").contains(new JsonPrimitive(ru))) return fail(500, "Please choose one of your units");
        if (day.isEmpty()) return fail(500, "Please choose the date");
        JsonObject current = null;
        for (JsonElement a : staffUnits(x)) if (s(a, "ru_id").equals(ru) && s(a, "end_date").isEmpty()) current = a.getAsJsonObject();
        if (add && current == null) staffUnits(x).add(obj("ru_id", ru, "start_date", day, "end_date", ""));
        else if (add) current.addProperty("start_date", day);
        else if (current == null) return fail(500, "This staff does not work for " + unitName(r, ru));
        else current.addProperty("end_date", day);
        return ok(obj("service_staff_id", s(x, "id"), "ru_id", ru), add ? "Service staff added to your unit" : "Service staff removed from your unit");
    }

    /**
     * A member's salary payments to a service staff, by method_name: add_ss_payment records one (Pending, cash or UPI),
     * update_ss_payment records the outcome that the app reports (success, failure), get_ss_payment lists the caller's, newest first.
     */
    private Reply staffPayment(Req r) {
        JsonObject x = staffRecord(r, r.get("service_staff_id"));
        if (x == null) return fail(404, "Staff not found");
        switch (r.get("method_name")) {
            case "add_ss_payment" -> {
                if (r.get("amount").isEmpty()) return fail(500, "Please enter the amount");
                String id = nextId();
                family("sspayment").add(obj("id", id, "comm_id", r.cid(), "created_by", r.uid(), "service_staff_id", s(x, "id"), "amount", r.get("amount"),
                        "payment_mode", r.get("payment_mode"), "upi_id", r.get("upi_id"), "notes", r.get("payment_description"), "payment_status", "Pending", "paid_at", stampSeconds()));
                return ok(obj("payment_id", id), "Payment recorded");
            }
            case "update_ss_payment" -> {
                JsonObject p = byId(r, "sspayment", r.get("payment_id"));
                if (p == null || !s(p, "service_staff_id").equals(s(x, "id")) || !s(p, "created_by").equals(r.uid())) return fail(404, "Payment not found");
                String st = r.get("payment_status").toLowerCase(Locale.ROOT);
                p.addProperty("payment_status", st.matches("success|failure") ? st : "Pending");
                p.addProperty("transaction_response", r.get("transaction_response"));
                return ok(obj("ss_payment_data", staffPaymentView(p)), "Payment updated");
            }
            case "get_ss_payment" -> {
                JsonArray list = new JsonArray();
                List<JsonObject> all = visible(r, "sspayment");
                Collections.reverse(all);
                for (JsonObject p : all) if (s(p, "service_staff_id").equals(s(x, "id")) && s(p, "created_by").equals(r.uid())) list.add(staffPaymentView(p));
                return ok(obj("ss_payment_data", list));
            }
            default -> { return fail(500, "Unknown method"); }
        }
    }

    /** A salary payment as the payment history rows read it (PaymentHistoryModel, the older TransactionModel). */
    private JsonObject staffPaymentView(JsonObject p) {
        java.time.LocalDateTime at = java.time.LocalDateTime.parse(s(p, "paid_at"), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String st = s(p, "payment_status");
        return obj("payment_id", s(p, "id"), "amount", s(p, "amount"), "payment_mode", s(p, "payment_mode"), "payment_status", st,
                "payment_status_txt", st.equals("success") ? "Paid" : st.equals("failure") ? "Failed" : "Pending", "notes", s(p, "notes"),
                "transaction_month_year", at.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)),
                "transaction_date", at.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "transaction_timestamp", at.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US)),
                "paid_by_full_name", s(userById(s(p, "created_by")), "name"));
    }

    private int countStatus(Req r, String fam, String status) {
        int n = 0;
        for (JsonObject o : visible(r, fam)) if (status.equals(s(o, "status"))) n++;
        return n;
    }

    private List<JsonObject> visible(Req r, String fam) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (family(fam)) { for (JsonObject o : family(fam)) if (s(o, "comm_id").equals(r.cid())) out.add(o); }
        return out;
    }

    static String familyOf(String module, String action) {
        String a = action.replaceFirst("^m_", "");
        for (String[] f : FAMILIES) if (Pattern.compile(f[0]).matcher(a).find()) return f[1];
        return module.replaceAll("_v\\d+$", "");
    }

    static String verbOf(String action) {
        String a = action.replaceFirst("^m_+", "").replaceFirst("^(admin|member|mobile)_", "");
        if (a.matches("(get|list|search|view|fetch|check|my|show|categories|all).*")) return "read";
        if (a.matches(".*(delete|remove|cancel|inactivate|withdraw|exit).*")) return "delete";
        if (a.matches(".*(approve|reject|reopen|close|resolve|unlock|lock|activate|assign|rating|rate_|status).*")) return "status";
        if (a.matches(".*(update|edit|change|modify).*")) return "update";
        if (a.matches("(add|raise|create|post|issue|intimate|make|submit|insert|record|register|upload|save|send|join|book|request|cast|respond"
                + "|apply|log|generate|complete|invite|associate|form_answer|vote|like|report|share|accept|reply).*")) return "create";
        return "read";
    }

    /** Ids that a call names: path arguments first, then *_id / id parameters. */
    private static List<String> idsOf(Req r) {
        List<String> ids = new ArrayList<>(r.args);
        r.p.forEach((k, v) -> { if ((k.equals("id") || k.endsWith("_id")) && !v.isBlank()
                && !k.matches("ru_id|user_id|comm_id|community_id|category_id|facility_id|b_id|block_id")) ids.add(v.trim()); });
        return ids;
    }

    private JsonObject target(Req r, String fam) {
        for (String id : idsOf(r)) { JsonObject o = byId(r, fam, id); if (o != null) return o; }
        return null;
    }

    /**
     * Every call without its own handler: the call's name gives the family of records it works on
     * (complaints, notices, polls, passes, visitors, bookings, posts, documents, payments, ...)
     * and what it does: create a record from the request, change the record it names, remove or
     * cancel it, or read one record or a filtered page of them.
     */
    private Reply generic(Req r) {
        if (r.user == null) return fail(401, "Login required");
        String fam = familyOf(r.module, r.action), verb = verbOf(r.action);
        List<JsonObject> all = family(fam);
        switch (verb) {
            case "create" -> {
                String guid = r.get("guid");
                if (!guid.isEmpty()) for (JsonObject o : visible(r, fam)) if (guid.equals(s(o, "guid"))) return ok(view(o), "Already saved");
                String id = nextId();
                JsonObject o = new JsonObject();
                r.p.forEach(o::addProperty);
                o.addProperty("id", id);
                o.addProperty(fam + "_id", id);
                o.addProperty("enc_" + fam + "_id", id);
                o.addProperty("comm_id", r.cid());
                o.addProperty("created_by", r.uid());
                o.addProperty("created_by_name", s(r.user, "name"));
                o.addProperty("created_on", now());
                o.addProperty("action", r.action);
                if (!o.has("status")) o.addProperty("status", r.action.contains("admin") ? "Approved" : "Active");
                JsonArray docs = new JsonArray();
                r.uploads.forEach((k, bytes) -> {
                    String fid = nextId(), name = k.substring(k.indexOf('|') + 1);
                    files.put(fid, bytes);
                    docs.add(obj("field", k.substring(0, k.indexOf('|')), "document_name", name, "document_link", r.host + "files/" + fid, "size", bytes.length));
                });
                if (!docs.isEmpty()) o.add("documents", docs);
                all.add(o);
                return ok(view(o), "Saved");
            }
            case "delete", "status", "update" -> {
                JsonObject o = target(r, fam);
                if (o == null) return fail(404, "Not found");
                String a = r.action;
                if ((!s(o, "created_by").equals(r.uid()) || a.matches(".*(approve|reject).*")) && !isAdmin(r.user)) return fail(403, "Not allowed");
                if (verb.equals("delete") && a.matches(".*(delete|remove).*")) { all.remove(o); return ok(obj("id", s(o, "id"), "deleted", true), "Removed"); }
                r.p.forEach((k, v) -> { if (!k.equals("id") && !k.equals("status")) o.addProperty(k, v); });
                String st = a.contains("cancel") ? "Cancelled" : a.contains("reject") ? "Rejected" : a.contains("approve") ? "Approved"
                        : a.contains("reopen") ? "Open" : a.matches(".*(close|resolve).*") ? "Closed" : a.contains("unlock") ? "Unlocked"
                        : a.contains("lock") ? "Locked" : a.matches(".*(inactivate|exit|withdraw).*") ? "Inactive" : a.contains("activate") ? "Active" : r.get("status");
                if (!st.isEmpty()) o.addProperty("status", st);
                o.addProperty("last_updated_on", now());
                return ok(view(o), "Updated");
            }
            default -> {
                JsonObject o = target(r, fam);
                if (o != null) {
                    JsonObject d = view(o);
                    JsonArray one = new JsonArray();
                    one.add(view(o));
                    d.add(fam, one);
                    return ok(d);
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : visible(r, fam)) if (matches(x, r, fam)) rows.add(x);
                Collections.reverse(rows);
                JsonObject pg = page(r, rows, fam + "s");
                pg.add("data", pg.get(fam + "s"));
                pg.add("list", pg.get(fam + "s"));
                return ok(pg);
            }
        }
    }

    /** Query by example: each non-paging parameter that the record also has must match (a JSON list parameter means any of). */
    private boolean matches(JsonObject x, Req r, String fam) {
        if (r.action.matches("m_+(get_)?(my|member)_.*") && !s(x, "created_by").equals(r.uid())) return false;
        String st = s(x, "status");
        if (r.action.contains("pending") && !st.equals("Pending")) return false;
        if (r.action.matches(".*_(approved|active)_.*") && !st.matches("Approved|Active")) return false;
        if (r.action.contains("cancelled") && !st.equals("Cancelled")) return false;
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey(), v = e.getValue().trim();
            if (v.isEmpty() || k.matches("offset|limit|page|search_text|search_str|start_date|end_date|guid") || !x.has(k)) continue;
            JsonArray any = jsonList(v);
            if (!s(x, k).equals(v) && !any.contains(x.get(k)) && !any.contains(new JsonPrimitive(s(x, k)))) return false;
        }
        String q = (r.get("search_text") + r.get("search_str")).toLowerCase(Locale.ROOT);
        return q.isEmpty() || GSON.toJson(x).toLowerCase(Locale.ROOT).contains(q);
    }
}
