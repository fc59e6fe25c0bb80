/*
 * Collects a star rating, an optional note and any number of selected rating-type tags for one
 * complaint, and posts them to the server. onCreate reads the complaint details from intent extras
 * and starts GetCompRatingTypes, which fills complaint_rating_types_list. Changes to the rating
 * and taps on tags redraw the tag rows from that shared list. Submitting runs SendFeedback, which
 * sends the rating, the note and the ids of the selected tags. Both tasks report to the UI thread
 * through publishProgress codes: 0 not authorized, 1 server message, 2 no network, 3 system error,
 * 5 success. On success the screen either moves on to the next complaint in a pending queue or
 * finishes.
 */
package com.cymevo.complaints;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
import com.cymevo.customviews.FlowLayout;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintFeedbackActivity extends AppCompatActivity
{
    Button submit;
    SimpleRatingBar mRatingBar;
    TextView com_id_txt, comp_desc, rating_type_supporting_txt, compliant_category_txt, compliant_unit_name_txt;
    /**
     * Zero means no rating has been given yet, and the submit button refuses to send while it
     * stays at zero.
     */
    float mRating = 0;
    EditText feedback_note;
    FlowLayout comp_rating_type_view;
    /**
     * complaint_id is what the server receives; complaint_num is only shown in the header label.
     */
    String complaint_id, complaint_num, complaint_category, comp_unit_name;
    /**
     * Shared by the fetch task, which fills it, the row builder, which toggles selection flags,
     * and SendFeedback, which reads those flags.
     */
    ArrayList<ComplaintRatingType> complaint_rating_types_list;
    /**
     * Holds this activity so the anonymous listeners and background tasks can reach it for
     * dialogs, inflation and string lookups.
     */
    Activity context;
    /**
     * One dialog is shared by both tasks; each task resets its title and message before showing
     * it.
     */
    ProgressDialog prg_dialog;
    /**
     * Shown as the description when the intent carries no comp_desc extra.
     */
    String comp_description = " ";
    /**
     * When true, a successful submit with no further pending items finishes without setting a
     * result.
     */
    boolean nav_from_home_screen = false;
    /**
     * The code treats the first entry as the complaint on this screen, since that entry is removed
     * after a successful submit.
     */
    List<FeedbackPendingModel> feedbackPendingList = new ArrayList<>();
    String exceptionMessage;
    private static String TAG = "ComplaintFeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_feedback_activity);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MultiThemeController.getInstance().setStatusBarColour(this);
        getSupportActionBar().setTitle(getString(R.string.give_feedback));
        mRatingBar = findViewById(R.id.ratingBar);
        com_id_txt = findViewById(R.id.compliant_id_txt);
        comp_desc = findViewById(R.id.compliant_content_txt);
        rating_type_supporting_txt = findViewById(R.id.comp_rating_type_supporting_txt);
        compliant_category_txt = findViewById(R.id.compliant_category_txt);
        compliant_unit_name_txt = findViewById(R.id.compliant_unit_name_txt);
        feedback_note = findViewById(R.id.feedback_note);
        comp_rating_type_view = findViewById(R.id.comp_rating_type_view);
        complaint_rating_types_list = new ArrayList<>();
        context=this;
        // Created once here so both tasks and onDestroy work on the same dialog instance.
        prg_dialog=new ProgressDialog(context,R.style.MyAlertDialogStyle);

        Bundle bundle = getIntent().getExtras();
        submit = findViewById(R.id.feedback_submit_btn);

        // Every extra is optional; a missing one leaves the field's default value in place.
        if ( bundle != null && bundle.containsKey("complaint_id"))
        {
            complaint_id = bundle.getString("complaint_id");
        }
        if ( bundle != null && bundle.containsKey("complaint_display_num"))
        {
            complaint_num = bundle.getString("complaint_display_num");
        }
        if ( bundle != null && bundle.containsKey("rating"))
        {
            // The rating arrives preset when the screen is reopened with earlier values, so the
            // hint text shows at once. The tag list is still empty here, so no rows are drawn
            // until the fetch finishes.
            mRating = bundle.getFloat("rating");
            mRatingBar.setRating(mRating);
            showComplaintRatingTypeHintText(mRating);
        }
        if ( bundle != null && bundle.containsKey("feedback_note"))
        {
            feedback_note.setText(bundle.getString("feedback_note"));
        }
        if ( bundle != null && bundle.containsKey("complaint_category"))
        {
            complaint_category = bundle.getString("complaint_category");
            compliant_category_txt.setText(complaint_category);
        }
        if ( bundle != null && bundle.containsKey("comp_unit_name"))
        {
            comp_unit_name = bundle.getString("comp_unit_name");
            compliant_unit_name_txt.setText(comp_unit_name);
        }
        else
        {
            // The unit name view is hidden rather than left blank when no unit is given.
            compliant_unit_name_txt.setVisibility(View.GONE);
        }
        if ( bundle != null && bundle.containsKey("feedbackPendingList"))
        {
            // Unchecked cast of the serialized list; it replaces the empty default and is later
            // passed on to the next screen in the chain.
            feedbackPendingList= (List<FeedbackPendingModel>) getIntent().getExtras().getSerializable("feedbackPendingList");
        }
        // getBoolean falls back to false when the key is absent.
        if ( bundle !=null && bundle.getBoolean("nav_from_home_screen", false))
        {
            nav_from_home_screen = true;
        }
        if ( bundle != null && bundle.containsKey("comp_desc"))
        {
            comp_description = bundle.getString("comp_desc");
        }

        com_id_txt.setText(getString(R.string.compliant_id_label) + complaint_num);
        comp_desc.setText(comp_description);

        // Starts fetching the tag choices; the progress dialog blocks the screen while it runs.
        new GetCompRatingTypes().execute();
        ViewGroup layout = findViewById(R.id.comp_feedback_parent_layout);
        MultiThemeController.getInstance().ChangeColor(layout);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Listeners are attached in onStart, so they are set again each time the activity comes
        // back into view.
        mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar ratingBar, float rating, boolean fromUser)
            {
                // fromUser is ignored, so any change the bar reports updates mRating and redraws
                // the tags.
                mRating = rating;

                showComplaintRatingTypeHintText(mRating);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // An exact float comparison with zero; only a fully unrated bar shows the alert,
                // and no request is made.
                if(mRating == 0)
                {
                    new AcNotification().showAlertDialog(ComplaintFeedbackActivity.this,R.string.please_provide_feedback_label,null,null,"OK",false,false,null,null,false);
                }
                else
                {
                    // A new task is created on each click because an AsyncTask instance can run
                    // only once.
                    new SendFeedback().execute();

                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Finishing here sets no result, so a caller waiting for one receives
                // RESULT_CANCELED.
                ComplaintFeedbackActivity.this.finish();
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing the dialog before the window goes away keeps it from being left attached to a
        // destroyed activity.
        if (prg_dialog!=null && prg_dialog.isShowing())
        {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Ratings are matched as exact whole numbers. For example, 2.5 matches no branch, so the hint
     * keeps its previous text but is still shown because the rating is above zero. A rating of 0
     * changes nothing and draws no tags.
     */
    public void showComplaintRatingTypeHintText(Float rating)
    {
        if (rating == 1 || rating == 2)
        {
            rating_type_supporting_txt.setText("What disappointed you ?");
        }
        else if (rating == 3)
        {
            rating_type_supporting_txt.setText("Where can we improve ?");
        }
        else if (rating == 4 || rating == 5)
        {
            rating_type_supporting_txt.setText("What delighted you ?");
        }
        if(rating > 0)
        {
            rating_type_supporting_txt.setVisibility(View.VISIBLE);
            populateComplaintRatingTypes();
        }
    }

    /**
     * Clears and rebuilds every row on each call, so selection lives only in the list items and
     * each redraw reflects their isSelected flags. With an empty list nothing is cleared and
     * nothing is added.
     */
    public void populateComplaintRatingTypes()
    {
        if (complaint_rating_types_list.size() > 0)
        {
            comp_rating_type_view.setVisibility(View.VISIBLE);
            comp_rating_type_view.removeAllViewsInLayout();
        }
        for (int i = 0; i < complaint_rating_types_list.size(); i++)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the row is attached later through addView on the flow
            // layout.
            View view = inflater.inflate(R.layout.comp_rating_type_row, null, false);
            RelativeLayout relativeLayout = view.findViewById(R.id.comp_rating_type_rlayout);
            final TextView descriptionText = view.findViewById(R.id.comp_rating_type_txt);
            // Copied into a final local so the click listener can refer to this row's index.
            final int position = i;
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // A tap flips the item's flag and then redraws all rows so the new styling
                    // appears.
                    if (complaint_rating_types_list.get(position).isSelected())
                    {
                        complaint_rating_types_list.get(position).setSelected(false);
                        populateComplaintRatingTypes();
                    }
                    else
                    {
                        complaint_rating_types_list.get(position).setSelected(true);
                        populateComplaintRatingTypes();
                    }
                }
            });
            descriptionText.setText(complaint_rating_types_list.get(i).getRating_description());
            if (complaint_rating_types_list.get(i).isSelected())
            {
                // Below Lollipop, fixed colour and drawable resources are used; on later versions
                // the theme controller supplies the colours and borders.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                {
                    descriptionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
                    relativeLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                }
                else
                {
                    descriptionText.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    MultiThemeController.getInstance().setSelectedRowBorderColor(relativeLayout);
                }
            }
            else
            {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                {

                    descriptionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_gray));
                    relativeLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                }
                else
                {
                    descriptionText.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    MultiThemeController.getInstance().setUnselectedBorderColor(relativeLayout);
                }
            }
            comp_rating_type_view.addView(view);
        }

    }

    //To Send Complaint Feedback Details to Server
    public class SendFeedback extends AsyncTask<Void, String, Void>
    {

        /**
         * Filled on the UI thread in onPreExecute and reused both for the request and the result
         * extras.
         */
        String message = "";

        @Override
        protected void onPreExecute()
        {
            // The EditText is read here rather than in doInBackground because views belong to the
            // main thread; surrounding spaces are trimmed.
            message = feedback_note.getText().toString().trim();
            super.onPreExecute();
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont("Submitting Feedback.."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                ServerConnection serverConnection = new ServerConnection("m_update_complaint_rating");
                serverConnection.addParams("complaint_id", complaint_id);
                serverConnection.addParams("rating", mRating);
                serverConnection.addParams("rating_notes", message);

                // Selected ids are parsed to integers and sent as a JSON array string. For
                // example, selected ids "3" and "7" become "[3,7]". The parameter is omitted
                // entirely when no tag is selected.
                JSONArray idsArray = new JSONArray();
                for (int i = 0; i < complaint_rating_types_list.size(); i++)
                {
                    if (complaint_rating_types_list.get(i).isSelected())
                    {
                        idsArray.put(Integer.parseInt(complaint_rating_types_list.get(i).getRating_type_id()));
                    }
                }
                if (idsArray.length() > 0)
                    serverConnection.addParams("rating_types_ids", idsArray.toString());

                // A blocking network call; it runs here on the background thread.
                AppResponseBean response = serverConnection.getResponse(context);

                // Status 200 becomes code 5 and 500 becomes code 1 with the server's message. Any
                // other status publishes nothing, so only onPostExecute dismisses the dialog.
                if (response.getStatusCode() == 200)
                {
                    publishProgress("5", response.getStatusMessage());
                    return null;
                }
                else if (response.getStatusCode() == 500)
                {
                   publishProgress("1",response.getStatusMessage());
                   return null;
                }
            }
            catch (ServerSystemException exp)
            {
                Log.i(TAG, exp.getMessage(), exp);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            catch (NotAuthorizedException e)
            {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0", e.getMessage());
            }
            catch (NoNetworkConnException e)
            {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {

            // Runs on the UI thread; the progress dialog is closed first so the alert is not
            // covered. The isFinishing check skips the dismiss while the activity is closing.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
            {
                prg_dialog.dismiss();
            }
            // The first value is always the code string published from doInBackground.
            switch (Integer.parseInt(values[0]))
            {
                case 0:
                    new AcNotification().showAlertDialog(context,R.string.notAuthorizedError,null,"OK",null,false,false,null,null,false);
                    break;
                case 1:
                    // The server's message is rendered as HTML in the dialog body, with no title
                    // resource.
                    new AcNotification().showAlertDialog(context,0,Html.fromHtml(values[1]),"OK",null,false,false,null,null,false);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(context,R.string.noNetworkConnection,null,"TRY AGAIN","CLOSE",true,false,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int action)
                        {
                            // Action 2 retries by launching a fresh SendFeedback, which rereads
                            // the note and shows the dialog again.
                            if(action == 2)
                                new SendFeedback().execute();
                        }
                    },null,true);
                    break;
                case 3:
                    new AcNotification().showAlertDialog(context,R.string.systemErrorMessage,null,"TRY AGAIN","CLOSE",true,false,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int action)
                        {
                            if(action == 2)
                                new SendFeedback().execute();
                        }
                    },null,true);
                    break;
                case 5:
                    // Success: the head of the queue is this complaint, so it is removed before
                    // checking whether more remain.
                    if (feedbackPendingList.size()>0)
                    {
                        feedbackPendingList.remove(0);
                    }
                    if (feedbackPendingList.size()>0)
                    {
                        showPendingFeedbackAlert();
                    }
                    else
                    {

                        if(nav_from_home_screen)
                        {
                            ComplaintFeedbackActivity.this.finish();
                        }
                        else
                        {
                            // The caller receives the submitted rating and note so it can show
                            // them without fetching again.
                            Intent i=new Intent();
                            i.putExtra("rating",mRating);
                            i.putExtra("feedback_note",message);
                            setResult(RESULT_OK,i);
                            ComplaintFeedbackActivity.this.finish();
                        }
                    }
                    break;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // A backstop dismiss for paths that published nothing, such as an unexpected status
            // code.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
            {
                prg_dialog.dismiss();
            }
        }
    }

    //Opens the feedback screen for the next pending complaint
    private void showPendingFeedbackAlert()
    {
        // Finishes this instance and opens a fresh one for the new head item, passing the
        // shortened list on. For example, with [A, B, C] a success on A leaves [B, C] and opens B,
        // and a success on B leaves [C] and opens C. A success on C empties the list and simply
        // finishes, because nav_from_home_screen is true.
        if (feedbackPendingList != null && feedbackPendingList.size() > 0)
        {
            FeedbackPendingModel item = feedbackPendingList.get(0);
            if (item != null)
            {
                ComplaintFeedbackActivity.this.finish();
                // No rating, note or unit name is passed on, so the next screen starts unrated
                // with the unit name hidden.
                Intent intent = new Intent(ComplaintFeedbackActivity.this, ComplaintFeedbackActivity.class);
                intent.putExtra("complaint_id", item.complaint_id);
                intent.putExtra("complaint_display_num", item.complaint_display_num);
                intent.putExtra("complaint_category", item.complaint_category);
                intent.putExtra("nav_from_home_screen", true);
                intent.putExtra("feedbackPendingList", (Serializable) feedbackPendingList);
                intent.putExtra("comp_desc", item.getComplaint_desc);
                startActivity(intent);
            }
        }
    }


    //To get Complaint Rating types from server
    public class GetCompRatingTypes extends AsyncTask<Void, String, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prg_dialog.setTitle("");
            prg_dialog.setMessage(MultiThemeController.setProgressDialogFont("Retrieving complaint rating types.."));
            prg_dialog.setCancelable(false);
            prg_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // A GET-style request with no parameters; the tag set does not depend on the
                // complaint.
                ServerConnection server_conn = new ServerConnection("m_get_complaint_rating_types_url");
                AppResponseBean ser_result = server_conn.getResponse(context);

                if (ser_result.getStatusCode() == 200)
                {
                    // appData holds a JSON object whose complaint_rating_types array has objects
                    // with string fields rating_type_id and rating_description.
                    String app_data = ser_result.getAppData();
                    JSONObject app_data_obj = new JSONObject(app_data);
                    JSONArray comp_rating_array = app_data_obj.getJSONArray("complaint_rating_types");
                    // Cleared before filling so a retry does not duplicate entries; any earlier
                    // selections are lost with the old items.
                    complaint_rating_types_list.clear();
                    for (int i = 0; i < comp_rating_array.length(); i++)
                    {
                        ComplaintRatingType ratingType = new ComplaintRatingType();
                        ratingType.setRating_type_id(comp_rating_array.getJSONObject(i).getString("rating_type_id"));
                        ratingType.setRating_description(comp_rating_array.getJSONObject(i).getString("rating_description"));
                        complaint_rating_types_list.add(ratingType);
                    }
                    // Code 5 redraws the hint and tags for the current rating, which draws nothing
                    // while the rating is still zero.
                    publishProgress("5",ser_result.getStatusMessage());
                }
                else if(ser_result.getStatusCode() == 308)
                {
                    publishProgress("1",ser_result.getStatusMessage());
                    return null;
                }
            }
            catch (ServerSystemException | JSONException e)
            {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            catch (NotAuthorizedException e)
            {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("0", e.getMessage());
            }
            catch (NoNetworkConnException e)
            {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
            {
                prg_dialog.dismiss();
            }
            switch (Integer.parseInt(values[0]))
            {
                case 0:
                    new AcNotification().showAlertDialog(context,R.string.notAuthorizedError,null,"OK",null,false,false,null,null,false);
                    break;
                case 1:
                    new AcNotification().showAlertDialog(context,0,Html.fromHtml(values[1]),"OK",null,false,false,null,null,false);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(context,R.string.noNetworkConnection,null,"TRY AGAIN","CLOSE",true,false,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int action)
                        {
                            if(action == 2)
                                new GetCompRatingTypes().execute();
                        }
                    },null,true);
                    break;
                case 3:
                    new AcNotification().showAlertDialog(context,R.string.systemErrorMessage,null,"TRY AGAIN","CLOSE",true,false,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int action)
                        {
                            if(action == 2)
                                new GetCompRatingTypes().execute();
                        }
                    },null,true);
                    break;
                case 5:
                    // Rows are drawn only now because the list was empty when onCreate first
                    // applied a preset rating.
                    showComplaintRatingTypeHintText(mRating);
                    break;
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog even when no progress was published, so the screen is never
            // left blocked after the task ends.
            if (prg_dialog != null && prg_dialog.isShowing() && !isFinishing())
            {
                prg_dialog.dismiss();
            }
        }

    }

    /**
     * One selectable tag. The id is kept as a string and parsed to an integer only when feedback
     * is sent; the selected flag starts false and is changed only by row taps.
     */
    public class ComplaintRatingType
    {
        boolean isSelected = false;
        String rating_type_id,rating_description;
        public boolean isSelected()
        {
            return isSelected;
        }
        public void setSelected(boolean selected)
        {
            isSelected = selected;
        }
        public String getRating_type_id()
        {
            return rating_type_id;
        }
        public void setRating_type_id(String rating_type_id)
        {
            this.rating_type_id = rating_type_id;
        }
        public String getRating_description()
        {
            return rating_description;
        }
        public void setRating_description(String rating_description)
        {
            this.rating_description = rating_description;
        }
    }
}
