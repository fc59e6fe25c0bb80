/*
 * Binds the update action screen under a RelativeLayout root. bind looks up nine views by id in a
 * fixed order and throws a NullPointerException naming the first missing one. The due date and
 * status entries are included layouts, each turned into its own REditTextComponantBinding. inflate
 * creates the screen from update_action_fragment and passes the new root to bind. The instance
 * keeps the root, update text, progress bar, update button and the two nested bindings.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class UpdateActionFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText addUpdateText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView updateButton;

  @NonNull
  public final REditTextComponantBinding updateDueDateLayout;

  @NonNull
  public final REditTextComponantBinding updateStatusLayout;

  private UpdateActionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText addUpdateText, @NonNull View separatorView,
      @NonNull RelativeLayout rootLayout, @NonNull ProgressBar progress,
      @NonNull TextView titleText, @NonNull RelativeLayout updateBottomLayout,
      @NonNull TextView updateButton, @NonNull REditTextComponantBinding updateDueDateLayout,
      @NonNull REditTextComponantBinding updateStatusLayout) {
    this.rootView = rootView;
    this.addUpdateText = addUpdateText;
    this.progress = progress;
    this.updateButton = updateButton;
    this.updateDueDateLayout = updateDueDateLayout;
    this.updateStatusLayout = updateStatusLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateActionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the screen root rather than the parent, with the parent used
    // only for layout params, and attaching by hand keeps bind working on that root. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.update_action_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateActionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addUpdateText;
      EditText addUpdateText = rootView.findViewById(R.id.addUpdateText);
      if (addUpdateText == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = rootView.findViewById(R.id.separatorView);
      if (separatorView == null) {
        break missingId;
      }

      // The view with id layout is passed to the constructor as rootLayout.
      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      // The textViewTitle id is looked up and required as titleText, though it is not kept in a
      // field.
      id = R.id.textViewTitle;
      TextView titleText = rootView.findViewById(R.id.textViewTitle);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.updateBottomLayout;
      RelativeLayout updateBottomLayout = rootView.findViewById(R.id.updateBottomLayout);
      if (updateBottomLayout == null) {
        break missingId;
      }

      id = R.id.updateButton;
      TextView updateButton = rootView.findViewById(R.id.updateButton);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.updateDueDateLayout;
      View updateDueDateLayout = rootView.findViewById(R.id.updateDueDateLayout);
      if (updateDueDateLayout == null) {
        break missingId;
      }
      // The include root must be found first. The nested bind then checks that layout's own views,
      // and any exception it throws passes straight out of this method instead of through the
      // missing-id path below.
      REditTextComponantBinding binding_updateDueDateLayout = REditTextComponantBinding.bind(updateDueDateLayout);

      id = R.id.updateStatusLayout;
      View updateStatusLayout = rootView.findViewById(R.id.updateStatusLayout);
      if (updateStatusLayout == null) {
        break missingId;
      }
      REditTextComponantBinding binding_updateStatusLayout = REditTextComponantBinding.bind(updateStatusLayout);

      return new UpdateActionFragmentBinding((RelativeLayout) rootView, addUpdateText,
          separatorView, layout, progress, titleText, updateBottomLayout, updateButton,
          binding_updateDueDateLayout, binding_updateStatusLayout);
    }
    // Reached only by a break, with id holding the last id assigned, which is the missing view's.
    // getResourceName gives its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
