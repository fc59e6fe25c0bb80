/*
 * Assigns each of the seven view fields of RechargeHistoryActivity by finding its view by id under
 * the given root and casting it to the field's type. Utils.findRequiredViewAsType fails when a
 * view is absent and names the field in its message.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class RechargeHistoryActivity_ViewBinding implements Unbinder {
    /**
     * source is the root that is searched; the quoted field name only labels the error.
     */
    public RechargeHistoryActivity_ViewBinding(RechargeHistoryActivity target, View source) {
        target.ru_id_textview = Utils.findRequiredViewAsType(source, R.id.ru_id_textview, "field 'ru_id_textview'", TextView.class);
        target.recharge_recyclerview = Utils.findRequiredViewAsType(source, R.id.recharge_recyclerview, "field 'recharge_recyclerview'", RecyclerView.class);
        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageView.class);
        target.start_date_container = Utils.findRequiredViewAsType(source, R.id.start_date_container, "field 'start_date_container'", TextView.class);
        target.end_date_container = Utils.findRequiredViewAsType(source, R.id.end_date_container, "field 'end_date_container'", TextView.class);
        target.heading_text = Utils.findRequiredViewAsType(source, R.id.heading_text, "field 'heading_text'", TextView.class);
        target.no_data_found = Utils.findRequiredViewAsType(source, R.id.no_data_found, "field 'no_data_found'", TextView.class);
    }

    @Override
    public void unbind() {  }
}
