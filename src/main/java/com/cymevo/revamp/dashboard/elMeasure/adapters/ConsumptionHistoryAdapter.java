/*
 * Shows one card per monthly meter consumption record, with opening, closing and total readings
 * for grid and DG plus a month-year heading. onCreateViewHolder inflates a row and MyViewHolder
 * fills its view fields through ButterKnife. onBindViewHolder then writes the record at that
 * position into those views, adding a unit suffix to every reading. Readings arrive as strings and
 * are parsed to doubles before ACHelper formats them.
 */
package com.cymevo.revamp.dashboard.elMeasure.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.elMeasure.models.ConsumptionHistory;
import com.cymevo.util.ACHelper;

import java.text.ParseException;
import java.util.List;

public class ConsumptionHistoryAdapter extends RecyclerView.Adapter<ConsumptionHistoryAdapter.MyViewHolder> {

    /**
     * Holds the caller's list reference as given, so changes the caller makes to that list show up
     * once the adapter is notified.
     */
    public List<ConsumptionHistory> consumptionHistoryList;
    /**
     * Added after every reading with one space between, so "kWh" turns a formatted 120 into the
     * formatted amount followed by " kWh".
     */
    String reading_unit_name = "";

    public ConsumptionHistoryAdapter(Context context, List<ConsumptionHistory> moviesList, Activity activity,
                                     String reading_unit_name) {
        this.consumptionHistoryList = moviesList;
        this.reading_unit_name = reading_unit_name;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Hidden on every bind, so no row ever shows the history link, including recycled rows.
        holder.see_history_layout.setVisibility(View.GONE);

        // Double.parseDouble throws NumberFormatException on null or non-numeric text, and nothing
        // here catches it, so each reading field must hold a number.
        holder.dg_opening_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getStart_dg_reading())),
                reading_unit_name));

        holder.dg_closing_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getClosing_dg_reading())),
                reading_unit_name));

        holder.grid_opening_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getStarting_main_reading())),
                reading_unit_name));

        holder.grid_closing_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getClosing_main_reading())),
                reading_unit_name));

        // The totals come straight from getMain_reading and getDg_reading and are not computed
        // from the opening and closing values shown above.
        holder.total_gridconsump_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getMain_reading())),
                reading_unit_name));

        holder.total_dgconsump_textview.setText(String.format("%s %s",
                ACHelper.formatAmount(Double.parseDouble(consumptionHistoryList.get(position).getDg_reading())),
                reading_unit_name));

        // The month string is passed with "MM" as the input pattern and "MMMM" as the output
        // pattern, so a value such as "03" is shown as a full month name followed by the year.
        try {
            holder.consumption_text.setText(String.format("%s %s",
                    ACHelper.getFormatedDate(consumptionHistoryList.get(position).getConsumption_month(), "MM", "MMMM"),
                    consumptionHistoryList.get(position).getConsumption_year()));
        } catch (ParseException e) {
            // If the month cannot be parsed, the raw month and year are shown instead, so the
            // heading is never left empty or stale on a recycled row.
            holder.consumption_text.setText(String.format("%s %s",
                    consumptionHistoryList.get(position).getConsumption_month(),
                    consumptionHistoryList.get(position).getConsumption_year()));
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return consumptionHistoryList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_elemasure_consumption_item, parent, false);

        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_opening_textview)
        TextView grid_opening_textview;
        @BindView(R.id.grid_closing_textview)
        TextView grid_closing_textview;
        @BindView(R.id.dg_opening_textview)
        TextView dg_opening_textview;
        @BindView(R.id.dg_closing_textview)
        TextView dg_closing_textview;
        @BindView(R.id.total_gridconsump_textview)
        TextView total_gridconsump_textview;
        @BindView(R.id.total_dgconsump_textview)
        TextView total_dgconsump_textview;
        @BindView(R.id.consumption_text)
        TextView consumption_text;
        @BindView(R.id.see_history_layout)
        RelativeLayout see_history_layout;

        MyViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching ViewBinding class before
            // onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }
}
