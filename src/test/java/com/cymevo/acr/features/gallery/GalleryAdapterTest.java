/*
 * Each test logs in, starts the communities gallery only to get a context, and gives a
 * GalleryAdapter one post. It then creates and binds the first cell directly through the adapter's
 * item methods, with no list involved, and inspects the resulting holder.
 */
package com.cymevo.acr.features.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.AppDriver;
import com.cymevo.acr.datamodel.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** A gallery cell loads its post's photo into the photo view. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAdapterTest {
    @Test
    public void cellLoadsPostPhoto() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity screen = app.start(CommunitiesGallery.class.getName());
        GalleryAdapter adapter = new GalleryAdapter(screen, "IMAGE");
        Post post = new Post();
        post.setImage("http://127.0.0.1/photo.jpg");
        ArrayList<Post> posts = new ArrayList<>();
        posts.add(post);
        adapter.addItems(posts, 0);
        // The bare FrameLayout only serves as the parent for inflating the cell.
        RecyclerView.ViewHolder holder = adapter.onCreateItemViewHolder(new FrameLayout(screen), 0);
        adapter.onBindItemViewHolder(holder, 0);
        // Glide keeps its custom view target under this tag id on the view it loads into, so a
        // non-null tag means a load was started into the photo view.
        assertNotNull(((GalleryAdapter.GalleryViewHolder) holder).userPostPhoto.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void communityCellAvatarOpensOwnersProfile() throws Exception {
        AppDriver app = AppDriver.login("resident@example.com", "Resident@123");
        Activity screen = app.start(CommunitiesGallery.class.getName());
        GalleryAdapter adapter = new GalleryAdapter(screen, "Gallery");
        ArrayList<Post> posts = new ArrayList<>();
        // Gson fills the nested created_by object, which gives the post an owner id of 42 to look
        // for in the started intent.
        posts.add(new com.google.gson.Gson().fromJson("{\"image\":\"http://127.0.0.1/photo.jpg\",\"created_by\":{\"id\":\"42\"}}", Post.class));
        adapter.addItems(posts, 0);
        RecyclerView.ViewHolder holder = adapter.onCreateItemViewHolder(new FrameLayout(screen), 0);
        adapter.onBindItemViewHolder(holder, 0);
        // Drops any start recorded before the click, so the next started activity is the one the
        // avatar tap caused.
        Shadows.shadowOf(screen).clearNextStartedActivities();
        ((GalleryAdapter.GalleryViewHolder) holder).userImageView.performClick();
        assertEquals("42", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
    }
}
