/*
 * Wires the views of one booking list row into the fields of BookingAdapter.MyViewHolder and later
 * releases them. The constructor looks up each view by resource id inside the row view and assigns
 * it straight into the holder's package-visible field of the same name. unbind drops the holder
 * reference and nulls those same fields. The holder's fields are therefore set before
 * onBindViewHolder reads them, and unbind may run only once per binding.
 */
package com.cymevo.acr.features.facility.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BookingAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is set in the constructor and set to null by unbind, which relies on
     * that null to detect a second call.
     */
    private BookingAdapter.MyViewHolder target;

    /**
     * Each lookup passes the row view, an id and a field description to ButterKnife's Utils. The
     * description is what ButterKnife reports when a required view is absent or has the wrong
     * type, so a row layout lacking, say, charge_amount fails here when the holder is created.
     */
    public BookingAdapter$MyViewHolder_ViewBinding(BookingAdapter.MyViewHolder myViewHolder, View view) {
        this.target = myViewHolder;
        myViewHolder.facilityIcon = Utils.findRequiredViewAsType(view, R.id.facility_icon, "field 'facilityIcon'", ImageView.class);
        myViewHolder.categoryName = Utils.findRequiredViewAsType(view, R.id.category_name, "field 'categoryName'", TextView.class);
        myViewHolder.menuIcon = Utils.findRequiredViewAsType(view, R.id.menu_icon, "field 'menuIcon'", ImageView.class);
        myViewHolder.facilityName = Utils.findRequiredViewAsType(view, R.id.facility_name, "field 'facilityName'", TextView.class);
        myViewHolder.status = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'", TextView.class);
        myViewHolder.dateTextview = Utils.findRequiredViewAsType(view, R.id.date_textview, "field 'dateTextview'", TextView.class);
        // timeView and timeView1 are declared as plain View, so they are found with
        // findRequiredView and need no type cast.
        myViewHolder.timeView = Utils.findRequiredView(view, R.id.time_view, "field 'timeView'");
        myViewHolder.timeTextview = Utils.findRequiredViewAsType(view, R.id.time_textview, "field 'timeTextview'", TextView.class);
        myViewHolder.chargeamtTextview = Utils.findRequiredViewAsType(view, R.id.charge_amount, "field 'chargeamtTextview'", TextView.class);
        myViewHolder.typeBooking = Utils.findRequiredViewAsType(view, R.id.type_booking, "field 'typeBooking'", TextView.class);
        myViewHolder.chargeAmtLayout = Utils.findRequiredViewAsType(view, R.id.charge_amt_layout, "field 'chargeAmtLayout'", LinearLayout.class);
        myViewHolder.detailsCard = Utils.findRequiredViewAsType(view, R.id.booking_details_card, "field 'detailsCard'", LinearLayout.class);
        myViewHolder.time1_layout = Utils.findRequiredViewAsType(view, R.id.time1_layout, "field 'time1_layout'", LinearLayout.class);
        myViewHolder.time_layout = Utils.findRequiredViewAsType(view, R.id.time_layout, "field 'time_layout'", LinearLayout.class);
        myViewHolder.date1Textview = Utils.findRequiredViewAsType(view, R.id.date1_textview, "field 'date1Textview'", TextView.class);
        myViewHolder.timeView1 = Utils.findRequiredView(view, R.id.time_view1, "field 'timeView1'");
        myViewHolder.time1Textview = Utils.findRequiredViewAsType(view, R.id.time_textview1, "field 'time1Textview'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the field to a local lets the method clear this.target before nulling the views,
        // so a repeated call sees null and throws instead of running again.
        BookingAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each of the 17 fields assigned in the constructor, so the holder no longer
        // references the row's views.
        target.facilityIcon = null;
        target.categoryName = null;
        target.menuIcon = null;
        target.facilityName = null;
        target.status = null;
        target.dateTextview = null;
        target.timeView = null;
        target.timeTextview = null;
        target.chargeamtTextview = null;
        target.typeBooking = null;
        target.chargeAmtLayout = null;
        target.detailsCard = null;
        target.time1_layout = null;
        target.time_layout = null;
        target.date1Textview = null;
        target.timeView1 = null;
        target.time1Textview = null;
    }
}
