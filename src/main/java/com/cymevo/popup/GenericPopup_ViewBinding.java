/*
 * Binds GenericPopup's four annotated fields by id during ButterKnife.bind; each lookup fails with
 * an error naming the field when its id is missing from popup_generic or has another type. unbind
 * releases nothing.
 */
package com.cymevo.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class GenericPopup_ViewBinding implements Unbinder {
  public GenericPopup_ViewBinding(GenericPopup target, View source) {
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'imgTitle'", ImageView.class);
    target.btnYes = Utils.findRequiredViewAsType(source, R.id.btn_popup_delete_acc_yes, "field 'btnYes'", TextView.class);
    target.btnNo = Utils.findRequiredViewAsType(source, R.id.btn_popup_delete_acc_no, "field 'btnNo'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.textview_popup_delete_acc_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
  }

}
