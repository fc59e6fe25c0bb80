/*
 * Lays out one list as header views, then one GroupCardView per JSON object in items, then footer
 * views. getItemViewType gives group rows the type -1 and each header or footer view its own type,
 * its index in knownViews, so onCreateViewHolder can hand back that exact view instance. Every
 * list change calls notifyDataSetChanged, which rebinds all rows.
 */
package com.cymevo.acr.features.groups.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.search.cardview.GroupCardView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups as GroupCardViews (one per JSON group), between optional header views and footer views.
 */
public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it never clashes with a knownViews index, which starts at 0.
     */
    private static final int TYPE_GROUP = -1;

    private final Context context;
    private final JsonArray items = new JsonArray();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Every header or footer view ever shown; its index here is its view type. */
    private final List<View> knownViews = new ArrayList<>();

    public GroupsAdapter(Context context, JsonArray items) {
        this.context = context;
        this.items.addAll(items);
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    public void addItems(JsonArray more) {
        items.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * The field is final, so it is emptied in place and then refilled with newItems' elements.
     */
    public void replaceItems(JsonArray newItems) {
        while (items.size() > 0) items.remove(0);
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        replaceItems(new JsonArray());
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows span headers.size() to headers.size()+items.size()-1; with 2 headers and 3
        // groups, that is positions 2 to 4.
        if (position >= headers.size() && position < headers.size() + items.size()) return TYPE_GROUP;
        View view = position < headers.size() ? headers.get(position) : footers.get(position - headers.size() - items.size());
        // A view keeps the index it was first given, even after it leaves headers or footers, so
        // its view type stays the same.
        if (!knownViews.contains(view)) knownViews.add(view);
        return knownViews.indexOf(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GROUP) {
            view = new GroupCardView(context);
        } else {
            view = knownViews.get(viewType);
            // A view can have only one parent, so a header or footer is detached from any earlier
            // parent before the RecyclerView takes it.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only group cards get data; the items index is the position minus the header count.
        if (holder.itemView instanceof GroupCardView)
            ((GroupCardView) holder.itemView).setDataFromJson(items.get(position - headers.size()).getAsJsonObject());
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }
}
