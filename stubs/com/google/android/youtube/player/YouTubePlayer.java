// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player):
// the player the app drives, with the real API's method names. YouTubePlayerView gives one that keeps
// the state these calls set; no video is played here.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void setFullscreenControlFlags(int controlFlags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setShowFullscreenButton(boolean show);

    /** Loads the video's thumbnail; it does not start playing. */
    void cueVideo(String videoId);

    /** Loads the video and starts playing it. */
    void loadVideo(String videoId);

    boolean isPlaying();
}
