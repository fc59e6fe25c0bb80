/*
 * Shows a dialog with two number pickers, month 1 to 12 and year up to 2099, and reports the
 * choice to a date-set listener. The caller must call setListener with the listener and the
 * starting month and year before showing it; otherwise onCreate dismisses the dialog. On OK the
 * listener gets null for the picker, 0 as its year argument, the month as its month argument and
 * the year as its day-of-month argument, so receivers must read them in that order. Cancel closes
 * the dialog without calling the listener.
 */
package com.cymevo.revamp.dashboard.elMeasure;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.cymevo.R;

import java.util.Calendar;

public class MonthYearDialog extends DialogFragment {

    /**
     * These are plain fields set only through setListener on this instance. They are not fragment
     * arguments, so a dialog re-created by the framework (rotation, process restore) has none and
     * closes.
     */
    private DatePickerDialog.OnDateSetListener listener;
    int year,month;
    public MonthYearDialog(){}
    /**
     * Stores the callback and the values the pickers open at; month is expected as 1 to 12 to fit
     * the month picker's range.
     */
    public void setListener(DatePickerDialog.OnDateSetListener listener,int year,int month){
        this.listener = listener;
        this.year=year;
        this.month=month;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar.getInstance();
        @SuppressLint("InflateParams") View dialog = inflater.inflate(R.layout.date_picker_dialog, null);
        final NumberPicker monthPicker = dialog.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialog.findViewById(R.id.picker_year);

        // The ranges are set before setValue because a NumberPicker keeps its value within its
        // current range; the year picker's minimum is left at the picker's default.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        yearPicker.setMaxValue(2099);
        yearPicker.setValue(year);

        builder.setView(dialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onDateSet(null, 0, monthPicker.getValue(), yearPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MonthYearDialog.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

}
