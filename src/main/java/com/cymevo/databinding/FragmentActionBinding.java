/*
 * Turns the fragment_action layout into an object exposing only the template-choice and
 * custom-message text views, while still requiring nine child ids to be present. bind checks them
 * one after another, from the two dialog buttons through the toolbar holders to the title. The
 * first null lookup aborts with a NullPointerException carrying that id's resource name. inflate
 * inflates the layout and delegates to bind, so both entry points enforce the same requirements.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class FragmentActionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewChooseTemplate;

  @NonNull
  public final TextView textViewCustomMessage;

  private FragmentActionBinding(@NonNull RelativeLayout rootView, @NonNull Button dialogButton1,
      @NonNull Button dialogButton2, @NonNull View toolbarView, @NonNull View view,
      @NonNull RelativeLayout toolbarViewHolder, @NonNull RelativeLayout toolbarViewHolder2,
      @NonNull TextView textViewChooseTemplate, @NonNull TextView textViewCustomMessage,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewChooseTemplate = textViewChooseTemplate;
    this.textViewCustomMessage = textViewCustomMessage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params for the root. Attachment happens in the next
    // step, and only if requested, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The dialog buttons are checked first, so a layout missing one of them is reported under a
      // button id even if later views are absent too.
      id = R.id.dialogButton1;
      Button dialogButton1 = rootView.findViewById(id);
      if (dialogButton1 == null) {
        break missingId;
      }

      id = R.id.dialogButton2;
      Button dialogButton2 = rootView.findViewById(id);
      if (dialogButton2 == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      // This lookup uses the bare id view. Both it and toolbarView are typed as plain View, so any
      // widget class satisfies them and no cast can fail.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Both holders must be RelativeLayout here. Changing either id's element to another
      // ViewGroup type makes the generic findViewById assignment throw ClassCastException.
      id = R.id.toolbar_view_holder;
      RelativeLayout toolbarViewHolder = rootView.findViewById(id);
      if (toolbarViewHolder == null) {
        break missingId;
      }

      id = R.id.toolbar_view_holder2;
      RelativeLayout toolbarViewHolder2 = rootView.findViewById(id);
      if (toolbarViewHolder2 == null) {
        break missingId;
      }

      id = R.id.textViewChooseTemplate;
      TextView textViewChooseTemplate = rootView.findViewById(id);
      if (textViewChooseTemplate == null) {
        break missingId;
      }

      id = R.id.textViewCustomMessage;
      TextView textViewCustomMessage = rootView.findViewById(id);
      if (textViewCustomMessage == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new FragmentActionBinding((RelativeLayout) rootView, dialogButton1, dialogButton2,
          toolbarView, view, toolbarViewHolder, toolbarViewHolder2, textViewChooseTemplate,
          textViewCustomMessage, textViewTitle);
    }
    // For example, if only dialogButton2 is absent, the walk breaks on the second check. id still
    // equals R.id.dialogButton2, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
