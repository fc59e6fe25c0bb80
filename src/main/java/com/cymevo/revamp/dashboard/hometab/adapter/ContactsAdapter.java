/*
 * Searchable contact list for picking a visitor. Each row shows an optional section header, the
 * name and number, and a round badge with the name's initials; a tap opens AddVisitors for a
 * result with that contact. setData appends rows. getFilter builds a CustomFilter once, over the
 * list object contactModelList holds at that moment. Publishing a result swaps the adapter's list
 * for the filtered one while the filter keeps its own reference. After each publish, the
 * OnNoContactsFound callback is told whether a non-empty search found nothing.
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
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.revamp.dashboard.hometab.visitors.AddVisitors;
import com.cymevo.visitors.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {
    Context context;
    /**
     * The list rows are drawn from. It starts empty, and publishResults replaces it with the
     * filter's output.
     */
    List<ContactModel> contactModelList = new ArrayList<>();
    public CustomFilter mFilter;
    OnNoContactsFound onNoContactsFound;

    public ContactsAdapter(Context context, OnNoContactsFound onNoContactsFound) {
        this.context = context;
        this.onNoContactsFound = onNoContactsFound;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.r_single_contact_row, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // An empty header text hides the label and any other text shows it, so section headers
        // come from the data rather than being worked out here.
        if (!contactModelList.get(position).getHeaderText().equals("")) {
            holder.contact_label.setVisibility(View.VISIBLE);
            holder.contact_label.setText(contactModelList.get(position).getHeaderText());
        } else {
            holder.contact_label.setVisibility(View.GONE);
        }
        // Only rows with a non-empty name get their text, badge and click listener set.
        if (contactModelList.get(position).getName() != null && contactModelList.get(position).getName().length() > 0) {
            holder.name.setText(contactModelList.get(position).getName());
            holder.contactNum.setText(contactModelList.get(position).getNumber());

            TextColorGenerator generator = TextColorGenerator.MATERIAL;
            String first_2_letters = "";
            // Example: the name "ravi" gives the badge text "RA", and the name "a" gives "AA".
            if (contactModelList.get(position).getName() != null && contactModelList.get(position).getName().length() >= 2) {
                first_2_letters = contactModelList.get(position).getName().toUpperCase().substring(0, 2);
            } else {
                // single-letter names repeat the letter
                String first_1_letters = contactModelList.get(position).getName().toUpperCase().substring(0, 1);
                first_2_letters = first_1_letters + "" + first_1_letters;
            }
            CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder()
                    .beginConfig()
                    .bold()
                    .fontSize(32);
            CircularTextDrawable drawable = builder.endConfig()
                    .buildRound(first_2_letters, TextColorGenerator.MATERIAL.getColor(position));
            holder.name1stChar.setImageDrawable(drawable);

            // The context must be an Activity or this cast throws. The result for request code 100
            // comes back to that activity.
            holder.theme_layout.setOnClickListener(v -> {
                ((Activity) context).startActivityForResult(new Intent(context, AddVisitors.class)
                        .putExtra("contact_name", contactModelList.get(position).getName())
                        .putExtra("contact_number", contactModelList.get(position).getNumber()), 100);
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily and only once. It filters the list object that contactModelList referred
        // to on this first call.
        if (mFilter == null) {
            mFilter = new CustomFilter(contactModelList, ContactsAdapter.this);
        }
        return mFilter;
    }

    @Override
    public int getItemCount() {
        return contactModelList.size();
    }

    /**
     * Appends rather than replaces, so calling it twice shows both lists.
     */
    public void setData(List<ContactModel> list) {
        contactModelList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Ids are positions, so an id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, contactNum, contact_label;
        RelativeLayout theme_layout;
        ImageView name1stChar;

        public MyViewHolder(View itemView) {
            super(itemView);
            theme_layout = (RelativeLayout) itemView.findViewById(R.id.mylifestyle_lay);
            name = (TextView) itemView.findViewById(R.id.name);
            contactNum = itemView.findViewById(R.id.contact_number);
            name1stChar = itemView.findViewById(R.id.name_char);
            contact_label = itemView.findViewById(R.id.contact_label);
        }
    }

    /**
     * Matches contacts whose name or number contains the constraint, ignoring case.
     */
    class CustomFilter extends Filter {
        ContactsAdapter adapter;
        List<ContactModel> filterList;

        public CustomFilter(List<ContactModel> filterList, ContactsAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Example: the constraint "98" keeps a contact whose number contains 98, whatever the
            // name. A null or empty constraint returns the source list object itself.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                ArrayList<ContactModel> filteredPlayers = new ArrayList<ContactModel>();
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getName().toUpperCase().contains(constraint) || filterList.get(i).getNumber().toUpperCase().contains(constraint)) {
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
            // The adapter now points at the filter's result list; for an empty constraint that is
            // the source list itself.
            adapter.contactModelList = (ArrayList<ContactModel>) results.values;
            adapter.notifyDataSetChanged();
            // No match is reported only for a non-empty constraint, so clearing the search always
            // reports contacts found, even if the list is empty.
            if (adapter.contactModelList.size() <= 0 && constraint.toString().length() > 0) {
                onNoContactsFound.onNoContactFound();
            } else {
                onNoContactsFound.onContactFound();
            }
        }
    }
}
