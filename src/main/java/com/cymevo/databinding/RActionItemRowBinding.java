/*
 * Wraps one inflated action-item row and gives typed access to its views. inflate builds the view
 * tree from r_action_item_row and hands it to bind. bind looks up fifteen views by id beneath the
 * root and stops with the name of the first one it cannot find. The binding is constructed only
 * after every lookup succeeds, so a returned instance never holds a null view field. Callers read
 * views through the public fields and get the top view from getRoot.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Every field is final and set once in the private constructor, so a binding keeps referring to
 * the views it was created with.
 */
public final class RActionItemRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final Button reAssignBtn;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewTimestamp;

  @NonNull
  public final Button updateButton;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The root is the view passed to bind, cast to RelativeLayout.
   */
  private RActionItemRowBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aac,
      @NonNull RelativeLayout bsw, @NonNull TextView dueDate, @NonNull RelativeLayout duedateLayout,
      @NonNull ImageView imageViewProfile, @NonNull RelativeLayout peopleLayout,
      @NonNull RelativeLayout peopleLayout1, @NonNull Button reAssignBtn,
      @NonNull RelativeLayout rootLayout, @NonNull TextView textViewDesc,
      @NonNull TextView textViewName, @NonNull TextView textViewStatus,
      @NonNull TextView textViewTimestamp, @NonNull Button updateButton,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.dueDate = dueDate;
    this.imageViewProfile = imageViewProfile;
    this.reAssignBtn = reAssignBtn;
    this.rootLayout = rootLayout;
    this.textViewDesc = textViewDesc;
    this.textViewName = textViewName;
    this.textViewStatus = textViewStatus;
    this.textViewTimestamp = textViewTimestamp;
    this.updateButton = updateButton;
  }

  /**
   * Returns the same object bind received as its root.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RActionItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when the caller asked to attach. In that case parent only
    // supplies layout params for the root, and the call returns the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.r_action_item_row, parent, false);
    if (attachToParent) {
      // The root is added only after inflation, so passing attachToParent as true needs a non-null
      // parent.
      parent.addView(root);
    }
    // inflate adds no checks of its own; every missing-view check happens in bind.
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root that contains every listed id. findViewById searches the root
   * and all its descendants, so a view nested at any depth satisfies a lookup.
   */
  @NonNull
  public static RActionItemRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    // The labelled block lets any failed lookup jump to the error path with break. id is assigned
    // just before each lookup, so at the jump it still holds the failing id. For example, if
    // duedate_layout is absent, id is R.id.duedate_layout when the block is left, and the later
    // lookups never run.
    missingId: {
      id = R.id.aac;
      LinearLayout aac = rootView.findViewById(R.id.aac);
      if (aac == null) {
        break missingId;
      }

      id = R.id.bsw;
      RelativeLayout bsw = rootView.findViewById(R.id.bsw);
      if (bsw == null) {
        break missingId;
      }

      id = R.id.dueDate;
      TextView dueDate = rootView.findViewById(R.id.dueDate);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.duedate_layout;
      RelativeLayout duedateLayout = rootView.findViewById(R.id.duedate_layout);
      if (duedateLayout == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(R.id.imageViewProfile);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.peopleLayout;
      RelativeLayout peopleLayout = rootView.findViewById(R.id.peopleLayout);
      if (peopleLayout == null) {
        break missingId;
      }

      // This id comes from butterknife's R class, not the app's. The result is assigned to a
      // RelativeLayout variable, so a view of another type under that id throws
      // ClassCastException.
      id = butterknife.R.id.line1;
      RelativeLayout peopleLayout1 = rootView.findViewById(butterknife.R.id.line1);
      if (peopleLayout1 == null) {
        break missingId;
      }

      id = R.id.reAssignBtn;
      Button reAssignBtn = rootView.findViewById(R.id.reAssignBtn);
      if (reAssignBtn == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      RelativeLayout rootLayout = rootView.findViewById(R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.textViewDesc;
      TextView textViewDesc = rootView.findViewById(R.id.textViewDesc);
      if (textViewDesc == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = rootView.findViewById(R.id.textViewName);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = rootView.findViewById(R.id.textViewStatus);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewTimestamp;
      TextView textViewTimestamp = rootView.findViewById(R.id.textViewTimestamp);
      if (textViewTimestamp == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = rootView.findViewById(R.id.updateButton);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = rootView.findViewById(R.id.footer_layout);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new RActionItemRowBinding((RelativeLayout) rootView, aac, bsw, dueDate, duedateLayout,
          imageViewProfile, peopleLayout, peopleLayout1, reAssignBtn, rootLayout, textViewDesc,
          textViewName, textViewStatus, textViewTimestamp, updateButton, footerLayout);
    }
    // getResourceName returns the full package:type/entry form of the id, so the message names the
    // exact view. For example, it ends in id/updateButton when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
