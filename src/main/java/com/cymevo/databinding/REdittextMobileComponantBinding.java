/*
 * Checks four views under a given root of an edit component and exposes three of them as public
 * fields. Like REditTextComponantBinding, it never inflates, and it throws naming the first
 * missing id.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cymevo.R;

/**
 * No root reference is kept and there is no getRoot, so callers must hold on to the view they
 * passed to bind.
 */
public final class REdittextMobileComponantBinding {
  @NonNull
  public final EditText Edittext;

  @NonNull
  public final TextView Txt;

  @NonNull
  public final TextView mobileCountryTxt;

  private REdittextMobileComponantBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText edittext, @NonNull TextView txt, @NonNull View bottomLine,
      @NonNull TextView mobileCountryTxt) {
    this.Edittext = edittext;
    this.Txt = txt;
    this.mobileCountryTxt = mobileCountryTxt;
  }

  /**
   * Checks run in the order Edittext, Txt, bottomLine, mobileCountryTxt. If both Txt and
   * mobileCountryTxt are missing, only Txt is named.
   */
  @NonNull
  public static REdittextMobileComponantBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.Edittext;
      EditText _Edittext = rootView.findViewById(R.id.Edittext);
      if (_Edittext == null) {
        break missingId;
      }

      id = R.id.Txt;
      TextView _Txt = rootView.findViewById(R.id.Txt);
      if (_Txt == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.mobileCountryTxt;
      TextView mobileCountryTxt = rootView.findViewById(R.id.mobileCountryTxt);
      if (mobileCountryTxt == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, and fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new REdittextMobileComponantBinding((RelativeLayout) rootView, _Edittext, _Txt,
          bottomLine, mobileCountryTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
