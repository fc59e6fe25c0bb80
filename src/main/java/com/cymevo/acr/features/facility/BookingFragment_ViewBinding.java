/*
 * Connects BookingFragment's @BindView fields to views in its inflated layout and later releases
 * them; ButterKnife.bind in onCreateView reaches this class by its name. The constructor fills the
 * fields from source in a single pass. unbind first drops its own reference to the fragment and
 * then nulls the same fields, so the fragment no longer holds the views.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

public class BookingFragment_ViewBinding implements Unbinder {
    private BookingFragment target;

    /**
     * Binds six views of the fragment. The target is kept until unbind.
     */
    public BookingFragment_ViewBinding(BookingFragment target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing from source or the view has
        // another class. The quoted field text only shapes that message, so a later lookup runs
        // only if every earlier one succeeded.
        target.bookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_recycler_view, "field 'bookingRecyclerView'", RecyclerView.class);
        target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
        target.noBookingsLayout = Utils.findRequiredViewAsType(source, R.id.no_bookings_layout, "field 'noBookingsLayout'", LinearLayout.class);
        target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listHexLoader = Utils.findRequiredViewAsType(source, R.id.booking_list_bottom_loader, "field 'listHexLoader'", HexLoader.class);
    }

    /**
     * Clears the six fields and releases the target; repeated calls do not throw.
     */
    @Override
    public void unbind() {
        BookingFragment target = this.target;
        if (target == null) return;
        this.target = null;
        target.bookingRecyclerView = null;
        target.fadingEdgeLayout = null;
        target.noBookingsLayout = null;
        target.loaderView = null;
        target.refreshLayout = null;
        target.listHexLoader = null;
    }
}
