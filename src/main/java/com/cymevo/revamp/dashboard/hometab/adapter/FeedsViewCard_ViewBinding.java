/*
 * Looks up the four views FeedsViewCard needs by id inside the source view, checks each one's
 * type, and assigns them to the card's fields; unbind clears them again.
 * Utils.findRequiredViewAsType fails with the quoted field name when an id is missing or points to
 * a view of another type.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FeedsViewCard_ViewBinding implements Unbinder {
    private FeedsViewCard target;

  public FeedsViewCard_ViewBinding(FeedsViewCard target, View source) {
        this.target = target;
    target.item_recycler = Utils.findRequiredViewAsType(source, R.id.item_recycler, "field 'item_recycler'", RecyclerView.class);
    target.show_all_button = Utils.findRequiredViewAsType(source, R.id.show_all_button, "field 'show_all_button'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
  }

    @Override
    public void unbind() {
        FeedsViewCard target = this.target;
        // Unbinding works once: target is nulled right after this check, so a second call finds it
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_recycler = null;
        target.show_all_button = null;
        target.rootLayout = null;
        target.action_title = null;
    }
}
