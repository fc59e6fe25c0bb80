/*
 * Full-screen viewer that picks what to show from the launching intent: intent data wins,
 * otherwise the extras keys "video", "image_url", "multiple_image_url" and "image_uri" are checked
 * in that order. A JSON array of images goes to a swipeable MultipleImageView. A single uri goes
 * to gifView when its path ends in "gif", otherwise to imageView as a bitmap with a progress bar.
 * Swipe callbacks from SwipeableActivity fade the black background through animateOverlay, which
 * shares the overlayVisible and animating flags with its animator listener. Back press cancels any
 * fade before finishing, and the static helpers build the intents that the extras branch reads.
 */
package com.cymevo.acr.common.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cymevo.R;
import com.cymevo.app.data.model.FeedType;
import com.cymevo.app.helper.DocumentOpener;
import com.cymevo.customviews.widgets.MultipleImageView;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ImageLoader;
import com.cymevo.util.ViewUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class ImageViewerActivity extends SwipeableActivity {

    /**
     * Shows single images and videos; hidden when the multi-image pager or a gif is shown instead.
     */
    private ImageView imageView;
    private ImageView gifView;
    /**
     * The backdrop whose alpha animateOverlay fades between 0 and 1.
     */
    private View blackBackground;
    /**
     * Only looked up when a non-empty JSON array is parsed, so it stays null on every other path.
     */
    private MultipleImageView multipleImageView;

    /**
     * Starts true, so a first swipe that asks to show does nothing; only a hide request can start
     * the first fade.
     */
    private boolean overlayVisible = true;
    /**
     * True from onAnimationStart until the fade ends or is cancelled; while set, further fade
     * requests are dropped, not queued.
     */
    private boolean animating;
    /**
     * Kept so onBackPressed can cancel a running fade; null until the first fade is built.
     */
    private ObjectAnimator fadeAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewUtils.setupProgressBar(this, findViewById(R.id.progress_bar));

        imageView = findViewById(R.id.image);
        blackBackground = findViewById(R.id.black_bg);
        gifView = findViewById(R.id.gif);
        // When the intent carries data, the extras are never read.
        if (getIntent().getData() != null) {
            ImageLoader.loadImage(imageView, getIntent().getData());
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Defaults for when no branch below fills them; only one of the branches runs.
                Uri imageUri = Uri.EMPTY;
                String multipleImageUrl = "";
                boolean isVideo = false;

                // The first key found wins, so a bundle holding both "video" and "image_url" is
                // treated as a video.
                if (bundle.containsKey("video")) {
                    imageUri = bundle.getParcelable("video");
                    // A video is passed straight to loadImage and skips the gif and bitmap
                    // handling below.
                    isVideo = true;
                } else if (bundle.containsKey("image_url")) {
                    imageUri = Uri.parse(bundle.getString("image_url"));
                } else if (bundle.containsKey("multiple_image_url")) {
                    multipleImageUrl = bundle.getString("multiple_image_url", "");
                } else {
                    // Fallback key written by openImageUri as a Parcelable uri.
                    imageUri = bundle.getParcelable("image_uri");
                }

                // An empty multiple_image_url string counts as absent and falls through to the
                // single-uri path.
                if (!TextUtils.isEmpty(multipleImageUrl)) {
                    // Read from the intent extras with 0 as default and applied only after the
                    // pages are loaded.
                    int adapterPosition = getIntent().getIntExtra("multiple_image_position", 0);
                    JsonArray images = null;
                    // Malformed JSON, or JSON that is not an array, throws here and is caught,
                    // leaving images null.
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonTree = jsonParser.parse(multipleImageUrl);
                        images = jsonTree.getAsJsonArray();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A null or empty array shows nothing new, and imageView stays visible.
                    if (images != null && images.size() > 0) {
                        imageView.setVisibility(View.GONE);
                        multipleImageView = findViewById(R.id.multipleImageView);
                        multipleImageView.setVisibility(View.VISIBLE);
                        multipleImageView.setUsedForFeed(FeedType.IMAGE_VIEWER);
                        multipleImageView.setEnableTouchZoom(true);
                        multipleImageView.loadImages(images);
                        // Final copy so the anonymous listener can look up the tapped entry.
                        final JsonArray imageArray = images;
                        multipleImageView.setMultipleImageViewListener(new MultipleImageView.MultipleImageViewListener() {
                            @Override
                            public void onImageLongPressed(int position) {

                            }

                            @Override
                            public void onImageTapped(int position) {
                                // Opens the tapped entry's "doc" link when it is a usable uri
                                String url = imageArray.get(position).getAsJsonObject().getAsJsonPrimitive("doc").getAsString();
                                if (HtmlUtils.isValidUri(Uri.parse(url)))
                                    DocumentOpener.openDocument(ImageViewerActivity.this, url);
                            }

                            @Override
                            public void onImageDeleted(int position) {

                            }

                            @Override
                            public void onImageScrolled(int position) {

                            }

                            @Override
                            public void onImageShown(int position) {

                            }

                            @Override
                            public void onAllImagesDeleted() {

                            }
                        });
                        // Called after loadImages so the requested page already exists.
                        multipleImageView.setCurrentPage(adapterPosition);
                    }
                } else {
                    if (isVideo) {
                        ImageLoader.loadImage(imageView, imageUri);
                    } else {
                        // The test is case-sensitive and runs on the path only, so "/a.gif?x=1"
                        // has the path "/a.gif" and takes the gif branch, while "/a.GIF" goes to
                        // the bitmap branch.
                        if (imageUri.getPath().endsWith("gif")) {
                            gifView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            ImageLoader.loadGif(gifView, imageUri);
                        } else {
                            gifView.setVisibility(View.GONE);
                            // Shown before the load starts; both listener callbacks hide it, so it
                            // clears on success and on failure.
                            showProgress();
                            ImageLoader.loadBitmap(imageView, imageUri.toString(), new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    hideProgress();
                                    // Returning false lets Glide carry on with its default
                                    // handling of the failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    hideProgress();
                                    // Returning false lets Glide still set the bitmap on
                                    // imageView.
                                    return false;
                                }
                            });
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onSwipe(float top, float dismiss) {
        // A top offset of exactly 0 means the content is back at rest, so the background is shown;
        // any other offset hides it. The dismiss value is not used.
        animateOverlay(top == 0.0f);
    }

    // Fades the black background in or out unless a fade is already running
    private void animateOverlay(final boolean show) {
        // Also skips the fade when the background is already in the requested state.
        if (animating || show == overlayVisible) {
            return;
        }

        // Animates from the current state to the requested one over 250 ms; for example, hiding
        // runs alpha 1 to 0.
        fadeAnimator = ObjectAnimator.ofFloat(blackBackground,
                "alpha",
                show ? 0f : 1f, show ? 1f : 0f)
                .setDuration(250);
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                // The flag is updated only once the fade finishes.
                overlayVisible = show;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
                // Cancelling also records the requested state, even though alpha stopped part way.
                overlayVisible = show;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }
        });
        fadeAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // Cancelling here runs onAnimationCancel, so the flags are settled before the activity
        // finishes.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        finish();
        // No enter animation for the screen behind, and the system fade-out for this one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    public static void openImageUri(Context context, Uri uri, ImageView imageView) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // Stored as a Parcelable under "image_uri", which onCreate reads in its last fallback
        // branch.
        intent.putExtra("image_uri", uri);
        if (imageView == null || Build.VERSION.SDK_INT < 21) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openImageUrl(Context context, String url) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // Stored as a string under "image_url"; onCreate turns it back into a uri with Uri.parse.
        intent.putExtra("image_url", url);
        context.startActivity(intent);
    }
}
