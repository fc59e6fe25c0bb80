/*
 * Assigns four StatementsActivity view fields from source, each looked up by its matching id: the
 * title text, the back button image, the progress bar and the logo image. If any id is missing
 * from the layout, or its view is of another class, the constructor throws.
 */
package com.cymevo.revamp.memberFinancials;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class StatementsActivity_ViewBinding implements Unbinder {
  public StatementsActivity_ViewBinding(StatementsActivity target, View source) {
    target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.logo_image = Utils.findRequiredViewAsType(source, R.id.logo_image, "field 'logo_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
