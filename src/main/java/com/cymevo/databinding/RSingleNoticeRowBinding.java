/*
 * Declares typed handles for the notice row's views and the Notice variable they display, and
 * leaves setModel to a concrete subclass. The static inflate methods pass the notice row layout
 * resource to the data binding runtime, which constructs that subclass. Its constructor fills
 * these final fields in one go, and they then stay fixed for the life of the binding.
 */
package com.cymevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cymevo.R;
import com.cymevo.revamp.dashboard.noticeboard.model.Notice;
import com.cymevo.revamp.utils.HeightWrappingViewPager;

public abstract class RSingleNoticeRowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBtns;

  @NonNull
  public final Button approveNotice;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final RelativeLayout imageView;

  @NonNull
  public final HeightWrappingViewPager imageViewpager;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView moreOption;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView postedTime;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final Button rejectNotice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userProfileImage;

  @Bindable
  protected Notice mModel;

  /**
   * Views arrive by position from the subclass, which casts them out of its bindings array. The
   * parameter order here and the argument order there must stay in step.
   */
  protected RSingleNoticeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBtns, Button approveNotice, TextView description, TextView expiryText,
      TextView unusedTextView, LinearLayout groupLayout, TextView groupName, TextView imageCount,
      RelativeLayout imageView, HeightWrappingViewPager imageViewpager, View lineView,
      ImageView moreOption, LinearLayout nameLayout, TextView postedTime, TextView privacyText,
      Button rejectNotice, TextView title, TextView userName, ImageView userProfileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtns = actionBtns;
    this.approveNotice = approveNotice;
    this.description = description;
    this.expiryText = expiryText;
    this.groupLayout = groupLayout;
    this.groupName = groupName;
    this.imageCount = imageCount;
    this.imageView = imageView;
    this.imageViewpager = imageViewpager;
    this.lineView = lineView;
    this.moreOption = moreOption;
    this.nameLayout = nameLayout;
    this.postedTime = postedTime;
    this.privacyText = privacyText;
    this.rejectNotice = rejectNotice;
    this.title = title;
    this.userName = userName;
    this.userProfileImage = userProfileImage;
  }

  /**
   * Implementations store the notice and schedule a rebind; null is accepted.
   */
  public abstract void setModel(@Nullable Notice model);

  @NonNull
  public static RSingleNoticeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RSingleNoticeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the notice row layout under root and returns it as this type;
    // attachToParent is forwarded unchanged.
    return ViewDataBinding.<RSingleNoticeRowBinding>inflateInternal(inflater, R.layout.r_single_notice_row, root, attachToParent, component);
  }
}
