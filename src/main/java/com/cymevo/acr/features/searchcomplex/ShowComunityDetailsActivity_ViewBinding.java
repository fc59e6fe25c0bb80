/*
 * Binds five views of the community details screen to the activity's fields by resource id, all as
 * required lookups inside the given root view. `unbind` clears this object's link to the activity,
 * and a second call throws.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public final class ShowComunityDetailsActivity_ViewBinding implements Unbinder {
    private ShowComunityDetailsActivity target;

    public ShowComunityDetailsActivity_ViewBinding(ShowComunityDetailsActivity showComunityDetailsActivity, View source) {
        this.target = showComunityDetailsActivity;
        // Each lookup both checks and casts the view, so a layout that changes a view's class
        // breaks binding here rather than later in the activity.
        showComunityDetailsActivity.hexagonImg = Utils.findRequiredViewAsType(source, R.id.hexagon, "field 'hexagonImg'", ImageView.class);
        showComunityDetailsActivity.hexagonImg1 = Utils.findRequiredViewAsType(source, R.id.hexagon1, "field 'hexagonImg1'", ImageView.class);
        showComunityDetailsActivity.hexagonImg2 = Utils.findRequiredViewAsType(source, R.id.hexagon2, "field 'hexagonImg2'", RelativeLayout.class);
        showComunityDetailsActivity.hexagonImg3 = Utils.findRequiredViewAsType(source, R.id.hexagon3, "field 'hexagonImg3'", ImageView.class);
        showComunityDetailsActivity.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowComunityDetailsActivity target = this.target;
        // Reading and then clearing the stored target makes `unbind` usable exactly once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
