/*
 * Resolves the seven views of a search-history row into the row holder's fields: the header text,
 * and the search and group containers with their text and icon. Any missing or wrongly typed view
 * stops construction with an error naming the field. unbind is empty, so it can be called any
 * number of times and leaves the fields set.
 */
package com.cymevo.acr.features.mainfeedtiles;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class SearchHistoryAdapter$SearchHisRow_ViewBinding implements Unbinder {
  public SearchHistoryAdapter$SearchHisRow_ViewBinding(SearchHistoryAdapter.SearchHisRow target,
      View source) {

    target.hisText = Utils.findRequiredViewAsType(source, R.id.his_text, "field 'hisText'", TextView.class);
    target.groupsText = Utils.findRequiredViewAsType(source, R.id.groups_text, "field 'groupsText'", TextView.class);
    target.searchHeader = Utils.findRequiredViewAsType(source, R.id.search_header, "field 'searchHeader'", TextView.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    target.groupLl = Utils.findRequiredViewAsType(source, R.id.group_ll, "field 'groupLl'", LinearLayout.class);
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.groupImg = Utils.findRequiredViewAsType(source, R.id.groups_img, "field 'groupImg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
