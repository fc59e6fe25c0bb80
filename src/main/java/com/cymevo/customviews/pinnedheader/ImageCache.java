package com.cymevo.customviews.pinnedheader;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The contact pictures kept in memory (up to an eighth of the app's memory), by contact name. */
public enum ImageCache {
    INSTANCE;

    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) memoryCache.put(key, bitmap);
    }
}
