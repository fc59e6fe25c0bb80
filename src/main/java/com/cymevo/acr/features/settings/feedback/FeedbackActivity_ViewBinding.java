/*
 * Connects FeedbackActivity's five view fields to views found by id in the given source tree, and
 * clears them again in unbind. The ButterKnife required-view helpers throw when an id is absent or
 * the view has the wrong class, and their message names the field.
 */
package com.cymevo.acr.features.settings.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cymevo.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    // The fields are assigned directly, so they must stay non-private in FeedbackActivity and this
    // class must stay in the same package.
    this.target = target;

    target.btnSubmit = Utils.findRequiredView(source, R.id.fl_submit_btn, "field 'btnSubmit'");
    target.editTextFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_desc, "field 'editTextFeedback'", EditText.class);
    target.tviewSubmit = Utils.findRequiredViewAsType(source, R.id.tview_submit, "field 'tviewSubmit'", TextView.class);
    target.lottieSubmit = Utils.findRequiredViewAsType(source, R.id.loader_anim_submit, "field 'lottieSubmit'", LottieAnimationView.class);
    target.viewClose = Utils.findRequiredView(source, R.id.ll_close, "field 'viewClose'");
  }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubmit = null;
        target.editTextFeedback = null;
        target.tviewSubmit = null;
        target.lottieSubmit = null;
        target.viewClose = null;
    }
}
