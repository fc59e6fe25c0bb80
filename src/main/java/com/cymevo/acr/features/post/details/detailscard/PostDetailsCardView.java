/*
 * Renders one post's detail card from a Gson JsonObject and handles its taps: title and body text
 * with hashtag and mention spans, the creator, topic, timestamp, privacy label, price, link
 * previews, single images or videos, image grids or document lists, and the like button with its
 * Lottie animations. bind stores the post JSON and runs the bind helpers in a fixed order.
 * toggleLike and the two like-state methods keep the liked and likeCount fields in step with the
 * stored JSON. The JSON keys liked_by_user and num_likes are written back so later reads by
 * listeners and the delayed like prompt see the current state. Most clicks go through onClick,
 * which reports some actions to the PostDetailsAdapter.PostActionListener.
 */
package com.cymevo.acr.features.post.details.detailscard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ImageViewerActivity;
import com.cymevo.acr.custom.widgets.OverlappingQueueLayout;
import com.cymevo.acr.datamodel.User;
import com.cymevo.acr.features.profile.ProfileActivity;
import com.cymevo.acr.features.tabscreen.PollsPresenter;
import com.cymevo.analytics.ToastUtils;
import com.cymevo.core.document.DocumentOpener;
import com.cymevo.core.feed.model.FeedType;
import com.cymevo.customviews.mention.MentionFormatter;
import com.cymevo.customviews.widgets.HashtagSpan;
import com.cymevo.customviews.widgets.MultipleImageView;
import com.cymevo.customviews.widgets.PostImageView;
import com.cymevo.customviews.widgets.ProportionalLayout;
import com.cymevo.customviews.widgets.theme.CustomHexagonImageView;
import com.cymevo.customviews.widgets.theme.DocumentListAdapter;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.util.DateUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import flow.gate.action.ActionGate;

import java.text.MessageFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The card inflates its own layout into itself, so it must be created with an Activity context:
 * several click paths cast getContext() to Activity.
 */
class PostDetailsCardView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.ll_post_topic) LinearLayout llPostTopic;
    @BindView(R.id.tview_in) TextView tviewIn;
    @BindView(R.id.textview_feed_post_topic) TextView postTopic;
    @BindView(R.id.image_view_post_detail_user_profile) CustomHexagonImageView postDetailUserProfilePic;
    @BindView(R.id.textview_post_detail_user_name) TextView postDetailUserName;
    @BindView(R.id.icon_dot) View dotIcon;
    @BindView(R.id.textview_feed_post_timestamp) TextView timeStampTV;
    @BindView(R.id.residing_info) TextView residingInfo;
    @BindView(R.id.documents_list) RecyclerView recyclerViewDocuments;
    @BindView(R.id.multipleImageView) MultipleImageView multipleImageView;
    @BindView(R.id.proportion_layout_post_multiple_image_container) ProportionalLayout multipleImageProportion;
    @BindView(R.id.privacy_text) TextView privacyText;

    @BindView(R.id.privacy_ll) LinearLayout privacyTextLl;
    @BindView(R.id.textview_post_detail_title) TextView postDetailTextTitle;
    @BindView(R.id.textview_post_detail_text) TextView postDetailTextTV;
    @BindView(R.id.ll_like_view) View likeView;
    @BindView(R.id.ll_liked_user_list) View llUserList;
    @BindView(R.id.ll_time_stamp) View llTimeStamp;

    @BindView(R.id.liked_users_queue) OverlappingQueueLayout likedUserQueue;
    @BindView(R.id.text_view_comment_like) TextView likeTextView;
    @BindView(R.id.text_view_post_detail_num_likes) TextView postDetailNumLikesTV;
    @BindView(R.id.show_previous_comments) View previousCommentsLink;
    @BindView(R.id.activity_post_detail_num_comments) TextView postDetailNumCommentsTV;
    @BindView(R.id.three_dot_menu) ImageView imageViewThreeDotMenu;
    @BindView(R.id.rl_comments_header_bar) RelativeLayout commentsHeaderBar;
    @BindView(R.id.image_view_post_detail_like) LottieAnimationView imgVwlikeIcon;
    @BindView(R.id.textView_price) TextView textViewForPrice;
    @BindView(R.id.video_view) VideoView playerView;
    @BindView(R.id.ll_enable_pricing) LinearLayout llEnablePricing;
    @BindView(R.id.linear_layout_op_info) LinearLayout linearLayoutOpInfo;


    private Context context;
    private View rootView;
    /**
     * Post JSON from the last bind call; like actions write num_likes and liked_by_user back into
     * this same object.
     */
    protected JsonObject postDetails;
    /**
     * Main-thread handler used only to post and cancel the delayed like-prompt animation.
     */
    private Handler handler;
    private Uri mediaUri;
    private Boolean isAnnouncement = false;

    /**
     * Set in bind and used for the likes request and the liked-users screen, so bind must run
     * before those paths.
     */
    protected String postId;
    /**
     * Local like state: loaded from the JSON on bind, then flipped on each like tap without
     * re-reading the JSON.
     */
    private boolean liked;
    private int likeCount;
    protected PostDetailsAdapter.PostActionListener actionListener;
    /**
     * Builds the avatar views added to the liked-users queue; created in init so it exists before
     * bind starts the likes request.
     */
    protected PollsPresenter userListItemFactory;


    /**
     * init must run first because the previous-comments link is bound there; the link then starts
     * hidden until a caller shows it.
     */
    PostDetailsCardView(Context context, Uri mediaUri, PostDetailsAdapter.PostActionListener actionListener) {
        super(context);
        this.context = context;
        this.mediaUri = mediaUri;
        this.actionListener = actionListener;
        this.handler = new Handler();
        init();
        setPreviousCommentsVisible(false);
    }


    /**
     * Shows the fallback block for a link that has no preview image; it does nothing when the
     * layout lacks that block.
     */
    private void bindNoPreview() {
        View view = findViewById(R.id.linearlayout_no_preview_image_layout);
        if (view != null) {
            view.setVisibility(VISIBLE);
            TextView textview = findViewById(R.id.textview_no_preview_source);
            textview.setText(postDetails.getAsJsonPrimitive("preview_source").getAsString());
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The link is read when the tap happens, so it follows the JSON stored by the
                    // latest bind.
                    String previewLink = postDetails.getAsJsonPrimitive("preview_link").getAsString();
                    ViewUtils.openUrl(getContext(), previewLink);
                }
            });
        }
    }

    /**
     * Example: a count of 3 shows the liked-users row with "3"; a count of 0 hides the whole row.
     */
    private void updateLikeCount() {
        if (likeCount > 0) {
            llUserList.setVisibility(VISIBLE);
            postDetailNumLikesTV.setText(Integer.toString(likeCount));
        } else {
            llUserList.setVisibility(GONE);
        }
    }

    /**
     * With postAction false, the like state is loaded from JSON and shown as a static frame, and
     * the prompt is scheduled. With postAction true, the state is flipped and animated, and the
     * listener is told. The usePost argument is not read.
     */
    private void toggleLike(Boolean usePost, Boolean postAction) {
        if (!postAction) {
            liked = postDetails.getAsJsonPrimitive("liked_by_user").getAsBoolean();
            likeCount = postDetails.getAsJsonPrimitive("num_likes").getAsInt();

            if (liked) {
                showLikedState(likeCount, postAction);
            } else {
                showUnlikedState(likeCount, postAction);
            }
            scheduleLikeAnimation();
        } else {
            // The decrement is guarded, so a count of 0 stays 0 on unlike instead of going to -1.
            if (liked) {
                if (likeCount > 0)
                    likeCount--;
                liked = false;
                showUnlikedState(likeCount, postAction);
                actionListener.onLikeToggled(false, likeCount, postAction);
            } else {
                likeCount++;
                liked = true;
                showLikedState(likeCount, postAction);
                actionListener.onLikeToggled(true, likeCount, postAction);
            }
        }
        // When a like animation ends, the icon is reset to the resting frame for the state now in
        // the JSON. That is the selected static frame when liked, or the on-click animation at
        // frame 0 so the next like tap can play it.
        imgVwlikeIcon.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (postDetails.getAsJsonPrimitive("liked_by_user").getAsBoolean()) {
                    imgVwlikeIcon.setAnimation(R.raw.acr_like_selected_static_frame_new);
                } else {
                    imgVwlikeIcon.setAnimation(R.raw.acr_like_on_click_new);
                }

                imgVwlikeIcon.setRepeatCount(0);
                imgVwlikeIcon.setProgress(0);
            }
        });
    }

    /**
     * A missing or empty price hides the label; "12.50" becomes "$ 12.50". The pricing toggle row
     * is always hidden here.
     */
    private void updatePrice() {
        String price = "";
        if (postDetails.has("price")) {
            price = postDetails.getAsJsonPrimitive("price").getAsString();
        }
        if (!price.isEmpty()) {
            textViewForPrice.setText("$ " + price);
            textViewForPrice.setVisibility(VISIBLE);
        } else {
            textViewForPrice.setVisibility(GONE);
        }
        llEnablePricing.setVisibility(GONE);
    }


    /**
     * Shows the image grid for the post's media array. A tap opens the item's doc URL when it is a
     * valid URI, and showing an item opens the full-screen viewer.
     */
    private void bindMultipleImages(JsonArray media, View linear) {
        linear.setVisibility(View.VISIBLE);
        ProportionalLayout parent = findViewById(R.id.proportion_layout_post_multiple_image_container);
        parent.setVisibility(View.VISIBLE);
        parent.setMinHeight(160);
        parent.setMaxHeight(240);

        ImageView image = findViewById(R.id.imageview_post_details_post_image_large);
        image.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);

        ImageView playImage = findViewById(R.id.imageview_post_details_video_play_icon_large);
        playImage.setOnClickListener(this);
        playImage.setVisibility(GONE);

        image.setImageResource(android.R.color.transparent);

        MultipleImageView multipleImageViewObj = findViewById(R.id.multipleImageView);
        multipleImageViewObj.setUsedForFeed(FeedType.POST_DETAILS);
        // loadImages receives the whole media array; the listener positions below index into that
        // same array.
        multipleImageViewObj.loadImages(media);
        multipleImageViewObj.setMultipleImageViewListener(new MultipleImageView.MultipleImageViewListener() {
            @Override
            public void onImageTapped(int position) {
                String url = media.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                if (HtmlUtils.isValidUri(Uri.parse(url))) {
                    DocumentOpener.open(context, url);
                }
            }

            @Override
            public void onImageDeleted(int position) {

            }

            @Override
            public void onImageShown(int position) {
                // The viewer gets the full media array as a JSON string plus the tapped position,
                // so it can page through every item.
                Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                intent.putExtra("multiple_image_url", media.toString());
                intent.putExtra("multiple_image_position", position);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onImageScrolled(int position) {

            }

            @Override
            public void onAllImagesDeleted() {

            }

            @Override
            public void onImageLongPressed(int position) {

            }
        });
    }

    /**
     * Shows a single poster image and, for videos, a play button that swaps the poster for the
     * inline VideoView. Non-video images open the image viewer on tap instead.
     */
    private void bindVideo(final String image, View linear, final PostImageView imageView, ImageView playImage) {
        // Dimensions arrive as floats and are truncated, for example 720.9 becomes 720.
        int imageHeight = (int) postDetails.getAsJsonPrimitive("image_height").getAsFloat();
        int imageWidth = (int) postDetails.getAsJsonPrimitive("image_width").getAsFloat();

        // Picks the image mode passed to PostImageView: 22 when the URL's file extension contains
        // "gif", otherwise 21.
        byte imageMode = 21;
        if (MimeTypeMap.getFileExtensionFromUrl(image).contains("gif")) {
            imageMode = 22;
        }
        imageView.setImage(imageMode, imageWidth, imageHeight, image);
        MediaController mediaController = new MediaController(getContext());
        playerView.setMediaController(mediaController);

        // An empty video string leaves the player without a source; the poster and play icon are
        // still set up.
        if (!postDetails.getAsJsonPrimitive("video").getAsString().isEmpty()) {
            playerView.setVideoURI(Uri.parse(postDetails.getAsJsonPrimitive("video").getAsString()));
        }

        ProportionalLayout parent = findViewById(R.id.proportion_layout_feed_post_video_container);
        parent.setMaxHeight(imageView.getHeight());
        parent.requestLayout();

        linear.setVisibility(VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        boolean isVideo = postDetails.getAsJsonPrimitive("is_video").getAsBoolean();
        if (isVideo) {
            playImage.setVisibility(View.VISIBLE);
        }

        // When playback ends, only the play icon comes back; the player stays visible.
        playerView.setOnCompletionListener(mp -> playImage.setVisibility(View.VISIBLE));

        // This replaces the listener that points the play icon at onClick, so here a tap plays
        // inline instead of opening the preview link.
        playImage.setOnClickListener(v -> {
            imageView.setVisibility(View.GONE);
            playImage.setVisibility(View.GONE);
            parent.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            playerView.start();
        });
        if (!isVideo) {
            imageView.setOnClickListener(v -> {
                Uri uri = Uri.parse(image);
                ImageViewerActivity.openImageUri(getContext(), uri, imageView);
            });
        }
    }

    /**
     * Chooses between a vertical document list and the image grid for the post's media, using
     * allDocuments to decide.
     */
    private void bindMediaOrDocuments(
            JsonArray media,
            View linear
    ) {
        ProportionalLayout parent = findViewById(R.id.proportion_layout_post_multiple_image_container);
        ImageView image = findViewById(R.id.imageview_post_details_post_image_large);
        // Case 1: ALL DOCUMENTS
        if (allDocuments(media)) {

            // The document list replaces all image views, so the single image and the grid
            // container are hidden.
            image.setVisibility(GONE);
            parent.setVisibility(GONE);
            linear.setVisibility(View.VISIBLE);

            DocumentListAdapter documentListAdapter = new DocumentListAdapter(getContext());
            // Document taps open the item's doc URL, but only when HtmlUtils accepts it as a valid
            // URI.
            documentListAdapter.setOnDocumentClickListener(position -> {
                String url = media.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                if (HtmlUtils.isValidUri(Uri.parse(url))) {
                    DocumentOpener.open(getContext(), url);
                }
            });
            documentListAdapter.setDocuments(media);

            recyclerViewDocuments.setVisibility(View.VISIBLE);
            recyclerViewDocuments.setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
            recyclerViewDocuments.setAdapter(documentListAdapter);

            // Returning here keeps the grid setup below from running for document-only media.
            return;
        }

        // Case 2: NOT ONLY DOCUMENTS
        recyclerViewDocuments.setVisibility(View.GONE);
        // Mixed or image-only media: the document list is hidden and the grid is configured the
        // same way as in bindMultipleImages.
        linear.setVisibility(View.VISIBLE);
        parent.setVisibility(View.VISIBLE);
        parent.setMinHeight(160);
        parent.setMaxHeight(240);

        image.setVisibility(View.VISIBLE);
        image.setVisibility(GONE);

        ImageView playImage = findViewById(R.id.imageview_post_details_video_play_icon_large);
        playImage.setOnClickListener(this);
        playImage.setVisibility(GONE);

        image.setImageResource(android.R.color.transparent);

        MultipleImageView multipleImageViewObj = findViewById(R.id.multipleImageView);
        multipleImageViewObj.setUsedForFeed(FeedType.POST_DETAILS);
        multipleImageViewObj.loadImages(media);
        multipleImageViewObj.setMultipleImageViewListener(new MultipleImageView.MultipleImageViewListener() {
            @Override
            public void onImageTapped(int position) {
                String url = media.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                if (HtmlUtils.isValidUri(Uri.parse(url))) {
                    DocumentOpener.open(context, url);
                }
            }

            @Override
            public void onImageDeleted(int position) {

            }

            @Override
            public void onImageShown(int position) {
                Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                intent.putExtra("multiple_image_url", media.toString());
                intent.putExtra("multiple_image_position", position);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onImageScrolled(int position) {

            }

            @Override
            public void onAllImagesDeleted() {

            }

            @Override
            public void onImageLongPressed(int position) {

            }
        });
    }

    /**
     * Each media item must have a "type" equal to DOCUMENT, ignoring case; an empty array returns
     * true.
     */
    private boolean allDocuments(JsonArray media) {
        for (JsonElement elem : media) {
            JsonObject object = elem.getAsJsonObject();
            String type = object.getAsJsonPrimitive("type").getAsString();
            if (!type.equalsIgnoreCase("DOCUMENT"))
                return false;
        }
        return true;
    }

    /**
     * Requests the first page of users who liked the post and adds one avatar per user to the
     * overlapping queue. Failures are ignored, so the queue just stays empty.
     */
    private void loadLikedUsers() {
        Call<JsonElement> call;

        // The 1 is the page number passed to the API.
        call = ApiClient.getService().getPostLikes(postId, 1);
        call.enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }

            @Override
            public void onSuccess(JsonElement jsonBody, Response response) {
                JsonObject responseJson = jsonBody.getAsJsonObject();
                if (ApiClient.isSuccess(jsonBody, response)) {
                    JsonArray userArray = responseJson.getAsJsonArray("users");
                    // Set max item count params
                    likedUserQueue.setMaxItemCount(userArray.size());

                    // The queue's item limit is raised to the number of returned users, replacing
                    // the limit of 2 set in bind.
                    Gson gson = new GsonBuilder().create();

                    for (int i = 0; i < userArray.size(); i++) {
                        // A null result from Gson is skipped, so only parsed users get an avatar.
                        User user = gson.fromJson(userArray.get(i), User.class);
                        User userData = user;
                        if (userData != null) {
                            // Each view is added at the start, so the last user in the array ends
                            // up first in the queue.
                            likedUserQueue.addViewAtStart(userListItemFactory.createUserView(getContext(), userData));
                        }
                        llUserList.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Queues the like prompt to play after 5000 ms, but only while the post is not liked. It is
     * cancelled when the user likes the post or the card is detached.
     */
    private void scheduleLikeAnimation() {
        if ((handler != null) && (postDetails != null)) {
            if (!postDetails.getAsJsonPrimitive("liked_by_user").getAsBoolean()) {
                handler.postDelayed(likeAnimationRunnable, 5000);
            }
        }
    }

    /**
     * With postAction true, the new state is written to the JSON and the icon animates. With
     * postAction false, only the static liked frame is shown.
     */
    private void showLikedState(int likeCount, Boolean postAction) {
        if (postAction) {
            // Writing back keeps the JSON in line with the fields, because the animation end
            // listener and the liked-users click read these keys.
            postDetails.addProperty("num_likes", likeCount);
            postDetails.addProperty("liked_by_user", true);
            postDetailNumLikesTV.setText(Integer.toString(likeCount));

            // A pending prompt must not start over the like animation, so it is cancelled first.
            handler.removeCallbacks(likeAnimationRunnable);
            // A prompt or other animation that is already running is stopped and replaced with the
            // on-click animation from frame 0. Otherwise the already loaded resting animation
            // plays.
            if (imgVwlikeIcon.isAnimating()) {
                imgVwlikeIcon.cancelAnimation();
                imgVwlikeIcon.setAnimation(R.raw.acr_like_on_click_new);
                imgVwlikeIcon.setRepeatCount(0);
                imgVwlikeIcon.setProgress(0);
            }
            imgVwlikeIcon.playAnimation();
            likeTextView.setText(R.string.liked);
        } else {
            likeTextView.setText(R.string.liked);
            imgVwlikeIcon.setAnimation(R.raw.acr_like_selected_static_frame_new);
            imgVwlikeIcon.setRepeatCount(0);
            imgVwlikeIcon.setProgress(0);
        }
    }

    /**
     * Lays out the media area in priority order. If the post has its own image, that media is
     * used; else a link preview image; else the no-preview block when only a link exists. A grid
     * is added for media on posts without their own image.
     */
    private void bindPreview() {
        String image = postDetails.getAsJsonPrimitive("image").getAsString();
        String previewLink = postDetails.getAsJsonPrimitive("preview_link").getAsString();
        String previewImage = postDetails.getAsJsonPrimitive("preview_image").getAsString();

        View previewFrameLayout = findViewById(R.id.framelayout_post_details_post_image_layout_large);
        previewFrameLayout.setVisibility(GONE);
        // The frame routes taps to onClick, which opens the preview link when one is set.
        previewFrameLayout.setOnClickListener(this);

        PostImageView previewImageView = findViewById(R.id.imageview_post_details_post_image_large);
        previewImageView.setImageResource(android.R.color.transparent);
        previewImageView.setVisibility(View.GONE);
        previewImageView.setMultiplier(1.2f);

        ImageView previewPlayImage = findViewById(R.id.imageview_post_details_video_play_icon_large);
        previewPlayImage.setOnClickListener(this);
        previewPlayImage.setVisibility(GONE);


        ImageView logo = findViewById(R.id.source_logo);


        TextView previewTextView = findViewById(R.id.tv_preview_text);
        String source = postDetails.getAsJsonPrimitive("preview_source").getAsString();
        String previewText = postDetails.getAsJsonPrimitive("preview_title").getAsString();

        // An empty preview title hides the title line; otherwise it is shown in bold.
        if (!previewText.isEmpty()) {
            previewTextView.setText(previewText);
            previewTextView.setTypeface(previewTextView.getTypeface(), Typeface.BOLD);
            previewTextView.setVisibility(View.VISIBLE);
        } else {
            previewTextView.setVisibility(View.GONE);
        }

        View container = findViewById(R.id.source_link);


        // The source row (logo and name) is shown only for link posts that have a source and no
        // image of their own. INVISIBLE, not GONE, keeps its space in the layout otherwise.
        if (!TextUtils.isEmpty(source) && TextUtils.isEmpty(image)) {
            String sourceLogo = postDetails.getAsJsonPrimitive("preview_source_icon").getAsString();
            if (!TextUtils.isEmpty(sourceLogo)) {
                ImageLoader.load(logo, sourceLogo);
            }

            TextView textView = findViewById(R.id.textview_feed_post_preview_source);
            if (source.length() > 0) {
                textView.setText(source);
                textView.setVisibility(View.VISIBLE);
            }
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(View.INVISIBLE);
        }

        JsonArray media = postDetails.getAsJsonArray("media");

        // A post with its own image uses its media array when it is non-empty; with no media, it
        // shows the single image or video through bindVideo.
        if (!TextUtils.isEmpty(image)) {
            if (media.size() > 0) {
                bindMediaOrDocuments(media, previewFrameLayout);
            } else {
                bindVideo(image, previewFrameLayout, previewImageView, previewPlayImage);
            }
        } else if( !previewImage.isEmpty() ) {
            // With no image of the post's own, a non-empty preview image is shown in the frame.
            previewFrameLayout.setVisibility(View.VISIBLE);
            int imageWidth = (int) postDetails.getAsJsonPrimitive("preview_width").getAsFloat();
            int imageHeight = (int) postDetails.getAsJsonPrimitive("preview_height").getAsFloat();


            // Known preview dimensions let PostImageView size the view before loading; a zero
            // width or height falls back to wrap-content height and a plain load.
            if (imageHeight != 0 && imageWidth != 0) {
                byte imageMode = 21;
                if (MimeTypeMap.getFileExtensionFromUrl(previewImage).contains("gif")) {
                    imageMode = 22;
                }
                previewImageView.setImage(imageMode, imageWidth, imageHeight, previewImage);
            } else {
                ViewGroup.LayoutParams layoutParams = previewImageView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                previewImageView.setLayoutParams(layoutParams);

                ImageLoader.load(previewImageView, previewImage);
            }
            previewImageView.setVisibility(View.VISIBLE);
            boolean isVideo = postDetails.getAsJsonPrimitive("is_video").getAsBoolean();
            if (isVideo) {
                previewPlayImage.setVisibility(View.VISIBLE);
            }
        } else if (!previewLink.isEmpty() ) {
            // Reached only when there is no image and no preview image but the post has a link.
            bindNoPreview();
        }

        // Posts without their own image still get the grid for non-empty media, even after a
        // preview image was bound above.
        if ((TextUtils.isEmpty(image)) && (media != null) && (media.size() > 0)) {
            bindMultipleImages(media, previewFrameLayout);
        }


    }

    /**
     * Only the exact strings Owners and Committee members show a label, such as "Owners only"; any
     * other value or an empty string hides it.
     */
    private void bindPrivacy() {
        String privacy = postDetails.getAsJsonPrimitive("privacy").getAsString();


        if (TextUtils.isEmpty(privacy)) {
            privacyTextLl.setVisibility(GONE);
        } else {
            switch (privacy) {
                case "Owners":
                case "Committee members":
                    privacyTextLl.setVisibility(VISIBLE);
                    privacyText.setText(privacy + " only");
                    break;

                default:
                    privacyTextLl.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * The topic line appears only when people_to_meet has exactly one entry; zero or several
     * entries hide it.
     */
    private void bindTopic(JsonObject data) {
        JsonArray topicArray = data.getAsJsonArray("people_to_meet");

        if (topicArray.size() == 1) {
            llPostTopic.setVisibility(VISIBLE);
            tviewIn.setVisibility(View.VISIBLE);
            postTopic.setVisibility(View.VISIBLE);
            String topicStr = topicArray.get(0).getAsJsonObject().getAsJsonPrimitive("name").getAsString();
            // A missing or empty color falls back to #5E35B1. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            String topicColor = topicArray.get(0).getAsJsonObject().getAsJsonPrimitive("color") == null || TextUtils.isEmpty(topicArray.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString()) ? "#5E35B1" : topicArray.get(0).getAsJsonObject().getAsJsonPrimitive("color").getAsString();
            postTopic.setText(topicStr);
            tviewIn.setText("in");
            postTopic.setTextColor(Color.parseColor(topicColor));
        } else {
            llPostTopic.setVisibility(View.GONE);
            postTopic.setVisibility(View.GONE);
            tviewIn.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showLikedState for unliking. With usePost true, state is written to the JSON and
     * the icon animates; otherwise the on-click animation is loaded at frame 0 as the resting
     * state.
     */
    private void showUnlikedState(int likeCount, Boolean usePost) {
        if (usePost) {
            postDetails.addProperty("num_likes", likeCount);
            postDetails.addProperty("liked_by_user", false);
            postDetailNumLikesTV.setText(Integer.toString(likeCount));

            // Any running animation is replaced by the selected static frame so the unlike starts
            // from the liked look.
            if (imgVwlikeIcon.isAnimating()) {
                imgVwlikeIcon.cancelAnimation();
                imgVwlikeIcon.setAnimation(R.raw.acr_like_selected_static_frame_new);
                imgVwlikeIcon.setRepeatCount(0);
                imgVwlikeIcon.setProgress(0);
            }
            imgVwlikeIcon.playAnimation();
            likeTextView.setText(R.string.like);
        } else {
            likeTextView.setText(R.string.like);
            imgVwlikeIcon.setAnimation(R.raw.acr_like_on_click_new);
            imgVwlikeIcon.setRepeatCount(0);
            imgVwlikeIcon.setProgress(0);
        }
    }

    /**
     * Swaps the previous-comments link for the loading spinner, or back again. It does nothing if
     * either view is missing from the layout.
     */
    public void setLoadingVisible(boolean isVisible) {
        View loading = rootView.findViewById(R.id.loading);
        if (previousCommentsLink == null || loading == null) {
            return;
        }
        if (isVisible) {
            loading.setVisibility(VISIBLE);
            previousCommentsLink.setVisibility(GONE);
        } else {
            loading.setVisibility(GONE);
            previousCommentsLink.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing when the link view was not bound.
     */
    public void setPreviousCommentsVisible(boolean isVisible) {
        if (previousCommentsLink == null) {
            return;
        }

        if (isVisible) {
            previousCommentsLink.setVisibility(VISIBLE);
        } else {
            previousCommentsLink.setVisibility(GONE);
        }
    }

    /**
     * Bind data to the card view
     *
     * @param data json object containing the post data
     */
    public void bind(JsonObject data) {
        // The call order matters. postId must be set before loadLikedUsers, and isAnnouncement
        // before bindCreator. bindCreator must run before bindTimestamp, which reads the
        // visibility bindCreator sets on the residing info.
        this.postDetails = data;

        postId = data.getAsJsonPrimitive("id").getAsString();
        data.getAsJsonPrimitive("type").getAsString();

        isAnnouncement = postDetails.getAsJsonPrimitive("is_announcement").getAsBoolean();
        data.getAsJsonObject("created_by").getAsJsonPrimitive("id").getAsString();

        // Caps the liked-users queue at two avatars until the likes response resets the limit.
        likedUserQueue.setMaxItemCount(2);

        bindPrivacy();
        loadLikedUsers();
        bindTitleAndText();
        bindPreview();
        bindCreator();
        bindTopic(data);
        bindTimestamp(data);
        // Loads like state from the JSON without animating or notifying the listener;
        // updateLikeCount then uses the count just loaded.
        toggleLike(false, false);
        updateLikeCount();
        updatePrice();
    }

    /**
     * Opens the profile of the user in created_by.id.
     */
    public void openCreatorProfile() {
        String userId = postDetails.getAsJsonObject("created_by").getAsJsonPrimitive("id").getAsString();
        ProfileActivity.startWithUserId(getContext(), userId);
    }

    /**
     * Inflates the layout with this card as its parent and binds the annotated views. It then
     * wires the click listeners, so it must run before any bind call.
     */
    public void init() {
        rootView = LayoutInflater.from(
                context
        ).inflate(
                R.layout.cardview_post_details,
                this
        );

        ButterKnife.bind(rootView);

        likeView.setOnClickListener(this);
        postDetailUserProfilePic.setOnClickListener(this);
        postDetailNumLikesTV.setOnClickListener(this);
        previousCommentsLink.setOnClickListener(this);
        imageViewThreeDotMenu.setOnClickListener(this);

        ProgressBar progressBar = findViewById(R.id.progressBar13);
        ViewUtils.tintProgressBar(
                context,
                progressBar
        );

        // The liked-users row opens the full list only when the stored JSON has more than zero
        // likes, and it runs through ActionGate with no transition animation.
        userListItemFactory = new PollsPresenter();
        llUserList.setOnClickListener(v -> {
            if (postDetails.getAsJsonPrimitive("num_likes").getAsInt()>0) {
                ActionGate.getInstance().execute((Activity) getContext(), () -> {
                    Intent likedUsersIntent = new Intent(getContext(), UsersListActivity.class);
                    likedUsersIntent.putExtra("postId", postId);
                    getContext().startActivity(likedUsersIntent);
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                });
            }
        });
    }

    /**
     * Routes taps on the like area, media play icon, preview frame, avatar, previous-comments link
     * and menu button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_like_view:
                // Both flags true: flip the current state, animate it and notify the listener.
                toggleLike(true, true);
                break;
            case R.id.imageview_post_details_video_play_icon_large:
                ToastUtils.logEvent("POST_DETAILS", "VIDEO_PLAY_ICON");
                // fall through: the play icon also opens the preview link
            case R.id.framelayout_post_details_post_image_layout_large:
                String previewLink = postDetails.getAsJsonPrimitive("preview_link").getAsString();
                if (previewLink.length() > 0) {
                    ViewUtils.openUrl(getContext(), previewLink);
                }
                break;
            case R.id.image_view_post_detail_user_profile:
                openCreatorProfile();
                break;
            case R.id.show_previous_comments:
                ToastUtils.logEvent("POST_DETAILS", "LOAD_PREVIOUS_COMMENTS");
                // The spinner replaces the link until a caller hides it again through
                // setLoadingVisible(false).
                setLoadingVisible(true);
                actionListener.onLoadPreviousComments();
                break;
            case R.id.three_dot_menu:
                if (actionListener != null) {
                    actionListener.onMenuClicked(imageViewThreeDotMenu);
                }
                break;
        }
    }

    /**
     * Removes a pending like prompt so it cannot run on a card that has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (handler != null) {
            handler.removeCallbacks(likeAnimationRunnable);
        }
    }

    /**
     * The header shows only when more than one comment is in view. The counter shows for 5 or more
     * comments, for example 5 of 12 gives "5/12". Below 5 comments, or when the shown count
     * exceeds the total, it is hidden.
     */
    public void updateCommentCount(int totalNumberOfComments, int viewComments) {
        boolean isCommentPresent = viewComments > 1;
        commentsHeaderBar.setVisibility(isCommentPresent ? View.VISIBLE : View.GONE);
        if ((totalNumberOfComments < 5)||(viewComments > totalNumberOfComments)) {
            postDetailNumCommentsTV.setVisibility(View.GONE);
        } else {
            String label =  String.format("%s/%s", viewComments, totalNumberOfComments);
            postDetailNumCommentsTV.setText(label);
            postDetailNumCommentsTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title in bold after unescaping and HTML parsing, then the body text with hashtag
     * spans and mention formatting. The shared container is hidden when both are empty.
     */
    public void bindTitleAndText() {
        String title = postDetails.getAsJsonPrimitive("title").getAsString();
        if (title.isEmpty()) {
            this.postDetailTextTitle.setText("");
            this.postDetailTextTitle.setVisibility(View.GONE);
        } else {
            this.postDetailTextTitle.setTypeface(this.postDetailTextTitle.getTypeface(), Typeface.BOLD);
            title = HtmlUtils.unescape(title);
            this.postDetailTextTitle.setText(HtmlUtils.fromHtml(title));
            this.postDetailTextTitle.setVisibility(View.VISIBLE);
        }

        // text
        String text = postDetails.getAsJsonPrimitive("urlized_text").getAsString().trim();
        text = HtmlUtils.unescape(text);
        // Hashtags are located in the plain text of the same HTML parse that backs the
        // SpannableString, so the start and end indices line up with its characters.
        ArrayList<int[]> hashTagIndices = HashtagSpan.findHashtags(HtmlUtils.fromHtml(text).toString(), '#');
        SpannableString spannableString = new SpannableString(HtmlUtils.fromHtml(text));
        for (int i = 0; i < hashTagIndices.size(); i++) {
            int[] hashtagspan = hashTagIndices.get(i);
            spannableString.setSpan(new HashtagSpan(this.context), hashtagspan[0], hashtagspan[1], 0);
        }
        // Mentions are formatted using the post id and its user_mentions array, layered on top of
        // the hashtag spans.
        spannableString = MentionFormatter.format(
                getContext(),
                spannableString,
                " post ",
                postDetails.getAsJsonPrimitive("id").getAsString(),
                postDetails.getAsJsonArray("user_mentions")
        );
        // An empty body leaves the text view's visibility as the layout set it.
        if (!text.isEmpty()) {
            ViewUtils.setClickableText(this.context, postDetailTextTV, spannableString);
            this.postDetailTextTV.setVisibility(View.VISIBLE);
        }

        if (title.isEmpty() && text.isEmpty()) {
            this.findViewById(R.id.post_text_container).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.post_text_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the relative time from DateUtils into a label. For example, "now" becomes "1s ago",
     * "1d" becomes "Yesterday" and "5h" becomes "5h ago". A value containing none of the letters
     * s, d or h is shown unchanged, and an empty value hides the row.
     */
    public void bindTimestamp(JsonObject data) {
        String ts = DateUtils.getTimeAgo(data.getAsJsonPrimitive("timestamp").getAsString());
        if (TextUtils.isEmpty(ts)) {
            llTimeStamp.setVisibility(View.GONE);
        } else {
            switch (ts) {
                case "now":
                    ts = "1s ago";
                    break;

                case "1d":
                    ts = "Yesterday";
                    break;
                default:
                    if (ts.contains("s") || ts.contains("d") || ts.contains("h")) {
                        ts += " ago";
                    }
            }
            timeStampTV.setText(ts);
            llTimeStamp.setVisibility(View.VISIBLE);
        }
        // The separator dot appears only when the residing info line is shown, so bindCreator must
        // have run first.
        if(residingInfo.getVisibility() == View.VISIBLE) {
            dotIcon.setVisibility(View.VISIBLE);
        }else{
            dotIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Announcements hide the creator's name and avatar. Other posts show first and last name
     * joined by a space, the profile picture, and the meta_data line when it is non-empty.
     */
    public void bindCreator() {
        if (isAnnouncement) {
            postDetailUserName.setVisibility(GONE);
            postDetailUserProfilePic.setVisibility(GONE);

        } else {
            JsonObject creator = postDetails.getAsJsonObject("created_by");

            String profileImage = creator.getAsJsonPrimitive("profile_picture").getAsString();
            String name1 = creator.getAsJsonPrimitive("first_name").getAsString();
            String name2 = creator.getAsJsonPrimitive("last_name").getAsString();
            creator.getAsJsonPrimitive("is_admin").getAsBoolean();

            String unitNo = creator.getAsJsonPrimitive("meta_data").getAsString();

            if (!unitNo.isEmpty()) {
                linearLayoutOpInfo.setVisibility(VISIBLE);
                residingInfo.setVisibility(VISIBLE);
                residingInfo.setText(creator.getAsJsonPrimitive("meta_data").getAsString());
            } else {
                linearLayoutOpInfo.setVisibility(GONE);
                residingInfo.setVisibility(GONE);
            }

            postDetailUserName.setText(MessageFormat.format("{0} {1}", name1, name2));
            ImageLoader.load(postDetailUserProfilePic, profileImage);
        }
    }

    /**
     * Plays the click-prompt animation once and then repeats it once. It is skipped if the icon is
     * already animating so it cannot cut into a like animation.
     */
    private Runnable likeAnimationRunnable = () -> {
        if (!imgVwlikeIcon.isAnimating()) {
            imgVwlikeIcon.setAnimation(R.raw.acr_like_click_prompt_new);
            imgVwlikeIcon.setRepeatCount(1);
            imgVwlikeIcon.setProgress(0);
            imgVwlikeIcon.playAnimation();
        }
    };

}
