/*
 * Assigns ChatRequestCardView's five annotated view fields from a root view and clears them again
 * on unbind. The constructor looks each id up under source and fails if a view is missing or has
 * another type. unbind nulls the same five fields and may run only once.
 */
package com.cymevo.acr.features.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class ChatRequestCardView_ViewBinding implements Unbinder {
  private ChatRequestCardView target;

  public ChatRequestCardView_ViewBinding(ChatRequestCardView target, View source) {
    this.target = target;

    target.userBlock = Utils.findRequiredViewAsType(source, R.id.user_block, "field 'userBlock'", TextView.class);
    target.tvUserUnitNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_unit_number, "field 'tvUserUnitNumber'", TextView.class);
    target.acceptButtonText = Utils.findRequiredViewAsType(source, R.id.accept, "field 'acceptButtonText'", TextView.class);
    target.acceptButtonCheck = Utils.findRequiredViewAsType(source, R.id.accept_check, "field 'acceptButtonCheck'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_approve_loader, "field 'progressBar'", HexLoader.class);
  }

  @Override
  public void unbind() {
    ChatRequestCardView target = this.target;
    // A second call throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userBlock = null;
    target.tvUserUnitNumber = null;
    target.acceptButtonText = null;
    target.acceptButtonCheck = null;
    target.progressBar = null;
  }
}
