/*
 * ButterKnife binder for ConfirmBookingActivity, covering its header texts, purpose input, date
 * choice texts, unit and time lists, duration and start-time sections, no-slot messages, booking
 * charge area and two HexLoader views. The constructor assigns each field from source in order and
 * fails at the first missing or wrongly typed view. unbind may run once; it drops the activity
 * reference and nulls every field the constructor set.
 */
package com.cymevo.acr.features.facility;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.HexLoader;
import com.google.android.material.textfield.TextInputLayout;

public class ConfirmBookingActivity_ViewBinding implements Unbinder {
    private ConfirmBookingActivity target;

    public ConfirmBookingActivity_ViewBinding(ConfirmBookingActivity target, View source) {
        this.target = target;

        target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
        target.facilityName = Utils.findRequiredViewAsType(source, R.id.facility_name, "field 'facilityName'", TextView.class);
        target.infoactText = Utils.findRequiredViewAsType(source, R.id.info_act_text, "field 'infoactText'", TextView.class);
        // purposeBookLayout must be a material-library TextInputLayout in the layout.
        target.purposeBookLayout = Utils.findRequiredViewAsType(source, R.id.purpose_of_book_layout, "field 'purposeBookLayout'", TextInputLayout.class);
        // This progressBar comes from id progressBar, while BookingInfoActivity_ViewBinding binds
        // its own progressBar from progress_bar; each lookup searches only its own source view.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", HexLoader.class);
        target.today_textview = Utils.findRequiredViewAsType(source, R.id.today_textview, "field 'today_textview'", TextView.class);
        target.tomorrow_textview = Utils.findRequiredViewAsType(source, R.id.tomorrow_textview, "field 'tomorrow_textview'", TextView.class);
        target.other_textview = Utils.findRequiredViewAsType(source, R.id.other_textview, "field 'other_textview'", TextView.class);
        target.slider_layout = Utils.findRequiredViewAsType(source, R.id.slider_layout, "field 'slider_layout'", LinearLayout.class);
        target.unit_list_layout = Utils.findRequiredViewAsType(source, R.id.unit_list_layout, "field 'unit_list_layout'", LinearLayout.class);
        // Both list fields are RecyclerViews found by ids units_list and time_list; nothing here
        // sets their adapters or layout managers.
        target.units_recyclerview = Utils.findRequiredViewAsType(source, R.id.units_list, "field 'units_recyclerview'", RecyclerView.class);
        target.member_layout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'member_layout'", LinearLayout.class);
        target.date_layout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'date_layout'", LinearLayout.class);
        target.time_list_layout = Utils.findRequiredViewAsType(source, R.id.time_list_layout, "field 'time_list_layout'", LinearLayout.class);
        target.time_recyclerview = Utils.findRequiredViewAsType(source, R.id.time_list, "field 'time_recyclerview'", RecyclerView.class);
        target.duration_layout = Utils.findRequiredViewAsType(source, R.id.duration_layout, "field 'duration_layout'", LinearLayout.class);
        // start_time_layout and book_charge_layout are cast to RelativeLayout while the other
        // section containers are LinearLayouts, so changing a container type in the layout needs
        // the class here changed too.
        target.start_time_layout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'start_time_layout'", RelativeLayout.class);
        target.no_slot_avail_text = Utils.findRequiredViewAsType(source, R.id.no_slot_avail_text, "field 'no_slot_avail_text'", TextView.class);
        target.book_charge_layout = Utils.findRequiredViewAsType(source, R.id.book_charge_layout, "field 'book_charge_layout'", RelativeLayout.class);
        // The activity field is named HexLoader; in HexLoader.class the name still means the
        // imported widget type, since this class has no member of that name.
        target.HexLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'HexLoader'", HexLoader.class);
        target.no_slot_layout = Utils.findRequiredViewAsType(source, R.id.no_slot_layout, "field 'no_slot_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConfirmBookingActivity target = this.target;
        // Unlike BookingFragment_ViewBinding, a repeated unbind is an error here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryName = null;
        target.facilityName = null;
        target.infoactText = null;
        target.purposeBookLayout = null;
        target.progressBar = null;
        target.today_textview = null;
        target.tomorrow_textview = null;
        target.other_textview = null;
        target.slider_layout = null;
        target.unit_list_layout = null;
        target.units_recyclerview = null;
        target.member_layout = null;
        target.date_layout = null;
        target.time_list_layout = null;
        target.time_recyclerview = null;
        target.duration_layout = null;
        target.start_time_layout = null;
        target.no_slot_avail_text = null;
        target.book_charge_layout = null;
        target.HexLoader = null;
        target.no_slot_layout = null;
    }
}
