/*
 * Looks up each widget of the create-poll screen inside the given source view and assigns it to
 * the matching field of a CreatePollActivity, so all of those fields are filled once the
 * constructor returns. Each lookup goes through ButterKnife's Utils, which throws if the id is
 * absent or the view has another type, and the quoted field name appears in that error.
 */
package com.cymevo.revamp.dashboard.poll;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreatePollActivity_ViewBinding implements Unbinder {
    public CreatePollActivity_ViewBinding(CreatePollActivity target, View source) {
        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
        target.heading_title_text = Utils.findRequiredViewAsType(source, R.id.heading_title_text, "field 'heading_title_text'", TextView.class);
        target.action_text = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'action_text'", TextView.class);
        // The field name differs from the id here: optionlistview is bound to
        // poll_options_listview.
        target.optionlistview = Utils.findRequiredViewAsType(source, R.id.poll_options_listview, "field 'optionlistview'", RecyclerView.class);
        target.add_more_option_btn = Utils.findRequiredViewAsType(source, R.id.add_more_option_btn, "field 'add_more_option_btn'", LinearLayout.class);
        // poll_title is bound to the subject_edittext id, not to an id named after the field.
        target.poll_title = Utils.findRequiredViewAsType(source, R.id.subject_edittext, "field 'poll_title'", EditText.class);
        target.poll_description = Utils.findRequiredViewAsType(source, R.id.poll_description, "field 'poll_description'", EditText.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
        target.user_profile_image = Utils.findRequiredViewAsType(source, R.id.user_profile_image, "field 'user_profile_image'", ImageView.class);
        target.post_layout = Utils.findRequiredViewAsType(source, R.id.post_layout, "field 'post_layout'", RelativeLayout.class);
        // findRequiredView is used without a type, so viewDisableLayout stays a plain View and any
        // layout type matches.
        target.viewDisableLayout = Utils.findRequiredView(source, R.id.viewDisableLayout, "field 'viewDisableLayout'");
    }

    /**
     * unbind does nothing, so the target's fields keep their view references after it is called.
     */
    @Override
    public void unbind() {}
}
