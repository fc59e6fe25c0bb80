/*
 * Fills AllPollsFragment's five @BindView fields from the inflated layout. Each view must exist
 * with the stated type, otherwise lookup fails and names the field. unbind sets those fields back
 * to null.
 */
package com.cymevo.revamp.adminPolls.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AllPollsFragment_ViewBinding implements Unbinder {
  private AllPollsFragment target;

  public AllPollsFragment_ViewBinding(AllPollsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.create_poll = Utils.findRequiredViewAsType(source, R.id.create_poll, "field 'create_poll'", ImageView.class);
    target.no_polls_found = Utils.findRequiredViewAsType(source, R.id.no_polls_found, "field 'no_polls_found'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllPollsFragment target = this.target;
    // A second call returns early, and clearing target first means the binding no longer holds the
    // fragment.
    if (target == null) return;
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.progress = null;
    target.create_poll = null;
    target.no_polls_found = null;
  }
}
