/*
 * Binds the three status views of a ComplaintsDetailsCardView on top of the card fields its parent
 * binding sets up.
 */
package com.cymevo.acr.features.post.details.detailscard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cymevo.R;

public class ComplaintsDetailsCardView_ViewBinding extends PostDetailsCardView_ViewBinding {
  private ComplaintsDetailsCardView target2;

  public ComplaintsDetailsCardView_ViewBinding(ComplaintsDetailsCardView target2, View source) {
    // The parent constructor runs first, so the shared card fields are filled before the three
    // complaint fields; a missing or wrongly typed view fails the same way here.
    super(target2, source);
    this.target2 = target2;

    target2.statusContainer = Utils.findRequiredViewAsType(source, R.id.complaints_status_container, "field 'statusContainer'", LinearLayout.class);
    target2.complaintStatus = Utils.findRequiredViewAsType(source, R.id.complaints_status, "field 'complaintStatus'", TextView.class);
    target2.dropDownIcon = Utils.findRequiredViewAsType(source, R.id.drop_down_icon, "field 'dropDownIcon'", ImageView.class);
  }
}
