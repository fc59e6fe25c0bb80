/*
 * Lets the user pick a date and time, then asks the server to send a chosen SMS template to a
 * recipient group at that moment. The template text and the group key arrive as intent extras in
 * onCreate. onStart seeds the year, month, day, hours and mins fields from the calendar captured
 * when the activity object was built, and the picker callbacks overwrite them. The send button
 * runs sendSMSLater, which checks the chosen moment against the clock and starts sendLaterAsynk;
 * that task posts the fields to the server and reports back through onProgressUpdate or its
 * Handler. Success returns to SMSTemplates, and failures show the inflated error panel with either
 * a dismiss or a retry button.
 */
package com.cymevo.management;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own listener for both picker dialogs, so the pickers write straight into the
 * shared date and time fields that sendSMSLater and the background task read.
 */
public class SMSSendLater extends AppCompatActivity  implements TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener{

    EditText selectTimeTxt,selectDateTxt;
    /**
     * Calendar-style values: month is zero-based, as Calendar and DatePicker give it, so every
     * place that shows or sends it adds one, and hours run from 0 to 23.
     */
    int year,month,day,hours,mins;
    /**
     * Captured once when the activity object is constructed and never reset, so each onStart
     * reseeds the fields with that same moment, and sendSMSLater measures its one-minute grace
     * against it.
     */
    final Calendar calender = Calendar.getInstance();
    /**
     * Written by the background thread and read by onProgressUpdate on the UI thread for the
     * success toast.
     */
    AppResponseBean response;
    ProgressDialog prg_dialog;
    /**
     * Set in doInBackground just before a Handler message is sent, and shown in the error panel by
     * the Handler's case 2.
     */
    String exceptionMessage = null;
    Activity context;
    Context mContext;
    String messageBody;
    String toSmsGroup;
    private View mErrorPanel;
    TextView panelText1;
    Button setMessage,retry,dismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_send_later_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.sms_templates_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Later");
        setMessage = (Button) findViewById(R.id.set_message);
        selectDateTxt = (EditText)findViewById(R.id.select_date_txt);
        selectTimeTxt = (EditText)findViewById(R.id.select_time_txt);
        // Expects the launching intent to carry extras, because getExtras() is used without a
        // check.
        messageBody = getIntent().getExtras().getString("selected_temp");
        toSmsGroup = getIntent().getExtras().getString("to_sms_group");

        // Inflating the stub swaps it for the error panel layout, after which panelText1 and the
        // two buttons can be found; the panel starts hidden.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanelStub)).inflate();
        panelText1 = (TextView)findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.fragReloadButton);
        dismiss = (Button) findViewById(R.id.error_ok_button);
        mErrorPanel.setVisibility(View.GONE);

        TextView tv3 = (TextView)findViewById(R.id.date_txt);
        TextView tv4 = (TextView)findViewById(R.id.time_txt);

        context = this;
        mContext = this;

        ViewGroup mRoot = (ViewGroup)findViewById(R.id.mRootView);
        MultiThemeController.getInstance().ChangeColor(mRoot);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    protected  void onResume(){
        super.onResume();
    }
    @Override
    protected void onStart(){
        super.onStart();
        // Created once and reused across restarts; sendLaterAsynk and onDestroy both rely on it
        // existing after the first onStart.
        if (prg_dialog == null) {
            prg_dialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        }

        // Listeners are registered on every start; setting a listener replaces the previous one,
        // so repeated starts do not stack handlers.
        setMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label goes back to send message only on a rejected date, an error response,
                // a dismiss or a retry; on success the activity moves on with this label still
                // showing.
                setMessage.setText("sending...");
                sendSMSLater();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                setMessage.setText("send message");
            }
        });

        selectDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(0);
            }
        });

        selectTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog(1);
            }
        });

        // Every start resets the chosen moment to the captured calendar and discards earlier
        // picks.
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);
        day = calender.get(Calendar.DAY_OF_MONTH);

        hours = calender.get(Calendar.HOUR_OF_DAY);
        mins = calender.get(Calendar.MINUTE);
        int AM_PM = calender.get(Calendar.AM_PM);
        updateDate();
        updateTime();
    }

    /**
     * Id 0 opens a date picker and id 1 a 12-hour time picker, each preset to the current fields;
     * any other id shows nothing.
     */
    protected void showCustomDialog(int dialog_id) {
        switch (dialog_id){
            case 0:
                new DatePickerDialog(mContext, SMSSendLater.this,year,month,day).show();
                break;
            case 1:
                new TimePickerDialog(mContext, SMSSendLater.this,hours,mins,false).show();
                break;
        }
    }
    /**
     * Rebuilds the chosen moment and the current moment as text in one colon-separated pattern and
     * parses both, so the comparison works at whole-minute precision; when parsing,
     * SimpleDateFormat accepts one-digit fields such as 9:7 for dd, MM, HH and mm because colons
     * and a space separate them.
     */
    public void sendSMSLater(){
        try {
            String scheduled_date = day+":"+(month+1)+":"+year;
            String scheduled_time = hours+":"+mins;

            final Calendar c = Calendar.getInstance();
            String current_date = c.get(Calendar.DAY_OF_MONTH)+":"+(c.get(Calendar.MONTH)+1)+":"+c.get(Calendar.YEAR)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);

            SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy HH:mm",Locale.US);
            Date scheduled_day = sdf.parse(scheduled_date+" "+scheduled_time);
            Date current_day = sdf.parse(current_date);
            // Worked example: the calendar was captured at 10:15:40 and the user keeps the offered
            // 10:15, giving a stamp of 10:15:00. At 10:20 that stamp is before now, but it is only
            // 40 seconds before the captured moment, not more than 60, so the request still goes
            // out. A pick of 10:14 falls more than a minute before 10:15:40 and is rejected.
            long scheduled_time_stamp = scheduled_day.getTime();
            long current_time_stamp = current_day.getTime();
            // The moment the screen offered when it opened stays valid after the clock moves on.
            if (scheduled_time_stamp < current_time_stamp && scheduled_time_stamp < calender.getTimeInMillis() - 60000) {
                Toast.makeText(mContext, "Please select a future date and time", Toast.LENGTH_LONG).show();
                setMessage.setText("send message");
                return;
            }

            // A new task object is built for each send because an AsyncTask instance can execute
            // only once.
            new sendLaterAsynk().execute();

        }catch (ParseException e){
            // an unparseable date leaves the message unsent
        }
    }

    private void updateDate(){
        // Shows day/month/year with the month shifted to one-based, so day 5 and month 2 display
        // as 5/3/ followed by the year.
        selectDateTxt.setText(new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year));
    }
    /**
     * Goes through a 24-hour parse so the display format can render 12-hour time with an AM/PM
     * marker: hours 14 and mins 5 become 14:5, then 02:05 PM in an English locale.
     */
    private void updateTime(){
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a",Locale.getDefault());
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
            Date date = parseFormat.parse(hours+":"+mins);
            selectTimeTxt.setText(displayFormat.format(date));
        }catch(ParseException e){
            selectTimeTxt.setText("Invalid Time.");
        }

    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int mins) {
        this.hours=hours;
        this.mins=mins;
        updateTime();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year=year;
        this.month=month;
        this.day=dayOfMonth;
        updateDate();
    }


    /**
     * Static helpers the task callbacks use to show and hide the error panel.
     */
    public static void showLogic(View vw){
        vw.setVisibility(View.VISIBLE);
    }
    public static void hideLogic(View vw){
        vw.setVisibility(View.GONE);
    }

    /**
     * Single-use task that submits the schedule. Its Handler field is built when the task is
     * constructed, which happens in sendSMSLater on the UI thread, so Handler messages are handled
     * on the main looper.
     */
    private class sendLaterAsynk extends AsyncTask<Void,String,Void>{
        @Override
        protected void onPreExecute(){
            // Not cancelable, so the user cannot close the dialog while the request runs; the
            // error paths and onDestroy close it.
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont("sending message"));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }
        @Override
        protected Void doInBackground(Void...params){
            try {
                ServerConnection obj_ServerConnection = new ServerConnection("m_send_sms_later_url");
                obj_ServerConnection.addParams("message_body", messageBody);
                obj_ServerConnection.addParams("to_user",toSmsGroup);
                // The date goes as month/day/year with a one-based month, unlike the
                // day:month:year text used for the local check; the time goes as a separate hour
                // (0 to 23) and minute.
                obj_ServerConnection.addParams("scheduled_date",(month+1)+"/"+day+"/"+year);
                obj_ServerConnection.addParams("scheduled_time_hrs", hours);
                obj_ServerConnection.addParams("scheduled_time_mins", mins);
                response = obj_ServerConnection.getResponse(context);
                // Status 200 is the only success; results go through publishProgress so
                // onProgressUpdate handles them on the UI thread.
                if(response.getStatusCode() == 200){
                    publishProgress("2");
                } else {
                    // For any other response, the server's status message travels in values[1].
                    publishProgress("0", response.getStatusMessage());
                }
            }catch(ServerSystemException exceptionJE){
                // Thrown failures use the Handler instead of publishProgress: message 2 shows a
                // retryable error and message 1 an authorization alert.
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                sendLaterSmsHandler.sendEmptyMessage(2);
            }catch(NoNetworkConnException netEx){
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                sendLaterSmsHandler.sendEmptyMessage(2);
            }catch(NotAuthorizedException notAuth){
                exceptionMessage = "Authorization required";
                sendLaterSmsHandler.sendEmptyMessage(1);
            }
            return null;

        }
        private Handler sendLaterSmsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 1:
                        // The dialog is dismissed only while the activity is not finishing, so a
                        // late result does not touch a window that is going away.
                        if(prg_dialog != null && prg_dialog.isShowing() && !isFinishing()){
                            prg_dialog.dismiss();
                        }
                        AcNotification ano = new AcNotification();
                        ano.showAlert(true, context.getString(R.string.notAuthorizedError),context);
                        break;

                    case 2:
                        // Unlike a failure reported by the server, a thrown failure offers retry
                        // instead of dismiss.
                        panelText1.setText(exceptionMessage);
                        dismiss.setVisibility(View.GONE);
                        retry.setVisibility(View.VISIBLE);
                        if(prg_dialog != null && prg_dialog.isShowing() && !isFinishing()){
                            prg_dialog.dismiss();
                        }
                        showLogic(mErrorPanel);
                        // A fresh listener replaces the previous one each time, so one tap re-runs
                        // the date check and starts at most one new task before hiding the panel.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendSMSLater();
                                hideLogic(mErrorPanel);
                                setMessage.setText("send message");
                            }
                        });
                        break;
                }
            }
        };
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the code from doInBackground: 0 for a non-200 status, 2 for success.
            int msg = Integer.parseInt(values[0]);
            switch(msg){
                case 0:
                    panelText1.setText(values[1]);
                    retry.setVisibility(View.GONE);
                    if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing()) {
                        prg_dialog.dismiss();
                    }
                    dismiss.setVisibility(View.VISIBLE);
                    setMessage.setText("send message");
                    showLogic(mErrorPanel);
                    break;
                case 2:
                    // Shows the server's app data as a toast, then returns to SMSTemplates;
                    // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing SMSTemplates
                    // in the task instead of stacking a new copy on top.
                    Toast.makeText(context,response.getAppData(),Toast.LENGTH_LONG).show();
                    Intent goToTemplates = new Intent(SMSSendLater.this,SMSTemplates.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(goToTemplates);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Closes a progress dialog that is still showing so its window does not outlive the
        // activity, including after the success path, which leaves it open.
        if(prg_dialog != null && prg_dialog.isShowing()){
            prg_dialog.dismiss();
        }
    }
}
