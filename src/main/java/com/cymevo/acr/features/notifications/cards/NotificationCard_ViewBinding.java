/*
 * Binds seventeen views of a NotificationCard's layout to its fields by id when constructed, and
 * sets every one back to null in unbind. Each lookup is required, so the card's layout must hold
 * all seventeen ids with matching view types.
 */
package com.cymevo.acr.features.notifications.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.VerticallyAdaptableHexagonImageView;

public class NotificationCard_ViewBinding implements Unbinder {
    private NotificationCard target;

    public NotificationCard_ViewBinding(NotificationCard target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException quoting the field name when an id is
        // absent or its view has another class.
        target.tviewTitle = Utils.findRequiredViewAsType(source, R.id.tview_title, "field 'tviewTitle'", TextView.class);
        target.isVideoImageview = Utils.findRequiredViewAsType(source, R.id.imageview_is_video, "field 'isVideoImageview'", ImageView.class);
        target.tviewDescription = Utils.findRequiredViewAsType(source, R.id.tview_description, "field 'tviewDescription'", TextView.class);
        target.tviewTimeStamp = Utils.findRequiredViewAsType(source, R.id.tview_timestamp, "field 'tviewTimeStamp'", TextView.class);
        // The profile image must be the custom VerticallyAdaptableHexagonImageView, not a plain
        // ImageView, or the cast check fails.
        target.imgViewProfileImg = Utils.findRequiredViewAsType(source, R.id.tview_profile_img, "field 'imgViewProfileImg'", VerticallyAdaptableHexagonImageView.class);
        target.cardViewImageContainer = Utils.findRequiredViewAsType(source, R.id.cardview_img_container, "field 'cardViewImageContainer'", CardView.class);
        target.imgViewComment = Utils.findRequiredViewAsType(source, R.id.imgview_comment, "field 'imgViewComment'", ImageView.class);
        // The id clickOption does not follow the field's name. Renaming either side means changing
        // this line and the quoted field text together.
        target.relativeLayoutActionsContainer = Utils.findRequiredViewAsType(source, R.id.clickOption, "field 'relativeLayoutActionsContainer'", RelativeLayout.class);
        target.linearLayoutAccept = Utils.findRequiredViewAsType(source, R.id.ll_accept, "field 'linearLayoutAccept'", LinearLayout.class);
        target.linearLayoutReject = Utils.findRequiredViewAsType(source, R.id.ll_reject, "field 'linearLayoutReject'", LinearLayout.class);
        target.linearLayoutMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'linearLayoutMainContainer'", LinearLayout.class);
        // The id motification_data_container is used exactly as spelled, so the layout must
        // declare the same spelling.
        target.linearLayoutNotificationDataContaier = Utils.findRequiredViewAsType(source, R.id.motification_data_container, "field 'linearLayoutNotificationDataContaier'", LinearLayout.class);
        target.linearLayoutProfileContainer = Utils.findRequiredViewAsType(source, R.id.profile_container, "field 'linearLayoutProfileContainer'", LinearLayout.class);
        target.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.notification_container, "field 'linearLayoutContainer'", LinearLayout.class);
        target.linearLayoutLeaveAtGate = Utils.findRequiredViewAsType(source, R.id.ll_leave_at_gate, "field 'linearLayoutLeaveAtGate'", LinearLayout.class);
        target.relativeLayoutComment = Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'relativeLayoutComment'", RelativeLayout.class);
        // rejectText is bound separately from linearLayoutReject, so the card can reach the reject
        // label's text apart from its container.
        target.rejectText = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'rejectText'", TextView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be nulled first, so a second unbind fails the check and
        // throws instead of clearing again.
        NotificationCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tviewTitle = null;
        target.isVideoImageview = null;
        target.tviewDescription = null;
        target.tviewTimeStamp = null;
        target.imgViewProfileImg = null;
        target.cardViewImageContainer = null;
        target.imgViewComment = null;
        target.relativeLayoutActionsContainer = null;
        target.linearLayoutAccept = null;
        target.linearLayoutReject = null;
        target.linearLayoutMainContainer = null;
        target.linearLayoutNotificationDataContaier = null;
        target.linearLayoutProfileContainer = null;
        target.linearLayoutContainer = null;
        target.linearLayoutLeaveAtGate = null;
        target.relativeLayoutComment = null;
        target.rejectText = null;
    }
}
