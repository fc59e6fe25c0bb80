/*
 * Android screen on which a user submits a residential complex for registration. onCreate reads
 * name, email and a suggested complex name from the launching intent and binds the form. It then
 * starts getRelationAsync, which loads the relationship choices into the spinner through
 * prepareCityList. The sign-up button runs valid(), then isTermsAccepted(), and only then starts
 * registerComplexAsync, which posts the form and sends the server's answer to a dialog or to the
 * SMS verification screen. Each background task passes its outcome as a numeric string in the
 * first progress value, and onProgressUpdate switches on that number on the UI thread.
 */
package com.cymevo.searchcomplex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.registration.VerifySms;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterComplex extends AppCompatActivity
{

    private Spinner relationSpinner;
    /**
     * Display labels for the relationship spinner, in the same order as the JSON array kept by the
     * selection listener, so a spinner position indexes both.
     */
    List<String> mRelationsList;
    /**
     * Relationship id sent with the registration; it stays the empty string until the spinner's
     * onItemSelected has run at least once.
     */
    String m_relation_selected = "";

    private AppCompatCheckBox serviceCheckBox;
    private TextView termsOfServicesLink;
    private Toolbar toolbar;
    Context mContext;
    /**
     * Both come from the launching intent's extras, with null when absent, and are sent with the
     * registration request.
     */
    String name,email;
    private Button btnSignup;
    private TextInputEditText addressTxt;
    private TextInputEditText cityTxt;
    private TextInputEditText mobileNoTxt;
    private TextInputEditText complexNameTxt;
    private TextInputEditText noOfHousesTxt;
    private TextInputEditText pincodeTxt;
    CheckBox isAssociationChkBox;
    private TextInputEditText addlInfoTxt;
    private TextInputLayout textInputAddress;
    private TextInputLayout textInputCity;
    private TextInputLayout textInputMobile;
    private TextInputLayout textInputComplexName;
    private TextInputLayout textInputPincode;
    private TextInputLayout textInputNoOfFlats;
    /**
     * Created once in onCreate and shared by every registerComplexAsync run, so retries reuse the
     * same dialog.
     */
    ProgressDialog prg_dialog;
    /**
     * Written by getRelationAsync only; registerComplexAsync declares its own field of the same
     * name, which hides this one inside that task.
     */
    AppResponseBean response;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complex);
        mContext=RegisterComplex.this;

        MultiThemeController.getInstance().setStatusBarColour(RegisterComplex.this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Register Complex");
        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle.
        name = getIntent().getExtras().getString("name",null);
        email = getIntent().getExtras().getString("email",null);
        TextView registerComplexText = findViewById(R.id.registerComplextext);

        textInputMobile = (TextInputLayout) findViewById(R.id.textinput_mobile);
        textInputCity = (TextInputLayout) findViewById(R.id.textinput_city);
        textInputComplexName = (TextInputLayout) findViewById(R.id.textinput_complex_name);
        textInputAddress = (TextInputLayout) findViewById(R.id.textinput_address);
        textInputPincode = (TextInputLayout) findViewById(R.id.textinput_pineid);
        textInputNoOfFlats = (TextInputLayout) findViewById(R.id.textinput_number_of_houses);
         pincodeTxt = (TextInputEditText) findViewById(R.id.txt_left_pin);

         mobileNoTxt = (TextInputEditText) findViewById(R.id.txt_mobile_no);
        complexNameTxt =(TextInputEditText)findViewById(R.id.txt_complex_name);
        // Pre-fills the complex name from the caller; a null extra leaves the field empty, which
        // valid() then rejects.
        complexNameTxt.setText(getIntent().getExtras().getString("complex_name",null));
        noOfHousesTxt = (TextInputEditText) findViewById(R.id.txt_no_Of_flats_houses);


        addressTxt = (TextInputEditText) findViewById(R.id.txt_address_id);
        cityTxt = (TextInputEditText) findViewById(R.id.txt_city_id);

        TextView doYouService = findViewById(R.id.choose_state_id);

        TextView requestForRegistration = findViewById(R.id.requestRegistration);
        relationSpinner = (Spinner) findViewById(R.id.relationship_spinnder);

        serviceCheckBox = findViewById(R.id.check_box_id);
        termsOfServicesLink = findViewById(R.id.terms_of_service_id);
        btnSignup= findViewById(R.id.btn_signup);
        TextView txt_triples_item = findViewById(R.id.triples_item_txt);

        isAssociationChkBox=findViewById(R.id.chk_not_association);

        TextInputLayout textInput_addl_Info=(TextInputLayout) findViewById(R.id.textinput_chkbox_additional_info);
        addlInfoTxt = (TextInputEditText) findViewById(R.id.txt_addl_info_chkbox);

        prg_dialog = new ProgressDialog(mContext,R.style.MyAlertDialogStyle);

        btnSignup.setOnClickListener(new View.OnClickListener ()
        {
            @Override
            public void onClick(View v)
            {
                // Validation runs first so field errors show even when the terms box is unticked;
                // the terms dialog only appears once all fields pass.
                boolean ret = valid();
                if (ret)
                {

                    boolean termsAccepted = isTermsAccepted();
                    // A true result means the box is unticked and the dialog is already showing,
                    // so the request is not sent.
                    if (termsAccepted)
                    {
                        return;
                    }
                    // AsyncTask instances run only once, so each press creates a new task.
                    new registerComplexAsync ().execute();
                }
            }
        });



        termsOfServicesLink.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v)
            {
                Intent  intent=new Intent(RegisterComplex.this,TermsOfService.class);
                startActivity(intent);
            }
        });


        addressTxt.requestFocus();

        // The relationship list is fetched as soon as the screen opens; the spinner stays empty
        // until that request succeeds.
        new getRelationAsync().execute();
        ViewGroup rootLayout=(ViewGroup)findViewById(R.id.cl_root_view_id);
        MultiThemeController.getInstance().ChangeColor(rootLayout);

    }
    /** Shows the terms dialog and returns true when the terms checkbox is not ticked. */
    private boolean isTermsAccepted()
    {
        // The dialog's OK handler is empty, so the user must tick the checkbox and press sign up
        // again to go on.
        if(!serviceCheckBox.isChecked())
        {
            AlertDialog.Builder aBuilder=new AlertDialog.Builder(this);
            LayoutInflater factory    = getLayoutInflater();
            View textEntryView = factory.inflate(R.layout.terms_of_service_layout,null);
            aBuilder.setCancelable(false);
            aBuilder.setView(textEntryView);
            aBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            AlertDialog alert=aBuilder.create();
            alert.show();
            return true;
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if( item.getItemId()==android.R.id.home)
        {
            // The toolbar's up arrow closes this screen and returns to whichever activity started
            // it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns false if any field fails, but checks every field, so all errors show at once rather
     * than only the first.
     */
    private boolean valid() {
        boolean ret = true;
        // Clears errors left by an earlier attempt, so a field the user has since fixed no longer
        // shows its old message.
        textInputAddress.setErrorEnabled(false);
        textInputPincode.setErrorEnabled(false);
        textInputNoOfFlats.setErrorEnabled(false);
        textInputComplexName.setErrorEnabled(false);
        textInputMobile.setErrorEnabled(false);
        textInputCity.setErrorEnabled(false);

        if(addressTxt.getText().toString().length()==0)
        {
            textInputAddress.setError("Enter address");
            textInputAddress.setEnabled(true);
            ret=false;
        }
        // Only a minimum length is checked: "12345" fails and "1234567" passes; digits are not
        // checked here.
        if(pincodeTxt.getText().toString().length()<6)
        {
            textInputPincode.setError("Pincode should be 6 digits");
            textInputPincode.setEnabled(true);
            ret=false;
        }
        // Only an empty value or the exact text "0" is rejected, so "00" passes this check.
        if(noOfHousesTxt.getText().toString().length()==0 || noOfHousesTxt.getText().toString().equalsIgnoreCase("0"))
        {
            textInputNoOfFlats.setError("No of Flats / Houses should be greater than 0");
            textInputNoOfFlats.setEnabled(true);
            ret=false;
        }
        if(complexNameTxt.getText().toString().length()==0 )
        {
            textInputComplexName.setError("Enter complex name");
            textInputComplexName.setEnabled(true);
            ret=false;
        }
        // A minimum length as with the pincode: 9 characters fail, and 10 or more pass.
        if(mobileNoTxt.getText().toString().length()<10  )
        {
            textInputMobile.setError("Mobile number should be 10 digits");
            textInputMobile.setEnabled(true);
            ret=false;
        }
        if(cityTxt.getText().toString().length()==0 )
        {
            textInputCity.setError("Enter city");
            textInputCity.setEnabled(true);
            ret=false;
        }

        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Any non-empty grant result repeats the sign-up flow, whatever the request code and
        // whether each permission was granted or denied.
        if(grantResults.length>0)
        {
            boolean ret = valid();
            if (ret)
            {

                boolean termsAccepted = isTermsAccepted();
                if (termsAccepted)
                {
                    return;
                }
                new registerComplexAsync().execute();
            }
        }
    }
    /**
     * Parses the server's appData, fills the spinner from relationship_result entries and wires
     * selection to relationship_id; a JSON error stops here and leaves the spinner with no
     * adapter.
     */
    private void prepareCityList(String data)
    {
        mRelationsList=new ArrayList<>();
        try
        {
            // Declared final so the anonymous listener can read the array later and map a spinner
            // position back to its relationship_id.
            final JSONArray finalStates = new JSONObject(data).getJSONArray("relationship_result");
            for(int i=0;i<finalStates.length();i++)
            {
                JSONObject state=finalStates.getJSONObject(i);
                // Only the display label is kept here; the id is looked up again on selection by
                // the same index.
                mRelationsList.add(state.getString("relationship_val"));

            }

            ArrayAdapter toys_adapter =new ArrayAdapter<String>(mContext,   android.R.layout.simple_spinner_item, mRelationsList);
            toys_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            relationSpinner.setAdapter(toys_adapter);

            relationSpinner.setSelection(0);
            relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(
                        AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Position matches the array index because the adapter was built from the
                        // array in order.
                        m_relation_selected = finalStates.getJSONObject(position).getString("relationship_id");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Runs the relationship lookup in the background and reports the result through
     * publishProgress, since views can only be touched in onProgressUpdate.
     */
    private class getRelationAsync extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {



        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                ServerConnection serverConnection=new ServerConnection ("m_get_relationships");

                response=serverConnection.getResponse(RegisterComplex.this.getApplicationContext());

                // 200 carries the list in appData; 500 and 401 carry a message to show. Any other
                // code publishes nothing, so the screen stays silent.
                if(response.getStatusCode()==200)
                {
                    publishProgress("1",response.getAppData());
                } else if(response.getStatusCode()==211)
                {
                    // The code 5 published here matches no case in onProgressUpdate, so a 211
                    // response shows nothing.
                    publishProgress("5");
                }else if(response.getStatusCode()==500 || response.getStatusCode()==401)
                {
                    publishProgress("0",response.getStatusMessage());
                }
            } catch(ServerSystemException ex)
            {
                Log.i("Register Complex",ex.getMessage(),ex);
                publishProgress("4");
            } catch(NotAuthorizedException ne)
            {
                Log.i("Register Complex",ne.getMessage(),ne);
                publishProgress("2");
            } catch(NoNetworkConnException nn)
            {
                Log.i("Register Complex",nn.getMessage(),nn);
                publishProgress("3");
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

            // Code 0 shows the server message, 1 fills the spinner, 2 shows the not-authorized
            // text, and 3 and 4 offer a retry for no network and server errors.
            int condition=Integer.parseInt(values[0]);
            switch(condition)
            {
                case 0:
                    // The server message is read as HTML, so tags in it are rendered rather than
                    // shown as text.
                    new AcNotification().showAlertDialog(RegisterComplex.this,0, Html.fromHtml(values[1]),"OK",null,false,false,null,null,false);
                    break;
                case 1:
                    prepareCityList(values[1]);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(RegisterComplex.this,R.string.notAuthorizedError,null,"OK", null,false,false,null,null,false);
                    break;
                case 3:
                case 4:
                    new AcNotification().showAlertDialog(RegisterComplex.this,condition==3?R.string.noNetworkConnection:R.string.systemErrorMessage,
                            null,"Try Again", "CLOSE",true,false,new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int buttonClicked) {

                                    // A button value of 2 starts a fresh lookup task, because the
                                    // finished one cannot be executed again; other buttons simply
                                    // close the dialog.
                                    if(buttonClicked==2)
                                    {
                                        new getRelationAsync().execute();
                                    }
                                }
                            },null,true);
                    break;
            }

        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }

    /**
     * Sends the registration; the fields below hold a copy of the form taken on the UI thread
     * before the background step runs.
     */
    private class registerComplexAsync extends AsyncTask<Void,String,String>
    {
        AppResponseBean response;
        String commname;
        String address;
        String city;
        String pincode;
        String ru_count;

        String contact;
        int is_association_formed=0;
        String addl_info;
        @Override
        protected void onPreExecute()
        {
            prg_dialog.setTitle("");
            prg_dialog.setMessage("Registering your complex. Please wait");
            prg_dialog.setCancelable(false);
            prg_dialog.show();
            // Text is read here and not in doInBackground, because onPreExecute runs on the UI
            // thread and the background thread must not touch views.
            commname=complexNameTxt.getText().toString();
            address=addressTxt.getText().toString();
            city=cityTxt.getText().toString();
            pincode=pincodeTxt.getText().toString();
            ru_count=noOfHousesTxt.getText().toString();
            contact=mobileNoTxt.getText().toString();
            // Sent as the integer 1 when the checkbox is ticked and 0 otherwise.
            is_association_formed=isAssociationChkBox.isChecked()?1:0;
            addl_info=addlInfoTxt.getText().toString();
        }
        @Override
        protected String doInBackground(Void... voids)
        {
            try
            {
                ServerConnection serverConnection=new ServerConnection ("m_new_register_complex_url");

                serverConnection.addParams("email",email);
                serverConnection.addParams("commname",commname);
                serverConnection.addParams("address",address);
                serverConnection.addParams("city",city);
                serverConnection.addParams("pincode",pincode);
                serverConnection.addParams("ru_count",ru_count);
                serverConnection.addParams("name",name);
                serverConnection.addParams("contact",contact);
                // If the relationship lookup failed or no item was ever selected, this sends the
                // empty string.
                serverConnection.addParams("relationship",m_relation_selected);
                serverConnection.addParams("is_association_formed",is_association_formed);
                serverConnection.addParams("addl_info",addl_info);



                response=serverConnection.getResponse(mContext);

                // Codes 270, 271 and 272 are the outcomes this screen handles, besides 500 and
                // 401. Any other code is reported as a server error.
                if(response.getStatusCode()==270)
                {
                    publishProgress("1",response.getStatusMessage());
                } else if(response.getStatusCode()==271)
                {
                    publishProgress("5",response.getStatusMessage());
                }
                else if(response.getStatusCode()==272)
                {
                    // Code 6 carries both the message and appData, because its handler needs the
                    // registration_data object from the payload.
                    publishProgress("6",response.getStatusMessage(),response.getAppData());
                }
                else if(response.getStatusCode()==500 || response.getStatusCode()==401)
                {
                    publishProgress("0",response.getStatusMessage());
                }
                else
                {
                    publishProgress("4");
                }
            } catch(ServerSystemException ex)
            {
                Log.i("Register Complex",ex.getMessage(),ex);
                publishProgress("4");
            } catch(NotAuthorizedException ne)
            {
                Log.i("Register Complex",ne.getMessage(),ne);
                publishProgress("2");
            } catch(NoNetworkConnException nn)
            {
                Log.i("Register Complex",nn.getMessage(),nn);
                publishProgress("3");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            super.onProgressUpdate(values);

            int condition=Integer.parseInt(values[0]);

            // The progress dialog is closed before any outcome dialog; the isFinishing check
            // avoids touching a window that is closing.
            if(prg_dialog!=null && prg_dialog.isShowing() && ! isFinishing())
            {
                prg_dialog.dismiss();
            }
            switch(condition)
            {
                case 0:
                    // Unlike the lookup task, the OK label goes in the other button slot here,
                    // with a null first label.
                    new AcNotification().showAlertDialog(RegisterComplex.this,0, Html.fromHtml(values[1]),null,"OK",false,false,null,null,false);
                    break;
                case 1:
                    // Each success path, codes 1, 5 and 6, records the same analytics action
                    // before showing its result.
                    ACHelper.setAnalayticUserActions("Register_Complex",RegisterComplex.this);
                    // On code 1 the dialog's click finishes the screen, so the user leaves once
                    // they acknowledge the message.
                    new AcNotification().showAlertDialog(RegisterComplex.this,0, Html.fromHtml(values[1]),"OK",null,false,false,new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int buttonClicked) {

                            finish();

                        }
                    },null,false);
                    break;
                case 2:
                    new AcNotification().showAlertDialog(RegisterComplex.this,R.string.notAuthorizedError,null,"OK", null,false,false,null,null,false);
                    break;
                case 3:
                case 4:
                    new AcNotification().showAlertDialog(RegisterComplex.this,condition==3?R.string.noNetworkConnection:R.string.systemErrorMessage,
                            null,"Try Again", "OK",true,false,new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int buttonClicked) {

                                    if(buttonClicked==2)
                                    {
                                        // Retrying builds a new task, which rereads the current
                                        // field text in onPreExecute; the user may have edited the
                                        // form meanwhile.
                                        new registerComplexAsync().execute();
                                    }
                                }
                            },null,true);
                    break;
                case 5:
                    ACHelper.setAnalayticUserActions("Register_Complex",RegisterComplex.this);
                    // Code 5 shows the message but leaves the screen open, unlike code 1.
                    new AcNotification().showAlertDialog(RegisterComplex.this,0, Html.fromHtml(values[1]),"OK",null,false,false,null,null,false);
                    break;

                case 6:
                    ACHelper.setAnalayticUserActions("Register_Complex",RegisterComplex.this);
                    try
                    {
                        // A JSON error here is only printed, so the user gets no navigation and no
                        // message.
                        JSONObject jobject=new JSONObject(values[2]);
                        JSONObject jresponse=jobject.getJSONObject("registration_data");
                        Intent i=new Intent(RegisterComplex.this,VerifySms.class);

                        i.putExtra("complex_row",jresponse.getString("complex_row"));
                        i.putExtra("mobile_number",jresponse.getString("mobile_number"));
                        i.putExtra("enc_email_id",jresponse.getString("enc_email_id"));
                        // Tells VerifySms which flow started it, along with the complex, number
                        // and email values taken from registration_data.
                        i.putExtra("come_from","register_complex");

                        startActivity(i);
                    } catch(JSONException jeex)
                    {
                        jeex.printStackTrace();
                    }
                    break;

            }

        }
    }

    @Override
    protected void onDestroy() {

        // Dismissing a still-open dialog before the activity is torn down avoids a leaked window
        // when the screen closes while a request is running.
        if(prg_dialog!=null && prg_dialog.isShowing())
        {
            prg_dialog.dismiss();
        }
        super.onDestroy();
    }
}
