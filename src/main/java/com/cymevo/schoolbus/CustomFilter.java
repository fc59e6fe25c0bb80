/*
 * Narrows SchoolBusListAdapter's rows to buses whose school name, driver name or contact number
 * contains the query, ignoring case. performFiltering always scans the full list given at
 * construction, not the adapter's current list, so each query starts from every bus;
 * publishResults then swaps the adapter's busList for the result and refreshes the view.
 */
package com.cymevo.schoolbus;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CustomFilter extends Filter {
    SchoolBusListAdapter adapter;
    List<SchoolBusListModel> filterBusList;

    public CustomFilter(SchoolBusListAdapter adapter, List<SchoolBusListModel> filterBusList) {
        this.adapter = adapter;
        this.filterBusList = filterBusList;
    }
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // Both the query and each field are upper-cased, so "ab" matches a school named "Abbey
            // Road"; a null or empty query returns the original list itself.
            constraint = constraint.toString().toUpperCase();
            List<SchoolBusListModel> filteredBusList = new ArrayList<>();

            for (int i = 0; i < filterBusList.size(); i++) {
                if (filterBusList.get(i).getSchool_name().toUpperCase().contains(constraint) || filterBusList.get(i).getDriver_name().toUpperCase().contains(constraint) || filterBusList.get(i).getContact_number().toUpperCase().contains(constraint)) {
                    filteredBusList.add(filterBusList.get(i));
                }
            }
            results.count = filteredBusList.size();
            results.values = filteredBusList;
        } else {
            results.count = filterBusList.size();
            results.values = filterBusList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.busList = (ArrayList<SchoolBusListModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
