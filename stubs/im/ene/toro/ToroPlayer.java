// Stand-in for toro's ToroPlayer (im.ene.toro, video lists; not served by any registry).
// Written from the app's callers: a list item (ViewHolder) that can play a video inside a Container.
package im.ene.toro;

import android.view.View;

import androidx.annotation.NonNull;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    /** The view that shows the video; the Container measures its visible area. */
    @NonNull View getPlayerView();

    @NonNull PlaybackInfo getCurrentPlaybackInfo();

    /** Called by the Container before the first play(), with the position saved for this item. */
    void initialize(@NonNull Container container, @NonNull PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** True when the item is visible enough to be played. */
    boolean wantsToPlay();

    /** The item's place in the list, used to order and key the players. */
    int getPlayerOrder();

    interface OnVolumeChangeListener {
        void onVolumeChanged(@NonNull VolumeInfo volumeInfo);
    }
}
