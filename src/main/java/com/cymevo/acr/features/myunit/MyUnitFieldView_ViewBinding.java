/*
 * Fills MyUnitFieldView's view fields from an inflated layout and later drops its link to the
 * target. Each lookup is required: a missing id makes the Utils helpers throw, naming the field in
 * the message. The typed lookups also cast to the declared class.
 */
package com.cymevo.acr.features.myunit;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MyUnitFieldView_ViewBinding implements Unbinder {
    private MyUnitFieldView target;

    /**
     * The order of lookups does not matter; each one assigns a package-visible field on the view.
     */
    public MyUnitFieldView_ViewBinding(MyUnitFieldView myUnitFieldView, View view) {
        this.target = myUnitFieldView;
        myUnitFieldView.rootView = Utils.findRequiredView(view, R.id.ll_root_view, "field 'rootView'");
        myUnitFieldView.textInputLayout = Utils.findRequiredViewAsType(view, R.id.textinput_layer, "field 'textInputLayout'", TextInputLayout.class);
        myUnitFieldView.editText = Utils.findRequiredViewAsType(view, R.id.edit_text, "field 'editText'", ClearFocusEditText.class);
        myUnitFieldView.imageViewDDropDownArrow = Utils.findRequiredViewAsType(view, R.id.image_view_down_arrow, "field 'imageViewDDropDownArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyUnitFieldView target = this.target;
        // A second unbind call throws. Only the reference to the target is cleared, and the view
        // fields keep their values.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
