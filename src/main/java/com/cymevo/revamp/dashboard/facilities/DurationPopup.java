/*
 * Dialog that lets the user pick a duration with plus and minus buttons, with hours stepping by 1
 * and minutes by 15, and hands the Ok and Cancel choices to abstract callbacks that subclasses
 * supply. The hour and minute counts live in int fields and are mirrored into two TextViews. The
 * caps come from the booking limits given to the constructor or from defaults of 23 hours and 45
 * minutes. Callers seed the values with setUpdateValue or clearData and read the result back as
 * text through getHoursValue and getMinValue.
 */
package com.cymevo.revamp.dashboard.facilities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.R;

public abstract class DurationPopup extends Dialog implements View.OnClickListener {
    private TextView title, btnOk, hour_value, min_value, btnCancel;
    private ImageView minus_hr_icon, add_hr_icon, min_minus_icon, min_add_icon;
    private String book_time_limit_hr, book_time_limit_mn;
    /**
     * Upper bounds kept as text and compared against the displayed values; they stay 23 and 45
     * unless the constructor replaces them.
     */
    private String min_val = "45", hr_val = "23";
    /**
     * Current counters. Their text reaches the views only through setUpdateValue, clearData or a
     * button press, so one of the first two should run before the dialog is shown for the display
     * and the counters to agree.
     */
    private int hour = 0, min = 15;

    public DurationPopup(Context context, String bookTimeLimitHr, String bookTimeLimitMn) {
        super(context);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.r_durationpopup);
        book_time_limit_hr = bookTimeLimitHr;
        book_time_limit_mn = bookTimeLimitMn;
        title = findViewById(R.id.title);
        btnOk = findViewById(R.id.btnOk);
        min_value = findViewById(R.id.min_value);
        hour_value = findViewById(R.id.hour_value);
        btnOk.setAllCaps(false);
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setAllCaps(false);
        minus_hr_icon = findViewById(R.id.minus_hr_icon);
        add_hr_icon = findViewById(R.id.add_hr_icon);
        min_minus_icon = findViewById(R.id.min_minus_icon);
        min_add_icon = findViewById(R.id.min_add_icon);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        minus_hr_icon.setOnClickListener(this);
        add_hr_icon.setOnClickListener(this);
        min_minus_icon.setOnClickListener(this);
        min_add_icon.setOnClickListener(this);

        // The upper bounds only change when both hour and minute limits are set
        if (!book_time_limit_hr.equals("0") && !book_time_limit_mn.equals("0")) {
            min_val = book_time_limit_mn;
            hr_val = book_time_limit_hr;
        }
    }

    public void setTitleText(String argTitle) {
        if (TextUtils.isEmpty(argTitle))
            title.setVisibility(View.GONE);
        else {
            title.setVisibility(View.VISIBLE);
            title.setText(argTitle);
        }
    }

    public void setYesActionText(String argYes) {
        btnOk.setText(argYes);
    }

    public void hideNoButton(boolean argHideButton) {
        if (argHideButton)
            btnCancel.setVisibility(View.GONE);
        else btnCancel.setVisibility(View.VISIBLE);
    }

    public String getHoursValue() {
        return hour_value.getText().toString();
    }

    public String getMinValue() {
        return min_value.getText().toString();
    }

    public void setHour_Minvalue(TextView value, int hr_min) {
        value.setText(String.valueOf(hr_min));
    }

    public void setUpdateValue(String hr_, String min) {
        // Both strings must be decimal integers, or Integer.parseInt throws NumberFormatException
        // before either view is updated.
        hour = Integer.parseInt(hr_);
        this.min = Integer.parseInt(min);
        setHour_Minvalue(hour_value, hour);
        setHour_Minvalue(min_value, this.min);
    }
    public void clearData(){
        hour=0;
        min=0;
        setHour_Minvalue(hour_value, hour);
        setHour_Minvalue(min_value, min);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnOk:
                onActionYes();
                break;
            case R.id.btnCancel:
                onActionNo();
                break;
            case R.id.minus_hr_icon:
                // Bounds are checked on the displayed text, not on the counter, so the minimum is
                // the text "0" and the maximum is the text equal to hr_val.
                if (!hour_value.getText().toString().equals("0")) {
                    setHour_Minvalue(hour_value, --hour);
                }
                break;
            case R.id.add_hr_icon:
                if (!hour_value.getText().toString().equals(hr_val)) {
                    setHour_Minvalue(hour_value, ++hour);
                }
                break;
            case R.id.min_minus_icon:
                if (!min_value.getText().toString().equals("0")) {
                    setHour_Minvalue(min_value, (min -= 15));
                }
                break;
            case R.id.min_add_icon:
                // With the default cap "45", presses starting from 15 show 30, then 45, then stop
                // because the text now equals min_val.
                if (!min_value.getText().toString().equals(min_val)) {
                    setHour_Minvalue(min_value, (min += 15));
                }
                break;

        }

    }


    /**
     * Called for Ok. The dialog does not dismiss itself here, so the subclass decides whether to
     * close it.
     */
    public abstract void onActionYes();

    public abstract void onActionNo();
}
