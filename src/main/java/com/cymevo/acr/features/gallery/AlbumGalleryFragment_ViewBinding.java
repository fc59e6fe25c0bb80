/*
 * Wires the album gallery fragment's five view fields to views found under a root view, and later
 * clears them again. The constructor looks up each view by id and casts it. ButterKnife's
 * Utils.findRequiredViewAsType throws IllegalStateException if an id is absent or the view has
 * another type. unbind must follow construction and works only once: it drops the stored target
 * first, so a second call throws, and then nulls every field it set.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

public class AlbumGalleryFragment_ViewBinding implements Unbinder {
    private AlbumGalleryFragment target;

  /**
   * A layout that lacks any of these five ids fails here, while the fragment is being bound,
   * rather than later when a field is used.
   */
  public AlbumGalleryFragment_ViewBinding(AlbumGalleryFragment target, View source) {
        this.target = target;
    target.viewLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'viewLoader'", LoadingPage.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.album_recycler_view, "field 'galleryRecyclerView'", RecyclerView.class);
    target.emptyPage = Utils.findRequiredViewAsType(source, R.id.empty_page, "field 'emptyPage'", LinearLayout.class);
    target.buttonCreateAlbum = Utils.findRequiredViewAsType(source, R.id.btn_empty_page_create_album, "field 'buttonCreateAlbum'", Button.class);
    target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
  }

    @Override
    public void unbind() {
        AlbumGalleryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLoader = null;
        target.galleryRecyclerView = null;
        target.emptyPage = null;
        target.buttonCreateAlbum = null;
        target.fadingEdgeLayout = null;
    }
}
