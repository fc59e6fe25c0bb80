/*
 * Shows a gallery tile of feed photos. loadPosts fetches page 1 of gallery posts off the main
 * thread, parses each feed entry's "post" object with Gson, stores the list and calls refreshUi.
 * refreshUi then either shows the no-photos placeholders or hands the list to the inner adapter,
 * which draws each photo with its author's picture, borders recent ones and opens the photo
 * preview on tap. Tapping the tile, its icon or the new-count label opens the full gallery. While
 * attached, the view listens on the default EventBus and reloads after an image upload; detaching
 * cancels pending requests.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.datamodel.Post;
import com.cymevo.acr.features.gallery.GalleryActivity;
import com.cymevo.acr.features.photopreview.PhotoPreviewActivity;
import com.cymevo.core.events.ImageUploadedEvent;
import com.cymevo.core.helpers.Analytics;
import com.cymevo.core.requests.feed.FeedRequests;
import com.cymevo.core.ui.listeners.CardSliderListener;
import com.cymevo.customviews.BaseRecyclerAdapter;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DateUtils;
import com.cymevo.util.HtmlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import com.cymevo.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPhotoGalleryListView extends LinearLayout
{
    RecyclerView photosRecyclerView;
    /**
     * Stays null until the first successful response, and refreshUi does nothing while it is null.
     * After refreshUi the adapter holds this same list object, not a copy.
     */
    ArrayList<Post> photos;
    /**
     * Picks whether a response replaces the list (1) or is appended to it (any other value);
     * loadPosts always sets it to 1.
     */
    private int page = 0;
    GalleryAdapter adapter;
    /**
     * Collects in-flight load subscriptions so onDetachedFromWindow can cancel them all at once.
     */
    CompositeDisposable disposables;

    View rootView;
    TextView galleryTitle;
    TextView newPhotosCount;
    ImageView placeholderPic1, placeholderPic2, placeholderPic3, openGalleryIcon;
    LinearLayout noPhotosView;
    private CardSnapHelper snapHelper;

    public UserPhotoGalleryListView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Adds the posts to the end of the current list; an empty batch changes nothing except making
     * sure the list exists.
     */
    private void appendPosts(@NonNull ArrayList<Post> posts) {
        if (photos == null) {
            photos = new ArrayList<>();
        }

        if (posts.size() == 0) {
            return;
        }

        photos.addAll(posts);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_photos_gallery_listview, this);

        rootView = findViewById(R.id.root_view);
        // Hidden until refreshUi has data to show; INVISIBLE still keeps the tile's space in the
        // layout.
        rootView.setVisibility(INVISIBLE);
        galleryTitle = findViewById(R.id.tv_photos_gallery_title);
        photosRecyclerView = findViewById(R.id.rv_user_photos_listview);
        noPhotosView = findViewById(R.id.no_user_photos_view);
        placeholderPic1 = findViewById(R.id.no_pic_1);
        placeholderPic2 = findViewById(R.id.no_pic_2);
        placeholderPic3 = findViewById(R.id.no_pic_3);
        // Starts empty; refreshUi later swaps in the loaded list.
        adapter = new GalleryAdapter(new ArrayList<>());
        photosRecyclerView.setAdapter(adapter);

        snapHelper = new CardSnapHelper();
        snapHelper.attachToRecyclerView(photosRecyclerView);

        Glide.with(this.getContext()).load(R.drawable.acr_homescreen_gallery_empty_placeholder).into(placeholderPic1);
        Glide.with(this.getContext()).load(R.drawable.acr_homescreen_gallery_empty_placeholder).into(placeholderPic2);
        Glide.with(this.getContext()).load(R.drawable.acr_homescreen_gallery_empty_placeholder).into(placeholderPic3);

        openGalleryIcon = findViewById(R.id.open_gallery_icon);

        // One listener is shared by the tile background, the gallery icon and the new-photos
        // label, so every entry point logs the same event and opens the same screen.
        OnClickListener openGalleryClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventLabel = "Click_SeeAllGallery";
                Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                analyticsEvent.setName(eventLabel);
                analyticsEvent.log();

                Intent intent = new Intent(getContext(), GalleryActivity.class);
                getContext().startActivity(intent);
            }
        };

        // The layout must give this RecyclerView a CardSliderLayoutManager; any other manager
        // makes this cast throw ClassCastException.
        photosRecyclerView.addOnScrollListener(new CardSliderListener((CardSliderLayoutManager) photosRecyclerView.getLayoutManager()) {
            @Override
            public void onCardChanged(int newPos, int oldPos) {
            }
        });

        rootView.setOnClickListener(openGalleryClickListener);
        openGalleryIcon.setOnClickListener(openGalleryClickListener);
        newPhotosCount = findViewById(R.id.new_photos_count);
        newPhotosCount.setOnClickListener(openGalleryClickListener);

        disposables = new CompositeDisposable();
    }

    /**
     * Replaces the list by reference. An empty batch keeps the previous photos, or an empty list
     * on the first call, so a later empty response does not clear a tile that already shows
     * photos.
     */
    private void setPosts(@NonNull ArrayList<Post> posts) {
        if (photos == null) {
            photos = new ArrayList<>();
        }

        if (posts.size() == 0) {
            return;
        }

        photos = posts;
    }

    /**
     * Needs layout params, so it returns without effect until this view has been added to a
     * parent. Both branches force WRAP_CONTENT height and make the tile visible.
     */
    public void refreshUi() {
        if (photos == null) return;

        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) return;

        // Only reached with an empty list when the first response had no posts, because setPosts
        // keeps earlier photos when a batch is empty.
        if (photos.size() == 0) {
            rootView.setVisibility(VISIBLE);
            String screenTitle = getContext().getString(R.string.gallery);
            galleryTitle.setText(screenTitle);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(params);
            noPhotosView.setVisibility(VISIBLE);
            photosRecyclerView.setVisibility(GONE);

        } else {
            String screenTitle = getContext().getString(R.string.gallery);
            galleryTitle.setText(screenTitle);

            noPhotosView.setVisibility(GONE);
            photosRecyclerView.setVisibility(VISIBLE);
            // Removes the list's current fling listener; a SnapHelper registers itself as that
            // listener when it is attached.
            photosRecyclerView.setOnFlingListener(null);

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(params);
            rootView.setVisibility(VISIBLE);

            // setItems only swaps the reference, so the notify that follows is what redraws the
            // cards.
            adapter.setItems(photos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The showLoading flag is passed straight to the request. The response is handled on the main
     * thread, and any error is dropped without changing the UI.
     */
    public void loadPosts(boolean showLoading) {
        page = 1;
        Disposable disposable = FeedRequests.getGalleryPosts(showLoading, page)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            // Any unsuccessful, empty or invalid response leaves the current photos and labels
            // untouched.
            if (response.isSuccessful() && response.body() != null) {
                if (ApiClient.isValidResponse(response)) {
                    JsonObject body = response.body().getAsJsonObject();
                    JsonArray jsonPostsArray = body.getAsJsonArray("feed");
                    ArrayList<Post> posts = new ArrayList<>();
                    Gson gson = new Gson();
                    for (JsonElement element : jsonPostsArray) {
                        // Each "feed" element must be an object holding a "post" object, or
                        // getAsJsonObject throws.
                        JsonElement postJsonObj = element.getAsJsonObject().getAsJsonObject("post");
                        Post post = gson.fromJson(postJsonObj, Post.class);
                        posts.add(post);
                    }

                    if (page == 1) {
                        setPosts(posts);

                    } else {
                        appendPosts(posts);
                    }
                    refreshUi();

                    // Reads "num_new_posts" as an int. A value of 0 or less leaves the label with
                    // whatever text it already had.
                    int newCount = body.getAsJsonPrimitive("num_new_posts").getAsInt();
                    if (newCount > 0) {
                        // For newCount 3 the label becomes "( 3  New)", with the number shown in
                        // the font colour set in the HTML.
                        newPhotosCount.setText(Html.fromHtml(String.format("(<font color='#00B7D8'> %s </font> New)", String.valueOf(newCount))));
                    }
                }
            }
        }, e -> {});

        // Tracked so detaching cancels this request before it can touch views that are no longer
        // on screen.
        disposables.add(disposable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow; registering the same object twice
        // would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // clear rather than dispose keeps the container usable, so loads started after the
            // view is attached again are still tracked.
            disposables.clear();
        }
    }

    /**
     * Runs on the main thread and reloads page 1 with the loading indicator after an upload, so
     * the new photo shows up in the tile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageUploaded(ImageUploadedEvent event) {
        loadPosts(true);
    }

    /**
     * An inner class, so it uses the outer view's context and resources. It draws one card per
     * post in the list it was last given.
     */
    class GalleryAdapter extends BaseRecyclerAdapter {
        private ArrayList<Post> posts;

        GalleryAdapter(@NonNull ArrayList<Post> posts) {
            super();

            this.posts = posts;
        }

        @Override
        protected void onBindItem(@NonNull RecyclerView.ViewHolder holder, int pos) {
            GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
            Post post = posts.get(pos);
            viewHolder.bindPost(post);
        }

        @Override
        public int getItemsCount() {
            return posts.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View itemView = layoutInflater.inflate(R.layout.user_photos_listview_item, parent, false);
            return new GalleryViewHolder(itemView);
        }

        /**
         * Does not notify; the caller must call notifyDataSetChanged afterwards, as refreshUi
         * does.
         */
        public void setItems(@NonNull ArrayList<Post> posts) {
            this.posts = posts;
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {
            private ImageView photoView, profileView;
            /**
             * Doubled because the border takes space on both sides of the photo.
             */
            private final int borderWidth = ((int) getResources().getDimension(R.dimen.gallery_new_image_border_width)) * 2;
            private final int imageWidth = (int) getResources().getDimension(R.dimen.gallery_image_width);
            private final int imageHeight = (int) getResources().getDimension(R.dimen.gallery_image_height);
            private final Drawable itemBackground;
            private final int itemPaddingStart, itemPaddingTop, itemPaddingEnd, itemPaddingBottom;

            GalleryViewHolder(@NonNull View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.user_gallery_photo);
                profileView = itemView.findViewById(R.id.user_image);
                // The original background and padding are cached because binding an older photo
                // clears them, and a recycled holder must be able to restore them for a recent
                // photo.
                itemBackground = itemView.getBackground();
                itemPaddingStart = itemView.getPaddingStart();
                itemPaddingTop = itemView.getPaddingTop();
                itemPaddingEnd = itemView.getPaddingEnd();
                itemPaddingBottom = itemView.getPaddingBottom();
            }

            private void bindPost(@Nullable Post post) {
                if (post == null) return;
                Context context = itemView.getContext();
                String photoUrl = post.getImage();
                String profileUrl = post.getCreatedBy().profilePicture;

                // Recent photos are shrunk so the item's border stays visible around them
                if (DateUtils.isRecent(post.getTimestamp())) {
                    // Puts back the cached border background and padding, which an earlier bind of
                    // an older photo may have removed.
                    itemView.setBackground(itemBackground);
                    itemView.setPaddingRelative(itemPaddingStart, itemPaddingTop, itemPaddingEnd, itemPaddingBottom);
                    ViewGroup.LayoutParams params = photoView.getLayoutParams();
                    // For a 200×150 image and a 2 px border dimension, the photo becomes 196×146.
                    params.width = imageWidth - borderWidth;
                    params.height = imageHeight - borderWidth;
                    photoView.setLayoutParams(params);

                } else {
                    // Older photos drop the border and padding and use the full image size.
                    itemView.setBackground(null);
                    itemView.setPaddingRelative(0, 0, 0, 0);

                    ViewGroup.LayoutParams params = photoView.getLayoutParams();
                    params.width = imageWidth;
                    params.height = imageHeight;
                    photoView.setLayoutParams(params);
                }

                ImageLoader.loadImage(photoView, photoUrl,
                    new CenterCrop(),
                    new RoundedCorners(HtmlUtils.dpToPx(getContext(), 6))
                );

                ImageLoader.loadProfilePicture(profileView, profileUrl);

                itemView.setOnClickListener(v -> {
                    String eventLabel = "Click_FeedGalleryPic";
                    Analytics.AnalyticsEvent analyticsEvent = Analytics.newEvent();
                    analyticsEvent.setName(eventLabel);
                    analyticsEvent.log();

                    // Passes the adapter's whole list and the tapped position, so the preview can
                    // page through every gallery photo starting at this one.
                    PhotoPreviewActivity.start(context, posts, getAdapterPosition(),
                            "", "IS_COMMUNITIES_PHOTOS", 1, getContext().getClass().getSimpleName(), true);
                });
            }
        }
    }
}
