/*
 * Fills twenty view fields of the community tab fragment from its inflated layout and clears the
 * same twenty on unbind. The constructor does every lookup at once, each required, so any missing
 * id or wrong view type stops the binding. After unbind the fragment's fields are null and this
 * binder cannot be used again.
 */
package com.cymevo.revamp.dashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

public class CommunityTabFragment_ViewBinding implements Unbinder {
    private CommunityTabFragment target;

    public CommunityTabFragment_ViewBinding(CommunityTabFragment target, View source) {
        this.target = target;
        target.create_post_layout = Utils.findRequiredViewAsType(source, R.id.create_post_layout, "field 'create_post_layout'", LinearLayout.class);
        target.create_notice_layout = Utils.findRequiredViewAsType(source, R.id.create_notice_layout, "field 'create_notice_layout'", LinearLayout.class);
        target.create_poll_layout = Utils.findRequiredViewAsType(source, R.id.create_poll_layout, "field 'create_poll_layout'", LinearLayout.class);
        target.post_layout = Utils.findRequiredViewAsType(source, R.id.post_layout, "field 'post_layout'", RelativeLayout.class);
        target.approve_pending_layout = Utils.findRequiredViewAsType(source, R.id.approve_pending_layout, "field 'approve_pending_layout'", RelativeLayout.class);
        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.uper_main_layout = Utils.findRequiredViewAsType(source, R.id.uper_main_layout, "field 'uper_main_layout'", Toolbar.class);
        target.feeds_recylerview = Utils.findRequiredViewAsType(source, R.id.feeds_recylerview, "field 'feeds_recylerview'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The ids filter and filter2 differ from the field names filter_image and filter_image2
        // that they fill.
        target.filter_image = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter_image'", ImageView.class);
        target.filter_image2 = Utils.findRequiredViewAsType(source, R.id.filter2, "field 'filter_image2'", ImageView.class);
        target.pending_approval_count = Utils.findRequiredViewAsType(source, R.id.pending_approval_count, "field 'pending_approval_count'", TextView.class);
        // viewMain is found as a plain View, so no type check is made for it.
        target.viewMain = Utils.findRequiredView(source, R.id.viewMain, "field 'viewMain'");
        // This id comes from the com.rey.material library's R class, not the app's own R, so the
        // layout's scroll view must carry that library id.
        target.scrollMain = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scroll, "field 'scrollMain'", NestedScrollView.class);
        target.no_feed_found_txt = Utils.findRequiredViewAsType(source, R.id.no_feed_found_txt, "field 'no_feed_found_txt'", TextView.class);
        target.imageViewSearch = Utils.findRequiredViewAsType(source, R.id.imageViewSearch, "field 'imageViewSearch'", ImageView.class);
        target.imageViewSearch2 = Utils.findRequiredViewAsType(source, R.id.imageViewSearch2, "field 'imageViewSearch2'", ImageView.class);
        // The id refresh fills the field refreshLayout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Nulls the same twenty fields the constructor set, in the same order, so a field added there
     * needs its own line here.
     */
    @Override
    public void unbind() {
        CommunityTabFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.create_post_layout = null;
        target.create_notice_layout = null;
        target.create_poll_layout = null;
        target.post_layout = null;
        target.approve_pending_layout = null;
        target.shimmerFrameLayout = null;
        target.user_image = null;
        target.appBarLayout = null;
        target.uper_main_layout = null;
        target.feeds_recylerview = null;
        target.progressBar = null;
        target.filter_image = null;
        target.filter_image2 = null;
        target.pending_approval_count = null;
        target.viewMain = null;
        target.scrollMain = null;
        target.no_feed_found_txt = null;
        target.imageViewSearch = null;
        target.imageViewSearch2 = null;
        target.refreshLayout = null;
    }
}
