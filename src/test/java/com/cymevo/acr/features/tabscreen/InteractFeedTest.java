package com.cymevo.acr.features.tabscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.AppDriver;
import com.cymevo.acr.features.post.create.CreatePostActivity;
import com.cymevo.acr.features.post.details.PostDetailActivity;
import com.cymevo.core.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J05: the tab screen's feed shows the community's posts; a member posts to it from the footer's Post option, likes a
 * neighbour's post there (the like is kept) and comments on it from its details.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the older forums' list measures its rows by their texts
public class InteractFeedTest {
    private static final String MINE = "Lost a set of keys on a red ring near the pool, please call A 101";
    private static final String POST = "A blue kids' cycle was left near gate 2 this morning. It is with the guard now.";

    @Test
    public void likeAndCommentFromFeed() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        // The first open syncs the community's forum permissions, which each page of the feed is asked with.
        app.start(TabScreenActivity.class.getName());
        for (int i = 0; i < 240 && UserSession.getString("key_forum_permissions_json", "").isEmpty(); i++) app.settle(250);
        app.start(TabScreenActivity.class.getName());
        waitForTexts(app, POST, "0 Likes");

        app.step("like_click_view");
        assertEquals("You will get notifications for this post.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.texts().contains("Like"));

        // A new open of the feed shows the like as the server kept it.
        app.start(TabScreenActivity.class.getName());
        waitForTexts(app, POST, "Like");
        assertTrue(app.describe(), app.texts().contains("1"));

        app.step("@0 Comments");
        app.step("edit_text_comment=Thanks for keeping it safe");
        app.step("comment_send_btn");
        waitForTexts(app, POST, "Thanks for keeping it safe");
        assertEquals(app.describe(), PostDetailActivity.class, app.current().getClass());
        app.step("@Likes");   // the post's likers: her own like
        waitForTexts(app, "1 like", "Test Resident");
        assertTrue(app.describe(), !app.texts().contains("Second Neighbour"));

        // Back on the feed, the footer's add button opens the panel of options; its Post option opens the create-post screen.
        // The footer shows when the stored permissions allow the forums: an earlier open's sign-in, which stores them
        // anew, is waited for.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 240 && tasks.getActiveCount() > 0; i++) app.settle(250);
        for (int i = 0; i < 5 && (i == 0 || !app.current().findViewById(com.cymevo.R.id.button_footer_panel).isShown()); i++) {
            app.start(TabScreenActivity.class.getName());   // opened again while a sign-in was storing them anew
            waitForTexts(app, POST);
        }
        app.step("button_footer_panel");
        app.step("@Post");
        assertEquals(app.describe(), CreatePostActivity.class, app.current().getClass());
        android.app.Activity form = app.current();
        firstEditText(form.getWindow().getDecorView()).setText(MINE);
        app.step("@Post");
        // The screen closes once the server has the post; the feed, opened again, shows it.
        for (int i = 0; i < 120 && !form.isFinishing(); i++) app.settle(250);
        assertTrue(app.describe(), form.isFinishing());
        app.start(TabScreenActivity.class.getName());
        waitForTexts(app, MINE);
    }

    /** A video post's like, taken back on the feed, is taken back on the server too. */
    @Test
    public void videoPostUnlikeIsKept() throws Exception {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(java.nio.file.Paths.get("stubs", "server", "seed.json"))).getAsJsonObject();
        com.google.gson.JsonObject post = seed.getAsJsonArray("communities").get(0).getAsJsonObject().getAsJsonArray("acr_posts").get(0).getAsJsonObject();
        post.addProperty("video", "http://127.0.0.1:18080/files/cycle.mp4");
        post.add("like_by", com.google.gson.JsonParser.parseString("[\"1\"]"));
        java.nio.file.Path file = java.nio.file.Files.createTempFile("seed-video-liked", ".json");
        java.nio.file.Files.writeString(file, seed.toString());
        AppDriver.restartServer(file.toString());
        try {
            AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
            app.start(TabScreenActivity.class.getName());
            for (int i = 0; i < 240 && UserSession.getString("key_forum_permissions_json", "").isEmpty(); i++) app.settle(250);
            app.start(TabScreenActivity.class.getName());
            waitForTexts(app, POST, "Like");
            app.step("like_click_view");
            app.start(TabScreenActivity.class.getName());
            waitForTexts(app, POST, "0 Likes");
            assertTrue(app.describe(), app.texts().contains("0 Likes"));
        } finally {
            AppDriver.restartServer(null);
        }
    }

    /** The overlay permission screen, back with OK, keeps the prompt closed. */
    @Test
    public void overlayPermissionOkIsKept() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        TabScreenActivity tabs = (TabScreenActivity) app.start(TabScreenActivity.class.getName());
        app.settle(2000);
        tabs.onActivityResult(TabScreenActivity.systemWindowAlertRequestCode, android.app.Activity.RESULT_OK, new android.content.Intent());
        assertEquals("YES", tabs.getSharedPreferences("LoginScreen", android.content.Context.MODE_PRIVATE).getString("system_window_alert_closed", "NO"));
    }

    /** J05, the older home's Forums: a moderator opens a group's details from its topics' title, sees its members, its new description is kept, and the neighbour made moderator reads so. */
    @Test
    public void olderForumGroupDetails() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Forums,@General,wait:1000,title".split(",")) app.step(step);
        waitForTexts(app, "2 Members", "You", "Moderator", "Second Neighbour", "A-102");
        app.step("@Community");
        app.step("ome_input=Say hello to your neighbours");
        app.step("dialog_ok_txt");
        for (String step : "toolbar_back,wait:1000,title".split(",")) app.step(step);
        waitForTexts(app, "Say hello to your neighbours", "2 Members");
        for (String step : "@Second Neighbour,menu:make_moderator,wait:1000".split(",")) app.step(step);
        assertEquals(app.describe(), 2, java.util.Collections.frequency(app.texts(), "Moderator"));   // her row reads Moderator as well as mine
    }

    /** J05, the older home's Forums: the moderator sees the neighbour's request to join Buy and sell and approves it. */
    @Test
    public void olderForumRequestApproved() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        for (String step : "@Forums,wait:2000,@1 Pending Request".split(",")) app.step(step);
        waitForTexts(app, "Second Neighbour", "A-102", "Approve", "Reject");
        app.step("@Approve");
        for (int i = 0; i < 60 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) app.settle(250);
        assertTrue(app.describe(), "Member approved".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** J05, the older home's Forums: a new topic gets a picked file, and a reply with minutes.pdf is posted and listed under the topic. */
    @Test
    public void olderForumTopicAndReplyWithFiles() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        app.start("com.cymevo.HomeScreen");
        app.settle(2000);
        java.io.File minutes = new java.io.File(app.current().getCacheDir(), "minutes.pdf");
        java.nio.file.Files.write(minutes.toPath(), "%PDF-1.4 minutes of the December meeting".getBytes());
        for (String step : "@Forums,@General,wait:1000,add_new_topic,subject=Committee minutes,description=Minutes of the December meeting,menu:btn_imageattach".split(",")) app.step(step);
        clickPopupItem("From local storage");
        app.step("pick:" + minutes);
        waitForTexts(app, "minutes.pdf");
        app.step("@Submit");
        // the topic opens once it is sent with its file (until then its row is the queued one)
        for (int i = 0; i < 60 && !(app.current() instanceof com.cymevo.forums.TopicDetail); i++) {
            app.settle(500);
            if (app.texts().contains("Committee minutes")) app.step("@Committee minutes");
        }
        waitForTexts(app, "Minutes of the December meeting", "minutes.pdf");
        app.step("menu:attachment_topic");
        clickPopupItem("Other file");
        app.step("pick:" + minutes);
        waitForTexts(app, "minutes.pdf");
        for (String step : "replymessage=The signed minutes,@Send".split(",")) app.step(step);
        waitForTexts(app, "Committee minutes", "The signed minutes");
        assertEquals(app.describe(), 2, java.util.Collections.frequency(app.texts(), "minutes.pdf"));   // the topic's file and the reply's
    }

    /** Taps the item with this title in the appcompat popup menu that shows (a window of its own), scrolled to it. */
    private static void clickPopupItem(String title) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (Object root : new java.util.ArrayList<>((java.util.List<?>) views.get(global))) {
            android.widget.ListView list = listIn((android.view.View) root);
            if (list != null) for (int i = 0; i < list.getCount(); i++)
                if (title.equals(String.valueOf(list.getItemAtPosition(i)))) { list.getOnItemClickListener().onItemClick(list, null, i, i); return; }
        }
        throw new AssertionError("no popup item " + title + " in " + views.get(global));
    }

    private static android.widget.ListView listIn(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static android.widget.EditText firstEditText(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText found = firstEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static void waitForTexts(AppDriver app, String... texts) throws Exception {
        for (int i = 0; i < 120 && !app.texts().containsAll(java.util.Arrays.asList(texts)); i++) {
            app.settle(250);
            // the feed's posts come below the home's tiles: the feed is scrolled down to them, as a person does
            android.view.View feed = app.current().findViewById(com.cymevo.R.id.recycler_view_main_feed);
            if (feed != null && feed.isShown() && !app.texts().containsAll(java.util.Arrays.asList(texts))) feed.scrollBy(0, feed.getHeight() / 3);
        }
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList(texts)));
    }
}
