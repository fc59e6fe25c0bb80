/*
 * Wraps the item_sms_template layout so callers get typed, non-null references to its button and
 * template text view instead of searching by id themselves. inflate builds the view tree and hands
 * it to bind. bind looks up five child ids in a fixed order and either returns a binding over the
 * root or throws, naming the first id it could not find. The fields are final, so a binding points
 * at the same views for its whole life.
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

public final class ItemSmsTemplateBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button buttonUseTemplate;

  @NonNull
  public final TextView textViewTemplate;

  private ItemSmsTemplateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button buttonUseTemplate, @NonNull ImageView imageView2,
      @NonNull TextView textViewTemplate, @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.buttonUseTemplate = buttonUseTemplate;
    this.textViewTemplate = textViewTemplate;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmsTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a given parent only supplies layout parameters and the
    // returned view is the item itself rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_sms_template, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmsTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this block
    // with id still naming the missing view, so only the first absent view is reported; for
    // example, if buttonUseTemplate is found but imageViewTemplate is not, id holds
    // R.id.imageViewTemplate when the throw below runs.
    missingId: {
      id = R.id.buttonUseTemplate;
      Button buttonUseTemplate = (Button) rootView.findViewById(id);
      if (buttonUseTemplate == null) {
        break missingId;
      }

      id = R.id.imageViewTemplate;
      ImageView imageView2 = (ImageView) rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textViewTemplate;
      TextView textViewTemplate = (TextView) rootView.findViewById(id);
      if (textViewTemplate == null) {
        break missingId;
      }

      id = R.id.textViewTemplateName;
      TextView textView2 = (TextView) rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all five ids resolved, so a layout lacking any of them fails even though
      // the binding keeps just buttonUseTemplate and textViewTemplate; the cast also requires the
      // layout root to be a LinearLayoutCompat, and any other root type throws ClassCastException
      // here instead.
      return new ItemSmsTemplateBinding((LinearLayoutCompat) rootView, buttonUseTemplate,
          imageView2, textViewTemplate, textView2, textView3);
    }
    // getResourceName turns the numeric id into its full resource name for the message; the thrown
    // type is NullPointerException, so callers catching by type must catch that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
