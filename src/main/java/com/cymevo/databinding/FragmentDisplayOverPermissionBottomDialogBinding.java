/*
 * Binds a permission bottom dialog with a FrameLayout root, exposing close and enable controls as
 * TextViews. bind requires five views in order and throws a NullPointerException naming the first
 * absent one. The container, message and title must be present but are not exposed. There is no
 * inflate or getRoot, so the caller passes an already inflated root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class FragmentDisplayOverPermissionBottomDialogBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnEnable;

  private FragmentDisplayOverPermissionBottomDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnClose, @NonNull TextView btnEnable, @NonNull FrameLayout mainDialogue,
      @NonNull TextView message, @NonNull TextView title) {
    this.btnClose = btnClose;
    this.btnEnable = btnEnable;
  }

  @NonNull
  public static FragmentDisplayOverPermissionBottomDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnEnable;
      TextView btnEnable = rootView.findViewById(id);
      if (btnEnable == null) {
        break missingId;
      }

      // The id progress is read as a FrameLayout, so in this layout that id must sit on a
      // FrameLayout or a subclass of it.
      id = R.id.progress;
      FrameLayout mainDialogue = rootView.findViewById(id);
      if (mainDialogue == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // This id comes from the butterknife library's R class rather than the app's. The title view
      // in the layout must carry that id, or bind throws here.
      id = butterknife.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentDisplayOverPermissionBottomDialogBinding((FrameLayout) rootView, btnClose,
          btnEnable, mainDialogue, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
