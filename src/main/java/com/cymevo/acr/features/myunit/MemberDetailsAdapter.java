/*
 * Lists one section's form fields for the unit on screen, one MyUnitFieldView per field, all
 * enabled or disabled together by the residing flag. setUnit swaps the unit, and setResiding
 * changes the flag and writes it back into the unit as "1" or "0". Both redraw every row.
 * MyRUnitsAdapter reads the unit field to mark the chip of the unit shown.
 */
package com.cymevo.acr.features.myunit;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.FormField;
import com.cymevo.acr.datamodel.UnitDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the unit screen ("UNIT_DETAILS", "COLLECTION_GATEWAY_DETAILS" or "GST_DETAILS"):
 * the matching fields of the unit, one MyUnitFieldView each. The fields can be edited only while
 * the member resides in the unit.
 */
public class MemberDetailsAdapter extends RecyclerView.Adapter<MemberDetailsAdapter.FieldViewHolder> {

    private final MyUnitDetailActivity activity;
    private final String section;
    UnitDetails unit;
    /**
     * Starts false, so the fields stay disabled until setResiding(true) is called. setUnit does
     * not change it.
     */
    private boolean residing;

    public MemberDetailsAdapter(MyUnitDetailActivity activity, String section) {
        this.activity = activity;
        this.section = section;
    }

    public void setUnit(UnitDetails unit) {
        this.unit = unit;
        notifyDataSetChanged();
    }

    public void setResiding(boolean residing) {
        this.residing = residing;
        if (unit != null) {
            unit.setIsResiding(residing ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    private List<FormField> fields() {
        if (unit == null) {
            return new ArrayList<>();
        }
        // Only the collection gateway section has its own list; any other section name reads the
        // label data.
        List<FormField> fields = "COLLECTION_GATEWAY_DETAILS".equals(section)
                ? unit.getCollectionGatewayDetails() : unit.getLabelData();
        return fields != null ? fields : new ArrayList<>();
    }

    @NonNull
    @Override
    public FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyUnitFieldView view = new MyUnitFieldView(activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FieldViewHolder holder, int position) {
        // The list is looked up again on each call, so the count and the binding both follow the
        // current unit.
        holder.fieldView.bindField(fields().get(position));
        holder.fieldView.setEnabled(residing);
    }

    @Override
    public int getItemCount() {
        return fields().size();
    }

    static class FieldViewHolder extends RecyclerView.ViewHolder {

        final MyUnitFieldView fieldView;

        FieldViewHolder(MyUnitFieldView fieldView) {
            super(fieldView);
            this.fieldView = fieldView;
        }
    }
}
