/*
 * Wires SwipeButton's view fields. The constructor looks up each required child of the inflated
 * layout by id and type and assigns it to the matching package-private field, failing if a view is
 * missing or has the wrong type. unbind later drops the reference to the target.
 */
package com.cymevo.acr.features.custom.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

public class SwipeButton_ViewBinding implements Unbinder {
    private SwipeButton target;

    public SwipeButton_ViewBinding(SwipeButton target, View source) {
        this.target = target;

        target.slidingButton = Utils.findRequiredViewAsType(source, R.id.slide_btn, "field 'slidingButton'", ImageView.class);
        target.slidingButtonLL = Utils.findRequiredViewAsType(source, R.id.slide_btn_ll, "field 'slidingButtonLL'", HexagonView.class);
        target.slider = Utils.findRequiredViewAsType(source, R.id.slider_bg, "field 'slider'", RelativeLayout.class);
        target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
        target.slideIcon = Utils.findRequiredViewAsType(source, R.id.slide_icon, "field 'slideIcon'", ImageView.class);
        target.sliderEndBg = Utils.findRequiredViewAsType(source, R.id.end_bg_view, "field 'sliderEndBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Only the target reference is cleared; the view fields already assigned on it stay set.
        this.target = null;
    }
}
