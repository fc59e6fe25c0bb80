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

    /**
     * Binds six views of the fragment. No reference to the target is kept.
     */
    public BookingFragment_ViewBinding(BookingFragment target, View source) {
        target.bookingRecyclerView = Utils.findRequiredViewAsType(source, R.id.booking_recycler_view, "field 'bookingRecyclerView'", RecyclerView.class);
        target.fadingEdgeLayout = Utils.findRequiredViewAsType(source, R.id.fading_edge_layout, "field 'fadingEdgeLayout'", FadingEdgeLayout.class);
        target.noBookingsLayout = Utils.findRequiredViewAsType(source, R.id.no_bookings_layout, "field 'noBookingsLayout'", LinearLayout.class);
        target.loaderView = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'loaderView'", LoadingPage.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeUpRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listHexLoader = Utils.findRequiredViewAsType(source, R.id.booking_list_bottom_loader, "field 'listHexLoader'", HexLoader.class);
    }

    /**
     * Nothing is stored, so there is nothing to clear here: the six fields stay assigned and
     * repeated calls do not throw.
     */
    @Override
    public void unbind() {
    }
}
