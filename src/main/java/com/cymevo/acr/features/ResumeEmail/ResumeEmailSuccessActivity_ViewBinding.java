/*
 * Binds ResumeEmailSuccessActivity's seven view fields to its layout and nulls them on unbind.
 */
package com.cymevo.acr.features.ResumeEmail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ResumeEmailSuccessActivity_ViewBinding implements Unbinder {
  private ResumeEmailSuccessActivity target;

  /**
   * The activity's fields carry no annotations but are filled here when ButterKnife.bind runs, so
   * onCreate can use them right after; a missing id or wrong view type raises an error naming the
   * field from the quoted text.
   */
  public ResumeEmailSuccessActivity_ViewBinding(ResumeEmailSuccessActivity target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.emailSuccessTxt = Utils.findRequiredViewAsType(source, R.id.email_success_txt, "field 'emailSuccessTxt'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", TextView.class);
    target.point1 = Utils.findRequiredViewAsType(source, R.id.point_1, "field 'point1'", TextView.class);
    target.point2 = Utils.findRequiredViewAsType(source, R.id.point_2, "field 'point2'", TextView.class);
    target.headerLabel = Utils.findRequiredViewAsType(source, R.id.header_label, "field 'headerLabel'", TextView.class);
    // alertIcon comes from the layout id icon, not an id matching its name.
    target.alertIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'alertIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResumeEmailSuccessActivity target = this.target;
    // Clearing the target first makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.emailSuccessTxt = null;
    target.btnDone = null;
    target.point1 = null;
    target.point2 = null;
    target.headerLabel = null;
    target.alertIcon = null;
  }
}
