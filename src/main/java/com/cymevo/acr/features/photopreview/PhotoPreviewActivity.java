/*
 * Starts a full-screen photo pager. Each start variant stores the post list in a static field and
 * puts the position, user, type, page, source and gallery flag in the Intent. onCreate copies that
 * list and opens the pager at the clamped position. Page moves from the tap listener and from the
 * StoriesProgressView callbacks go through showPage, which ignores out-of-range pages. removePost
 * keeps the copy, the static list and the pages in step.
 */
package com.cymevo.acr.features.photopreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.gallery.CommunitiesGallery;
import com.cymevo.customviews.widgets.storiesprogressview.StoriesProgressView;
import com.github.chrisbanes.photoview.PhotoViewActionListener;

import java.util.ArrayList;

/**
 * Full-screen pager of photo posts, one PhotoPreviewFragment per post. The list is handed over
 * through a static field (it can be large); the other arguments travel in the Intent, where the
 * fragments read ARG_USER_ID and ARG_STARTED_FROM_GALLERY.
 */
public class PhotoPreviewActivity extends BaseActivity implements StoriesProgressView.StoriesListener {

    public static final String ARG_USER_ID = "ARG_USER_ID";
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_PHOTO_TYPE = "ARG_PHOTO_TYPE";
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_SOURCE = "ARG_SOURCE";
    public static final String ARG_STARTED_FROM_GALLERY = "ARG_STARTED_FROM_GALLERY";
    public static final String ARG_ALBUM_ID = "ARG_ALBUM_ID";

    /**
     * Set by every start variant and read in onCreate. It is not cleared there, so a recreated
     * activity copies the same list again.
     */
    private static ArrayList<Post> pendingPosts;

    /**
     * The activity's own copy; removing from it does not touch pendingPosts.
     */
    private final ArrayList<Post> posts = new ArrayList<>();
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Starts true because the window opens without the fullscreen flag.
     */
    private boolean controlsVisible = true;

    public static void start(Context context, ArrayList<Post> posts, int position, String userId,
                             String photoType, int page, String source, boolean startedFromGallery) {
        // The list object itself is stored, so changes the caller makes before onCreate runs show
        // up in the pager.
        pendingPosts = posts;
        context.startActivity(createIntent(context, position, userId, photoType, page, source, startedFromGallery));
    }

    /** Opened from an album: the album id goes along for the album screens. */
    public static void start(Context context, ArrayList<Post> posts, int position, String userId,
                             String photoType, int page, String source, boolean startedFromGallery, Object albumId) {
        pendingPosts = posts;
        Intent intent = createIntent(context, position, userId, photoType, page, source, startedFromGallery);
        // String.valueOf turns a null album id into the text "null".
        intent.putExtra(ARG_ALBUM_ID, String.valueOf(albumId));
        context.startActivity(intent);
    }

    public static void launch(Context context, ArrayList<Post> posts, int position, String userId,
                              String photoType, int page, String source, boolean startedFromGallery) {
        start(context, posts, position, userId, photoType, page, source, startedFromGallery);
    }

    public static void startWithPhotos(Context context, ArrayList<Post> photos, int position, String userId,
                                       String photoType, int page, String source, boolean startedFromGallery) {
        start(context, photos, position, userId, photoType, page, source, startedFromGallery);
    }

    /** Takes the list cached in CommunitiesGallery.cachedPosts when none is given. */
    public static void startFromCache(Context context, ArrayList<Post> posts, int position, String userId,
                                      String photoType, int page, String source, boolean startedFromGallery) {
        // When the cached list is null as well, onCreate finds no posts and finishes.
        start(context, posts != null ? posts : CommunitiesGallery.cachedPosts, position, userId,
                photoType, page, source, startedFromGallery);
    }

    private static Intent createIntent(Context context, int position, String userId, String photoType,
                                       int page, String source, boolean startedFromGallery) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(ARG_POSITION, position);
        intent.putExtra(ARG_USER_ID, userId);
        intent.putExtra(ARG_PHOTO_TYPE, photoType);
        intent.putExtra(ARG_PAGE, page);
        intent.putExtra(ARG_SOURCE, source);
        intent.putExtra(ARG_STARTED_FROM_GALLERY, startedFromGallery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying keeps the pager independent of later changes to the shared list.
        if (pendingPosts != null) {
            posts.addAll(pendingPosts);
        }
        // With nothing to show, the activity closes at once and viewPager stays null, which
        // getCurrentPost and getCurrentFragment check for.
        if (posts.isEmpty()) {
            finish();
            return;
        }
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter adds its fragments to the container by id, so a pager built in
        // code needs one.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(viewPager);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        int position = getIntent().getIntExtra(ARG_POSITION, 0);
        // Clamps the requested page: with 3 posts, 5 becomes 2 and -1 becomes 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(position, posts.size() - 1)), false);
    }

    /** The post on screen, or null when there is none. */
    public Post getCurrentPost() {
        if (viewPager == null || posts.isEmpty()) {
            return null;
        }
        return posts.get(viewPager.getCurrentItem());
    }

    private PhotoPreviewFragment getCurrentFragment() {
        if (viewPager == null || pagerAdapter == null || posts.isEmpty()) {
            return null;
        }
        // Asking the adapter for the current position returns the fragment it already holds there,
        // or creates one if it holds none.
        Object item = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        return item instanceof PhotoPreviewFragment ? (PhotoPreviewFragment) item : null;
    }

    /** Shows or hides the status bar over the photo. */
    public void toggleControls() {
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            // FLAG_FULLSCREEN hides the status bar; clearing the flag brings the bar back.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Drops a deleted post from the pager. */
    public void removePost(int postId) {
        for (int i = 0; i < posts.size(); i++) {
            // Only the first post with this id is removed.
            if (posts.get(i).getId() == postId) {
                posts.remove(i);
                // pendingPosts is a separate list, so it is trimmed too, but only when the same
                // index still holds the same id.
                if (pendingPosts != null && pendingPosts.size() > i && pendingPosts.get(i).getId() == postId) {
                    pendingPosts.remove(i);
                }
                break;
            }
        }
        if (pagerAdapter != null) {
            // Because getItemPosition answers POSITION_NONE, every page is rebuilt and the deleted
            // photo leaves the pager.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** Holding the photo pauses its progress; a tap on the left or right edge moves page. */
    public PhotoViewActionListener getPhotoViewActionListener() {
        return new PhotoViewActionListener() {
            @Override
            public void onActionDown() {
                // Pressing pauses the current page's story progress and lifting resumes it; both
                // do nothing when no fragment is found.
                PhotoPreviewFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.pauseStories();
                }
            }

            @Override
            public void onActionUp() {
                PhotoPreviewFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.resumeStories();
                }
            }

            @Override
            public void onTap(float x, float y) {
                // An x below 0.3 goes back a page, an x above 0.7 goes forward, and anything
                // between toggles the status bar. At either end of the list, showPage ignores the
                // move.
                if (x < 0.3f) {
                    showPage(viewPager.getCurrentItem() - 1);
                } else if (x > 0.7f) {
                    showPage(viewPager.getCurrentItem() + 1);
                } else {
                    toggleControls();
                }
            }
        };
    }

    private void showPage(int position) {
        // Out-of-range targets are ignored, so on the first or last page a step past the end does
        // nothing.
        if (viewPager != null && position >= 0 && position < posts.size()) {
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onNext() {
        // On the last page this does nothing, unlike onComplete, which closes the activity.
        showPage(viewPager.getCurrentItem() + 1);
    }

    /** The story of the page ended: move on, or close after the last page. */
    @Override
    public void onComplete() {
        // With 3 posts, completing page 2 finishes the activity, while completing page 0 or 1
        // moves forward.
        if (viewPager.getCurrentItem() + 1 < posts.size()) {
            showPage(viewPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter() {
            // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older lifecycle: fragments beside the
            // current page are resumed too, and they learn which page is on screen through
            // setUserVisibleHint.
            super(getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment for its post.
            return PhotoPreviewFragment.newInstance(posts.get(position));
        }

        @Override
        public int getCount() {
            return posts.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marking every page as changed lets pages bind to the right posts after removePost
            // shifts the positions.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
