/*
 * Connects the views of one facility list row to FacilityAdapter.MyViewHolder and releases them
 * again. The constructor finds each view by id in the row and stores it in the holder's matching
 * field; a missing view fails with that field's description. unbind drops the holder and nulls the
 * same ten fields, and it throws if called a second time.
 */
package com.cymevo.acr.features.facility.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class FacilityAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FacilityAdapter.MyViewHolder target;

    public FacilityAdapter$MyViewHolder_ViewBinding(FacilityAdapter.MyViewHolder myViewHolder, View view) {
        this.target = myViewHolder;
        myViewHolder.rootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        myViewHolder.facilityImage = Utils.findRequiredViewAsType(view, R.id.facility_image, "field 'facilityImage'", ImageView.class);
        myViewHolder.categoryName = Utils.findRequiredViewAsType(view, R.id.category_name, "field 'categoryName'", TextView.class);
        myViewHolder.facilityName = Utils.findRequiredViewAsType(view, R.id.facility_name, "field 'facilityName'", TextView.class);
        // availView and facilView are declared as plain View, so no type cast is requested for
        // them.
        myViewHolder.availView = Utils.findRequiredView(view, R.id.avail_view, "field 'availView'");
        myViewHolder.availText = Utils.findRequiredViewAsType(view, R.id.avail_text, "field 'availText'", TextView.class);
        myViewHolder.facilView = Utils.findRequiredView(view, R.id.facil_view, "field 'facilView'");
        myViewHolder.facilityCharge = Utils.findRequiredViewAsType(view, R.id.facility_charge, "field 'facilityCharge'", TextView.class);
        myViewHolder.chargableLl = Utils.findRequiredViewAsType(view, R.id.chargable_ll, "field 'chargableLl'", LinearLayout.class);
        myViewHolder.bookButton = Utils.findRequiredViewAsType(view, R.id.book_button, "field 'bookButton'", TextView.class);
    }

    @Override
    public void unbind() {
        // this.target is cleared before the fields are nulled, so the null check catches a
        // repeated unbind.
        FacilityAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.facilityImage = null;
        target.categoryName = null;
        target.facilityName = null;
        target.availView = null;
        target.availText = null;
        target.facilView = null;
        target.facilityCharge = null;
        target.chargableLl = null;
        target.bookButton = null;
    }
}
