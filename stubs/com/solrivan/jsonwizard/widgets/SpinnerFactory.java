// Stand-in (jsonwizard, com.solrivan.jsonwizard; not served by any registry): the factory for
// drop-down fields ("spinner"). The hint as a label, then a Spinner of the texts in the field's
// "value" array, starting at "selected_idx"; each choice (the first one too, once shown) reaches
// the form through the CommonListener with its text and position.
package com.solrivan.jsonwizard.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymevo.R;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SpinnerFactory implements FormWidgetFactory {

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener)
            throws Exception {
        List<View> views = new ArrayList<>(2);
        TextView label = new TextView(context);
        label.setText(jsonObject.optString("hint"));
        views.add(label);

        List<String> choices = new ArrayList<>();
        JSONArray values = jsonObject.optJSONArray("value");
        for (int i = 0; values != null && i < values.length(); i++) choices.add(values.optString(i));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);
        spinner.setTag(R.id.key, jsonObject.getString("key"));
        spinner.setTag(R.id.type, jsonObject.getString("type"));
        int selected = jsonObject.optInt("selected_idx", -1);
        if (selected >= 0 && selected < choices.size()) spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(listener);
        views.add(spinner);
        return views;
    }
}
