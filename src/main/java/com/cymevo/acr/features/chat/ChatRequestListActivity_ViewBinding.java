/*
 * Fills ChatRequestListActivity's six annotated view fields from the content view and releases
 * them on unbind. Each lookup fails if its id is absent or the view has another type. unbind
 * clears the target reference first, so a later call throws instead of touching the activity
 * again.
 */
package com.cymevo.acr.features.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.google.android.material.appbar.AppBarLayout;

public class ChatRequestListActivity_ViewBinding implements Unbinder {
  private ChatRequestListActivity target;

  public ChatRequestListActivity_ViewBinding(ChatRequestListActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.headeLl = Utils.findRequiredViewAsType(source, R.id.header_ll, "field 'headeLl'", LinearLayout.class);
    target.backBtnTxt = Utils.findRequiredViewAsType(source, R.id.backBtnText, "field 'backBtnTxt'", TextView.class);
    target.requestCountText = Utils.findRequiredViewAsType(source, R.id.request_count, "field 'requestCountText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    ChatRequestListActivity target = this.target;
    // Only the first unbind succeeds, because it leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.backBtn = null;
    target.headeLl = null;
    target.backBtnTxt = null;
    target.requestCountText = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
