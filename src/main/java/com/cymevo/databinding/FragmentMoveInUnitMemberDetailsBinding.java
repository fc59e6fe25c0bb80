/*
 * Holds typed references to the views of the move-in unit member details layout: the approve, next
 * and reject buttons, the back button, a notes label, the member list and its empty-state text.
 * inflate creates the layout and then calls bind, and bind can also wrap a view tree that already
 * exists. bind checks twelve IDs one after another and stops at the first one that is missing. The
 * constructor runs only after every check passes, so each public field is non-null on any
 * instance.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentMoveInUnitMemberDetailsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Container that holds the approve and reject actions, exposed so callers can show or hide them
   * as a group.
   */
  @NonNull
  public final LinearLayout approveActionLayout;

  @NonNull
  public final Button buttonApprove;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final Button buttonReject;

  @NonNull
  public final ImageButton imageButtonBack;

  @NonNull
  public final TextView labelMoveOutNotes;

  /**
   * List of unit members; textViewNoUnitMembers is the text used when that list has nothing to
   * show.
   */
  @NonNull
  public final RecyclerView recyclerViewUnitMember;

  @NonNull
  public final TextView textViewNoUnitMembers;

  private FragmentMoveInUnitMemberDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout approveActionLayout, @NonNull Button buttonApprove,
      @NonNull Button buttonNext, @NonNull Button buttonReject,
      @NonNull LinearLayoutCompat imagebutton, @NonNull RelativeLayout imagebutton2,
      @NonNull ImageButton imageButtonBack, @NonNull TextView labelMoveOutNotes,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewUnitMember,
      @NonNull TextView textViewNoUnitMembers, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.approveActionLayout = approveActionLayout;
    this.buttonApprove = buttonApprove;
    this.buttonNext = buttonNext;
    this.buttonReject = buttonReject;
    this.imageButtonBack = imageButtonBack;
    this.labelMoveOutNotes = labelMoveOutNotes;
    this.recyclerViewUnitMember = recyclerViewUnitMember;
    this.textViewNoUnitMembers = textViewNoUnitMembers;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoveInUnitMemberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false still uses parent for layout parameters, but it
    // returns the layout's own root rather than the parent. bind needs that root. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_move_in_unit_member_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveInUnitMemberDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left unchanged on a break, so the code after the block
    // knows which view was missing. For example, when there is no buttonNext, the lookups stop at
    // the third step and id stays R.id.buttonNext.
    missingId: {
      id = R.id.approveActionLayout;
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

      id = R.id.filterLayout;
      // Each cast assumes the view under that ID has the named class; a mismatch throws
      // ClassCastException rather than the NullPointerException below.
      LinearLayoutCompat imagebutton = (LinearLayoutCompat) rootView.findViewById(id);
      if (imagebutton == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout imagebutton2 = (RelativeLayout) rootView.findViewById(id);
      if (imagebutton2 == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = (ImageButton) rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.labelMoveOutNotes;
      TextView labelMoveOutNotes = (TextView) rootView.findViewById(id);
      if (labelMoveOutNotes == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewUnitMember;
      RecyclerView recyclerViewUnitMember = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewUnitMember == null) {
        break missingId;
      }

      id = R.id.textViewNoUnitMembers;
      TextView textViewNoUnitMembers = (TextView) rootView.findViewById(id);
      if (textViewNoUnitMembers == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView textViewTitle = (TextView) rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Runs only when all twelve lookups found a view; the root itself must be a RelativeLayout
      // or this cast fails.
      return new FragmentMoveInUnitMemberDetailsBinding((RelativeLayout) rootView,
          approveActionLayout, buttonApprove, buttonNext, buttonReject, imagebutton, imagebutton2,
          imageButtonBack, labelMoveOutNotes, progressBar, recyclerViewUnitMember,
          textViewNoUnitMembers, textViewTitle);
    }
    // The resource name has the form package:type/entry. For a missing buttonNext, the exception
    // text ends in ":id/buttonNext".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
