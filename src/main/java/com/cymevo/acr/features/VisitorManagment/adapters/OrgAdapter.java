/*
 * Shows the organizations whose names contain the typed text, plus a last "Other" row, and reports
 * the picked organization's id to an ItemSelectListener. The full list is kept as given, with the
 * filtered list in shown. getFilter builds the filtered list off the main thread and
 * publishResults swaps it in, so every position lookup goes through shown. Position shown.size()
 * is always the "Other" row.
 */
package com.cymevo.acr.features.VisitorManagment.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.visitors.CabServiceOrg;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery or service organizations matching the typed text, followed by "Other". A tap reports
 * the organization id, "-1" for "Other".
 */
public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.OrgHolder> implements Filterable {

    private final Context context;
    private final List<CabServiceOrg> organizations;
    private final ItemSelectListener listener;
    /**
     * Starts as the full list and is replaced by each filter result.
     */
    private List<CabServiceOrg> shown;

    public OrgAdapter(Context context, List<CabServiceOrg> organizations, ItemSelectListener listener) {
        this.context = context;
        this.organizations = organizations;
        this.listener = listener;
        this.shown = organizations;
    }

    @Override
    public OrgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OrgHolder(view);
    }

    @Override
    public void onBindViewHolder(OrgHolder holder, int position) {
        // The one position past the end of shown is the extra "Other" row, so get is never called
        // for it.
        boolean other = position == shown.size();
        holder.text.setText(other ? "Other" : shown.get(position).getOrgName());
        holder.text.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Uses the position at tap time: any position at or past shown.size() is "Other" and
            // reports "-1", and any other position reports that organization's id.
            listener.onOrganizationSelected(pos >= shown.size() ? "-1" : shown.get(pos).getOrgId());
        });
    }

    @Override
    public int getItemCount() {
        // One more than the matches, for the "Other" row, so with no matches the list still shows
        // "Other".
        return shown.size() + 1;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match, e.g. "cab" matches "City Cab Co"; a null or
                // empty constraint matches every name.
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                List<CabServiceOrg> found = new ArrayList<>();
                for (CabServiceOrg org : organizations)
                    if (org.getOrgName().toLowerCase().contains(query)) found.add(org);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so shown only ever changes there.
                shown = (List<CabServiceOrg>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class OrgHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OrgHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
