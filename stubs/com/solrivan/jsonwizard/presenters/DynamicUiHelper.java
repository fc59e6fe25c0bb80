// Stand-in for jsonwizard's DynamicUiHelper (com.solrivan.jsonwizard; not served by any
// registry). writeValuesAndValidate checks every text field of the forms under a view against the
// rules in its definition (v_required, v_min_length, v_max_length, v_regex, v_email, v_numeric),
// writes its text into the form state, and marks the first field that fails.
package com.solrivan.jsonwizard.presenters;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymevo.R;
import com.solrivan.jsonwizard.customviews.GenericTextWatcher;
import com.solrivan.jsonwizard.fragments.JsonFormFragment;
import com.solrivan.jsonwizard.interfaces.JsonApi;
import com.solrivan.jsonwizard.utils.ValidationStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicUiHelper {

    private DynamicUiHelper() {
    }

    public static ValidationStatus writeValuesAndValidate(View root) {
        ValidationStatus[] firstError = {null};
        visit(root, null, firstError);
        return firstError[0] != null ? firstError[0] : new ValidationStatus(true, null);
    }

    private static void visit(View view, String stepName, ValidationStatus[] firstError) {
        if (view instanceof JsonFormFragment.StepLayout) {
            stepName = ((JsonFormFragment.StepLayout) view).getStepName();
        }
        if (view instanceof EditText && view.getTag(R.id.key) != null) {
            EditText field = (EditText) view;
            String error = validate(field);
            if (error != null) {
                field.setError(error);
                if (firstError[0] == null) {
                    firstError[0] = new ValidationStatus(false, error);
                    field.requestFocus();
                }
            }
            JsonApi api = GenericTextWatcher.findJsonApi(view.getContext());
            if (api != null && stepName != null) {
                try {
                    api.writeValue(stepName, view.getTag(R.id.key).toString(), field.getText().toString());
                } catch (JSONException e) {
                    Log.e("DynamicUiHelper", "Cannot write " + view.getTag(R.id.key), e);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visit(group.getChildAt(i), stepName, firstError);
        }
    }

    /** The field's error text for its first broken rule, or null when it passes. */
    private static String validate(EditText field) {
        JSONObject definition;
        try {
            definition = new JSONObject(field.getPrivateImeOptions());
        } catch (JSONException | NullPointerException noRules) {
            return null;
        }
        String text = field.getText().toString().trim();
        JSONObject rule = definition.optJSONObject("v_required");
        if (rule != null && rule.optBoolean("value") && text.isEmpty()) return rule.optString("err");
        if (text.isEmpty()) return null;
        rule = definition.optJSONObject("v_min_length");
        if (rule != null && rule.optInt("value", 0) > 0 && text.length() < rule.optInt("value")) return rule.optString("err");
        rule = definition.optJSONObject("v_max_length");
        if (rule != null && rule.optInt("value", 0) > 0 && text.length() > rule.optInt("value")) return rule.optString("err");
        rule = definition.optJSONObject("v_regex");
        if (rule != null && !TextUtils.isEmpty(rule.optString("value")) && !text.matches(rule.optString("value"))) {
            return rule.optString("err");
        }
        rule = definition.optJSONObject("v_email");
        if (rule != null && rule.optBoolean("value") && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) return rule.optString("err");
        rule = definition.optJSONObject("v_numeric");
        if (rule != null && rule.optBoolean("value") && !text.matches("-?\\d+(\\.\\d+)?")) return rule.optString("err");
        return null;
    }
}
