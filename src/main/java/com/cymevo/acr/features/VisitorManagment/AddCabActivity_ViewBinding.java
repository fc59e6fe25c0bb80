/*
 * Connects the view fields of AddCabActivity to the views in a layout by id, and clears them again
 * when unbound. The constructor looks each view up in the given root as required and casts it to
 * the field's type. unbind then drops the target and sets every field to null.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.mukesh.OtpView;

public class AddCabActivity_ViewBinding implements Unbinder {
    private AddCabActivity target;

    /**
     * Each lookup uses the field name as its message if the view is absent or of the wrong type,
     * and all of them must succeed before the activity uses the fields.
     */
    public AddCabActivity_ViewBinding(AddCabActivity target, View source) {
        this.target = target;

        target.unitListView = Utils.findRequiredViewAsType(source, R.id.unitListView, "field 'unitListView'", RecyclerView.class);
        target.cabListView = Utils.findRequiredViewAsType(source, R.id.cabListView, "field 'cabListView'", RecyclerView.class);
        target.arrivingListView = Utils.findRequiredViewAsType(source, R.id.arrivingListView, "field 'arrivingListView'", RecyclerView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", LinearLayout.class);
        target.inviteBtn = Utils.findRequiredViewAsType(source, R.id.inviteBtn, "field 'inviteBtn'", LinearLayout.class);
        target.cabNumber = Utils.findRequiredViewAsType(source, R.id.cabNumber, "field 'cabNumber'", OtpView.class);
        target.cabNumberError = Utils.findRequiredViewAsType(source, R.id.cabNumberError, "field 'cabNumberError'", TextView.class);
        target.othersCabOption = Utils.findRequiredViewAsType(source, R.id.othersCabOption, "field 'othersCabOption'", RelativeLayout.class);
        target.othersCabOptionLayout = Utils.findRequiredViewAsType(source, R.id.othersCabOptionLayout, "field 'othersCabOptionLayout'", RelativeLayout.class);
        target.otherOrgName = Utils.findRequiredViewAsType(source, R.id.otherOrgName, "field 'otherOrgName'", EditText.class);
        target.orgName = Utils.findRequiredViewAsType(source, R.id.orgName, "field 'orgName'", TextView.class);
    }

    @Override
    public void unbind() {
        AddCabActivity target = this.target;
        // A second call returns early because the target was already cleared, so unbinding twice
        // is harmless.
        if (target == null) return;
        // Dropping the target first stops this binder from holding on to the activity after
        // unbinding.
        this.target = null;

        target.unitListView = null;
        target.cabListView = null;
        target.arrivingListView = null;
        target.closeBtn = null;
        target.inviteBtn = null;
        target.cabNumber = null;
        target.cabNumberError = null;
        target.othersCabOption = null;
        target.othersCabOptionLayout = null;
        target.otherOrgName = null;
        target.orgName = null;
    }

}
