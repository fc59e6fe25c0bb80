/*
 * Shows complaint categories as a single-choice list in a bottom sheet and returns the chosen one
 * to the caller. The list comes from ComplaintsListActivity.complaintCategories, and each row's
 * selection is kept in the CategoryGroup's own selected flag. The same choice is copied into
 * selectedCategoryId and selectedCategoryName. Apply returns those two values as "category_id" and
 * "category_name" with RESULT_OK, and cancel returns RESULT_CANCELED.
 */
package com.cymevo.acr.features.complaints;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.complaints.CategoryGroup;

import java.util.ArrayList;

public class ComplaintFilters extends SheetAwareActivity implements ActivityCallback {
    ProgressBar progressBar;
    RecyclerView categoryList;
    ComplaintTypeAdapter adapter;
    View applyBtn;

    /**
     * "0" means no row has been picked yet, and apply ignores taps while it holds that initial
     * value.
     */
    String selectedCategoryId = "0";
    String selectedCategoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_complaint_filters_layout);
        progressBar = findViewById(R.id.progress_bar);
        categoryList = findViewById(R.id.rv_compliant_category);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter uses the shared list directly, so the selected flags set here are written
        // into those shared objects.
        adapter = new ComplaintTypeAdapter(this,
                ComplaintsListActivity.complaintCategories);
        categoryList.setAdapter(adapter);
        applyBtn = findViewById(R.id.apply_btn);
        findViewById(R.id.apply_btn).setOnClickListener(v -> {
            if (selectedCategoryId == null || selectedCategoryId == "0") {
                return;
            }
            Intent i = new Intent();
            i.putExtra("category_id", selectedCategoryId);
            i.putExtra("category_name", selectedCategoryName);
            setResult(RESULT_OK, i);
            onBackPressed();
        });

        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            onBackPressed();
        });
    }

    public class ComplaintTypeAdapter extends RecyclerView.Adapter<ComplaintTypeAdapter.ComplaintTypeViewHolder> {
        private ArrayList<CategoryGroup> complaintTypes;
        private Context context;

        public ComplaintTypeAdapter(Context context, ArrayList<CategoryGroup> complaintCategories) {
            this.complaintTypes = complaintCategories;
            this.context = context;
        }

        @Override
        public ComplaintTypeViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.acr_complaint_type_row,
                    parent, false);
            return new ComplaintTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ComplaintTypeViewHolder holder, int position) {
            holder.categoryName.setText(complaintTypes.get(position).getName());
            // A tap clears every flag, marks only this row, records its id and name, and redraws
            // all rows so the old radio button turns off. The apply button then changes its
            // background.
            holder.rowItem.setOnClickListener(v -> {
                for (int i = 0; i < complaintTypes.size(); i++)
                    complaintTypes.get(i).selected = false;
                complaintTypes.get(position).selected = true;
                selectedCategoryId = complaintTypes.get(position).getId();
                selectedCategoryName = complaintTypes.get(position).getName();

                notifyDataSetChanged();
                applyBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_comp_filter_apply));
            });
            // Both states are set explicitly because recycled holders may still show an earlier
            // row's check.
            if (complaintTypes.get(position).selected)
                holder.defaultRadio.setChecked(true);
            else holder.defaultRadio.setChecked(false);
        }

        @Override
        public int getItemCount() {
            return complaintTypes.size();
        }

        public class ComplaintTypeViewHolder extends RecyclerView.ViewHolder {
            public View rowItem;
            public TextView categoryName;
            public RadioButton defaultRadio;

            public ComplaintTypeViewHolder(View view) {
                super(view);
                rowItem = view.findViewById(R.id.row_item);
                categoryName = (TextView) view.findViewById(R.id.tv_category_name);
                defaultRadio = (RadioButton) view.findViewById(R.id.rb_default);
            }
        }
    }
}
