/*
 * Binds the consumption row views to the holder fields so the adapter can fill them.
 * ButterKnife.bind in ConsumptionHistoryAdapter.MyViewHolder finds this class by its name and
 * calls the constructor once for each inflated row.
 */
package com.cymevo.revamp.dashboard.elMeasure.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class ConsumptionHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches the row view for the id and casts the result to the given type.
     * Utils.findRequiredViewAsType throws if the id is missing or the view has another type, and
     * the quoted field name is used in that error message.
     */
    public ConsumptionHistoryAdapter$MyViewHolder_ViewBinding(ConsumptionHistoryAdapter.MyViewHolder target, View source) {
        target.grid_opening_textview = Utils.findRequiredViewAsType(source, R.id.grid_opening_textview, "field 'grid_opening_textview'", TextView.class);
        target.grid_closing_textview = Utils.findRequiredViewAsType(source, R.id.grid_closing_textview, "field 'grid_closing_textview'", TextView.class);
        target.dg_opening_textview = Utils.findRequiredViewAsType(source, R.id.dg_opening_textview, "field 'dg_opening_textview'", TextView.class);
        target.dg_closing_textview = Utils.findRequiredViewAsType(source, R.id.dg_closing_textview, "field 'dg_closing_textview'", TextView.class);
        target.total_gridconsump_textview = Utils.findRequiredViewAsType(source, R.id.total_gridconsump_textview, "field 'total_gridconsump_textview'", TextView.class);
        target.total_dgconsump_textview = Utils.findRequiredViewAsType(source, R.id.total_dgconsump_textview, "field 'total_dgconsump_textview'", TextView.class);
        target.consumption_text = Utils.findRequiredViewAsType(source, R.id.consumption_text, "field 'consumption_text'", TextView.class);
        target.see_history_layout = Utils.findRequiredViewAsType(source, R.id.see_history_layout, "field 'see_history_layout'", RelativeLayout.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
