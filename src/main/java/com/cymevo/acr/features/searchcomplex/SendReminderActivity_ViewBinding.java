/*
 * Binds the reminder screen's views to the activity's fields. The constructor looks up each view
 * by resource id inside the given root view and assigns it, with its expected type, to the
 * matching field of the activity. `unbind` later drops this object's link to that activity. The
 * constructor has to run after the layout exists, because each lookup is required and fails at
 * once if the view is missing or has another class.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;

public class SendReminderActivity_ViewBinding implements Unbinder {
    private SendReminderActivity target;

    public SendReminderActivity_ViewBinding(SendReminderActivity sendReminderActivity, View source) {
        this.target = sendReminderActivity;
        // The quoted text names the field in the error that is raised when the id is not found in
        // the layout or the view is of a different class.
        sendReminderActivity.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", EditText.class);
        sendReminderActivity.message = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message'", EditText.class);
        sendReminderActivity.discloseEmail = Utils.findRequiredViewAsType(source, R.id.disclose_email_switch, "field 'discloseEmail'", Switch.class);
        sendReminderActivity.discloseText = Utils.findRequiredViewAsType(source, R.id.yes_no, "field 'discloseText'", TextView.class);
        sendReminderActivity.messageMaxCount = Utils.findRequiredViewAsType(source, R.id.add_info_count_limit, "field 'messageMaxCount'", TextView.class);
        sendReminderActivity.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
        sendReminderActivity.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", RelativeLayout.class);
        sendReminderActivity.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HexLoader.class);
        sendReminderActivity.textSubmit = Utils.findRequiredViewAsType(source, R.id.text_submit, "field 'textSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        SendReminderActivity target = this.target;
        // The target is set to null just below, so a second call finds null here and throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
