/*
 * Copies the views of CancelVisitorActivity from a root view into its fields by resource id, typed
 * per field. line_1 goes to descriptionErrorLine as a plain View. unbind only clears the reference
 * to the activity.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class CancelVisitorActivity_ViewBinding implements Unbinder {
    private CancelVisitorActivity target;

    /**
     * A missing view or a mismatched type makes the named lookup fail, citing the field
     * description.
     */
    public CancelVisitorActivity_ViewBinding(CancelVisitorActivity target, View source) {
        this.target = target;

        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", ImageView.class);
        target.visitorName = Utils.findRequiredViewAsType(source, R.id.visitorName, "field 'visitorName'", TextView.class);
        target.reasonDescription = Utils.findRequiredViewAsType(source, R.id.reasonDescription, "field 'reasonDescription'", EditText.class);
        target.descriptionErrorLine = Utils.findRequiredView(source, R.id.line_1, "field 'descriptionErrorLine'");
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
        target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.confirmLayout, "field 'confirmLayout'", LinearLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.confirmBtnTxt = Utils.findRequiredViewAsType(source, R.id.confirmBtnTxt, "field 'confirmBtnTxt'", TextView.class);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // The activity's fields keep their views after this; only the binding's own reference is
        // dropped.
        this.target = null;
    }

}
