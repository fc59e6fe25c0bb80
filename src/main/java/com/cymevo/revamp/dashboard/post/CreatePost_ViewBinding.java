/*
 * Looks up each widget of the create-post screen inside the given source view and assigns it to
 * the matching field of a CreatePost, including the subject and description inputs, the
 * attachments container and the settings row. Each lookup uses ButterKnife's Utils, which throws
 * with the quoted field name if the id is missing or the view has another type.
 */
package com.cymevo.revamp.dashboard.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreatePost_ViewBinding implements Unbinder {
    public CreatePost_ViewBinding(CreatePost target, View source) {
        target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
        target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
        target.add_attachments = Utils.findRequiredViewAsType(source, R.id.add_attachments, "field 'add_attachments'", ImageView.class);
        // The attachments container is required to be a RelativeLayout; a different view type
        // under this id makes binding fail.
        target.attachments_view_layout = Utils.findRequiredViewAsType(source, R.id.attachments_view_layout, "field 'attachments_view_layout'", RelativeLayout.class);
        target.group_name = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_name'", TextView.class);
        target.button_settings_layout = Utils.findRequiredViewAsType(source, R.id.button_settings_layout, "field 'button_settings_layout'", LinearLayout.class);
        target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
        target.subject_edittext = Utils.findRequiredViewAsType(source, R.id.subject_edittext, "field 'subject_edittext'", EditText.class);
        target.post_desc_edittxt = Utils.findRequiredViewAsType(source, R.id.post_desc_edittxt, "field 'post_desc_edittxt'", EditText.class);
    }

    /**
     * unbind does nothing, so the target's fields keep their view references after it is called.
     */
    @Override
    public void unbind() {}
}
