/*
 * Binds InteractTabScreen's feed list container and empty-state card by id from source, and unbind
 * clears both fields.
 */
package com.cymevo.acr.features.tabscreen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.feed.cardview.EmptyPublicFeedCardView;

import im.ene.toro.widget.Container;

public class InteractTabScreen_ViewBinding implements Unbinder {
  private InteractTabScreen target;

  public InteractTabScreen_ViewBinding(InteractTabScreen target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a Container.
    target.publicFeedListView = Utils.findRequiredViewAsType(source, R.id.recycler_view_main_feed, "field 'publicFeedListView'", Container.class);
    target.emptyCard = Utils.findRequiredViewAsType(source, R.id.empty_card, "field 'emptyCard'", EmptyPublicFeedCardView.class);
  }

  @Override
  public void unbind() {
    InteractTabScreen target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicFeedListView = null;
    target.emptyCard = null;
  }
}
