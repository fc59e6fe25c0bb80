/*
 * Declares the typed view handles and the Members variable for the member row layout, and leaves
 * the variable's setter to a concrete subclass. Callers inflate through the static inflate
 * methods, which hand the layout resource to the data binding runtime. The runtime builds the
 * subclass, whose constructor fills these final fields once, and they then stay fixed.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.directories.memberDirectory.model.Members;

public abstract class RSingleMemberRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView headingLabel;

  @NonNull
  public final TextView houseName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView relationTypeLabel;

  @NonNull
  public final TextView residingLabel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout vaccinationDetailsLayout;

  @NonNull
  public final RecyclerView vaccineIconList;

  @Bindable
  protected Members mMember;

  /**
   * Each view argument arrives in this fixed position from the subclass, which casts it out of its
   * bindings array. Reordering the parameters here means reordering the arguments in that call
   * too.
   */
  protected RSingleMemberRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView unusedImageView, TextView headingLabel, TextView houseName, ImageView icon,
      TextView nameLabel, ImageView phoneIcon, TextView relationTypeLabel, TextView residingLabel,
      ConstraintLayout rootLayout, LinearLayout unusedLayout,
      RelativeLayout vaccinationDetailsLayout, RecyclerView vaccineIconList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headingLabel = headingLabel;
    this.houseName = houseName;
    this.icon = icon;
    this.nameLabel = nameLabel;
    this.phoneIcon = phoneIcon;
    this.relationTypeLabel = relationTypeLabel;
    this.residingLabel = residingLabel;
    this.rootLayout = rootLayout;
    this.vaccinationDetailsLayout = vaccinationDetailsLayout;
    this.vaccineIconList = vaccineIconList;
  }

  public abstract void setMember(@Nullable Members member);

  @Nullable
  public Members getMember() {
    // Returns null until setMember has been called, or if it was called with null.
    return mMember;
  }

  @NonNull
  public static RSingleMemberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RSingleMemberRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // The component is typed as Object and is passed straight to inflateInternal together with the
    // member row layout resource.
    return ViewDataBinding.<RSingleMemberRowBinding>inflateInternal(inflater, R.layout.r_single_member_row, root, attachToParent, component);
  }
}
