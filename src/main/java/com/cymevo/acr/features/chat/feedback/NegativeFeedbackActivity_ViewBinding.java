/*
 * Assigns NegativeFeedbackActivity's three @BindView fields from views found under a root view,
 * and clears them again on unbind. unbind may run only once; after it the binder holds no
 * reference to the activity.
 */
package com.cymevo.acr.features.chat.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class NegativeFeedbackActivity_ViewBinding implements Unbinder {
  private NegativeFeedbackActivity target;

  public NegativeFeedbackActivity_ViewBinding(NegativeFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent under source
    // or the view has another type, so a layout mismatch shows up at bind time.
    target.editTextFeedback = Utils.findRequiredViewAsType(source, R.id.edittext_feedback, "field 'editTextFeedback'", EditText.class);
    target.btnSendFeedback = Utils.findRequiredViewAsType(source, R.id.send_feedback_button_container, "field 'btnSendFeedback'", RelativeLayout.class);
    target.closeScreen = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    NegativeFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextFeedback = null;
    target.btnSendFeedback = null;
    target.closeScreen = null;
  }
}
