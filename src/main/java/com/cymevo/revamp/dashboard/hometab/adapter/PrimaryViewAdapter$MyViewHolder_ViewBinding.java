/*
 * Binds and releases the three row views of PrimaryViewAdapter.MyViewHolder for ButterKnife: the
 * constructor finds title, icon and root_layout in the inflated row and stores them in the holder,
 * and unbind clears them again.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.cymevo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrimaryViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PrimaryViewAdapter.MyViewHolder target;

  @UiThread
  public PrimaryViewAdapter$MyViewHolder_ViewBinding(PrimaryViewAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the row has no view with that id or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrimaryViewAdapter.MyViewHolder target = this.target;
    // A second unbind fails here because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.root_layout = null;
  }
}
