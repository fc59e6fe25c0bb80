/*
 * Lays a subclass's data rows first and the footer views after them: the count, view type, holder
 * creation and binding each check the position or type against the footer list, so data positions
 * go down the subclass's chains and the rest show the footer views themselves. Adding or removing
 * a footer redraws the whole list.
 */
package com.cymevo.customviews;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the plain list adapters. A subclass gives the item count, makes the view holders and
 * binds them; the screens name these three hooks in several ways, so each hook has its names
 * chained here and a subclass overrides whichever one it uses.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Footer views (e.g. a loading row) shown after the items; the view type of each is FOOTER_TYPE + its index. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    /**
     * Their order decides each footer's position and view type; a view appears at most once, as
     * addFooterView skips one already present.
     */
    private final List<View> footerViews = new ArrayList<>();

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int dataCount = getItemCount() - footerViews.size();
        // With 10 data rows and two footers, positions 10 and 11 get FOOTER_TYPE and FOOTER_TYPE +
        // 1; data rows get the type the superclass gives.
        return position < dataCount ? super.getItemViewType(position) : FOOTER_TYPE + position - dataCount;
    }

    // ---- item count ----

    @Override
    public int getItemCount() {
        // Each link in the count chain only calls the next, ending at getItemsCount, which gives
        // 0; a subclass that overrides any link cuts the chain there.
        return getDataItemCount() + footerViews.size();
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
        // Footer types are the lowest ints, from Integer.MIN_VALUE up to MIN_VALUE + footers - 1,
        // so any type below this bound names a footer, indexed by its distance from MIN_VALUE.
        if (viewType < FOOTER_TYPE + footerViews.size()) {
            View footer = footerViews.get(viewType - FOOTER_TYPE);
            // A view can have only one parent, so the footer is detached from any earlier parent
            // before a new holder wraps it.
            if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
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
        // Reached only when no link of the creation chain is overridden.
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    // ---- binding ----

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding; only data positions go down the bind chain, which ends in
        // an empty onBindItem.
        if (position >= getItemCount() - footerViews.size()) return;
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
