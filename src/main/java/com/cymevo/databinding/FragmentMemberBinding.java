/*
 * Binds the member layout, exposing a close image and a member radio group besides the root. bind
 * looks up five children in order and throws on the first one absent. inflate builds the tree and
 * hands it to bind. customToolbar, the linear layout and the text view are checked for presence
 * but held by no field.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentMemberBinding {
    /**
     * Root returned by getRoot. It must be a RelativeLayout, because bind casts to that class.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewClose;

    @NonNull
    public final RadioGroup radioGroupMember;

    private FragmentMemberBinding(@NonNull RelativeLayout rootView, @NonNull View customToolbar,
            @NonNull LinearLayout layoutBottomBar, @NonNull ImageView imageViewClose,
            @NonNull RadioGroup radioGroupMember, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.imageViewClose = imageViewClose;
        this.radioGroupMember = radioGroupMember;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so it can be returned directly. A true attachToParent
        // then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMemberBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id naming the missing view. The first absence in
        // this order is the one reported.
        missingId: {
            id = R.id.btn_rightSubmit;
            View customToolbar = rootView.findViewById(id);
            if (customToolbar == null) {
                break missingId;
            }

            // The view under gestureRightLayout1 is assigned to a LinearLayout variable, which
            // casts it. A view of a different class under this ID therefore fails with
            // ClassCastException rather than the missing-view error.
            id = R.id.gestureRightLayout1;
            LinearLayout layoutBottomBar = rootView.findViewById(id);
            if (layoutBottomBar == null) {
                break missingId;
            }

            id = R.id.imageViewClose;
            ImageView imageViewClose = rootView.findViewById(id);
            if (imageViewClose == null) {
                break missingId;
            }

            id = R.id.radioGroupMember;
            RadioGroup radioGroupMember = rootView.findViewById(id);
            if (radioGroupMember == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new FragmentMemberBinding((RelativeLayout) rootView, customToolbar,
                    layoutBottomBar, imageViewClose, radioGroupMember, textViewTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
