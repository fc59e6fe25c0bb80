/*
 * Confirms approval or rejection of one booking, with optional remarks, and sends the decision to
 * the server. onCreate reads the action, facility and booking details from the Intent, fills the
 * title and summary, and counts remark characters; Confirm starts ApproveRejectTask. The task
 * shows a loading dialog, sends the booking id and remarks off the main thread, stores the outcome
 * text in statusMessage and publishes code "0" for success or "1" for failure. onProgressUpdate
 * turns that code into a toast and, on success, returns to AdminFacilityDetails.
 */
package com.cymevo.acr.features.adminfacility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminRejectApprove extends SheetAwareActivity implements ActivityCallback {

    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_approve_reject)
    TextView txt_approve_reject;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.remarks_text)
    TextView remarks_text;

    @BindView(R.id.close_btn)
    ImageView close_btn;

    @BindView(R.id.remarks_edittext)
    EditText remarks_edittext;
    @BindView(R.id.hexLoader)
    HexLoader hexLoader;
    @BindView(R.id.confirm_button)
    RelativeLayout confirm_button;
    /**
     * Last server response, written on the background thread by doInBackground.
     */
    ApiResponse response;
    /**
     * Created anew for each task run in onPreExecute and dismissed in onPostExecute.
     */
    LoadingDialog progressDialog;
    Context context;

    String facilityName="";
    String dateTime="";
    String bookingId="";
    /**
     * Written in doInBackground just before publishProgress and read in onProgressUpdate, so each
     * code is published only after its message is set.
     */
    String statusMessage="";
    String facilityId="";
    String action="";// "Approve" or "Reject", passed in by the opening screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_admin_reject_approve);
        ButterKnife.bind(this);
        context=this;
        // Without extras every field stays "", so the title reads " Booking" and the summary takes
        // the rejecting branch.
        if(getIntent().getExtras()!=null){
            action=getIntent().getStringExtra("action");
            facilityName=getIntent().getStringExtra("facility_name");
            facilityId=getIntent().getStringExtra("facility_id");
            dateTime=getIntent().getStringExtra("date_time");
            bookingId=getIntent().getStringExtra("booking_id");
            String statusEdit=getIntent().getStringExtra("Status");
            String startDate=getIntent().getStringExtra("start_date");
            String endDate=getIntent().getStringExtra("end_date");
        }
        // For action "Approve" the title becomes "Approve Booking".
        txt_title.setText(String.format("%s Booking", action));
        remarks_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the first change the remarks label appears and the hint is cleared; later
                // changes repeat this with no further effect.
                remarks_text.setVisibility(View.VISIBLE);
                remarks_edittext.setHint("");
                // The counter shows the current length, e.g. "ok" shows 2, and is hidden again
                // when the field is emptied.
                if(s.length()==0){
                    count.setVisibility(View.GONE);
                    count.setText("");
                }else{
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(s.length()));
                }
            }
        });
        // Case-sensitive: only exactly "Approve" gives the approving text; any other value gives
        // the rejecting text.
        if(action.equals("Approve")){
            txt_approve_reject.setText("You are approving \""+facilityName+" booking from "+dateTime+"\"");
        }else {
            txt_approve_reject.setText("You are rejecting \""+facilityName+" booking from "+dateTime+"\"");
        }
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so each tap creates a new task.
                new ApproveRejectTask().execute();
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class ApproveRejectTask extends AsyncTask<String, String, String> {
        JSONObject jsonObject;

        public ApproveRejectTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(context);
            progressDialog.setMessage("Processing...");

            progressDialog.setCanceledOnTouchOutside(false);
            Dialog dialog = progressDialog;
            // Shows the dialog only when it is not already visible and the activity is not
            // finishing, since showing a window for a finishing activity can fail.
            if (dialog!=null && !dialog.isShowing() && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {


            try {
                String url;
                // Case-insensitive: only "Reject" in any letter case selects the reject endpoint;
                // every other action, including "", goes to approve.
                if (action.equalsIgnoreCase("Reject"))
                    url="m_reject_booking_url";
                else url="m_approve_booking_url";
                ApiRequest request = new ApiRequest(url);
                request.addParam("booking_id", bookingId);
                request.addParam("approver_response",remarks_edittext.getText().toString());


                response = request.execute(context);
                // A 200 body is parsed as JSON and must contain status_message, or the
                // JSONException path reports failure; 500 uses the response message; any other
                // code publishes nothing, so only the dialog is dismissed.
                if (response.getStatusCode() == 200) {
                    jsonObject = new JSONObject(response.getBody());
                    statusMessage = jsonObject.getString("status_message");

                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    statusMessage = response.getMessage();
                    publishProgress("1");
                }
            } catch (ServerSystemException e) {
                statusMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();

            } catch (JSONException e) {
                statusMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();

            } catch (NoNetworkConnException e) {
                statusMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            }catch (NotAuthorizedException e) {
                statusMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            // The result is not used; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Dialog dialog = progressDialog;
            // On success finish() has already run in onProgressUpdate, so isFinishing() is true
            // here and the dismiss is skipped.
            if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing())
                progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The codes travel as strings; only "0" and "1" are published.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // statusMessage may carry HTML markup, rendered through Html.fromHtml.
                    Toast.makeText(context, Html.fromHtml(statusMessage), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, AdminFacilityDetails.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an AdminFacilityDetails
                    // already in the task instead of stacking a new copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("facility_id",facilityId);
                    intent.putExtra("facility_name",facilityName);
                    // The flag and count are passed as strings, "true" and "0".
                    intent.putExtra("reject_approve","true");
                    intent.putExtra("pending_count","0");
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    // String.valueOf turns the Spanned into plain text, so this failure toast
                    // drops the styling that the success toast keeps.
                    Toast.makeText(context, String.valueOf(Html.fromHtml(statusMessage)), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


}
