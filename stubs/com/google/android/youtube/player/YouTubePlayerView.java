// Stand-in for the YouTube Android Player API's YouTubePlayerView (com.google.android.youtube.player):
// an empty view (there is no YouTube service to render into it) whose initialize() always succeeds on
// the main looper with a player that keeps the state the app sets.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * initialize() ignores the developer key and, unlike the library, always succeeds via post() with
 * wasRestored false; the player just stores settings, never playing or firing its fullscreen
 * listener.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new StatePlayer();
        post(() -> listener.onInitializationSuccess(this, player, false));
    }

    private static final class StatePlayer implements YouTubePlayer {
        private int controlFlags;
        private OnFullscreenListener fullscreenListener;
        private boolean showFullscreenButton = true;
        private String videoId;
        private boolean playing;

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            this.controlFlags = controlFlags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            this.fullscreenListener = listener;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            this.showFullscreenButton = show;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }
}
