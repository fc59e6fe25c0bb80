/*
 * Puts the views of a ListProperty screen into that object's fields and later clears them again.
 * The constructor looks up each view by its resource id in the given source view and stores it,
 * typed, in the matching field of the target. unbind then nulls every one of those fields and
 * drops its reference to the target. The constructor must run before the target uses any of these
 * fields, and unbind may be called only once for each binding.
 */
package com.cymevo.acr.rentals.rent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputLayout;

public class ListProperty_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind. A null value marks a binding that has
     * already been cleared, and that is how unbind detects a second call.
     */
    private ListProperty target;

    /**
     * Each lookup throws if the source hierarchy has no view with that id, or if the view found is
     * not of the requested class. The quoted field name is what appears in that error, so a layout
     * change that drops or retypes any of these views fails here at bind time rather than later at
     * use.
     */
    public ListProperty_ViewBinding(ListProperty target, View source) {
        this.target = target;

        target.cross_icon = Utils.findRequiredViewAsType(source, R.id.cross_icon, "field 'cross_icon'", ImageView.class);
        target.unit_selected_lbl = Utils.findRequiredViewAsType(source, R.id.unit_selected_lbl, "field 'unit_selected_lbl'", TextView.class);
        target.spinner_row = Utils.findRequiredViewAsType(source, R.id.spinner_row, "field 'spinner_row'", RelativeLayout.class);
        target.unit_txt = Utils.findRequiredViewAsType(source, R.id.unit_txt, "field 'unit_txt'", TextView.class);
        target.expected_rent_layout = Utils.findRequiredViewAsType(source, R.id.expected_rent_layout, "field 'expected_rent_layout'", TextInputLayout.class);
        target.rent_txt = Utils.findRequiredViewAsType(source, R.id.rent_txt, "field 'rent_txt'", EditText.class);
        target.text_avail_layout = Utils.findRequiredViewAsType(source, R.id.text_avail_layout, "field 'text_avail_layout'", TextInputLayout.class);
        target.avail_from = Utils.findRequiredViewAsType(source, R.id.avail_from, "field 'avail_from'", EditText.class);
        target.btn_proceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btn_proceed'", RelativeLayout.class);
        target.linearlayout_close = Utils.findRequiredViewAsType(source, R.id.linearlayout_close, "field 'linearlayout_close'", LinearLayout.class);
        target.units_recyclerview = Utils.findRequiredViewAsType(source, R.id.units_recyclerview, "field 'units_recyclerview'", RecyclerView.class);
        // The field name and the resource id differ here and on the next line: bedroom_listview is
        // bound to R.id.bedroom_list and furnishing_listview to R.id.furnishing_list. Renaming
        // those layout ids means editing these lines, not the field names.
        target.bedroom_listview = Utils.findRequiredViewAsType(source, R.id.bedroom_list, "field 'bedroom_listview'", RecyclerView.class);
        target.furnishing_listview = Utils.findRequiredViewAsType(source, R.id.furnishing_list, "field 'furnishing_listview'", RecyclerView.class);
        target.spinner_card = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'spinner_card'", CardView.class);
        target.unit_error = Utils.findRequiredViewAsType(source, R.id.unit_error, "field 'unit_error'", TextView.class);
        target.property_details_layout = Utils.findRequiredViewAsType(source, R.id.property_details_layout, "field 'property_details_layout'", LinearLayout.class);
        target.unit_layout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'unit_layout'", LinearLayout.class);
        target.furnishing_error = Utils.findRequiredViewAsType(source, R.id.furnishing_error, "field 'furnishing_error'", TextView.class);
        target.bedroom_error = Utils.findRequiredViewAsType(source, R.id.bedroom_error, "field 'bedroom_error'", TextView.class);
    }

    @Override
    public void unbind() {
        ListProperty target = this.target;
        // The first call sets the target to null just below, so any later call fails at once
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field lets go of the views, so the target no longer keeps the view
        // hierarchy alive after unbinding. The same nineteen fields that the constructor sets are
        // cleared here.
        target.cross_icon = null;
        target.unit_selected_lbl = null;
        target.spinner_row = null;
        target.unit_txt = null;
        target.expected_rent_layout = null;
        target.rent_txt = null;
        target.text_avail_layout = null;
        target.avail_from = null;
        target.btn_proceed = null;
        target.linearlayout_close = null;
        target.units_recyclerview = null;
        target.bedroom_listview = null;
        target.furnishing_listview = null;
        target.spinner_card = null;
        target.unit_error = null;
        target.property_details_layout = null;
        target.unit_layout = null;
        target.furnishing_error = null;
        target.bedroom_error = null;
    }
}
