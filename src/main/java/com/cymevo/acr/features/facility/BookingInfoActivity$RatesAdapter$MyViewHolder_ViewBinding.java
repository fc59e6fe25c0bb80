/*
 * Binds a rates-list row's view references. Given the holder and its inflated row view, the
 * constructor looks up sixteen child views by resource id and assigns each one to the holder field
 * of the same name, checking it against the expected widget class. ButterKnife.bind(this, view) in
 * the holder's constructor reaches this class by its name, so the row layout must contain every id
 * listed here.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class BookingInfoActivity$RatesAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup throws an exception carrying the quoted field description if the id is missing
     * from the row or the view found is not of the given class. A row lacking any of these views
     * therefore cannot be bound at all.
     */
    public BookingInfoActivity$RatesAdapter$MyViewHolder_ViewBinding(BookingInfoActivity.RatesAdapter.MyViewHolder myViewHolder, View view) {
        myViewHolder.owner_row = Utils.findRequiredViewAsType(view, R.id.owner_row, "field 'owner_row'", LinearLayout.class);
        myViewHolder.owner = Utils.findRequiredViewAsType(view, R.id.owner, "field 'owner'", TextView.class);
        myViewHolder.guest_of_owner_row = Utils.findRequiredViewAsType(view, R.id.guest_of_owner_row, "field 'guest_of_owner_row'", LinearLayout.class);
        myViewHolder.guest_of_owner = Utils.findRequiredViewAsType(view, R.id.guest_of_owner, "field 'guest_of_owner'", TextView.class);
        myViewHolder.tanent_row = Utils.findRequiredViewAsType(view, R.id.tanent_row, "field 'tanent_row'", LinearLayout.class);
        myViewHolder.tanent = Utils.findRequiredViewAsType(view, R.id.tanent, "field 'tanent'", TextView.class);
        myViewHolder.guest_of_tanent_row = Utils.findRequiredViewAsType(view, R.id.guest_of_tanent_row, "field 'guest_of_tanent_row'", LinearLayout.class);
        myViewHolder.guest_of_tanent = Utils.findRequiredViewAsType(view, R.id.guest_of_tanent, "field 'guest_of_tanent'", TextView.class);
        myViewHolder.faculty_row = Utils.findRequiredViewAsType(view, R.id.faculty_row, "field 'faculty_row'", LinearLayout.class);
        myViewHolder.faculty = Utils.findRequiredViewAsType(view, R.id.faculty, "field 'faculty'", TextView.class);
        myViewHolder.third_party_row = Utils.findRequiredViewAsType(view, R.id.third_party_row, "field 'third_party_row'", LinearLayout.class);
        myViewHolder.third_party = Utils.findRequiredViewAsType(view, R.id.third_party, "field 'third_party'", TextView.class);
        myViewHolder.rate_textview = Utils.findRequiredViewAsType(view, R.id.rate_textview, "field 'rate_textview'", TextView.class);
        myViewHolder.rate_layout = Utils.findRequiredViewAsType(view, R.id.rate_layout, "field 'rate_layout'", LinearLayout.class);
        myViewHolder.rate_amt = Utils.findRequiredViewAsType(view, R.id.rate_amt, "field 'rate_amt'", TextView.class);
        // rate_row is the only container bound as a RelativeLayout; the other rows are
        // LinearLayouts. If the layout changes either type, the class given here must change too.
        myViewHolder.rate_row = Utils.findRequiredViewAsType(view, R.id.rate_row, "field 'rate_row'", RelativeLayout.class);
    }

    /**
     * The holder keeps its view references after this returns, because nothing is cleared.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
