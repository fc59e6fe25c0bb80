/*
 * Looks up the forum card's nine views in the given root and assigns them to the card's fields,
 * three as plain View and the rest cast to their widget types; unbind then clears all nine along
 * with the stored target. A missing or wrongly typed view stops construction with an error naming
 * the field. Calling unbind a second time throws IllegalStateException.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class UserForumsView_ViewBinding implements Unbinder {
  private UserForumsView target;

  public UserForumsView_ViewBinding(UserForumsView target, View source) {
    this.target = target;

    // findRequiredView checks only that the view exists, so any View subclass is accepted for
    // rootView, forumAnchor and dividerView.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.forums_title, "field 'titleTV'", TextView.class);
    target.filterTitle = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'filterTitle'", TextView.class);
    target.forumAnchor = Utils.findRequiredView(source, R.id.forum_anchor_view, "field 'forumAnchor'");
    target.dividerView = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerView'");
    target.dropDown = Utils.findRequiredViewAsType(source, R.id.drop_down_icon, "field 'dropDown'", ImageView.class);
    target.searchForums = Utils.findRequiredViewAsType(source, R.id.search_forums, "field 'searchForums'", ImageView.class);
    target.forumsFilter = Utils.findRequiredViewAsType(source, R.id.forums_filter, "field 'forumsFilter'", LinearLayout.class);
    target.filterLL = Utils.findRequiredViewAsType(source, R.id.filter_ll, "field 'filterLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserForumsView target = this.target;
    // The first call nulls the target, so this check makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.titleTV = null;
    target.filterTitle = null;
    target.forumAnchor = null;
    target.dividerView = null;
    target.dropDown = null;
    target.searchForums = null;
    target.forumsFilter = null;
    target.filterLL = null;
  }
}
