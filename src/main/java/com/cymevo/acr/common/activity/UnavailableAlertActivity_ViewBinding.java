/*
 * ButterKnife binding for UnavailableAlertActivity. The constructor looks up all five @BindView
 * fields from the source view tree, and each one is required, so a missing id or a wrong view type
 * throws while binding. unbind clears every field and drops the target, so the activity no longer
 * holds the views. A second unbind call fails rather than doing nothing.
 */
package com.cymevo.acr.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UnavailableAlertActivity_ViewBinding implements Unbinder {
    private UnavailableAlertActivity target;

    /**
     * The lookups run in field order, and the first missing view throws before the later fields
     * are set.
     */
    public UnavailableAlertActivity_ViewBinding(UnavailableAlertActivity target, View source) {
        this.target = target;

        target.upgradeSupportTxt = Utils.findRequiredViewAsType(source, R.id.upgrade_support_txt, "field 'upgradeSupportTxt'", TextView.class);
        target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgradeBtn, "field 'upgradeBtn'", TextView.class);
        target.premium_label = Utils.findRequiredViewAsType(source, R.id.premium_label, "field 'premium_label'", TextView.class);
        target.premium_txt = Utils.findRequiredViewAsType(source, R.id.premium_txt, "field 'premium_txt'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        UnavailableAlertActivity target = this.target;
        // Guards against a double unbind, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.upgradeSupportTxt = null;
        target.upgradeBtn = null;
        target.premium_label = null;
        target.premium_txt = null;
        target.icon = null;
    }
}
