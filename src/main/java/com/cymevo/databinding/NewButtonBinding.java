/*
 * Binds an already inflated layout whose root is itself the CardView button, exposing it as
 * btnSave along with its btn_text label; only bind is offered, so callers must pass a view they
 * inflated themselves.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.cymevo.R;

public final class NewButtonBinding {
  @NonNull
  public final CardView btnSave;

  @NonNull
  public final TextView btnText;

  private NewButtonBinding(@NonNull CardView rootView, @NonNull CardView btnSave,
      @NonNull TextView btnText) {
    this.btnSave = btnSave;
    this.btnText = btnText;
  }

  @NonNull
  public static NewButtonBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a CardView throws
    // ClassCastException even if btn_text exists.
    CardView btnSave = (CardView) rootView;

    int id;
    missingId: {
      id = R.id.btn_text;
      TextView btnText = (TextView) rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      // The root doubles as btnSave, so it is passed as both the root and the button argument.
      return new NewButtonBinding(btnSave, btnSave, btnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
