/*
 * Shows organization rows (circular logo and name) in a RecyclerView and narrows them with a text
 * filter. Binding reads from orgList, while CustomFilter keeps the list it was given on the first
 * getFilter call as its unfiltered source. Each filter pass swaps orgList for the matches,
 * refreshes the view and tells OnNoContactsFound whether anything is left. Tapping a row or its
 * name logs an analytics event chosen by organization type and opens AddServicesActivity for a
 * result.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.hometab.model.OrganizationModel;
import com.cymevo.revamp.dashboard.hometab.visitors.AddServicesActivity;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.MyViewHolder> implements Filterable {
    Context context;
    List<OrganizationModel> orgList;
    /**
     * Created lazily by getFilter and then reused, so its source list is orgList as it stood at
     * that first call.
     */
    public CustomFilter mFilter;
    OnNoContactsFound onNoContactsFound;

    public OrganizationAdapter(Context context, List<OrganizationModel> orgList, OnNoContactsFound onNoContactsFound) {
        this.context = context;
        this.orgList = orgList;
        this.onNoContactsFound = onNoContactsFound;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.r_single_org_name_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.orgName.setText(orgList.get(position).getOrg_name());

        // Loads the logo as a bitmap cropped to a circle, showing the placeholder drawable until
        // the image arrives.
        Glide.with(context).asBitmap()
                .load(orgList.get(position).getOrg_logo())
                .circleCrop()
                .placeholder(context.getDrawable(R.drawable.r_icon_more_icon_circel_background))
                .into(holder.orgImage);
        // The row and the name label share the same action. Context is cast to Activity, so the
        // adapter must be built with an Activity, and the result returns with request code 100
        // after org_name, org_logo and service_type are sent as extras.
        holder.rootLayout.setOnClickListener(view -> {
            logEvent(orgList.get(position).getOrg_type());
            ((Activity) context).startActivityForResult(new Intent(context, AddServicesActivity.class).putExtra("org_name", orgList.get(position).getOrg_name()).putExtra("org_logo", orgList.get(position).getOrg_logo()).putExtra("service_type", orgList.get(position).getOrg_type()), 100);
        });
        holder.orgName.setOnClickListener(view -> {
            logEvent(orgList.get(position).getOrg_type());
            ((Activity) context).startActivityForResult(new Intent(context, AddServicesActivity.class).putExtra("org_name", orgList.get(position).getOrg_name()).putExtra("org_logo", orgList.get(position).getOrg_logo()).putExtra("service_type", orgList.get(position).getOrg_type()), 100);
        });

    }

    /**
     * Matches the type case-insensitively, so "CAB_SERVICE" logs Cab_BrandIcon_Click, and any type
     * other than cab or delivery logs Services_BrandIcon_Click. The type must not be null.
     */
    private void logEvent(String type) {

        if (type.equalsIgnoreCase("cab_service")) {
            ACHelper.setAnalayticUserActions("Cab_BrandIcon_Click", context);
        } else if (type.equalsIgnoreCase("delivery_service")) {
            ACHelper.setAnalayticUserActions("Delivery_BrandIcon_Click", context);

        } else {
            ACHelper.setAnalayticUserActions("Services_BrandIcon_Click", context);

        }
    }

    @Override
    public int getItemCount() {

        return orgList.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new CustomFilter(orgList, this);
        }
        return mFilter;
    }

    /*FOR FILTERING DATA*/
    class CustomFilter extends Filter {
        /**
         * Every query is matched against this source list, not against the rows now shown, so
         * widening a query brings hidden rows back.
         */
        OrganizationAdapter adapter;
        List<OrganizationModel> filterList;

        public CustomFilter(List<OrganizationModel> filterList, OrganizationAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        //FILTERING PERFORMED HERE
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A non-empty query is upper-cased and matched as a substring of the upper-cased name
            // or purpose: "cab" becomes "CAB" and keeps "City Cabs". A null or empty query returns
            // the whole source list.
            FilterResults results = new FilterResults();
            //CHECK CONSTRAINT VALIDITY
            if (constraint != null && constraint.length() > 0) {
                //CHANGE TO UPPER
                constraint = constraint.toString().toUpperCase();
                //STORE FILTERED ORGANIZATIONS
                ArrayList<OrganizationModel> filteredOrganization = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    //MATCH NAME OR PURPOSE
                    if (filterList.get(i).getOrg_name().toUpperCase().contains(constraint) || filterList.get(i).getOrg_purpose().toUpperCase().contains(constraint)) {
                        filteredOrganization.add(filterList.get(i));
                    }
                }
                results.count = filteredOrganization.size();
                results.values = filteredOrganization;
            } else {
                results.count = filterList.size();
                results.values = filterList;
            }
            return results;
        }

        //PUBLISH RESULTS
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Assigns the outer adapter's orgList, since this is an inner class. The cast means
            // the source list must be an ArrayList when an empty query returns it.
            orgList = (ArrayList<OrganizationModel>) results.values;
            adapter.notifyDataSetChanged();
            // Reports a match when rows remain or the query is empty, so clearing the search never
            // shows the no-results state, while "zzz" matching nothing calls onNoContactFound.
            if (adapter.orgList.size() > 0 || constraint.toString().length() <= 0) {
                onNoContactsFound.onContactFound();
            } else {
                onNoContactsFound.onNoContactFound();


            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView orgName;
        ImageView orgImage;
        RelativeLayout rootLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            orgName = itemView.findViewById(R.id.org_name);
            orgImage = itemView.findViewById(R.id.org_image);
            rootLayout = itemView.findViewById(R.id.rootlayout);
        }
    }
}
