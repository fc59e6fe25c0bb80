/*
 * Assigns each view field of MoreFeaturesActivity by looking up its id in the given source view,
 * and clears the fields again on unbind. Utils.findRequiredView throws when an id is missing, so
 * binding fails at once rather than leaving a null field.
 */
package com.cymevo.acr.features.more_features;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class MoreFeaturesActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private MoreFeaturesActivity target;

    public MoreFeaturesActivity_ViewBinding(MoreFeaturesActivity target, View source) {
        this.target = target;

        target.myActionsButton = Utils.findRequiredView(source, R.id.my_actions_btn, "field 'myActionsButton'");
        target.gatePassBtn = Utils.findRequiredView(source, R.id.gate_pass_btn, "field 'gatePassBtn'");
        target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
        target.searchBtn = Utils.findRequiredView(source, R.id.search_button, "field 'searchBtn'");
        target.vehiclesBtn = Utils.findRequiredView(source, R.id.my_vehicles_btn, "field 'vehiclesBtn'");
        target.pollsBtn = Utils.findRequiredView(source, R.id.my_polls_btn, "field 'pollsBtn'");
        target.myOrderBtn = Utils.findRequiredView(source, R.id.my_order_btn, "field 'myOrderBtn'");
        target.myStaffBtn = Utils.findRequiredView(source, R.id.my_staff_btn, "field 'myStaffBtn'");
        target.directoryBtn = Utils.findRequiredView(source, R.id.directory_btn, "field 'directoryBtn'");
    }

    @Override
    public void unbind() {
        MoreFeaturesActivity target = this.target;
        // A second unbind throws, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once bindings are
        // released.
        target.myActionsButton = null;
        target.gatePassBtn = null;
        target.backBtn = null;
        target.searchBtn = null;
        target.vehiclesBtn = null;
        target.pollsBtn = null;
        target.myOrderBtn = null;
        target.myStaffBtn = null;
        target.directoryBtn = null;
    }
}
