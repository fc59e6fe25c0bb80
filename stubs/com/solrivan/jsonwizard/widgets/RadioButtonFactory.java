// Stand-in (jsonwizard, com.solrivan.jsonwizard; not served by any registry): the factory for
// single-choice fields ("radio"). The hint as a label, then one RadioButton per entry of
// "options" ({"key", "text"}); the one whose key is the field's value starts checked, and a new
// choice reaches the form through the CommonListener.
package com.solrivan.jsonwizard.widgets;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymevo.R;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonFactory implements FormWidgetFactory {

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener)
            throws Exception {
        List<View> views = new ArrayList<>(2);
        TextView label = new TextView(context);
        label.setText(jsonObject.optString("hint", jsonObject.optString("label")));
        views.add(label);

        RadioGroup group = new RadioGroup(context);
        JSONArray options = jsonObject.getJSONArray("options");
        String value = jsonObject.optString("value");
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(option.optString("text"));
            button.setTag(R.id.key, jsonObject.getString("key"));
            button.setTag(R.id.type, jsonObject.getString("type"));
            button.setTag(R.id.childKey, option.getString("key"));
            group.addView(button);
            if (option.getString("key").equals(value) || option.optBoolean("value")) group.check(button.getId());
            button.setOnCheckedChangeListener(listener);
        }
        views.add(group);
        return views;
    }
}
