/*
 * Shows the sub-categories as RecyclerView rows, each inflated from a layout. The selected state
 * lives on the SubCategory objects in the caller's list, so the caller sees the choice in its own
 * objects. Each bind styles a row from that flag. A click flips the tapped item, clears every
 * other item, redraws all rows and then reports to the listener.
 */
package com.cymevo.acr.features.complaints.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener;
import com.cymevo.complaints.SubCategory;

import java.util.List;

/**
 * A row of the sub-categories of the chosen complaint category, at most one selected. A tap selects
 * that one and tells the listener its position and id; a tap on the selected one clears the
 * choice and tells "-1".
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {

    private final Context context;
    /**
     * The caller's list itself; the click handler writes selection flags into its items.
     */
    private final List<SubCategory> subCategories;
    private final ActivityResultListener listener;

    public SubCategoryAdapter(Context context, List<SubCategory> subCategories, ActivityResultListener listener) {
        this.context = context;
        this.subCategories = subCategories;
        this.listener = listener;
    }

    @Override
    public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.acr_sub_category_row, parent, false);
        return new SubCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryHolder holder, int position) {
        SubCategory subCategory = subCategories.get(position);
        holder.name.setText(subCategory.getName());
        // Background and text colour both follow the model flag, so a reused row is always
        // restyled.
        holder.name.setBackground(ContextCompat.getDrawable(context, subCategory.isSelected() ? R.drawable.acr_bg_complaint_select : R.drawable.acr_bg_complaint_un_select));
        holder.name.setTextColor(ContextCompat.getColor(context, subCategory.isSelected() ? R.color.white : R.color.color_444));
        holder.name.setOnClickListener(v -> {
            // Reads the holder's current position, since the position captured at bind goes stale
            // after moves; NO_POSITION during a layout change means the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            boolean select = !subCategories.get(pos).isSelected();
            // One pass sets every flag: with three items, tapping unselected index 1 gives false,
            // true, false; tapping index 1 again gives all false.
            for (int i = 0; i < subCategories.size(); i++) subCategories.get(i).setSelected(select && i == pos);
            notifyDataSetChanged();
            // Called after the redraw; on deselection the position is still the tapped one and the
            // id is "-1".
            listener.onItemSelected(pos, select ? subCategories.get(pos).getId() : "-1");
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return subCategories == null ? 0 : subCategories.size();
    }

    static class SubCategoryHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SubCategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_sub_category);
        }
    }
}
