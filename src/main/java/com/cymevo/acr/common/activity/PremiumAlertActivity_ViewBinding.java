/*
 * ButterKnife binding for PremiumAlertActivity. The constructor fills both @BindView fields from
 * the source view tree, failing fast when an id is missing or has the wrong type. unbind nulls
 * them again and may run only once.
 */
package com.cymevo.acr.common.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class PremiumAlertActivity_ViewBinding implements Unbinder {
    private PremiumAlertActivity target;

    public PremiumAlertActivity_ViewBinding(PremiumAlertActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the view is absent or not a TextView.
        target.upgradeSupportTxt = Utils.findRequiredViewAsType(source, R.id.upgrade_support_txt, "field 'upgradeSupportTxt'", TextView.class);
        target.upgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgradeBtn, "field 'upgradeBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        PremiumAlertActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.upgradeSupportTxt = null;
        target.upgradeBtn = null;
    }
}
