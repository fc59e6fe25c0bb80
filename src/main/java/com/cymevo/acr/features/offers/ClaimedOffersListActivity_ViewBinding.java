/*
 * Connects ClaimedOffersListActivity's view fields to the views in its inflated layout and later
 * releases them. The constructor finds each required view in source by its id and casts it to the
 * field's type; ButterKnife's Utils throws if a view is missing or has the wrong type. unbind
 * drops its target reference and then nulls every bound field. This binding may be used only once:
 * a second unbind call throws.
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

public class ClaimedOffersListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields get filled. It becomes null after unbind, and that null
     * marks the binding as cleared.
     */
    private ClaimedOffersListActivity target;

    public ClaimedOffersListActivity_ViewBinding(ClaimedOffersListActivity target, View source) {
        this.target = target;

        // The string argument names the field in the exception thrown when the view can't be found
        // or cast.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
        target.noOfferView = Utils.findRequiredViewAsType(source, R.id.no_offers, "field 'noOfferView'", ConstraintLayout.class);
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
        target.claimedOffers = Utils.findRequiredViewAsType(source, R.id.claimed_offers, "field 'claimedOffers'", TextView.class);
        target.emptyTextTitle = Utils.findRequiredViewAsType(source, R.id.empty_text_title, "field 'emptyTextTitle'", TextView.class);
        target.emptyTextDesc = Utils.findRequiredViewAsType(source, R.id.empty_text_desc, "field 'emptyTextDesc'", TextView.class);
        target.backBtnText = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnText'", TextView.class);
        target.offersListView = Utils.findRequiredViewAsType(source, R.id.offers_list, "field 'offersListView'", RecyclerView.class);
        target.feedLoader = Utils.findRequiredViewAsType(source, R.id.feed_loader, "field 'feedLoader'", HexLoader.class);
        target.mainLoader = Utils.findRequiredViewAsType(source, R.id.loader_view, "field 'mainLoader'", LoadingPage.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }


    /**
     * Reads the target into a local variable before clearing it, so the fields can still be nulled
     * after the binding is marked as cleared.
     */
    public void unbind() {
        ClaimedOffersListActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appBarLayout = null;
        target.backBtn = null;
        target.noOfferView = null;
        target.headerTitle = null;
        target.claimedOffers = null;
        target.emptyTextTitle = null;
        target.emptyTextDesc = null;
        target.backBtnText = null;
        target.offersListView = null;
        target.feedLoader = null;
        target.mainLoader = null;
        target.refreshLayout = null;
    }
}
