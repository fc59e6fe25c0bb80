/*
 * Abstract base for a member row binding built on the androidx data binding library's
 * ViewDataBinding. It can only be used through a subclass, and the constructor forwards the
 * binding component, the root view and the local field count to the base class. Of the views it
 * receives, only rootLayout is kept, as a public field.
 */
package com.cymevo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RSingleMemberItemRowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Protected, so only subclasses call it. The first three arguments go unchanged to
   * ViewDataBinding, and rootLayout is stored after that call.
   */
  protected RSingleMemberItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewMember, TextView textViewAction, TextView textViewDriveFilecount,
      ImageView imageViewDriveFolder, TextView textViewInvite, ImageView imageviewPhoto,
      TextView textviewSms, TextView textviewUserType, ConstraintLayout rootLayout,
      LinearLayout rootLayout2, RelativeLayout ownerLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
