// Stand-in for toro-exoplayer's ExoPlayable (im.ene.toro.exoplayer; not served by any registry).
// A Playable played by ExoPlayer 2.14.2: keeps its position and volume while the player is
// released, and moves the player between PlayerViews.
package im.ene.toro.exoplayer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

public class ExoPlayable implements Playable {

    private final ExoCreator creator;
    private final Uri mediaUri;
    @Nullable private final String fileExt;

    private final PlaybackInfo playbackInfo = new PlaybackInfo();
    private VolumeInfo volumeInfo = new VolumeInfo(false, 1f);

    @Nullable private SimpleExoPlayer player;
    @Nullable private PlayerView playerView;
    private boolean sourcePrepared;

    public ExoPlayable(@NonNull ExoCreator creator, @NonNull Uri uri, @Nullable String fileExt) {
        this.creator = creator;
        this.mediaUri = uri;
        this.fileExt = fileExt;
    }

    @Override public void prepare(boolean prepareSource) {
        if (player == null) {
            player = creator.createPlayer();
            sourcePrepared = false;
            applyVolume();
            if (playerView != null) playerView.setPlayer(player);
        }
        if (prepareSource) prepareSource();
    }

    private void prepareSource() {
        if (player == null || sourcePrepared) return;
        player.setMediaSource(creator.createMediaSource(mediaUri, fileExt));
        if (playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
            player.seekTo(playbackInfo.getResumeWindow(), Math.max(0, playbackInfo.getResumePosition()));
        }
        player.prepare();
        sourcePrepared = true;
    }

    @Override public void setPlayerView(@Nullable PlayerView view) {
        if (playerView == view) return;
        if (playerView != null) playerView.setPlayer(null);
        playerView = view;
        if (view != null) view.setPlayer(player);
    }

    @Override public void play() {
        prepare(true);
        player.setPlayWhenReady(true);
    }

    @Override public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override public void release() {
        if (player == null) return;
        savePosition();
        if (playerView != null) playerView.setPlayer(null);
        // The player is freed outright, and the next prepare() builds a new one; toro's
        // ExoPlayable hands its player back to a pool kept by ToroExo for reuse.
        player.release();
        player = null;
        sourcePrepared = false;
    }

    @NonNull @Override public PlaybackInfo getPlaybackInfo() {
        savePosition();
        return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
    }

    /** Where the next prepare() starts. */
    public void setPlaybackInfo(@NonNull PlaybackInfo info) {
        playbackInfo.setResumeWindow(info.getResumeWindow());
        playbackInfo.setResumePosition(info.getResumePosition());
        if (player != null && sourcePrepared && info.getResumeWindow() != C.INDEX_UNSET) {
            player.seekTo(info.getResumeWindow(), Math.max(0, info.getResumePosition()));
        }
    }

    public void setVolumeInfo(@NonNull VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) player.setVolume(volumeInfo.isMute() ? 0f : volumeInfo.getVolume());
    }

    private void savePosition() {
        if (player != null && sourcePrepared) {
            playbackInfo.setResumeWindow(player.getCurrentWindowIndex());
            playbackInfo.setResumePosition(
                    player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET);
        }
    }
}
