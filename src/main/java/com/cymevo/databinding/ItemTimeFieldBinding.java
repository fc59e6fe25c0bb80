/*
 * Binds the item_time_field layout's label and time text views under a LinearLayoutCompat root.
 * inflate creates the layout and passes it to bind. bind finds textViewLabel and then
 * textViewTime, and throws a NullPointerException naming whichever is missing first.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemTimeFieldBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewTime;

  private ItemTimeFieldBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textViewLabel, @NonNull TextView textViewTime) {
    this.rootView = rootView;
    this.textViewLabel = textViewLabel;
    this.textViewTime = textViewTime;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout itself; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.item_time_field, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Both ids are required; if both are absent, only textViewLabel is reported, because the break
    // happens at the first failure.
    missingId: {
      id = R.id.textViewLabel;
      TextView textViewLabel = (TextView) rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewTime;
      TextView textViewTime = (TextView) rootView.findViewById(id);
      if (textViewTime == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException after both
      // lookups succeeded.
      return new ItemTimeFieldBinding((LinearLayoutCompat) rootView, textViewLabel, textViewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
