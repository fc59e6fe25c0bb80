/*
 * Binds the views of the fragment_move_in_basic_details layout to typed fields: approve, reject
 * and next buttons, profile and banner images, contact and residence text, and the error, retry
 * and progress widgets. inflate inflates the layout without attaching it, optionally adds it to
 * the parent, and passes it to bind. bind looks up every required ID under the root in a fixed
 * order, stops at the first one that is absent, and throws a NullPointerException that names that
 * ID. Only when all lookups succeed does it call the private constructor, so every public field
 * refers to a view found in this tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class FragmentMoveInBasicDetailsBinding {
    /**
     * The tree's outermost view, returned by getRoot; bind casts its argument to RelativeLayout,
     * so the layout root must be of that type.
     */
    @NonNull private final RelativeLayout rootView;

    @NonNull public final LinearLayout approveActionLayout;

    @NonNull public final Button buttonApprove;

    @NonNull public final Button buttonNext;

    @NonNull public final Button buttonReject;

    @NonNull public final TextView errorMsg;

    @NonNull public final RelativeLayout exceptionLayout;

    @NonNull public final LinearLayoutCompat footer;

    @NonNull public final ImageButton imageButtonBack;

    @NonNull public final ImageView imageViewBanner;

    @NonNull public final ImageView imageViewProfilePicture;

    @NonNull public final RelativeLayout layoutResidingStatus;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final Button retryButton;

    /**
     * This is a child LinearLayoutCompat found by R.id.rootLayout, not the view that getRoot
     * returns; the two can be laid out and styled independently.
     */
    @NonNull public final LinearLayoutCompat rootLayout;

    @NonNull public final TextView textViewEmail;

    @NonNull public final TextView textViewName;

    @NonNull public final TextView textViewPhoneNumber;

    @NonNull public final TextView textViewResidenceDetails;

    @NonNull public final TextView textViewResidingStatus;

    /**
     * Arguments are positional and many share a type (five Button, five ImageView and seven
     * TextView parameters), so bind must pass them in exactly this order; swapping two of the same
     * type still compiles but points fields at the wrong views.
     */
    private FragmentMoveInBasicDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout approveActionLayout, @NonNull Button buttonApprove,
            @NonNull Button buttonNext, @NonNull Button buttonReject,
            @NonNull Button button, @NonNull View view,
            @NonNull TextView errorMsg, @NonNull RelativeLayout exceptionLayout,
            @NonNull LinearLayoutCompat footer, @NonNull RelativeLayout relativeLayout,
            @NonNull ImageButton imageButtonBack, @NonNull ImageView imageViewBanner,
            @NonNull ImageView profile, @NonNull ImageView profilePicture,
            @NonNull ImageView imageViewProfilePicture, @NonNull ImageView imageViewSource,
            @NonNull RelativeLayout layoutResidingStatus, @NonNull ProgressBar progressBar,
            @NonNull Button retryButton, @NonNull LinearLayoutCompat rootLayout,
            @NonNull TextView textViewEmail, @NonNull TextView textViewName,
            @NonNull TextView textViewPhoneNumber, @NonNull TextView textViewResidenceDetails,
            @NonNull TextView textViewResidingStatus, @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.approveActionLayout = approveActionLayout;
        this.buttonApprove = buttonApprove;
        this.buttonNext = buttonNext;
        this.buttonReject = buttonReject;
        this.errorMsg = errorMsg;
        this.exceptionLayout = exceptionLayout;
        this.footer = footer;
        this.imageButtonBack = imageButtonBack;
        this.imageViewBanner = imageViewBanner;
        this.imageViewProfilePicture = imageViewProfilePicture;
        this.layoutResidingStatus = layoutResidingStatus;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.rootLayout = rootLayout;
        this.textViewEmail = textViewEmail;
        this.textViewName = textViewName;
        this.textViewPhoneNumber = textViewPhoneNumber;
        this.textViewResidenceDetails = textViewResidenceDetails;
        this.textViewResidingStatus = textViewResidingStatus;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoveInBasicDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only supplies layout params and the returned view is
        // the layout root itself, which is what bind needs; attachment, when asked for, happens
        // separately below.
        View root = inflater.inflate(R.layout.fragment_move_in_basic_details, parent, false);
        if (attachToParent) {
            // A true flag requires a non-null parent, because addView is called on it even though
            // the parameter is marked Nullable.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoveInBasicDetailsBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so that, after a break, it still holds the ID that was
        // not found.
        int id;
        // Lookups run in this fixed order and each one breaks out on null, so only the first
        // missing ID is reported; for example, if both profile and textViewName are absent, the
        // break at profile fires first and the message names only that entry.
        missingId: {
            id = R.id.approveActionLayout;
            // findViewById checks rootView itself and then its descendants; the cast throws
            // ClassCastException if the matching view is not a LinearLayout.
            LinearLayout approveActionLayout = (LinearLayout) rootView.findViewById(id);
            if (approveActionLayout == null) {
                break missingId;
            }

            id = R.id.buttonApprove;
            Button buttonApprove = (Button) rootView.findViewById(id);
            if (buttonApprove == null) {
                break missingId;
            }

            id = R.id.buttonNext;
            Button buttonNext = (Button) rootView.findViewById(id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.buttonReject;
            Button buttonReject = (Button) rootView.findViewById(id);
            if (buttonReject == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = (Button) rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.btn_rightSubmit;
            // This result is kept as a plain View with no cast, so any view type carrying
            // btn_rightSubmit is accepted; only its absence fails.
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            id = R.id.errorMsg;
            TextView errorMsg = (TextView) rootView.findViewById(id);
            if (errorMsg == null) {
                break missingId;
            }

            id = R.id.exceptionLayout;
            RelativeLayout exceptionLayout = (RelativeLayout) rootView.findViewById(id);
            if (exceptionLayout == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayoutCompat footer = (LinearLayoutCompat) rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.gestureRightLayout1;
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.imageButtonBack;
            ImageButton imageButtonBack = (ImageButton) rootView.findViewById(id);
            if (imageButtonBack == null) {
                break missingId;
            }

            id = R.id.imageViewBanner;
            ImageView imageViewBanner = (ImageView) rootView.findViewById(id);
            if (imageViewBanner == null) {
                break missingId;
            }

            // R.id.profile, R.id.profilePicture and R.id.imageViewProfilePicture are three
            // distinct IDs; each must be present and each must be an ImageView.
            id = R.id.profile;
            ImageView profile = (ImageView) rootView.findViewById(id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.profilePicture;
            ImageView profilePicture = (ImageView) rootView.findViewById(id);
            if (profilePicture == null) {
                break missingId;
            }

            id = R.id.imageViewProfilePicture;
            ImageView imageViewProfilePicture = (ImageView) rootView.findViewById(id);
            if (imageViewProfilePicture == null) {
                break missingId;
            }

            id = R.id.imageViewSource;
            ImageView imageViewSource = (ImageView) rootView.findViewById(id);
            if (imageViewSource == null) {
                break missingId;
            }

            id = R.id.layoutResidingStatus;
            RelativeLayout layoutResidingStatus = (RelativeLayout) rootView.findViewById(id);
            if (layoutResidingStatus == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.retryButton;
            Button retryButton = (Button) rootView.findViewById(id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.rootLayout;
            // findViewById also matches rootView itself, so this ID must sit on a descendant;
            // otherwise the root would be cast to LinearLayoutCompat here as well as to
            // RelativeLayout below.
            LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView.findViewById(id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.textViewEmail;
            TextView textViewEmail = (TextView) rootView.findViewById(id);
            if (textViewEmail == null) {
                break missingId;
            }

            id = R.id.textViewName;
            TextView textViewName = (TextView) rootView.findViewById(id);
            if (textViewName == null) {
                break missingId;
            }

            id = R.id.textViewPhoneNumber;
            TextView textViewPhoneNumber = (TextView) rootView.findViewById(id);
            if (textViewPhoneNumber == null) {
                break missingId;
            }

            id = R.id.textViewResidenceDetails;
            TextView textViewResidenceDetails = (TextView) rootView.findViewById(id);
            if (textViewResidenceDetails == null) {
                break missingId;
            }

            id = R.id.textViewResidingStatus;
            TextView textViewResidingStatus = (TextView) rootView.findViewById(id);
            if (textViewResidingStatus == null) {
                break missingId;
            }

            id = R.id.textViewTitle;
            TextView textViewTitle = (TextView) rootView.findViewById(id);
            if (textViewTitle == null) {
                break missingId;
            }

            // Every local is non-null at this point; the root cast comes last, so a root of the
            // wrong type shows up as ClassCastException rather than a missing-view error.
            return new FragmentMoveInBasicDetailsBinding((RelativeLayout) rootView,
                    approveActionLayout, buttonApprove, buttonNext, buttonReject, button,
                    view, errorMsg, exceptionLayout, footer, relativeLayout, imageButtonBack,
                    imageViewBanner, profile, profilePicture, imageViewProfilePicture,
                    imageViewSource, layoutResidingStatus, progressBar, retryButton, rootLayout,
                    textViewEmail, textViewName, textViewPhoneNumber, textViewResidenceDetails,
                    textViewResidingStatus, textViewTitle);
        }
        // getResourceName gives the package:type/entry form, for example
        // com.cymevo:id/textViewEmail.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout no longer contains a view this holder
        // requires; the message is the prefix followed by the resource name of the first missing
        // ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
