/*
 * Fills MemberDirectoryCard's six view fields by looking up each id in the source view and
 * checking its class, failing with an error naming the field if a view is absent or of another
 * type.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MemberDirectoryCard_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind(this, this) in the card reaches this constructor, and unbind leaves the
   * fields set.
   */
  public MemberDirectoryCard_ViewBinding(MemberDirectoryCard target, View source) {
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.member_count_txt = Utils.findRequiredViewAsType(source, R.id.member_count_txt, "field 'member_count_txt'", TextView.class);
    target.count_text_label = Utils.findRequiredViewAsType(source, R.id.count_text_label, "field 'count_text_label'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
  }

  @Override
  public void unbind() {
    // No references are kept, so there is nothing to release
  }

}
