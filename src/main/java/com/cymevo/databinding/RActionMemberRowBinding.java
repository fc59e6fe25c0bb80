/*
 * Gives typed access to one member row from r_action_member_row. inflate creates the tree, and
 * bind checks for three child views by id, throwing with the name of the first one absent, before
 * building the binding. The root itself serves as rootLayout, so it needs no lookup.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * All fields are final and set only in the private constructor. rootLayout and the private
 * rootView point to the same RelativeLayout object.
 */
public final class RActionMemberRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final RadioButton optionText;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView userImg;

  private RActionMemberRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView memberName,
      @NonNull RadioButton optionText, @NonNull RelativeLayout rootLayout,
      @NonNull ImageView userImg) {
    this.rootView = rootView;
    this.memberName = memberName;
    this.optionText = optionText;
    this.rootLayout = rootLayout;
    this.userImg = userImg;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RActionMemberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_action_member_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up memberName, optionText and userImg in that order. A view with the right id but the
   * wrong type throws ClassCastException at its assignment.
   */
  @NonNull
  public static RActionMemberRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.memberName;
      TextView memberName = rootView.findViewById(R.id.memberName);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.optionText;
      RadioButton optionText = rootView.findViewById(R.id.optionText);
      if (optionText == null) {
        break missingId;
      }

      // No id is assigned and no null check is made here, because the root is cast rather than
      // searched. The cast fails if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.userImg;
      ImageView userImg = rootView.findViewById(R.id.userImg);
      if (userImg == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null views.
      return new RActionMemberRowBinding((RelativeLayout) rootView, memberName, optionText,
          rootLayout, userImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
