/*
 * Shows the details of one complaint when the screen is opened from a notification. onCreate reads
 * the complaint id from the intent extras, starts an asynchronous detail request and binds the
 * views. The Retrofit callback later parses the response, hides the loading shimmer and fills the
 * screen through setupComplaint. The parsed ComplaintDetailResponse is kept in a field that
 * setupComplaint and the name click handler read, each using the first entry of its complaint
 * list. Closed complaints get a feedback button that passes the same id on to
 * CompFeedbackActivity, and both back actions replace this screen with the home screen.
 */
package com.cymevo.revamp.complaints.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.complaints.adapters.ComplaintCommentAdapter;
import com.cymevo.revamp.complaints.models.ComplaintDetailResponse;
import com.cymevo.revamp.complaints.models.ComplaintNote;
import com.cymevo.revamp.complaints.models.detail.Complaint;
import com.cymevo.revamp.complaints.utils.DetailAttachmentsView;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.OtherMemberProfileActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.tooltip.SimpleTooltipUtils;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stays an empty layout unless the intent carries launched_by_notif set to true, because only then
 * are the views bound and the request made.
 */
public class ComplaintsViewActivity extends AppCompatActivity {
    Gson gson = new Gson();
    /**
     * Boxed Boolean with a false default; it stays false when there are no extras or the flag is
     * missing.
     */
    Boolean launchedByNotification = false;
    Context context;
    /**
     * Starts as an empty string and is replaced by the complaint_id extra; submitFeedback forwards
     * this value, not an id from the server response.
     */
    String complaintId = "";
    ShimmerFrameLayout shimmerFrameLayout;
    NestedScrollView nestedScrollView;
    LinearLayout nameLayout;
    ImageButton imageButtonFilter, imageButtonBack;
    TextView textViewTitle, textViewName, textViewCategory, textViewTimestamp, textViewStatus, textViewDesc, textViewUrgent, textViewNoOfReplies;
    ImageView imageViewProfile;
    RecyclerView recyclerViewComment;
    Button buttonOne;
    RelativeLayout layoutEmptyComments;
    RelativeLayout layoutAttachment;
    View divider1, divider2;
    AppCompatRatingBar ratingBar;
    View mErrorPanel;
    /**
     * Initial backing list for the comment adapter; the fetched notes replace its contents through
     * swap, not by adding to this list.
     */
    List<ComplaintNote> complaintCommentList = new ArrayList<>();
    ComplaintCommentAdapter complaintCommentAdapter;
    ConcatAdapter concatAdapter;
    /**
     * Null until the detail request succeeds; setupComplaint and the profile click handler both
     * dereference it.
     */
    ComplaintDetailResponse complaint;
    AttachClickListner attachClickListner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_view);
        context = this;

        if (getIntent().getExtras() != null) {
            // getBoolean returns false when the key is absent, so a plain launch takes no further
            // step.
            launchedByNotification = getIntent().getExtras().getBoolean("launched_by_notif");
        }

        if (launchedByNotification) {
            Bundle intent = getIntent().getExtras();
            if (intent != null) {
                Log.d("ComplaintsViewActivity", "onCreate: Intent data " + intent.getString("complaint_id"));
                complaintId = intent.getString("complaint_id");
                // The request is only enqueued here, and Retrofit on Android delivers its callback
                // on the main thread after onCreate returns, so setupUI has bound the views before
                // onResponse touches them.
                getComplaintDetail(complaintId);
                // Runs once per activity instance; the error ViewStub inside it can be inflated
                // only one time.
                setupUI();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // views are only bound when the screen was opened from a notification
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmerAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same null case as onResume.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is started so that leaving the
        // complaint always lands there, even when the notification opened this activity on its
        // own.
        super.onBackPressed();
        Intent intent = new Intent(ComplaintsViewActivity.this, HomeScreenActivity.class);
        finish();
        startActivity(intent);
    }

    private void setupUI() {
        shimmerFrameLayout = findViewById(R.id.shimmerViewContainer);
        RelativeLayout layoutMain = findViewById(R.id.mainContainer);
        RelativeLayout layoutContainer = findViewById(R.id.container);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        LinearLayout layoutContent = findViewById(R.id.contentLayout);
        LinearLayout layoutReplyContainer = findViewById(R.id.replyContainer);
        layoutEmptyComments = findViewById(R.id.commentsEmpty);
        LinearLayout layoutComments = findViewById(R.id.commentsLayout);
        layoutAttachment = findViewById(R.id.layoutAttachment);
        imageViewProfile = findViewById(R.id.imageViewProfile);
        nameLayout = findViewById(R.id.nameLayout);
        imageButtonFilter = findViewById(R.id.imagebuttonfilter);
        imageButtonBack = findViewById(R.id.imageButtonBack);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewName = findViewById(R.id.textViewName);
        textViewCategory = findViewById(R.id.textViewCategory);
        textViewTimestamp = findViewById(R.id.textViewTimestamp);
        textViewStatus = findViewById(R.id.textViewStatus);
        textViewDesc = findViewById(R.id.textViewDesc);
        TextView textViewFileLink = findViewById(R.id.textViewFileLink);
        TextView textViewFileName = findViewById(R.id.textViewFileName);
        TextView textViewFileType = findViewById(R.id.textViewFileType);
        textViewUrgent = findViewById(R.id.textViewUrgent);
        textViewNoOfReplies = findViewById(R.id.textViewNoOfReplies);
        recyclerViewComment = findViewById(R.id.rvComments);
        buttonOne = findViewById(R.id.buttonOne);
        Button buttonTwo = findViewById(R.id.buttonTwo);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        divider1 = findViewById(R.id.divider13);
        divider2 = findViewById(R.id.divider14);
        ratingBar = findViewById(R.id.ratingBar);


        // The stub replaces itself with the inflated layout, so the error panel exists from here
        // on but is hidden until it is needed.
        mErrorPanel = ((ViewStub) findViewById(R.id.error_panel_stub)).inflate();
        TextView errorMessage = findViewById(R.id.message);
        Button retryButton = findViewById(R.id.retry_button);
        mErrorPanel.setVisibility(View.GONE);

        ImageView imageViewMsg = findViewById(R.id.imageViewMsg);
        ImageView imageViewSend = findViewById(R.id.imageViewSend);

        RelativeLayout panelContainer = findViewById(R.id.rl_footer);
        RelativeLayout layoutEditText = findViewById(R.id.bottomContainer);
        EditText editTextMsg = findViewById(R.id.edittextMsg);

        // Mirrors onBackPressed: this activity finishes and the home screen opens in its place.
        imageButtonBack.setOnClickListener(v -> {
            Intent intent = new Intent(ComplaintsViewActivity.this, HomeScreenActivity.class);
            finish();
            startActivity(intent);
        });

        concatAdapter = new ConcatAdapter();
        // Boolean.FALSE is passed as the adapter's third argument; the adapter is not put into
        // concatAdapter until notes arrive.
        complaintCommentAdapter = new ComplaintCommentAdapter(ComplaintsViewActivity.this, complaintCommentList, Boolean.FALSE);

        textViewTitle.setText(R.string.Complaints);
        imageButtonFilter.setVisibility(View.GONE);
        // The user id is read when the name is tapped, from the first complaint in the most recent
        // response.
        nameLayout.setOnClickListener(view ->
                startActivity(new Intent(ComplaintsViewActivity.this, OtherMemberProfileActivity.class)
                        .putExtra("user_id", complaint.getComplaint().get(0).getFiled_by_usr_id())));
    }

    private void getComplaintDetail(String comp_id) {
        // Fetches the single complaint by id; the result arrives in one of the two callbacks
        // below.
        Call<ApiResponse> responseCall = APIClient.getInstance().getApiServices().getComplaintDetail(comp_id);
        responseCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null body, an HTTP error or a system status other than 200 ends here with no
                // message, and the shimmer keeps running.
                if (response.body() == null || !response.isSuccessful() || response.body().getM_system_status_code() != 200)
                    return;

                try {
                    // The response data arrives as a string; building a JSONObject from it throws
                    // JSONException when it is not a JSON object, and the catch below then leaves
                    // the loading state showing.
                    JSONObject responseData = new JSONObject(response.body().getM_app_response().getM_response_data());

                    // The object is turned back into text so that Gson can map it onto
                    // ComplaintDetailResponse.
                    complaint = gson.fromJson(responseData.toString(), new TypeToken<ComplaintDetailResponse>() {
                    }.getType());
                    Log.d("ComplaintsViewActivity", "onResponse: " + gson.toJson(complaint));

                    // The loading placeholder is swapped for the real content only after parsing
                    // succeeds, before the views are filled.
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);

                    setupComplaint();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The context field holds this activity, so the cast to Activity holds for the
                // toast helper.
                if (t instanceof NoConnectivityException) {
                    // showing the no connection error
                    HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                } else {
                    // show generic error
                    HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                }
            }
        });
    }

    private void setupComplaint() {
        // Only the first complaint in the response is shown.
        Complaint complaint_item = complaint.getComplaint().get(0);
        // complaint status
        switch (complaint_item.getStatus()) {
            case "Open":
                textViewStatus.setText("Open");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOpen);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_open));
                break;
            case "In progress":
                textViewStatus.setText("In progress");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusProgress);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_progress));
                break;
            case "On hold":
                textViewStatus.setText("On Hold");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusOnHold);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_hold));
                break;
            case "Closed":
                textViewStatus.setText("Closed");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusResolved);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_resolved));
                break;
            case "Cancelled":
                textViewStatus.setText("Cancelled");
                SimpleTooltipUtils.setTextAppearance(textViewStatus, R.style.complaintStatusClosed);
                textViewStatus.setBackground(getResources().getDrawable(R.drawable.r_bg_complaint_status_closed));
                break;
        }

        // Rating bar
        String rating = String.valueOf(complaint_item.getRating());
        // Any value other than "0" makes the bar visible, but only "1" to "5" call setRating;
        // another value shows the bar with whatever rating it already holds.
        if (!rating.equals("0")) {
            ratingBar.setVisibility(View.VISIBLE);
            switch (rating) {
                case "1":
                    ratingBar.setRating(Float.parseFloat("1"));
                    break;
                case "2":
                    ratingBar.setRating(Float.parseFloat("2"));
                    break;
                case "3":
                    ratingBar.setRating(Float.parseFloat("3"));
                    break;
                case "4":
                    ratingBar.setRating(Float.parseFloat("4"));
                    break;
                case "5":
                    ratingBar.setRating(Float.parseFloat("5"));
                    break;
            }
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // name
        textViewName.setText(complaint_item.getFiled_by_user_name());

        // A non-empty image URL is loaded as a circle through Glide with the application context.
        // Otherwise a non-empty name gives a round letter avatar, for example "asha" gives "A",
        // colored by the generator from the full name. When both are empty the image view is left
        // unchanged.
        if (!complaint_item.getFiled_by_prof_img().isEmpty()) {
            Glide.with(getApplicationContext())
                    .load(complaint_item.getFiled_by_prof_img())
                    .circleCrop()
                    .into(imageViewProfile);
        } else if (!complaint_item.getFiled_by_user_name().isEmpty()) {
            int color = TextColorGenerator.MATERIAL.getColor((complaint_item.getFiled_by_user_name()));
            CircularTextDrawable drawable = CircularTextDrawable.builder()
                    .round()
                    .build("" + complaint_item.getFiled_by_user_name().toUpperCase().charAt(0), color);

            imageViewProfile.setImageDrawable(drawable);
        }

        // Category
        textViewCategory.setText(complaint_item.getCategory_name());

        // timestamp
        try {
            // When the timestamp cannot be parsed, the exception is logged and the timestamp text
            // keeps its layout value.
            textViewTimestamp.setText(new ACHelper().parsegetRelativeTime(complaint_item.getFiled_on(), context));
        } catch (ServerSystemException e) {
            e.printStackTrace();
        }

        // description
        textViewDesc.setText(complaint_item.getDescription());

        // urgency
        if (complaint_item.getIs_urgent().equals("1")) {
            textViewUrgent.setVisibility(View.VISIBLE);
            textViewUrgent.setText("Urgent");
        }

        // revamp attachments
        if (!complaint_item.getDoc_link().isEmpty()) {
            layoutAttachment.setVisibility(View.VISIBLE);
            ArrayList<AttachmentPreview> mArrayUri = new ArrayList<>();
            AttachmentPreview notification_doc = new AttachmentPreview();
            notification_doc.setDoc(complaint_item.getDoc_link());
            notification_doc.setExt("png");
            mArrayUri.add(notification_doc);
            layoutAttachment.setVisibility(View.VISIBLE);
            // Clears any earlier preview so that only this complaint's attachment is shown.
            layoutAttachment.removeAllViews();
            DetailAttachmentsView attachmentsView = new DetailAttachmentsView(this, mArrayUri, this, attachClickListner, false);
            layoutAttachment.addView(attachmentsView);
        } else {
            layoutAttachment.setVisibility(View.GONE);
        }

        // Comments
        if (complaint.getComplaint_notes().size() > 0) {
            recyclerViewComment.setVisibility(View.VISIBLE);
            textViewNoOfReplies.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            layoutEmptyComments.setVisibility(View.GONE);
            divider2.setVisibility(View.VISIBLE);
            textViewNoOfReplies.setText(String.valueOf(complaint.getComplaint_notes().size()) + " Replies");
            // The notes are loaded into the adapter before it is inserted at position 0 of the
            // concat adapter, so the list shows them as soon as the RecyclerView is attached
            // below.
            complaintCommentAdapter.swap(complaint.getComplaint_notes());
            concatAdapter.notifyDataSetChanged();
            concatAdapter.addAdapter(0, complaintCommentAdapter);
        } else  {
            recyclerViewComment.setVisibility(View.GONE);
            textViewNoOfReplies.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            layoutEmptyComments.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.GONE);
        }

        // The concat adapter is set in both branches; with no notes it holds no child adapters and
        // shows nothing.
        recyclerViewComment.setAdapter(concatAdapter);

        // feedback is offered only for closed complaints
        switch (complaint_item.getStatus()) {
            case "Closed":
                buttonOne.setVisibility(View.VISIBLE);
                buttonOne.setText(R.string.feedback);
                buttonOne.setOnClickListener(view -> submitFeedback());
                break;
        }

    }

    /**
     * Opens the feedback screen for the current complaint id and marks it as coming from a
     * notification; this activity stays on the back stack.
     */
    private void submitFeedback() {
        Intent intent = new Intent(ComplaintsViewActivity.this, CompFeedbackActivity.class);
        intent.putExtra("complaint_id", complaintId);
        intent.putExtra("from_notification", true);
        startActivity(intent);
    }
}
