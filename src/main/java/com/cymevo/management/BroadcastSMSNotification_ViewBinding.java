/*
 * Looks up the eleven views of a BroadcastSMSNotification screen inside a given root view and
 * stores each one in the matching field of that target, then clears them all again on unbind. The
 * constructor does every lookup at once, so the target's view fields can be used right after
 * construction and until unbind runs. Unbind can run only once.
 */
package com.cymevo.management;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.textfield.TextInputLayout;

public class BroadcastSMSNotification_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private BroadcastSMSNotification target;

    /**
     * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is
     * absent from source or the view is not of the expected class, and puts the quoted field
     * description in the message. A layout that lacks any of these ids therefore fails here rather
     * than later.
     */
    public BroadcastSMSNotification_ViewBinding(BroadcastSMSNotification target, View source) {
        this.target = target;
        target.hex_loader = Utils.findRequiredViewAsType(source, R.id.hex_loader, "field 'hex_loader'", HexLoader.class);
        target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
        target.message_layout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'message_layout'", TextInputLayout.class);
        target.message_txt = Utils.findRequiredViewAsType(source, R.id.message_txt, "field 'message_txt'", EditText.class);
        target.smsTypesValues_spinner = Utils.findRequiredViewAsType(source, R.id.smsTypesValues_spinner, "field 'smsTypesValues_spinner'", RecyclerView.class);
        target.spinner_card = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinner_card'", CardView.class);
        target.sms_selected_lbl = Utils.findRequiredViewAsType(source, R.id.sms_selected_lbl, "field 'sms_selected_lbl'", TextView.class);
        target.spinner_row = Utils.findRequiredViewAsType(source, R.id.spinner_row, "field 'spinner_row'", RelativeLayout.class);
        target.type_selected = Utils.findRequiredViewAsType(source, R.id.type_selected, "field 'type_selected'", TextView.class);
        target.send_button = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'send_button'", RelativeLayout.class);
        target.scroll_layout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scroll_layout'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Reads and nulls the target first, so a second call hits the exception below instead of
        // clearing twice.
        BroadcastSMSNotification target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference lets the views be released while the target object lives on.
        target.hex_loader = null;
        target.close_btn = null;
        target.message_layout = null;
        target.message_txt = null;
        target.smsTypesValues_spinner = null;
        target.spinner_card = null;
        target.sms_selected_lbl = null;
        target.spinner_row = null;
        target.type_selected = null;
        target.send_button = null;
        target.scroll_layout = null;
    }
}
