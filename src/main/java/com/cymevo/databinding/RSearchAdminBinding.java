/*
 * Wraps an existing search bar view and exposes its text field and back button as typed fields.
 * There is no inflate or getRoot method, so callers must keep the root view themselves. bind
 * searches three ids in order and casts the root, and it throws naming the first missing id.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import com.cymevo.R;

public final class RSearchAdminBinding {
  @NonNull
  public final EditText editTexSearch;

  @NonNull
  public final ImageButton imageButtonBack;

  private RSearchAdminBinding(@NonNull RelativeLayout rootView, @NonNull View viewExtra,
      @NonNull EditText editTexSearch, @NonNull RelativeLayout rootLayout,
      @NonNull ImageButton imageButtonBack) {
    this.editTexSearch = editTexSearch;
    this.imageButtonBack = imageButtonBack;
  }

  @NonNull
  public static RSearchAdminBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named.
    int id;
    missingId: {
      id = R.id.btn_rightSubmit;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.editTexSearch;
      EditText editTexSearch = rootView.findViewById(id);
      if (editTexSearch == null) {
        break missingId;
      }

      // The root is cast here, between lookups: a root that is not a RelativeLayout fails with
      // ClassCastException only after the first two views were found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(id);
      if (imageButtonBack == null) {
        break missingId;
      }

      return new RSearchAdminBinding((RelativeLayout) rootView, viewExtra, editTexSearch,
          rootLayout, imageButtonBack);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
