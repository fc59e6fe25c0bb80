/*
 * Binds the views of ElMeasureActivity to that activity's fields by id in a single constructor
 * pass. They cover meter details, grid and DG readings, consumption totals, recharge history and
 * the secure-meter recharge section. Every lookup is required, and all but two are cast to a
 * declared widget class. A layout missing any id, or holding a different widget under one,
 * therefore fails during binding instead of at first use.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ElMeasureActivity_ViewBinding implements Unbinder {
    /**
     * Runs the lookups in the order written. The first missing id throws, which leaves every field
     * after it unset.
     */
    public ElMeasureActivity_ViewBinding(ElMeasureActivity elMeasureActivity, View view) {
        elMeasureActivity.ru_id_textview = Utils.findRequiredViewAsType(view, R.id.ru_id_textview, "field 'ru_id_textview'", TextView.class);
        elMeasureActivity.meter_no_text = Utils.findRequiredViewAsType(view, R.id.meter_no_text, "field 'meter_no_text'", TextView.class);
        elMeasureActivity.grid_value = Utils.findRequiredViewAsType(view, R.id.grid_value, "field 'grid_value'", TextView.class);
        elMeasureActivity.dg_value = Utils.findRequiredViewAsType(view, R.id.dg_value, "field 'dg_value'", TextView.class);
        elMeasureActivity.meter_balnce_textview = Utils.findRequiredViewAsType(view, R.id.meter_balnce_textview, "field 'meter_balnce_textview'", TextView.class);
        // recharge_button and the other containers typed here as RelativeLayout must be that class
        // or a subclass in the layout, because the cast is checked.
        elMeasureActivity.recharge_button = Utils.findRequiredViewAsType(view, R.id.recharge_button, "field 'recharge_button'", RelativeLayout.class);
        elMeasureActivity.meter_reading_update = Utils.findRequiredViewAsType(view, R.id.meter_reading_update, "field 'meter_reading_update'", TextView.class);
        elMeasureActivity.customer_name_textview = Utils.findRequiredViewAsType(view, R.id.customer_name_textview, "field 'customer_name_textview'", TextView.class);
        elMeasureActivity.customer_id_textview = Utils.findRequiredViewAsType(view, R.id.customer_id_textview, "field 'customer_id_textview'", TextView.class);
        elMeasureActivity.grid_unit = Utils.findRequiredViewAsType(view, R.id.grid_unit, "field 'grid_unit'", TextView.class);
        elMeasureActivity.dg_unit = Utils.findRequiredViewAsType(view, R.id.dg_unit, "field 'dg_unit'", TextView.class);
        // Opening and closing readings are bound separately for grid and DG, four views in all.
        // The two total-consumption views follow them.
        elMeasureActivity.grid_opening_textview = Utils.findRequiredViewAsType(view, R.id.grid_opening_textview, "field 'grid_opening_textview'", TextView.class);
        elMeasureActivity.grid_closing_textview = Utils.findRequiredViewAsType(view, R.id.grid_closing_textview, "field 'grid_closing_textview'", TextView.class);
        elMeasureActivity.dg_opening_textview = Utils.findRequiredViewAsType(view, R.id.dg_opening_textview, "field 'dg_opening_textview'", TextView.class);
        elMeasureActivity.dg_closing_textview = Utils.findRequiredViewAsType(view, R.id.dg_closing_textview, "field 'dg_closing_textview'", TextView.class);
        elMeasureActivity.total_gridconsump_textview = Utils.findRequiredViewAsType(view, R.id.total_gridconsump_textview, "field 'total_gridconsump_textview'", TextView.class);
        elMeasureActivity.total_dgconsump_textview = Utils.findRequiredViewAsType(view, R.id.total_dgconsump_textview, "field 'total_dgconsump_textview'", TextView.class);
        elMeasureActivity.consumption_text = Utils.findRequiredViewAsType(view, R.id.consumption_text, "field 'consumption_text'", TextView.class);
        elMeasureActivity.see_history_layout = Utils.findRequiredViewAsType(view, R.id.see_history_layout, "field 'see_history_layout'", RelativeLayout.class);
        elMeasureActivity.consumptionLayout = Utils.findRequiredViewAsType(view, R.id.consumptionLayout, "field 'consumptionLayout'", LinearLayout.class);
        elMeasureActivity.rechargehistoryLayout = Utils.findRequiredViewAsType(view, R.id.rechargehistoryLayout, "field 'rechargehistoryLayout'", RelativeLayout.class);
        elMeasureActivity.recharge_recyclerview = Utils.findRequiredViewAsType(view, R.id.recharge_recyclerview, "field 'recharge_recyclerview'", RecyclerView.class);
        elMeasureActivity.view_recharge_history = Utils.findRequiredViewAsType(view, R.id.view_recharge_history, "field 'view_recharge_history'", RelativeLayout.class);
        elMeasureActivity.dropdown_ru_id = Utils.findRequiredViewAsType(view, R.id.dropdown_ru_id, "field 'dropdown_ru_id'", ImageView.class);
        elMeasureActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        elMeasureActivity.rootLayout = Utils.findRequiredViewAsType(view, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        elMeasureActivity.scrollview = Utils.findRequiredViewAsType(view, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        elMeasureActivity.no_meter_layout = Utils.findRequiredViewAsType(view, R.id.no_meter_layout, "field 'no_meter_layout'", LinearLayout.class);
        // title and message take their ids from library R classes rather than the app's own R.
        // They resolve only if the inflated layout reuses those library ids.
        elMeasureActivity.title = Utils.findRequiredViewAsType(view, butterknife.R.id.title, "field 'title'", TextView.class);
        elMeasureActivity.message = Utils.findRequiredViewAsType(view, com.razorpay.R.id.message, "field 'message'", TextView.class);
        elMeasureActivity.meter_image = Utils.findRequiredViewAsType(view, R.id.meter_image, "field 'meter_image'", ImageView.class);
        elMeasureActivity.elmeasureRechargeLayout = Utils.findRequiredViewAsType(view, R.id.elmeasureRechargeLayout, "field 'elmeasureRechargeLayout'", RelativeLayout.class);
        // The secure-meter section has its own recharge layout, customer name and id views and
        // recharge button, separate from the views bound above.
        elMeasureActivity.secureMeterRechargeLayout = Utils.findRequiredViewAsType(view, R.id.secureMeterRechargeLayout, "field 'secureMeterRechargeLayout'", RelativeLayout.class);
        elMeasureActivity.secureMeterCustomerNameTextview = Utils.findRequiredViewAsType(view, R.id.secureMeterCustomerNameTextview, "field 'secureMeterCustomerNameTextview'", TextView.class);
        elMeasureActivity.secureMeterCustomerIdTextview = Utils.findRequiredViewAsType(view, R.id.secureMeterCustomerIdTextview, "field 'secureMeterCustomerIdTextview'", TextView.class);
        elMeasureActivity.customer_layout = Utils.findRequiredViewAsType(view, R.id.customer_layout, "field 'customer_layout'", LinearLayout.class);
        elMeasureActivity.noRechargeHistory = Utils.findRequiredViewAsType(view, R.id.noRechargeHistory, "field 'noRechargeHistory'", RelativeLayout.class);
        elMeasureActivity.secureMeterRechargeButton = Utils.findRequiredViewAsType(view, R.id.secureMeterRechargeButton, "field 'secureMeterRechargeButton'", TextView.class);
        // view1 and headerTitleLayout use findRequiredView, which checks only that the view exists
        // and returns a plain View, so any widget type fits these ids.
        elMeasureActivity.view1 = Utils.findRequiredView(view, R.id.view1, "field 'view1'");
        elMeasureActivity.headerTitleLayout = Utils.findRequiredView(view, R.id.headerTitleLayout, "field 'headerTitleLayout'");
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
