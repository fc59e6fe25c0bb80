/*
 * Assigns HorizontalDateListView's container and text fields from the inflated layout by id. A
 * missing or wrongly typed view makes the lookup throw. unbind may run once; a second call throws.
 */
package com.cymevo.acr.features.noticeboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymevo.R;

public class HorizontalDateListView_ViewBinding implements Unbinder {
    private HorizontalDateListView target;

    public HorizontalDateListView_ViewBinding(HorizontalDateListView horizontalDateListView, View view) {
        // The target is kept only so that unbind can tell whether it already ran.
        this.target = horizontalDateListView;
        horizontalDateListView.linearLayout = Utils.findRequiredViewAsType(view, R.id.rootLayout, "field 'linearLayout'", LinearLayout.class);
        horizontalDateListView.textView = Utils.findRequiredViewAsType(view, R.id.dates, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        HorizontalDateListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

    }
}
