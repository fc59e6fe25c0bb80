/*
 * Binds the item_single_choice_field layout, exposing a RadioGroup and a label TextView under a
 * LinearLayoutCompat root. inflate creates the view tree and defers to bind. bind looks up the
 * RadioGroup and then the label, and throws with the resource name of the first ID not found.
 * Nothing here adds or selects radio buttons.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemSingleChoiceFieldBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The RadioGroup is bound exactly as found in the layout. Any choices it holds come from the
   * layout itself or from code using this field.
   */
  @NonNull
  public final RadioGroup radioGroupCategory;

  @NonNull
  public final TextView textViewLabel;

  private ItemSingleChoiceFieldBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RadioGroup radioGroupCategory, @NonNull TextView textViewLabel) {
    this.rootView = rootView;
    this.radioGroupCategory = radioGroupCategory;
    this.textViewLabel = textViewLabel;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleChoiceFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The explicit addView attaches the root, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_single_choice_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleChoiceFieldBinding bind(@NonNull View rootView) {
    // The ID of each lookup is kept so a missing view can be reported by name.
    int id;
    // The RadioGroup is checked before the label. When both are missing, the exception names
    // R.id.radioGroupCategory.
    missingId: {
      id = R.id.radioGroupCategory;
      RadioGroup radioGroupCategory = rootView.findViewById(id);
      if (radioGroupCategory == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = rootView.findViewById(id);
      if (textViewLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // LinearLayoutCompat.
      return new ItemSingleChoiceFieldBinding((LinearLayoutCompat) rootView, radioGroupCategory,
          textViewLabel);
    }
    // Reached only after a break. getResourceName converts the failing ID into its readable
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
