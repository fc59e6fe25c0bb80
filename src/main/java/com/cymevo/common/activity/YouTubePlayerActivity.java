/*
 * Shows one YouTube video full-window. onCreate reads the "youTubeLink" intent extra, reduces it
 * to an 11-character video ID with extractVideoId, and starts initializing the player view with
 * this activity as the listener. On success the player hides its fullscreen button and, unless its
 * state was restored, cues and loads that ID. On failure, a user-recoverable error shows the
 * library's dialog, whose result comes back through onActivityResult to retry initialization; any
 * other error shows a toast. The close view goes through onBackPressed.
 */
package com.cymevo.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.core.util.codec.StringCodec;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An activity that plays a Youtube video in a Youtube player.
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {

    /**
     * Request code for the recovery dialog; onActivityResult matches it to know the dialog has
     * closed and that initialization should be retried.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 141;

    /**
     * Set in onCreate before the player is initialized, so the success callback reads the
     * extracted ID.
     */
    private String videoId;
    private YouTubePlayerView playerView;

    /**
     * Extract video ID from Youtube URL
     *
     * @param link Youtube URL
     * @return Extracted videoID
     */
    public static String extractVideoId(String link) {

        // A null link gives an empty ID rather than an exception.
        if (link == null) return "";

        // The 11 characters after "v=" or "youtu.be/" are the ID, whatever follows them. For
        // example, "...watch?v=abcdefghijk&t=42s" gives "abcdefghijk". Otherwise the last 11
        // characters are taken, and a link shorter than that gives an empty ID.
        Matcher matcher = Pattern.compile("(?:[?&]v=|youtu\\.be/)([\\w-]{11})").matcher(link);
        if (matcher.find()) return matcher.group(1);
        return link.length() < 11 ? "" : link.substring(link.length() - 11);

    }

    // YouTubePlayer.OnInitializedListener
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        player.setFullscreenControlFlags(12);
        player.setOnFullscreenListener(this);

        player.setShowFullscreenButton(false);

        // When wasRestored is true, the video is neither cued nor loaded, so the player's restored
        // state is left as it is.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }

        // Loading the same ID starts playback when the player is not already playing after the
        // cue.
        if (!wasRestored && !player.isPlaying()) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean restored) {

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorResult) {

        // User-recoverable errors get the library's dialog, and its result returns to
        // onActivityResult under RECOVERY_DIALOG_REQUEST.
        if (errorResult.isUserRecoverableError()) {
            errorResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
        else {
            // The error_player string is used as a format pattern, with the result's text as its
            // argument.
            String errorMessage = String.format(getString(R.string.error_player), errorResult.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retries with the same decoded value and listener as onCreate; any other request code
            // is ignored.
            playerView.initialize(StringCodec.decode("QUl6YVN5QnhvZndieVFZUTJWbXRQb3Vqd2Z5S3ZzYVlWZ2N0Rkxn"), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.activity_you_tube_player);

        // Callers must pass the link under the "youTubeLink" extra.
        String youTubeLink = getIntent().getStringExtra("youTubeLink");
        if (youTubeLink == null) {
            // Execution continues after finish(), and extractVideoId maps a null link to an empty
            // ID.
            finish();
        }

        videoId = extractVideoId(youTubeLink);

        playerView = (YouTubePlayerView) findViewById(R.id.YouTubePlayerView);
        // The result arrives later in onInitializationSuccess or onInitializationFailure on this
        // activity.
        playerView.initialize(StringCodec.decode("QUl6YVN5QnhvZndieVFZUTJWbXRQb3Vqd2Z5S3ZzYVlWZ2N0Rkxn"), this);

        findViewById(R.id.close_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button acts like the system back key.
                onBackPressed();
            }
        });
    }
}
