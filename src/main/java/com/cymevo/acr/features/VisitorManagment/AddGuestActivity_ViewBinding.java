/*
 * Copies the views of AddGuestActivity from a root view into the activity's fields by resource id.
 * Each lookup passes a field description that ButterKnife's Utils uses in its error if a view is
 * missing or has the wrong type. rootLayout is fetched as a plain View; every other field is cast
 * to its declared widget type. unbind only drops the reference to the activity.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class AddGuestActivity_ViewBinding implements Unbinder {
    private AddGuestActivity target;

    /**
     * The lookups run in the constructor, so every field is set before control returns to
     * ButterKnife.bind in onCreate.
     */
    public AddGuestActivity_ViewBinding(AddGuestActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.unitListView = Utils.findRequiredViewAsType(source, R.id.unitListView, "field 'unitListView'", RecyclerView.class);
        target.contactIcon = Utils.findRequiredViewAsType(source, R.id.contactIcon, "field 'contactIcon'", ImageView.class);
        target.visitorListView = Utils.findRequiredViewAsType(source, R.id.visitorListView, "field 'visitorListView'", RecyclerView.class);
        target.addMoreGuest = Utils.findRequiredViewAsType(source, R.id.addMoreGuest, "field 'addMoreGuest'", TextView.class);
        target.visitorNametext = Utils.findRequiredViewAsType(source, R.id.visitor_name_text, "field 'visitorNametext'", EditText.class);
        target.visitorPhoneText = Utils.findRequiredViewAsType(source, R.id.visitor_phone_text, "field 'visitorPhoneText'", EditText.class);
        target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.inviteBtn, "field 'inviteBtn'", LinearLayout.class);
        target.visitDate = Utils.findRequiredViewAsType(source, R.id.visiting_date_text, "field 'visitDate'", EditText.class);
        target.nameError = Utils.findRequiredViewAsType(source, R.id.nameError, "field 'nameError'", TextView.class);
        target.phoneError = Utils.findRequiredViewAsType(source, R.id.phoneError, "field 'phoneError'", TextView.class);
        target.dateError = Utils.findRequiredViewAsType(source, R.id.dateError, "field 'dateError'", TextView.class);
        target.visitDateLayout = Utils.findRequiredViewAsType(source, R.id.visitDateLayout, "field 'visitDateLayout'", RelativeLayout.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Only the reference here is cleared; the fields already set on the activity keep their
        // views.
        this.target = null;
    }

}
