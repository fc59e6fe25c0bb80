/*
 * Wraps the fragment_unit_member_list layout so callers get typed references to its add button,
 * back button, move-out notes label and member RecyclerView instead of looking each up by id.
 * inflate builds the view tree and hands it to bind. bind checks that eight ids resolve under the
 * root and only then builds the object, so a returned binding never holds a null view. getRoot
 * returns the top RelativeLayout for callers to display.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * set once.
 */
public final class FragmentUnitMemberListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddUnitMember;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView labelMoveOutNotes;

  @NonNull
  public final RecyclerView recyclerViewUnitMember;

  private FragmentUnitMemberListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddUnitMember, @NonNull View view,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull RelativeLayout relativeLayout,
      @NonNull ImageButton imageButtonBack, @NonNull TextView labelMoveOutNotes,
      @NonNull RecyclerView recyclerViewUnitMember, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonAddUnitMember = buttonAddUnitMember;
    this.imageButtonBack = imageButtonBack;
    this.labelMoveOutNotes = labelMoveOutNotes;
    this.recyclerViewUnitMember = recyclerViewUnitMember;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params to the root, while false
    // keeps the root detached; attaching happens by hand below. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_unit_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitMemberListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed; a missing recycler_view_unit_member, for example,
    // leaves id at that value.
    missingId: {
      id = R.id.buttonAddUnitMember;
      Button buttonAddUnitMember = rootView.findViewById(id);
      if (buttonAddUnitMember == null) {
        break missingId;
      }

      id = R.id.btn_rightSubmit;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayoutCompat linearLayoutCompat = rootView.findViewById(id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.image_button_back;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.label_move_out_notes;
      TextView labelMoveOutNotes = rootView.findViewById(id);
      if (labelMoveOutNotes == null) {
        break missingId;
      }

      id = R.id.recycler_view_unit_member;
      RecyclerView recyclerViewUnitMember = rootView.findViewById(id);
      if (recyclerViewUnitMember == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new FragmentUnitMemberListBinding((RelativeLayout) rootView, buttonAddUnitMember,
          view, linearLayoutCompat, relativeLayout, imageButtonBack, labelMoveOutNotes,
          recyclerViewUnitMember, textView2);
    }
    // getResourceName turns the int id back into a readable name ending in, for example,
    // id/text_view_title, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
