/*
 * Builds a read-only text field that is filled by picking a date and then a time, and is written
 * as "dd/MM/yyyy HH:mm". getViewsFromJson configures the hint, tags, preset value and input type
 * from the field JSON, stores that JSON on the edit text and wires the tap to showDatePicker.
 * showDatePicker seeds the date dialog from the first ten characters of the text and applies the
 * date limit from the stored JSON. Once a date is chosen, it writes the date and opens a time
 * dialog, which rewrites the text with the time appended.
 */
package com.solrivan.jsonwizard.widgets;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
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

import org.json.JSONException;
import org.json.JSONObject;

public class DateTimePickerFactory implements FormWidgetFactory {
    /**
     * Overwritten by every getViewsFromJson call and used to build both dialogs, so all fields
     * built by one instance open dialogs with the context of the latest call.
     */
    Context mContext;
    /**
     * Reassigned from the tapped field's stored JSON each time a picker opens; it is only read
     * inside showDatePicker.
     */
    JSONObject mJsonObject;

    @Override
    public List<View> getViewsFromJson(String stepName, Context context, JSONObject jsonObject, CommonListener listener) throws Exception {
        mContext = context;
        List<View> views = new ArrayList<>(1);

        final View v = LayoutInflater.from(context).inflate(R.layout.item_edit_text, null);
        v.setId(ViewUtil.generateViewId());
        TextView textView = (TextView) v.findViewById(R.id.tv_label);
        final TextInputEditText editText = (TextInputEditText) v.findViewById(R.id.edit_text);
        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.edit_input);
        textInputLayout.setVisibility(View.VISIBLE);
        editText.setVisibility(View.VISIBLE);
        // The original key listener is kept in the untagged slot, apart from the keyed R.id tags,
        // before it is removed so the keyboard cannot type into the field.
        editText.setTag(editText.getKeyListener());
        editText.setKeyListener(null);
        // Not focusable, so a tap goes straight to the click listener that opens the pickers
        // rather than first focusing the field.
        editText.setFocusable(false);
        editText.setKeyListener(null);

        // "is_multi_line_hint" is required; true shows the hint in the separate label above the
        // field, false uses the floating hint of the input layout.
        if (jsonObject.getBoolean("is_multi_line_hint")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(jsonObject.getString("hint"));
        } else {
            textInputLayout.setHint(jsonObject.getString("hint"));
        }

        editText.setTag(R.id.key, jsonObject.getString("key"));
        editText.setTag(R.id.type, jsonObject.getString("type"));
        // A preset "value" may hold the date alone or the date with a time; only its first ten
        // characters seed the date dialog.
        if (!TextUtils.isEmpty(jsonObject.optString("value"))) {
            editText.setText(jsonObject.optString("value"));
        }

        JSONObject requiredJsonObject = jsonObject.optJSONObject("v_required");
        if (requiredJsonObject != null) {
            // Unlike the other rule objects, "v_required" must contain "value", because getString
            // throws when it is missing.
            String requiredValue = requiredJsonObject.getString("value");
            if (!TextUtils.isEmpty(requiredValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(requiredValue)) {
                }
            }
        }

        JSONObject minJsonObject = jsonObject.optJSONObject("v_min_length");
        if (minJsonObject != null) {
            String minValue = minJsonObject.optString("value");
            if (!TextUtils.isEmpty(minValue)) {
            }
        }

        JSONObject maxJsonObject = jsonObject.optJSONObject("v_max_length");
        if (maxJsonObject != null) {
            String maxValue = maxJsonObject.optString("value");
            if (!TextUtils.isEmpty(maxValue)) {
            }
        }

        // The field's JSON definition is kept in the private IME options and read back by the date picker
        editText.setPrivateImeOptions(jsonObject.toString());
        editText.setEnabled(true);
        JSONObject regexJsonObject = jsonObject.optJSONObject("v_regex");
        if (regexJsonObject != null) {
            String regexValue = regexJsonObject.optString("value");
            if (!TextUtils.isEmpty(regexValue)) {

            }
        }

        JSONObject emailJsonObject = jsonObject.optJSONObject("v_email");
        if (emailJsonObject != null) {
            String emailValue = emailJsonObject.optString("value");
            if (!TextUtils.isEmpty(emailValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(emailValue)) {

                }
            }
        }

        JSONObject urlJsonObject = jsonObject.optJSONObject("v_url");
        if (urlJsonObject != null) {
            String urlValue = urlJsonObject.optString("value");
            if (!TextUtils.isEmpty(urlValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(urlValue)) {

                }
            }
        }

        JSONObject numericJsonObject = jsonObject.optJSONObject("v_numeric");
        if (numericJsonObject != null) {
            String numericValue = numericJsonObject.optString("value");
            if (!TextUtils.isEmpty(numericValue)) {
                if (Boolean.TRUE.toString().equalsIgnoreCase(numericValue)) {
                    // The "err" text is shown right away, not after a failed check; optString
                    // gives an empty message when "err" is absent.
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(numericJsonObject.optString("err"));
                }
            }
        }
        // setRawInputType only changes the reported input type and leaves the key listener
        // removed; an unknown or missing edit type keeps the layout's default.
        String editType = jsonObject.optString("edit_type");
        if (!TextUtils.isEmpty(editType)) {
            if (editType.equals("number")) {
                editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else if (editType.equals("phone")) {
                editText.setRawInputType(InputType.TYPE_CLASS_PHONE);
                textInputLayout.setErrorEnabled(true);
            } else if (editType.equals("email")) {
                editText.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                textInputLayout.setErrorEnabled(true);
            }
        }
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(editText);
            }
        });
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_date_time, 0);
        final String key = (String) editText.getTag(R.id.key);
        // Both setText calls in the dialogs reach this watcher, so it sees the date-only text
        // first and the date-with-time text after a time is set.
        editText.addTextChangedListener(new GenericTextWatcher(stepName, editText.getRootView(), key));

        views.add(v);
        return views;
    }


    /**
     * Seeds a DatePickerDialog from the field text, applies the date limit from the stored JSON
     * and shows it. Confirming a date chains into a TimePickerDialog.
     */
    private void showDatePicker(final TextInputEditText mFromDate) {
        String date = "";
        String[] selDate = new String[0];
        // The first 10 characters, the date part, are split, so a stored value with time, such as
        // "dd/MM/yyyy HH:mm" (16 characters), also presets the date.
        if (mFromDate.length() >= 10) {
            date = mFromDate.getText().toString().substring(0, 10);
            selDate = date.split("/");
        }
        Calendar mcurrentDate = Calendar.getInstance();
        int year;
        int month;
        int day;
        int hour;
        int min;
        try {
            // If the text has 1 to 9 characters, selDate stays empty and selDate[2] throws, so the
            // catch below opens the dialog on today.
            year = mFromDate.length() == 0 ? mcurrentDate.get(Calendar.YEAR) : Integer.valueOf(selDate[2]);
            // Day 07 and month 03 give day 7 and month index 2, because Calendar and the dialog
            // count months from 0.
            month = mFromDate.length() == 0 ? mcurrentDate.get(Calendar.MONTH) : Integer.valueOf(selDate[1]) - 1;
            day = mFromDate.length() == 0 ? mcurrentDate.get(Calendar.DAY_OF_MONTH) : Integer.valueOf(selDate[0]);
            // Hour and minute always start from the current clock time, never from a time stored
            // in the text.
            hour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
            min = mcurrentDate.get(Calendar.MINUTE);
        } catch (Exception e) {
            // Any parse failure, such as letters in the date part, falls back to today and the
            // current time instead of failing the tap.
            e.printStackTrace();
            year = mcurrentDate.get(Calendar.YEAR);
            month = mcurrentDate.get(Calendar.MONTH);
            day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
            hour = mcurrentDate.get(Calendar.HOUR_OF_DAY);
            min = mcurrentDate.get(Calendar.MINUTE);
        }
        // hour and min are assigned in both the try and the catch, so they are not effectively
        // final; these copies let the inner time listener capture them.
        final int finalHour = hour;
        final int finalMin = min;

        DatePickerDialog mDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                String selectedMonthName = "";
                String selectedDayName = "";
                // Day 5 becomes "05" and day 12 stays "12", so the day is always two digits.
                if (selectedDay <= 9) {
                    selectedDayName = "0" + String.valueOf(selectedDay);
                } else {
                    selectedDayName = String.valueOf(selectedDay);
                }
                // The dialog reports months from 0, so index 2 becomes "03", while indexes 9 to 11
                // become "10" to "12" without padding.
                if (selectedMonth < 9) {
                    selectedMonth++;
                    selectedMonthName = "0" + String.valueOf(selectedMonth);
                } else {
                    selectedMonth++;
                    selectedMonthName = String.valueOf(selectedMonth);
                }
                final Calendar myCalendar = Calendar.getInstance();

                myCalendar.set(Calendar.YEAR, selectedYear);
                myCalendar.set(Calendar.MONTH, selectedMonth - 1);
                myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // The date-only text is written before the time dialog opens, so cancelling the
                // time dialog leaves "dd/MM/yyyy" in the field.
                mFromDate.setText(selectedDayName + "/" + selectedMonthName + "/" + selectedYear);

                // selectedDayName and selectedMonthName are reassigned above, so they are not
                // effectively final and need these copies to be captured by the time listener.
                final String selectedDay_ = selectedDayName;
                final String selectedMonth_ = selectedMonthName;
                final int selectedYear_ = selectedYear;
                // The last argument, false, asks for a 12-hour dial, but onTimeSet still receives
                // hourOfDay from 0 to 23, so the text keeps 24-hour form and 2 PM is written as
                // "14".
                TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String selectedHour = "";
                        String selectedMin = "";
                        // Hour 9 and minute 5 become "09" and "05", so the time part is always
                        // five characters, and with a four-digit year the whole text is 16.
                        if (hourOfDay <= 9) {
                            selectedHour = "0" + hourOfDay;
                        } else {
                            selectedHour = String.valueOf(hourOfDay);
                        }
                        if (minute <= 9) {
                            selectedMin = "0" + minute;
                        } else {
                            selectedMin = String.valueOf(minute);
                        }
                        mFromDate.setText(selectedDay_ + "/" + selectedMonth_ + "/" + selectedYear_ + " " + selectedHour + ":" + selectedMin);
                    }
                }, finalHour, finalMin, false);
                timePickerDialog.show();
            }
        }, year, month, day);

        try {
            mJsonObject = new JSONObject(mFromDate.getPrivateImeOptions());
            // With "check_validation" true, condition "MAX" caps the date at today, "MIN" or no
            // condition floors it at today, and any other condition sets no limit. With
            // "check_validation" false, the date is floored at today.
            if (mJsonObject.getBoolean("check_validation")) {

                if (mJsonObject.has("condition")) {

                    String strCondition = mJsonObject.getString(("condition"));
                    if (strCondition.equalsIgnoreCase("MAX")) {
                        setMaxDate(mDatePicker);
                    } else if (strCondition.equalsIgnoreCase("MIN")) {
                        setMinDate(mDatePicker);
                    }
                } else {
                    setMinDate(mDatePicker);
                }

            } else {
                setMinDate(mDatePicker);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mDatePicker.show();
    }

    /**
     * Floors the selectable date at today. Before Lollipop the floor is today's midnight, built
     * from the minimum of 0 for hour, minute, second and millisecond; from Lollipop on it is the
     * current instant.
     */
    void setMinDate(DatePickerDialog mDatePicker) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            long now = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
            mDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {
            mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        }
    }

    /**
     * Caps the selectable date at today. Before Lollipop the cap is 23:59:59.999 today, built from
     * the field maximums; from Lollipop on it is the current instant. The limit applies only to
     * the date dialog, not to the time picked afterwards.
     */
    void setMaxDate(DatePickerDialog mDatePicker) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            long now = System.currentTimeMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
            mDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
        } else {
            mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }
}
