/*
 * Binds the item_text_field_multiline layout, keeping an EditText and two text views in final
 * fields under a LinearLayoutCompat root. inflate builds the view tree and calls bind. bind looks
 * up the three ids in order and builds the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first missing one.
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

public final class ItemTextFieldMultilineBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView textViewCounterValue;

  @NonNull
  public final TextView textViewLabel;

  private ItemTextFieldMultilineBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText editText, @NonNull TextView textViewCounterValue,
      @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.editText = editText;
    this.textViewCounterValue = textViewCounterValue;
    this.textViewLabel = textViewLabel;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFieldMultilineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only contributes layout parameters and the returned
    // root is the field layout.
    View root = inflater.inflate(R.layout.item_text_field_multiline, parent, false);
    if (attachToParent) {
      // Adding here needs a non-null parent; it runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFieldMultilineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Example: with editText and textViewCounterValue present but textViewLabel absent, two
    // lookups pass, the third breaks out, and the error names R.id.textViewLabel.
    missingId: {
      id = R.id.editText;
      EditText editText = (EditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textViewCounterValue;
      TextView textViewCounterValue = (TextView) rootView.findViewById(id);
      if (textViewCounterValue == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ItemTextFieldMultilineBinding((LinearLayoutCompat) rootView, editText,
          textViewCounterValue, textViewLabel);
    }
    // Uses the id left by the last attempted lookup to name the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
