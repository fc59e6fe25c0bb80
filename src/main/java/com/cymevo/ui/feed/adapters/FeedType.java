/*
 * Each page is a new ImageView created in instantiateItem and added to the container. That view is
 * also returned as the page's key, so isViewFromObject compares by identity and destroyItem
 * removes the same view. The listener is optional and may be set at any time. Taps, long presses
 * and the first time a page becomes current are all reported by page position.
 */
package com.cymevo.ui.feed.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cymevo.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Pages of a post's media in the multiple-image pager: one picture per page, loaded from the
 * item's "doc" URL. Tapping a picture asks to show it full screen, tapping a document (a URL
 * that is no image) asks to open it; a long press and a page change are passed on too.
 */
public class FeedType extends PagerAdapter {

    public static final String USED_FOR_FEED = "USED_FOR_FEED";
    public static final String USED_FOR_DETAILS = "USED_FOR_DETAILS";
    public static final String USED_FOR_GALLERY = "USED_FOR_GALLERY";

    public interface ImageListener {
        void onImageShown(int currentPosition);

        void onImageTapped(int currentPosition);

        void onImageScrolled(int currentPosition);

        void onImageLongPressed(int currentPosition);
    }

    private final Context context;
    private final JsonArray media;
    private final String usedFor;
    private final boolean enableTouchZoom;
    private ImageListener imageListener;
    /**
     * Starts at -1 so the first page to become current, position 0, is reported. ViewPager calls
     * setPrimaryItem repeatedly for the same page, and this value filters the repeats.
     */
    private int lastPrimary = -1;

    public FeedType(Context context, JsonArray media, String usedFor, boolean enableTouchZoom) {
        this.context = context;
        // A null array is treated as empty, so getCount() returns 0 and no page is built.
        this.media = media == null ? new JsonArray() : media;
        this.usedFor = usedFor;
        this.enableTouchZoom = enableTouchZoom;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public int getCount() {
        return media.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    private String urlAt(int position) {
        JsonElement item = media.get(position);
        if (item.isJsonObject()) {
            JsonObject obj = item.getAsJsonObject();
            // An object gives its "doc" string. A missing or JSON-null doc gives "", and so does
            // an element that is neither an object nor a primitive.
            return obj.has("doc") && !obj.get("doc").isJsonNull() ? obj.get("doc").getAsString() : "";
        }
        return item.isJsonPrimitive() ? item.getAsString() : "";
    }

    private static boolean isImage(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // A URL without an extension, including "", counts as an image. "a.pdf" maps to
        // application/pdf and becomes a document page. An unknown extension has no MIME type and
        // is also treated as an image.
        if (ext == null || ext.isEmpty()) return true;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime == null || mime.startsWith("image/");
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // In the feed the picture fills its frame; elsewhere the whole picture shows.
        imageView.setScaleType(USED_FOR_FEED.equals(usedFor) && !enableTouchZoom ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        String url = urlAt(position);
        final boolean image = isImage(url);
        if (image) {
            Glide.with(context).load(url).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.document_icon);
            // This overrides the scale type chosen above, so the document icon is shown whole at
            // its own size.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setOnClickListener(v -> {
            if (imageListener == null) return;
            // The listener is read when the tap happens, so a listener set after the page was
            // built still receives the tap.
            if (image) imageListener.onImageShown(position);
            else imageListener.onImageTapped(position);
        });
        imageView.setOnLongClickListener(v -> {
            if (imageListener != null) imageListener.onImageLongPressed(position);
            // The long press is consumed only when a listener exists; otherwise it stays
            // unhandled.
            return imageListener != null;
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // lastPrimary is recorded only while a listener is set. A listener attached later is
        // therefore told about the current page on the next call.
        if (imageListener != null && position != lastPrimary) {
            lastPrimary = position;
            imageListener.onImageScrolled(position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
