/*
 * Shows cab service organizations as a row of padded text chips and lets the user select exactly
 * one. Each bind colors a chip by comparing its position with selectedIndex. A tap marks only that
 * service selected in the shared list and redraws the row. It then tells the result listener the
 * position under tag "orgName" and the select listener the service's name, in that order.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.visitors.CabServiceOrg;

import java.util.List;

/**
 * A horizontal row of cab services. A tap selects that service and reports its name and its
 * position (tag "orgName").
 */
public class CabListAdapter extends RecyclerView.Adapter<CabListAdapter.CabHolder> {

    private final Context context;
    private final List<CabServiceOrg> services;
    private final ItemSelectListener selectListener;
    private final ActivityResultListener resultListener;
    /**
     * -1 means nothing is selected yet, so every chip starts grey until the first tap. Drawing
     * does not read the selected flags on the services themselves.
     */
    private int selectedIndex = -1;

    public CabListAdapter(Context context, List<CabServiceOrg> services, ItemSelectListener selectListener, ActivityResultListener resultListener) {
        this.context = context;
        this.services = services;
        this.selectListener = selectListener;
        this.resultListener = resultListener;
    }

    @Override
    public CabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 10dp is converted to pixels for this screen, for example 20 px at density 2. Sides then
        // get 40 px of padding and margins get 10 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(pad * 2, pad, pad * 2, pad);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        view.setLayoutParams(params);
        return new CabHolder(view);
    }

    @Override
    public void onBindViewHolder(CabHolder holder, int position) {
        boolean selected = position == selectedIndex;
        holder.text.setText(services.get(position).getOrgName());
        holder.text.setBackgroundColor(selected ? context.getResources().getColor(R.color.primary) : Color.parseColor("#F5F5F5"));
        holder.text.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.text.setOnClickListener(v -> {
            // The holder's position is read at tap time instead of the bound position, since rows
            // can move after binding. NO_POSITION means the row is being removed.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            for (int i = 0; i < services.size(); i++) services.get(i).setSelected(i == pos);
            selectedIndex = pos;
            // Redraws every chip so the previously selected one turns grey again.
            notifyDataSetChanged();
            resultListener.onItemSelected(pos, "orgName");
            selectListener.onOtherOrgSelected(services.get(pos).getOrgName());
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class CabHolder extends RecyclerView.ViewHolder {
        final TextView text;

        CabHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
