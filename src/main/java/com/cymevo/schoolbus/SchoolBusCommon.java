/*
 * Shows a confirmation dialog for associating or disassociating a school bus, sends the request to
 * the server in the background, and reports the result. One flag given to the constructor picks
 * the mode everywhere: the dialog layout and labels, the server endpoint, and the success or
 * failure messages. showPopup stores the chosen list position, and the background task reads it
 * again when it finishes so its messages can name the school and route. Server-reported failures
 * and authorization errors appear as alerts, while system and network errors show the caller's
 * error panel with a retry button that reruns the same request.
 */
package com.cymevo.schoolbus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every view it changes outside the dialog (error panel, panel text, retry button, add button) is
 * handed in by the caller, so this class controls their visibility and listeners only while a
 * request is running.
 */
public class SchoolBusCommon {

    private Activity mContext;
    private List<SchoolBusListModel> schoolBusListModels = new ArrayList<>();
    private TextView btnCancel, btnSubmit, add_new_name_label, startDateErrorLabel;
    private TextView unit_name_txt_label, date_label, start_date;
    private Spinner unitsSpinner;
    private EditText startDate;
    private AlertDialog alertDialog;
    private int mPosition;
    private String schoolBusId;
    private FloatingActionButton mAddNewBus;
    private View mErrorPanel;
    private Button retry;
    private TextView panelText1;
    private boolean isRemoveBus = false;

    /**
     * The list reference is kept as given, so positions passed to showPopup index the caller's
     * list.
     */
    SchoolBusCommon(Activity mActivity, List<SchoolBusListModel> schoolBusListModels, TextView panelText1, View mErrorPanel,
                    FloatingActionButton mAddNewBus, Button retry, boolean isRemoveBus) {
        this.mContext = mActivity;
        this.schoolBusListModels = schoolBusListModels;
        this.mErrorPanel = mErrorPanel;
        this.panelText1 = panelText1;
        this.mAddNewBus = mAddNewBus;
        this.retry = retry;
        this.isRemoveBus = isRemoveBus;

    }

    /**
     * Builds a new dialog on each call. position must be a valid index into the list both now and
     * when the request finishes, because the task reads the model at mPosition again to build its
     * messages.
     */
    void showPopup(final int position) {
        mPosition = position;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        FrameLayout outerFl = new FrameLayout(mContext);
        builder.setView(outerFl);
        alertDialog = builder.create();
        LayoutInflater li = alertDialog.getLayoutInflater();
        // The remove layout and the add layout use different ids for their labels, so each branch
        // below looks up its own views.
        View view = li.inflate(isRemoveBus ? R.layout.inactive_staff_laayout : R.layout.add_new_staff_layout,
                outerFl);
		
		ViewGroup rootLayout = view.findViewById(R.id.root_layout);
		// Recolors the inflated views to the current theme before the mode-specific texts and
		// colors are set.
		MultiThemeController.getInstance().ChangeColor(rootLayout);

        TextView dialog_message = view.findViewById(R.id.dialog_message);
        if (isRemoveBus) {
            add_new_name_label = view.findViewById(R.id.inactive_name_label);
            add_new_name_label.setText("Disassociate School Bus");

            date_label = view.findViewById(R.id.inactive_date_label);
            date_label.setVisibility(View.GONE);
            start_date = view.findViewById(R.id.start_date);
            start_date.setVisibility(View.GONE);

            btnCancel = view.findViewById(R.id.btnCancel);
            btnCancel.setText("No");
            btnSubmit = view.findViewById(R.id.btnSubmit);
            btnSubmit.setText("Yes");

            // Both buttons take the theme color so they match the recolored dialog.
            btnSubmit.setTextColor(MultiThemeController.getInstance().getThemeColor());
            btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
        } else {
            date_label = view.findViewById(R.id.date_label);
            date_label.setVisibility(View.GONE);
            start_date = view.findViewById(R.id.start_date);
            start_date.setVisibility(View.GONE);

            add_new_name_label = view.findViewById(R.id.add_new_name_label);
            add_new_name_label.setText("Associate School Bus");

            btnSubmit = view.findViewById(R.id.btnSubmit);
            btnCancel = view.findViewById(R.id.btnCancel);
            btnSubmit.setText("ADD");
            btnSubmit.setTextColor(MultiThemeController.getInstance().getThemeColor());
            btnCancel.setTextColor(MultiThemeController.getInstance().getThemeColor());
        }

        // The unit picker and its label are hidden in both modes; only the message and the two
        // buttons are shown.
        unitsSpinner = view.findViewById(R.id.unitsSpinner);
        unitsSpinner.setVisibility(View.GONE);
        unit_name_txt_label = view.findViewById(R.id.unit_name_txt_label);
        unit_name_txt_label.setVisibility(View.GONE);
        // The date field is hidden in both modes but is still filled with today's date, so the
        // empty check on submit passes unless the text is cleared.
        startDate = view.findViewById(R.id.start_date);
        startDate.setText(getCurrentDate());
        TextView date_line_seperator = view.findViewById(R.id.date_line_seperator);
        date_line_seperator.setVisibility(View.GONE);

        startDateErrorLabel = view.findViewById(R.id.start_date_error);
        TextView alert_message_textview = view.findViewById(R.id.alert_message_textview);
        schoolBusListModels.get(position).getSchool_bus_id().split(",");
        // Only remove mode stores the id in the field; submit passes the model's id directly in
        // both modes.
        if (isRemoveBus)
            schoolBusId = schoolBusListModels.get(position).getSchool_bus_id();

        if (isRemoveBus)
            dialog_message.setText(mContext.getResources().getString(R.string.do_you_want_to_disassociate));
        else
            dialog_message.setText(mContext.getResources().getString(R.string.do_you_want_to_add_bus));

        // Fills the %1 placeholder with the school name and %2 with the route number from the
        // selected model.
        dialog_message.setText(dialog_message.getText().toString().replace("%1", schoolBusListModels.get(position).getSchool_name()).toString()
                .replace("%2", schoolBusListModels.get(position).getRoute_number()));

        builder.setView(view);
		// The original key listener is kept in the tag, and removing it stops typing into the
		// field, so tapping it opens the date picker instead.
		startDate.setTag(startDate.getKeyListener());
		startDate.setKeyListener(null);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startDate);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Starts the task only after validation passes and dismisses the dialog right away, so the
        // progress dialog takes its place while the request runs.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = true;
                if (startDate.getText().toString().length() == 0) {
                    showErrorBg(startDate, startDateErrorLabel, true);
                    valid = false;
                }
                if (valid) {
                    new AsyncAddRemoveBus(schoolBusListModels.get(position).getSchool_bus_id(),
                            startDate.getText().toString()).execute();
                    alertDialog.dismiss();
                }
            }


        });
        // Starts the field in its normal state: grey tint and the error label hidden.
        showErrorBg(startDate, startDateErrorLabel, false);
        // The dialog cannot be closed by tapping outside it, only by its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sends one add or remove request. Results reach the main thread only through publishProgress
     * with a mode code as the first value: 0 success, 2 system or network error with retry, 3
     * failure reported by the server, 4 not authorized.
     */
    public class AsyncAddRemoveBus extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String exceptionMessage;
        /**
         * Created with the task and shown in onPreExecute, then dismissed on the first progress
         * update of any mode.
         */
        ProgressDialog prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        String schoolBusId, startDate;

        public AsyncAddRemoveBus(String school_bus_id, String startDate) {
            this.schoolBusId = school_bus_id;
            this.startDate = startDate;

        }

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            // The message depends on the same mode flag that selects the endpoint.
            prg_dialog.setMessage(mContext.getString(isRemoveBus ? R.string.removing_bus_title : R.string.adding_bus_title));
            prg_dialog.setCancelable(false);
            prg_dialog.show();

        }

        /**
         * Always returns null. A status other than 500 or 200 publishes nothing, so no mode runs
         * and the progress dialog stays open.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection sc = new ServerConnection(isRemoveBus ? "m_remove_bus_user" : "m_add_bus_user_url");
                // The bus id is appended to the URL path and also sent as a parameter.
                sc.setAdditionalURLString("/" + schoolBusId);
                sc.addParams("school_bus_id", schoolBusId);

                response = sc.getResponse(mContext);
                Log.v("Response", "Response :" + response.getStatusMessage());
                // For 500, the server's status message goes along as the second value so mode 3
                // can show it when removing.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());

                    return null;
                }

                else if (response.getStatusCode() == 200) {
                    publishProgress("0");
                }
            } catch (ServerSystemException e1) {
                Log.i("SchoolBus", e1.getMessage(), e1);
                // exceptionMessage is set before publishing so that mode 2 can put it in the error
                // panel.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                alertDialog.dismiss();
                publishProgress("2", e1.getMessage());

            } catch (NotAuthorizedException e1) {
                Log.i("SchoolBus", e1.getMessage(), e1);
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                alertDialog.dismiss();
                publishProgress("4", e1.getMessage());
            } catch (NoNetworkConnException e1) {
                Log.i("SchoolBus", e1.getMessage(), e1);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                alertDialog.dismiss();
                publishProgress("2", e1.getMessage());

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // values[0] is always one of the mode strings published above, so parsing it cannot
            // fail.
            int mode = Integer.parseInt(values[0]);
            if (prg_dialog.isShowing())
                prg_dialog.dismiss();
            switch (mode) {
                case 0:
                    // Dismisses the popup again in case it is still showing.
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (isRemoveBus)
                        ACHelper.setAnalayticUserActions("Disassociate_School_Bus", mContext);
                    else
                        ACHelper.setAnalayticUserActions("Associate_School_Bus", mContext);
                    // The confirmation strings are format patterns that take the school name and
                    // route number, read through mPosition.
                    String final_msg = isRemoveBus ? String.format(mContext.getResources().getString(R.string.bus_removed_confirmation),
                            schoolBusListModels.get(mPosition).getSchool_name(), schoolBusListModels.get(mPosition).getRoute_number())
                            : String.format(mContext.getResources().getString(R.string.bus_added_confirmation),
                            schoolBusListModels.get(mPosition).getSchool_name(), schoolBusListModels.get(mPosition).getRoute_number());
                    if (isRemoveBus)
                        new AcNotification().showAlert(true, "Disassociated Successfully", final_msg, mContext, com.cymevo.schoolbus.SchoolBus.class);
                    else
                        new AcNotification().showAlert(true, "Associated Successfully", final_msg, mContext, com.cymevo.schoolbus.SchoolBus.class);
                    break;
                case 2:
                    // Shows the error panel in place of the add button and sets retry to hide the
                    // panel and start a new task with the same bus id and date.
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLogic(mErrorPanel);
                            new AsyncAddRemoveBus(schoolBusId, startDate).execute();
                        }
                    });
                    break;
                case 3:
                    // Remove mode shows the server's own message as HTML, while add mode shows a
                    // fixed formatted message naming the school and route instead.
                    final_msg = isRemoveBus ? String.valueOf(Html.fromHtml(values[1])) :
                            String.format(mContext.getResources().getString(R.string.bus_added_response),
                                    schoolBusListModels.get(mPosition).getSchool_name(), schoolBusListModels.get(mPosition).getRoute_number());
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(final_msg), "OK", null, false, true, null,
                            "Alert", Boolean.FALSE);
                    break;
                case 4:
                    // The not-authorized alert passes AddExistingBus as its target class, while
                    // the success alerts pass SchoolBus.
                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext, AddExistingBus.class);

                    break;
                default:
                    // No published mode reaches here, so it only hides the error panel as a
                    // fallback.
                    hideLogic(mErrorPanel);
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }


        /**
         * The error panel and the add button are shown one at a time: showLogic hides the button,
         * and hideLogic shows it again.
         */
        public void showLogic(View layout1) {
            mAddNewBus.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View layout1) {
            mAddNewBus.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the field background red for an error or dark grey otherwise, using SRC_ATOP so the
     * existing background shape is kept. A null view skips the tint, but textView must not be null
     * because its visibility is always set.
     */
    private void showErrorBg(View view, TextView textView, boolean isShow) {
        if (view != null) {
            final Drawable chmBgDrawable = view.getBackground();
            chmBgDrawable.setColorFilter(isShow ? Color.RED : ContextCompat.getColor(mContext, R.color.cb_dark_grey), PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT > 16)
                view.setBackground(chmBgDrawable);
            else
                view.setBackgroundDrawable(chmBgDrawable);
        }

        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns today as dd/MM/yyyy. Calendar months start at zero, so one is added before padding.
     * For example, day 5 and month index 2 give "05/03/" followed by the year, and month index 10
     * gives "11" with no padding.
     */
    private String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayOfMonth = day <= 9 ? "0" + String.valueOf(day) : String.valueOf(day);
        String monthOfYear = month < 9 ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1);
        return dayOfMonth + "/" + monthOfYear + "/" + year;
    }

    /**
     * Opens a picker set to today. A chosen date is written back in the same dd/MM/yyyy form as
     * getCurrentDate, and the error tint is cleared.
     */
    private void showDatePicker(final EditText field) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so a value below 9 means a one-digit month after
                // adding 1 and needs a leading zero.
                String dayOfMonthTemp = dayOfMonth <= 9 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                String monthOfYearTemp = monthOfYear < 9 ? "0" + String.valueOf(monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                field.setText(dayOfMonthTemp + "/" + monthOfYearTemp + "/" + year);
                showErrorBg(startDate, startDateErrorLabel, false);
            }
        }, year, month, day);

        if (!isRemoveBus) {
            // Associating a bus may be scheduled at most three months ahead
            Date date = new Date();
            // Adds three calendar months to the current time and gives the result as a maximum in
            // milliseconds. Calendar.add moves the day back to the last valid day when the target
            // month is shorter.
            Calendar myCal = Calendar.getInstance();
            myCal.setTime(date);
            myCal.add(Calendar.MONTH, 3);
            long newDate = myCal.getTime().getTime();
            dpd.getDatePicker().setMaxDate(newDate);
        }

        dpd.show();
    }
}
