package com.cymevo.media.glide.image.load.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.cymevo.util.ACHelper;
import com.cymevo.util.media.MediaCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * The app's Glide image loader (com.cymevo.util.ImageLoader) for the photo preview, which can also
 * fetch a picture to the device, e.g. to share it.
 */
public class ImageLoader extends com.cymevo.util.ImageLoader {

    /**
     * Fetches the image at url on the executor and saves it in the app's cache under fileName; the
     * callback gets the file's shareable uri, or onFailure, on the main thread.
     */
    public static void download(Context context, String url, String fileName, Executor executor, MediaCallback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                File cached = Glide.with(app).asFile().load(url).submit().get();
                File target = new File(app.getCacheDir(), fileName);
                try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                Uri uri = ACHelper.getFileUri(app, target.getPath());
                main.post(() -> callback.onSuccess(uri));
            } catch (Exception e) {
                main.post(callback::onFailure);
            }
        });
    }
}
