/*
 * Connects a gallery view holder's photo, user image and loader fields to views inside one item
 * view, and releases them again. Each lookup throws IllegalStateException through ButterKnife when
 * the id is missing or the view has another type. unbind works only once: it clears its own target
 * reference before nulling the three fields, so a repeat call throws instead of doing nothing.
 */
package com.cymevo.acr.features.gallery;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.theme.HexagonMaskView;

public class AlbumImagesActivity$GalleryAdapter$GalleryViewHolder_ViewBinding implements Unbinder {
    private AlbumImagesActivity.GalleryAdapter.GalleryViewHolder target;

  public AlbumImagesActivity$GalleryAdapter$GalleryViewHolder_ViewBinding(AlbumImagesActivity.GalleryAdapter.GalleryViewHolder target,
      View source) {
        this.target = target;
    target.userPostPhoto = Utils.findRequiredViewAsType(source, R.id.user_gallery_photo, "field 'userPostPhoto'", ImageView.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImageView'", HexagonMaskView.class);
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.glynk_loader, "field 'loaderView'", HexLoader.class);
  }

    @Override
    public void unbind() {
        AlbumImagesActivity.GalleryAdapter.GalleryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPostPhoto = null;
        target.userImageView = null;
        target.loaderView = null;
    }
}
