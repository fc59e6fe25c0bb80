/*
 * Binds the item_template layout, a LinearLayoutCompat row with a button, an image and two text
 * views, to final fields. inflate creates the row from R.layout.item_template and passes it to
 * bind. bind checks five ids in sequence and returns a binding, or throws a NullPointerException
 * naming the first id that was not found.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cymevo.R;

public final class ItemTemplateBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button buttonUseTemplate;

  @NonNull
  public final ImageView imageViewTemplate;

  @NonNull
  public final TextView textViewTemplate;

  @NonNull
  public final TextView textViewTemplateName;

  private ItemTemplateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button buttonUseTemplate, @NonNull ImageView imageViewTemplate,
      @NonNull TextView textViewTemplate, @NonNull TextView textViewTemplateName,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.buttonUseTemplate = buttonUseTemplate;
    this.imageViewTemplate = imageViewTemplate;
    this.textViewTemplate = textViewTemplate;
    this.textViewTemplateName = textViewTemplateName;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the caller decides attachment through attachToParent, and
    // the result is always the row rather than the parent.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order listed; the first null result breaks out with id naming that view,
    // so later ids are never searched.
    missingId: {
      id = R.id.buttonUseTemplate;
      Button buttonUseTemplate = (Button) rootView.findViewById(id);
      if (buttonUseTemplate == null) {
        break missingId;
      }

      id = R.id.imageViewTemplate;
      ImageView imageViewTemplate = (ImageView) rootView.findViewById(id);
      if (imageViewTemplate == null) {
        break missingId;
      }

      id = R.id.textViewTemplate;
      TextView textViewTemplate = (TextView) rootView.findViewById(id);
      if (textViewTemplate == null) {
        break missingId;
      }

      id = R.id.textViewTemplateName;
      TextView textViewTemplateName = (TextView) rootView.findViewById(id);
      if (textViewTemplateName == null) {
        break missingId;
      }

      // textView2 must be present for bind to succeed even though no field keeps it.
      id = R.id.textView2;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayoutCompat and all five views exist; a root of
      // another type throws ClassCastException here.
      return new ItemTemplateBinding((LinearLayoutCompat) rootView, buttonUseTemplate,
          imageViewTemplate, textViewTemplate, textViewTemplateName, textView2);
    }
    // Runs only after the labeled break, so id here is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
