/*
 * Gives typed access to the item_text_field layout's EditText and label. inflate creates the
 * layout and delegates to bind, which requires both editText and textViewLabel to exist and the
 * root to be a LinearLayoutCompat, and throws otherwise.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemTextFieldBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textViewLabel;

  private ItemTextFieldBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText editText,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editText = editText;
    this.textViewLabel = textViewLabel;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the field itself; parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_text_field, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If editText is missing, id still holds R.id.editText when the block is left, and
    // textViewLabel is never searched.
    missingId: {
      id = R.id.editText;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // LinearLayoutCompat, even when both child views were found.
      return new ItemTextFieldBinding((LinearLayoutCompat) rootView, editText, textViewLabel);
    }
    // Names the id left by the failed lookup so the message points at the layout element to add.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
