// Stand-in for toro-exoplayer's ExoCreator (im.ene.toro.exoplayer; not served by any registry).
// Makes the ExoPlayer (2.14.2) instances and media sources that the Playables use.
package im.ene.toro.exoplayer;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

public interface ExoCreator {

    @NonNull SimpleExoPlayer createPlayer();

    @NonNull MediaSource createMediaSource(@NonNull Uri uri, @Nullable String fileExt);
}
