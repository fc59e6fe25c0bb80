/*
 * Shows one DocumentsCardView per DocumentCategoryItem. Each card receives the item at its
 * position together with the same shared lists of documents, categories, access options and access
 * groups. The row count follows categoryItems alone, and the other four lists are passed through
 * unchanged. Each setter swaps one list and rebinds every card, so updating several lists in a row
 * rebinds all cards once per call.
 */
package com.cymevo.acr.features.documents.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.acr.features.documents.cards.DocumentsCardView;
import com.cymevo.acr.features.documents.model.DocumentCategoryItem;
import com.cymevo.community.DocShareAccessOptions;
import com.cymevo.community.DocumentAccessGroup;
import com.cymevo.community.DocumentCategories;
import com.cymevo.community.SelectedCategoryDocumentDetail;

import java.util.List;

/**
 * The document categories, one DocumentsCardView each; every card gets all documents, categories,
 * access options and access groups so that a tap can open that category's documents.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.CardHolder> {

    /**
     * An Activity rather than a plain Context, because every card is constructed with it.
     */
    private final Activity activity;
    private List<DocumentCategoryItem> categoryItems;
    /**
     * Passed whole to every card; the adapter does not cut it down to the documents of that card's
     * category.
     */
    private List<SelectedCategoryDocumentDetail> documents;
    private List<DocumentCategories> categories;
    private List<DocShareAccessOptions> accessOptions;
    private List<DocumentAccessGroup> accessGroups;

    public DocumentsAdapter(Activity activity, List<DocumentCategoryItem> categoryItems, List<SelectedCategoryDocumentDetail> documents,
                            List<DocumentCategories> categories, List<DocShareAccessOptions> accessOptions, List<DocumentAccessGroup> accessGroups) {
        this.activity = activity;
        this.categoryItems = categoryItems;
        this.documents = documents;
        this.categories = categories;
        this.accessOptions = accessOptions;
        this.accessGroups = accessGroups;
    }

    public void setCategoryItems(List<DocumentCategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
        notifyDataSetChanged();
    }

    /**
     * Like the other setters, this stores a null list as given and hands it to the cards at the
     * next bind. Only a null categoryItems is guarded, by getItemCount.
     */
    public void setDocuments(List<SelectedCategoryDocumentDetail> documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    public void setCategories(List<DocumentCategories> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setAccessOptions(List<DocShareAccessOptions> accessOptions) {
        this.accessOptions = accessOptions;
        notifyDataSetChanged();
    }

    public void setAccessGroups(List<DocumentAccessGroup> accessGroups) {
        this.accessGroups = accessGroups;
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DocumentsCardView card = new DocumentsCardView(activity);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Cards are reused, so each bind hands over the full set of data the card needs, not just
        // the changed list.
        holder.card.bind(categoryItems.get(position), documents, categories, accessOptions, accessGroups);
    }

    @Override
    public int getItemCount() {
        // A null categoryItems gives zero rows, so the other lists are never read in that case.
        return categoryItems == null ? 0 : categoryItems.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final DocumentsCardView card;

        CardHolder(DocumentsCardView card) {
            super(card);
            this.card = card;
        }
    }
}
