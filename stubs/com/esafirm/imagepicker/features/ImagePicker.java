// Stand-in for the esafirm image picker's ImagePicker (com.esafirm.imagepicker.features; not
// served by any registry). create(activity)...start() opens ImagePickerActivity, which lets the
// user choose through the platform's pick intent (ACTION_GET_CONTENT) and returns the chosen files
// as Images with local paths; the static methods read that result in onActivityResult.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class ImagePicker {

    static final int RC_IMAGE_PICKER = 553;
    static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    static final String EXTRA_LIMIT = "limit";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MEDIA_TYPES = "mediaTypes";

    private final Activity activity;
    private int limit = Integer.MAX_VALUE;
    private String title;
    private final EnumSet<MediaType> mediaTypes = EnumSet.of(MediaType.IMAGE);

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** The most files the user may pick (1 picks a single file). */
    public ImagePicker limit(int limit) {
        this.limit = Math.max(1, limit);
        return this;
    }

    /** The title shown on the picker. */
    public ImagePicker toolbarImageTitle(String title) {
        this.title = title;
        return this;
    }

    /** The kinds of media offered; IMAGE alone when not set. */
    public ImagePicker mediaTypes(MediaType... types) {
        if (types != null && types.length > 0) {
            mediaTypes.clear();
            mediaTypes.addAll(Arrays.asList(types));
        }
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_LIMIT, limit);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MEDIA_TYPES, mediaTypes.toArray(new MediaType[0]));
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    /** True for the result of start() when the user picked something. */
    public static boolean shouldHandle(int requestCode, int resultCode, @Nullable Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(EXTRA_SELECTED_IMAGES);
    }

    public static List<Image> getImages(@Nullable Intent data) {
        if (data == null) return new ArrayList<>();
        ArrayList<Image> images = data.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
        return images != null ? images : new ArrayList<>();
    }

    @Nullable
    public static Image getFirstImageOrNull(@Nullable Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }
}
