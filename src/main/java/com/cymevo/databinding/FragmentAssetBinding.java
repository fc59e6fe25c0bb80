/*
 * Binds the fragment_asset layout, exposing a search field, a back button and an asset list.
 * inflate creates the tree and passes the root to bind. bind looks up five views in order, fails
 * on the first one missing, and builds the binding through the private constructor. getRoot
 * returns the root for the fragment to show.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentAssetBinding {
    /**
     * The root cast by bind; a layout whose top-level view is not a RelativeLayout cannot be
     * bound.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The binding attaches no text watcher or action listener, so search behaviour depends
     * entirely on the caller.
     */
    @NonNull
    public final EditText editTextSearch;

    @NonNull
    public final ImageButton imageButtonBack;

    @NonNull
    public final RecyclerView recyclerViewAsset;

    /**
     * Keeps the root, search field, back button and list. viewSpace and linearLayoutSearch must
     * exist for bind to succeed, but they are not stored.
     */
    private FragmentAssetBinding(@NonNull RelativeLayout rootView, @NonNull View viewSpace,
                                 @NonNull EditText editTextSearch, @NonNull LinearLayout linearLayoutSearch,
                                 @NonNull ImageButton imageButtonBack, @NonNull RecyclerView recyclerViewAsset) {
        this.rootView = rootView;
        this.editTextSearch = editTextSearch;
        this.imageButtonBack = imageButtonBack;
        this.recyclerViewAsset = recyclerViewAsset;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The root receives the parent's LayoutParams without being attached. A true
        // attachToParent with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_asset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssetBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Searched under the viewSpace id, which is the id named in the error if it is absent.
            View viewSpace = rootView.findViewById(R.id.viewSpace);
            if (viewSpace == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            EditText editTextSearch = rootView.findViewById(R.id.editTextSearch);
            if (editTextSearch == null) {
                id = R.id.editTextSearch;
                break missingId;
            }
            // The search container is found under layoutContainer and must be a LinearLayout; a
            // different class there throws ClassCastException, not the missing-view message.
            LinearLayout linearLayoutSearch = rootView.findViewById(R.id.layoutContainer);
            if (linearLayoutSearch == null) {
                id = R.id.layoutContainer;
                break missingId;
            }
            ImageButton imageButtonBack = rootView.findViewById(R.id.imageButtonBack);
            if (imageButtonBack == null) {
                id = R.id.imageButtonBack;
                break missingId;
            }
            RecyclerView recyclerViewAsset = rootView.findViewById(R.id.recyclerViewAsset);
            if (recyclerViewAsset == null) {
                id = R.id.recyclerViewAsset;
                break missingId;
            }
            // Requires the root itself to be a RelativeLayout, a check that runs only after all
            // five lookups pass.
            return new FragmentAssetBinding((RelativeLayout) rootView, viewSpace, editTextSearch, linearLayoutSearch,
                    imageButtonBack, recyclerViewAsset);
        }
        // For example, the message contains "com.cymevo:id/editTextSearch" when the search
        // field is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // With the search field and list both absent, the message names only editTextSearch, since
        // it is looked up first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
