/*
 * Fills the six @BindView fields of PollsPendingFragment by finding each id in the given root view
 * and casting it to the declared type; ButterKnife.bind in onCreateView reaches this class by its
 * name. Utils.findRequiredViewAsType fails if an id is missing or has another type, and the quoted
 * field name appears in that error.
 */
package com.cymevo.revamp.adminPolls.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PollsPendingFragment_ViewBinding implements Unbinder {

    public PollsPendingFragment_ViewBinding(PollsPendingFragment pollsPendingFragment, View view) {
        pollsPendingFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        pollsPendingFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        pollsPendingFragment.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        pollsPendingFragment.no_facility_found = Utils.findRequiredViewAsType(view, R.id.no_facility_found, "field 'no_facility_found'", LinearLayout.class);
        pollsPendingFragment.emptyTextLabel = Utils.findRequiredViewAsType(view, R.id.emptyTextLabel, "field 'emptyTextLabel'", TextView.class);
        pollsPendingFragment.emptyTextSubLabel = Utils.findRequiredViewAsType(view, R.id.emptyTextSubLabel, "field 'emptyTextSubLabel'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
