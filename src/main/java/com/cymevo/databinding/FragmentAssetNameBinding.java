/*
 * Binds the fragment_asset_name layout, exposing a close image and the asset-name radio group.
 * inflate creates the view tree and delegates to bind. bind checks four views in order, throws on
 * the first absent one, and otherwise wraps them in a binding. getRoot returns the root for
 * display.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentAssetNameBinding {
    /**
     * The root that bind cast to RelativeLayout; getRoot returns this same instance.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    /**
     * The binding adds no options and no change listener to this group; the layout or the caller
     * must supply them.
     */
    @NonNull
    public final RadioGroup radioGroupAssetName;

    /**
     * Private, so each instance comes from bind with views already checked. viewAssetName and
     * textViewTitle must be present for bind to succeed but are not stored.
     */
    private FragmentAssetNameBinding(@NonNull RelativeLayout rootView, @NonNull View viewAssetName,
                                     @NonNull ImageView imageViewClose, @NonNull RadioGroup radioGroupAssetName,
                                     @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.radioGroupAssetName = radioGroupAssetName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The root is inflated against parent but added only when attachToParent is true. In that
        // case parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_asset_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssetNameBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The id searched is viewSpace, which is the id named if this view is absent.
            View viewAssetName = rootView.findViewById(R.id.viewSpace);
            if (viewAssetName == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
            if (imageViewClose == null) {
                id = R.id.imageViewClose;
                break missingId;
            }
            // findViewById casts to the local's type, so a view under this id that is not a
            // RadioGroup throws ClassCastException instead of the missing-view error.
            RadioGroup radioGroupAssetName = rootView.findViewById(R.id.radioGroupAssetName);
            if (radioGroupAssetName == null) {
                id = R.id.radioGroupAssetName;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // The root cast runs last, so a root that is not a RelativeLayout fails only when all
            // four children are present.
            return new FragmentAssetNameBinding((RelativeLayout) rootView, viewAssetName, imageViewClose,
                    radioGroupAssetName, textViewTitle);
        }
        // For instance, the message contains "com.cymevo:id/radioGroupAssetName".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException whose message carries the resource name rather than the
        // raw integer id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
