/*
 * Wraps the activity_payment_history layout in a holder for its header, history list, new-payment
 * button, progress overlay, swipe refresh container and empty-state text. inflate builds the tree
 * and passes its root to bind. bind resolves eight ids in a fixed order and wraps the header in an
 * RMemberProfileHeaderBinding. Any missing id ends binding with a NullPointerException naming that
 * resource.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;

public final class ActivityPaymentHistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RMemberProfileHeaderBinding headerLayout;

  @NonNull
  public final RecyclerView historyListView;

  @NonNull
  public final LinearLayout newPayment;

  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textEmpty;

  /**
   * Fields are assigned from views that bind has already found, and the argument order must mirror
   * bind's final call.
   */
  private ActivityPaymentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView title, @NonNull RMemberProfileHeaderBinding headerLayout,
      @NonNull RecyclerView historyListView, @NonNull LinearLayout newPayment,
      @NonNull RelativeLayout progress, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textEmpty, @NonNull ViewStub emptyLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.historyListView = historyListView;
    this.newPayment = newPayment;
    this.progress = progress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textEmpty = textEmpty;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root even when a parent is
    // given. Attaching, which needs a non-null parent, is done explicitly after this.
    View root = inflater.inflate(R.layout.activity_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // title is checked first, so if both it and the header are missing, the error names title.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header sub-layout is bound by its own class before the remaining lookups continue.
      RMemberProfileHeaderBinding binding_headerLayout = RMemberProfileHeaderBinding.bind(headerLayout);

      id = R.id.history_list_view;
      RecyclerView historyListView = rootView.findViewById(id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.new_payment;
      LinearLayout newPayment = rootView.findViewById(id);
      if (newPayment == null) {
        break missingId;
      }

      // In this layout, progress must be a RelativeLayout. A different class under that id causes
      // a ClassCastException at this assignment.
      id = R.id.progress;
      RelativeLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = rootView.findViewById(id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      // The id has to resolve to a ViewStub at bind time. Any other class found under it fails the
      // cast.
      ViewStub emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every lookup has succeeded.
      return new ActivityPaymentHistoryBinding((RelativeLayout) rootView, title, binding_headerLayout,
          historyListView, newPayment, progress, swipeRefreshLayout, textEmpty, emptyLayout);
    }
    // getResourceName converts the failing id into a readable name such as
    // com.cymevo:id/text_empty for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
