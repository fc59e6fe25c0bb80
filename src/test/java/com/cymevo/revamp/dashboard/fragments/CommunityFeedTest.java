package com.cymevo.revamp.dashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.cymevo.AppDriver;
import com.cymevo.R;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.feedDetails.PostDetailsActivity;
import com.cymevo.revamp.dashboard.post.CreatePost;
import com.cymevo.revamp.dashboard.post.PostSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J05: a member writes a post from the community tab; it shows in the feed, opens in its details screen, takes a comment (and
 * refuses an empty one), opens again with its comment and its time, and the post search finds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {
    @Test
    public void createReadAndCommentOnPost() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_payments");
        app.step("create_post_layout");
        assertEquals(app.describe(), CreatePost.class, app.current().getClass());
        app.settle(1000);
        android.app.Activity form = app.current();
        app.step("subject_edittext=Lost keys near block A");
        app.step("post_desc_edittxt=Found a set of keys by the gate");
        app.step("action_text");
        app.settle(2000);
        assertTrue(app.describe() + " toast: " + ShadowToast.getTextOfLatestToast(), form.isFinishing());

        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.waitForTexts(15000, "Lost keys near block A");
        assertTrue(app.describe(), app.texts().contains("Lost keys near block A"));
        app.step("add_comment");
        app.waitForTexts(15000, "Found a set of keys by the gate");
        assertEquals(app.describe(), PostDetailsActivity.class, app.current().getClass());
        assertTrue(app.describe(), app.texts().contains("Found a set of keys by the gate"));
        app.step("add_comment_edittext=Mine, thank you");
        app.step("send_button");
        app.settle(2000);
        assertTrue(app.describe(), app.texts().contains("Mine, thank you"));
        // An empty comment is refused with a message, and the member can write again.
        app.step("send_button");
        app.settle(1000);
        assertEquals("Please write a reply", ShadowToast.getTextOfLatestToast());
        assertTrue(app.describe(), app.current().findViewById(R.id.send_button).isShown());

        // Opened again from the feed, the post shows its comment, once.
        app.start(HomeScreenActivity.class.getName());
        app.settle(2000);
        app.step("navigation_payments");
        app.step("add_comment");
        app.waitForTexts(15000, "1 comment", "Mine, thank you");
        assertTrue(app.describe(), app.texts().contains("1 comment") && app.texts().contains("Mine, thank you"));
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.matches("\\d+ mins?\\.")));   // the comment's time

        // The post search finds the post by a word of its text.
        app.start(PostSearchActivity.class.getName(), "ACCESS_LEVEL=");
        app.settle(1000);
        EditText search = (EditText) app.waitFor("edit_text_search", 5000);
        search.setText("keys");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        app.waitForTexts(15000, "Lost keys near block A");
        assertTrue(app.describe(), app.texts().contains("Lost keys near block A"));
        search.setText("zebra");  // a word of no post: the screen says so
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        app.waitForTexts(15000, "No posts found");
        assertTrue(app.describe(), app.texts().contains("No posts found"));
    }

    /** A photo picked on the full-screen preview whose extension is jpeg is attached, as a jpg is. */
    @Test
    public void jpegPhotoPickedOnThePreviewIsAttached() throws Exception {
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "garden.jpeg");
        new java.io.FileOutputStream(photo).close();
        android.content.Intent open = new android.content.Intent().putParcelableArrayListExtra("imageList", new java.util.ArrayList<com.cymevo.forums.AttachmentPreview>());
        com.cymevo.revamp.dashboard.post.FullScreenImagePreview preview = org.robolectric.Robolectric.buildActivity(com.cymevo.revamp.dashboard.post.FullScreenImagePreview.class, open).setup().get();
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(preview, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 10),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, android.app.Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, new android.content.Intent().setData(android.net.Uri.fromFile(photo))));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(preview, "loadAttachment")).size());
    }

    /** A photo picked on the new-post form whose extension is jpeg is attached, as a jpg is. */
    @Test
    public void jpegPhotoPickedForAPostIsAttached() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.step("navigation_payments");
        app.step("create_post_layout");
        app.settle(1000);
        CreatePost form = (CreatePost) app.current();
        com.cymevo.forums.AttachmentPreview photo = new com.cymevo.forums.AttachmentPreview();
        photo.setExt("jpeg");
        photo.setName("garden.jpeg");
        photo.setDoc(new java.io.File(form.getCacheDir(), "garden.jpeg").getPath());
        form.LoadAttachments(new java.util.ArrayList<>(java.util.Collections.singletonList(photo)));
        app.settle(500);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1, form.selectedListofPhotosToShare.size());
    }

    /** The author's name of a post that did not load opens nothing, and the screen stays. */
    @Test
    public void authorOfAPostNotLoadedOpensNothing() throws Exception {
        AppDriver app = AppDriver.login("neighbour@example.com", "Neighbour@123");
        app.start(PostDetailsActivity.class.getName(), "enc_topic_id=none", "group_id=none");
        app.settle(2000);
        app.current().findViewById(R.id.user_name).performClick();
        app.settle(500);
        assertEquals(app.describe(), PostDetailsActivity.class, app.current().getClass());
    }
}
