/*
 * Shows a feedback screen where the user picks a star rating and types notes for a complaint, then
 * sends both to the server on a background task. onCreate reads the complaint from the intent,
 * wires the views, then attaches the submit handler. The submit handler copies the notes and
 * complaint id into fields that SubmitRatingTask reads off the main thread. The task reports each
 * outcome through publishProgress with a numeric code as the first value. onProgressUpdate then
 * either shows a dialog or, on success, swaps to the thank-you layout and closes the screen.
 */
package com.cymevo.acr.features.complaints;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.offers.BenefitsSlider;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.session.UserSession;
import com.cymevo.core.ui.tracking.ScreenTracker;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.searchcomplex.DialogButtonListener;
import com.cymevo.util.DialogHelper;

import org.json.JSONArray;

public class RateComplaintBottomSheet extends SheetAwareActivity implements ActivityCallback {
    /**
     * Runs one rating submission, and each attempt, including a retry, needs a new instance
     * because an AsyncTask executes only once. The first progress value is an outcome code: 0 not
     * authorized, 1 server status 500 with its message, 2 no network, 3 system error, 5 success.
     */
    class SubmitRatingTask extends AsyncTask<Void, String , Void > {
        Context context=getApplicationContext();
        /**
         * Built when the task is constructed, so each retry gets its own loading dialog.
         */
        LoadingDialog progressDialog = new LoadingDialog(RateComplaintBottomSheet.this);
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads complaintId, rating and ratingNotes from the activity; the submit handler
                // sets them before calling execute.
                ApiRequest complaintRatingReq = new ApiRequest("m_update_complaint_rating");
                complaintRatingReq.addParam("complaint_id", complaintId);
                complaintRatingReq.addParam("rating", rating);
                complaintRatingReq.addParam("rating_notes", ratingNotes);

                JSONArray uploadFileNames =  new JSONArray();

                // Runs on the background thread; network, authorization and server failures arrive
                // as the exceptions caught below rather than as a status code.
                ApiResponse response = complaintRatingReq.execute(RateComplaintBottomSheet.this);
                // Only 200 and 500 publish an outcome; any other status publishes nothing, so
                // onPostExecute just dismisses the loading dialog with no message.
                if(response.getStatusCode() ==200 ) {
                    publishProgress("5", response.getMessage());
                }else if(response.getStatusCode() ==500 ) {
                    publishProgress("1", response.getMessage());
                    return null;
                }


            } catch (ServerSystemException e) {
                String errMsg=e.getMessage();
                errorMessage = context.getString(R.string.systemErrorMessage);
                // Code 3 carries no message text; its dialog uses its own string resource.
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                String errMsg=e.getMessage();
                errorMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0",e.getMessage());
            }catch(NoNetworkConnException e) {
                String errMsg=e.getMessage();
                errorMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the loading dialog whether or not progress was published; the isShowing
            // check skips it when onProgressUpdate already did so.
            super.onPostExecute(aVoid);

            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each outcome first hides the loading dialog so the result dialog is not left under
            // it.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            DialogHelper serverError = null;
            serverError = new DialogHelper();

            // values[0] is always one of the codes published in doInBackground; only case 1 also
            // reads values[1], the server message parsed as HTML.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    serverError.showDialog(context, R.string.notAuthorizedError, null, "OK", null, false, false, null, null, false);
                    break;
                case 1:
                    // Passes 0 in place of a string resource and supplies the server's message as
                    // formatted text instead.
                    serverError.showDialog(context, 0, Html.fromHtml(values[1]), "OK", null, false, false, null, null, false);
                    break;
                case 2:
                    // Retryable dialog: the listener starts the submission again with the same
                    // fields when the button reported as 2 is clicked, and does nothing for 1.
                    serverError.showDialog(context, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int btnClicked) {
                            switch (btnClicked) {
                                case 1:
                                    break;
                                case 2:
                                    // A fresh task is required because this one has already run;
                                    // the new task shows its own loading dialog.
                                    new RateComplaintBottomSheet.SubmitRatingTask().execute();
                                    break;
                                default:
                                    break;

                            }

                        }

                    }, null, true);
                    break;

                case 3:
                    serverError.showDialog(context, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new DialogButtonListener() {
                        @Override
                        public void onButtonClick(int btnClicked) {
                            switch (btnClicked) {
                                case 1:
                                    break;
                                case 2:
                                    new RateComplaintBottomSheet.SubmitRatingTask().execute();
                                    break;
                                default:
                                    break;

                            }

                        }
                    }, null, true);
                    break;
                case 5:
                     // Success logs an analytics event, then switches to the thank-you layout and
                     // schedules the exit.
                     Analytics.getInstance().event("Complaints_RatedSuccessfully").send();
                     showSuccessAndExit();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setTitle("");
            progressDialog.setMessage("Submitting Feedback...");

            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    ComplaintListItem complaintDetail;
    String complaintId;
    /**
     * Zero means no star has been chosen yet; the submit handler rejects that value.
     */
    float rating=0;
    String errorMessage;
    String ratingNotes="";

    RelativeLayout rateUsContainer;
    RelativeLayout ratingSubmittedLayout;

    View applyButton;
    EditText commentsInput;
    SimpleRatingBar ratingBar;
    TextView ratingMessage;
        /**
         * Validates in order: blank or whitespace-only notes are rejected first, then a zero
         * rating, each with a toast and no request. The untrimmed text is what gets sent.
         */
        private void setupSubmitListener() {
        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(commentsInput.getText().toString().trim().length()==0){
                    Toast.makeText(RateComplaintBottomSheet.this, "Feedback should not be blank", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(rating==0){
                    Toast.makeText(RateComplaintBottomSheet.this, R.string.please_provide_feedback_label, Toast.LENGTH_SHORT).show();
                    return;
                }
                ratingNotes=commentsInput.getText().toString();
                complaintId= complaintDetail.getComplaintId();
                new SubmitRatingTask().execute();
            }
        });
    }
    /**
     * The extras key ComplaintDetail must hold a serialized ComplaintListItem; without extras,
     * complaintDetail stays null.
     */
    private void readIntentExtras(){
       Bundle args = getIntent().getExtras();
        if(args!=null){
            complaintDetail=(ComplaintListItem) args.getSerializable("ComplaintDetail");

        }
    }
    /**
     * After the thank-you layout is shown, either closes the screen after three seconds through
     * onBackPressed, which sets RESULT_OK, or, when the session says to show benefits, starts the
     * benefits slider's auto slide with 1000 and leaves closing to the user.
     */
    private void showSuccessAndExit(){
        showSubmittedLayout();

        if(!UserSession.shouldShowBenefits()) {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            onBackPressed();
                        }
                    }, 3000);
        }
        else {
            BenefitsSlider benefitsSlider=findViewById(R.id.benefits_slider);
            benefitsSlider.startAutoSlide(1000);
        }

    }
    private void setupViews() {
        setFullScreen=true;
        ScreenTracker.track(this);
        rateUsContainer=(RelativeLayout) findViewById(R.id.rate_us_container);
        ratingSubmittedLayout=(RelativeLayout) findViewById(R.id.rating_submitted_layout);
        ratingBar=(SimpleRatingBar)findViewById(R.id.rating_bar);
        ratingBar.setStarSize(16,0);
        commentsInput=(EditText)findViewById(R.id.rating_comments);
        ratingMessage=(TextView)findViewById(R.id.txt_rating_message);
        applyButton=findViewById(R.id.apply_btn);
        View cancelButton=findViewById(R.id.cancel_btn);
        // A step size of 1 gives whole-star values, so the branches below map 1 to Pathetic, 2 to
        // Bad, 3 to Average, 4 to Good and 5 to Excellent.
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float ratingValue, boolean fromUser) {
                // Stored first so the later branches that test rating see the same value as
                // ratingValue; a value of 0 falls in the first branch and shows Pathetic.
                rating=ratingValue;
                if (ratingValue <= 1) {
                    ratingMessage.setText("Pathetic");

                } else if (ratingValue > 1 && ratingValue <= 2) {
                    ratingMessage.setText("Bad");

                } else if (ratingValue > 2 && ratingValue <= 3) {
                   ratingMessage.setText("Average");

                } else if (rating > 3 && ratingValue <= 4.5) {
                    ratingMessage.setText("Good");

                } else if (rating > 4.5 ) {
                   ratingMessage.setText("Excellent");

                }


            }
        });
        commentsInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        commentsInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        commentsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard and returns true so the action is treated as
                // handled; it does not submit.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        commentsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Swaps the submit button between enabled and disabled drawables by raw text
                // length only; the button stays clickable either way. For example, a single space
                // shows the enabled look but is still rejected by the trimmed check on click.
                if (s.length() > 0) {
                    applyButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn));

                } else {
                    applyButton.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn_disabled));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
    private void showSubmittedLayout(){
        rateUsContainer.setVisibility(View.GONE);
        ratingSubmittedLayout.setVisibility(View.VISIBLE);

    }
    @Override
    public void finishWithResult() {
        // Both exits report RESULT_OK whether or not a rating was submitted, so the caller cannot
        // tell the outcome from the result code.
        setResult(RESULT_OK);
        super.finishWithResult();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are found, and setupViews assigns
        // applyButton, which setupSubmitListener uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_complaint_feedback_layout);
        readIntentExtras();
        setupViews();
        setupSubmitListener();

    }

}
