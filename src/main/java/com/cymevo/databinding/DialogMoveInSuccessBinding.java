/*
 * Turns the dialog_move_in_success layout, whose root must be a RelativeLayout, into an object
 * exposing its done button. bind requires six ids in a fixed order: the done button, the toolbar
 * view, two toolbar holders, the back button and the title. A layout that drops any of them fails
 * with a NullPointerException, even though only the done button is kept as a field. inflate is the
 * usual entry and calls bind on the freshly inflated root, so both paths enforce the same rules.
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

public final class DialogMoveInSuccessBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonDone;

  private DialogMoveInSuccessBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonDone,
      @NonNull View toolbarView, @NonNull LinearLayoutCompat toolbarViewHolder,
      @NonNull RelativeLayout toolbarViewHolder2, @NonNull ImageButton buttonBack,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoveInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root here. When attachToParent is true the root
    // is added right after, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_move_in_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoveInSuccessBinding bind(@NonNull View rootView) {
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
      // findViewById is generic, so this assignment casts. If the view under toolbar_view_holder
      // is not a LinearLayoutCompat, this line throws ClassCastException rather than reaching the
      // missing-id report.
      LinearLayoutCompat toolbarViewHolder = rootView.findViewById(id);
      if (toolbarViewHolder == null) {
        break missingId;
      }

      id = R.id.toolbar_view_holder2;
      // This holder is typed RelativeLayout, unlike the one before it, so the two ids must keep
      // their respective view classes in the layout.
      RelativeLayout toolbarViewHolder2 = rootView.findViewById(id);
      if (toolbarViewHolder2 == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new DialogMoveInSuccessBinding((RelativeLayout) rootView, buttonDone, toolbarView,
          toolbarViewHolder, toolbarViewHolder2, buttonBack, textViewTitle);
    }
    // The labelled block is left only by break, so this runs exactly when a lookup returned null.
    // id is then the failing id, for example R.id.textViewTitle when only the title is missing,
    // and getResourceName turns it into the package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
