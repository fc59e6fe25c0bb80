/*
 * Connects the icon, type label, info text and visibility selector of an EditProfileInfoView to a
 * source view. Construction fails if any id is missing or holds another view class. unbind
 * releases all four fields once and throws IllegalStateException on a repeat call.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditProfileInfoView_ViewBinding implements Unbinder {
  private EditProfileInfoView target;

  public EditProfileInfoView_ViewBinding(EditProfileInfoView target, View source) {
    this.target = target;

    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivItemIcon'", ImageView.class);
    target.tvItemTypeText = Utils.findRequiredViewAsType(source, R.id.tv_item_type_text, "field 'tvItemTypeText'", TextView.class);
    target.tvItemText = Utils.findRequiredViewAsType(source, R.id.tv_profile_info, "field 'tvItemText'", TextView.class);
    // The layout must declare an EditProfileVisibiltyView under ll_visibity, or this lookup fails
    // its type check.
    target.visibiltyView = Utils.findRequiredViewAsType(source, R.id.ll_visibity, "field 'visibiltyView'", EditProfileVisibiltyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemIcon = null;
    target.tvItemTypeText = null;
    target.tvItemText = null;
    target.visibiltyView = null;
  }
}
