/*
 * Binds each SelectedCategoryDocumentDetail of a held list to a DocumentDetailsCardView created in
 * code. It forwards the card's edit and delete callbacks to the single DocumentActionListener
 * given through setActionListener. setItems swaps the list and redraws every row. The listener may
 * be set before or after binding, because each callback reads the field only when it fires.
 */
package com.cymevo.acr.features.documents.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.documents.cards.DocumentDetailsCardView;
import com.cymevo.community.SelectedCategoryDocumentDetail;

import java.util.List;

/**
 * The documents of one category, one DocumentDetailsCardView each. The cards' edit and delete
 * actions reach the listener with the document's encrypted id (and, for edit, its plain id).
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.CardHolder> {

    public interface DocumentActionListener {
        void onEdit(String encDocId, String docId);

        void onDelete(String encDocId);
    }

    /**
     * Used to construct every card; the parent ViewGroup's context is not used for this.
     */
    private final Context context;
    private List<SelectedCategoryDocumentDetail> items;
    private DocumentActionListener actionListener;

    public DocumentAdapter(Context context, List<SelectedCategoryDocumentDetail> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<SelectedCategoryDocumentDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setActionListener(DocumentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DocumentDetailsCardView card = new DocumentDetailsCardView(context);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        SelectedCategoryDocumentDetail detail = items.get(position);
        holder.card.bind(detail);
        // A fresh card listener is attached on every bind so that a reused card reports the
        // document it now shows. The captured detail supplies the plain id for edit, and the
        // card's own title argument is dropped.
        holder.card.setOnDocumentDetailsCardViewListner(new DocumentDetailsCardView.OnDocumentActionListener() {
            @Override
            public void onDelete(String id) {
                // The null check runs at tap time, so taps made before setActionListener do
                // nothing.
                if (actionListener != null) actionListener.onDelete(id);
            }

            @Override
            public void onEdit(String id, String title) {
                if (actionListener != null) actionListener.onEdit(id, detail.getDocId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final DocumentDetailsCardView card;

        CardHolder(DocumentDetailsCardView card) {
            super(card);
            this.card = card;
        }
    }
}
