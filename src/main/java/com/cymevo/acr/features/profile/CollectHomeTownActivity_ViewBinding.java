/*
 * Connects CollectHomeTownActivity's seven view fields to the views with matching ids under a
 * source view, and clears them again on unbind. The constructor assigns each field in one pass. It
 * fails with the quoted field description when an id is missing or, for the typed lookups, when
 * the view has the wrong class.
 */
package com.cymevo.acr.features.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;

public class CollectHomeTownActivity_ViewBinding implements Unbinder {
  private CollectHomeTownActivity target;

  public CollectHomeTownActivity_ViewBinding(CollectHomeTownActivity target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredView(source, R.id.ll_close, "field 'closeBtn'");
    target.updateHomeTownBtn = Utils.findRequiredViewAsType(source, R.id.ll_add_btn, "field 'updateHomeTownBtn'", HexagonView.class);
    target.homeTownEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_home_town_name, "field 'homeTownEditText'", EditText.class);
    target.hometownSuggestionContainer = Utils.findRequiredViewAsType(source, R.id.hometown_suggestion_container, "field 'hometownSuggestionContainer'", FrameLayout.class);
    target.hometownLoader = Utils.findRequiredViewAsType(source, R.id.hometown_loader, "field 'hometownLoader'", GlynkLoaderView.class);
    target.hometownSuggestionList = Utils.findRequiredViewAsType(source, R.id.hometown_suggestions, "field 'hometownSuggestionList'", ListView.class);
    target.viewTransparentBlackBackground = Utils.findRequiredView(source, R.id.view_transparent_bg, "field 'viewTransparentBlackBackground'");
  }

  @Override
  public void unbind() {
    CollectHomeTownActivity target = this.target;
    // target is nulled on the first call, so any repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same fields the constructor assigned, so the activity no longer holds its
    // views after unbind.
    target.closeBtn = null;
    target.updateHomeTownBtn = null;
    target.homeTownEditText = null;
    target.hometownSuggestionContainer = null;
    target.hometownLoader = null;
    target.hometownSuggestionList = null;
    target.viewTransparentBlackBackground = null;
  }
}
