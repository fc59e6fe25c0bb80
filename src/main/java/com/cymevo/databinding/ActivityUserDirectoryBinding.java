/*
 * Gives typed access to the views of the activity_user_directory layout, whose root must be a
 * CoordinatorLayout. The inflate overloads create the tree and pass its root to bind. bind checks
 * ten ids in order and either returns an instance with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class ActivityUserDirectoryBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView imgClearSearch;

  @NonNull
  public final LinearLayout llNewGroup;

  /**
   * pagingProgress is a ProgressBar, while progress below is a FrameLayout. Code that toggles
   * visibility must pick the right one, since the types differ.
   */
  @NonNull
  public final ProgressBar pagingProgress;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerUsers;

  @NonNull
  public final TextView txtNoData;

  /**
   * An EditText despite the txt prefix, so input can be read from it, not only shown.
   */
  @NonNull
  public final EditText txtSearchUser;

  /**
   * Receives the views in bind's lookup order. constrain and textView12 must be present for bind
   * to succeed, though no field holds them.
   */
  private ActivityUserDirectoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout constrain,
      @NonNull ImageView imgClearSearch, @NonNull LinearLayout llNewGroup,
      @NonNull ProgressBar pagingProgress, @NonNull FrameLayout progress,
      @NonNull RecyclerView recyclerUsers, @NonNull TextView textView12, @NonNull TextView txtNoData,
      @NonNull EditText txtSearchUser) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.imgClearSearch = imgClearSearch;
    this.llNewGroup = llNewGroup;
    this.pagingProgress = pagingProgress;
    this.progress = progress;
    this.recyclerUsers = recyclerUsers;
    this.txtNoData = txtNoData;
    this.txtSearchUser = txtSearchUser;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back for bind to
    // cast. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_user_directory, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDirectoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constrain;
      ConstraintLayout constrain = rootView.findViewById(id);
      if (constrain == null) {
        break missingId;
      }

      id = R.id.img_clearSearch;
      ImageView imgClearSearch = rootView.findViewById(id);
      if (imgClearSearch == null) {
        break missingId;
      }

      id = R.id.llNewGroup;
      LinearLayout llNewGroup = rootView.findViewById(id);
      if (llNewGroup == null) {
        break missingId;
      }

      id = R.id.pagingProgress;
      ProgressBar pagingProgress = rootView.findViewById(id);
      if (pagingProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerUsers;
      RecyclerView recyclerUsers = rootView.findViewById(id);
      if (recyclerUsers == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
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

      return new ActivityUserDirectoryBinding((CoordinatorLayout) rootView, backButton, constrain,
          imgClearSearch, llNewGroup, pagingProgress, progress, recyclerUsers, textView12,
          txtNoData, txtSearchUser);
    }
    // Reached only through a break. The resource name gives the readable package:type/entry form
    // of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
