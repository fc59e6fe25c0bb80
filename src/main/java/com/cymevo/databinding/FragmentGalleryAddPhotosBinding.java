/*
 * Binds the add-photos layout and gives typed access to the add and done buttons, the back button,
 * the media container, the empty-state layout and the title text. inflate creates the view tree
 * and passes its root to bind. bind resolves eleven children by ID in a fixed order and throws at
 * the first one not found. The private constructor is called only when every lookup succeeds. Six
 * children are kept as public fields alongside the root. The toolbar, bottom bar, image layout,
 * progress bar and scroll view must exist for bind to pass, but no field holds them.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;

public final class FragmentGalleryAddPhotosBinding {
    /**
     * Root returned by getRoot. bind casts its argument to RelativeLayout, so the layout's
     * top-level element must be that class or binding fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonAddPhoto;

    @NonNull
    public final Button buttonDone;

    @NonNull
    public final ImageButton imageButtonBack;

    @NonNull
    public final RelativeLayout layoutMedia;

    @NonNull
    public final LinearLayout layoutNoAttachments;

    @NonNull
    public final TextView textViewTitle;

    private FragmentGalleryAddPhotosBinding(@NonNull RelativeLayout rootView,
            @NonNull Button buttonAddPhoto, @NonNull Button buttonDone, @NonNull View customToolbar,
            @NonNull RelativeLayout layoutBottomBar, @NonNull RelativeLayout layoutImage,
            @NonNull ImageButton imageButtonBack, @NonNull RelativeLayout layoutMedia,
            @NonNull LinearLayout layoutNoAttachments, @NonNull ProgressBar progressBar,
            @NonNull NestedScrollView scrollView, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonAddPhoto = buttonAddPhoto;
        this.buttonDone = buttonDone;
        this.imageButtonBack = imageButtonBack;
        this.layoutMedia = layoutMedia;
        this.layoutNoAttachments = layoutNoAttachments;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGalleryAddPhotosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent provide layout params without attaching, so the returned view
        // is the layout root itself. The manual addView that follows requires a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_gallery_add_photos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryAddPhotosBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this block with id left at the ID that failed. Later
        // lookups are skipped and the shared error path reports that single ID. For example, a
        // layout lacking layoutMedia is reported under R.id.layoutMedia even if the views after it
        // are also missing.
        missingId: {
            id = R.id.buttonAddPhoto;
            Button buttonAddPhoto = rootView.findViewById(id);
            if (buttonAddPhoto == null) {
                break missingId;
            }

            // The button exposed as buttonDone is the view that carries the buttonCancel ID in
            // this layout.
            id = R.id.buttonCancel;
            Button buttonDone = rootView.findViewById(id);
            if (buttonDone == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            View customToolbar = rootView.findViewById(id);
            if (customToolbar == null) {
                break missingId;
            }

            id = R.id.filterLayout;
            RelativeLayout layoutBottomBar = rootView.findViewById(id);
            if (layoutBottomBar == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout layoutImage = rootView.findViewById(id);
            if (layoutImage == null) {
                break missingId;
            }

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.layoutMedia;
            RelativeLayout layoutMedia = rootView.findViewById(id);
            if (layoutMedia == null) {
                break missingId;
            }

            id = R.id.layoutNoAttachments;
            LinearLayout layoutNoAttachments = rootView.findViewById(id);
            if (layoutNoAttachments == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // This ID comes from the com.razorpay R class rather than the app's own, so the scroll
            // view has to carry that library's scrollView ID to be found.
            id = com.razorpay.R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.footerText;
            TextView textViewTitle = rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Several neighbouring constructor parameters share a type, such as the two Buttons
            // and the three RelativeLayouts. Swapping two arguments of the same type would still
            // compile, so this argument order must match the parameter list exactly.
            return new FragmentGalleryAddPhotosBinding((RelativeLayout) rootView, buttonAddPhoto,
                    buttonDone, customToolbar, layoutBottomBar, layoutImage, imageButtonBack,
                    layoutMedia, layoutNoAttachments, progressBar, scrollView, textViewTitle);
        }
        // The ID is resolved to its resource name only on this failure path, so successful binds
        // pay no lookup cost for it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
