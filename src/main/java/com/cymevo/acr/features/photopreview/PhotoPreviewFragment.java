/*
 * Shows one post's image full-screen inside PhotoPreviewActivity, which it reaches by casting
 * getContext() to close the screen, toggle controls, download, drop a deleted post and listen to
 * story progress. The post arrives serialized in the fragment arguments and is read in onCreate.
 * The viewer's user id and gallery flag come from the host activity's intent in onViewCreated, and
 * they decide which controls are shown. onViewCreated loads the image through Glide, then fills
 * the owner header, the caption and the like state. In gallery mode a one-segment story progress
 * bar is started and paused from setUserVisibleHint, onStart and onStop.
 */
package com.cymevo.acr.features.photopreview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.storiesprogressview.StoriesProgressView;
import com.cymevo.data.session.UserSession;
import com.cymevo.events.PostDeletedEvent;
import com.cymevo.media.glide.image.load.helper.ImageLoader;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ShareUtils;
import com.cymevo.util.ViewUtils;
import com.cymevo.util.media.MediaCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.github.chrisbanes.photoview.PhotoView;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;

import java.text.MessageFormat;

import retrofit2.Response;

public class PhotoPreviewFragment extends Fragment implements View.OnClickListener,ViewPager.OnPageChangeListener{

    /**
     * Owner last shown in the header; bindOwner compares against it to skip rebinding the same
     * user.
     */
    private User owner;
    private Post post;
    private String userId;
    @BindView(R.id.user_image) PhotoView previewPhoto;
    @BindView(R.id.update_status_loader) HexLoader glynkLoaderView;
    @BindView(R.id.like_icon) ImageView likeIcon;
    @BindView(R.id.like_text) TextView likeText;
    @BindView(R.id.num_likes) TextView likeCount;
    @BindView(R.id.instagram_share) ImageView instagramShare;
    @BindView(R.id.download_icon) ImageView downloadIcon;
    @BindView(R.id.share_icon) ImageView shareIcon;
    @BindView(R.id.delete_story) ImageView deleteStory;
    @BindView(R.id.close_story) ImageView closeStory;
    @BindView(R.id.stories_progress_view) StoriesProgressView storiesProgressView;
    @BindView(R.id.image_caption) TextView imageCaption;
    @BindView(R.id.story_user_dp) ImageView opImage;
    @BindView(R.id.story_user_dp_container_border) HexagonView opImageBg;
    @BindView(R.id.story_user_dp_container) HexagonView opImageLL;
    @BindView(R.id.story_user_name) TextView opName;
    /**
     * Read from the intent in onViewCreated; every story-progress call is a no-op unless it is
     * true.
     */
    private boolean startedFromGallery = false;
    /**
     * Mirrors the last setUserVisibleHint value; onStart and onStop only touch the progress bar
     * when it is true.
     */
    protected boolean userVisible = false;

    /**
     * Configures a single 4000 ms segment and makes the host activity its listener, so the
     * fragment must be hosted by PhotoPreviewActivity or the cast throws.
     */
    private void startStories() {
        storiesProgressView.setStoriesCount(1);
        storiesProgressView.setStoryDuration(4000L);
        storiesProgressView.setStoriesListener((PhotoPreviewActivity) getContext());
        storiesProgressView.start();
    }

    /**
     * The key must match the one read back in onCreate, which is the only place the post is
     * restored.
     */
    public static Fragment newInstance(Post post){
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_USER_ACTIVITY", post);
        Fragment fragment = new PhotoPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MIME type comes from the URL's extension: "…/a.gif" gives "gif", then "image/gif",
        // which selects the GIF branch below; a URL with no known extension gives null and falls
        // to the bitmap loader.
        final String path = post.getImage();
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
        final String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        Intent intent = getActivity().getIntent();
        userId = intent.getStringExtra("ARG_USER_ID");
        startedFromGallery = intent.getBooleanExtra("ARG_STARTED_FROM_GALLERY", false);

        // Delete is offered only for the viewer's own post outside gallery mode. The second flag
        // is simply startedFromGallery, so gallery mode shows download and like controls for any
        // post.
        final boolean isUserPost = UserSession.isCurrentUser(userId) && !startedFromGallery;
        final boolean isGalleryAndUserPost = startedFromGallery;

        deleteStory.setVisibility(isUserPost ? View.VISIBLE : View.GONE);
        downloadIcon.setVisibility(isGalleryAndUserPost ? View.VISIBLE : View.GONE);
        likeCount.setVisibility(isGalleryAndUserPost ? View.VISIBLE : View.GONE);
        likeText.setVisibility(isGalleryAndUserPost ? View.VISIBLE : View.GONE);
        likeIcon.setVisibility(isGalleryAndUserPost ? View.VISIBLE : View.GONE);

        deleteStory.setOnClickListener(this);
        closeStory.setOnClickListener(v -> ((PhotoPreviewActivity) getContext()).onBackPressed());
        downloadIcon.setOnClickListener(this);

        if (startedFromGallery) {
            storiesProgressView.setStoriesCount(1);
        }

        // Both branches hide the loader on failure as well as on success. They return false so
        // Glide still applies the image or error to previewPhoto.
        if (!TextUtils.isEmpty(fileType) && fileType.contains("gif")) {
            // Built on the application context, so the request follows the application lifecycle
            // rather than this fragment's.
            RequestBuilder<GifDrawable> requestBuilder = Glide.with(getContext().getApplicationContext()).asGif();
            requestBuilder.load(path);
            RequestBuilder<GifDrawable> optionsBuilder = requestBuilder.apply(RequestOptions.centerCropTransform());
            optionsBuilder.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    glynkLoaderView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    glynkLoaderView.setVisibility(View.GONE);
                    onMediaLoaded();
                    return false;
                }
            });
            optionsBuilder.into(previewPhoto);
        } else {
            ImageLoader.loadWithListener(previewPhoto, path, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    glynkLoaderView.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    glynkLoaderView.setVisibility(View.GONE);
                    onMediaLoaded();
                    return false;
                }
            });
        }
        // Zoom and tap gestures on the photo are forwarded to the activity's listener.
        previewPhoto.setPhotoViewActionListener(((PhotoPreviewActivity) getContext()).getPhotoViewActionListener());
        bindOwner(post.getCreatedBy(), post.getId());
        bindPost(post);
    }

    /**
     * Does nothing outside gallery mode, so non-gallery previews never run the progress bar.
     */
    public void startStoriesIfActive() {
        if (!startedFromGallery) {
            return;
        }
        startStories();
    }

    public void pauseStories(){
        if (startedFromGallery) {
            storiesProgressView.pause();
        }
    }

    public void resumeStories() {
        if (userVisible) {
            startStoriesIfActive();
        }
    }

    /**
     * Before the fragment is resumed it only records the flag; onStart then resumes the progress
     * bar if the page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isResumed()) {
            if (userVisible) {
                resumeStories();
            } else {
                pauseStories();
            }
        }
    }

    /**
     * Every handled click first toggles the activity's controls, then dispatches by view identity.
     * likeIcon gets this listener in updateLikeState, while deleteStory and downloadIcon get it in
     * onViewCreated.
     */
    @Override
    public void onClick(View view) {
        ((PhotoPreviewActivity) getContext()).toggleControls();

        Post currentPost = post;
        if(view==likeIcon){
            toggleLike(currentPost);
        }else if(view==deleteStory){
            showDeleteDialog(currentPost.getId());
        } else if(view==instagramShare){
            shareToInstagram(currentPost);
        } else if(view==shareIcon){
            shareImage(currentPost);
        } else if(view==downloadIcon){
            PhotoDownloader.download((PhotoPreviewActivity) getContext());
        }

    }

    /**
     * The post is deleted only through the Yes button; the dialog closes right after the
     * asynchronous request is queued, not after it completes.
     */
    private void showDeleteDialog(final int postId){
        Dialog dialog=new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_delete_post);
        TextView title=(TextView)dialog.findViewById(R.id.tv_title);
        TextView content=(TextView)dialog.findViewById(R.id.textView27);
        Button ok=(Button) dialog.findViewById(R.id.btnYes);
        title.setText(getResources().getString(R.string.delete_image));
        content.setText(getResources().getString(R.string.delete_img_msg));
        ok.setOnClickListener((View view)->{
            deletePost(postId);
            dialog.dismiss();
        });
        (dialog.findViewById(R.id.btnNo)).setOnClickListener(v->dialog.dismiss());
        dialog.show();
    }

    /**
     * Updates the post locally before calling the server. For example, 5 likes and not liked
     * becomes liked with 6, or liked with 5 becomes 4. The callback body is empty, so the local
     * state stays as toggled whatever the server replies.
     */
    private void toggleLike(Post post){
        int likeCount = post.getNumLikes();
        post.setLikedByUser(!post.isLikedByUser());
        if (post.isLikedByUser()) {
            ++likeCount;
        } else {
            --likeCount;
        }
        post.setNumLikes(likeCount);
        updateLikeState(post);
        ViewUtils.animateView(likeIcon);

        ApiClient.getApi().likePost(String.valueOf(post.getId())).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; a fragment created any other way has none and
        // getArguments() returns null here.
        post = (Post) getArguments().getSerializable("ARG_USER_ACTIVITY");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_photo_preview,container,false);
        // The @BindView fields are usable only after this bind, so the work in onViewCreated
        // depends on this running first.
        ButterKnife.bind(this,view);
        return view;
    }

    private void onMediaLoaded(){
        if (!isAdded()) {
            return;
        }
    }

    private static void openProfile(Context context, String userId) {
        ProfileActivity.startWithUserId(context, userId);
    }

    private void shareImage(final Post post){
        downloadMedia(post.getImage(), new MediaCallback() {
            @Override
            public void onSuccess(Uri uri) {
                ShareUtils.shareUri(getContext(), "image/*", uri.toString());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void shareToInstagram(Post post){
        downloadMedia(post.getImage(), new MediaCallback() {
            @Override
            public void onSuccess(Uri uri) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * The saved file name follows the URL's MIME type. "x.gif" is saved as "milo_gif.gif", and any
     * other or unknown type as "milo_image.jpg". The download runs on the Facebook SDK's executor.
     */
    private void downloadMedia(String url, MediaCallback callback) {
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        final String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        String fileName = "milo_image.jpg";
        if (!TextUtils.isEmpty(fileType) && fileType.contains("gif")) {
            fileName = "milo_gif.gif";
        }
        ImageLoader.download(getContext(), url, fileName, FacebookSdk.getExecutor(), callback);
    }

    /**
     * Besides choosing the icon and count, this also attaches the like click listener, so likes
     * respond only after bindPost has run.
     */
    private void updateLikeState(Post post){
        if(post.isLikedByUser()){
            likeIcon.setImageResource(R.drawable.acr_icon_post_detail_like_selected);
        }else{
            likeIcon.setImageResource(R.drawable.acr_icon_post_detail_like_default);
        }
        likeCount.setText(String.valueOf(post.getNumLikes()));
        likeIcon.setOnClickListener(this);
    }

    /**
     * On success, and only while the fragment is still attached, it shows a toast, removes the
     * post from the activity, broadcasts a PostDeletedEvent and finishes the activity. The isAdded
     * check keeps getContext() from being used after detach.
     */
    private void deletePost(final int postId){
        String id = String.valueOf(postId);
        ApiClient.getApi().deletePost(id).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                if (ApiClient.isSuccessful(body, response)) {
                    if (!isAdded()) {
                        return;
                    }
                    ToastUtils.show(getContext(), "Post deleted");
                    (((PhotoPreviewActivity)getContext())).removePost(postId);
                    EventBus.getDefault().post(new PostDeletedEvent(null, false));

                    ((PhotoPreviewActivity)getContext()).finish();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pairs with onStop, so the progress bar runs only while the fragment is both started and the
     * visible page.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (userVisible) {
            resumeStories();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (userVisible) {
            pauseStories();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the progress view before the fragment is torn down.
        storiesProgressView.destroy();
        super.onDestroy();
    }

    public void bindPost(Post post) {
        updateLikeState(post);
        // The post's urlized text is rendered as HTML, so any links in it appear as spans in the
        // caption.
        Spanned caption = HtmlUtils.toSpanned(post.getUrlizedText());
        imageCaption.setText(caption);
    }

    /**
     * Returns early when the owner equals the one already shown. A null owner is reported to
     * Crashlytics as a NullPointerException naming the post id, without throwing, and the header
     * is left as it was.
     */
    public void bindOwner(User owner, final int postId) {
        if (this.owner != null && this.owner.equals(owner)) {
            return;
        } else if (owner == null) {
            final String message = "Created by is null for post = ".concat(String.valueOf(postId));
            final RuntimeException exception = new NullPointerException(message);
            FirebaseCrashlytics.getInstance().recordException(exception);
            return;
        }

        this.owner = owner;

        // An empty profile picture hides the avatar and both hexagon frames, though loadImage is
        // still called with the empty value.
        if (TextUtils.isEmpty(owner.profilePicture)) {
            opImage.setVisibility(View.GONE);
            opImageBg.setVisibility(View.GONE);
            opImageLL.setVisibility(View.GONE);
        } else {
            opImage.setVisibility(View.VISIBLE);
            opImageBg.setVisibility(View.VISIBLE);
            opImageLL.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImage(opImage, owner.profilePicture);
        // The header shows "First Last" as first name and last name separated by one space.
        opName.setText(MessageFormat.format("{0} {1}", owner.firstName, owner.lastName));


        final String apartmentTower = owner.apartmentTower;
        final String apartmentFlatNumber = owner.apartmentFlatNumber;
        final String area = owner.area;
        final String location = owner.location;
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(location)) {
            final String area_with_zip = area + ", " + location;

        }

        // Tapping the avatar opens the owner's profile by id.
        opImage.setOnClickListener(view -> openProfile(getContext(), owner.id));
    }

    public StoriesProgressView getStoriesProgressView() {
        return storiesProgressView;
    }
}
