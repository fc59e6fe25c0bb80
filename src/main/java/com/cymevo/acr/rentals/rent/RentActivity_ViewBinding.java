/*
 * Binds three views of a RentActivity by looking each one up in a source view by id and type, and
 * unbind later sets those fields back to null.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RentActivity_ViewBinding implements Unbinder {
  private RentActivity target;

  public RentActivity_ViewBinding(RentActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.header_back_button, "field 'backBtn'", ImageView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.save_profile = Utils.findRequiredViewAsType(source, R.id.save, "field 'save_profile'", TextView.class);
  }

  @Override
  public void unbind() {
    RentActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.headerTitle = null;
    target.save_profile = null;
  }
}
