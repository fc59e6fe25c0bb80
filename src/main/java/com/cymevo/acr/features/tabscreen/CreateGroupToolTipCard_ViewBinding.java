/*
 * Binds CreateGroupToolTipCard's four annotated views by id from source, and unbind nulls them.
 * The card's init triggers the binding through ButterKnife.bind(this) after inflating its layout.
 */
package com.cymevo.acr.features.tabscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CreateGroupToolTipCard_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs.
   */
  private CreateGroupToolTipCard target;

  public CreateGroupToolTipCard_ViewBinding(CreateGroupToolTipCard target, View source) {
    this.target = target;

    // Each lookup throws if the inflated tooltip layout lacks the id or the view has a different
    // type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootView'", RelativeLayout.class);
    target.cancelToolTip = Utils.findRequiredViewAsType(source, R.id.imgview_cancel_tooltip, "field 'cancelToolTip'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateGroupToolTipCard target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.cancelToolTip = null;
    target.title = null;
    target.description = null;
  }
}
