/*
 * Shows a rating prompt and, if the user picks feedback, a second dialog for typed feedback. Each
 * button logs a named event through ACHelper.logEventToFirebase with identifier_id.
 * show_rating_dialog first starts the server record call through RatingFeedbackCommon and stores
 * the popup flag, then builds its dialog. showfeedback_dialog builds a second dialog whose submit
 * button starts the update call. Both dialogs share the alertDialog and frameView fields, so each
 * call to initializeAlertDialog replaces the previous dialog.
 */
package com.cymevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.util.ACHelper;

import java.util.HashMap;

/**
 * Although it extends Activity, the class is constructed directly with a context and used as a
 * plain helper; every logging call casts context to Activity, so a non-Activity context throws
 * ClassCastException on the first button press.
 */
public class RatingDialog extends Activity {

    SharedPreferences preferences;
    Context context;
    View view;
    FrameLayout frameView;
    /**
     * Click handlers read this field when clicked, not when built, so they act on whichever dialog
     * was created last.
     */
    AlertDialog alertDialog = null;
    String identifier_id = "";

    public RatingDialog(){

    }

    public RatingDialog(Context context , String identifier_id,View view){
        this.context  = context;
        this.identifier_id = identifier_id;
        this.view = view;
    }

    public void show_rating_dialog(){
        // The record call runs asynchronously and does not block the dialog; it clears
        // ACAndroidApplication.feedback_id and later fills it, which decides whether a later
        // submit updates that record or records a new one.
        new RatingFeedbackCommon(context,view).callrecordapi(this.identifier_id);


        // The flag is written as the string "false", not a boolean, so readers must use getString
        // on the same "LoginScreen" file.
        preferences = context.getSharedPreferences("LoginScreen",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("show_rating_popup" , "false");
        editor.apply();

        // Must run before the inflate below, because it creates the frameView container that the
        // layout is inflated into.
        this.initializeAlertDialog();
        View foodGroupDialogView = alertDialog.getLayoutInflater().inflate(R.layout.ratingpopupdialog,frameView);

        TextView rateonapp = foodGroupDialogView.findViewById(R.id.rate_on_googleplay);
        ImageView dialog_close = foodGroupDialogView.findViewById(R.id.close);
        TextView dialog_leavefeedback = foodGroupDialogView.findViewById(R.id.rate_the_app);

        rateonapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("EVENT_NAME","RATE_ON_APP_STORE");
                ACHelper.logEventToFirebase((Activity) context,identifier_id,hashMap);

                new ACHelper().redirectPlayStore(context);

            }
        });

        dialog_leavefeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("EVENT_NAME","LEAVE_FEEDBACK");
                ACHelper.logEventToFirebase((Activity) context,identifier_id,hashMap);

                // The rating dialog is dismissed first, since showfeedback_dialog overwrites
                // alertDialog and the rating dialog could no longer be reached through it.
                showfeedback_dialog();
            }
        });

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Builds a fresh dialog with the feedback layout; "later" logs and closes it, and submit sends
     * the text only when it is not blank.
     */
    public void showfeedback_dialog(){
        this.initializeAlertDialog();
        View foodGroupDialogView = alertDialog.getLayoutInflater().inflate(R.layout.ratingfeedback,frameView);

        Button feedback_later = foodGroupDialogView.findViewById(R.id.feedback_later_btn);
        Button feedback_submit_btn = foodGroupDialogView.findViewById(R.id.feedback_submit);
        EditText editfeedback_edittext = foodGroupDialogView.findViewById(R.id.feedback_edittext);

        feedback_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("EVENT_NAME","FEEDBACK_LATER");
                ACHelper.logEventToFirebase((Activity) context,identifier_id,hashMap);
                alertDialog.dismiss();
            }
        });

        feedback_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the dialog open with a toast;
                // the text sent is the untrimmed original.
                if(!editfeedback_edittext.getText().toString().trim().equals("")){

                    HashMap<String,String> hashMap = new HashMap<String, String>();
                    hashMap.put("EVENT_NAME","FEEDBACK_SUBMIT");
                    ACHelper.logEventToFirebase((Activity) context,identifier_id,hashMap);

                    alertDialog.dismiss();
                    new RatingFeedbackCommon(context,view).callupdateapi(identifier_id,editfeedback_edittext.getText().toString());

                }
                else{
                    Toast.makeText(context, "Please enter feedback.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Creates a new dialog around an empty FrameLayout on each call; back and outside taps also
     * close it, and those paths log no event.
     */
    public void initializeAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        frameView = new FrameLayout(context);
        builder.setView(frameView);
        alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setInverseBackgroundForced(true);

    }
}
