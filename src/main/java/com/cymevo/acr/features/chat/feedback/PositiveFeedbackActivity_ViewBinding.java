/*
 * Assigns PositiveFeedbackActivity's eleven @BindView fields from views found under a root view,
 * and nulls them on unbind. unbind may run only once; after it the binder holds no reference to
 * the activity. The constructor and unbind must list the same fields, or the activity keeps view
 * references after unbind.
 */
package com.cymevo.acr.features.chat.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PositiveFeedbackActivity_ViewBinding implements Unbinder {
  private PositiveFeedbackActivity target;

  /**
   * Lookups run in order; if one throws, the earlier fields stay set and the later ones stay null.
   */
  public PositiveFeedbackActivity_ViewBinding(PositiveFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has a different type.
    target.thankUser = Utils.findRequiredViewAsType(source, R.id.thank_you_user, "field 'thankUser'", TextView.class);
    target.tviewSubmitHere = Utils.findRequiredViewAsType(source, R.id.tview_submit_here, "field 'tviewSubmitHere'", TextView.class);
    target.tviewFirstDescription = Utils.findRequiredViewAsType(source, R.id.tv_first_description, "field 'tviewFirstDescription'", TextView.class);
    target.tviewSecondDescription = Utils.findRequiredViewAsType(source, R.id.tv_second_description, "field 'tviewSecondDescription'", TextView.class);
    target.linearLayoutWhatsappShare = Utils.findRequiredViewAsType(source, R.id.ll_whatsup_share, "field 'linearLayoutWhatsappShare'", LinearLayout.class);
    target.linearLayoutTelegramShare = Utils.findRequiredViewAsType(source, R.id.ll_telegram_share, "field 'linearLayoutTelegramShare'", LinearLayout.class);
    target.linearLayoutHikeShare = Utils.findRequiredViewAsType(source, R.id.ll_hike_share, "field 'linearLayoutHikeShare'", LinearLayout.class);
    target.linearLayoutFacebookShare = Utils.findRequiredViewAsType(source, R.id.ll_facebook_share, "field 'linearLayoutFacebookShare'", LinearLayout.class);
    target.linearLayoutMoreShare = Utils.findRequiredViewAsType(source, R.id.ll_more_share, "field 'linearLayoutMoreShare'", LinearLayout.class);
    target.LinearLayoutOptionsContainer = Utils.findRequiredViewAsType(source, R.id.ll_share_options_container, "field 'LinearLayoutOptionsContainer'", LinearLayout.class);
    // The iv_close id also appears in NegativeFeedbackActivity's binding. That causes no clash,
    // because each lookup searches only under its own source view.
    target.imageViewClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'imageViewClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    PositiveFeedbackActivity target = this.target;
    // A second unbind throws here instead of nulling the fields of an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thankUser = null;
    target.tviewSubmitHere = null;
    target.tviewFirstDescription = null;
    target.tviewSecondDescription = null;
    target.linearLayoutWhatsappShare = null;
    target.linearLayoutTelegramShare = null;
    target.linearLayoutHikeShare = null;
    target.linearLayoutFacebookShare = null;
    target.linearLayoutMoreShare = null;
    target.LinearLayoutOptionsContainer = null;
    target.imageViewClose = null;
  }
}
