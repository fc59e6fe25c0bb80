// Stand-in for toro-exoplayer's Playable (im.ene.toro.exoplayer; not served by any registry).
// One video source and its player, shown in a PlayerView that may come and go.
package im.ene.toro.exoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.PlaybackInfo;

public interface Playable {

    /** Creates the player; with prepareSource the video starts loading now, else at play(). */
    void prepare(boolean prepareSource);

    /** Shows the video in this view (null detaches it from any view). */
    void setPlayerView(@Nullable PlayerView playerView);

    void play();

    void pause();

    boolean isPlaying();

    /** Frees the player; the position is kept, so prepare() resumes there. */
    void release();

    @NonNull PlaybackInfo getPlaybackInfo();
}
