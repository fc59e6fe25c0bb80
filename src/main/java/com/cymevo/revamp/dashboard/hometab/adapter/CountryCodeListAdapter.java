/*
 * Country code picker. The adapter draws rows from countryModelList, which each search swaps for a
 * filtered list, while the filter keeps the full list given to the constructor. Taps are mapped
 * back to indexes in that full list, and after each search OnNoContactsFound is told whether a
 * non-empty query matched nothing.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.loginrevamp.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of countries, each shown as "name (country_code)". A tap passes the row's
 * position in the constructor's list to OnUnitSelected.
 */
public class CountryCodeListAdapter extends RecyclerView.Adapter<CountryCodeListAdapter.MyViewHolder> implements Filterable {
    /**
     * The countries currently shown. It starts as the caller's list and is replaced on every
     * publishResults.
     */
    List<CountryModel> countryModelList;
    OnNoContactsFound onNoContactsFound;
    OnUnitSelected onItemSelected;

    /**
     * The context argument is not stored; rows are inflated with the parent's context.
     */
    public CountryCodeListAdapter(List<CountryModel> countryModelList, Context context, OnNoContactsFound onNoContactsFound, OnUnitSelected onUnitSelected) {
        this.countryModelList = countryModelList;
        this.onNoContactsFound = onNoContactsFound;
        this.onItemSelected = onUnitSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.r_single_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Example: a country named India with code +91 shows as "India (+91)".
        holder.country_code.setText(countryModelList.get(position).getName() + " (" + countryModelList.get(position).getCountry_code() + ")");
        // Calling getFilter here creates the filter on the first tap if no search has run yet, and
        // it still holds the constructor's list. indexOf returns the first equal entry, so
        // duplicates report the index of the first one.
        holder.root_layout.setOnClickListener(view -> {
            // position is an index into the list currently shown, which after a search is the
            // filtered list; the listener gets the row's position in the constructor's list.
            onItemSelected.onUnitSelected(((CustomFilter) getFilter()).filterList.indexOf(countryModelList.get(position)));
        });
    }

    @Override
    public int getItemCount() {
        return countryModelList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.country_code)
        TextView country_code;
        @BindView(R.id.root_layout)
        RelativeLayout root_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Created on the first getFilter call, which comes from either a search or a row tap.
     */
    private CountryCodeListAdapter.CustomFilter mFilter;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CountryCodeListAdapter.CustomFilter(countryModelList, CountryCodeListAdapter.this);
        }
        return mFilter;
    }

    /**
     * Matches countries whose name or code contains the constraint, ignoring case.
     */
    class CustomFilter extends Filter {
        CountryCodeListAdapter adapter;
        List<CountryModel> filterList;

        public CustomFilter(List<CountryModel> filterList, CountryCodeListAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Example: "in" becomes "IN" and keeps "India" by name, plus any code containing IN. A
            // null or empty constraint returns the full list object itself.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<CountryModel> filteredPlayers = new ArrayList<CountryModel>();
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getName().toUpperCase().contains(constraint) || filterList.get(i).getCountry_code().toUpperCase().contains(constraint)) {
                        filteredPlayers.add(filterList.get(i));
                    }
                }
                results.count = filteredPlayers.size();
                results.values = filteredPlayers;
            } else {
                results.count = filterList.size();
                results.values = filterList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.countryModelList = (ArrayList<CountryModel>) results.values;
            adapter.notifyDataSetChanged();
            // This reads the outer countryModelList, which is the same field just assigned,
            // because the filter's adapter is this adapter. Clearing the search always reports
            // found.
            if (countryModelList.size() <= 0 && constraint.toString().length() > 0) {
                onNoContactsFound.onNoContactFound();
            } else {
                onNoContactsFound.onContactFound();
            }
        }
    }

}
