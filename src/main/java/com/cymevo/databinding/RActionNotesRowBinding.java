/*
 * Gives typed view access for one notes row inflated from r_action_notes_row. bind requires
 * bottomLine, name, notesText and updatedOn below the given root and reports the first missing id.
 * The root is cast to RelativeLayout and serves both as the root and as the rootLayout argument.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * The only constructor is private and is called from bind after all checks pass, so the fields are
 * never null.
 */
public final class RActionNotesRowBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notesText;

  @NonNull
  public final TextView updatedOn;

  /**
   * The root arrives twice, as rootView and rootLayout, because bind passes the same cast object
   * for both.
   */
  private RActionNotesRowBinding(@NonNull RelativeLayout rootView, @NonNull View bottomLine,
      @NonNull RelativeLayout rootLayout, @NonNull TextView name, @NonNull TextView notesText,
      @NonNull TextView updatedOn) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.name = name;
    this.notesText = notesText;
    this.updatedOn = updatedOn;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RActionNotesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the new row, then attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.r_action_notes_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RActionNotesRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      // rootLayout is the root itself, so it needs no lookup and cannot be missing. Each later
      // lookup sets id before searching.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.notesText;
      TextView notesText = rootView.findViewById(R.id.notesText);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.updatedOn;
      TextView updatedOn = rootView.findViewById(R.id.updatedOn);
      if (updatedOn == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new RActionNotesRowBinding((RelativeLayout) rootView, bottomLine, rootLayout, name,
          notesText, updatedOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
