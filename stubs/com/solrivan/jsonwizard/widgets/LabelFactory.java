// Stand-in (jsonwizard, com.solrivan.jsonwizard; not served by any registry): the factory for
// section headings ("heading") in the app's forms: the field's "value" as a bold title.
package com.solrivan.jsonwizard.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class LabelFactory implements FormWidgetFactory {

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener) {
        TextView heading = new TextView(context);
        heading.setText(jsonObject.optString("value"));
        heading.setTypeface(Typeface.DEFAULT_BOLD);
        heading.setTextSize(16);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        heading.setPadding(0, 2 * padding, 0, padding);
        return Collections.singletonList(heading);
    }
}
