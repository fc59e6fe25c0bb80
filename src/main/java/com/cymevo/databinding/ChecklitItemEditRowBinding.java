/*
 * Wraps the checklit_item_edit_row layout in an immutable object holding its RelativeLayout root,
 * an edit field and a label. inflate builds the view tree and passes its root to bind. If either
 * child is absent, bind throws a NullPointerException instead of returning, so a binding that
 * exists always has both fields set.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class ChecklitItemEditRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText checkListItemEdit;

  @NonNull
  public final TextView checkListItemLabel;

  private ChecklitItemEditRowBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText checkListItemEdit, @NonNull TextView checkListItemLabel) {
    this.rootView = rootView;
    this.checkListItemEdit = checkListItemEdit;
    this.checkListItemLabel = checkListItemLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklitItemEditRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent create layout params for the root
    // without adding it yet. addView below then attaches the root, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.checklit_item_edit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklitItemEditRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.check_list_item_edit;
      EditText checkListItemEdit = rootView.findViewById(id);
      if (checkListItemEdit == null) {
        break missingId;
      }

      id = R.id.check_list_item_label;
      TextView checkListItemLabel = rootView.findViewById(id);
      if (checkListItemLabel == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if bind was
      // handed a root that is not a RelativeLayout.
      return new ChecklitItemEditRowBinding((RelativeLayout) rootView, checkListItemEdit,
          checkListItemLabel);
    }
    // Runs only after a break, when id still holds the lookup that failed. For example, if just
    // the label is absent, id equals R.id.check_list_item_label and its package-qualified resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
