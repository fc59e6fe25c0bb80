/*
 * Connects the icon and type label of an EditProfileInfoEmptyView to a source view. Construction
 * fails if either id is missing or has another view class. unbind nulls both fields and throws
 * IllegalStateException if it is called again.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditProfileInfoEmptyView_ViewBinding implements Unbinder {
  private EditProfileInfoEmptyView target;

  public EditProfileInfoEmptyView_ViewBinding(EditProfileInfoEmptyView target, View source) {
    this.target = target;

    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivItemIcon'", ImageView.class);
    target.tvItemTypeText = Utils.findRequiredViewAsType(source, R.id.tv_item_type_text, "field 'tvItemTypeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileInfoEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.ivItemIcon = null;
    target.tvItemTypeText = null;
  }
}
