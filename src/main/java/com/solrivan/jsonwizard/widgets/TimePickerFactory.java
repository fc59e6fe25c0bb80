/*
 * Builds one read-only text field from a JSON form definition, whose value comes from a time
 * picker dialog rather than from typing. getViewsFromJson inflates the row and applies the hint,
 * key, type, initial value, input type and a numeric error from the JSON. It then wires a click
 * listener, so tapping the field calls showDatePicker. That method opens a dialog preset to the
 * current time and writes the chosen time back as text. mContext is shared between the two
 * methods, so the dialog uses whichever context the latest getViewsFromJson call stored.
 */
package com.solrivan.jsonwizard.widgets;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rey.material.util.ViewUtil;
import com.cymevo.R;
import com.solrivan.jsonwizard.customviews.GenericTextWatcher;
import com.solrivan.jsonwizard.interfaces.CommonListener;
import com.solrivan.jsonwizard.interfaces.FormWidgetFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TimePickerFactory implements FormWidgetFactory {
    /**
     * Only getViewsFromJson assigns this, and the click listener that reads it is attached in that
     * same call, so it is set before any tap.
     */
    Context mContext;

    @Override
    public List<View> getViewsFromJson(String stepName,
                                       Context context,
                                       JSONObject jsonObject,
                                       CommonListener listener) throws Exception {
        mContext = context;
        // Capacity one because exactly one root view is returned.
        List<View> views = new ArrayList<>(1);

        View rootLayout = LayoutInflater.from(context).inflate(R.layout.item_edit_text, null);
        rootLayout.setId(ViewUtil.generateViewId());

        TextView tvLabel = (TextView) rootLayout.findViewById(R.id.tv_label);

        TextInputEditText textInputEditText = (TextInputEditText) rootLayout.findViewById(R.id.edit_text);
        TextInputLayout textInputLayout = (TextInputLayout) rootLayout.findViewById(R.id.edit_input);
        textInputLayout.setVisibility(View.VISIBLE);
        textInputEditText.setVisibility(View.VISIBLE);


        // Keep the original key listener in the tag and make the field read-only; the time comes from the picker
        textInputEditText.setTag(textInputEditText.getKeyListener());
        textInputEditText.setKeyListener(null);
        // Since the field is not focusable, a tap goes to the click listener set below instead of
        // placing a cursor.
        textInputEditText.setFocusable(false);
        textInputEditText.setKeyListener(null);

        // getBoolean and getString throw when "is_multi_line_hint" or "hint" is absent, which
        // aborts the build. When the flag is true the hint shows as a separate label, otherwise as
        // the floating hint of the input layout.
        if (jsonObject.getBoolean("is_multi_line_hint")) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(jsonObject.getString("hint"));
        } else {
            textInputLayout.setHint(jsonObject.getString("hint"));

        }
        // The key and type tags identify the field, and the key tag is read back below as the
        // watcher's view id.
        textInputEditText.setTag(R.id.key, jsonObject.getString("key"));
        textInputEditText.setTag(R.id.type, jsonObject.getString("type"));
        // optString returns an empty string when "value" is missing, so a preset time is shown
        // only when one is given.
        if (!TextUtils.isEmpty(jsonObject.optString("value"))) {
            textInputEditText.setText(jsonObject.optString("value"));
        }


        JSONObject vRequired = jsonObject.optJSONObject("v_required");
        if (vRequired != null) {
            String value = vRequired.getString("value");
            if (!TextUtils.isEmpty(value)) {
                Boolean.TRUE.toString().equalsIgnoreCase(value);
            }
        }
        JSONObject vMinLength = jsonObject.optJSONObject("v_min_length");
        if (vMinLength != null) {
            String minLengthValue = vMinLength.optString("value");
            if (!TextUtils.isEmpty(minLengthValue)) {

            }
        }
        JSONObject vMaxLength = jsonObject.optJSONObject("v_max_length");
        if (vMaxLength != null) {
            String maxLength = vMaxLength.optString("value");
            if (!TextUtils.isEmpty(maxLength)) {

            }
        }

        // The whole JSON definition travels with the field as its private IME options string.
        textInputEditText.setPrivateImeOptions(jsonObject.toString());
        textInputEditText.setEnabled(true);

        JSONObject vRegex = jsonObject.optJSONObject("v_regex");
        if (vRegex != null) {
            String regex = vRegex.optString("value");
            if (!TextUtils.isEmpty(regex)) {

            }
        }

        JSONObject vEmail = jsonObject.optJSONObject("v_email");
        if (vEmail != null) {
            String vEmailValue = vEmail.optString("value");
            if (!TextUtils.isEmpty(vEmailValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(vEmailValue)) {

                }
            }
        }
        JSONObject vUrl = jsonObject.optJSONObject("v_url");
        if (vUrl != null) {
            String vUrlValue = vUrl.optString("value");
            if (!TextUtils.isEmpty(vUrlValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(vUrlValue)) {

                }
            }
        }
        JSONObject vNumeric = jsonObject.optJSONObject("v_numeric");
        if (vNumeric != null) {
            String vUrlValue = vNumeric.optString("value");
            if (!TextUtils.isEmpty(vUrlValue)) {
                // When "v_numeric" has value "true" in any case, the error text from its "err"
                // entry is shown at once, before any input.
                if (Boolean.TRUE.toString().equalsIgnoreCase(vUrlValue)) {
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(vNumeric.optString("err"));
                }
            }
        }

        // "number" allows decimal digits, while "phone" and "email" select those keyboard classes
        // and enable the error area. Any other edit_type keeps the default input type.
        String editTypeValue = jsonObject.optString("edit_type");
        if (!TextUtils.isEmpty(editTypeValue)) {
            if (editTypeValue.equals("number")) {
                textInputEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (editTypeValue.equals("phone")) {
                textInputEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);
                textInputLayout.setErrorEnabled(true);


            } else if (editTypeValue.equals("email")) {
                textInputEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                textInputLayout.setErrorEnabled(true);

            }

        }
        textInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(textInputEditText);


            }
        });
        textInputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_ic, 0);


        String viewId = (String) textInputEditText.getTag(R.id.key);
        // setText from the picker fires text watchers, so picked times also pass through this
        // watcher.
        textInputEditText.addTextChangedListener(new GenericTextWatcher(stepName, textInputEditText.getRootView(), viewId));

        views.add(rootLayout);
        return views;
    }


    /**
     * Opens the dialog with the current hour and minute as its starting values. The final false
     * asks for the dialog's 12-hour view, even though the text written is in 24-hour form.
     */
    private void showDatePicker(TextInputEditText textInputEditText) {
        final Calendar c = Calendar.getInstance();
        int hr = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);


        TimePickerDialog datePickerDialog = new TimePickerDialog(mContext,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String timeCombined;
                        String time = "", amPm = "";
                        // Hour and minute are each zero-padded to two digits and joined with a
                        // colon, so 9 and 5 become "09:05" and 14 and 30 become "14:30". hourOfDay
                        // runs from 0 to 23, so midnight gives "00".
                        if (hourOfDay <= 9) {
                            time = "0" + hourOfDay;
                        } else
                            time = String.valueOf(hourOfDay);
                        if (minute <= 9) {
                            amPm = "0" + minute;
                        } else
                            amPm = String.valueOf(minute);

                        timeCombined = time + ":" + amPm;
                        textInputEditText.setText(timeCombined);
                    }
                }, hr, min, false);
        datePickerDialog.show();
    }


}
