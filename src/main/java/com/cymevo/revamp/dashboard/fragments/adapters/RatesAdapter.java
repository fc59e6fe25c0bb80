/*
 * Shows a list of rate entries, one row per RateModel. Each row lists the values for up to six
 * categories, plus a rate and its applicable date. Rows are inflated from r_ratelistitem and bound
 * by MyViewHolder through ButterKnife. Binding sets each line's visibility from whether the
 * model's value is present, and sets it in both cases, so recycled rows carry no stale visibility.
 * The list is held by reference, so the owner must notify the adapter after changing it.
 */
package com.cymevo.revamp.dashboard.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.fragments.models.RateModel;

import java.util.List;

public class RatesAdapter extends RecyclerView.Adapter<RatesAdapter.MyViewHolder> {
    /**
     * Public and shared with the caller; each bind reads an element by position, and getItemCount
     * returns its size.
     */
    public List<RateModel> rateModelList;


    public RatesAdapter(List<RateModel> rateModelList) {
        this.rateModelList = rateModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no stored Context.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_ratelistitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RateModel rateModel = rateModelList.get(position);
        // A null value hides the whole row, label included. A present value shows the row and its
        // TextView.
        if (rateModel.getOwner() != null) {
            holder.owner_row.setVisibility(View.VISIBLE);
            holder.owner.setVisibility(View.VISIBLE);
            // An empty string is not null, so it still shows the row with blank text; only the
            // date check below also hides on empty.
            holder.owner.setText(rateModel.getOwner());
        } else {
            // Only the row is hidden; the text view keeps its old text and visibility until the
            // present branch resets them on a later bind.
            holder.owner_row.setVisibility(View.GONE);
        }
        if (rateModel.getGuests_of_owner() != null) {
            holder.guest_of_owner_row.setVisibility(View.VISIBLE);
            holder.guest_of_owner.setVisibility(View.VISIBLE);
            holder.guest_of_owner.setText(rateModel.getGuests_of_owner());
        } else {
            holder.guest_of_owner_row.setVisibility(View.GONE);
        }

        if (rateModel.getGuests_of_tanent() != null) {
            holder.guest_of_tanent_row.setVisibility(View.VISIBLE);
            holder.guest_of_tanent.setVisibility(View.VISIBLE);
            holder.guest_of_tanent.setText(rateModel.getGuests_of_tanent());
        } else {
            holder.guest_of_tanent_row.setVisibility(View.GONE);
        }

        if (rateModel.getTanents() != null) {
            holder.tanent_row.setVisibility(View.VISIBLE);
            holder.tanent.setVisibility(View.VISIBLE);
            holder.tanent.setText(rateModel.getTanents());
        } else {
            holder.tanent_row.setVisibility(View.GONE);
        }

        if (rateModel.getFaculty() != null) {
            holder.faculty_row.setVisibility(View.VISIBLE);
            holder.faculty.setVisibility(View.VISIBLE);
            holder.faculty.setText(rateModel.getFaculty());
        } else {
            holder.faculty_row.setVisibility(View.GONE);
        }

        if (rateModel.getThird_party() != null) {
            holder.third_party_row.setVisibility(View.VISIBLE);
            holder.third_party.setVisibility(View.VISIBLE);
            holder.third_party.setText(rateModel.getThird_party());
        } else {
            holder.third_party_row.setVisibility(View.GONE);
        }
        // Like the category rows, rate sets both its row and its text visible when present.
        if (rateModel.getRate() != null) {
            holder.rate_row.setVisibility(View.VISIBLE);
            holder.rate_textview.setVisibility(View.VISIBLE);
            holder.rate_textview.setText(rateModel.getRate());
        } else {
            holder.rate_row.setVisibility(View.GONE);
        }


        // Here the text view itself is toggled, since the date has no separate row container.
        if (rateModel.getDate_of_applicable() != null && !rateModel.getDate_of_applicable().isEmpty()){
            holder.rate_applicable_date_textview.setVisibility(View.VISIBLE);
            holder.rate_applicable_date_textview.setText(rateModel.getDate_of_applicable());
        } else {
            holder.rate_applicable_date_textview.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // One row per model, including models whose values are all null, which bind as a row with
        // every line hidden.
        return rateModelList.size();
    }

    /**
     * Field names and ids must match those in RatesAdapter$MyViewHolder_ViewBinding, which assigns
     * these fields directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.owner_row)
        LinearLayout owner_row;
        @BindView(R.id.owner)
        TextView owner;
        @BindView(R.id.guest_of_owner_row)
        LinearLayout guest_of_owner_row;
        @BindView(R.id.guest_of_owner)
        TextView guest_of_owner;
        @BindView(R.id.tanent_row)
        LinearLayout tanent_row;
        @BindView(R.id.tanent)
        TextView tanent;
        @BindView(R.id.guest_of_tanent_row)
        LinearLayout guest_of_tanent_row;
        @BindView(R.id.guest_of_tanent)
        TextView guest_of_tanent;
        @BindView(R.id.faculty_row)
        LinearLayout faculty_row;
        @BindView(R.id.faculty)
        TextView faculty;
        @BindView(R.id.third_party_row)
        LinearLayout third_party_row;
        @BindView(R.id.third_party)
        TextView third_party;
        @BindView(R.id.rate_textview)
        TextView rate_textview;
        @BindView(R.id.rate_layout)
        LinearLayout rate_layout;
        @BindView(R.id.rate_amt)
        TextView rate_amt;
        @BindView(R.id.rate_row)
        RelativeLayout rate_row;
        @BindView(R.id.rate_applicable_date_textview)
        TextView rate_applicable_date_textview;


        MyViewHolder(View view) {
            super(view);
            // Fills every @BindView field through RatesAdapter$MyViewHolder_ViewBinding, so a
            // missing id in the inflated row throws here, when the holder is created.
            ButterKnife.bind(this, view);


        }
    }
}
