/*
 * Lets the user send a comment and a star rating about one staff member for one unit. onCreate
 * sets up the toolbar and controls. initControls reads the staff name, staff id and
 * comma-separated unit list from the launching intent, and fetchUnits maps unit names to the
 * values sent as ruid. The send button requires non-blank text and a nonzero rating before
 * starting AsyncAddFeedback, which posts staff id, ruid, text and rounded rating to the server.
 * Its background step reports an outcome code that the UI-thread handler turns into a thank-you
 * alert, a toast or the error panel with retry.
 */
package com.cymevo.staff;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.TreeMap;

public class FeedbackActivity extends AppCompatActivity {

    String TAG = "FeedbackActivity";
    TextView mTitle;
    private TextView panelText1;
    View mRootPanel;
    private View mErrorPanel;
    Button retry;
    TextInputEditText mFeedbackText;
    TextInputLayout mFeedbackInput;
    Button btnSendFeedback;
    Context mContext;
    ProgressDialog prg_dialog;
    String mStaffName;
    String staffId;
    SimpleRatingBar mRatingBar;
    /**
     * Zero means no rating has been chosen yet, and the send button refuses to submit while it is
     * zero.
     */
    float mRating = 0;
    String[] units;
    ArrayList temp;
    /**
     * Sent as the last URL segment of the request; set from blockUnitDetails for the single unit
     * or for the spinner choice.
     */
    String ruid;
    Spinner unitsSpinner;
    private TextView blockNameLabel;
    /**
     * Maps the value in cursor column 2 to the value in column 1 for every units row; filled by
     * fetchUnits and read whenever a unit is chosen.
     */
    private TreeMap<String, String> blockUnitDetails;
    String blockName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;
        MultiThemeController.getInstance().setStatusBarColour(this);
        // Created once and reused by every AsyncAddFeedback, retries included.
        prg_dialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        initToolbar();
        initControls();

        // Colour changes run after initControls, once every control has been looked up and the
        // error stub inflated.
        ViewGroup vg = (ViewGroup) findViewById(R.id.main);
        MultiThemeController.getInstance().ChangeColor(vg);
    }

    private void initControls() {
        mTitle = findViewById(R.id.feedback_title);
        // Inflating the stub first is what lets panelText1 and retry be found just below.
        mErrorPanel = ((ViewStub) findViewById(R.id.error)).inflate();
        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);
        mRootPanel = findViewById(R.id.rootPanel);
        mFeedbackText = findViewById(R.id.txtFeedback);
        btnSendFeedback = findViewById(R.id.btnSendFeedback);
        mFeedbackInput = findViewById(R.id.feedback_input);
        mRatingBar = findViewById(R.id.simpleRatingbar);
        unitsSpinner = findViewById(R.id.unitsSpinner);
        blockNameLabel = findViewById(R.id.blockName);

        mErrorPanel.setVisibility(View.GONE);

        // staff_name and units are required: without staff_name the replace below gets null and
        // throws, and without units fetchUnits loops over null.
        if (getIntent().hasExtra("staff_name")) {
            mStaffName = getIntent().getStringExtra("staff_name");
        }

        if (getIntent().hasExtra("staff_id")) {
            staffId = getIntent().getStringExtra("staff_id");
        }
        if (getIntent().hasExtra("units")) {
            units = getIntent().getStringExtra("units").split(",");
        }
        String mTempTitle = getString(R.string.feedback_title);
        mTempTitle = mTempTitle.replace("%1", mStaffName);
        SpannableString spannable = new SpannableString(mTempTitle);
        // Bolds from character 32 to the end, so the substituted title must be at least 32
        // characters long or setSpan throws.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 32, spannable.length(), 0);
        mTitle.setText(spannable);

        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mRootPanel.getWindowToken(), 0);
                // Whitespace-only text counts as empty; the error set here is cleared again once
                // text is present.
                if (mFeedbackText.getText().toString().trim().length() == 0) {
                    mFeedbackInput.setErrorEnabled(true);
                    mFeedbackInput.setError("Please enter your comments");
                } else {
                    mFeedbackInput.setErrorEnabled(false);
                    if (mRating == 0) {
                        AcNotification notification = new AcNotification();
                        notification.alertDialog(getApplicationContext().getString(R.string.alert_title_label), "Please give rating", "", FeedbackActivity.this);
                    } else {
                        // The task captures staff id and text now, while ruid and mRating are read
                        // from the activity when the request runs.
                        new AsyncAddFeedback(staffId, mFeedbackText.getText().toString()).execute();
                    }
                }
            }
        });
        fetchUnits();
        mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // fromUser is ignored, so rating changes made in code also count.
                mRating = rating;
            }
        });
    }

    /**
     * Loads the unit table into blockUnitDetails, then shows either a spinner or a plain label
     * depending on how many units the intent listed.
     */
    void fetchUnits() {
        blockUnitDetails = new TreeMap<String, String>();
        temp = new ArrayList<>();
        ACComplaintsDataSource DS = ACComplaintsDataSource.getInstanceDataSource(mContext);
        Cursor c = DS.units_getTable();
        // Reads rows until the cursor passes the end; a repeated name overwrites the earlier value
        // in the map.
        while (!c.isAfterLast()) {
            temp.add(c.getString(2));
            blockUnitDetails.put(c.getString(2), c.getString(1));
            c.moveToNext();
        }
        c.close();

        ArrayList<String> temp1 = new ArrayList<>();
        // Each unit name from the intent is later looked up in blockUnitDetails, and a name not in
        // the table yields a null ruid.
        for (String s : units) {
            temp1.add(s);
        }

        // More than one unit: let the user pick one, otherwise show the single unit as a label
        boolean bBlockNameflag = (temp1.size() > 1);
        // For units "A,B" two entries give the spinner; for "A" the label shows A and ruid becomes
        // A's value. An empty string still splits into one empty entry, so units[0] exists.
        if (bBlockNameflag) {
            populateSpinner(temp1);
            unitsSpinner.setVisibility(View.VISIBLE);
            blockNameLabel.setVisibility(View.GONE);
        } else {
            unitsSpinner.setVisibility(View.GONE);
            blockNameLabel.setVisibility(View.VISIBLE);
            blockName = units[0];
            ruid = blockUnitDetails.get(blockName);
            blockNameLabel.setText(blockName);
        }
    }

    void populateSpinner(ArrayList<String> temp1) {
        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, temp1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSpinner.setAdapter(adapter);
        unitsSpinner.setSelection(0);
        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                blockName = unitsSpinner.getSelectedItem().toString();

                // Picking the "Block&Units" entry clears blockName and leaves ruid untouched.
                if (blockName.equals("Block&Units")) {
                    blockName = null;
                } else {
                    ruid = blockUnitDetails.get(blockName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.give_feedback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the up button, which finishes the activity; other items are
        // reported as unhandled.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }


    /**
     * Sends one feedback request off the UI thread and reports the outcome through publishProgress
     * codes. The result value is not used.
     */
    private class AsyncAddFeedback extends AsyncTask<Void, String, String> {
        String staffId;
        String feedback;
        String exceptionMessage;
        AppResponseBean response;

        AsyncAddFeedback(String staffId, String feedback) {
            this.staffId = staffId;
            this.feedback = feedback;
        }

        @Override
        protected void onPreExecute() {
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont(getString(R.string.send_feedback)));
            // Not cancelable, so it stays up until onProgressUpdate or onDestroy dismisses it.
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ServerConnection mConnection = new ServerConnection("m_add_service_staff_feedback_url");
                // The two appends make the URL end in staff id then ruid, in that order.
                mConnection.setAdditionalURLString("/" + staffId);
                mConnection.setAdditionalURLString("/" + ruid);
                mConnection.addParams("feedback", feedback);
                // The server gets a whole number, for example 3.5 becomes 4 and 4.4 becomes 4.
                mConnection.addParams("ss_rating", Math.round(mRating));
                response = mConnection.getResponse(mContext);

                // A 500 status sends code 3 with the server's own message for a toast.
                // exceptionMessage must be set before any code 2, since the handler reads it from
                // this field.
                if (response.getStatusCode() == 500) {
                    publishProgress("3", response.getStatusMessage());
                    return null;
                }

                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                    return null;
                }
                // Reached for any status other than 200 or 500.
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2");

            } catch (ServerSystemException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NotAuthorizedException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("2", e.getMessage());
            } catch (NoNetworkConnException e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("2", e.getMessage());
            }
            // Always null; the outcome travels only through publishProgress.
            return null;
        }

        // values[0]: 0 = success, 2 = error panel with retry, 3 = server message toast
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int what = Integer.parseInt(values[0]);
            // The dialog is closed for every code, except while the activity is finishing.
            if (null != prg_dialog && prg_dialog.isShowing() && !(FeedbackActivity.this.isFinishing())) {
                prg_dialog.dismiss();
            }
            switch (what) {
                case -1:
                    break;
                case 0:
                    if (null != prg_dialog && prg_dialog.isShowing() && !(FeedbackActivity.this.isFinishing())) {
                        prg_dialog.dismiss();
                    }
                    AcNotification notification = new AcNotification();
                    notification.showAlert(true, getString(R.string.thanks_feedback), FeedbackActivity.this, MyStaffActivity.class);
                    break;
                case 1:
                    break;
                case 2:
                    // The error panel replaces the form, and the retry listener is set again on
                    // each failure, replacing the earlier one. Retry reuses this task's staff id
                    // and text.
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLogic(mErrorPanel);
                            new AsyncAddFeedback(staffId, feedback).execute();
                        }
                    });
                    break;
                case 3:
                    // values[1] is the server status message passed with code 3.
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * showLogic and hideLogic swap the form and the given panel, so exactly one of the two is
     * visible.
     */
    public void showLogic(View errorPanel) {
        mRootPanel.setVisibility(View.GONE);
        errorPanel.setVisibility(View.VISIBLE);
    }

    public void hideLogic(View mErrorPanel) {
        mRootPanel.setVisibility(View.VISIBLE);
        mErrorPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the activity's window.
        if (null != prg_dialog && prg_dialog.isShowing()) {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }
}
