/*
 * Binds the media gallery layout, exposing a floating add button, a progress bar, an album
 * recycler view and an empty-state text view. bind checks five children by ID in order and throws
 * at the first one missing. inflate creates the views and calls bind. progressBar1 must be present
 * for binding to succeed, but no field stores it.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMediaGalleryBinding {
    /**
     * Root returned by getRoot. bind casts its argument to RelativeLayout before building the
     * binding.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton fabAdd;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerViewAlbum;

    @NonNull
    public final TextView textViewEmpty;

    private FragmentMediaGalleryBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton fabAdd, @NonNull ProgressBar progressBar,
            @NonNull ProgressBar progressBar1, @NonNull RecyclerView recyclerViewAlbum,
            @NonNull TextView textViewEmpty) {
        this.rootView = rootView;
        this.fabAdd = fabAdd;
        this.progressBar = progressBar;
        this.recyclerViewAlbum = recyclerViewAlbum;
        this.textViewEmpty = textViewEmpty;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes the call return the layout root rather than parent.
        // When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_media_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMediaGalleryBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves this block with id set to the lookup that failed. For example, a missing
        // recycler view is reported as R.id.recyclerViewAlbum, and textViewEmpty is not searched.
        missingId: {
            id = R.id.fabAdd;
            FloatingActionButton fabAdd = rootView.findViewById(id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // A second progress bar is looked up separately. Both it and progressBar must be found
            // for binding to succeed, and only progressBar is kept as a field.
            id = R.id.progressBar1;
            ProgressBar progressBar1 = rootView.findViewById(id);
            if (progressBar1 == null) {
                break missingId;
            }

            id = R.id.recyclerViewAlbum;
            RecyclerView recyclerViewAlbum = rootView.findViewById(id);
            if (recyclerViewAlbum == null) {
                break missingId;
            }

            id = R.id.textViewEmpty;
            TextView textViewEmpty = rootView.findViewById(id);
            if (textViewEmpty == null) {
                break missingId;
            }

            return new FragmentMediaGalleryBinding((RelativeLayout) rootView, fabAdd, progressBar,
                    progressBar1, recyclerViewAlbum, textViewEmpty);
        }
        // Reached only after a break; the failing ID is resolved to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
