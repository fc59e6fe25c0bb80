/*
 * Shows the people a gate pass can be issued to as a list of IssueUserCard views, one per
 * GatePassUserModel in the adapter's own list. The constructor and setItems copy the given
 * elements into that list, so later changes to the caller's list do not reach the adapter.
 */
package com.cymevo.acr.features.gatepass;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of people to issue the gate pass to, one IssueUserCard each.
 */
public class UserSuggestionAdapter extends RecyclerView.Adapter<UserSuggestionAdapter.CardHolder> {

    private final Context context;
    /**
     * The adapter's own copy of the rows; the caller's list object is never kept.
     */
    private final List<GatePassUserModel> items = new ArrayList<>();

    public UserSuggestionAdapter(Context context, List<GatePassUserModel> items) {
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * Swaps in newItems' elements; no change event is raised here.
     */
    public void setItems(List<GatePassUserModel> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IssueUserCard card = new IssueUserCard(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.card.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final IssueUserCard card;

        CardHolder(IssueUserCard card) {
            super(card);
            this.card = card;
        }
    }
}
