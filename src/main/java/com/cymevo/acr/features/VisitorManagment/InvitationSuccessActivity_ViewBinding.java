/*
 * Binds the view fields of InvitationSuccessActivity to views under a root view, and releases them
 * again. The constructor looks up each id, checks its type and stores the view in the activity's
 * field. unbind clears the link to the activity and nulls every field.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class InvitationSuccessActivity_ViewBinding implements Unbinder {
    private InvitationSuccessActivity target;

    /**
     * findRequiredViewAsType fails when the id is absent or of another type; the quoted field
     * description is used in that error message.
     */
    public InvitationSuccessActivity_ViewBinding(InvitationSuccessActivity target, View source) {
        this.target = target;
        target.shareInviteBtn = Utils.findRequiredViewAsType(source, R.id.shareInviteBtn, "field 'shareInviteBtn'", TextView.class);
        target.inviteSuccessLayout = Utils.findRequiredViewAsType(source, R.id.inviteSuccessLayout, "field 'inviteSuccessLayout'", RelativeLayout.class);
        target.inviteCardLayout = Utils.findRequiredViewAsType(source, R.id.inviteCardLayout, "field 'inviteCardLayout'", RelativeLayout.class);
        target.invitationOtp = Utils.findRequiredViewAsType(source, R.id.invitationOtp, "field 'invitationOtp'", TextView.class);
        target.invitationTextMsg = Utils.findRequiredViewAsType(source, R.id.invitationTextMsg, "field 'invitationTextMsg'", TextView.class);
        target.socialShareBtn = Utils.findRequiredViewAsType(source, R.id.socialShareBtn, "field 'socialShareBtn'", ImageView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", LinearLayout.class);
        // This field is a plain View, so it is looked up without a type check.
        target.shareInviteCard = Utils.findRequiredView(source, R.id.shareInviteCard, "field 'shareInviteCard'");
        target.whatsAppShareBtn = Utils.findRequiredViewAsType(source, R.id.whatsAppShareBtn, "field 'whatsAppShareBtn'", ImageView.class);
        target.triangleImage = Utils.findRequiredViewAsType(source, R.id.triangleImage, "field 'triangleImage'", ImageView.class);
        target.communitylogo = Utils.findRequiredViewAsType(source, R.id.communitylogo, "field 'communitylogo'", ImageView.class);
        target.triangleIcon = Utils.findRequiredViewAsType(source, R.id.triangleIcon, "field 'triangleIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and then cleared, so a second unbind call throws instead
        // of nulling the fields twice.
        InvitationSuccessActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.shareInviteBtn = null;
        target.inviteSuccessLayout = null;
        target.inviteCardLayout = null;
        target.invitationOtp = null;
        target.invitationTextMsg = null;
        target.socialShareBtn = null;
        target.closeBtn = null;
        target.shareInviteCard = null;
        target.whatsAppShareBtn = null;
        target.triangleImage = null;
        target.communitylogo = null;
        target.triangleIcon = null;
    }
}
