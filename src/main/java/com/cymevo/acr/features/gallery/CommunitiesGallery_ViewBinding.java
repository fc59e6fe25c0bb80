/*
 * Binds CommunitiesGallery's loader, back button and grid RecyclerView to views found by id under
 * the source view, and nulls them on unbind. findRequiredViewAsType fails if an id is missing or
 * its view is of another type.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class CommunitiesGallery_ViewBinding implements Unbinder {
	private CommunitiesGallery target;

	public CommunitiesGallery_ViewBinding(CommunitiesGallery target, View source) {
		this.target = target;

		target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
		target.backButton = Utils.findRequiredViewAsType(source, R.id.header_back_button, "field 'backButton'", ImageView.class);
		target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_view, "field 'galleryRecyclerView'", RecyclerView.class);
	}

    @Override
    public void unbind() {
        CommunitiesGallery target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so calling unbind() a second time throws
        // IllegalStateException.
        this.target = null;

        target.loaderView = null;
        target.backButton = null;
        target.galleryRecyclerView = null;
    }
}
