/*
 * Turns the filter_fragment layout into an object exposing a recycler list, a done label and a
 * title label under a RelativeLayout root. inflate produces the tree and forwards its root to
 * bind. bind requires five ids and throws a NullPointerException if any is absent, so a returned
 * binding never holds a null view. Of the views found, only the list and the two text views become
 * fields callers can reach.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FilterFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView filterItemList;

  @NonNull
  public final TextView textViewDone;

  @NonNull
  public final TextView textViewTitle;

  private FilterFragmentBinding(@NonNull RelativeLayout rootView, @NonNull View toolbarView,
      @NonNull RecyclerView filterItemList, @NonNull RelativeLayout toolbarViewHolder,
      @NonNull TextView textViewDone, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.filterItemList = filterItemList;
    this.textViewDone = textViewDone;
    this.textViewTitle = textViewTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // The root is attached by addView only when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.filter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.filter_item_list;
      // findViewById searches the root and its descendants and returns the first match. If two
      // views share this id, the binding gets whichever the search reaches first.
      RecyclerView filterItemList = rootView.findViewById(id);
      if (filterItemList == null) {
        break missingId;
      }

      // The view found under toolbar_view_holder2 goes into the constructor parameter named
      // toolbarViewHolder. This layout has no lookup of toolbar_view_holder at all.
      id = R.id.toolbar_view_holder2;
      RelativeLayout toolbarViewHolder2 = rootView.findViewById(id);
      if (toolbarViewHolder2 == null) {
        break missingId;
      }

      id = R.id.textViewDone;
      TextView textViewDone = rootView.findViewById(id);
      if (textViewDone == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // All five lookups succeeded. The root is cast to RelativeLayout before the binding is
      // built, and the cast throws ClassCastException for any other root type.
      return new FilterFragmentBinding((RelativeLayout) rootView, toolbarView, filterItemList,
          toolbarViewHolder2, textViewDone, textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
