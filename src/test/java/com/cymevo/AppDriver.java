package com.cymevo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * Drives the app under Robolectric as a person would: starts an activity (by default the manifest's launcher),
 * lets the main looper and the app's background work run, follows each screen that the app opens, types into
 * and clicks views by id name, and reads what the current screen shows. The server replacement runs in-process.
 */
public class AppDriver {
    static {
        // As on a device: Retrofit picks its Android platform (callbacks on the main thread) by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static AppServer server;
    private static boolean amazonRouted;
    private Activity current;
    /** The screens opened and not yet gone, the current one last, as the system keeps its back stack. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The screen on top when each screen was opened: the one a phone hands its result to, if it was started for one. */
    private final java.util.Map<Activity, Activity> openedOver = new java.util.HashMap<>();
    /** How many of the app's toasts were already printed. */
    private int toastsSeen;

    /** Starts the server replacement on its default port, unless one already answers there. */
    public static synchronized void startServer() throws IOException {
        routeAmazonToServer();
        if (server != null) return;
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", AppServer.DEFAULT_PORT)) {
            return;
        } catch (IOException notRunning) {
            server = AppServer.start(AppServer.DEFAULT_PORT);
        }
    }

    /**
     * Amazon's hosts (the S3 client opens https://<bucket>.s3.amazonaws.com/<key>) are the server replacement's S3
     * stand-in on this machine, over http on the port after the server's; other https links go to the JVM's own
     * handler. SendBird's Platform API (https://api-<app id>.sendbird.com, which the app calls through OkHttp, which opens
     * its own sockets) is the server replacement too: the JVM's proxy selector sends that host to a tunnel here, which
     * takes the CONNECT, ends the TLS with a certificate for *.sendbird.com (made with the JDK's keytool and trusted by
     * this JVM besides its own authorities) and passes the request on to the server's port. Once per JVM.
     */
    private static void routeAmazonToServer() throws IOException {
        if (amazonRouted) return;
        amazonRouted = true;
        URL jvmHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (u.getHost().endsWith(".amazonaws.com")) return new URL("http", "127.0.0.1", AppServer.DEFAULT_PORT + 1, u.getFile()).openConnection();
                return new URL(jvmHttps, u.toExternalForm()).openConnection();
            }
        });
        try {
            java.io.File dir = java.nio.file.Files.createTempDirectory("sendbird").toFile(), keys = new java.io.File(dir, "keys.p12"), trust = new java.io.File(dir, "trust.p12");
            for (java.io.File f : new java.io.File[]{dir, keys, trust}) f.deleteOnExit();
            char[] pass = "changeit".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "sendbird", "-keyalg", "EC", "-dname", "CN=*.sendbird.com",
                    "-ext", "SAN=dns:*.sendbird.com", "-validity", "2", "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit").redirectErrorStream(true).start();
            keytool.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            java.security.KeyStore key = java.security.KeyStore.getInstance(keys, pass), trusted = java.security.KeyStore.getInstance(new java.io.File(System.getProperty("java.home"), "lib/security/cacerts"), pass);
            trusted.setCertificateEntry("sendbird", key.getCertificate("sendbird"));
            try (java.io.OutputStream out = new FileOutputStream(trust)) { trusted.store(out, pass); }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", trusted.getType());
            javax.net.ssl.KeyManagerFactory keyManagers = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(key, pass);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            java.net.ServerSocket tunnel = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    java.net.Socket client;
                    try { client = tunnel.accept(); } catch (IOException e) { return; }
                    Thread relay = new Thread(() -> {
                        try (java.net.Socket c = client; java.net.Socket server = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(), AppServer.DEFAULT_PORT)) {
                            java.io.InputStream head = c.getInputStream();
                            for (int b, lineEnds = 0; lineEnds < 2 && (b = head.read()) >= 0; ) lineEnds = b == '\n' ? lineEnds + 1 : b == '\r' ? lineEnds : 0;
                            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                            javax.net.ssl.SSLSocket plain = (javax.net.ssl.SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), false);
                            plain.setUseClientMode(false);
                            Thread up = new Thread(() -> { try { plain.getInputStream().transferTo(server.getOutputStream()); server.shutdownOutput(); } catch (IOException ignored) { } });
                            up.setDaemon(true);
                            up.start();
                            server.getInputStream().transferTo(plain.getOutputStream());
                        } catch (IOException ignored) {
                        }
                    }, "sendbird-relay");
                    relay.setDaemon(true);
                    relay.start();
                }
            }, "sendbird-tunnel");
            accept.setDaemon(true);
            accept.start();
            java.net.ProxySelector jvm = java.net.ProxySelector.getDefault();
            java.net.Proxy toTunnel = new java.net.Proxy(java.net.Proxy.Type.HTTP, tunnel.getLocalSocketAddress());
            java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
                @Override
                public List<java.net.Proxy> select(java.net.URI uri) {
                    return String.valueOf(uri.getHost()).matches("api-.+\\.sendbird\\.com") ? List.of(toTunnel) : jvm.select(uri);
                }

                @Override
                public void connectFailed(java.net.URI uri, java.net.SocketAddress address, IOException e) {
                    jvm.connectFailed(uri, address, e);
                }
            });
        } catch (java.security.GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server replacement that this JVM runs anew, from this seed file (null: the default seed). */
    public static synchronized void restartServer(String seed) throws IOException {
        if (server != null) {
            int stopped = server.port();
            server.stop();
            // the stopped server's listening sockets are let go as its threads end: wait for its two ports
            for (int port : new int[]{stopped, stopped + 1})
                for (long end = System.currentTimeMillis() + 15000; ; java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L)) {
                    try (java.net.ServerSocket free = new java.net.ServerSocket(port, 1, java.net.InetAddress.getLoopbackAddress())) {
                        break;
                    } catch (java.net.BindException busy) {
                        if (System.currentTimeMillis() > end) throw busy;
                    }
                }
        }
        server = null;
        if (seed == null) System.clearProperty("appserver.seed");
        else System.setProperty("appserver.seed", seed);
        startServer();
    }

    /** Opens the launcher, checks that it reaches the login screen, and logs in there; returns on the screen that follows. */
    public static AppDriver login(String email, String password) throws Exception {
        startServer();
        AppDriver app = new AppDriver();
        app.start(null);
        app.settle(3000);
        if (!(app.current() instanceof com.cymevo.loginrevamp.LoginCheckActivity)) throw new AssertionError("launcher reached " + app.describe());
        for (String s : ("continue_with_btn,terms_checkbox,emailId=" + email + ",action_button,password=" + password + ",actionButton").split(",")) app.step(s);
        app.settle(3000);
        return app;
    }

    /** Starts the named activity (null: the manifest's launcher) with string extras "key=value". */
    public Activity start(String className, String... extras) throws ClassNotFoundException {
        // Robolectric creates manifest providers only when a resolver first asks, so the SDKs' start-up providers
        // run here, as they would at the app's start.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.cymevo.FacebookInitProvider");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "com.cymevo.firebaseinitprovider");
        // As on a phone, the shared storage is mounted (the photo uploads resize their pictures there).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = className == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cymevo")
                : new Intent().setClassName("com.cymevo", className);
        for (String e : extras) {
            int eq = e.indexOf('=');
            if (eq > 0) intent.putExtra(e.substring(0, eq), e.substring(eq + 1));
        }
        return open(intent);
    }

    /** Opens a link (an ACTION_VIEW intent) as the system would: with the activity that the manifest's intent-filters give it. */
    public Activity openLink(String uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new AssertionError("no activity takes the link " + uri);
        return open(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        int clearFrom = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : screens.size();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
            for (int i = 0; i < screens.size(); i++) if (screens.get(i).get().getClass() == cls) clearFrom = Math.min(clearFrom, i);
        if (!screens.isEmpty()) openedOver.put(c.get(), screens.get(screens.size() - 1).pause().stop().get());
        while (screens.size() > clearFrom) screens.remove(screens.size() - 1).destroy();
        screens.add(c);
        // On a phone a screen's first frame, which makes its options menu, comes within a frame of its launch, well before the
        // reply to a request that its onCreate sent; here the server replacement answers while Robolectric is still launching
        // the screen, and the reply would be handled first. So the background tasks that the launch starts run once the first
        // frame is drawn.
        List<Runnable> started = new ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(started::add);
        try {
            current = c.setup().visible().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        }
        if (!started.isEmpty()) {
            // As on a phone, the tasks that the screen starts later with execute() (AsyncTask's serial executor) run after
            // the launch's: that executor waits for them (a while at most), so two tasks of one screen don't share its fields.
            java.util.concurrent.Future<?> launched = ((java.util.concurrent.ExecutorService) android.os.AsyncTask.THREAD_POOL_EXECUTOR).submit(() -> started.forEach(Runnable::run));
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try { launched.get(5, java.util.concurrent.TimeUnit.SECONDS); } catch (Exception stillRunning) { }
            });
        }
        return current;
    }

    /**
     * As the system does when a screen finishes: drops the finished screens; when the current one is among them, the
     * screen below it comes back (restarted, given the result if it started the finished one for a result, resumed) and
     * is current again.
     */
    private void closeFinished() {
        for (int i = screens.size() - 2; i >= 0; i--)
            if (screens.get(i).get().isFinishing()) screens.remove(i).destroy();
        if (screens.size() < 2 || !current.isFinishing()) return;
        ActivityController<? extends Activity> gone = screens.remove(screens.size() - 1), back = screens.get(screens.size() - 1);
        gone.pause();
        back.restart();
        try {
            // The request code that the app started it with (-1: a plain startActivity, which gets no result).
            int requestCode = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                    Shadows.shadowOf(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "getTargetAndRequestCodeForIntent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, current.getIntent())), "requestCode");
            if (requestCode >= 0 && openedOver.get(current) == back.get())
                Shadows.shadowOf(back.get()).receiveResult(current.getIntent(), Shadows.shadowOf(current).getResultCode(), Shadows.shadowOf(current).getResultIntent());
        } catch (NullPointerException notStartedByTheApp) {
            // The driver opened it (start, openLink): nothing asked for its result.
        }
        back.resume();
        gone.stop().destroy();
        current = back.get();
    }

    /**
     * Runs the main looper, its clock going with the time waited (so that what the app posts with a delay comes), and
     * waits for background work for up to the given time, following new screens.
     */
    public Activity settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                continue;
            }
            closeFinished();
            Thread.sleep(50);
        }
        return current;
    }

    /** Waits until the current screen's dialog, else the screen, shows a view with the given id name, then returns it. */
    public View waitFor(String idName, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        int id = current.getResources().getIdentifier(idName, "id", "com.cymevo");
        while (true) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View v = id != 0 && d != null && d.isShowing() && ownedByCurrent(d) ? d.findViewById(id) : null;
            if (v == null || !v.isShown()) v = id == 0 ? null : current.findViewById(id);
            if (v != null && v.isShown()) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("no view " + idName + " on " + describe());
            settle(100);
        }
    }

    /**
     * Waits, up to the given time, until the screen last started is another than this one (a payment's gateway, once its
     * order is made), and takes it.
     */
    public Intent nextStartedAfter(Activity screen, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        org.robolectric.shadows.ShadowActivity.IntentForResult last;
        while (((last = Shadows.shadowOf(screen).peekNextStartedActivityForResult()) == null || screen.getClass().getName().equals(last.intent.getComponent().getClassName()))
                && System.currentTimeMillis() < end) settle(200);
        return Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Waits, up to the given time, until the screen (or its dialog) shows each of these texts. */
    public void waitForTexts(long millis, String... texts) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !texts().containsAll(java.util.Arrays.asList(texts))) settle(100);
    }

    /**
     * Carries out one step: "id=text" types the text into the view with that id, "id" clicks it (both in the screen's
     * dialog, else the screen), "@text" clicks the view that shows that text (in the screen's dialog, else the screen;
     * lists are scrolled to it), "menu:id" picks that item of the popup menu that the screen shows, else of its options
     * menu, "back" presses back, "link:uri" opens a link as the system would, "scan:text" hands the screen's barcode
     * reader (the stand-in for the camera) a scanned text, "allow" grants what the screen asked permission for,
     * "pick:file" picks that file in the system's picker that the screen opened, "pic:words" taps the shown picture that
     * says those words (its content description), as a person taps an icon, "hold:text" holds a finger on that text, "wait:ms" waits as a person would. Then
     * prints the toasts shown.
     */
    public void step(String step) throws Exception {
        if (step.equals("back")) current.onBackPressed();
        else if (step.startsWith("menu:")) clickMenu(id(step.substring(5)));
        else if (step.equals("allow")) allow();
        else if (step.startsWith("pick:")) pick(step.substring(5));
        else if (step.startsWith("link:")) openLink(step.substring(5));
        else if (step.startsWith("scan:")) scan(step.substring(5));
        else if (step.startsWith("wait:")) settle(Long.parseLong(step.substring(5)));
        else if (step.startsWith("pic:")) tapPicture(step.substring(4));
        else if (step.startsWith("@")) clickText(step.substring(1), 15000);
        else if (step.startsWith("hold:")) hold(step.substring(5));
        else {
            int eq = step.indexOf('=');
            View v = waitFor(eq > 0 ? step.substring(0, eq) : step, 15000);
            if (eq > 0) ((TextView) v).setText(step.substring(eq + 1));
            else v.performClick();
        }
        settle(300);
        printToasts();
    }

    /**
     * Taps the shown picture with that content description (in the screen's dialog, else the screen), or the button that
     * holds it: the picture must show and the button must have a size a finger can use.
     */
    private void tapPicture(String description) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() && ownedByCurrent(d) ? picture(d.getWindow().getDecorView(), description) : null;
        if (v == null) v = picture(current.getWindow().getDecorView(), description);
        if (v == null || ((android.widget.ImageView) v).getDrawable() == null) throw new AssertionError("no picture " + description + " on " + describe());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        float finger = 40 * v.getResources().getDisplayMetrics().density;
        if (v.getWidth() < finger || v.getHeight() < finger) throw new AssertionError(description + " is " + v.getWidth() + "x" + v.getHeight());
        v.performClick();
    }

    private static View picture(View v, String description) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.ImageView && description.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = picture(((ViewGroup) v).getChildAt(i), description);
            if (f != null) return f;
        }
        return null;
    }

    /** Prints the texts of the toasts that the app showed since the last print, as "TOAST text". */
    public void printToasts() {
        List<android.widget.Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            android.widget.Toast t = shown.get(toastsSeen);
            Object text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text");
            List<String> texts = new ArrayList<>();
            if (text != null) texts.add(text.toString());
            else if (t.getView() != null) collect(t.getView(), texts, false);
            System.out.println("TOAST " + String.join(" ", texts));
        }
    }

    private void clickMenu(int id) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        if (popup == null || !Shadows.shadowOf(popup).isShowing()) {
            Shadows.shadowOf(current).clickMenuItem(id);
            return;
        }
        popup.dismiss();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    /** As a person who taps Allow in the system's permission dialog: the screen's last request is granted and answered. */
    private void allow() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(current).getLastRequestedPermission();
        if (asked == null) throw new AssertionError("no permission asked on " + describe());
        Shadows.shadowOf(current.getApplication()).grantPermissions(asked.requestedPermissions);
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /**
     * As a person who picks this file in the system's picker (ACTION_GET_CONTENT or ACTION_PICK, opened for a result):
     * the screen gets it; a picking screen that then finishes (an image library's albums) hands its result to the
     * screen that opened it, which is current again (closeFinished).
     */
    private void pick(String path) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        do asked = Shadows.shadowOf(current).getNextStartedActivityForResult();
        while (asked != null && !isPicker(asked.intent));
        if (asked == null) throw new AssertionError("no picker opened on " + describe());
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        android.net.Uri picked = new android.net.Uri.Builder().scheme("content").authority(PickedFiles.AUTHORITY).path(new java.io.File(path).getAbsolutePath()).build();
        Shadows.shadowOf(current).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The system's documents provider, as a picker hands a file: a content URI (its path) that gives the file's name, size and bytes. */
    public static class PickedFiles extends android.content.ContentProvider {
        static final String AUTHORITY = "com.cymevo.test.documents";
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            java.io.File file = new java.io.File(uri.getPath());
            android.database.MatrixCursor row = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            row.addRow(new Object[] {file.getName(), file.length()});
            return row;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new java.io.File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The system's picker: a pick intent, or the chooser that offers one (Intent.createChooser). */
    private static boolean isPicker(Intent intent) {
        Intent offered = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return offered != null && (Intent.ACTION_GET_CONTENT.equals(offered.getAction()) || Intent.ACTION_PICK.equals(offered.getAction()));
    }

    private void scan(String text) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) current).getSupportFragmentManager().getFragments())
            if (f instanceof info.androidhive.barcode.BarcodeReader && f.isVisible()) {
                ((info.androidhive.barcode.BarcodeReader) f).scan(text);
                return;
            }
        throw new AssertionError("no barcode reader on " + describe());
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", "com.cymevo");
    }

    /** Clicks the first shown view with this text, or its nearest clickable parent; scrolls lists down until found. */
    public void clickText(String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View v = inPopup(text);
            if (v == null && d != null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
            if (v == null) v = find(current.getWindow().getDecorView(), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof android.widget.AdapterView) {  // a list's row: the list's item click, as a finger's tap
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("no text " + text + " on " + describe());
            if (!scroll(current.getWindow().getDecorView(), true)) scroll(current.getWindow().getDecorView(), false);
            settle(200);
        }
    }

    /** Holds a finger on the first shown view with this text: its nearest long-clickable parent's long click. */
    private void hold(String text) {
        View v = find(current.getWindow().getDecorView(), text);
        while (v != null && !v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null || !v.performLongClick()) throw new AssertionError("nothing to hold at " + text + " on " + describe());
    }

    /** The view with this text in a shown popup window (a sub-window: a dropdown's rows), the topmost first. */
    private static View inPopup(String text) {
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int type = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
            View v = type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW ? find(root, text) : null;
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scrolls the shown lists one step sideways (rows of tiles; not a ViewPager2's pages), or down; false when none moved. */
    private static boolean scroll(View v, boolean sideways) {
        if (!v.isShown()) return false;
        if ((v instanceof androidx.recyclerview.widget.RecyclerView && !(v.getParent() instanceof androidx.viewpager2.widget.ViewPager2))
                || v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView || v instanceof android.widget.HorizontalScrollView) {
            if (sideways && v.canScrollHorizontally(1)) v.scrollBy(Math.max(200, v.getWidth() / 2), 0);
            else if (!sideways && v.canScrollVertically(1)) v.scrollBy(0, Math.max(200, v.getHeight() / 2));
            else return scrollChildren(v, sideways);
            return true;
        }
        return scrollChildren(v, sideways);
    }

    private static boolean scrollChildren(View v, boolean sideways) {
        boolean moved = false;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= scroll(((ViewGroup) v).getChildAt(i), sideways);
        return moved;
    }

    public Activity current() {
        return current;
    }

    /** The visible texts of the current screen, in view order, then those of a dialog it shows. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && ownedByCurrent(d)) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private boolean ownedByCurrent(android.app.Dialog d) {
        android.content.Context c = d.getContext();
        while (c != current && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == current;
    }

    private static void collect(View v, List<String> out) {
        collect(v, out, true);
    }

    /** Adds the texts of this view and its children; of those shown on screen, or (a toast's own view) of those not hidden. */
    private static void collect(View v, List<String> out, boolean onScreen) {
        if (onScreen ? !v.isShown() : v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, onScreen);
        }
    }

    public String describe() {
        return current.getClass().getName() + " " + texts();
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(String path) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
