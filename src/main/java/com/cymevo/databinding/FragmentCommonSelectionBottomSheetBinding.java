/*
 * Binds a selection bottom sheet with a FrameLayout root, an included toolbar and a RecyclerView
 * list. bind finds the include view, wraps it with NewToolBarBinding.bind, then checks the list
 * and a progress bar. It throws a NullPointerException that names the first absent id.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;

public final class FragmentCommonSelectionBottomSheetBinding {
  @NonNull
  public final NewToolBarBinding includeSelect;

  @NonNull
  public final RecyclerView list;

  private FragmentCommonSelectionBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull NewToolBarBinding includeSelect, @NonNull RecyclerView list,
      @NonNull ProgressBar progress) {
    this.includeSelect = includeSelect;
    this.list = list;
  }

  @NonNull
  public static FragmentCommonSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.include_select;
      View includeSelect = rootView.findViewById(id);
      if (includeSelect == null) {
        break missingId;
      }
      // The include is bound as soon as it is found and before list is looked up. If this nested
      // bind throws, the exception escapes before list and progress are checked, and the id-based
      // message below is never built.
      NewToolBarBinding binding_includeSelect = NewToolBarBinding.bind(includeSelect);

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, and progress must be a ProgressBar for its
      // assignment above.
      return new FragmentCommonSelectionBottomSheetBinding((FrameLayout) rootView,
          binding_includeSelect, list, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
