/*
 * Finds each view the approve/reject screen uses in the inflated layout and assigns it to the
 * matching field of AdminRejectApprove; unbind nulls them again. findRequiredViewAsType throws
 * when an id is missing or of another type, so the layout must hold all eight views, the loader
 * included.
 */
package com.cymevo.acr.features.adminfacility;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class AdminRejectApprove_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used to detect a repeated unbind.
   */
  private AdminRejectApprove target;

  /**
   * Must run after setContentView, as ButterKnife.bind in onCreate does, so the ids can be found
   * under source.
   */
  public AdminRejectApprove_ViewBinding(AdminRejectApprove target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_approve_reject = Utils.findRequiredViewAsType(source, R.id.txt_approve_reject, "field 'txt_approve_reject'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.remarks_edittext = Utils.findRequiredViewAsType(source, R.id.remarks_edittext, "field 'remarks_edittext'", EditText.class);
    target.remarks_text = Utils.findRequiredViewAsType(source, R.id.remarks_text, "field 'remarks_text'", TextView.class);
    target.confirm_button = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirm_button'", RelativeLayout.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.hexLoader = Utils.findRequiredViewAsType(source, R.id.hexLoader, "field 'hexLoader'", HexLoader.class);
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    AdminRejectApprove target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.txt_title = null;
    target.txt_approve_reject = null;
    target.count = null;
    target.remarks_edittext = null;
    target.remarks_text = null;
    target.confirm_button = null;
    target.close_btn = null;
    target.hexLoader = null;
  }
}
