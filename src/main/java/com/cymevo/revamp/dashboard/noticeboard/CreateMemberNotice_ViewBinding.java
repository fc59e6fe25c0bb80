/*
 * Binds the views of a create-notice screen to fields of a CreateMemberNotice instance. The
 * constructor looks up each view by id inside the given root view and stores it, already cast, in
 * the matching field, so every field is set once this binding object exists.
 */
package com.cymevo.revamp.dashboard.noticeboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreateMemberNotice_ViewBinding implements Unbinder {
  /**
   * Each lookup throws an exception naming the field if the id is absent or the view has another
   * type, so the layout must hold all twelve ids; the first failure leaves the later fields
   * unassigned.
   */
  public CreateMemberNotice_ViewBinding(CreateMemberNotice createMemberNotice, View view) {
    createMemberNotice.back_button = Utils.findRequiredViewAsType(view, R.id.backButton, "field 'back_button'", ImageView.class);
    // Some fields are bound to ids that differ from their names, here and for root_layout and
    // progress, so changing those layout ids means updating these lines.
    createMemberNotice.heading_title_text = Utils.findRequiredViewAsType(view, R.id.filterTv, "field 'heading_title_text'", TextView.class);
    createMemberNotice.action_text = Utils.findRequiredViewAsType(view, R.id.action_text, "field 'action_text'", TextView.class);
    createMemberNotice.user_profile_image = Utils.findRequiredViewAsType(view, R.id.userProfileImage, "field 'user_profile_image'", ImageView.class);
    createMemberNotice.notice_setting = Utils.findRequiredViewAsType(view, R.id.notice_setting, "field 'notice_setting'", TextView.class);
    createMemberNotice.add_attachments = Utils.findRequiredViewAsType(view, R.id.add_attachments, "field 'add_attachments'", ImageView.class);
    createMemberNotice.notice_subject = Utils.findRequiredViewAsType(view, R.id.notice_subject, "field 'notice_subject'", EditText.class);
    createMemberNotice.notice_desc_edittxt = Utils.findRequiredViewAsType(view, R.id.notice_desc_edittxt, "field 'notice_desc_edittxt'", EditText.class);
    createMemberNotice.root_layout = Utils.findRequiredViewAsType(view, R.id.layBadges, "field 'root_layout'", RelativeLayout.class);
    createMemberNotice.progress = Utils.findRequiredViewAsType(view, R.id.frameLayout, "field 'progress'", RelativeLayout.class);
    createMemberNotice.access_layout = Utils.findRequiredViewAsType(view, R.id.access_layout, "field 'access_layout'", TextView.class);
    createMemberNotice.attachments_view_layout = Utils.findRequiredViewAsType(view, R.id.attachments_view_layout, "field 'attachments_view_layout'", RelativeLayout.class);
  }

  /**
   * Clears nothing, so the fields keep the views they were given.
   */
  @Override
  public void unbind() {
  }
}
