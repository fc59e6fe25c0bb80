/*
 * Connects the two annotated fields of HorizontalUrlImageListView to views found by id under the
 * given source view, and clears them again on unbind. A required lookup fails when the id is
 * missing or the view has another type.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class HorizontalUrlImageListView_ViewBinding implements Unbinder {
  private HorizontalUrlImageListView target;

  public HorizontalUrlImageListView_ViewBinding(HorizontalUrlImageListView target, View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgview, "field 'imgView'", ImageView.class);
    target.cardViewCancel = Utils.findRequiredViewAsType(source, R.id.cardview_cancel, "field 'cardViewCancel'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalUrlImageListView target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.cardViewCancel = null;
  }
}
