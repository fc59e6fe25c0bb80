/*
 * Narrows a StaffListAdapter's list to the staff matching a search string. performFiltering builds
 * the matching sublist from filterList, and publishResults hands it to the adapter's
 * staffModelList and refreshes the adapter.
 */
package com.cymevo.staff;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CustomFilter extends Filter {

    StaffListAdapter adapter;
    List<StaffModel> filterList;

    //CONSTRUCTOR
    public CustomFilter(List<StaffModel> filterList, StaffListAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;

    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED STAFF
            ArrayList<StaffModel> filteredPlayers = new ArrayList<>();

            // Both the constraint and each field are upper-cased, so matching ignores case: "ab"
            // becomes "AB" and matches a staff name "Abel". A member is kept if any one of the six
            // fields contains it, and each member is added at most once.
            for (int i = 0; i < filterList.size(); i++) {
                //CHECK
                if (filterList.get(i).getStaff_name().toUpperCase().contains(constraint)
                        || filterList.get(i).getMobile_number().toUpperCase().contains(constraint)
                        || filterList.get(i).getStaff_id_card_no().toUpperCase().contains(constraint)
                        || filterList.get(i).getAlias().toUpperCase().contains(constraint)
                        || filterList.get(i).getUnit_name().toUpperCase().contains(constraint)
                        || filterList.get(i).getRole().toUpperCase().contains(constraint)) {
                    //ADD STAFF TO FILTERED STAFF
                    filteredPlayers.add(filterList.get(i));
                }
            }

            results.count = filteredPlayers.size();
            results.values = filteredPlayers;

        } else {
            // A null or empty constraint skips matching and returns filterList itself, which
            // restores the full list.
            results.count = filterList.size();
            results.values = filterList;

        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference with the result rather than copying it.
        adapter.staffModelList = (ArrayList<StaffModel>) results.values;
        //REFRESH
        adapter.notifyDataSetChanged();

    }
}
