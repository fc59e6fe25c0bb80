/*
 * Gives typed access to the views of the activity_member_rejection layout. The inflate overloads
 * build the tree from that layout and hand its root to bind. bind requires four IDs to resolve
 * before it builds the object, and throws naming the first one absent.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMemberRejectionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final MaterialButton declineText;

  @NonNull
  public final EditText editReason;

  /**
   * Private and called only from bind, so the three exposed fields are never null.
   */
  private ActivityMemberRejectionBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull MaterialButton declineText, @NonNull EditText editReason,
      @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.declineText = declineText;
    this.editReason = editReason;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberRejectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberRejectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment follows separately, and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_member_rejection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberRejectionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks straight to the throw, and the return is reached only after all four
    // views are found.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.declineText;
      MaterialButton declineText = rootView.findViewById(id);
      if (declineText == null) {
        break missingId;
      }

      id = R.id.editReason;
      EditText editReason = rootView.findViewById(id);
      if (editReason == null) {
        break missingId;
      }

      // The progress lookup is typed as FrameLayout here. If a view with this ID has another type,
      // the assignment raises ClassCastException rather than returning null.
      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast to succeed.
      return new ActivityMemberRejectionBinding((FrameLayout) rootView, btnClose, declineText,
          editReason, progress);
    }
    // id still holds the failed lookup's ID, so the message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
