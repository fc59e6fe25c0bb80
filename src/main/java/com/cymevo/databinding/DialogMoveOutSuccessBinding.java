/*
 * Turns the dialog_move_out_success layout into an object exposing its done button and its
 * move-out notes label. inflate creates the view tree and passes its root to bind, which walks
 * seven ids in order and stops at the first whose lookup returns null. In that case it throws a
 * NullPointerException carrying that id's resource name instead of returning. The root is cast to
 * RelativeLayout, so the layout's top element must be one.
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

import com.cymevo.R;

public final class DialogMoveOutSuccessBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextView labelMoveOutNotes;

  private DialogMoveOutSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDone,
      @NonNull View toolbarView, @NonNull LinearLayoutCompat toolbarViewHolder,
      @NonNull RelativeLayout toolbarViewHolder2, @NonNull ImageButton buttonBack,
      @NonNull TextView labelMoveOutNotes, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.labelMoveOutNotes = labelMoveOutNotes;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveOutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create the root's layout params. It is dereferenced by addView
    // when attachToParent is true, so it must then be non-null.
    View root = inflater.inflate(R.layout.dialog_move_out_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveOutSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = rootView.findViewById(id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.toolbar_view_holder;
      LinearLayoutCompat toolbarViewHolder = rootView.findViewById(id);
      if (toolbarViewHolder == null) {
        break missingId;
      }

      id = R.id.toolbar_view_holder2;
      RelativeLayout toolbarViewHolder2 = rootView.findViewById(id);
      if (toolbarViewHolder2 == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      // This label is checked after the toolbar ids. If the back button and this label are both
      // absent, the error names button_back, not labelMoveOutNotes.
      id = R.id.labelMoveOutNotes;
      TextView labelMoveOutNotes = rootView.findViewById(id);
      if (labelMoveOutNotes == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if bind
      // was given a root that is not a RelativeLayout.
      return new DialogMoveOutSuccessBinding((RelativeLayout) rootView, buttonDone, toolbarView,
          toolbarViewHolder, toolbarViewHolder2, buttonBack, labelMoveOutNotes, textViewTitle);
    }
    // id still holds the lookup that failed, and concat appends its resource name to the fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
