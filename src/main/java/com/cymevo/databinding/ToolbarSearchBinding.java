/*
 * Binds a search toolbar under a LinearLayout root. bind requires the search field, back button
 * and divider by id and throws a NullPointerException naming the first missing one. The result
 * keeps only the search field and back button.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cymevo.R;

public final class ToolbarSearchBinding {
  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageButton imageButtonBack;

  private ToolbarSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextSearch,
      @NonNull ImageButton imageButtonBack, @NonNull View viewDivider) {
    this.editTextSearch = editTextSearch;
    this.imageButtonBack = imageButtonBack;
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id: with both the back button and the divider missing,
    // imageButtonBack is named.
    missingId: {
      id = R.id.editTextSearch;
      EditText editTextSearch = rootView.findViewById(R.id.editTextSearch);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.imageButtonBack;
      ImageButton imageButtonBack = rootView.findViewById(R.id.imageButtonBack);
      if (imageButtonBack == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = rootView.findViewById(R.id.viewDivider);
      if (viewDivider == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new ToolbarSearchBinding((LinearLayout) rootView, editTextSearch, imageButtonBack,
          viewDivider);
    }
    // getResourceName yields the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
