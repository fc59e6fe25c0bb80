/*
 * Connects InActiveStaffActivity's annotated view fields to views in the inflated layout and
 * clears them again. The constructor looks each required id up in the source view, checks its type
 * and assigns it to the field. unbind nulls the same fields and may be called only once.
 */
package com.cymevo.staff;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class InActiveStaffActivity_ViewBinding implements Unbinder {
  private InActiveStaffActivity target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, before the
   * activity uses the field.
   */
  public InActiveStaffActivity_ViewBinding(InActiveStaffActivity target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'closeBtn'", ImageView.class);
    target.staffPic = Utils.findRequiredViewAsType(source, R.id.staff_profile_pic, "field 'staffPic'", ImageView.class);
    target.staffName = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'staffName'", TextView.class);
    target.staffAliasName = Utils.findRequiredViewAsType(source, R.id.staff_alias_name, "field 'staffAliasName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id._date_text, "field 'dateText'", EditText.class);
    target.dateError = Utils.findRequiredViewAsType(source, R.id.dateError, "field 'dateError'", TextView.class);
    target.unitError = Utils.findRequiredViewAsType(source, R.id.unitError, "field 'unitError'", TextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unitView, "field 'unitView'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.confirmLayout, "field 'btnSubmit'", LinearLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", RelativeLayout.class);
  }

  /**
   * Nulls every bound field so that views are not held after unbinding; a second call finds target
   * already null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    InActiveStaffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.staffPic = null;
    target.staffName = null;
    target.staffAliasName = null;
    target.dateText = null;
    target.dateError = null;
    target.unitError = null;
    target.unitView = null;
    target.btnSubmit = null;
    target.dateLayout = null;
  }
}
