/*
 * Sets the rate screen's button, close icon, title and text fields by looking each id up in source
 * and casting it to the field's type; a missing view fails the lookup, naming the field. unbind
 * only clears the reference to the activity.
 */
package com.cymevo.acr.features.chat.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FeedbackRateUsActivity_ViewBinding implements Unbinder {
    private FeedbackRateUsActivity target;

    public FeedbackRateUsActivity_ViewBinding(FeedbackRateUsActivity target, View source) {
        this.target = target;

        target.btnRateUs = Utils.findRequiredViewAsType(source, R.id.rate_us, "field 'btnRateUs'", LinearLayout.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeBtn'", ImageView.class);
        target.rateTitle = Utils.findRequiredViewAsType(source, R.id.rate_title, "field 'rateTitle'", TextView.class);
        target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
