/*
 * Wraps the item_approval_history layout, whose root is a LinearLayoutCompat. bind requires ten
 * ids to resolve, from view through viewCheckListLayout. The object it returns exposes only the
 * root through getRoot, so callers reach the status, timestamp, member name, remark and action
 * texts on that root by id.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemApprovalHistoryBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private ItemApprovalHistoryBinding(@NonNull LinearLayoutCompat rootView, @NonNull View view,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull LinearLayoutCompat linearLayoutCompat2) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApprovalHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_approval_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApprovalHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The first lookup uses the id named view, which must exist under the root. findViewById
      // also matches the root itself if the root carries that id.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.dropDownLayout;
      LinearLayoutCompat linearLayoutCompat = rootView.findViewById(id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.headinglayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.statusTimeLabel;
      // Six TextViews follow in a fixed order. The locals textView through textView6 map to
      // statusTimeLabel, textViewApprovalStatus, textViewApprovedTimestamp, textViewMemberName,
      // textViewRemark and textViewViewAction, in that order.
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewApprovalStatus;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewApprovedTimestamp;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textViewMemberName;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textViewRemark;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewViewAction;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.viewCheckListLayout;
      LinearLayoutCompat linearLayoutCompat2 = rootView.findViewById(id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      // A plain LinearLayout root fails this cast, because LinearLayoutCompat extends ViewGroup
      // rather than LinearLayout.
      return new ItemApprovalHistoryBinding((LinearLayoutCompat) rootView, view, linearLayoutCompat,
          relativeLayout, textView, textView2, textView3, textView4, textView5, textView6,
          linearLayoutCompat2);
    }
    // The message names the first id, in lookup order, that the tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
