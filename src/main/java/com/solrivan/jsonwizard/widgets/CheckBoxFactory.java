/*
 * Turns one JSON field definition into a bold caption followed by one check box for each entry of
 * its "options" array, returned in display order. Every box carries the field's key and type plus
 * its own option key as view tags. All boxes share the single listener passed in, so one handler
 * sees changes from the whole group.
 */
package com.solrivan.jsonwizard.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cymevo.R;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;
import com.solrivan.jsonwizard.utils.FormUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckBoxFactory implements FormWidgetFactory {

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener) throws Exception {
        List<View> views = new ArrayList<>(1);

        // The caption uses the field's "label", "key" and "type" at text size 16, full width with
        // no margins; a missing "label", "key" or "type" makes getString throw out of the method.
        TextView textView = FormUtils.getTextViewWith(context,
                16,
                jsonObject.getString("label"),
                jsonObject.getString("key"),
                jsonObject.getString("type"),
                FormUtils.getLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0, 0, 0), "font/Roboto-Bold.ttf");

        views.add(textView);


        // "options" is required, and an empty array returns only the caption.
        JSONArray options = jsonObject.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject optionObject = options.getJSONObject(i);
            CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_checkbox, null);
            checkBox.setText(optionObject.getString("text"));
            checkBox.setTag(R.id.key, jsonObject.getString("key"));
            checkBox.setTag(R.id.type, jsonObject.getString("type"));
            checkBox.setTag(R.id.childKey, optionObject.getString("key"));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setTextSize(16);
            // The listener is attached before the preset value is applied, so a preset "true" that
            // checks the box also reaches the listener as a change.
            checkBox.setOnCheckedChangeListener(listener);
            if (!TextUtils.isEmpty(optionObject.optString("value"))) {
                // Boolean.valueOf is true only for "true" in any letter case; any other non-empty
                // value, such as "yes", leaves the box unchecked.
                checkBox.setChecked(Boolean.valueOf(optionObject.optString("value")));
            }
            // Only the last box gets explicit layout params, adding the extra bottom margin below
            // the group.
            if (i == (options.length() - 1)) {
                checkBox.setLayoutParams(FormUtils.getLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0, 0, (int) context.getResources().getDimension(R.dimen.extra_bottom_margin)));
            }
            views.add(checkBox);
        }
        return views;
    }
}
