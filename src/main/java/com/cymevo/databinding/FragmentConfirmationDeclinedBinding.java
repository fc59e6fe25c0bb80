/*
 * Binds a declined-confirmation card whose root is a CardView, exposing close and enable controls
 * as TextViews plus header and description texts. bind looks up four ids in order and throws a
 * NullPointerException naming the first missing one. When all four are found it casts the root to
 * CardView. With no inflate or getRoot, the caller supplies an already inflated root and keeps its
 * own reference to it.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.cymevo.R;

public final class FragmentConfirmationDeclinedBinding {
  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnEnable;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtHeader;

  private FragmentConfirmationDeclinedBinding(@NonNull CardView rootView,
      @NonNull TextView btnClose, @NonNull TextView btnEnable, @NonNull TextView txtDesc,
      @NonNull TextView txtHeader) {
    this.btnClose = btnClose;
    this.btnEnable = btnEnable;
    this.txtDesc = txtDesc;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static FragmentConfirmationDeclinedBinding bind(@NonNull View rootView) {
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

      id = R.id.txtDesc;
      TextView txtDesc = rootView.findViewById(id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = rootView.findViewById(id);
      if (txtHeader == null) {
        break missingId;
      }

      // All four looked-up views are exposed, so no lookup here only checks for presence. A root
      // other than a CardView throws ClassCastException.
      return new FragmentConfirmationDeclinedBinding((CardView) rootView, btnClose, btnEnable,
          txtDesc, txtHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
