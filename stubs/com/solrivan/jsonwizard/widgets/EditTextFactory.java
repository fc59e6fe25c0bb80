// Stand-in (jsonwizard, com.solrivan.jsonwizard; not served by any registry): the factory for the
// free-text fields ("edit_text", "normal_edit_text") that the app's forms use beside the factories
// in its sources. A label or hint, then an EditText that carries the field's key, type and
// definition (for DynamicUiHelper) and writes its text into the form as it changes.
package com.solrivan.jsonwizard.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevo.R;
import com.solrivan.jsonwizard.customviews.GenericTextWatcher;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EditTextFactory implements FormWidgetFactory {

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener) {
        List<View> views = new ArrayList<>(2);
        EditText editText = new EditText(context);
        if (jsonObject.optBoolean("is_multi_line_hint")) {
            TextView label = new TextView(context);
            label.setText(jsonObject.optString("hint"));
            views.add(label);
        } else {
            editText.setHint(jsonObject.optString("hint"));
        }
        editText.setTag(R.id.key, jsonObject.optString("key"));
        editText.setTag(R.id.type, jsonObject.optString("type"));
        editText.setPrivateImeOptions(jsonObject.toString());
        if (!(jsonObject.opt("value") instanceof JSONArray)) editText.setText(jsonObject.optString("value"));

        String editType = jsonObject.optString("edit_type").toLowerCase();
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (editType.contains("email")) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (editType.contains("phone") || editType.contains("mobile")) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if (editType.contains("number")) {
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        if (jsonObject.optBoolean("multi_line")) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            editText.setMinLines(3);
        }
        editText.setInputType(inputType);

        JSONObject maxLength = jsonObject.optJSONObject("v_max_length");
        if (maxLength != null && maxLength.optInt("value", 0) > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength.optInt("value"))});
        }
        String editable = jsonObject.optString("is_field_editable");
        editText.setEnabled(!("no".equalsIgnoreCase(editable) || "false".equalsIgnoreCase(editable)));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new GenericTextWatcher(stepName, editText, jsonObject.optString("key")));
        views.add(editText);
        return views;
    }
}
