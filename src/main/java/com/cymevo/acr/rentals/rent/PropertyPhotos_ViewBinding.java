/*
 * Binds PropertyPhotos' nine view fields to views found by id under the given root, using
 * Utils.findRequiredViewAsType, which fails if a view is missing or has another type. unbind
 * clears the fields once.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.features.custom.widgets.HorizontalFlowLayout;
import com.cymevo.customviews.widgets.HexLoader;

public class PropertyPhotos_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the bindings as already released.
     */
    private PropertyPhotos target;

    public PropertyPhotos_ViewBinding(PropertyPhotos target, View source) {
        this.target = target;

        target.add_image = Utils.findRequiredViewAsType(source, R.id.add_image, "field 'add_image'", ImageView.class);
        target.attachment_count = Utils.findRequiredViewAsType(source, R.id.attachment_count, "field 'attachment_count'", TextView.class);
        target.uploaded_textview = Utils.findRequiredViewAsType(source, R.id.uploaded_textview, "field 'uploaded_textview'", TextView.class);
        target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", HexLoader.class);
        target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
        target.photos_data = Utils.findRequiredViewAsType(source, R.id.photos_data, "field 'photos_data'", HorizontalFlowLayout.class);
        target.linearlayout_close = Utils.findRequiredViewAsType(source, R.id.linearlayout_close, "field 'linearlayout_close'", LinearLayout.class);
        target.back_icon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'back_icon'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PropertyPhotos target = this.target;
        // A second unbind throws instead of silently clearing fields that may belong to a new
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The link is cleared before the fields are nulled, so even a partial unbind is not
        // repeated.
        this.target = null;

        target.add_image = null;
        target.attachment_count = null;
        target.uploaded_textview = null;
        target.cross_icon = null;
        target.progress_layout = null;
        target.btn_proceed = null;
        target.photos_data = null;
        target.linearlayout_close = null;
        target.back_icon = null;
    }
}
