/*
 * Lists past visitors in a RecyclerView and filters them by text. allVisitors holds every loaded
 * record, while shown points either at that same list or at the latest filter result. Binding,
 * taps and removals all index shown. addVisitors and clearVisitors reset shown to the full list.
 * The Filter computes matches from allVisitors, and publishResults swaps them in. A tapped row
 * opens the cancel screen with its shown position, and onItemResult removes that position when the
 * screen reports back.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.VisitorManagment.VisitorData.VisitorRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Past visitors of the user's units. A tap on a visitor opens CancelVisitorActivity (request 1);
 * the text filter matches name, mobile and organization.
 */
public class VisitorListAdapter extends RecyclerView.Adapter<VisitorListAdapter.VisitorHolder> implements Filterable {

    private final Activity activity;
    private final List<VisitorRecord> allVisitors = new ArrayList<>();
    /**
     * Starts as the same list object as allVisitors, so changes to one appear in the other until a
     * non-empty filter replaces it with a separate list.
     */
    private List<VisitorRecord> shown = allVisitors;

    public VisitorListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addVisitors(List<VisitorRecord> visitors) {
        allVisitors.addAll(visitors);
        // Any active filter is dropped. For example, if a filter left 2 of 10 records, loading 5
        // more shows all 15.
        shown = allVisitors;
        notifyDataSetChanged();
    }

    public void clearVisitors() {
        allVisitors.clear();
        shown = allVisitors;
        notifyDataSetChanged();
    }

    public boolean hasVisitors() {
        return !allVisitors.isEmpty();
    }

    /**
     * A visitor at this position was cancelled in CancelVisitorActivity: it leaves the list.
     */
    public void onItemResult(int requestCode, int position) {
        // Request code 1 matches the one used when opening the cancel screen. The range check
        // ignores positions that no longer exist.
        if (requestCode == 1 && position >= 0 && position < shown.size()) {
            VisitorRecord removed = shown.remove(position);
            // While a filter is active, the record must also leave allVisitors or it would come
            // back once the filter is cleared. When shown is allVisitors, one remove covers both.
            if (shown != allVisitors) allVisitors.remove(removed);
        }
    }

    @Override
    public VisitorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(activity);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        TextView details = new TextView(activity);
        row.addView(name);
        row.addView(details);
        return new VisitorHolder(row, name, details);
    }

    @Override
    public void onBindViewHolder(VisitorHolder holder, int position) {
        VisitorRecord visitor = shown.get(position);
        holder.name.setText(visitor.name);
        StringBuilder details = new StringBuilder(visitor.mobile).append("  ").append(visitor.date);
        if (!visitor.organization.isEmpty()) details.append("  ").append(visitor.organization);
        if (!visitor.purpose.isEmpty()) details.append("  ").append(visitor.purpose);
        holder.details.setText(details);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Rows whose record has no guid do nothing on tap.
            if (pos == RecyclerView.NO_POSITION || shown.get(pos).guid.isEmpty()) return;
            Intent intent = new Intent(activity, CancelVisitorActivity.class);
            intent.putExtra("guid", shown.get(pos).guid);
            intent.putExtra("visName", shown.get(pos).name);
            // This position is an index into shown, which is the list onItemResult later removes
            // from.
            intent.putExtra("position", pos);
            activity.startActivityForResult(intent, 1);
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Lower-casing the query, the name and the organization makes those matches
                // case-insensitive. Mobile is compared as typed, so the query "98" matches any
                // mobile containing 98.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                List<VisitorRecord> found = new ArrayList<>();
                for (VisitorRecord visitor : allVisitors) {
                    if (query.isEmpty() || visitor.name.toLowerCase().contains(query) || visitor.mobile.contains(query)
                            || visitor.organization.toLowerCase().contains(query))
                        found.add(visitor);
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                String query = constraint == null ? "" : constraint.toString();
                // An empty or null query restores the full list itself rather than the filtered
                // copy, so shown again points at allVisitors.
                shown = query.isEmpty() ? allVisitors : (List<VisitorRecord>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class VisitorHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;

        VisitorHolder(LinearLayout itemView, TextView name, TextView details) {
            super(itemView);
            this.name = name;
            this.details = details;
        }
    }
}
