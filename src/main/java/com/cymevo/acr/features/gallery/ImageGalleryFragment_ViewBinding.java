/*
 * Takes the fragment's four @BindView fields from the inflated root, requiring each view to exist
 * with the expected type. unbind sets the same fields back to null and can run only once.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

public class ImageGalleryFragment_ViewBinding implements Unbinder {
    private ImageGalleryFragment target;

    public ImageGalleryFragment_ViewBinding(ImageGalleryFragment target, View source) {
        this.target = target;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
        target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_view, "field 'galleryRecyclerView'", RecyclerView.class);
        target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
        target.emptyPage = Utils.findRequiredViewAsType(source, R.id.empty_page, "field 'emptyPage'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageGalleryFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLoader = null;
        target.galleryRecyclerView = null;
        target.fadingEdgeLayout = null;
        target.emptyPage = null;
    }
}
