/*
 * Binds the item_document_field_value layout, a LinearLayoutCompat root with a
 * textView_document_field_label TextView, a recyclerView_document list and a textView_no_documents
 * TextView. inflate builds the tree from R.layout.item_document_field_value and calls bind. bind
 * requires four IDs, including divider, before it constructs the binding around the root.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ItemDocumentFieldValueBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * This binding sets no adapter or layout manager on the RecyclerView. Whatever it uses comes
     * from the layout or from the caller.
     */
    @NonNull
    public final RecyclerView recyclerViewDocument;

    @NonNull
    public final TextView textViewDocumentFieldLabel;

    @NonNull
    public final TextView textViewNoDocuments;

    private ItemDocumentFieldValueBinding(@NonNull LinearLayoutCompat rootView, @NonNull View divider,
            @NonNull RecyclerView recyclerViewDocument, @NonNull TextView textViewDocumentFieldLabel,
            @NonNull TextView textViewNoDocuments) {
        this.rootView = rootView;
        this.recyclerViewDocument = recyclerViewDocument;
        this.textViewDocumentFieldLabel = textViewDocumentFieldLabel;
        this.textViewNoDocuments = textViewNoDocuments;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocumentFieldValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides layout params to the inflater. Attaching is done by addView
        // below, so parent must be non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.item_document_field_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDocumentFieldValueBinding.bind(root);
    }

    @NonNull
    public static ItemDocumentFieldValueBinding bind(@NonNull View rootView) {

        // divider is looked up as a plain View and must be present. A missing divider stops
        // binding here, before the RecyclerView is checked.
        final int id_divider = R.id.divider;
        final View divider = rootView.findViewById(id_divider);
        if (divider == null) {
            final String missingId = rootView.getResources().getResourceName(id_divider);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // recyclerView_document and textView_no_documents are ID names that
        // ItemDocumentUploadCardBinding looks up too. Each binding searches only its own root, so
        // the two never pick up each other's views.
        final int id_recyclerViewDocument = R.id.recyclerView_document;
        final RecyclerView recyclerViewDocument = rootView.findViewById(id_recyclerViewDocument);
        if (recyclerViewDocument == null) {
            final String missingId = rootView.getResources().getResourceName(id_recyclerViewDocument);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewDocumentFieldLabel = R.id.textView_document_field_label;
        final TextView textViewDocumentFieldLabel = rootView.findViewById(id_textViewDocumentFieldLabel);
        if (textViewDocumentFieldLabel == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewDocumentFieldLabel);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewNoDocuments = R.id.textView_no_documents;
        final TextView textViewNoDocuments = rootView.findViewById(id_textViewNoDocuments);
        if (textViewNoDocuments == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewNoDocuments);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast needs a LinearLayoutCompat root and throws ClassCastException otherwise, after
        // all four lookups have passed.
        return new ItemDocumentFieldValueBinding((LinearLayoutCompat) rootView, divider, recyclerViewDocument,
                textViewDocumentFieldLabel, textViewNoDocuments);
    }
}
