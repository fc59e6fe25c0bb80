/*
 * Holds direct references to the views of the activity_filter_chat layout, whose root is a
 * CoordinatorLayout. Both inflate methods inflate the layout and pass the result to bind, and bind
 * can also be called directly on an existing tree. bind looks up each required id under the root,
 * builds the instance only when all of them are present, and otherwise throws NullPointerException
 * with the name of the first missing id. The fields are final, so each instance refers to a single
 * view tree for its whole life.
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

public final class ActivityFilterChatBinding {
  /**
   * Returned by getRoot; bind casts the passed view to CoordinatorLayout, so any other root type
   * fails with ClassCastException before the constructor runs.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView imgClearSearch;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final RecyclerView recyclerGroups;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView txtNoPrevMsg;

  @NonNull
  public final EditText txtSearchUser;

  /**
   * Private, so an instance exists only once bind has found all ten required views.
   */
  private ActivityFilterChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout constraintLayout4,
      @NonNull ImageView imgClearSearch, @NonNull LinearLayout llError,
      @NonNull FrameLayout progress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerGroups, @NonNull TextView tvReload,
      @NonNull TextView txtNoPrevMsg, @NonNull EditText txtSearchUser) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.imgClearSearch = imgClearSearch;
    this.llError = llError;
    this.progress = progress;
    this.recyclerGroups = recyclerGroups;
    this.tvReload = tvReload;
    this.txtNoPrevMsg = txtNoPrevMsg;
    this.txtSearchUser = txtSearchUser;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added with
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_filter_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterChatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A failed lookup breaks out of this block and skips the constructor, leaving id set to the
    // view that could not be found.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = rootView.findViewById(id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.imgClearSearch;
      ImageView imgClearSearch = rootView.findViewById(id);
      if (imgClearSearch == null) {
        break missingId;
      }

      id = R.id.llError;
      LinearLayout llError = rootView.findViewById(id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // progress (a FrameLayout) and progress_bar (a ProgressBar) are separate ids, and both must
      // be present for binding to succeed.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerGroups;
      RecyclerView recyclerGroups = rootView.findViewById(id);
      if (recyclerGroups == null) {
        break missingId;
      }

      id = R.id.tvReload;
      TextView tvReload = rootView.findViewById(id);
      if (tvReload == null) {
        break missingId;
      }

      id = R.id.txtNoPrevMsg;
      TextView txtNoPrevMsg = rootView.findViewById(id);
      if (txtNoPrevMsg == null) {
        break missingId;
      }

      id = R.id.txtSearchUser;
      // findViewById infers its return type from the variable, so a view with this id that is not
      // an EditText fails with ClassCastException rather than a null result.
      EditText txtSearchUser = rootView.findViewById(id);
      if (txtSearchUser == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivityFilterChatBinding((CoordinatorLayout) rootView, backButton,
          constraintLayout4, imgClearSearch, llError, progress, progressBar, recyclerGroups,
          tvReload, txtNoPrevMsg, txtSearchUser);
    }
    // getResourceName yields a qualified name such as "com.cymevo:id/tvReload", which is what
    // the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
