package com.cymevo.customviews;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the plain list adapters. A subclass gives the item count, makes the view holders and
 * binds them; the screens name these three hooks in several ways, so each hook has its names
 * chained here and a subclass overrides whichever one it uses.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ---- item count ----

    @Override
    public int getItemCount() {
        return getDataItemCount();
    }

    public int getDataItemCount() {
        return getContentItemCount();
    }

    public int getContentItemCount() {
        return getBasicItemCount();
    }

    public int getBasicItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        return getItemsCount();
    }

    public int getItemsCount() {
        return 0;
    }

    // ---- view holders ----

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    // ---- binding ----

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContentViewHolder(holder, position);
    }

    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindBasicItemView(holder, position);
    }

    protected void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position);
    }

    protected void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
    }
}
