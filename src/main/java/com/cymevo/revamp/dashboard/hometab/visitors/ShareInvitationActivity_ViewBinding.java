/*
 * ButterKnife view binding for ShareInvitationActivity: the constructor looks up twelve views by
 * id in the source view and assigns each to the activity field of the same name. A lookup fails
 * with an exception naming the field when the view is missing or of another type.
 * ButterKnife.bind(this) in the activity finds this class by its name suffix, so names and types
 * must match the activity's fields.
 */
package com.cymevo.revamp.dashboard.hometab.visitors;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ShareInvitationActivity_ViewBinding implements Unbinder {
  public ShareInvitationActivity_ViewBinding(ShareInvitationActivity target, View source) {
    target.host_name = Utils.findRequiredViewAsType(source, R.id.host_name, "field 'host_name'", TextView.class);
    target.community_address = Utils.findRequiredViewAsType(source, R.id.community_address, "field 'community_address'", TextView.class);
    target.invitation_time = Utils.findRequiredViewAsType(source, R.id.invitation_time, "field 'invitation_time'", TextView.class);
    target.otp_1st_char = Utils.findRequiredViewAsType(source, R.id.otp_1st_char, "field 'otp_1st_char'", TextView.class);
    target.otp_2nd_char = Utils.findRequiredViewAsType(source, R.id.otp_2nd_char, "field 'otp_2nd_char'", TextView.class);
    target.otp_3rd_char = Utils.findRequiredViewAsType(source, R.id.otp_3rd_char, "field 'otp_3rd_char'", TextView.class);
    target.otp_4th_char = Utils.findRequiredViewAsType(source, R.id.otp_4th_char, "field 'otp_4th_char'", TextView.class);
    // invitation_card is bound as a RelativeLayout, and the activity renders exactly this view
    // into the shared JPEG.
    target.invitation_card = Utils.findRequiredViewAsType(source, R.id.invitation_card, "field 'invitation_card'", RelativeLayout.class);
    target.share_btn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'share_btn'", TextView.class);
    target.skip_btn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'skip_btn'", TextView.class);
    target.powered_by = Utils.findRequiredViewAsType(source, R.id.powered_by, "field 'powered_by'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  /**
   * Empty unbind: the activity's bound fields are not cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
