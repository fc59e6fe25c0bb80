/*
 * Binds AttentionActivity's seven view fields to its layout when constructed and nulls them on
 * unbind.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AttentionActivity_ViewBinding implements Unbinder {
  private AttentionActivity target;

  /**
   * Each lookup is required: a missing id or a view of another type raises an error that names the
   * field from the quoted text, so a layout change that drops one of these ids fails here rather
   * than later.
   */
  public AttentionActivity_ViewBinding(AttentionActivity target, View source) {
    this.target = target;

    target.viewMoreLayout = Utils.findRequiredViewAsType(source, R.id.view_more_layout, "field 'viewMoreLayout'", RelativeLayout.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'reasonText'", TextView.class);
    target.dropDownIcon = Utils.findRequiredViewAsType(source, R.id.drop_down_icon, "field 'dropDownIcon'", ImageView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameLabel'", TextView.class);
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'textLabel'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btnProceed'", TextView.class);
  }

  @Override
  public void unbind() {
    AttentionActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMoreLayout = null;
    target.reasonText = null;
    target.dropDownIcon = null;
    target.nameLabel = null;
    target.textLabel = null;
    target.closeBtn = null;
    target.btnProceed = null;
  }
}
