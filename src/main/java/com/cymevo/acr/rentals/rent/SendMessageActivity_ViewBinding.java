/*
 * Connects each view field of SendMessageActivity to its view in the inflated layout and clears
 * them again. The constructor looks up all twelve views by resource id. The lookup throws if a
 * view is missing or, for typed fields, of the wrong class. unbind nulls the same twelve fields
 * and can succeed only once per binding.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SendMessageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. Null here marks the binding as already cleared.
     */
    private SendMessageActivity target;

    /**
     * Each description string names the field in the exception thrown when its required view is
     * absent.
     */
    public SendMessageActivity_ViewBinding(SendMessageActivity target, View source) {
        this.target = target;

        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.contact_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'contact_number'", EditText.class);
        target.messageDescription = Utils.findRequiredViewAsType(source, R.id.messageDescription, "field 'messageDescription'", EditText.class);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
        target.sendMessageLayout = Utils.findRequiredViewAsType(source, R.id.sendMessageLayout, "field 'sendMessageLayout'", LinearLayout.class);
        // The three error lines are plain View fields, so they are looked up without a type check.
        target.phoneErrorLine = Utils.findRequiredView(source, R.id.line, "field 'phoneErrorLine'");
        target.descriptionErrorLine = Utils.findRequiredView(source, R.id.line_1, "field 'descriptionErrorLine'");
        target.emailErrorLine = Utils.findRequiredView(source, R.id.line_2, "field 'emailErrorLine'");
        target.phoneErrorTxt = Utils.findRequiredViewAsType(source, R.id.phone_error_text, "field 'phoneErrorTxt'", TextView.class);
        target.emailErrorText = Utils.findRequiredViewAsType(source, R.id.email_error_text, "field 'emailErrorText'", TextView.class);
        target.descErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'descErrorText'", TextView.class);
    }

    @Override
    public void unbind() {
        SendMessageActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelBtn = null;
        target.email = null;
        target.contact_number = null;
        target.messageDescription = null;
        target.textCount = null;
        target.sendMessageLayout = null;
        target.phoneErrorLine = null;
        target.descriptionErrorLine = null;
        target.emailErrorLine = null;
        target.phoneErrorTxt = null;
        target.emailErrorText = null;
        target.descErrorText = null;
    }
}
