package com.cymevo.common.helpers;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the media of chat messages into views through Glide: pictures (GIFs too) as they are, videos
 * as the still of their first frame.
 */
public class MediaLoader {

    public static void loadImage(Context context, Uri uri, ImageView view) {
        Glide.with(context).load(uri).into(view);
    }

    public static void loadVideoThumbnail(Context context, Uri uri, ImageView view) {
        Glide.with(context).load(uri).apply(RequestOptions.frameOf(0)).into(view);
    }
}
