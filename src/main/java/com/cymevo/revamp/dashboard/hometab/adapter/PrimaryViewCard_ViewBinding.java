/*
 * Assigns PrimaryViewCard's recycler and title views from the inflated layout when
 * ButterKnife.bind runs. Each lookup fails if its id is absent or of another type, and unbind does
 * nothing.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PrimaryViewCard_ViewBinding implements Unbinder {
  public PrimaryViewCard_ViewBinding(PrimaryViewCard target, View source) {
    target.item_recycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'item_recycler'", RecyclerView.class);
    target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
