/*
 * Binds the template list layout: a close ImageView, a progress bar, a RecyclerView of templates
 * and an empty-state TextView. inflate builds R.layout.fragment_template and hands its root to
 * bind. bind resolves seven views by ID and constructs the binding, or throws naming the first ID
 * that returned null. getRoot returns the RelativeLayout at the top.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentTemplateBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewTemplate;

  @NonNull
  public final TextView textViewEmpty;

  /**
   * Unlike the other screens in this package, layoutExtra is a LinearLayout here. bind reads
   * R.id.topBarAdd into that type, so in this layout the element with that ID must be a
   * LinearLayout.
   */
  private FragmentTemplateBinding(@NonNull RelativeLayout rootView, @NonNull View viewExtra,
      @NonNull LinearLayout layoutExtra, @NonNull ImageView imageViewClose,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewTemplate,
      @NonNull TextView textViewEmpty, @NonNull TextView textViewExtra) {
    this.rootView = rootView;
    this.imageViewClose = imageViewClose;
    this.progressBar = progressBar;
    this.recyclerViewTemplate = recyclerViewTemplate;
    this.textViewEmpty = textViewEmpty;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the layout's own root comes back for bind. Attaching
    // afterwards with addView means a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // The block is exited either through the final return or through a break. Only a break reaches
    // the exception after it.
    missingId: {
      id = R.id.divider1;
      View viewExtra = rootView.findViewById(id);
      if (viewExtra == null) {
        break missingId;
      }

      id = R.id.topBarAdd;
      LinearLayout layoutExtra = rootView.findViewById(id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.imageViewClose;
      ImageView imageViewClose = rootView.findViewById(id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewTemplate;
      RecyclerView recyclerViewTemplate = rootView.findViewById(id);
      if (recyclerViewTemplate == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = rootView.findViewById(id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textViewExtra = rootView.findViewById(id);
      if (textViewExtra == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new FragmentTemplateBinding((RelativeLayout) rootView, viewExtra, layoutExtra,
          imageViewClose, progressBar, recyclerViewTemplate, textViewEmpty, textViewExtra);
    }
    // The name comes from the last ID tried; for example, a missing recyclerViewTemplate produces
    // a message ending in id/recyclerViewTemplate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
