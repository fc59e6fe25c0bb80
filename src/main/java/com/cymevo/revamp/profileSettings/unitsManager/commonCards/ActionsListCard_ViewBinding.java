/*
 * Links an ActionsListCard's fields to views found by id under a source view, and clears those
 * fields again on unbind.
 */
package com.cymevo.revamp.profileSettings.unitsManager.commonCards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ActionsListCard_ViewBinding implements Unbinder {
  private ActionsListCard target;

  public ActionsListCard_ViewBinding(ActionsListCard target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.item_recycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'item_recycler'", RecyclerView.class);
    target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Target is nulled first, so a second unbind call returns early.
    ActionsListCard target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.item_recycler = null;
    target.action_title = null;
    target.rootLayout = null;
  }
}
