/*
 * Collects a new member's unit, name, email, mobile, relationship and residing status and posts
 * them to the server, returning RESULT_OK with a refresh_data extra on success. onCreate reads the
 * launch extras and LoginScreen preferences to fix or offer the unit, set the banner, and set
 * is_admin. It closes the screen through a dialog when the admin, owner and tenant-add flags are
 * all zero. onStart loads units when none was passed and wires listeners that keep ruidSelected,
 * relSelected and isResSelected in step with the spinners. The submit button runs AsyncAddMembers,
 * whose failures show a toast or an error panel with retry.
 */
package com.cymevo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.auth.ACAuthorization;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeMap;

public class AddMember extends AppCompatActivity {

    Spinner blockSpinner;
    String blockname;
    Button btn_add_member;
    EditText email_txt;
    CardView family_label;
    EditText name_txt;
    EditText mobile_txt;
    ACSeaMemDataSource dbHelper;
    private View mErrorPanel;
    /**
     * Maps each unit label shown in the spinner to the unit id sent as ru_id; labels are keys, so
     * two units with the same label keep only the last id put.
     */
    TreeMap<String, String> blockUnitDetails;
    ArrayAdapter<String> dataAdapter;
    Spinner residingSpinner;
    Spinner relationSpinner;
    String relSelected;
    Button retry;
    TextView panelText1;
    String isResSelected;
    /**
     * Starts as FALSE and only becomes TRUE, so it is never null.
     */
    Boolean is_family= Boolean.FALSE;
    /**
     * Last chosen unit spinner position, reapplied whenever populateSpinner builds a new adapter.
     */
    int selectedpos =0;
    /**
     * Set after the first populateSpinner so a later getBlocksFromDB clears the spinner's old
     * views before reloading.
     */
    boolean hasitems=false;
    private Activity context;
    ImageView contact_picker;
    /**
     * Shared request code for the contact picker result and the READ_CONTACTS permission request.
     */
    private static Integer PICK_CONTACT=123;
    ProgressBar progress;
    TextView top_txt_label;
    /**
     * is_admin is 1 when authorization allows the admin add-member key; it picks both the endpoint
     * and the unit source. is_owner comes from preferences.
     */
    int is_admin, is_owner;
    /**
     * Read from preferences; when it, is_admin and is_owner are all 0 the screen is closed through
     * showAlert.
     */
    int can_ten_add_mem;
    EditText unit_name;
    /**
     * Unit id sent as ru_id; null until a unit is chosen or passed in, and a non-null,
     * non-placeholder value is needed to submit.
     */
    String ruidSelected;
    /**
     * "T" for the "on rent" navigation extra, "M" for any other navigation value, empty when the
     * extra is absent; it chooses the analytics event.
     */
    String member_tenant_flag = "";
    /**
     * Written by doInBackground on the worker thread and read by ExceptionHandler on the main
     * thread.
     */
    private String exceptionMessage;
    /**
     * True when the role extra contains "Tenant"; it forces the tenant relationship list in
     * onStart.
     */
    boolean is_tenant_role = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        context = this;
        contact_picker = findViewById(R.id.contact_picker);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_member_label));

        blockUnitDetails= new TreeMap<>();

        blockSpinner = (Spinner)findViewById(R.id.roomType);
        ViewStub vs = findViewById(R.id.panelError);
        // The stub is inflated once and hidden; ExceptionHandler later finds panelText1 and retry
        // inside it and shows it.
        mErrorPanel =    vs.inflate();mErrorPanel.setVisibility(View.GONE);
        top_txt_label = findViewById(R.id.textView56);
        progress =(ProgressBar)findViewById(R.id.progress);
        relationSpinner = (Spinner)findViewById(R.id.relationship);
        residingSpinner = (Spinner)findViewById(R.id.residing);
        btn_add_member =(Button)findViewById(R.id.btn_add_member);
        email_txt =(EditText)findViewById(R.id.Email_txt);
        family_label = findViewById(R.id.family_label);
        name_txt = findViewById(R.id.full_name);
        mobile_txt = findViewById(R.id.mobile_Noforemail);
        dbHelper=ACSeaMemDataSource.getInstanceDataSource(context);
        SharedPreferences sp = context.getSharedPreferences("LoginScreen", MODE_PRIVATE);
        sp.getInt("is_member",0);
        is_owner = sp.getInt("is_owner",0);
        unit_name = findViewById(R.id.unit_name);

        can_ten_add_mem = sp.getInt("can_ten_add_mem",0);

        // The same url bundle key checked here is the one AsyncAddMembers uses as the admin
        // endpoint.
        ResourceBundle messages =ResourceBundle.getBundle("com.cymevo.url");
        ACAuthorization authorization=ACAuthorization.getAuthorization();
        Bundle bundle = getIntent().getExtras();

        if(getIntent()!= null && bundle!= null && bundle.containsKey("family")){
            is_family=Boolean.TRUE;
        }

        // With a ru_id extra the unit is fixed: onStart skips loading units and the ru_name text
        // is shown instead of the spinner.
        if(getIntent()!= null && bundle!= null && bundle.containsKey("ru_id")){
            ruidSelected = bundle.getString("ru_id");
        }
        if(getIntent()!= null && bundle!= null && bundle.containsKey("ru_name")){
            blockname = bundle.getString("ru_name");
        }
        if(getIntent()!= null && bundle!= null && bundle.containsKey("role")){
            String role = bundle.getString("role");
            // Any role containing the text counts, e.g. "Tenant" and "Co-Tenant" both set the
            // flag; a missing or null role clears it.
            if(role!=null && role.contains("Tenant"))
                is_tenant_role = true;
            else
                is_tenant_role =false;
        }

        // Because is_family is never null, this branch depends only on whether ru_id was passed;
        // the field is then made read-only so the fixed unit cannot be edited.
        if(is_family!=null && ruidSelected!=null){
            unit_name.setVisibility(View.VISIBLE);
            blockSpinner.setVisibility(View.GONE);
            unit_name.setText(blockname);
            unit_name.setFocusable(false);
            unit_name.setKeyListener(null);
            unit_name.setClickable(false);
        }else{
            unit_name.setVisibility(View.GONE);
            blockSpinner.setVisibility(View.VISIBLE);
        }

        if(getIntent()!= null && bundle!= null && bundle.containsKey("name")) {
            name_txt.setText(bundle.getString("name"));
        }

        if(getIntent()!= null && bundle!= null && bundle.containsKey("mobile")){
            InputFilter[] FilterArray = new InputFilter[1];
            // Caps the field at the passed number's length, e.g. a 10-digit number allows at most
            // 10 characters; text set later, including from the contact picker, is held to the
            // same cap.
            FilterArray[0] = new InputFilter.LengthFilter(bundle.getString("mobile").length());
            mobile_txt.setFilters(FilterArray);
            mobile_txt.setText(bundle.getString("mobile"));
        }

        if(bundle!= null&& bundle.containsKey("navigation")){
            family_label.setVisibility(View.VISIBLE);

            // Only the exact value "on rent" gives "T"; e.g. "owned" gives "M".
            member_tenant_flag = bundle.getString("navigation").equals("on rent") ? "T" : "M";

            top_txt_label.setText(getString(bundle.getString("navigation").equals("on rent")?R.string.make_sure_tenant_on_ac:R.string.make_sure_all_member_on_ac));
        }else
            family_label.setVisibility(View.GONE);

        if(authorization.isAllowed(messages.getString("m_admin_add_member_url")))
            is_admin=1;
        else
            is_admin=0;

        // Only when all three flags are 0 is the user blocked.
        if(is_admin==0 & is_owner==0& can_ten_add_mem==0){
            showAlert();
        }
        if(getIntent()!= null && bundle!= null && bundle.containsKey("call_back")){

        }
        // Theme colours are applied to the whole layout once every view above is set up.
        ViewGroup gp = (ViewGroup)findViewById(R.id.alladdmember);
        MultiThemeController mtc = MultiThemeController.getInstance();
        mtc.ChangeColor(gp);
        mtc.setStatusBarColour(this);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity; the superclass handler still runs for every item, home
        // included.
        switch(item.getItemId()){
            case android.R.id.home: context.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the button from the same checks the click handler makes: unit, non-blank name,
     * residing and relationship all chosen and not placeholders give the theme colour, or primary
     * when no theme change is active; anything missing gives gray. Only the colour changes, and
     * the click handler validates again.
     */
    public void changeButtonColor(){
        if(MultiThemeController.getInstance().hasThemeChanges()){
            if(ruidSelected!=null
                    && !ruidSelected.equals(getString(R.string.select_unit_label))
                    && name_txt != null && name_txt.getText().toString().trim().length()!=0
                    && isResSelected != null && !residingSpinner.getSelectedItem().toString().equals(getString(R.string.select_residing_label))
                    && relSelected !=null &&  !relationSpinner.getSelectedItem().toString().equals(getString(R.string.select_relationship_label))){
                btn_add_member.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());
            }else{
                btn_add_member.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            }
        } else{
            if(ruidSelected!=null
                    && !ruidSelected.equals(getString(R.string.select_unit_label))
                    && name_txt != null && name_txt.getText().toString().trim().length()!=0
                    && isResSelected != null && !residingSpinner.getSelectedItem().toString().equals(getString(R.string.select_residing_label))
                    && relSelected !=null &&  !relationSpinner.getSelectedItem().toString().equals(getString(R.string.select_relationship_label))){
                btn_add_member.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
            }else{
                btn_add_member.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, including after returning from the contact
        // picker, so units are reloaded and listeners are attached again.
        super.onStart();

        // Units load only when no unit id came with the launch extras.
        if(ruidSelected==null){
            getBlocksFromDB();
        }

        // Non-admin non-owners who have not yet chosen a relationship, and tenant roles, get the
        // tenant relationship list; otherwise the spinner's adapter is left as it is.
        if((is_admin==0 &is_owner==0 &relSelected==null) || is_tenant_role){
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.tenant_rel_array));
            dataAdapter1.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
            relationSpinner.setAdapter(dataAdapter1);
        }

        contact_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactsIntent();
            }
        });


        name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both this and afterTextChanged recolour, so the button tracks every keystroke.
                changeButtonColor();

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButtonColor();
            }
        });



        btn_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // A failure to hide the keyboard is only logged so the submission still goes
                    // on.
                    try {
                        hideKeyboard(AddMember.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                // Checks unit, then name, relationship and residing in that order; the first
                // failure shows its message and stops, and only when all pass does a new
                // AsyncAddMembers start. E.g. a chosen unit and a name of spaces trims to length 0
                // and sets the field error.
                if(ruidSelected!=null
                        && !ruidSelected.equals(getString(R.string.select_unit_label))){
                    if (name_txt.getText().toString().trim().length()==0){
                        name_txt.setError(getString(R.string.name_mandatory_label));
                    }else if ( relSelected ==null || relationSpinner.getSelectedItem().toString().equals(getString(R.string.select_relationship_label))){
                        Toast.makeText(context, getString(R.string.relationship_mandatory_label), Toast.LENGTH_SHORT).show();
                    }else if (isResSelected ==null || residingSpinner.getSelectedItem().toString().equals(getString(R.string.select_residing_label))){
                        Toast.makeText(context, getString(R.string.residing_mandatory_label), Toast.LENGTH_SHORT).show();
                    } else{
                        new AsyncAddMembers().execute();
                    }
                }else{
                    Toast.makeText(context, getString(R.string.unit_mandatory_label), Toast.LENGTH_SHORT).show();
                }
            }
        });


        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // relSelected holds the value sent as rtype: "Owner's Family" becomes "Family of
                // Owner" and "Tenant's Family" becomes "Family of Tenant"; other items, the
                // placeholder included, are kept as shown, and the placeholder is rejected by
                // checking the spinner item.
                relSelected=relationSpinner.getSelectedItem().toString();
                if(relSelected.equals("Owner's Family"))
                    relSelected="Family of Owner";
                else if(relSelected.equals("Tenant's Family"))
                    relSelected = "Family of Tenant";
                changeButtonColor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        residingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Holds the raw item text; doInBackground sends is_residing 1 only for exactly
                // "Yes".
                isResSelected=residingSpinner.getSelectedItem().toString();
                changeButtonColor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A focused view, or the temporary one, supplies the window token the input manager needs;
        // flag 0 hides regardless of how the keyboard was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime){
        // Stores one flag per permission in the LoginScreen preferences, keyed by the permission
        // name.
        context.getSharedPreferences("LoginScreen", MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }
    public static boolean isFirstTimeAskingPermission(Context context, String permission){
        // Defaults to true until firstTimeAskingPermission stores false for that permission.
        return context.getSharedPreferences("LoginScreen", MODE_PRIVATE).getBoolean(permission, true);
    }
    private void requestPermission(String permission, Integer requestCode){
        // Both branches request the permission; the first-time branch also records that it has now
        // been asked.
        if (isFirstTimeAskingPermission(this,permission ))
        {
            firstTimeAskingPermission(this,permission , false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }

    }
    private void openContactsIntent() {
        // With READ_CONTACTS granted, the picker is limited to phone entries and answers in
        // onActivityResult under PICK_CONTACT; without it only the permission is requested.
        if (ACHelper.isPermissionAllowed( android.Manifest.permission.READ_CONTACTS, this)) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contactPickerIntent, PICK_CONTACT);
        } else  {
            requestPermission(android.Manifest.permission.READ_CONTACTS, PICK_CONTACT);
        }
    }

    /**
     * Reads block units with label "column1-column3" and id column 2, e.g. "A" and "101" give
     * "A-101". Admins get this list; others drop it and use the complaints units table, with
     * column 2 as label and column 1 as id. A null or empty first cursor leaves the spinner
     * untouched for both.
     */
    void getBlocksFromDB(){
        ArrayList<String> blockNameSpinner=new ArrayList<>();
        Cursor cur=dbHelper.getBlockUnits();
        if(cur!=null) {
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                if (hasitems) {
                    blockSpinner.removeAllViewsInLayout();
                }
                while (!cur.isAfterLast()) {
                    blockNameSpinner.add(cur.getString(1)+"-"+cur.getString(3));
                    blockUnitDetails.put(cur.getString(1)+"-"+cur.getString(3),cur.getString(2));
                    cur.moveToNext();
                }

                cur.close();
                if(is_admin==1)
                    populateSpinner(blockNameSpinner);

                else{
                    // Both collections are cleared so no admin units remain in the non-admin list.
                    blockUnitDetails.clear();
                    blockNameSpinner.clear();

                    Cursor cursor = ACComplaintsDataSource.getInstanceDataSource(context).units_getTable();
                    while(!cursor.isAfterLast()){
                        blockNameSpinner.add(cursor.getString(2));
                        blockUnitDetails.put(cursor.getString(2),cursor.getString(1));
                        cursor.moveToNext();
                    }
                    cursor.close();
                    populateSpinner(blockNameSpinner);
                }

            } else {
                cur.close();
            }
        }
    }

    /**
     * Prepends the select placeholder once when the list is non-empty; an empty list gives an
     * empty spinner. The listener maps the chosen label to its id through blockUnitDetails, and
     * choosing the placeholder resets ruidSelected to null.
     */
    void populateSpinner(ArrayList<String> ar){
        if(ar.size()>0 && !ar.get(0).equals(getString(R.string.select_unit_label)))
            ar.add(0,getString(R.string.select_unit_label));
        dataAdapter= new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ar);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blockSpinner.setAdapter(dataAdapter);
        // On first load position 0 is the placeholder; on a reload the earlier choice is restored,
        // as long as the list order is the same.
        blockSpinner.setSelection(selectedpos);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                selectedpos=pos;
                blockname=(String) blockSpinner.getSelectedItem();
                if(blockname.equals(getString(R.string.select_unit_label))){
                    ruidSelected=null;
                }else{
                    ruidSelected= blockUnitDetails.get(blockname);
                }
                changeButtonColor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        hasitems=true;
    }

    /**
     * Posts the new member. onPreExecute runs on the main thread and copies the field text so the
     * background step reads no views. The status stays true unless the server answers 500 or a
     * listed exception is caught, so any other status code counts as success.
     */
    class AsyncAddMembers extends AsyncTask<Void, String ,  String>{
        String full_name,email_id,moblie_number;
        Boolean add_member_status = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            full_name =name_txt.getText().toString();
            email_id=email_txt.getText().toString();
            moblie_number=mobile_txt.getText().toString();
            add_member_status = true;
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                String url_name = "";
                // The endpoint key follows is_admin; the admin key is the one checked for
                // authorization in onCreate.
                if(is_admin==1){
                    url_name =  "m_admin_add_member_url";
                } else{
                    url_name =  "m_member_add_member_url";
                }
                ServerConnection sc = new ServerConnection(url_name);
                sc.addParams("ru_id", ruidSelected);
                sc.addParams("rtype", relSelected);

                // isResSelected is non-null here because the click handler checked it; "Yes" sends
                // 1 and every other value sends 0.
                if(isResSelected.equals("Yes"))
                    sc.addParams("is_residing", 1);
                else
                    sc.addParams("is_residing", 0);

                sc.addParams("email", email_id);
                sc.addParams("full_name",full_name);
                sc.addParams("mobile",moblie_number);
                AppResponseBean resBean = sc.getResponse(context);

                // Only status 500 is a failure: its message goes to onProgressUpdate with code "2"
                // and is shown as an HTML toast.
                if(resBean.getStatusCode()==500){
                    publishProgress("2", resBean.getStatusMessage());
                    add_member_status = false;
                }

            }catch (NotAuthorizedException ae) {
                Log.i("AddMembersFrag", ae.getMessage(), ae);
                add_member_status = false;
                exceptionMessage = "Authorization required";
                ExceptionHandler.sendEmptyMessage(2);
            } catch (ServerSystemException se) {
                Log.i("AddMembersFrag", se.getMessage(), se);
                add_member_status = false;
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }catch (NoNetworkConnException ne) {
                Log.i("AddMembersFrag", ne.getMessage(), ne);
                add_member_status = false;
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... message) {

            // The first element picks how the second is shown: "1" as an alert, "2" as a long
            // toast; this task only sends "2".
            switch (Integer.parseInt(message[0])){
                case 1:
                    new AcNotification().showAlert(true,message[1],context);
                    break;
                case 2:
                    Toast.makeText(context, Html.fromHtml(message[1]), Toast.LENGTH_LONG).show();
                    break;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The analytics event is logged before the status check, so failed attempts are
            // recorded too.
            if(member_tenant_flag.equalsIgnoreCase("M")){
                ACHelper.setAnalayticUserActions("Lease_Details_Add_Member", AddMember.this);
            } else if(member_tenant_flag.equalsIgnoreCase("T")){
                ACHelper.setAnalayticUserActions("Lease_Details_Add_Tenant", AddMember.this);
            } else
                ACHelper.setAnalayticUserActions("Add_Member", AddMember.this);

            // On success the caller gets RESULT_OK with refresh_data true; the progress bar is
            // hidden in every case.
            if(add_member_status){
                Intent intent = new Intent();
                intent.putExtra("refresh_data", true);
                setResult(RESULT_OK, intent);
                context.finish();
                Toast.makeText(context,"Member Added Successfully",Toast.LENGTH_LONG).show();
            }
            progress .setVisibility(View.INVISIBLE);
        }
    }

    void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(R.string.ten_cannot_add_mem_msg);
        // The dialog cannot be dismissed with back, so its Ok, which finishes the activity, is the
        // only way out.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg0) {
                context.finish();
            }
        });

        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Reads the first row's number and display name from the picked contact, fills name and
        // mobile, and reformats the number with ACHelper.formatTenDigitMobileNo. The permission is
        // checked again because it can be revoked while the picker is open. Any exception, such as
        // a missing column, shows the no-mobile-number dialog.
        if (requestCode == PICK_CONTACT && resultCode== android.app.Activity.RESULT_OK
                && data != null) {
            try {
                String contactNumber = "";
                if (ACHelper.isPermissionAllowed(android.Manifest.permission.READ_CONTACTS, this)) {
                    Uri contact_Uri = data.getData();
                    String[] columns = {ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor cursor = context.getContentResolver().query(contact_Uri, columns, null,
                            null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int phoneIndex = cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int contactNameColumnIndex = cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            contactNumber = cursor.getString(phoneIndex);
                            String contactName = cursor.getString(contactNameColumnIndex);

                            if (name_txt != null) {
                                name_txt.setText(contactName);
                            }
                            if (mobile_txt != null) {
                                mobile_txt.setText(ACHelper.formatTenDigitMobileNo(contactNumber));
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }else{
                    requestPermission(android.Manifest.permission.READ_CONTACTS, PICK_CONTACT);
                }
            }catch (Exception e){
                e.printStackTrace();
                new AcNotification().showAlertDialog(context, 0, Html.fromHtml("The selected contact has no mobile number"), "OK", null, false, false, null, null, Boolean.TRUE);
            }
        }
    }

    static void showLogic(View v){
        v.setVisibility(View.VISIBLE);
    }
    static void hideLogic(View v){
        v.setVisibility(View.GONE);
    }

    /**
     * Built at field initialisation with no looper argument, so it runs on the thread that creates
     * the activity, the main thread, and may touch views. Only what 2 is handled: the submit
     * button is hidden, the message is shown in the panel, and retry hides the panel and calls
     * refresh.
     */
    private Handler ExceptionHandler= new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2){
                btn_add_member.setVisibility(View.GONE);
                panelText1 = findViewById(R.id.panelText1);
                retry = findViewById(R.id.retry);
                panelText1.setText(exceptionMessage);

                Log.i("AddMembersFrag", "network error");
                showLogic(mErrorPanel);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideLogic(mErrorPanel);
                        refresh();
                    }
                });
                progress.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Resubmits with the current field values without validating again; the button is shown again
     * so a later edit can be submitted.
     */
    private void refresh(){
        btn_add_member.setVisibility(View.VISIBLE);
        new AsyncAddMembers().execute();
    }
}
