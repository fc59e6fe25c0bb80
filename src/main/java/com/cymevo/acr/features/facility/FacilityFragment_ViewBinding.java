/*
 * Assigns FacilityFragment's six bound view fields from the inflated fragment view that
 * ButterKnife.bind(this, view) passes in, and nulls those fields on unbind.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

/**
 * The target is kept until unbind, which clears the bound fields so they no longer hold their views.
 */
public class FacilityFragment_ViewBinding implements Unbinder {
    private FacilityFragment target;

    /**
     * findRequiredViewAsType throws if an id is absent from the layout or the view found has
     * another class, naming the field in its message.
     */
    public FacilityFragment_ViewBinding(FacilityFragment target, View source) {
        this.target = target;

        target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
        target.emptyPage = Utils.findRequiredViewAsType(source, R.id.empty_page, "field 'emptyPage'", LinearLayout.class);
        target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
        target.facilityRecyclerView = Utils.findRequiredViewAsType(source, R.id.facility_recycler_view, "field 'facilityRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listHexLoader = Utils.findRequiredViewAsType(source, R.id.facility_list_bottom_loader, "field 'listHexLoader'", HexLoader.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        FacilityFragment target = this.target;
        // A second unbind returns without doing anything, because the first call set target to
        // null.
        if (target == null) {
            return;
        }
        this.target = null;

        target.loaderView = null;
        target.emptyPage = null;
        target.fadingEdgeLayout = null;
        target.facilityRecyclerView = null;
        target.refreshLayout = null;
        target.listHexLoader = null;
    }
}
