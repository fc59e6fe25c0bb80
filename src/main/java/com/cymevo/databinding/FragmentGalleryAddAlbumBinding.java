/*
 * Wraps the album-creation layout so callers get typed references to its create button, its two
 * text fields and its progress bar without searching the view tree themselves. inflate builds the
 * layout and hands its root to bind. bind looks up each required child by ID, stops at the first
 * one that is absent and throws, or else passes all of them to the private constructor. The
 * constructor keeps the root and four of the six children as final fields. The relative layout and
 * the text view are required to exist but are not held by any field.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;

public final class FragmentGalleryAddAlbumBinding {
    /**
     * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
     * NestedScrollView, so a root of any other class fails there with ClassCastException before
     * this field is set.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button buttonCreateAlbum;

    @NonNull
    public final EditText editTextAlbumDesc;

    @NonNull
    public final EditText editTextAlbumName;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentGalleryAddAlbumBinding(@NonNull NestedScrollView rootView,
            @NonNull Button buttonCreateAlbum, @NonNull EditText editTextAlbumDesc,
            @NonNull EditText editTextAlbumName, @NonNull RelativeLayout layoutAlbumName,
            @NonNull ProgressBar progressBar, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonCreateAlbum = buttonCreateAlbum;
        this.editTextAlbumDesc = editTextAlbumDesc;
        this.editTextAlbumName = editTextAlbumName;
        this.progressBar = progressBar;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGalleryAddAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params, and it makes
        // the call return the layout's own root rather than parent. Attaching is then done by
        // hand, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_gallery_add_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryAddAlbumBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID it
        // just tried, so the exception below names the first missing view in lookup order. For
        // example, if the description field is absent, id is R.id.editTextAlbumDesc and the name
        // field is never searched.
        missingId: {
            id = R.id.buttonCreateAlbum;
            Button buttonCreateAlbum = rootView.findViewById(id);
            if (buttonCreateAlbum == null) {
                break missingId;
            }

            id = R.id.editTextAlbumDesc;
            EditText editTextAlbumDesc = rootView.findViewById(id);
            if (editTextAlbumDesc == null) {
                break missingId;
            }

            id = R.id.editTextAlbumName;
            EditText editTextAlbumName = rootView.findViewById(id);
            if (editTextAlbumName == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout layoutAlbumName = rootView.findViewById(id);
            if (layoutAlbumName == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new FragmentGalleryAddAlbumBinding((NestedScrollView) rootView, buttonCreateAlbum,
                    editTextAlbumDesc, editTextAlbumName, layoutAlbumName, progressBar,
                    textViewTitle);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // shows a readable view name instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
