// Stand-in for toro-exoplayer's ExoPlayerViewHelper (im.ene.toro.exoplayer; not served by any
// registry). Plays one video for a ToroPlayer list item in the item's PlayerView, through an
// ExoPlayable from ToroExo's default creator (ExoPlayer 2.14.2).
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.concurrent.CopyOnWriteArrayList;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

public class ExoPlayerViewHelper {

    private final ToroPlayer player;
    private final ExoPlayable playable;
    private final CopyOnWriteArrayList<ToroPlayer.OnVolumeChangeListener> volumeListeners =
            new CopyOnWriteArrayList<>();

    public ExoPlayerViewHelper(@NonNull ToroPlayer player, @NonNull Uri uri) {
        this.player = player;
        this.playable = new ExoPlayable(
                ToroExo.with(player.getPlayerView().getContext()).getDefaultCreator(), uri, null);
    }

    /** Readies the video at the given position; called by the item's initialize(). */
    public void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
        playable.setPlaybackInfo(playbackInfo);
        playable.prepare(false);
        View view = player.getPlayerView();
        // A view that is not a PlayerView is skipped, so the video plays with no view; toro's
        // helper throws IllegalArgumentException for such a view when it is built.
        if (view instanceof PlayerView) playable.setPlayerView((PlayerView) view);
    }

    public void addOnVolumeChangeListener(@NonNull ToroPlayer.OnVolumeChangeListener listener) {
        volumeListeners.add(listener);
    }

    public void play() {
        playable.play();
    }

    public void pause() {
        playable.pause();
    }

    public boolean isPlaying() {
        return playable.isPlaying();
    }

    public void setVolume(float volume) {
        setVolumeInfo(new VolumeInfo(volume == 0f, volume));
    }

    public void setVolumeInfo(@NonNull VolumeInfo volumeInfo) {
        playable.setVolumeInfo(volumeInfo);
        for (ToroPlayer.OnVolumeChangeListener listener : volumeListeners) {
            listener.onVolumeChanged(volumeInfo);
        }
    }

    @NonNull public PlaybackInfo getLatestPlaybackInfo() {
        return playable.getPlaybackInfo();
    }

    public void release() {
        playable.setPlayerView(null);
        playable.release();
        volumeListeners.clear();
    }
}
