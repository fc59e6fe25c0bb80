/*
 * ButterKnife binding that fills the tab view's rectangle field from the inflated layout and
 * clears it again on unbind.
 */
package com.cymevo.acr.features.survey.cards;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class HorizontalTabLayoutView_ViewBinding implements Unbinder {
  private HorizontalTabLayoutView target;

  public HorizontalTabLayoutView_ViewBinding(HorizontalTabLayoutView target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.rounded_rectangle, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HorizontalTabLayoutView target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
  }
}
