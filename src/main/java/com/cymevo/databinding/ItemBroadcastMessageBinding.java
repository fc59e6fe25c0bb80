/*
 * Wraps the views of one item_broadcast_message row in typed, final fields. inflate creates the
 * tree from R.layout.item_broadcast_message and hands its root to bind. bind looks up thirteen IDs
 * in a fixed order and throws on the first one that is missing; only then does it cast the root to
 * LinearLayout and call the private constructor. Construction goes only through bind, so every
 * field of an instance refers to a view found in that same tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ItemBroadcastMessageBinding {
    /**
     * Root of the inflated row, kept private and exposed only through getRoot(); it is the same
     * object bind received.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below is final and assigned once, from a lookup that bind has already
     * checked for null, so use sites need no null checks.
     */
    @NonNull
    public final Button buttonDelete;

    @NonNull
    public final ImageView imageViewProfile;

    @NonNull
    public final LinearLayout layoutBlockUnitAudience;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView textViewAudience;

    @NonNull
    public final TextView textViewBlockUnitAudience;

    @NonNull
    public final TextView textViewMedium;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final TextView textViewName;

    @NonNull
    public final TextView textViewTime;

    @NonNull
    public final TextView textViewTimestamp;

    @NonNull
    public final TextView textViewViewBlocksUnits;

    /**
     * Takes the views in the order bind passes them, so this parameter list and the argument list
     * in bind must stay aligned. Many neighbouring parameters share the TextView type, so swapping
     * two would still compile but wire the wrong view into a field.
     */
    private ItemBroadcastMessageBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDelete,
            @NonNull ImageButton imageButtonRelay, @NonNull ImageView imageViewProfile,
            @NonNull LinearLayout layoutBlockUnitAudience, @NonNull LinearLayout nameLayout,
            @NonNull TextView textViewAudience, @NonNull TextView textViewBlockUnitAudience,
            @NonNull TextView textViewMedium, @NonNull TextView textViewMessage, @NonNull TextView textViewName,
            @NonNull TextView textViewTime, @NonNull TextView textViewTimestamp,
            @NonNull TextView textViewViewBlocksUnits) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.imageViewProfile = imageViewProfile;
        this.layoutBlockUnitAudience = layoutBlockUnitAudience;
        this.nameLayout = nameLayout;
        this.textViewAudience = textViewAudience;
        this.textViewBlockUnitAudience = textViewBlockUnitAudience;
        this.textViewMedium = textViewMedium;
        this.textViewMessage = textViewMessage;
        this.textViewName = textViewName;
        this.textViewTime = textViewTime;
        this.textViewTimestamp = textViewTimestamp;
        this.textViewViewBlocksUnits = textViewViewBlocksUnits;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBroadcastMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only so the inflater can make matching layout params; attachment
        // happens separately, and calling with attachToParent true and a null parent fails at
        // addView.
        final View root = inflater.inflate(R.layout.item_broadcast_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemBroadcastMessageBinding.bind(root);
    }

    @NonNull
    public static ItemBroadcastMessageBinding bind(@NonNull View rootView) {

        // Each lookup below follows one pattern. findViewById searches the root and all its
        // descendants, and the result is assigned to the declared widget type. A null result stops
        // binding with a NullPointerException whose message ends with the name from
        // getResourceName, in the form package:id/button_delete. The lookups run in order, so only
        // the first missing ID is reported and later ones are never checked.
        final int id_buttonDelete = R.id.button_delete;
        final Button buttonDelete = rootView.findViewById(id_buttonDelete);
        if (buttonDelete == null) {
            final String missingId = rootView.getResources().getResourceName(id_buttonDelete);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The relay button is required in the same way as the other views, so a layout without
        // imageButton_relay fails here.
        final int id_imageButtonRelay = R.id.imageButton_relay;
        final ImageButton imageButtonRelay = rootView.findViewById(id_imageButtonRelay);
        if (imageButtonRelay == null) {
            final String missingId = rootView.getResources().getResourceName(id_imageButtonRelay);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_imageViewProfile = R.id.imageView_profile;
        final ImageView imageViewProfile = rootView.findViewById(id_imageViewProfile);
        if (imageViewProfile == null) {
            final String missingId = rootView.getResources().getResourceName(id_imageViewProfile);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Looked up as LinearLayout. If the view carrying this ID is some other widget type, the
        // assignment throws ClassCastException rather than reaching the null check.
        final int id_layoutBlockUnitAudience = R.id.layout_block_unit_audience;
        final LinearLayout layoutBlockUnitAudience = rootView.findViewById(id_layoutBlockUnitAudience);
        if (layoutBlockUnitAudience == null) {
            final String missingId = rootView.getResources().getResourceName(id_layoutBlockUnitAudience);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_nameLayout = R.id.nameLayout;
        final LinearLayout nameLayout = rootView.findViewById(id_nameLayout);
        if (nameLayout == null) {
            final String missingId = rootView.getResources().getResourceName(id_nameLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewAudience = R.id.textView_audience;
        final TextView textViewAudience = rootView.findViewById(id_textViewAudience);
        if (textViewAudience == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewAudience);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewBlockUnitAudience = R.id.textView_block_unit_audience;
        final TextView textViewBlockUnitAudience = rootView.findViewById(id_textViewBlockUnitAudience);
        if (textViewBlockUnitAudience == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewBlockUnitAudience);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewMedium = R.id.textView_medium;
        final TextView textViewMedium = rootView.findViewById(id_textViewMedium);
        if (textViewMedium == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewMedium);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewMessage = R.id.textView_message;
        final TextView textViewMessage = rootView.findViewById(id_textViewMessage);
        if (textViewMessage == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewMessage);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewName = R.id.textView_name;
        final TextView textViewName = rootView.findViewById(id_textViewName);
        if (textViewName == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewName);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // textView_time and textView_timestamp are separate IDs, each checked on its own, and both
        // must exist for binding to succeed.
        final int id_textViewTime = R.id.textView_time;
        final TextView textViewTime = rootView.findViewById(id_textViewTime);
        if (textViewTime == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewTime);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewTimestamp = R.id.textView_timestamp;
        final TextView textViewTimestamp = rootView.findViewById(id_textViewTimestamp);
        if (textViewTimestamp == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewTimestamp);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final int id_textViewViewBlocksUnits = R.id.textView_view_blocks_units;
        final TextView textViewViewBlocksUnits = rootView.findViewById(id_textViewViewBlocksUnits);
        if (textViewViewBlocksUnits == null) {
            final String missingId = rootView.getResources().getResourceName(id_textViewViewBlocksUnits);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast comes last, after every lookup has passed. A tree whose root is not a
        // LinearLayout therefore throws ClassCastException only once all thirteen IDs have been
        // found.
        return new ItemBroadcastMessageBinding((LinearLayout) rootView, buttonDelete, imageButtonRelay, imageViewProfile,
                layoutBlockUnitAudience, nameLayout, textViewAudience, textViewBlockUnitAudience, textViewMedium,
                textViewMessage, textViewName, textViewTime, textViewTimestamp, textViewViewBlocksUnits);
    }
}
