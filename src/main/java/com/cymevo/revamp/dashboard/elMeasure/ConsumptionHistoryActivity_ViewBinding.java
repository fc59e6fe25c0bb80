/*
 * Binds the eight @BindView fields of ConsumptionHistoryActivity to their views by id, checking
 * each view's class. Every lookup is required, so a layout lacking any of these ids fails during
 * binding instead of leaving a null field.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ConsumptionHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Looks up each id under the given root view in turn. The quoted field names appear only in
     * the error raised when a lookup fails.
     */
    public ConsumptionHistoryActivity_ViewBinding(ConsumptionHistoryActivity consumptionHistoryActivity, View view) {
        consumptionHistoryActivity.ru_id_textview = Utils.findRequiredViewAsType(view, R.id.ru_id_textview, "field 'ru_id_textview'", TextView.class);
        consumptionHistoryActivity.recharge_recyclerview = Utils.findRequiredViewAsType(view, R.id.recharge_recyclerview, "field 'recharge_recyclerview'", RecyclerView.class);
        consumptionHistoryActivity.back_button = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'back_button'", ImageView.class);
        consumptionHistoryActivity.start_date_container = Utils.findRequiredViewAsType(view, R.id.start_date_container, "field 'start_date_container'", TextView.class);
        consumptionHistoryActivity.end_date_container = Utils.findRequiredViewAsType(view, R.id.end_date_container, "field 'end_date_container'", TextView.class);
        consumptionHistoryActivity.heading_text = Utils.findRequiredViewAsType(view, R.id.heading_text, "field 'heading_text'", TextView.class);
        consumptionHistoryActivity.txt_range_title = Utils.findRequiredViewAsType(view, R.id.txt_range_title, "field 'txt_range_title'", TextView.class);
        consumptionHistoryActivity.no_data_found = Utils.findRequiredViewAsType(view, R.id.no_data_found, "field 'no_data_found'", TextView.class);
    }

    /**
     * Clears nothing and always throws IllegalStateException, so any caller of unbind ends in that
     * exception.
     */
    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
