/*
 * Exposes typed references to the views of the user selection screen. inflate builds
 * R.layout.activity_select_user and gives the root to bind. bind looks up each required ID in a
 * fixed order and throws on the first one missing. The root is a CoordinatorLayout, and the screen
 * has two separate lists, one for selected users and one for all users, plus two distinct progress
 * views.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

/**
 * Obtained only through bind. getRoot returns the CoordinatorLayout root of the bound tree.
 */
public final class ActivitySelectUserBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button exportUserList;

  @NonNull
  public final ImageView imgClearSearch;

  /**
   * This ProgressBar is separate from the progress field below, which is a FrameLayout container.
   */
  @NonNull
  public final ProgressBar pagingProgress;

  /**
   * This is a FrameLayout, not a ProgressBar, so it is toggled as a whole container.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerSelectedUsers;

  @NonNull
  public final RecyclerView recyclerUsers;

  @NonNull
  public final TextView txtNoData;

  @NonNull
  public final EditText txtSearchUser;

  /**
   * Views are passed in bind's lookup order. All are non-null, since the constructor is reached
   * only after every lookup has succeeded.
   */
  private ActivitySelectUserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout fabRefreshLayout,
      @NonNull Button exportUserList, @NonNull ImageView imgClearSearch,
      @NonNull ProgressBar pagingProgress, @NonNull FrameLayout progress,
      @NonNull RecyclerView recyclerSelectedUsers, @NonNull RecyclerView recyclerUsers,
      @NonNull TextView txtNoData, @NonNull EditText txtSearchUser) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.exportUserList = exportUserList;
    this.imgClearSearch = imgClearSearch;
    this.pagingProgress = pagingProgress;
    this.progress = progress;
    this.recyclerSelectedUsers = recyclerSelectedUsers;
    this.recyclerUsers = recyclerUsers;
    this.txtNoData = txtNoData;
    this.txtSearchUser = txtSearchUser;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attachment is always false so the
    // layout root is what returns.
    View root = inflater.inflate(R.layout.activity_select_user, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectUserBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it names the view that was not found.
    int id;
    // A null lookup breaks out of this block, and reaching the return means every required view
    // was present.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // This lookup runs second, between the back button and the export button, so a missing
      // fabRefreshLayout is reported ahead of any later view.
      id = R.id.fabRefreshLayout;
      ConstraintLayout fabRefreshLayout = rootView.findViewById(id);
      if (fabRefreshLayout == null) {
        break missingId;
      }

      id = R.id.exportUserList;
      Button exportUserList = rootView.findViewById(id);
      if (exportUserList == null) {
        break missingId;
      }

      id = R.id.imgClearSearch;
      ImageView imgClearSearch = rootView.findViewById(id);
      if (imgClearSearch == null) {
        break missingId;
      }

      id = R.id.paging_progress;
      ProgressBar pagingProgress = rootView.findViewById(id);
      if (pagingProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerSelectedUsers;
      RecyclerView recyclerSelectedUsers = rootView.findViewById(id);
      if (recyclerSelectedUsers == null) {
        break missingId;
      }

      id = R.id.recyclerUsers;
      RecyclerView recyclerUsers = rootView.findViewById(id);
      if (recyclerUsers == null) {
        break missingId;
      }

      id = R.id.txtNoData;
      TextView txtNoData = rootView.findViewById(id);
      if (txtNoData == null) {
        break missingId;
      }

      id = R.id.txtSearchUser;
      EditText txtSearchUser = rootView.findViewById(id);
      if (txtSearchUser == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Any other type raises
      // ClassCastException instead of the missing-view error.
      return new ActivitySelectUserBinding((CoordinatorLayout) rootView, backButton,
          fabRefreshLayout, exportUserList, imgClearSearch, pagingProgress, progress,
          recyclerSelectedUsers, recyclerUsers, txtNoData, txtSearchUser);
    }
    // Turns the stored ID into its full resource name. For example, a missing search field yields
    // a message ending in id/txtSearchUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
