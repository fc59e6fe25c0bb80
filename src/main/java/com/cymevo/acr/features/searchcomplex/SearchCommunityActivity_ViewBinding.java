/*
 * Connects each of SearchCommunityActivity's fifteen bound view fields to its view in the inflated
 * layout and later releases them. The constructor looks up each id under the source view and casts
 * the result to the field's type. unbind clears its own target reference first, so a second call
 * throws, and then nulls every field.
 */
package com.cymevo.acr.features.searchcomplex;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

/**
 * Holds the activity between binding and unbinding; the constructor runs the lookups at once.
 */
public class SearchCommunityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchCommunityActivity target;

  public SearchCommunityActivity_ViewBinding(SearchCommunityActivity target, View source) {
    this.target = target;

    // A required lookup: if the id is absent or its view has a different type, it throws an
    // exception whose text names the field given here.
    target.searchCommunity = Utils.findRequiredViewAsType(source, R.id.search_community_ll, "field 'searchCommunity'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", MotionLayout.class);
    target.autoSuggestCountainer = Utils.findRequiredViewAsType(source, R.id.auto_suggestion_container, "field 'autoSuggestCountainer'", FrameLayout.class);
    target.addCompleLl = Utils.findRequiredViewAsType(source, R.id.add_complex_ll, "field 'addCompleLl'", LinearLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", LinearLayout.class);
    target.welocmeText = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'welocmeText'", TextView.class);
    target.dummyText = Utils.findRequiredViewAsType(source, R.id.dummy_text, "field 'dummyText'", TextView.class);
    target.addComplex = Utils.findRequiredViewAsType(source, R.id.add_complex, "field 'addComplex'", TextView.class);
    target.addComplexMsg = Utils.findRequiredViewAsType(source, R.id.add_complex_msg, "field 'addComplexMsg'", TextView.class);
    target.logOut = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'logOut'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'clearSearch'", ImageView.class);
    target.welcomeImg = Utils.findRequiredViewAsType(source, R.id.ac_welcome_img, "field 'welcomeImg'", ImageView.class);
    target.listViewAutoSuggest = Utils.findRequiredViewAsType(source, R.id.listview_auto_suggest, "field 'listViewAutoSuggest'", ListView.class);
  }

  @Override
  public void unbind() {
    SearchCommunityActivity target = this.target;
    // Guards against unbinding twice, since the reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected even while the activity object is still
    // held.
    target.searchCommunity = null;
    target.rootView = null;
    target.autoSuggestCountainer = null;
    target.addCompleLl = null;
    target.backBtn = null;
    target.welocmeText = null;
    target.dummyText = null;
    target.addComplex = null;
    target.addComplexMsg = null;
    target.logOut = null;
    target.searchText = null;
    target.searchIcon = null;
    target.clearSearch = null;
    target.welcomeImg = null;
    target.listViewAutoSuggest = null;
  }
}
