/*
 * Attaches the album images screen's eight view fields to views in its layout and detaches them
 * later. Construction looks up each id and casts the result, failing with IllegalStateException
 * through ButterKnife when a view is absent or has the wrong type. A layout change that removes
 * one of these ids therefore breaks the screen at bind time. unbind works only once: it sets its
 * target reference to null before clearing the fields, so calling it twice throws instead of doing
 * nothing.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.customviews.widgets.theme.ThemeImageView;

public class AlbumImagesActivity_ViewBinding implements Unbinder {
  private AlbumImagesActivity target;

  public AlbumImagesActivity_ViewBinding(AlbumImagesActivity target, View source) {
    this.target = target;

    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.header_back_button, "field 'backButton'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'headerTitle'", TextView.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_view, "field 'galleryRecyclerView'", RecyclerView.class);
    target.fabAddGallaryPic = Utils.findRequiredViewAsType(source, R.id.fab_add_pic, "field 'fabAddGallaryPic'", FrameLayout.class);
    target.emptyPage = Utils.findRequiredViewAsType(source, R.id.empty_page, "field 'emptyPage'", RelativeLayout.class);
    target.buttonUploadImage = Utils.findRequiredViewAsType(source, R.id.btn_empty_page_upload_photo, "field 'buttonUploadImage'", Button.class);
    target.threeDotMenu = Utils.findRequiredViewAsType(source, R.id.imageview_album_menu, "field 'threeDotMenu'", ThemeImageView.class);
  }

    /**
     * Clears references only; listeners already set on these views stay attached to the views
     * themselves.
     */
    @Override
    public void unbind() {
        AlbumImagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loaderView = null;
        target.backButton = null;
        target.headerTitle = null;
        target.galleryRecyclerView = null;
        target.fabAddGallaryPic = null;
        target.emptyPage = null;
        target.buttonUploadImage = null;
        target.threeDotMenu = null;
    }
}
