/*
 * Assigns HorizontalImageListView's image and cancel-card fields from the inflated layout. Each
 * lookup throws, naming the field, if the id is missing or the view has the wrong type. unbind
 * only clears the stored target and throws if called twice.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class HorizontalImageListView_ViewBinding implements Unbinder {
    private HorizontalImageListView target;

    public HorizontalImageListView_ViewBinding(HorizontalImageListView horizontalImageListView, View view) {
        this.target = horizontalImageListView;
        horizontalImageListView.imgView = Utils.findRequiredViewAsType(view, R.id.imgview, "field 'imgView'", ImageView.class);
        horizontalImageListView.cardViewCancel = Utils.findRequiredViewAsType(view, R.id.cardview_cancel, "field 'cardViewCancel'", CardView.class);
    }

    @Override
    public void unbind() {
        HorizontalImageListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
