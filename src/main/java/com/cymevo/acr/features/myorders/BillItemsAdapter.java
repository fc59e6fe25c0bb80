/*
 * Flattens every sub-section of one BillItemGroup into a single list of BillRow entries when it is
 * built, then shows each row with the bill_details_row layout. Amounts and extra info are rendered
 * as HTML. The flag passed to the constructor decides, for the adapter's whole life, whether the
 * extra info line may appear.
 */
package com.cymevo.acr.features.myorders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.orders.BillItemGroup;
import com.cymevo.orders.BillRow;
import com.cymevo.orders.BillSubSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a bill group (all its sub-sections one after the other) in bill_details_row rows:
 * label and amount, plus the extra info (e.g. the quantity) when showAdditionalInfo is set.
 */
public class BillItemsAdapter extends RecyclerView.Adapter<BillItemsAdapter.MyViewHolder> {

    private final List<BillRow> rows = new ArrayList<>();
    private final boolean showAdditionalInfo;
    private final Context context;

    public BillItemsAdapter(BillItemGroup group, boolean showAdditionalInfo, Context context) {
        this.showAdditionalInfo = showAdditionalInfo;
        this.context = context;
        // A null group or a null sub-section list leaves the adapter empty. A sub-section with no
        // rows is skipped and the rest keep their order, so sections of 2 and 3 rows give rows 0
        // to 4.
        if (group != null && group.getSubSections() != null) {
            for (BillSubSection subSection : group.getSubSections()) {
                if (subSection.getRows() != null) {
                    rows.addAll(subSection.getRows());
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.bill_details_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BillRow row = rows.get(position);
        holder.label_name.setText(row.getLabel());
        // A null value shows as empty text instead of being parsed.
        holder.label_value.setText(row.getValue() == null ? "" : Html.fromHtml(row.getValue()));
        if (showAdditionalInfo && !TextUtils.isEmpty(row.getAdditionalInfo())) {
            holder.label_name_additional_info.setText(Html.fromHtml(row.getAdditionalInfo()));
            holder.label_name_additional_info.setVisibility(View.VISIBLE);
        } else {
            holder.label_name_additional_info.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so binding does no view lookups.
         */
        final TextView label_name, label_value, label_name_additional_info;

        MyViewHolder(View view) {
            super(view);
            label_name = view.findViewById(R.id.label_name);
            label_value = view.findViewById(R.id.label_value);
            label_name_additional_info = view.findViewById(R.id.label_name_additional_info);
        }
    }
}
