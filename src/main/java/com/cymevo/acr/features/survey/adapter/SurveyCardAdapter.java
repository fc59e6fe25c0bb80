/*
 * Feeds a RecyclerView one HorizontalTabLayoutView per PageState. Each bind hands the tab the
 * state at its position, and the tab uses that state to set how it is marked. setItems replaces
 * the list and redraws every tab.
 */
package com.cymevo.acr.features.survey.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.PageState;
import com.cymevo.acr.features.survey.cards.HorizontalTabLayoutView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of page marks above the survey cards, one per question; the current page is marked.
 */
public class SurveyCardAdapter extends RecyclerView.Adapter<SurveyCardAdapter.TabViewHolder> {

    private final Context context;
    /**
     * Empty until setItems is called, so no tabs are drawn before then.
     */
    private List<PageState> items = new ArrayList<>();

    public SurveyCardAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PageState> items) {
        // A null list becomes empty. The given list is kept by reference, so later changes to it
        // appear only after the next notify.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A fresh tab view for each holder; no layout params are set here.
        return new TabViewHolder(new HorizontalTabLayoutView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Rebinding with the current state is what moves the page mark after setItems.
        holder.tab.updateSelection(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {

        final HorizontalTabLayoutView tab;

        TabViewHolder(HorizontalTabLayoutView tab) {
            super(tab);
            this.tab = tab;
        }
    }
}
