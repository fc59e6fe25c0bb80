/*
 * Binds the fragment_admin_complaint_type layout, exposing the close image, the community and
 * personal radio buttons, and the radio group that contains them. inflate produces the view tree
 * and passes its root to bind. bind looks up seven views in order, throws on the first absent one,
 * and otherwise creates the binding. getRoot hands back the root for display.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentAdminComplaintTypeBinding {
    /**
     * Holds the root cast to RelativeLayout by bind; a layout whose top-level view is another type
     * cannot be bound.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    /**
     * Both buttons and their group are exposed, so a caller can read the group's checked id or
     * test each button directly. The binding sets no checked state itself.
     */
    @NonNull
    public final RadioButton radioButtonCommunity;

    @NonNull
    public final RadioButton radioButtonPersonal;

    @NonNull
    public final RadioGroup radioGroupComplaintType;

    /**
     * Private and called only from bind, with arguments in bind's lookup order. The fields keep
     * the root, the close image, both radio buttons and the group.
     */
    private FragmentAdminComplaintTypeBinding(@NonNull RelativeLayout rootView, @NonNull View viewAdminUser,
                                              @NonNull LinearLayout linearLayoutAdminUser, @NonNull ImageView imageViewClose,
                                              @NonNull RadioButton radioButtonCommunity, @NonNull RadioButton radioButtonPersonal,
                                              @NonNull RadioGroup radioGroupComplaintType, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.radioButtonCommunity = radioButtonCommunity;
        this.radioButtonPersonal = radioButtonPersonal;
        this.radioGroupComplaintType = radioGroupComplaintType;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdminComplaintTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's
        // LayoutParams. When attachToParent is true, a null parent makes addView throw a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_admin_complaint_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdminComplaintTypeBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            // The first two lookups use the viewSpace and layoutContainer ids, so those are the
            // names reported when either is missing. layoutContainer must also be a LinearLayout,
            // or the assignment throws ClassCastException.
            View viewAdminUser = rootView.findViewById(R.id.viewSpace);
            if (viewAdminUser == null) {
                id = R.id.viewSpace;
                break missingId;
            }
            LinearLayout linearLayoutAdminUser = rootView.findViewById(R.id.layoutContainer);
            if (linearLayoutAdminUser == null) {
                id = R.id.layoutContainer;
                break missingId;
            }
            ImageView imageViewClose = rootView.findViewById(R.id.imageViewClose);
            if (imageViewClose == null) {
                id = R.id.imageViewClose;
                break missingId;
            }
            // The radio buttons are checked before their group, so a layout lacking both a button
            // and the group reports the button's id.
            RadioButton radioButtonCommunity = rootView.findViewById(R.id.radioButtonCommunity);
            if (radioButtonCommunity == null) {
                id = R.id.radioButtonCommunity;
                break missingId;
            }
            RadioButton radioButtonPersonal = rootView.findViewById(R.id.radioButtonPersonal);
            if (radioButtonPersonal == null) {
                id = R.id.radioButtonPersonal;
                break missingId;
            }
            RadioGroup radioGroupComplaintType = rootView.findViewById(R.id.radioGroupComplaintType);
            if (radioGroupComplaintType == null) {
                id = R.id.radioGroupComplaintType;
                break missingId;
            }
            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            if (textViewTitle == null) {
                id = R.id.textViewTitle;
                break missingId;
            }
            // Reached only when all seven lookups return non-null; the cast then requires the root
            // itself to be a RelativeLayout.
            return new FragmentAdminComplaintTypeBinding((RelativeLayout) rootView, viewAdminUser,
                    linearLayoutAdminUser, imageViewClose, radioButtonCommunity, radioButtonPersonal,
                    radioGroupComplaintType, textViewTitle);
        }
        // The message names the resource, for example "com.cymevo:id/radioButtonPersonal".
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName runs only for ids taken from R, so the lookup of the name matches the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
