/*
 * Holds direct references to the views of the activity_filter_by_block layout, so callers need no
 * repeated findViewById calls. A caller either inflates the layout with one of the two inflate
 * methods, both of which end in bind, or passes an already inflated tree straight to bind. bind
 * checks that each required id exists under the root and builds an instance only when all are
 * found; otherwise it throws NullPointerException naming the first absent id. The fields are final
 * and set once in the private constructor, so an instance keeps pointing at one fixed view tree.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityFilterByBlockBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the passed view to ConstraintLayout,
   * so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView blockListRecycler;

  @NonNull
  public final TextView blockName;

  @NonNull
  public final TextView resetAction;

  @NonNull
  public final TextView submit;

  @NonNull
  public final RecyclerView unitListRecycler;

  /**
   * Only bind calls this, after every lookup has succeeded, which is why each argument can be
   * taken as non-null.
   */
  private ActivityFilterByBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull RecyclerView blockListRecycler,
      @NonNull TextView blockName, @NonNull RelativeLayout filterLayout,
      @NonNull TextView filterTv, @NonNull View lineBorder, @NonNull View line1,
      @NonNull TextView resetAction, @NonNull RelativeLayout rlHeader, @NonNull TextView submit,
      @NonNull RecyclerView unitListRecycler, @NonNull View viewLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blockListRecycler = blockListRecycler;
    this.blockName = blockName;
    this.resetAction = resetAction;
    this.submit = submit;
    this.unitListRecycler = unitListRecycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterByBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterByBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params and attaching is always done by
    // addView below, so passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_filter_by_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterByBlockBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the throw at the
    // end, with id still holding the id that failed.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blockListRecycler;
      RecyclerView blockListRecycler = rootView.findViewById(id);
      if (blockListRecycler == null) {
        break missingId;
      }

      id = R.id.blockName;
      TextView blockName = rootView.findViewById(id);
      if (blockName == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      RelativeLayout filterLayout = rootView.findViewById(id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filterTv;
      TextView filterTv = rootView.findViewById(id);
      if (filterTv == null) {
        break missingId;
      }

      id = R.id.lineBorder;
      View lineBorder = rootView.findViewById(id);
      if (lineBorder == null) {
        break missingId;
      }

      id = butterknife.R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.resetAction;
      TextView resetAction = rootView.findViewById(id);
      if (resetAction == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.unitListRecycler;
      RecyclerView unitListRecycler = rootView.findViewById(id);
      if (unitListRecycler == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new ActivityFilterByBlockBinding((ConstraintLayout) rootView, backButton,
          blockListRecycler, blockName, filterLayout, filterTv, lineBorder, line1, resetAction,
          rlHeader, submit, unitListRecycler, viewLine);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
