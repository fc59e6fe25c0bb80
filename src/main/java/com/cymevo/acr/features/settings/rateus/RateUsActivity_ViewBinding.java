/*
 * Looks up the rate button by id in the source view and assigns it to the activity's field. unbind
 * nulls that field and its own target, so a second unbind call throws instead of clearing twice.
 */
package com.cymevo.acr.features.settings.rateus;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RateUsActivity_ViewBinding implements Unbinder {
    private RateUsActivity target;

    public RateUsActivity_ViewBinding(RateUsActivity target, View source) {
        this.target = target;
        target.btnRateUs = Utils.findRequiredView(source, R.id.rate_us_btn, "field 'btnRateUs'");
    }

    @Override
    public void unbind() {
        RateUsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnRateUs = null;
    }
}
