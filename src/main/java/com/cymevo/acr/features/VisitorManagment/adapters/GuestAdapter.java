/*
 * Lists the guests added so far, one row each with the name, phone and a cross. Rows are built in
 * code: a horizontal LinearLayout whose text view takes the spare width, followed by a bold cross
 * at the end. The adapter holds the caller's own list, so a tap on the cross removes the guest
 * from that same list and the caller sees the removal.
 */
package com.cymevo.acr.features.VisitorManagment.adapters;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.visitors.Visitor;

import java.util.List;

/**
 * The guests added so far: name and phone of each, with a cross that removes the guest.
 */
public class GuestAdapter extends RecyclerView.Adapter<GuestAdapter.GuestHolder> {

    private final List<Visitor> guests;

    public GuestAdapter(List<Visitor> guests) {
        this.guests = guests;
    }

    @Override
    public GuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 8 dp to pixels for the current screen density, e.g. 8 dp at density 2.0 gives
        // 16 px; used for the row padding and the space on each side of the cross.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        // Zero width with weight 1 lets the text fill whatever the cross leaves, which keeps the
        // cross at the right edge.
        text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(parent.getContext());
        remove.setText("\u2715");
        remove.setTypeface(Typeface.DEFAULT_BOLD);
        remove.setPadding(pad, 0, pad, 0);
        row.addView(text);
        row.addView(remove);
        return new GuestHolder(row, text, remove);
    }

    @Override
    public void onBindViewHolder(GuestHolder holder, int position) {
        Visitor guest = guests.get(position);
        holder.text.setText(guest.visitorName + "  " + guest.contactNo);
        holder.remove.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound one, since earlier removals
            // shift the rows; NO_POSITION means the row is being laid out again, and the tap is
            // dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            guests.remove(pos);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    static class GuestHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView remove;

        GuestHolder(LinearLayout itemView, TextView text, TextView remove) {
            super(itemView);
            this.text = text;
            this.remove = remove;
        }
    }
}
