// Stand-in for toro-exoplayer's ToroExo (im.ene.toro.exoplayer; not served by any registry).
// One per application: hands out the default ExoCreator, which builds plain SimpleExoPlayers and
// progressive media sources (http(s), file and content URIs) with ExoPlayer 2.14.2.
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public final class ToroExo {

    private static volatile ToroExo instance;

    private final Context context;
    private final ExoCreator defaultCreator;

    private ToroExo(Context context) {
        this.context = context;
        this.defaultCreator = new DefaultCreator(context);
    }

    public static ToroExo with(@NonNull Context context) {
        if (instance == null) {
            synchronized (ToroExo.class) {
                if (instance == null) instance = new ToroExo(context.getApplicationContext());
            }
        }
        return instance;
    }

    @NonNull public ExoCreator getDefaultCreator() {
        return defaultCreator;
    }

    private static final class DefaultCreator implements ExoCreator {
        private final Context context;
        private final DefaultDataSourceFactory dataSourceFactory;

        DefaultCreator(Context context) {
            this.context = context;
            this.dataSourceFactory =
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getPackageName()));
        }

        @NonNull @Override public SimpleExoPlayer createPlayer() {
            return new SimpleExoPlayer.Builder(context).build();
        }

        @NonNull @Override public MediaSource createMediaSource(@NonNull Uri uri, @Nullable String fileExt) {
            // fileExt is ignored and every URI gets a progressive source, where toro's default
            // creator infers DASH, HLS or SmoothStreaming from the URI and extension.
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
