/*
 * Binds the broadcast-audience screen, whose root must be a RelativeLayout. inflate builds
 * R.layout.activity_braodcast_audience and calls bind. bind checks nine ids in a fixed order and
 * throws a NullPointerException naming the first one it cannot find. A returned instance exposes
 * the all-units row, two recyclers and a nested ToolbarSimpleBinding for the toolbar.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityBraodcastAudienceBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutAllUnits;

  @NonNull
  public final RecyclerView recyclerViewBlock;

  @NonNull
  public final RecyclerView recyclerViewUnit;

  @NonNull
  public final ToolbarSimpleBinding toolbar;

  /**
   * Argument order mirrors bind's lookups. textView comes from buttonCancel and textView1 from
   * buttonSave, so swapping those two would still compile.
   */
  private ActivityBraodcastAudienceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textView, @NonNull TextView textView1, @NonNull RelativeLayout linearThree,
      @NonNull RelativeLayout linearTwo, @NonNull RelativeLayout layoutAllUnits,
      @NonNull RadioButton radioButton, @NonNull RecyclerView recyclerViewBlock,
      @NonNull RecyclerView recyclerViewUnit, @NonNull ToolbarSimpleBinding toolbar) {
    this.rootView = rootView;
    this.layoutAllUnits = layoutAllUnits;
    this.recyclerViewBlock = recyclerViewBlock;
    this.recyclerViewUnit = recyclerViewUnit;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBraodcastAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBraodcastAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only shapes the root's
    // LayoutParams, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_braodcast_audience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBraodcastAudienceBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the first view that could not be found.
    int id;
    missingId: {
      // buttonCancel and buttonSave are looked up as TextView, so any TextView subclass under
      // those ids, such as a Button, passes the cast.
      id = R.id.buttonCancel;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // filterLayout and gestureRightLayout1 must exist as RelativeLayouts, or bind throws.
      id = R.id.filterLayout;
      RelativeLayout linearThree = rootView.findViewById(id);
      if (linearThree == null) {
        break missingId;
      }

      id = R.id.gestureRightLayout1;
      RelativeLayout linearTwo = rootView.findViewById(id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.layoutAllUnits;
      RelativeLayout layoutAllUnits = rootView.findViewById(id);
      if (layoutAllUnits == null) {
        break missingId;
      }

      // recyclerBlock is fetched as a RadioButton. A view of another class under that id raises
      // ClassCastException, not the missing-id error.
      id = R.id.recyclerBlock;
      RadioButton recyclerBlock = rootView.findViewById(id);
      if (recyclerBlock == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlock;
      RecyclerView recyclerViewBlock = rootView.findViewById(id);
      if (recyclerViewBlock == null) {
        break missingId;
      }

      id = R.id.recyclerViewUnit;
      RecyclerView recyclerViewUnit = rootView.findViewById(id);
      if (recyclerViewUnit == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and null-checked before ToolbarSimpleBinding.bind is
      // given it.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarSimpleBinding binding_toolbar = ToolbarSimpleBinding.bind(toolbar);

      // The RelativeLayout cast of the root is the last step, so a wrong root type shows up only
      // after all nine lookups have succeeded.
      return new ActivityBraodcastAudienceBinding((RelativeLayout) rootView, textView, textView1,
          linearThree, linearTwo, layoutAllUnits, recyclerBlock, recyclerViewBlock,
          recyclerViewUnit, binding_toolbar);
    }
    // id holds the first of the nine ids that was absent. Later ids are never checked once one
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
