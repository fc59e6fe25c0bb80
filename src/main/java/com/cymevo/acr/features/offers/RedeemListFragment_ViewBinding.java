/*
 * Looks up the redeemed-list fragment's four views by id in source and stores them in its fields;
 * each lookup throws if the id is missing or the view has another type.
 */
package com.cymevo.acr.features.offers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

public class RedeemListFragment_ViewBinding implements Unbinder {
  /**
   * No reference to the fragment is kept, and unbind below changes no fields.
   */
  public RedeemListFragment_ViewBinding(RedeemListFragment target, View source) {
    target.offersListView = Utils.findRequiredViewAsType(source, R.id.offers_list_view, "field 'offersListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.feedLoader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'feedLoader'", HexLoader.class);
    target.mainLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mainLoader'", LoadingPage.class);
  }

  @Override
  public void unbind() {
  }
}
