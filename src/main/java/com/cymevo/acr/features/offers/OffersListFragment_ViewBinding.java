package com.cymevo.acr.features.offers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;

/**
 * Binds the fragment's four views, and each lookup throws on a missing or mistyped id. unbind clears
 * the fields so they no longer hold their views after the view is gone.
 */
public class OffersListFragment_ViewBinding implements Unbinder {
  private OffersListFragment target;

  public OffersListFragment_ViewBinding(OffersListFragment target, View source) {
    this.target = target;
    target.offersListView = Utils.findRequiredViewAsType(source, R.id.offers_list_view, "field 'offersListView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.feedLoader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'feedLoader'", HexLoader.class);
    target.mainLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mainLoader'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    OffersListFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.offersListView = null;
    target.refreshLayout = null;
    target.feedLoader = null;
    target.mainLoader = null;
  }
}
