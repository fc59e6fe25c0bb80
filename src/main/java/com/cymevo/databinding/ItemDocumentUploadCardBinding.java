/*
 * Binds the item_document_upload_card layout: a LinearLayout root with a button_upload Button, a
 * recyclerView_document list and two TextViews. inflate creates the tree from
 * R.layout.item_document_upload_card and hands it to bind. bind checks the four IDs in order and
 * throws a NullPointerException naming the first one missing. Only after all four are found does
 * it cast the root and build the binding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ItemDocumentUploadCardBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is only a reference to the button. The binding attaches no click listener, so callers
     * set any upload action on it themselves.
     */
    @NonNull
    public final Button buttonUpload;

    @NonNull
    public final RecyclerView recyclerViewDocument;

    @NonNull
    public final TextView textViewDocumentName;

    @NonNull
    public final TextView textViewNoDocuments;

    private ItemDocumentUploadCardBinding(@NonNull LinearLayout rootView, @NonNull Button buttonUpload,
            @NonNull RecyclerView recyclerViewDocument, @NonNull TextView textViewDocumentName,
            @NonNull TextView textViewNoDocuments) {
        this.rootView = rootView;
        this.buttonUpload = buttonUpload;
        this.recyclerViewDocument = recyclerViewDocument;
        this.textViewDocumentName = textViewDocumentName;
        this.textViewNoDocuments = textViewNoDocuments;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocumentUploadCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed for layout params while attachToRoot stays false. addView below
        // attaches the view and fails if attachToParent is true with a null parent.
        final View root = inflater.inflate(R.layout.item_document_upload_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemDocumentUploadCardBinding.bind(root);
    }

    @NonNull
    public static ItemDocumentUploadCardBinding bind(@NonNull View rootView) {

        // findViewById is generic, so a view with this ID that is not a Button throws
        // ClassCastException at the assignment. Only a view that is absent altogether reaches the
        // null branch and its resource-name message.
        final int id_buttonUpload = R.id.button_upload;
        final Button buttonUpload = rootView.findViewById(id_buttonUpload);
        if (buttonUpload == null) {
            final String missingId = rootView.getResources().getResourceName(id_buttonUpload);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_recyclerViewDocument = R.id.recyclerView_document;
        final RecyclerView recyclerViewDocument = rootView.findViewById(id_recyclerViewDocument);
        if (recyclerViewDocument == null) {
            final String missingId = rootView.getResources().getResourceName(id_recyclerViewDocument);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewDocumentName = R.id.textView_document_name;
        final TextView textViewDocumentName = rootView.findViewById(id_textViewDocumentName);
        if (textViewDocumentName == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewDocumentName);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewNoDocuments = R.id.textView_no_documents;
        final TextView textViewNoDocuments = rootView.findViewById(id_textViewNoDocuments);
        if (textViewNoDocuments == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewNoDocuments);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout; a different root type throws ClassCastException even
        // when every child ID was found.
        return new ItemDocumentUploadCardBinding((LinearLayout) rootView, buttonUpload, recyclerViewDocument,
                textViewDocumentName, textViewNoDocuments);
    }
}
