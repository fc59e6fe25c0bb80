/*
 * Plays one media URI full screen in a player view built in code, seeking first to the window and
 * position carried in the launching intent. Its finish override returns the card order and the
 * current window and position as the result, unless the intent enabled deletion. In that mode only
 * a successful delete sets a result, with the post id. onPause stops playback without releasing
 * the player. onDestroy releases the player and clears the field, and finish and onPause check
 * that field before using the player.
 */
package com.cymevo.acr.features.toro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.ui.ToastUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;

import im.ene.toro.media.PlaybackInfo;
import retrofit2.Response;

/**
 * Plays one video full screen, resuming where the feed card stopped. On the way back the result
 * carries the playback position and the order of the card; a deletable video (own gallery) can be
 * deleted here, and the result then carries "post_id".
 */
public class SinglePlayerActivity extends BaseActivity {

    /**
     * These keys are shared by both createIntent methods, onCreate and the result intents, so
     * callers reading the result use the same constants.
     */
    public static final String EXTRA_ORDER = "player_order";
    public static final String EXTRA_MEDIA_URI = "media_uri";
    public static final String EXTRA_PLAYBACK_INFO = "playback_info";
    public static final String EXTRA_ALLOW_DELETE = "allow_delete";
    public static final String EXTRA_POST_ID = "post_id";

    private SimpleExoPlayer player;
    /**
     * Copied from the intent so that finish can return it unchanged, letting the caller match the
     * returned position to its card.
     */
    private int order;

    /**
     * Without the delete extra, onCreate reads EXTRA_ALLOW_DELETE as false, so no delete button is
     * shown and finish returns the position.
     */
    public static Intent createIntent(Context context, int order, Uri mediaUri, PlaybackInfo playbackInfo) {
        Intent intent = new Intent(context, SinglePlayerActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_MEDIA_URI, mediaUri);
        intent.putExtra(EXTRA_PLAYBACK_INFO, playbackInfo);
        return intent;
    }

    /**
     * With allowDelete true, finish returns no position, and only a confirmed and successful
     * delete sets a result.
     */
    public static Intent createIntent(Context context, int order, Uri mediaUri, PlaybackInfo playbackInfo,
                                      boolean allowDelete, int postId) {
        Intent intent = createIntent(context, order, mediaUri, playbackInfo);
        intent.putExtra(EXTRA_ALLOW_DELETE, allowDelete);
        intent.putExtra(EXTRA_POST_ID, postId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri mediaUri = intent.getParcelableExtra(EXTRA_MEDIA_URI);
        // Nothing can play without a URI, so the activity closes before the player exists; the
        // finish override then sees a null player and sets no result.
        if (mediaUri == null) {
            finish();
            return;
        }
        // A missing order extra becomes 0.
        order = intent.getIntExtra(EXTRA_ORDER, 0);
        PlaybackInfo playbackInfo = intent.getParcelableExtra(EXTRA_PLAYBACK_INFO);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        PlayerView playerView = new PlayerView(this);
        root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (intent.getBooleanExtra(EXTRA_ALLOW_DELETE, false)) {
            Button delete = new Button(this);
            delete.setText("Delete");
            // The post id is read when the button is tapped and defaults to 0 if the extra is
            // absent.
            delete.setOnClickListener(v -> confirmDelete(intent.getIntExtra(EXTRA_POST_ID, 0)));
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(mediaUri));
        player.prepare();
        // A negative resume window means there is no saved position, so playback starts at the
        // beginning. A negative position is clamped, so window 0 with position -1 seeks to 0 ms.
        if (playbackInfo != null && playbackInfo.getResumeWindow() >= 0) {
            player.seekTo(playbackInfo.getResumeWindow(), Math.max(0, playbackInfo.getResumePosition()));
        }
        player.setPlayWhenReady(true);
    }

    private void confirmDelete(int postId) {
        new AlertDialog.Builder(this)
                .setMessage("Delete this video?")
                .setPositiveButton("Delete", (dialog, which) -> deletePost(postId))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The delete request runs asynchronously; the screen changes only on a successful reply and
     * otherwise stays as it is.
     */
    private void deletePost(int postId) {
        ApiClient.getApi().deletePost(String.valueOf(postId)).enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResponse(JsonElement body, Response<JsonElement> response) {
                // The isFinishing check skips the toast and the result when the screen is already
                // closing.
                if (ApiClient.isSuccessful(body, response) && !isFinishing()) {
                    ToastUtils.show(SinglePlayerActivity.this, "Post deleted");
                    Intent data = new Intent();
                    data.putExtra(EXTRA_POST_ID, postId);
                    // This result survives because the finish override skips its own result
                    // whenever the delete extra is set.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /** Hands the position reached back to the list so that the card resumes from there. */
    @Override
    public void finish() {
        // The delete-mode check keeps the post_id result from being overwritten. A null player
        // means onCreate ended early or the player was already released.
        if (player != null && !getIntent().getBooleanExtra(EXTRA_ALLOW_DELETE, false)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_ORDER, order);
            data.putExtra(EXTRA_PLAYBACK_INFO,
                    new PlaybackInfo(player.getCurrentWindowIndex(), player.getCurrentPosition()));
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The player is paused, not released, so the position is still there for finish.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            // Clearing the field makes later finish and onPause calls skip the released player.
            player = null;
        }
        super.onDestroy();
    }
}
