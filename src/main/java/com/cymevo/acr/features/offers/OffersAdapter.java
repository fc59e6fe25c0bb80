/*
 * Binds a list of offers to a RecyclerView with one full-width card per offer, and passes the
 * simple class name of the adapter's context into every card.
 */
package com.cymevo.acr.features.offers;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.datamodel.OfferData;

import java.util.ArrayList;
import java.util.List;

/**
 * List of offers (all, claimed or redeemed), one OffersListImageCardView per offer.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    private final Context context;
    private List<OfferData> offers;

    public OffersAdapter(Context context, List<OfferData> offers) {
        this.context = context;
        // A null list becomes an empty one, so the counts work from the first layout.
        this.offers = offers != null ? offers : new ArrayList<>();
    }

    public void setOffers(List<OfferData> offers) {
        // Keeps the caller's list object itself and redraws the whole list.
        this.offers = offers;
        notifyDataSetChanged();
    }

    public void addOffers(List<OfferData> more) {
        // Appends to whichever list is held, which may be the caller's own list, and does not
        // notify the RecyclerView; callers refresh it themselves.
        offers.addAll(more);
    }

    /** Replaces the shown offers with a copy of the list given. */
    public void replaceOffers(List<OfferData> newOffers) {
        // Because this is a copy, later changes to newOffers do not reach the adapter. As with
        // addOffers, nothing is redrawn here.
        offers = new ArrayList<>(newOffers);
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards are built with the adapter's context rather than the parent's, and that context's
        // simple class name is handed to every card.
        OffersListImageCardView card = new OffersListImageCardView(context, true, context.getClass().getSimpleName());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OfferViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        holder.card.setOffer(offers.get(position));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    static class OfferViewHolder extends RecyclerView.ViewHolder {

        final OffersListImageCardView card;

        OfferViewHolder(OffersListImageCardView card) {
            super(card);
            this.card = card;
        }
    }
}
