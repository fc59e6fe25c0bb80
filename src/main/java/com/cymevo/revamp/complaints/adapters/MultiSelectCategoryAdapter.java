/*
 * Shows one check box row per ComplaintCategory and keeps the checked set in checkedIds. A row
 * click flips the box, updates checkedIds and then calls onItemCheck or onItemUncheck.
 * onBindViewHolder reads checkedIds back, so recycled rows show the right state. addData appends
 * to the list given to the constructor and rebinds every row, and selections already in checkedIds
 * are kept.
 */
package com.cymevo.revamp.complaints.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.complaints.models.ComplaintCategory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one check box row per category and reports each toggle by enc_category_id, not
 * category_id. The checked state is kept in the adapter by enc_category_id; nothing is written
 * back to ComplaintCategory.
 */
public class MultiSelectCategoryAdapter extends RecyclerView.Adapter<MultiSelectCategoryAdapter.ViewHolder> {

    /**
     * Each method is called once per row click, after checkedIds already holds the change.
     */
    public interface OnItemCheckListener {
        void onItemCheck(String cat_id);

        void onItemUncheck(String cat_id);
    }

    private final List<ComplaintCategory> mData;
    private final OnItemCheckListener onItemClick;
    /**
     * Two categories with the same enc_category_id share one entry, so checking one shows both as
     * checked after the next bind.
     */
    private final Set<String> checkedIds = new HashSet<>();

    public MultiSelectCategoryAdapter(List<ComplaintCategory> mData, OnItemCheckListener onItemClick) {
        this.mData = mData;
        this.onItemClick = onItemClick;
    }

    @Override
    public MultiSelectCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_item_complaint_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiSelectCategoryAdapter.ViewHolder holder, int position) {
        ComplaintCategory category = mData.get(position);
        holder.checkBox.setText(category.category_name);
        // Rows are recycled, so the box must be reset from checkedIds on every bind; otherwise it
        // would keep the state of the category this holder showed before.
        holder.checkBox.setChecked(checkedIds.contains(category.enc_category_id));
        holder.setOnClickListener(view -> {
            // The box is flipped first and the branch reads its new state: when an unchecked row
            // is clicked it becomes checked, so its id is added and onItemCheck is called.
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                checkedIds.add(category.enc_category_id);
                onItemClick.onItemCheck(category.enc_category_id);
            } else {
                checkedIds.remove(category.enc_category_id);
                onItemClick.onItemUncheck(category.enc_category_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            TextView text = itemView.findViewById(R.id.text);
            // The whole row handles clicks, not the checkbox itself
            checkBox.setClickable(false);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * Calls addAll on the constructor's list, so the caller's list grows too and it must allow
     * adding.
     */
    public void addData(List<ComplaintCategory> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
