/*
 * ButterKnife binding for FeedTileListView. The constructor resolves each of the eight annotated
 * views from source and assigns them to the target's fields, and unbind clears them all. Views
 * bound by type go through findRequiredViewAsType, which also checks the class; rootView and
 * buttonExpandController are bound as plain Views.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FeedTileListView_ViewBinding implements Unbinder {
  private FeedTileListView target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here instead of leaving
   * a null field to be found later.
   */
  public FeedTileListView_ViewBinding(FeedTileListView target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.ll_announcements_root_view, "field 'rootView'");
    target.announcementsRV = Utils.findRequiredViewAsType(source, R.id.rv_announcements, "field 'announcementsRV'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview_announcement, "field 'nestedScrollView'", NestedScrollView.class);
    target.imageViewArrow = Utils.findRequiredViewAsType(source, R.id.imageView_arrow, "field 'imageViewArrow'", ImageView.class);
    target.buttonExpandController = Utils.findRequiredView(source, R.id.ll_expand_controller, "field 'buttonExpandController'");
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
    target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recycler_view_container, "field 'recyclerViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of clearing fields that are already
    // cleared. After that, every bound view field is released.
    FeedTileListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.announcementsRV = null;
    target.nestedScrollView = null;
    target.imageViewArrow = null;
    target.buttonExpandController = null;
    target.tvMore = null;
    target.tvLess = null;
    target.recyclerViewContainer = null;
  }
}
