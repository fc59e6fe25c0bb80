// Stand-in for jsonwizard's JsonFormFragment (com.solrivan.jsonwizard; not served by any
// registry). Shows one step of the form that the hosting activity (a JsonApi) holds: each field
// of the step's "fields" becomes views through the widget factory for its "type", and every
// choice the user makes is written back through the JsonApi.
package com.solrivan.jsonwizard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.solrivan.jsonwizard.customviews.GenericTextWatcher;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;
import com.solrivan.jsonwizard.interfaces.JsonApi;
import com.solrivan.jsonwizard.widgets.CheckBoxFactory;
import com.solrivan.jsonwizard.widgets.DatePickerFactory;
import com.solrivan.jsonwizard.widgets.DateTimePickerFactory;
import com.solrivan.jsonwizard.widgets.EditTextFactory;
import com.solrivan.jsonwizard.widgets.LabelFactory;
import com.solrivan.jsonwizard.widgets.RadioButtonFactory;
import com.solrivan.jsonwizard.widgets.SpinnerFactory;
import com.solrivan.jsonwizard.widgets.TimePickerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsonFormFragment extends Fragment implements CommonListener {

    private static final String TAG = "JsonFormFragment";
    private static final String ARG_STEP_NAME = "stepName";

    /** The layout that holds one step's fields; it knows the step, so its values can be written back. */
    public static class StepLayout extends LinearLayout {
        private final String stepName;

        public StepLayout(Context context, String stepName) {
            super(context);
            this.stepName = stepName;
            setOrientation(VERTICAL);
        }

        public String getStepName() {
            return stepName;
        }
    }

    private static final Map<String, FormWidgetFactory> FACTORIES = new HashMap<>();

    static {
        FACTORIES.put("edit_text", new EditTextFactory());
        FACTORIES.put("normal_edit_text", new EditTextFactory());
        FACTORIES.put("date", new DatePickerFactory());
        FACTORIES.put("time", new TimePickerFactory());
        FACTORIES.put("date_time", new DateTimePickerFactory());
        FACTORIES.put("check_box", new CheckBoxFactory());
        FACTORIES.put("radio", new RadioButtonFactory());
        FACTORIES.put("spinner", new SpinnerFactory());
        FACTORIES.put("heading", new LabelFactory());
    }

    public static JsonFormFragment getFormFragment(String stepName) {
        JsonFormFragment fragment = new JsonFormFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STEP_NAME, stepName);
        fragment.setArguments(args);
        return fragment;
    }

    private String stepName() {
        return requireArguments().getString(ARG_STEP_NAME);
    }

    @Nullable
    private JsonApi jsonApi() {
        return GenericTextWatcher.findJsonApi(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                                      @Nullable Bundle savedInstanceState) {
        Context context = requireActivity();
        StepLayout form = new StepLayout(context, stepName());
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        JsonApi api = jsonApi();
        JSONObject step = api != null ? api.getStep(stepName()) : null;
        JSONArray fields = step != null ? step.optJSONArray("fields") : null;
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field == null) continue;
            FormWidgetFactory factory = FACTORIES.get(field.optString("type"));
            if (factory == null) {
                Log.w(TAG, "No widget for field type " + field.optString("type"));
                continue;
            }
            try {
                for (View view : factory.getViewsFromJson(stepName(), context, field, this)) {
                    form.addView(view);
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot make the views of field " + field.optString("key"), e);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(form);
        return scroll;
    }

    /** A check box writes true/false into its option; a checked radio button makes its option the value. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        JsonApi api = jsonApi();
        Object key = button.getTag(R.id.key);
        Object type = button.getTag(R.id.type);
        Object childKey = button.getTag(R.id.childKey);
        if (api == null || key == null || childKey == null) return;
        try {
            if ("radio".equals(type)) {
                if (isChecked) api.writeValue(stepName(), key.toString(), childKey.toString());
            } else {
                api.writeValue(stepName(), key.toString(), "options", childKey.toString(), String.valueOf(isChecked));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot write " + key, e);
        }
    }

    /** A drop-down choice: written with its text and position. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        JsonApi api = jsonApi();
        Object key = parent.getTag(R.id.key);
        if (api == null || key == null) return;
        try {
            api.writeValue(stepName(), key.toString(), String.valueOf(parent.getItemAtPosition(position)), position);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot write " + key, e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
