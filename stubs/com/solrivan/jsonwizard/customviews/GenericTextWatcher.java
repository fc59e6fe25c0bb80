// Stand-in for jsonwizard's GenericTextWatcher (com.solrivan.jsonwizard; not served by any
// registry): writes a text field's text into the form state (the hosting JsonApi) as it changes.
package com.solrivan.jsonwizard.customviews;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.solrivan.jsonwizard.interfaces.JsonApi;

import org.json.JSONException;

public class GenericTextWatcher implements TextWatcher {

    private final String stepName;
    private final View view;
    private final String key;

    public GenericTextWatcher(String stepName, View view, String key) {
        this.stepName = stepName;
        this.view = view;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        JsonApi api = findJsonApi(view.getContext());
        if (api == null || key == null) return;
        try {
            api.writeValue(stepName, key, editable.toString());
        } catch (JSONException e) {
            Log.e("GenericTextWatcher", "Cannot write " + key, e);
        }
    }

    /** The JsonApi that hosts the form: the context itself or one it wraps. */
    @Nullable
    public static JsonApi findJsonApi(Context context) {
        while (context != null) {
            if (context instanceof JsonApi) return (JsonApi) context;
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
