// Stand-in for jsonwizard's FormWidgetFactory (com.solrivan.jsonwizard; not served by any
// registry; its widget factories are in the app's sources): builds the views of one form field
// from the field's JSON definition.
package com.solrivan.jsonwizard.interfaces;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

public interface FormWidgetFactory {

    List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener)
            throws Exception;
}
