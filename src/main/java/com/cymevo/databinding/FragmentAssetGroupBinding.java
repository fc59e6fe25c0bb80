/*
 * Binds the fragment_asset_group layout, giving typed access to a close image and the asset-group
 * radio group. inflate builds the tree and passes its root to bind. bind requires four views,
 * throws on the first missing one, and otherwise constructs the binding through the private
 * constructor. getRoot returns the stored root.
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

public final class FragmentAssetGroupBinding {
    /**
     * Set from the view passed to bind, which must be a RelativeLayout for the cast there to
     * succeed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    /**
     * The binding adds no buttons to this group and sets no listener, so its contents and
     * selection handling come from the layout or the caller.
     */
    @NonNull
    public final RadioGroup radioGroupAssetGroup;

    /**
     * Only the root, close image and radio group are stored; viewAssetGroup and textViewTitle must
     * be present for bind to succeed.
     */
    private FragmentAssetGroupBinding(@NonNull RelativeLayout rootView, @NonNull View viewAssetGroup,
                                      @NonNull ImageView imageViewClose, @NonNull RadioGroup radioGroupAssetGroup,
                                      @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.radioGroupAssetGroup = radioGroupAssetGroup;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAssetGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attaching is deferred to the next step so that the root receives the parent's
        // LayoutParams even when it is not attached. A null parent with attachToParent true fails
        // at addView.
        View root = inflater.inflate(R.layout.fragment_asset_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAssetGroupBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // Found under the viewSpace id, so a missing view here is reported as viewSpace.
            View viewAssetGroup = rootView.findViewById(R.id.viewSpace);
            if (viewAssetGroup == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
            if (imageViewClose == null) {
                id = R.id.imageViewClose;
                break missingId;
            }
            RadioGroup radioGroupAssetGroup = rootView.findViewById(R.id.radioGroupAssetGroup);
            if (radioGroupAssetGroup == null) {
                id = R.id.radioGroupAssetGroup;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // Reached only when all four lookups return non-null, after which the root must be a
            // RelativeLayout or the cast throws ClassCastException.
            return new FragmentAssetGroupBinding((RelativeLayout) rootView, viewAssetGroup, imageViewClose,
                    radioGroupAssetGroup, textViewTitle);
        }
        // This yields resource names such as "com.cymevo:id/radioGroupAssetGroup".
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is named, in the order viewSpace, imageViewClose,
        // radioGroupAssetGroup, textViewTitle.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
