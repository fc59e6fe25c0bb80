/*
 * Looks up each view the activity needs by id and assigns it to the activity's matching field,
 * casting to the field's type. unbind sets those same fields back to null and releases the
 * activity. The ids and field names match the activity's @BindView declarations, so a field added
 * there needs a lookup here and a null-out in unbind.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.appbar.AppBarLayout;

public class UserGalleryActivity_ViewBinding implements Unbinder {
  private UserGalleryActivity target;

  /**
   * Each required lookup fails with an error naming the field if the id is absent from the layout
   * or has the wrong type. backBtn skips the cast because its field is a plain View.
   */
  public UserGalleryActivity_ViewBinding(UserGalleryActivity target, View source) {
    this.target = target;

    target.fabUploadImage = Utils.findRequiredViewAsType(source, R.id.fab_add_pic, "field 'fabUploadImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tviewtoolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tviewtoolbarTitle'", TextView.class);
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_view, "field 'galleryRecyclerView'", RecyclerView.class);
    target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
    target.emptyPage = Utils.findRequiredViewAsType(source, R.id.empty_page, "field 'emptyPage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserGalleryActivity target = this.target;
    // A second unbind throws. Clearing target first makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabUploadImage = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tviewtoolbarTitle = null;
    target.backBtn = null;
    target.loaderView = null;
    target.galleryRecyclerView = null;
    target.fadingEdgeLayout = null;
    target.emptyPage = null;
  }
}
