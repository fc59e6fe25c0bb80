/*
 * Copies the views of OffersListActivity's layout into its eleven fields when constructed, taking
 * each one from source by resource id. It sets those fields back to null when unbind is called.
 * Between the two calls the binding holds the activity in target, and target also records whether
 * unbinding has already happened.
 */
package com.cymevo.acr.features.offers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.google.android.material.appbar.AppBarLayout;

public class OffersListActivity_ViewBinding implements Unbinder {
  private OffersListActivity target;

  /**
   * Each lookup throws if its id is absent from source or the view found is not of the given
   * class, and the string names the field so the error points at it. If a lookup fails partway
   * through, the earlier fields stay assigned.
   */
  public OffersListActivity_ViewBinding(OffersListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.noOfferView = Utils.findRequiredViewAsType(source, R.id.no_offers, "field 'noOfferView'", ConstraintLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.claimedOffers = Utils.findRequiredViewAsType(source, R.id.claimed_offers, "field 'claimedOffers'", TextView.class);
    target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
    target.offersListView = Utils.findRequiredViewAsType(source, R.id.offers_list, "field 'offersListView'", RecyclerView.class);
    target.feedLoader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'feedLoader'", HexLoader.class);
    target.mainLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mainLoader'", LoadingPage.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OffersListActivity target = this.target;
    // A second unbind throws instead of passing silently, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity here releases the binding's own reference, along with the field
    // references cleared below.
    this.target = null;

    target.toolbar = null;
    target.appBarLayout = null;
    target.backBtn = null;
    target.noOfferView = null;
    target.headerTitle = null;
    target.claimedOffers = null;
    target.backBtnText = null;
    target.offersListView = null;
    target.feedLoader = null;
    target.mainLoader = null;
    target.refreshLayout = null;
  }
}
