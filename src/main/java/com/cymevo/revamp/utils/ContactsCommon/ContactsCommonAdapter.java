/*
 * Shows contacts in a RecyclerView, one row per ContactModel with an optional section header, a
 * name, a number and a round two-letter avatar, and narrows the rows by a text query. Contacts
 * arrive through setData, which appends them and redraws the list. getFilter creates one
 * CustomFilter that keeps the list the adapter holds at that moment as its unfiltered source.
 * Filtering matches the query against name or number, ignoring case, and publishResults swaps the
 * shown list for the matches. Row taps and filter outcomes go to the ContactsCommonManager passed
 * to the constructor.
 */
package com.cymevo.revamp.utils.ContactsCommon;

import android.content.Context;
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
import com.cymevo.visitors.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsCommonAdapter extends RecyclerView.Adapter<ContactsCommonAdapter.MyViewHolder> implements Filterable {

    /**
     * Rows now shown; publishResults replaces this reference with the filtered list, while the
     * filter still points to the earlier list object.
     */
    List<ContactModel> contactModelList = new ArrayList<>();
    Context context;
    ContactsCommonManager onNoContactsFound;

    public ContactsCommonAdapter(Context context, ContactsCommonManager onNoContactsFound) {
        this.context = context;
        this.onNoContactsFound = onNoContactsFound;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.r_single_contact_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Empty header text hides the label with GONE, so the row takes no space for it.
        if (!contactModelList.get(position).getHeaderText().equals("")) {
            holder.contact_label.setVisibility(View.VISIBLE);
            holder.contact_label.setText(contactModelList.get(position).getHeaderText());
        } else {
            holder.contact_label.setVisibility(View.GONE);
        }

        // Rows with a null or empty name get only header handling; text, avatar and tap listener
        // are cleared.
        if (contactModelList.get(position).getName() != null && contactModelList.get(position).getName().length() > 0) {

            holder.name.setText(contactModelList.get(position).getName());
            holder.contactNum.setText(contactModelList.get(position).getNumber());

            int color = TextColorGenerator.MATERIAL.getColor(contactModelList.get(position).getName());
            // The avatar shows the first two letters in upper case, so "anna" gives "AN"; a
            // one-letter name repeats its letter, so "b" gives "BB".
            CircularTextDrawable drawable = CircularTextDrawable.builder().round().build(
                    String.valueOf(contactModelList.get(position).getName() != null && contactModelList.get(position).getName().length() >= 2 ?
                            contactModelList.get(position).getName().toUpperCase().substring(0, 2) :
                            contactModelList.get(position).getName().toUpperCase().substring(0, 1) + contactModelList.get(position).getName().toUpperCase().substring(0, 1)), color);

             holder.name1stChar.setImageDrawable(drawable);

            // A tap sends this row's number and name to the manager.
            holder.theme_layout.setOnClickListener(v -> {
                onNoContactsFound.onContactFound(contactModelList.get(position).getNumber(),
                        contactModelList.get(position).getName());
            });
        } else {
            holder.name.setText("");
            holder.contactNum.setText("");
            holder.name1stChar.setImageDrawable(null);
            holder.theme_layout.setOnClickListener(null);
        }
    }

    public CustomFilter mFilter;

    @Override
    public Filter getFilter() {
        // The filter is built on the first call only, so its source list is whichever list the
        // adapter held then.
        if (mFilter == null) {
            mFilter = new CustomFilter(contactModelList, this);
        }
        return mFilter;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView's pool reuses a holder only for the
        // position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return contactModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout theme_layout;
        TextView name, contactNum, contact_label;
        ImageView name1stChar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            theme_layout = itemView.findViewById(R.id.theme_layout);
            name = itemView.findViewById(R.id.name);
            contactNum = itemView.findViewById(R.id.contactNum);
            name1stChar = itemView.findViewById(R.id.name_first_char);
            contact_label = itemView.findViewById(R.id.contact_label);
        }
    }

    public void setData(List<ContactModel> contacts) {
        // Adds to the current list rather than replacing it; two calls show both batches.
        this.contactModelList.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id changes when rows are filtered or added.
        return position;
    }

    class CustomFilter extends Filter {
        ContactsCommonAdapter adapter;
        List<ContactModel> filterList;

        public CustomFilter(List<ContactModel> filterList, ContactsCommonAdapter adapter) {
            this.adapter = adapter;
            this.filterList = filterList;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole source list as the result.
            if (constraint != null && constraint.length() > 0) {
                // The query and both fields are upper-cased before comparing, so "jo" matches
                // "John" and "MAJOR".
                constraint = constraint.toString().toUpperCase();
                ArrayList<ContactModel> filteredPlayers = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {
                    // A substring of either the name or the number is enough for a match.
                    if (filterList.get(i).getName().toUpperCase().contains(constraint) ||
                            filterList.get(i).getNumber().toUpperCase().contains(constraint)) {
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
            // From here on the adapter shows the filter's result list.
            adapter.contactModelList = (ArrayList<ContactModel>) results.values;
            adapter.notifyDataSetChanged();
            // onNoContactFound fires only when a non-empty query matched nothing; any other
            // outcome, including a cleared query, sends onContactFound with empty strings.
            if (adapter.contactModelList.size() <= 0 && constraint.toString().length() > 0)
                onNoContactsFound.onNoContactFound();
            else
                onNoContactsFound.onContactFound("", "");
        }
    }
}
