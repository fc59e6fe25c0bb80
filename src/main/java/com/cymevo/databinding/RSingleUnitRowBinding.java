/*
 * Gives direct field access to the three views of r_single_unit_row: the next arrow, the unit's
 * serial number and the unit's name. inflate creates the row without attaching it, adds it to the
 * parent only when asked, and passes the row root to bind. bind checks the views in a fixed order:
 * next_icon, then unit_name, then unit_serial_no. The first one that is absent stops the search,
 * so the thrown NullPointerException names only that view's resource.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

/**
 * Binding for r_single_unit_row: a unit's serial number and name, and the next arrow.
 */
public final class RSingleUnitRowBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView unitName;

  @NonNull
  public final TextView unitSerialNo;

  private RSingleUnitRowBinding(@NonNull View rootView, @NonNull ImageView nextIcon,
      @NonNull TextView unitName, @NonNull TextView unitSerialNo) {
    this.rootView = rootView;
    this.nextIcon = nextIcon;
    this.unitName = unitName;
    this.unitSerialNo = unitSerialNo;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RSingleUnitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the row root rather than the parent, and that root is what bind
    // searches.
    View root = inflater.inflate(R.layout.r_single_unit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RSingleUnitRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      id = R.id.next_icon;
      ImageView nextIcon = rootView.findViewById(id);
      if (nextIcon == null) {
        break missingId;
      }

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

      // Reached only when all three lookups found their view.
      return new RSingleUnitRowBinding(rootView, nextIcon, unitName, unitSerialNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
