/*
 * Binds a checklist layout rooted at a RelativeLayout, exposing a close text, a RecyclerView for
 * items and a text for the case with no items. inflate builds the view tree from
 * fragment_checklist and hands its root to bind. bind resolves six ids in order and throws on the
 * first one that is missing. getRoot returns the root that bind received. Three of the six lookups
 * only decide whether binding succeeds, so a layout without divider, mainOut or title fails to
 * bind even though those views are not exposed.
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

public final class FragmentChecklistBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final RecyclerView recyclerViewChecklist;

  @NonNull
  public final TextView textViewNoCheckListItem;

  private FragmentChecklistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView closeButton, @NonNull RecyclerView recyclerViewChecklist,
      @NonNull TextView textViewNoCheckListItem) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerViewChecklist = recyclerViewChecklist;
    this.textViewNoCheckListItem = textViewNoCheckListItem;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses parent to build layout params. Adding the
    // root by hand afterwards avoids inflate returning the parent instead of the new root, which
    // bind needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // The lookups run in this order, so when several views are absent the error names the earliest
    // one, for example closeButton before title.
    missingId: {
      id = R.id.closeButton;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainOut;
      RelativeLayout mainOut = rootView.findViewById(id);
      if (mainOut == null) {
        break missingId;
      }

      id = R.id.recyclerViewChecklist;
      RecyclerView recyclerViewChecklist = rootView.findViewById(id);
      if (recyclerViewChecklist == null) {
        break missingId;
      }

      id = R.id.textViewNoCheckListItem;
      TextView textViewNoCheckListItem = rootView.findViewById(id);
      if (textViewNoCheckListItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, so a root of another type throws
      // ClassCastException after all lookups have passed.
      return new FragmentChecklistBinding((RelativeLayout) rootView, closeButton,
          recyclerViewChecklist, textViewNoCheckListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
