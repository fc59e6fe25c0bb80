/*
 * Wraps the chat-list layout, a CoordinatorLayout root holding a list, an error panel with a
 * reload text and a new-chat button, so callers get typed view references. The inflate overloads
 * create the tree and hand its root to bind. bind checks eleven ids in a fixed order and only then
 * calls the private constructor, which keeps the root and seven views. If a lookup comes back
 * empty, bind throws and names the first missing id instead of returning a partial binding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityChatBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FloatingActionButton flBtnNewChat;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final RecyclerView recyclerGroups;

  @NonNull
  public final TextView tvReload;

  @NonNull
  public final TextView txtNoPrevMsg;

  @NonNull
  public final TextView txtSearchUser;

  /**
   * constraintLayout59, imgHeight, progress and progressLoadMsg are required by bind but not
   * stored, so callers can't reach them through this object.
   */
  private ActivityChatBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout constraintLayout59, @NonNull FloatingActionButton flBtnNewChat,
      @NonNull ImageView imgHeight, @NonNull LinearLayout llError,
      @NonNull FrameLayout progress, @NonNull ProgressBar progressLoadMsg,
      @NonNull RecyclerView recyclerGroups, @NonNull TextView tvReload,
      @NonNull TextView txtNoPrevMsg, @NonNull TextView txtSearchUser) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.flBtnNewChat = flBtnNewChat;
    this.llError = llError;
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
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the returned root is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so root is the layout's own root and not the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run top to bottom and stop at the first miss; if only txtSearchUser is absent, the
    // ten earlier checks pass and id ends as R.id.txtSearchUser.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraint_5_9;
      ConstraintLayout constraintLayout59 = rootView.findViewById(id);
      if (constraintLayout59 == null) {
        break missingId;
      }

      id = R.id.flBtnNewChat;
      FloatingActionButton flBtnNewChat = rootView.findViewById(id);
      if (flBtnNewChat == null) {
        break missingId;
      }

      id = R.id.imgHeight;
      ImageView imgHeight = rootView.findViewById(id);
      if (imgHeight == null) {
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

      id = R.id.progressLoadMsg;
      ProgressBar progressLoadMsg = rootView.findViewById(id);
      if (progressLoadMsg == null) {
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
      TextView txtSearchUser = rootView.findViewById(id);
      if (txtSearchUser == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; a different root makes this throw
      // ClassCastException.
      return new ActivityChatBinding((CoordinatorLayout) rootView, backButton, constraintLayout59,
          flBtnNewChat, imgHeight, llError, progress, progressLoadMsg, recyclerGroups, tvReload,
          txtNoPrevMsg, txtSearchUser);
    }
    // The numeric id is resolved to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
