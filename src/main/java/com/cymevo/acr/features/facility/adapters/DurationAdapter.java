/*
 * Lays out booking durations as a row of TextViews. Each row's title comes from listdata, but its
 * value and selected state come from options at the same position, so the two lists must line up
 * index for index; rows beyond the shorter list are not shown. limitMinutes is computed once from
 * the facility's longest booking and disables longer entries. A tap marks exactly one entry of
 * options as selected, redraws all rows and scrolls to the tapped one. It then calls
 * ConfirmBookingActivity.computeSelectedEndTime followed by updateCharges.
 */
package com.cymevo.acr.features.facility.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.facility.ConfirmBookingActivity;
import com.cymevo.acr.features.facility.model.DurationOption;

import java.util.ArrayList;

/**
 * The booking durations as a horizontal row. Rows show listdata's titles; a tap selects that entry
 * of options only, then the booking screen recomputes the end time and the charges.
 * durationHours / durationMinutes are the facility's longest booking.
 */
public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationHolder> {

    private final ArrayList<DurationOption> listdata;
    private final Context context;
    private final ArrayList<DurationOption> options;
    private final RecyclerView durationList;
    /**
     * The longest allowed booking in minutes. 0 means no limit, which is also the result when
     * either string is not a whole number.
     */
    private final int limitMinutes;

    public DurationAdapter(ArrayList<DurationOption> listdata, Context context, ArrayList<DurationOption> options, RecyclerView durationList, String durationHours, String durationMinutes) {
        this.listdata = listdata;
        this.context = context;
        this.options = options;
        this.durationList = durationList;
        int limit;
        try {
            // For example, "2" and "30" give 2 * 60 + 30 = 150.
            limit = Integer.parseInt(durationHours.trim()) * 60 + Integer.parseInt(durationMinutes.trim());
        } catch (NumberFormatException e) {
            limit = 0;
        }
        this.limitMinutes = limit;
    }

    /** Minutes of an "h:mm" value; -1 for the custom entry. */
    private static int toMinutes(String value) {
        // "1:30" splits into "1" and "30" and gives 90. A value without exactly one colon, such as
        // "other_type", gives -1.
        String[] parts = value.split(":");
        if (parts.length != 2) return -1;
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public DurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        return new DurationHolder(view);
    }

    @Override
    public void onBindViewHolder(DurationHolder holder, int position) {
        DurationOption option = options.get(position);
        // -1 is never greater than the limit, so an entry whose value is not "h:mm" stays enabled.
        int minutes = toMinutes(option.getValue());
        // A duration longer than the facility allows can't be picked.
        boolean allowed = limitMinutes <= 0 || minutes <= limitMinutes;
        holder.text.setText(listdata.get(position).getTitle());
        holder.text.setEnabled(allowed);
        // The selected look takes priority over the disabled grey. Colours are set on every bind
        // because holders are reused and would otherwise keep a previous row's state.
        holder.text.setBackgroundColor(option.isSelected() ? context.getResources().getColor(R.color.primary) : Color.parseColor("#F5F5F5"));
        holder.text.setTextColor(option.isSelected() ? Color.WHITE : (allowed ? Color.BLACK : Color.GRAY));
        holder.text.setOnClickListener(v -> {
            // The position is read when the tap happens rather than captured at bind time, since
            // rows can shift. NO_POSITION means the row has no adapter position at that moment, so
            // the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Every other entry is cleared, so at most one stays selected. The flag lives in the
            // shared options objects, so the caller sees the new choice.
            for (int i = 0; i < options.size(); i++) options.get(i).setSelected(i == pos);
            notifyDataSetChanged();
            durationList.smoothScrollToPosition(pos);
            // Called after the loop, so both static calls see the new selection already stored in
            // options.
            ConfirmBookingActivity.computeSelectedEndTime();
            ConfirmBookingActivity.updateCharges();
        });
    }

    @Override
    public int getItemCount() {
        // For example, 5 titles and 4 options show 4 rows.
        return Math.min(listdata.size(), options.size());
    }

    static class DurationHolder extends RecyclerView.ViewHolder {
        final TextView text;

        DurationHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
