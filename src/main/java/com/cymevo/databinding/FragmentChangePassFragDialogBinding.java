/*
 * Binds the views of a change-password layout whose root is a FrameLayout, exposing a save card,
 * three password fields, a back image and a scroll container. The static bind method looks up the
 * required children by id in a fixed order. It throws a NullPointerException naming the first id
 * it cannot find, and it builds the object only when all seven lookups succeed. The fields are
 * final and set once in the private constructor, so a binding keeps the same view references for
 * its whole life. There is no inflate method, so the caller must already hold the inflated root.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.cymevo.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentChangePassFragDialogBinding {
  @NonNull
  public final CardView cardSavePass;

  @NonNull
  public final TextInputEditText editCNewPass;

  @NonNull
  public final TextInputEditText editCurrentPass;

  @NonNull
  public final TextInputEditText editNewPass;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final NestedScrollView scroller;

  private FragmentChangePassFragDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardSavePass, @NonNull TextInputEditText editCNewPass,
      @NonNull TextInputEditText editCurrentPass, @NonNull TextInputEditText editNewPass,
      @NonNull ImageView imgBack, @NonNull FrameLayout main,
      @NonNull NestedScrollView scroller) {
    this.cardSavePass = cardSavePass;
    this.editCNewPass = editCNewPass;
    this.editCurrentPass = editCurrentPass;
    this.editNewPass = editNewPass;
    this.imgBack = imgBack;
    this.scroller = scroller;
  }

  /**
   * Precondition: rootView must be a FrameLayout that holds all seven ids. Each view must be of a
   * type compatible with its local variable, or a ClassCastException escapes, either from the
   * assignment or from the cast at construction.
   */
  @NonNull
  public static FragmentChangePassFragDialogBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.card_save_pass;
      CardView cardSavePass = rootView.findViewById(id);
      if (cardSavePass == null) {
        break missingId;
      }

      id = R.id.edit_c_new_pass;
      TextInputEditText editCNewPass = rootView.findViewById(id);
      if (editCNewPass == null) {
        break missingId;
      }

      id = R.id.edit_current_pass;
      TextInputEditText editCurrentPass = rootView.findViewById(id);
      if (editCurrentPass == null) {
        break missingId;
      }

      id = R.id.edit_new_pass;
      TextInputEditText editNewPass = rootView.findViewById(id);
      if (editNewPass == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The view with id progress is bound into the FrameLayout named main, so in this layout that
      // id must sit on a FrameLayout or a subclass of it.
      id = R.id.progress;
      FrameLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      return new FragmentChangePassFragDialogBinding((FrameLayout) rootView, cardSavePass,
          editCNewPass, editCurrentPass, editNewPass, imgBack, main, scroller);
    }
    // Worked case: if the first four views resolve but img_back is absent, id still holds
    // R.id.img_back. getResourceName then gives its full package:type/entry name for the message,
    // and no later id is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
