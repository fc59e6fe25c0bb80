/*
 * Shows units as a multi-select list that a search string can narrow. unitModelList is what the
 * rows show, and unitModelListCopy is the full set the filter searches. Both hold the same
 * UnitModel objects, so a selection made in a filtered view stays on the model when the filter is
 * cleared. Tapping a unit's name or its radio button toggles that model's flag, redraws the list
 * and notifies the onUnitSelected listener.
 */
package com.cymevo.revamp.memberFinancials.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.UnitModel;
import com.cymevo.revamp.memberFinancials.interfaces.onUnitSelected;

import java.util.ArrayList;

public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.MyViewHolder> implements Filterable {

    Context context;
    ArrayList<UnitModel> unitModelList;
    onUnitSelected onUnitSelected;
    ArrayList<UnitModel> unitModelListCopy;
    /**
     * The caller supplies the copy list, and the filter returns it as is for an empty query. After
     * clearing the search, unitModelList and unitModelListCopy are the same list object.
     */
    public UnitAdapter(Context context, ArrayList<UnitModel> unitModelList, onUnitSelected onUnitSelected, ArrayList<UnitModel>unitModelListCopy) {
        this.context = context;
        this.unitModelList = unitModelList;
        this.onUnitSelected = onUnitSelected;
        this.unitModelListCopy = unitModelListCopy;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_textview,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        bindData(holder,position);
    }

    private void bindData(MyViewHolder myViewHolder, int position) {

        myViewHolder.textView.setText(unitModelList.get(position).getUnitName());

        // Both click handlers toggle the flag at the position captured at bind time. The rebind
        // triggered by notifyDataSetChanged installs fresh handlers and redraws the button from
        // the flag.
        myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unitModelList.get(position).setSelected(!unitModelList.get(position).isSelected());

                if(unitModelList.get(position).isSelected()){
                    myViewHolder.image_selected.setBackground(ContextCompat.getDrawable(context,R.drawable.r_icon_radio_checked));
                }else {
                    myViewHolder.image_selected.setBackground(ContextCompat.getDrawable(context,R.drawable.r_unchecked_radio));
                }

                notifyDataSetChanged();
                // The listener gets the same fixed argument on every toggle, so it has to read the
                // selection from the models itself.
                onUnitSelected.onUnitSelected("");
            }
        });

        // Tapping the RadioButton may change its own checked state as well; the rebind then resets
        // it from the model through setChecked below.
        myViewHolder.image_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unitModelList.get(position).setSelected(!unitModelList.get(position).isSelected());

                if(unitModelList.get(position).isSelected()){
                    myViewHolder.image_selected.setBackground(ContextCompat.getDrawable(context,R.drawable.r_icon_radio_checked));
                }else {
                    myViewHolder.image_selected.setBackground(ContextCompat.getDrawable(context,R.drawable.r_unchecked_radio));
                }

                notifyDataSetChanged();
                onUnitSelected.onUnitSelected("");
            }
        });

        // Checked state and background are set from the model on every bind, so recycled views
        // show the current flag.
        myViewHolder.image_selected.setChecked(unitModelList.get(position).isSelected());
        myViewHolder.image_selected.setBackground(ContextCompat.getDrawable(context,
                unitModelList.get(position).isSelected() ? R.drawable.r_icon_radio_checked : R.drawable.r_unchecked_radio));


    }

    @Override
    public int getItemCount() {
        return unitModelList.size();
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // performFiltering runs on a worker thread, so it only builds a result list and
                // leaves the displayed one untouched. charSequence must be non-null.
                String charString =charSequence.toString();
                ArrayList<UnitModel> resultList;
                if(charString.isEmpty()){

                    resultList = unitModelListCopy;
                }
                else {

                    ArrayList<UnitModel> filterList = new ArrayList<>();
                    String compareString;


                    // Matching is a case-insensitive substring test on the unit name, so query
                    // "a-1" keeps "A-101" and drops "B-202". Unit names must be non-null.
                    for(UnitModel unitModel: unitModelListCopy){

                        compareString = unitModel.getUnitName();

                        if(compareString.toLowerCase().contains(charString.toLowerCase())){
                            filterList.add(unitModel);
                        }
                    }
                    resultList = filterList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {


                // publishResults runs on the main thread and swaps the displayed list reference.
                // Item count, binding and click positions then refer to the filtered list, not to
                // the full copy.
                unitModelList = (ArrayList<UnitModel>)filterResults.values;
                notifyDataSetChanged();

            }
        };
        return filter;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView)
        TextView textView;

        @BindView(R.id.image_selected)
        RadioButton image_selected;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }
}
