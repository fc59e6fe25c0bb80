/*
 * Shows a picked image or GIF so the user can add a caption and choose an album, then hands the
 * choice back to the launching activity. start launches it for a result with the media URI, an
 * image flag, an optional album and an album-images flag, and onCreate reads these extras, loads
 * the preview and wires the controls. Choosing an album goes through the bottom sheet picker,
 * whose callback records the pick through setSelectedAlbum and fades a backdrop through
 * setBackdropVisible. Send returns caption, selected album and URI with RESULT_OK; back only
 * finishes, so the caller gets RESULT_CANCELED.
 */
package com.cymevo.acr.features.gallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.RoundishImageView;
import com.cymevo.acr.datamodel.Album;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.acr.features.gallery.BottomSheetAlbumPicker.AlbumSheetCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.cymevo.util.ImageLoader;

public class AddAlbumImageActivity extends BaseActivity {

    @BindView(R.id.send_btn)
    ImageView sendButton;
    @BindView(R.id.c_footer_active)
    View sendActionButtonView;

    @BindView(R.id.chat_edit_text)
    EditText chatEditText;

    @BindView(R.id.chat_footer)
    View chatFooter;

    @BindView(R.id.image)
    ImageView imageViewPreview;

    @BindView(R.id.back_button)
    ImageView backButton;
    @BindView(R.id.selected_album_layout)
    LinearLayout selectedAlbumLayout;

    @BindView(R.id.album_controls_container)
    RelativeLayout albumControlLayout;

    @BindView(R.id.album_name)
    TextView albumName;

    @BindView(R.id.album_image)
    RoundishImageView albumImage;

    @BindView(R.id.close_icon)
    ImageView removeSelectedAlbum;

    @BindView(R.id.textview_select_album)
    TextView selectAlbum;

    /**
     * The album picker is a view inside this layout and is shown or hidden in place, not as a
     * separate dialog.
     */
    @BindView(R.id.albums_popup_root)
    BottomSheetAlbumPicker bottomSheetAlbumPicker;

    @BindView(R.id.backdrop)
    View backDropLayout;

    /**
     * Built once in onCreate and handed to the picker each time it is opened.
     */
    private AlbumSheetCallback albumSheetCallback;

    /**
     * The fade-out animator currently running on the backdrop, or null when none is. Only
     * fade-outs are kept, because only they are ever cancelled.
     */
    private ObjectAnimator backdropFadeOut;


    /**
     * Replaced in onCreate by the launch extra, which falls back to true when absent.
     */
    private boolean isImage = true;
    Uri mediaUri;
    /**
     * Album passed in at launch, if any; it only seeds selectedAlbum and is not returned as is.
     */
    Album album;
    boolean isAlbumImages;
    /**
     * The album returned on send; null until one is picked, and null again after the close icon is
     * tapped.
     */
    Album selectedAlbum;

    /**
     * The callback is set before expand, so the state changes caused by expanding already reach
     * the backdrop logic. Albums are refreshed on every open, not just the first.
     */
    private void openAlbumPicker() {
        hideKeyboard();
        bottomSheetAlbumPicker.refreshAlbums();
        bottomSheetAlbumPicker.setAlbumSheetCallback(albumSheetCallback);
        bottomSheetAlbumPicker.expand();
    }

    /**
     * Album may be null when nothing was chosen. After setResult, finish closes the screen and the
     * caller receives these extras with RESULT_OK.
     */
    private void returnResult(String caption, Album album, Uri uri) {
        Intent intent = new Intent();
        if (isAlbumImages) {
            intent.putExtra("ARG_ALBUM",album);
            intent.putExtra("ARG_MEDIA_CAPTION", caption);
            intent.putExtra("ARG_MEDIA_URI", uri);
        } else {
        intent.putExtra("ARG_ALBUM",album);
        intent.putExtra("ARG_MEDIA_CAPTION", caption);
        intent.putExtra("ARG_MEDIA_URI", uri);
        }
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * The context is cast to Activity, so launching from any other Context throws
     * ClassCastException. The album goes in as a Serializable, matching getSerializableExtra in
     * onCreate, and the same request code comes back to the caller's onActivityResult.
     */
    public static void start(Context context, Uri mediaUri, boolean isImage,Album album, boolean isAlbumImages) {
        Intent intent1 = new Intent(context, AddAlbumImageActivity.class);
        intent1.putExtra("ARG_MEDIA_URI", mediaUri);
        intent1.putExtra("ARG_IS_IMAGE", isImage);
        intent1.putExtra("ARG_ALBUM",album);
        intent1.putExtra("ARG_IS_ALBUM_IMAGES",isAlbumImages);
        ((Activity) context).startActivityForResult(intent1, 15323);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition right after finish replaces the default exit transition: 0
        // means the incoming screen has no animation, and this one fades out.
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
        //Analytics
        Analytics.AnalyticsEvent eventBuilder =  Analytics.newEvent();
        eventBuilder.setAction("Clicked back on Enter Caption page");
        eventBuilder.send();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_gallery_image_activity);
        ButterKnife.bind(this);
        // A missing image flag counts as an image; a missing album-images flag counts as false.
        isImage = getIntent().getBooleanExtra("ARG_IS_IMAGE", true);
        imageViewPreview.setVisibility(isImage ? View.VISIBLE : View.GONE);
        mediaUri = getIntent().getParcelableExtra("ARG_MEDIA_URI");
        album = (Album) getIntent().getSerializableExtra("ARG_ALBUM");
        isAlbumImages = getIntent().getBooleanExtra("ARG_IS_ALBUM_IMAGES",false);

        // The GIF test is a substring match on the URI path, checked before isImage: a path such
        // as ".../clip.gif" uses the GIF loader even when isImage is false, although the preview
        // view is then GONE.
        if(mediaUri.getPath().contains("gif")){
            ImageLoader.loadGif(imageViewPreview, mediaUri);
        }else if (isImage) {
            ImageLoader.loadUri(imageViewPreview, mediaUri);
        }

        // Removing the album brings back the select prompt; clearing selectedAlbum makes send
        // return no album.
        removeSelectedAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAlbum.setVisibility(View.VISIBLE);
                selectedAlbumLayout.setVisibility(View.GONE);
                selectedAlbum = null;
            }
        });

        selectAlbum.setOnClickListener(view -> openAlbumPicker());

        this.albumSheetCallback = new AlbumSheetCallback() {
            @Override
            public void onSheetStateChanged(int newState) {
                // Any state except hidden shows the backdrop, so it also appears while the sheet
                // is dragged or collapsed.
                setBackdropVisible(newState != BottomSheetBehavior.STATE_HIDDEN);
            }


            @Override
            public void onAlbumPicked(Album album) {
                setSelectedAlbum(album);
            }
        };

        // Tapping the dimmed backdrop closes the picker.
        this.backDropLayout.setOnClickListener(view -> {
            bottomSheetAlbumPicker.hide();
        });


        chatEditText.setEnabled(true);
        chatEditText.setClickable(true);
        chatEditText.setFocusable(true);
        chatEditText.setFocusableInTouchMode(true);
        backButton.setOnClickListener(view -> onBackPressed());
        sendActionButtonView.setVisibility(View.VISIBLE);
        // The caption is read when send is tapped, so later edits are included; selectedAlbum may
        // be null here.
        sendButton.setOnClickListener(view -> returnResult(chatEditText.getText().toString(), selectedAlbum, mediaUri));

        // Preselects the album passed at launch, using the same path as a pick from the sheet.
        if (album != null) {
            this.setSelectedAlbum(album);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * album must be non-null, since its name and image are read. Swaps the select prompt for the
     * chosen album's name and cover, then hides the picker, so one call serves both a launch album
     * and a sheet pick.
     */
    public void setSelectedAlbum(Album album) {
        this.selectedAlbum = album;
        selectAlbum.setVisibility(View.GONE);
        selectedAlbumLayout.setVisibility(View.VISIBLE);
        albumName.setText(album.getName());
        ImageLoader.loadUrl(albumImage, album.getImage());
        bottomSheetAlbumPicker.hide();
    }

    protected void setBackdropVisible(final boolean visible) {

        // Visibility changes only at the start of a fade-in or the end of a fade-out. So during a
        // fade-out the view is still VISIBLE; a show request cancels that fade-out and fades in.
        if (visible && backdropFadeOut != null) {
            backdropFadeOut.cancel();
            backdropFadeOut = null;
        } else if (visible && backDropLayout.getVisibility() == View.VISIBLE) return;

        // Hiding an already GONE backdrop does nothing, so repeated hidden states start no extra
        // animations.
        if (!visible && backDropLayout.getVisibility() == View.GONE) return;

        // Always animates the full range, 0 to 1 to show or 1 to 0 to hide, over 400 ms, not from
        // the current alpha.
        ObjectAnimator anim = ObjectAnimator.ofFloat(backDropLayout, "alpha"
                , visible ? 0f : 1f, visible ? 1f : 0f);
        anim.setDuration(400);
        if (!visible) {
            backdropFadeOut = anim;
        }

        anim.addListener(new Animator.AnimatorListener() {

            // Per-animation flag: each call gets its own listener, so a cancelled fade-out never
            // affects a later animation.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                // Becoming VISIBLE at the start of a fade-in makes the 0-alpha start frame the
                // first thing drawn.
                if (visible) {
                    backDropLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Identity check so an older fade-out ending cannot clear the reference to a newer
                // one.
                if (backdropFadeOut == animation) {
                    backdropFadeOut = null;
                }
                // A cancelled fade-out leaves the backdrop VISIBLE, because cancellation only
                // happens when a show request takes over; only a finished fade-out makes it GONE.
                if (!visible && !cancelled) {
                    backDropLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationCancel before onAnimationEnd on cancel, so the flag is
                // already set when the end check runs.
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        anim.start();
    }




}
