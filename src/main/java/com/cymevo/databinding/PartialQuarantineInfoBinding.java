/*
 * Holds typed references to the views of the partial_quarantine_info layout, so callers can reach
 * them without repeated lookups. A caller gets an instance from inflate, which builds the layout
 * and then delegates to bind, or from bind directly on a view tree that already exists. bind looks
 * up every required child id in a fixed order and stops at the first one that is absent, so a
 * returned binding has all five child fields set.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;

public final class PartialQuarantineInfoBinding {
  /**
   * Outermost view of the layout, the same object passed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddQuarantine;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final TextView textViewQMemberCount;

  @NonNull
  public final TextView textViewQUnitCount;

  @NonNull
  public final TextView textViewSeeAllUnits;

  private PartialQuarantineInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddQuarantine, @NonNull LinearLayout layoutAction,
      @NonNull TextView textViewQMemberCount, @NonNull TextView textViewQUnitCount,
      @NonNull TextView textViewSeeAllUnits) {
    this.rootView = rootView;
    this.buttonAddQuarantine = buttonAddQuarantine;
    this.layoutAction = layoutAction;
    this.textViewQMemberCount = textViewQMemberCount;
    this.textViewQUnitCount = textViewQUnitCount;
    this.textViewSeeAllUnits = textViewSeeAllUnits;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialQuarantineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters, and attach is always false. Attaching is
    // done by hand below, so when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.partial_quarantine_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialQuarantineInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each step sets id before searching, so a break leaves id naming the view that was not found.
    // If layoutAction and textViewQUnitCount were both absent, the break at layoutAction happens
    // first, the message names only that id, and the later ids are never searched.
    missingId: {
      id = R.id.buttonAddQuarantine;
      Button buttonAddQuarantine = rootView.findViewById(id);
      if (buttonAddQuarantine == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      LinearLayout layoutAction = rootView.findViewById(id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.textViewQMemberCount;
      TextView textViewQMemberCount = rootView.findViewById(id);
      if (textViewQMemberCount == null) {
        break missingId;
      }

      id = R.id.textViewQUnitCount;
      TextView textViewQUnitCount = rootView.findViewById(id);
      if (textViewQUnitCount == null) {
        break missingId;
      }

      id = R.id.textViewSeeAllUnits;
      TextView textViewSeeAllUnits = rootView.findViewById(id);
      if (textViewSeeAllUnits == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root given to bind is not a LinearLayout. The
      // arguments must follow the constructor's parameter order.
      return new PartialQuarantineInfoBinding((LinearLayout) rootView, buttonAddQuarantine,
          layoutAction, textViewQMemberCount, textViewQUnitCount, textViewSeeAllUnits);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, so the message shows which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
