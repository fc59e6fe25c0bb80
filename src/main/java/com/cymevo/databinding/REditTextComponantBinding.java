/*
 * Binds an edit-text component by looking up four child views under a given RelativeLayout root
 * and throwing with the first missing id's name. It offers bind only, so callers must inflate the
 * layout themselves and pass its root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

/**
 * The capitalised Edittext and Txt fields keep the ids' spelling. bottomLine and dropDownIcon are
 * also exposed, and getRoot returns the root.
 */
public final class REditTextComponantBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText Edittext;

  @NonNull
  public final TextView Txt;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView dropDownIcon;

  /**
   * Parameter names are lowercased versions of the fields they fill. rootLayout receives the same
   * object as rootView.
   */
  private REditTextComponantBinding(@NonNull RelativeLayout rootView, @NonNull EditText edittext,
      @NonNull TextView txt, @NonNull View bottomLine, @NonNull ImageView dropDownIcon,
      @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.Edittext = edittext;
    this.Txt = txt;
    this.bottomLine = bottomLine;
    this.dropDownIcon = dropDownIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run Edittext, Txt, bottomLine, then dropDownIcon. Locals for the two capitalised ids
   * carry an underscore prefix.
   */
  @NonNull
  public static REditTextComponantBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.Edittext;
      EditText _Edittext = rootView.findViewById(R.id.Edittext);
      if (_Edittext == null) {
        break missingId;
      }

      id = R.id.Txt;
      TextView _Txt = rootView.findViewById(R.id.Txt);
      if (_Txt == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.dropDownIcon;
      ImageView dropDownIcon = rootView.findViewById(R.id.dropDownIcon);
      if (dropDownIcon == null) {
        break missingId;
      }

      // The root is cast only after the four lookups, so a root of the wrong type is detected once
      // all children were found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Reached only when all four children were found.
      return new REditTextComponantBinding((RelativeLayout) rootView, _Edittext, _Txt, bottomLine,
          dropDownIcon, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
