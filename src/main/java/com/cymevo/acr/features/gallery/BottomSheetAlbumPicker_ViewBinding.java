/*
 * Binds BottomSheetAlbumPicker's three view fields to views found by id under the source view, and
 * clears them again on unbind. findRequiredViewAsType fails when an id is absent or has another
 * view type, naming the quoted field in its message.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class BottomSheetAlbumPicker_ViewBinding implements Unbinder {
	private BottomSheetAlbumPicker target;

	public BottomSheetAlbumPicker_ViewBinding(BottomSheetAlbumPicker target, View source) {
		this.target = target;

		target.topBar = Utils.findRequiredViewAsType(source, R.id.activity_picker_top_bar, "field 'topBar'", FrameLayout.class);
		target.albumsRecycler = Utils.findRequiredViewAsType(source, R.id.activities_popup, "field 'albumsRecycler'", RecyclerView.class);
		target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
	}

    @Override
    public void unbind() {
        BottomSheetAlbumPicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind() hits the null check and throws instead
        // of running twice.
        this.target = null;

        target.topBar = null;
        target.albumsRecycler = null;
        target.closeIcon = null;
    }
}
