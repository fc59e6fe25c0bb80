/*
 * Shows one complaint's description and filing date, fetched by its id, and lets the user send
 * written feedback with a star rating for it. onCreate reads the complaint id and the notification
 * flag from the launching intent, starts the detail request, and wires the back, submit and rating
 * controls. submitFeedback checks for non-empty text and a non-zero rating, then posts both with
 * the same complaint id. After a successful submit the screen either opens the home screen, when
 * it was started from a notification, or returns RESULT_OK to its caller.
 */
package com.cymevo.revamp.complaints.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.databinding.ActivityCompFeedbackBinding;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.complaints.models.ComplaintDetailResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompFeedbackActivity extends AppCompatActivity {
    /**
     * Set in onCreate before any listener or network callback can touch a view.
     */
    private ActivityCompFeedbackBinding binding;
    /**
     * Read from the "complaint_id" extra and reused by submitFeedback, so the feedback is posted
     * against the same complaint whose detail was shown; it is null if the extra is absent.
     */
    String complaintId;
    Context context;

    Gson gson = new Gson();

    /**
     * Decides which exit path a successful submit takes.
     */
    Boolean fromNotification = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        HelperClass.transParentStatusBar(this);
        context = this;

        // The detail request is started only here, so the title fields stay empty if there is no
        // intent.
        if (getIntent() != null){
            complaintId  = getIntent().getStringExtra("complaint_id");
            // The extra defaults to false when it is absent.
            if(getIntent().getBooleanExtra("from_notification",false))
                fromNotification = true;
            getComplaintDetail(complaintId);
        }

        binding.imageButtonBack.setOnClickListener(view -> {
            finish();
        });

        binding.buttonSubmit.setOnClickListener(view -> {
            submitFeedback();
        });

        // String.valueOf on a float yields forms like "3.0", so rating 3 maps to "Average"; a
        // value with no case, such as 0.0 or 2.5, leaves the previous label in place.
        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            String ratingString = String.valueOf(rating);
            switch (ratingString) {
                case "1.0":
                    binding.textViewRating.setText("Horrible");
                    break;
                case "2.0":
                    binding.textViewRating.setText("Bad");
                    break;
                case "3.0":
                    binding.textViewRating.setText("Average");
                    break;
                case "4.0":
                    binding.textViewRating.setText("Good");
                    break;
                case "5.0":
                    binding.textViewRating.setText("Excellent");
                    break;
            }
        });

    }

    private void getComplaintDetail(String complaintId){

        // Retrofit runs the request asynchronously and delivers both callbacks on the main thread,
        // so they may update views directly.
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getComplaintDetail(complaintId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // Data is used only when HTTP succeeded and the body's own system status is 200;
                // any other reply leaves the screen unchanged without a message.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {

                    try {
                        // The response data is a JSON string: it is parsed into a JSONObject
                        // first, so malformed text raises JSONException, and then re-serialised
                        // for Gson.
                        JSONObject jsonDataObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        ComplaintDetailResponse detailResponse = gson.fromJson(jsonDataObject.toString(), new TypeToken<ComplaintDetailResponse>() {
                        }.getType());
                        setupComplaint(detailResponse);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The cast holds because context is this activity, assigned in onCreate.
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                }
            }
        });
    }

    private void setupComplaint(ComplaintDetailResponse complaint){
        // Only the first entry of the returned complaint list is shown.
        binding.textViewTitle.setText(complaint.complaint.get(0).description);
        binding.textViewSubTitle.setText(complaint.complaint.get(0).filed_on);
    }

    private void submitFeedback(){

        // matches("") is true only for an empty string, so text made only of spaces still counts
        // as feedback.
        if(binding.editTextFeedback.getText().toString().matches("")){
            HelperClass.showCustomErrorToast(this,"You did not enter a feedback");
            return;
        }else {
            // The rating is sent as its string form, for example "4.0".
            String ratingString = String.valueOf(binding.ratingBar.getRating());
            Log.d("CompFeedbackActivity", "submitFeedback: "+ratingString);

            // A bar with no star selected reports 0, which prints as "0.0", so this blocks
            // submitting without a rating.
            if(ratingString.matches("0.0")){
                HelperClass.showCustomErrorToast(this,"You did not select a rating");
                return;
            }else {

                // Stays visible until one of the two callbacks hides it.
                binding.progressBar.setVisibility(View.VISIBLE);

                Call<ApiResponse> call = APIClient.getInstance().getApiServices().submitFeedback(complaintId,binding.editTextFeedback.getText().toString(),
                        ratingString);
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        binding.progressBar.setVisibility(View.GONE);

                        // Same success rule as the detail request: HTTP success plus system status
                        // 200.
                        if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {

                            HelperClass.showCustomToast(CompFeedbackActivity.this,"Feedback added successfully");

                            // Started from a notification, this screen closes and opens the home
                            // screen; otherwise it returns RESULT_OK to the screen that started
                            // it.
                            if(fromNotification){
                                finish();
                                startActivity(new Intent(CompFeedbackActivity.this, HomeScreenActivity.class));
                            }else {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else
                            HelperClass.showCustomErrorToast(CompFeedbackActivity.this, response.body() != null? response.body().getMessage() : "Could not complete your request");

                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {

                        binding.progressBar.setVisibility(View.GONE);

                        if (t instanceof NoConnectivityException) {
                            HelperClass.showCustomErrorToast(CompFeedbackActivity.this, "No network connection.");
                        } else {
                            HelperClass.showCustomErrorToast(CompFeedbackActivity.this, "Could not complete your request");
                        }
                    }
                });

            }
        }

    }

}
