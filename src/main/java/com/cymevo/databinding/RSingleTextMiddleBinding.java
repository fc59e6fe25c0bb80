/*
 * Holds direct references to the two TextViews of the r_single_text_middle layout, so callers read
 * them as fields instead of searching the view tree. inflate builds the row, adds it to the parent
 * only when asked, then hands the row root to bind. bind looks up each required view and fails at
 * once with that view's resource name if one is absent.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Binding for r_single_text_middle: a serial number and a name in one row.
 */
public final class RSingleTextMiddleBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView unitName;

  @NonNull
  public final TextView unitSerialNo;

  private RSingleTextMiddleBinding(@NonNull View rootView, @NonNull TextView unitName,
      @NonNull TextView unitSerialNo) {
    this.rootView = rootView;
    this.unitName = unitName;
    this.unitSerialNo = unitSerialNo;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RSingleTextMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root rather than the parent, which is the tree
    // bind has to search; attaching is done separately below.
    View root = inflater.inflate(R.layout.r_single_text_middle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RSingleTextMiddleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.unit_name;
      TextView unitName = rootView.findViewById(id);
      if (unitName == null) {
        break missingId;
      }

      id = R.id.unit_serial_no;
      TextView unitSerialNo = rootView.findViewById(id);
      if (unitSerialNo == null) {
        break missingId;
      }

      return new RSingleTextMiddleBinding(rootView, unitName, unitSerialNo);
    }
    // id still holds the lookup that failed, so the message names that entry, e.g. the
    // unit_serial_no id when only the name was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
