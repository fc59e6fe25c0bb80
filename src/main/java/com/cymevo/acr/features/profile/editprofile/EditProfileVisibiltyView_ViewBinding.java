/*
 * Connects the status TextView of an EditProfileVisibiltyView to a source view, failing if
 * text_view_status is missing or not a TextView. unbind clears it and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class EditProfileVisibiltyView_ViewBinding implements Unbinder {
  private EditProfileVisibiltyView target;

  public EditProfileVisibiltyView_ViewBinding(EditProfileVisibiltyView target, View source) {
    this.target = target;

    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.text_view_status, "field 'textViewStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileVisibiltyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewStatus = null;
  }
}
