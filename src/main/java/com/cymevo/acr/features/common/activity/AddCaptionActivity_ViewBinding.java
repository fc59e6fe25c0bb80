/*
 * Links the four document-preview views from the inflated layout to the activity's fields, and
 * clears them again on unbind. Each binder instance can be unbound only once.
 */
package com.cymevo.acr.features.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddCaptionActivity_ViewBinding implements Unbinder {
  private AddCaptionActivity target;

  public AddCaptionActivity_ViewBinding(AddCaptionActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the given
    // class.
    target.docBg = Utils.findRequiredViewAsType(source, R.id.doc_bg, "field 'docBg'", ImageView.class);
    target.docIcon = Utils.findRequiredViewAsType(source, R.id.doc_icon, "field 'docIcon'", ImageView.class);
    target.docLL = Utils.findRequiredViewAsType(source, R.id.doc_ll, "field 'docLL'", RelativeLayout.class);
    target.docName = Utils.findRequiredViewAsType(source, R.id.doc_name, "field 'docName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCaptionActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docBg = null;
    target.docIcon = null;
    target.docLL = null;
    target.docName = null;
  }
}
