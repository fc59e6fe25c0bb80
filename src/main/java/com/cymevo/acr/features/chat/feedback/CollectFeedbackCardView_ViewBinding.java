/*
 * Fills the card's bound fields from an inflated view. Each field is looked up by its resource id
 * inside source and cast to the field's declared type. A missing id or wrong type makes the lookup
 * fail, and the quoted field description is used in that error. unbind only drops the reference to
 * the card and leaves the fields as set.
 */
package com.cymevo.acr.features.chat.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CollectFeedbackCardView_ViewBinding implements Unbinder {
    private CollectFeedbackCardView target;

    /**
     * All fields are set in one pass here; CollectFeedbackCardView reaches this through
     * ButterKnife.bind on its inflated layout, so the fields are ready before it installs its
     * click listeners.
     */
    public CollectFeedbackCardView_ViewBinding(CollectFeedbackCardView target, View source) {
        this.target = target;

        target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'textViewUserName'", TextView.class);
        target.tviewDescription = Utils.findRequiredViewAsType(source, R.id.tview_decription, "field 'tviewDescription'", TextView.class);
        target.textViewNotReally = Utils.findRequiredViewAsType(source, R.id.tv_not_really, "field 'textViewNotReally'", TextView.class);
        target.textViewLoveIt = Utils.findRequiredViewAsType(source, R.id.txt_love_it, "field 'textViewLoveIt'", TextView.class);
        target.tvNotAtAll = Utils.findRequiredViewAsType(source, R.id.tv_not_at_all, "field 'tvNotAtAll'", TextView.class);
        target.tvYesThanks = Utils.findRequiredViewAsType(source, R.id.txt_yes_thanks, "field 'tvYesThanks'", TextView.class);
        target.layoutItsGood = Utils.findRequiredViewAsType(source, R.id.ll_its_good, "field 'layoutItsGood'", LinearLayout.class);
        target.layoutLoveIt = Utils.findRequiredViewAsType(source, R.id.ll_love_it, "field 'layoutLoveIt'", LinearLayout.class);
        target.layoutYesThanks = Utils.findRequiredViewAsType(source, R.id.ll_yes_thanks, "field 'layoutYesThanks'", LinearLayout.class);

        // The action container is required as well, since showViewType hides it for the security
        // message.
        target.layoutActionsContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'layoutActionsContainer'", LinearLayout.class);
        target.closeFeedbackPopup = Utils.findRequiredViewAsType(source, R.id.close_feedback_popup, "field 'closeFeedbackPopup'", ImageView.class);
        target.ivLoveIt = Utils.findRequiredViewAsType(source, R.id.iv_love_it, "field 'ivLoveIt'", ImageView.class);
        target.ivThumpsUp = Utils.findRequiredViewAsType(source, R.id.iv_thumps_up, "field 'ivThumpsUp'", ImageView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
