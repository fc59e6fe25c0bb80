/*
 * Lets a group moderator view and change a forum group's settings and membership. onCreate reads
 * the signed-in user from shared preferences and the group id from the intent, binds the views,
 * wires the listeners and starts AsyncViewGroupMembers, which fetches the group and its members
 * and fills the switches, texts and member list. Text and access edits go through
 * show_edit_input_field, and switch changes go directly, into callapi and SaveGroupDetails; role
 * changes go through showModeratorPopup and AsyncMakeRemoveModerator, which reloads the list on
 * success; deleting runs AsyncDeleteGroup. The tasks share the error panel, its single retry
 * button and exceptionMessage, and a search toolbar filters the member list through GroupAdapter's
 * filter.
 */
package com.cymevo.forums;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.HomeScreen;
import com.cymevo.R;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold both the bound views and the group state loaded from the server; the
 * async tasks declared inside it read and write these fields directly rather than passing results
 * around.
 */
public class EditGroup extends AppCompatActivity{
    /**
     * Inline spinner shown by the load, save and moderator tasks while they run; the delete task
     * shows progressDialog instead.
     */
    ProgressBar progress_layout;
    private TextView panelText1;
    private View mErrorPanel;
    /**
     * Last server response, written from the background threads of the load, moderator and delete
     * tasks; SaveGroupDetails keeps its own local response instead of this field.
     */
    AppResponseBean response;
    /**
     * group_id comes from the intent and is sent with every server call here.
     * show_mailing_list_settings starts as "0", so the mailing list settings stay hidden until a
     * loaded response sets it to "1".
     */
    String group_id="",show_mailing_list_settings="0";
    String user_id="",uname="";
    /**
     * group_access_level is filled by the load task and passed back to TopicListActivity.
     * exceptionMessage is written in doInBackground just before an error code is published, and
     * read later on the UI thread to fill the error panel.
     */
    String group_access_level="",exceptionMessage="";
    View selected_view;

    /**
     * group_memberList is the full member list given to the adapter and searched by its filter;
     * the load task clears it in onPreExecute and refills it only on success. group_detailList
     * holds the loaded group as its single element at index 0.
     */
    private ArrayList<GroupMemberDetails> group_memberList;
    private ArrayList<GroupDetails> group_detailList ;

    //Custom Toolbar
    Toolbar toolbar;
    TextView toolbar_title,toolbar_created_on;
    ImageView toolbar_back;

    private final String TAG = "EditGroup";
    Context mContext;

    /**
     * Raw JSON of the last load, the group object and the member array, both assigned on the
     * background thread.
     */
    JSONObject  groups_details_object;
    JSONArray group_member_details;
    LinearLayout group_settings_label,switches_layout,bottom_btn_layout,mailing_settings_layout,
            search_layout,edit_layout;
    Button retry;
    NonScrollListView group_members_list;
    /**
     * user_ru_name is scratch space reused for each parsed member and reset to empty when a member
     * lacks the key, so one member's value is not carried over to the next. forum_name comes from
     * the intent and is the first title shown.
     */
    String user_ru_name="",forum_name="";
    TextView exit_grp_textview,delete_grp_textview,members_count,mailing_list_textview,no_members_txt,
            grp_desc_text,grp_access_text;
    LinearLayout access_text_layout;
    SwitchCompat can_grp_add_others_switch,allow_exter_users_switch,send_emails_switch,
            com_send_switch,mailing_list_switch;
    RadioButton radioButton;

    ImageView toggle_button_grp_details,add_member_button;
    /**
     * switch_on records whether the settings switches were expanded, so closing the search
     * restores that state; moderator mirrors the loaded group's is_moderator flag.
     */
    Boolean switch_on=false,moderator=false;
    GroupAdapter groupAdapter;

    /**
     * old_group_name is set to the name from each successful load; grp_desc_text_value receives
     * whatever show_edit_input_field returns when the description dialog opens.
     */
    String old_group_name="",grp_desc_text_value="";

    Toolbar search_toolbar;
    MenuItem item_search;
    Menu search_menu ;
    ImageView search_image;
    /**
     * member_count comes from the intent and is overwritten by the load; mailing_name_prefix comes
     * from preferences and mailing_list_name from the load or the dialog, and the two are joined
     * as prefix+name into the mailing address shown.
     */
    String member_count="",mailing_name_prefix="",mailing_list_name="";
    /**
     * Preference value: "0" hides the add member button and its settings row, while any other
     * value, the empty default included, shows them.
     */
    String can_group_moderator_add_members="";
    RelativeLayout can_group_moderator_add_members_layout;

    TextView selected_member_text1;
    /**
     * Assigned only in AsyncDeleteGroup.onPreExecute, so until a delete has run it is null, and
     * that is the value handed to the exit task.
     */
    ProgressDialog progressDialog;

    /**
     * Reads login data and intent extras, binds every view, sets initial visibility, attaches
     * listeners and only then starts the load, because the listeners and the task both touch the
     * bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editgroup);
        //custom toolbars
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_created_on=(TextView)toolbar.findViewById(R.id.toolbar_created_on);
        toolbar_back = (ImageView)toolbar.findViewById(R.id.toolbar_back);

        setSupportActionBar(toolbar);
        mContext = this;

        // Login data stored under "LoginScreen": the current user id and name, the mailing list
        // prefix and the moderator add-members flag; a missing key yields an empty string.
        SharedPreferences SP1 = mContext.getSharedPreferences("LoginScreen",
                MODE_PRIVATE);
        user_id = SP1.getString("user_id", "");
        uname =  SP1.getString("uname","");
        mailing_name_prefix =  SP1.getString("mailing_list_name","");
        can_group_moderator_add_members =  SP1.getString("can_group_moderator_add_members","");

        Bundle extras = getIntent().getExtras();

        // Each extra replaces its default only when present, so a missing group_id leaves the
        // empty string, which is then what gets sent to the server.
        if (extras != null) {
            if (getIntent().getExtras().getString("group_id") != null) {
                group_id = getIntent().getExtras().getString("group_id");
            }
            if (getIntent().getExtras().getString("forum_name") != null) {
                forum_name = getIntent().getExtras().getString("forum_name");
            }
            if (getIntent().getExtras().getString("member_count") != null) {
                member_count = getIntent().getExtras().getString("member_count");
            }
        }
        toolbar_title.setText(forum_name);
        // The error panel is a ViewStub inflated once here; the tasks only toggle its visibility
        // and reuse its retry button afterwards.
        mErrorPanel =((ViewStub) findViewById(R.id.error_panel)).inflate();

        add_member_button=(ImageView)findViewById(R.id.add_member_button);
        panelText1 =(TextView) findViewById(R.id.panelText1);
        switches_layout=(LinearLayout)findViewById(R.id.switches_layout);
        mailing_list_textview = (TextView)findViewById(R.id.mailing_list_textview);
        search_layout = (LinearLayout)findViewById(R.id.search_layout);
        LinearLayout edit_layout_members = (LinearLayout)findViewById(R.id.edit_layout_members);
        edit_layout = (LinearLayout)findViewById(R.id.edit_layout);

        toggle_button_grp_details = (ImageView)findViewById(R.id.toggle_button_grp_details);
        bottom_btn_layout = (LinearLayout)findViewById(R.id.bottom_btn_layout);

        mailing_settings_layout = (LinearLayout) findViewById(R.id.mailing_settings_layout);
        search_image=(ImageView)findViewById(R.id.search_image);
        group_settings_label = (LinearLayout)findViewById(R.id.group_settings_label);
        retry = (Button) findViewById(R.id.btn_retry);
        group_members_list=(NonScrollListView)findViewById(R.id.group_members_list);
        grp_desc_text=(TextView) findViewById(R.id.grp_desc_text);
        grp_access_text=(TextView) findViewById(R.id.grp_access_text);
        progress_layout=(ProgressBar)findViewById(R.id.progress_layout);
        can_grp_add_others_switch=(SwitchCompat)findViewById(R.id.can_grp_add_others_switch);
        com_send_switch=(SwitchCompat)findViewById(R.id.com_send_switch);
        exit_grp_textview=(TextView)findViewById(R.id.exit_grp_textview);
        delete_grp_textview=(TextView)findViewById(R.id.delete_grp_textview);
        no_members_txt=(TextView)findViewById(R.id.no_members_text);

        members_count=(TextView)findViewById(R.id.members_count);
        allow_exter_users_switch=(SwitchCompat)findViewById(R.id.allow_exter_users_switch);
        send_emails_switch=(SwitchCompat)findViewById(R.id.send_emails_switch);
        mailing_list_switch=(SwitchCompat)findViewById(R.id.mailing_list_switch);
        access_text_layout=(LinearLayout)findViewById(R.id.access_text_layout);

        group_detailList = new ArrayList<>();
        group_memberList = new ArrayList<>();
        mErrorPanel.setVisibility(View.GONE);

        can_group_moderator_add_members_layout = (RelativeLayout)findViewById(R.id.can_group_moderator_add_members_layout);
        selected_member_text1= (TextView)findViewById(R.id.selected_member_text1);

        // At this point show_mailing_list_settings still holds its initial "0", so this hides the
        // mailing settings; the load repeats the same check with the server's value.
        if(show_mailing_list_settings.equals("1")){
            mailing_settings_layout.setVisibility(View.VISIBLE);
        }else{
            mailing_settings_layout.setVisibility(View.GONE);
        }
        if(can_group_moderator_add_members.equals("0")){
            add_member_button.setVisibility(View.GONE);
            can_group_moderator_add_members_layout.setVisibility(View.GONE);
            selected_member_text1.setVisibility(View.GONE);
        }else{
            add_member_button.setVisibility(View.VISIBLE);
            can_group_moderator_add_members_layout.setVisibility(View.VISIBLE);
            selected_member_text1.setVisibility(View.VISIBLE);
        }
        // Tapping the shown address reopens the name dialog with the current name, limited to 25
        // characters, and with no second field, so only the name is sent on OK.
        mailing_list_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_edit_input_field(mContext,"Enter Name of Mailing List",mailing_list_textview,mailing_list_name,"25",
                        "group_mailing_list_name","","");
            }
        });


        // When the text still shows the placeholder resource, the dialog opens empty instead of
        // prefilled with the placeholder wording.
        grp_desc_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_view = grp_desc_text;
                if(grp_desc_text.getText().toString().equals(getResources().getString(R.string.grp_description))){
                     grp_desc_text_value = show_edit_input_field(mContext, "Enter Group Description", grp_desc_text, "", "1000",
                            "group_description","","" );
                }else{
                    grp_desc_text_value = show_edit_input_field(mContext, "Enter Group Description", grp_desc_text,
                            grp_desc_text.getText().toString(), "1000",
                            "group_description","","");
                }
            }
        });

        // An empty length is allowed here because access level mode shows radio buttons and never
        // parses the length.
        access_text_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_edit_input_field(mContext,"Select Group Access",grp_access_text,grp_access_text.getText().toString(),"",
                        "group_access_level","","");
            }
        });
        // Tapping the title renames the group, up to 30 characters, saved under the group_name
        // field.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_edit_input_field(mContext,"Group Name",toolbar_title,toolbar_title.getText().toString(),"30",
                        "group_name","","");
            }
        });

        // Each switch sends "on" or "off" under its own server field through callapi. A checked
        // change listener fires on every change of checked state, including setChecked calls made
        // in code, not only on user taps.
        can_grp_add_others_switch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(can_grp_add_others_switch.isChecked()){
                    callapi("on","members_can_add_new_members","","",can_grp_add_others_switch);
                }else{
                    callapi("off","members_can_add_new_members","","",can_grp_add_others_switch);
                }
            }
        });

        com_send_switch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(com_send_switch.isChecked()){
                    callapi("on","allow_non_members_to_send_emails","","",com_send_switch);
                }else{
                    callapi("off","allow_non_members_to_send_emails","","",com_send_switch);
                }
            }
        });

        allow_exter_users_switch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(allow_exter_users_switch.isChecked()){
                    callapi("on","shall_allow_external_senders","","",allow_exter_users_switch);
                }else{
                    callapi("off","shall_allow_external_senders","","",allow_exter_users_switch);
                }
            }
        });

        send_emails_switch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(send_emails_switch.isChecked()){
                    callapi("on","send_emails","","",send_emails_switch);
                }else{
                    callapi("off","send_emails","","",send_emails_switch);
                }
            }
        });

        // A click listener rather than a checked change listener, so the load's setChecked call
        // does not reach it. Turning it on shows the address or a placeholder and opens the name
        // dialog with "on" for mailing_list_enabled, so name and flag are saved together; turning
        // it off sends the current name with "off".
        mailing_list_switch.setOnClickListener(new SwitchCompat.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mailing_list_switch.isChecked()){
                    mailing_list_textview.setVisibility(View.VISIBLE);
                    if(!mailing_list_name.equals("")){
                        mailing_list_textview.setText(String.format("%s+%s@groups.example",mailing_name_prefix,mailing_list_name));
                    }else{
                        mailing_list_textview.setText(getResources().getString(R.string.name_mailing));
                    }

                    show_edit_input_field(mContext,"Enter Name of Mailing List",mailing_list_textview,mailing_list_name,"50",
                            "group_mailing_list_name","on",
                            "mailing_list_enabled");
                }else{
                    mailing_list_textview.setVisibility(View.GONE);
                    callapi(mailing_list_name,"group_mailing_list_name","off",
                            "mailing_list_enabled",mailing_list_switch);
                }
            }
        });

        // Toggles the switches panel and swaps the arrow icon; switch_on keeps the state so
        // closing the search can restore the panel as it was.
        group_settings_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switches_layout.getVisibility() == View.VISIBLE) {
                    BitmapDrawable draw = (BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.downarrow_ic);
                    toggle_button_grp_details.setImageBitmap(draw.getBitmap());
                    switches_layout.setVisibility(View.GONE);
                    switch_on = false;
                } else {
                    BitmapDrawable draw = (BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.uparrow_ic);
                    toggle_button_grp_details.setImageBitmap(draw.getBitmap());
                    switches_layout.setVisibility(View.VISIBLE);
                    switch_on = true;
                }
            }
        });

        // Confirmation built from doc_alert_dialog inside a FrameLayout container; it is not
        // cancelable, so only EXIT or CANCEL closes it.
        exit_grp_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ViewGroup container = new FrameLayout(mContext);
                builder.setView(container);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setInverseBackgroundForced(true);
                View dialogLayout = alertDialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, container);

                ViewGroup mainLayout = (ViewGroup)dialogLayout.findViewById(R.id.doc_dialog_topview);
                MultiThemeController.getInstance().ChangeColor(mainLayout);

                TextView dialog_context_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_context_txt);
                TextView dialog_ok_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_ok_txt);
                dialog_ok_txt.setText("EXIT");
                TextView dialog_cancel_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_cancel_txt);
                dialog_cancel_txt.setText("CANCEL");
                dialog_context_txt.setText(getResources().getString(R.string.exit_group)+" \""+toolbar_title.getText().toString()+"\" group ?");

                dialog_ok_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // The exit request runs in ViewExitGroupAsync, which gets the error panel
                        // views so it can report failures on this screen.
                        ViewExitGroupAsync viewExitGroupAsync = new ViewExitGroupAsync(progressDialog,EditGroup.this, group_id, user_id,panelText1,mErrorPanel,retry);
                        viewExitGroupAsync.execute();
                    }
                });
                dialog_cancel_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Same confirmation layout as the exit dialog, with DELETE starting AsyncDeleteGroup after
        // the dialog is dismissed.
        delete_grp_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ViewGroup container = new FrameLayout(mContext);
                builder.setView(container);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setInverseBackgroundForced(true);
                View dialogLayout = alertDialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, container);
                ViewGroup mainLayout = (ViewGroup)dialogLayout.findViewById(R.id.doc_dialog_topview);
                MultiThemeController.getInstance().ChangeColor(mainLayout);
                TextView dialog_context_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_context_txt);
                TextView dialog_ok_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_ok_txt);
                dialog_ok_txt.setText("DELETE");
                TextView dialog_cancel_txt = (TextView) dialogLayout.findViewById(R.id.doc_dialog_cancel_txt);
                dialog_cancel_txt.setText("CANCEL");
                dialog_context_txt.setText(getResources().getString(R.string.delete_group) + " \"" + toolbar_title.getText().toString() + "\" group ?");
                dialog_ok_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                        AsyncDeleteGroup asyncDeleteGroup = new AsyncDeleteGroup();
                        asyncDeleteGroup.execute();
                    }
                });
                dialog_cancel_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // From Lollipop the search toolbar opens with a circular reveal, earlier versions switch
        // visibility directly; in both cases expanding item_search opens the search view, and its
        // expand listener hides the other panels as well.
        search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    boolean animate = true;
                    circleReveal(R.id.search_toolbar, 1, true, animate);
                } else {
                    search_toolbar.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    bottom_btn_layout.setVisibility(View.GONE);
                    switches_layout.setVisibility(View.GONE);
                    group_settings_label.setVisibility(View.GONE);
                    grp_desc_text.setVisibility(View.GONE);
                }
                item_search.expandActionView();
            }
        });

        // Returns to TopicListActivity for this group; FLAG_ACTIVITY_CLEAR_TOP reuses an instance
        // already on the stack and drops the activities above it. moderator and is_member are
        // always sent as "true".
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditGroup.this, TopicListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("main_group","false");
                intent.putExtra("group_id",group_id);
                intent.putExtra("member_count",member_count);
                intent.putExtra("moderator","true");
                intent.putExtra("is_member","true");
                intent.putExtra("group_access_level",group_access_level);
                startActivity(intent);

            }
        });
        // Opens AddMembers for this group, passing the title currently shown as the group name and
        // marking that it was not launched from group creation.
        add_member_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditGroup.this, AddMembers.class);
                intent.putExtra("group_id",group_id);
                intent.putExtra("group_name",toolbar_title.getText().toString());
                intent.putExtra("launch_from_creategrp","false");
                startActivity(intent);
            }
        });


        // The load starts before the search toolbar is set up; the adapter that search filters
        // exists only once this load succeeds.
        AsyncViewGroupMembers viewCompList = new AsyncViewGroupMembers();
        viewCompList.execute();

        setSearchtollbar();
        // Applies the selected theme colours to the whole screen and the status bar.
        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.controller_main_view);
        MultiThemeController.getInstance().ChangeColor(mainLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    /**
     * Home goes to TopicListActivity like the back arrow, additionally passing forum_name; every
     * item, known or not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(EditGroup.this, TopicListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("main_group","false");
                intent.putExtra("group_id",group_id);
                intent.putExtra("member_count",member_count);
                intent.putExtra("moderator","true");
                intent.putExtra("is_member","true");
                intent.putExtra("group_access_level",group_access_level);
                intent.putExtra("forum_name",forum_name);
                startActivity(intent);
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts one SaveGroupDetails per change with the value, its field name and an optional second
     * value and field name. Example: turning the members switch on sends
     * members_can_add_new_members=on and no second pair.
     */
    private void callapi(String dialog_input_txt,String api_dialog_text,String is_selected,String
            is_selected_pre,View selected_view){
        SaveGroupDetails saveGroupDetails = new SaveGroupDetails();
        saveGroupDetails.execute(dialog_input_txt,api_dialog_text,is_selected,is_selected_pre);
    }

    /**
     * Shows an edit dialog for one group field and saves through callapi on OK. params picks the
     * mode: group_access_level shows radio buttons, any other value a length-limited text field
     * with checks for that field. show does not block, so the returned string is the input's text
     * as the dialog opens, which for text fields is the prefilled value.
     */
    public String show_edit_input_field(final Context context, String dialog_label, final TextView textView, String value,
                                        String text_length, final String params,String is_selected,String is_selected_pre) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup container = new FrameLayout(context);
        builder.setView(container);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so back or an outside tap does not close it; only its own buttons do.
        alertDialog.setCancelable(false);
        alertDialog.setInverseBackgroundForced(true);
        View dialogLayout = alertDialog.getLayoutInflater().inflate(R.layout.dialog_edit_layout, container);

        ViewGroup mainLayout = (ViewGroup)dialogLayout.findViewById(R.id.edit_dialog_topview);
        MultiThemeController.getInstance().ChangeColor(mainLayout);

        TextView ometext = (TextView) dialogLayout.findViewById(R.id.ome_dialog_textview);
        final AutoCompleteTextView ome_input = (AutoCompleteTextView) dialogLayout.findViewById(R.id.ome_input);
        final TextInputLayout edit_textinput_layout = (TextInputLayout) dialogLayout.findViewById(R.id.edit_textinput_layout);

        final RadioGroup radioGroup = (RadioGroup)dialogLayout.findViewById(R.id.radioGroup_dialog_items);
        RadioButton public_caps_radiobutton = (RadioButton)dialogLayout.findViewById(R.id.public_caps_radiobutton);
        RadioButton public_group_radiobutton = (RadioButton)dialogLayout.findViewById(R.id.public_group_radiobutton);
        RadioButton private_caps_radiobutton = (RadioButton)dialogLayout.findViewById(R.id.private_caps_radiobutton);

        TextView dialog_ok_txt = (TextView) dialogLayout.findViewById(R.id.dialog_ok_txt);
        TextView dialog_cancel_txt = (TextView) dialogLayout.findViewById(R.id.dialog_cancel_txt);
        ometext.setText(dialog_label);
        // Checks the radio button whose label equals the current access text; if none matches,
        // none is checked and OK does nothing until one is picked.
        if(params.equals("group_access_level")) {
            edit_textinput_layout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            if(value.equals(public_caps_radiobutton.getText().toString())){
                public_caps_radiobutton.setChecked(true);
            }else if(value.equals(public_group_radiobutton.getText().toString())){
            public_group_radiobutton.setChecked(true);
            }else if(value.equals(private_caps_radiobutton.getText().toString())){
                private_caps_radiobutton.setChecked(true);
            }
        }else{
            // Clearing then appending leaves the cursor after the prefilled value. text_length
            // must be a number string here or parseInt throws.
            ome_input.setText("");
            ome_input.append(value);
            ome_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(text_length))});
        }
        // Cancelling a dialog opened by turning the mailing list switch on reverts the switch and
        // hides the address, since nothing was saved.
        dialog_cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(params.equals("group_mailing_list_name") && is_selected.equals("on")){
                    mailing_list_switch.setChecked(false);
                    mailing_list_textview.setVisibility(View.GONE);
                }
            }
        });

        dialog_ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(params.equals("group_access_level")) {
                    // -1 means no button is checked; returning keeps the dialog open for a choice.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    if (selectedId == -1) {
                        return;
                    }

                    // find the radiobutton by returned id
                    radioButton = (RadioButton) findViewById(selectedId);
                    // The label is read from the dialog's own button and sent as the new access
                    // level; grp_access_text changes only when the save reports success.
                    RadioButton button_text = (RadioButton) dialogLayout.findViewById(selectedId);
                    alertDialog.dismiss();
                    callapi(button_text.getText().toString(),params, "", "",grp_access_text);
                }
                else if(params.equals("group_mailing_list_name")) {
                    if (ome_input.getText().toString().equals("")) {
                        edit_textinput_layout.setErrorEnabled(true);
                        edit_textinput_layout.setError("Please enter the name of mailing list.");
                    }   else if (!ACHelper.isGroupFieldValid(ome_input.getText().toString(),params)) {
                        edit_textinput_layout.setErrorEnabled(true);
                        edit_textinput_layout.setError("Only alphabets, numbers, and underscore are allowed in Group Mailing List Name field.");
                    } else{
                        ome_input.setCursorVisible(false);
                        edit_textinput_layout.setErrorEnabled(false);
                        mailing_list_name = ome_input.getText().toString();
                        alertDialog.dismiss();
                        callapi(ome_input.getText().toString(),params, is_selected, is_selected_pre,mailing_list_textview);

                    }
                }else if(params.equals("group_description")) {
                    if (ome_input.getText().toString().equals("")) {
                        edit_textinput_layout.setErrorEnabled(true);
                        edit_textinput_layout.setError("Please enter group description.");
                    }  else{
                        alertDialog.dismiss();
                        callapi(ome_input.getText().toString(),params, "", is_selected_pre,mailing_list_textview);
                    }
                }
                else {

                    if (ome_input.getText().toString().equals("")) {
                        edit_textinput_layout.setErrorEnabled(true);
                        edit_textinput_layout.setError("Please enter group name.");
                    } else if (!ACHelper.isGroupFieldValid(ome_input.getText().toString(),params)) {
                        edit_textinput_layout.setErrorEnabled(true);
                        edit_textinput_layout.setError("Only alphabets, numbers, dashes and space are allowed in Group Name field.");
                    } else{
                        ome_input.setCursorVisible(false);
                        edit_textinput_layout.setErrorEnabled(false);
                        alertDialog.dismiss();
                        callapi(ome_input.getText().toString(),params, "", "",toolbar_title);
                    }
                }
            }
        });

        alertDialog.show();
        return ome_input.getText().toString();
    }

    /**
     * Called by SaveGroupDetails before the request and undone by clearUserDisability in its
     * onPostExecute; it toggles the enabled flag of edit_layout itself.
     */
    public void disableUserIteraction() {
        edit_layout.setEnabled(false);
    }
    /**
     * this method will clear the disable user interaction
     */
    public void clearUserDisability() {
        edit_layout.setEnabled(true);

    }

    /**
     * Shows the actions menu for a tapped member; count is the number of moderators in the full
     * list. The current user gets no menu when count is at most 1, otherwise make moderator is
     * hidden and the remove item retitled; another member who is a moderator gets the remove item
     * retitled too. Example: a group with one moderator gives count 1, so the user's own row opens
     * nothing.
     */
    private void showModeratorPopup(final int position,final RelativeLayout v, final String user_id, Boolean is_moderator, int count) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.group_moderator_menu, popup.getMenu());

        if(this.user_id.equals(user_id)){
            // the only moderator gets no menu for themselves
            if(count<=1){
                return;
            }else{
                popup.getMenu().findItem(R.id.remove_moderator).setTitle(getResources().getString(R.string.remove_moderator));
                popup.getMenu().findItem(R.id.make_moderator).setVisible(false);

            }
        }else{
            if(is_moderator == true){
                popup.getMenu().findItem(R.id.remove_moderator).setTitle(getResources().getString(R.string.remove_moderator));
            }
        }
        // Both actions start AsyncMakeRemoveModerator with the item's title, the member's
        // moderator flag and the member's user id; the task picks the server call from the title
        // alone.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.make_moderator:
                        AsyncMakeRemoveModerator asyncMakeRemoveModerator = new AsyncMakeRemoveModerator();
                        asyncMakeRemoveModerator.execute(item.getTitle().toString(), String.valueOf(group_memberList.get(position).isIs_moderator()),user_id);
                        break;
                    case R.id.remove_moderator:
                        AsyncMakeRemoveModerator asyncMakeRemoveModerator2 = new AsyncMakeRemoveModerator();
                        asyncMakeRemoveModerator2.execute(item.getTitle().toString(), String.valueOf(group_memberList.get(position).isIs_moderator()),user_id);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        popup.show();

    }

    /**
     * Sends one role or membership change for a member and reloads the list on success. Progress
     * codes: 1 success, 0 server message, 2 not authorized, 3 any other error, shown in the panel
     * with a retry.
     */
    public class AsyncMakeRemoveModerator extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progress_layout.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            ServerConnection conn = null;
            try {
                // The title is compared with three resource strings, so a menu title must match
                // one of them exactly to map to m_remove_member, m_remove_moderator or
                // m_add_moderator.
                if (params[0].equals(getResources().getString(R.string.remove_user_menu))) {
                    conn = new ServerConnection("m_remove_member");
                }else if(params[0].equals(getResources().getString(R.string.remove_moderator))) {
                    conn = new ServerConnection("m_remove_moderator");
                }else if(params[0].equals(getResources().getString(R.string.make_moderator_menu))) {
                    conn = new ServerConnection("m_add_moderator");
                }
                conn.addParams("group_id", group_id);
                conn.addParams("user_id", params[2]);

                response = conn.getResponse(mContext);
                // Only 200 and 500 publish anything; any other status just hides the spinner in
                // onPostExecute.
                if (response.getStatusCode() == 200) {

                    publishProgress("1", params[0],params[2]);
                } else if (response.getStatusCode() == 500) {

                    publishProgress("0", response.getStatusMessage());
                }

            } catch (ServerSystemException se) {

                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", params[0],params[2]);

            } catch (NotAuthorizedException ae) {

                Log.i(TAG, ae.getMessage(), ae);
                publishProgress("2", params[0],params[2]);

            } catch (NoNetworkConnException ne) {

                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", params[0],params[2]);

            }catch (Exception e) {

                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", params[0],params[2]);

            }

            return null;

        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            // values[0] is the code; for success and retry values[1] is the menu title and
            // values[2] the member's user id.
            switch (Integer.parseInt(values[0])) {

                case 1:
                    if(values[1].equals(getResources().getString(R.string.remove_user_menu))){
                        Toast.makeText(mContext, "Successfully removed member from this group.", Toast.LENGTH_SHORT).show();
                    }else if(values[1].equals(getResources().getString(R.string.remove_moderator))){
                        // When the current user has removed their own moderator role, this screen
                        // closes and ViewGroupDetails opens for the same group; the return skips
                        // the reload.
                        if(user_id.equals(values[2])){
                            Toast.makeText(mContext, "You are removed as a moderator", Toast.LENGTH_SHORT).show();
                            finish();
                            Intent i = new Intent(getApplicationContext(), ViewGroupDetails.class);
                            i.putExtra("group_id", group_id);
                            i.putExtra("launch_from_edit", "true");
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                            return;
                        }else{
                            Toast.makeText(mContext, "Successfully removed Moderator privileges from this group", Toast.LENGTH_SHORT).show();
                        }
                    }else if(values[1].equals(getResources().getString(R.string.make_moderator_menu))){
                        Toast.makeText(mContext, "Successfully added Moderator to this group.", Toast.LENGTH_SHORT).show();
                    }
                    // Any other success reloads the members so the moderator badges match the
                    // server.
                    AsyncViewGroupMembers viewCompList = new AsyncViewGroupMembers();
                    viewCompList.execute();
                    break;
                case 0:
                    AcNotification acNotification = new AcNotification();
                    String scMessage = values[1];
                    // "<br />" markers in the server message are removed before it is shown in the
                    // alert.
                    if (scMessage.contains("<br />")) {
                        scMessage = scMessage.replace("<br />","");
                    }
                    acNotification.showgroupalert(EditGroup.this, scMessage, false, false, false);
                    break;
                case 2:

                    AcNotification acNoti2 = new AcNotification();
                    acNoti2.showAlert(true, mContext.getString(R.string.notAuthorizedError), EditGroup.this);
                    break;
                case 3:

                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // The retry listener replaces whatever the shared retry button did before and
                    // repeats the same title for the same member.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                AsyncMakeRemoveModerator asyncMakeRemoveModerator = new AsyncMakeRemoveModerator();
                                asyncMakeRemoveModerator.execute(values[1],"",values[2]);
                            }
                        }
                    });
                    break;
            }
        }
        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter over compList, which starts as group_memberList itself and is swapped by the filter
     * for a filtered list; getCount, getItem and getView always follow the current compList.
     */
    private class GroupAdapter extends BaseAdapter implements Filterable {
        ArrayList<GroupMemberDetails> compList;
        Context mContext;
        private LayoutInflater inflater;
        int count=0;
        /**
         * The app's shared Volley image loader, used for member avatars.
         */
        private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();


        public GroupAdapter(Context mContext, ArrayList<GroupMemberDetails> compList) {
            this.mContext = mContext;
            this.compList = compList;
        }

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public Object getItem(int position) {
            return compList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // The inflater is created on first use and kept; a recycled row is rebound completely,
            // so each view state below is set in both branches.
            if (inflater == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (convertView == null) {
                vi = inflater.inflate(R.layout.members_grplistrow, parent, false);
            }
            final GroupMemberDetails group_member = compList.get(position);
            CircularNetworkImageView holder_user_imageurl= (CircularNetworkImageView) vi.findViewById(R.id.holder_user_imageurl);
            TextView holder_full_name = (TextView) vi.findViewById(R.id.holder_full_name);
            TextView holder_is_moderator = (TextView) vi.findViewById(R.id.holder_is_moderator);
            RelativeLayout grp_list_layout = (RelativeLayout)vi.findViewById(R.id.grp_list_layout);


            TextView holder_role_text = (TextView)vi.findViewById(R.id.holder_role_text);
            LinearLayout holder_group_role_layout = (LinearLayout)vi.findViewById(R.id.holder_group_role_layout);
            ImageView holder_role_icon = (ImageView)vi.findViewById(R.id.holder_role_icon);
            // Role line: a non-empty user_ru_name wins and uses the house icon whether or not a
            // staff role exists; a staff role alone uses the staff icon; with neither, the line is
            // hidden.
            if(!group_member.getStaff_role_name().equals("") && !group_member.getUser_ru_name().equals("")){
                holder_group_role_layout.setVisibility(View.VISIBLE);
                holder_role_text.setText(group_member.getUser_ru_name());
                holder_role_icon.setImageDrawable(getResources().getDrawable(R.drawable.house_villa_ic));
            }else if(group_member.getStaff_role_name().equals("")){
                if(!group_member.getUser_ru_name().equals("")) {
                    holder_group_role_layout.setVisibility(View.VISIBLE);
                    holder_role_text.setText(group_member.getUser_ru_name());
                    holder_role_icon.setImageDrawable(getResources().getDrawable(R.drawable.house_villa_ic));
                }else{
                    holder_group_role_layout.setVisibility(View.GONE);
                }

            }else{
                holder_group_role_layout.setVisibility(View.VISIBLE);
                holder_role_icon.setImageDrawable(getResources().getDrawable(R.drawable.my_servicestaff));
                holder_role_text.setText(group_member.getStaff_role_name());

            }

            // An empty avatar URL clears any image left on a recycled row and sets the empty
            // profile background instead.
            if(!group_member.getUser_profile_img_url().equals("")){
                holder_user_imageurl.setImageUrl(group_member.getUser_profile_img_url(), imageLoader);
            }else{
                holder_user_imageurl.setImageUrl(null, imageLoader);
                holder_user_imageurl.setBackground(mContext.getResources().getDrawable(R.drawable.profile_empty));
            }
            holder_full_name.setText(group_member.getFull_name());
            if(group_member.isIs_moderator()){
                holder_is_moderator.setVisibility(View.VISIBLE);
            }else{
                holder_is_moderator.setVisibility(View.GONE);
            }

            // Moderators are counted at tap time over the full group_memberList, not the filtered
            // rows, so the count reflects the whole group.
            grp_list_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count=0;
                        for(GroupMemberDetails group_member:group_memberList){
                            if(group_member.isIs_moderator()==true){
                                count++;
                            }
                        }
                        showModeratorPopup(position,grp_list_layout,group_member.getUser_id(),group_member.isIs_moderator(),count);
                    }
            });


            ViewGroup mainLayout = (ViewGroup)vi.findViewById(R.id.grp_list_layout);
            MultiThemeController.getInstance().ChangeColor(mainLayout);
            return vi;
        }

        @Override
        public Filter getFilter() {
            return new CompFilter();
        }

        /**
         * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
         */
        private class CompFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults result = new FilterResults();
                // A null or empty query returns the full list. Otherwise a member matches when the
                // lowercased query is a substring of the lowercased full name or user id; else-if
                // adds each member at most once. Example: query "an" matches "Dan" and "ANNA".
                if (prefix == null || prefix.length() == 0) {
                    result.values = group_memberList;
                    result.count = group_memberList.size();
                } else {
                    ArrayList<GroupMemberDetails> filteredItems = new ArrayList<GroupMemberDetails>();
                    for (GroupMemberDetails group_member : group_memberList) {

                        if (group_member.getFull_name().toLowerCase().contains(prefix.toString().toLowerCase())) {
                            filteredItems.add(group_member);
                        }else    if (group_member.getUser_id().toLowerCase().contains(prefix.toString().toLowerCase())) {
                            filteredItems.add(group_member);
                        }

                    }
                    result.values = filteredItems;
                    result.count = filteredItems.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The adapter now shows this list; an empty result puts the query into the no
                // members text and shows it.
                compList = (ArrayList<GroupMemberDetails>) results.values;
                if (compList.size() == 0) {
                    no_members_txt.setText(String.format("No results found for '%s'", constraint));
                    no_members_txt.setVisibility(View.VISIBLE);
                } else {
                    no_members_txt.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }

        }

    }


    /**
     * Fetches m_get_group_details for group_id. doInBackground parses members into loaded_members
     * and the group into group_detailList and copies some values into activity fields; code 1 then
     * fills the screen on the UI thread, while 0, 2 and 3 mean server message, not authorized and
     * other error.
     */
    public class AsyncViewGroupMembers extends AsyncTask<String, String, String> {
        String can_remove_user_from_group="";
        /**
         * Buffer for this run's members, moved into group_memberList only in the success branch of
         * onProgressUpdate.
         */
        ArrayList<GroupMemberDetails> loaded_members = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            // Previous data is cleared first so a reload does not duplicate members, and the
            // adapter is told so the list empties at once.
            group_detailList.clear();
            group_memberList.clear();
            if(groupAdapter != null){
                groupAdapter.notifyDataSetChanged();
            }
            progress_layout.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {

            ServerConnection conn = null;
            try {
                conn = new ServerConnection("m_get_group_details");
                conn.addParams("group_id", group_id);

                response = conn.getResponse(mContext);
                String response_data = response.getAppData();
                if (response.getStatusCode() == 200) {
                    JSONObject responseObject = new JSONObject(response_data);
                    JSONObject compObject = responseObject.getJSONObject("groups_details");
                    Log.v("debug_groups_details", compObject.toString());

                    groups_details_object=compObject.getJSONObject("group_details");

                    group_member_details = compObject.getJSONArray("group_member_details");

                    for (int i = 0; i < group_member_details.length(); i++) {
                        // This local name hides the field of the same name; after the loop the
                        // name again means the group_details object read above.
                        JSONObject groups_details_object = group_member_details.getJSONObject(i);
                        if(groups_details_object.has("can_remove_user_from_group")){
                            can_remove_user_from_group = groups_details_object.has("can_remove_user_from_group") ? groups_details_object.getString("can_remove_user_from_group") : "";
                        }
                        // user_ru_name is optional and reset for each member. The member built
                        // below shows "You" instead of the full name for the current user, so
                        // search then matches "you" for that row.
                        if(groups_details_object.has("user_ru_name")){
                            user_ru_name=groups_details_object.getString("user_ru_name");
                        }else{
                            user_ru_name="";
                        }

                        // A required key missing from any member ends parsing with a
                        // JSONException, which leads to the error panel. Members parsed before
                        // that point are kept only in this task and are not shown.
                        GroupMemberDetails group_member;group_member = new GroupMemberDetails(
                                groups_details_object.getString("group_id"),
                                groups_details_object.getString("user_id"),
                                groups_details_object.getString("community_id"),
                                groups_details_object.getString("inserted_by"),
                                groups_details_object.getString("inserted_on"),
                                groups_details_object.getString("member_since"),
                                groups_details_object.getString("user_id").equals(user_id) ? "You":groups_details_object.getString("full_name"),
                                groups_details_object.getString("profile_image"),
                                groups_details_object.getString("group_name"),
                                groups_details_object.getString("member_status"),
                                groups_details_object.has("can_remove_user_from_group") ? groups_details_object.getString("can_remove_user_from_group") : "",
                                groups_details_object.has("can_add_moderator") ? groups_details_object.getString("can_add_moderator") : "",
                                groups_details_object.has("can_remove_moderator") ? groups_details_object.getString("can_remove_moderator") : "",
                                groups_details_object.getString("user_profile_img_url"),
                                Boolean.parseBoolean(groups_details_object.getString("is_moderator")),
                                user_ru_name,groups_details_object.getString("staff_role_name")

                        );

                        loaded_members.add(group_member);

                    }

                    // These values come from the group object, not a member;
                    // show_mailing_list_settings keeps its previous value when the key is absent.
                    member_count= groups_details_object.getString("member_count");
                    group_access_level= groups_details_object.getString("group_access_level");
                    if(groups_details_object.has("show_mailing_list_settings")){
                        show_mailing_list_settings= groups_details_object.getString("show_mailing_list_settings");
                    }
                    mailing_list_name= groups_details_object.getString("group_mailing_list_name");
                    GroupDetails group_details = new GroupDetails(
                            groups_details_object.getString("group_id"),
                            groups_details_object.getString("community_id"),
                            groups_details_object.getString("group_name"),
                            groups_details_object.getString("group_description"),
                            groups_details_object.getString("group_access_level"),
                            groups_details_object.getString("mailing_list_enabled"),
                            groups_details_object.getString("shall_allow_external_senders"),
                            groups_details_object.getString("group_mailing_list_name"),
                            groups_details_object.getString("group_logo_doc_id"),
                            groups_details_object.getString("send_emails"),
                            groups_details_object.getString("members_can_add_new_members"),
                            groups_details_object.getString("reply_to_preference"),
                            groups_details_object.getString("allow_non_members_to_send_emails"),
                            groups_details_object.getString("created_by"),
                            groups_details_object.getString("created_on"),
                            groups_details_object.getString("member_count"),
                            Boolean.valueOf(groups_details_object.getString("is_moderator")),
                            group_memberList,
                            groups_details_object.getString("created_by_name"),
                            groups_details_object.getString("mailing_list_enabled")
                    );
                    // Only one GroupDetails is added, and the UI reads it back as index 0.
                    group_detailList.add(group_details);

                    publishProgress("1");

                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            }catch (JSONException je) {
                Log.i(TAG, je.getMessage(), je);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (ServerSystemException se) {

                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");

            } catch (NotAuthorizedException ae) {

                Log.i(TAG, ae.getMessage(), ae);
                publishProgress("2");

            } catch (NoNetworkConnException ne) {

                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");

            }catch (Exception e) {
                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");

            }

            return null;

        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            // values[0] is the code; only code 0 carries a second value, the server message.
            switch (Integer.parseInt(values[0])) {

                case 1:

                    // Members join the shared list on the UI thread, before any view below reads
                    // its size.
                    group_memberList.addAll(loaded_members);
                    toolbar_title.setText(group_detailList.get(0).getGroup_name());
                    old_group_name = group_detailList.get(0).getGroup_name();
                    grp_access_text.setText(group_detailList.get(0).getGroup_access_level());

                    // An empty description keeps the placeholder, which the description click
                    // handler recognises to open an empty dialog.
                    if(!group_detailList.get(0).getGroup_description().equals("")){
                        grp_desc_text.setText(group_detailList.get(0).getGroup_description());
                    }

                    // The singular is used for any size below 2, so 0 and 1 both read "Member",
                    // while 5 gives "5 Members".
                    if(group_memberList.size()>1){
                    members_count.setText(group_memberList.size()+" Members");
                    }else{
                        members_count.setText(group_memberList.size()+" Member");
                    }
                    try {
                        // The creation time is reformatted from yyyy-MM-dd HH:mm:ss to dd MMM yyyy
                        // hh:mm a; if it does not parse, the line keeps its previous text.
                        if(group_detailList.get(0).getCreated_by().equals(user_id)){
                            toolbar_created_on.setText(String.format("Created by You, %s", ACHelper.getFormatedDate(group_detailList.get(0).getCreated_on(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a")));
                        }else{
                            toolbar_created_on.setText(String.format("Created by %s, %s", group_detailList.get(0).getCreated_by_name(),ACHelper.getFormatedDate(group_detailList.get(0).getCreated_on(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a")));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ACHelper acHelper= new ACHelper();
                    acHelper.RunAnimation(mContext,toolbar_created_on);
                    if(group_detailList.get(0).getIs_moderator()){
                        moderator = true;
                    }else{
                        moderator = false;
                    }

                    // Each switch is checked only when its field is exactly "on"; any other value
                    // unchecks it.
                    if(group_detailList.get(0).getMembers_can_add_new_members().equals("on")){
                        can_grp_add_others_switch.setChecked(true);
                    }else{
                        can_grp_add_others_switch.setChecked(false);
                    }
                    if(group_detailList.get(0).getShall_allow_external_senders().equals("on")){
                        allow_exter_users_switch.setChecked(true);
                    }else{
                        allow_exter_users_switch.setChecked(false);
                    }
                    if(group_detailList.get(0).getAllow_non_members_to_send_emails().equals("on")){
                        com_send_switch.setChecked(true);
                    }else{
                        com_send_switch.setChecked(false);
                    }
                    if(group_detailList.get(0).getSend_emails().equals("on")){
                        send_emails_switch.setChecked(true);
                    }else{
                        send_emails_switch.setChecked(false);
                    }
                    // With the mailing list on, the address is written only when both prefix and
                    // name are non-empty; otherwise the text view keeps what it showed.
                    if(group_detailList.get(0).getMailing_list().equals("on")){
                        mailing_list_switch.setChecked(true);
                        if(!mailing_name_prefix.equals("") && !mailing_list_name.equals("") ){
                            mailing_list_textview.setText(String.format("%s+%s@groups.example",mailing_name_prefix,mailing_list_name));
                        }
                    }else{
                        mailing_list_switch.setChecked(false);
                        mailing_list_textview.setVisibility(View.GONE);
                    }
                    if(show_mailing_list_settings.equals("1")){
                        mailing_settings_layout.setVisibility(View.VISIBLE);
                    }else{
                        mailing_settings_layout.setVisibility(View.GONE);
                    }

                    // A new adapter is made on each successful load; with no members the list is
                    // hidden and the no members text shown instead.
                    if(group_memberList.size()>0){
                        groupAdapter = new GroupAdapter(mContext, group_memberList);
                        group_members_list.setAdapter(groupAdapter);
                        no_members_txt.setVisibility(View.GONE);
                    }else{
                        no_members_txt.setVisibility(View.VISIBLE);
                        group_members_list.setVisibility(View.GONE);
                    }

                    break;
                case 0:
                    AcNotification acNotification = new AcNotification();
                    String scMessage = values[1];
                    if (scMessage.contains("<br />")) {
                        scMessage = scMessage.replace("<br />","");
                    }
                    acNotification.showgroupalert(EditGroup.this, scMessage, false, false, false);
                    break;
                case 2:

                    AcNotification acNoti2 = new AcNotification();
                    acNoti2.showAlert(true, mContext.getString(R.string.notAuthorizedError), EditGroup.this);
                    break;
                case 3:

                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);

                    // Retry starts a fresh task, since an AsyncTask instance can be executed only
                    // once.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);

                                AsyncViewGroupMembers viewCompList = new AsyncViewGroupMembers();
                                viewCompList.execute();

                            }
                        }
                    });
                    break;
            }
        }
        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            progress_layout.setVisibility(View.GONE);

        }
    }


    /**
     * Deletes the group with m_delete_group behind a non-cancelable progress dialog. Success
     * closes this screen and opens the forums tab of HomeScreen; errors reach the UI through
     * publishProgress or through ExceptionHandler.
     */
    public class AsyncDeleteGroup extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mContext,R.style.MyAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Deleting..."));
            progressDialog.show();
        }

        /**
         * Created with the task, here on the main thread, so messages posted from doInBackground
         * are handled there. Code 2 shows exceptionMessage in the error panel, sets a retry that
         * starts a new delete, and dismisses the progress dialog.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        AcNotification acNoti1 = new AcNotification();
                        acNoti1.showAlert(true, message.toString(), EditGroup.this);
                        break;
                    case 2:
                        panelText1.setText(exceptionMessage);
                        mErrorPanel.setVisibility(View.VISIBLE);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mErrorPanel.setVisibility(View.GONE);
                                AsyncDeleteGroup asyncDeleteGroup = new AsyncDeleteGroup();
                                asyncDeleteGroup.execute();
                            }
                        });
                        if (progressDialog != null) {
                            if (progressDialog.isShowing() && !EditGroup.this.isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                        break;
                }
            }
        };

        @Override
        protected String doInBackground(String... params) {

            ServerConnection conn = null;

            try {
                conn = new ServerConnection("m_delete_group");
                conn.addParams("group_id", group_id);


                response = conn.getResponse(mContext);


                if (response.getStatusCode() == 200) {


                    publishProgress("1");

                } else if (response.getStatusCode() == 500) {

                    publishProgress("0", response.getStatusMessage());
                }


            } catch (ServerSystemException se) {

                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);

            } catch (NotAuthorizedException ae) {

                // Not authorized both publishes code 2, an alert, and posts handler code 2, the
                // error panel with the authorization message.
                Log.i(TAG, ae.getMessage(), ae);
                publishProgress("2");
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(2);

            } catch (NoNetworkConnException ne) {

                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);

            } catch (Exception e) {

                Log.i(TAG, e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(final String... values) {
            super.onProgressUpdate(values);
            // Codes: 1 success, 0 server message in values[1], 2 not authorized.
            switch (Integer.parseInt(values[0])) {

                case 1:

                    // The dialog is dismissed and this activity finished before HomeScreen starts;
                    // CLEAR_TOP with select_tab 2 and tab_name "Forums" returns to that tab.
                    progressDialog.dismiss();
                    finish();
                    Toast.makeText(getApplicationContext(), "Successfully Deleted Group", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getApplicationContext(), HomeScreen.class);
                    i.putExtra("select_tab", 2);
                    i.putExtra("tab_name", "Forums");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    break;
                case 0:

                    AcNotification acNotifications = new AcNotification();
                    acNotifications.showgroupalert(EditGroup.this, values[1], false, true, false);
                    break;
                case 2:

                    AcNotification acNoti2 = new AcNotification();
                    acNoti2.showgroupalert(EditGroup.this, mContext.getString(R.string.notAuthorizedError), false, true, false);
                    break;
            }
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);

            // The dialog is dismissed only while still showing and while the activity is not
            // finishing; after success it was already dismissed in onProgressUpdate.
            if (progressDialog != null) {
                if (progressDialog.isShowing() && !EditGroup.this.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends one m_update_group with group_id and args[1]=args[0], plus args[3]=args[2] when both
     * are non-empty. Example: turning the mailing list off sends group_mailing_list_name with the
     * current name and mailing_list_enabled=off. Every progress call puts the four args at
     * positions 2 to 5 so success handling and retry can reuse them.
     */
    class SaveGroupDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Edits are blocked and the spinner shown until onPostExecute undoes both.
            disableUserIteraction();
            progress_layout.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            ServerConnection conn = null;
            try {
                conn = new ServerConnection("m_update_group");
                conn.addParams("group_id", group_id);
                conn.addParams(args[1], args[0]);
                if(!args[2].equals("") && !args[3].equals("") ){
                    conn.addParams(args[3], args[2]);

                }


                AppResponseBean response = conn
                        .getResponse(mContext);
                if (response.getStatusCode() == 500) {
                    // 500 publishes the server message as code 3 and 200 publishes code 4 to
                    // update the edited view; other statuses publish nothing.
                    publishProgress("3", response.getStatusMessage(), args[0], args[1],args[2],args[3]);
                }else if (response.getStatusCode() == 200) {
                    publishProgress("4",response.getStatusMessage(),args[0],args[1],args[2],args[3]);
                }

            } catch (ServerSystemException se) {
                Log.i(TAG, se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("1", se.getMessage(), args[0],args[1],args[2],args[3]);

            } catch (NotAuthorizedException ae) {

                Log.i(TAG, ae.getMessage(), ae);
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                publishProgress("0", ae.getMessage(), args[0],args[1],args[2],args[3]);

            } catch (NoNetworkConnException ne) {
                Log.i(TAG, ne.getMessage(), ne);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("1", ne.getMessage(), args[0],args[1],args[2],args[3]);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... item1) {
            super.onProgressUpdate(item1);
            // Codes: 0 not authorized, 1 system or network error with retry, 3 server message, 4
            // success.
            switch (Integer.parseInt(item1[0])) {
                case 0:

                    new AcNotification().showAlertDialog(mContext, R.string.notAuthorizedError,
                            null, null, "OK", false, false, null,
                            null, false);
                    break;
                case 1:

                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                SaveGroupDetails saveGroupDetails = new SaveGroupDetails();
                                // Retry rebuilds the same request from positions 2 to 5, which
                                // hold the original args 0 to 3.
                                saveGroupDetails.execute(item1[2],item1[3],item1[4],item1[5]);

                            }
                        }
                    });
                    break;
                case 2:

                    new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError),
                            EditGroup.this);
                    break;
                case 3:

                    AcNotification acNotification = new AcNotification();
                    String scMessage = item1[1];
                    if (scMessage.contains("<br />")) {
                        scMessage = scMessage.replace("<br />","");
                    }
                    acNotification.showgroupalert(EditGroup.this, scMessage, false, false, false);
                    break;
                case 4:
                    // On success the edited view shows the new value, chosen by field name; switch
                    // fields have no branch, since the switch already shows its state.
                    if(item1[3].equals("group_mailing_list_name")){
                        mailing_list_textview.setText(String.format("%s+%s@groups.example",mailing_name_prefix,item1[2]));
                    }else if(item1[3].equals("group_access_level")){
                        grp_access_text.setText(item1[2]);
                    }else if(item1[3].equals("group_description")){
                        grp_desc_text.setText(item1[2]);
                    }else if(item1[3].equals("group_name")){
                        toolbar_title.setText(item1[2]);
                    }
                    ACHelper.hideKeyboard(EditGroup.this);
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress_layout.setVisibility(View.GONE);
            clearUserDisability();

        }
    }

    /**
     * Reveals or hides viewID with a circle centred near the right-hand action button at mid
     * height, over 220 ms. Example with assumed sizes: width 1080, action button 96, overflow 72,
     * posFromRight 1 gives 1080 - (96 - 48) = 1032, then 960, so the circle centres at x 960 and
     * grows from 0 to radius 960, or shrinks from 960 to 0 when hiding.
     */
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) -
                    (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float) width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, 0);

        anim.setDuration((long) 220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding restores the other panels only after the animation ends; switch_on
                // decides whether the switches panel comes back.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                    search_layout.setVisibility(View.VISIBLE);
                    bottom_btn_layout.setVisibility(View.VISIBLE);

                    group_settings_label.setVisibility(View.VISIBLE);
                    grp_desc_text.setVisibility(View.VISIBLE);

                    if (switch_on) {
                        switches_layout.setVisibility(View.VISIBLE);
                    } else {
                        switches_layout.setVisibility(View.GONE);

                    }
                }
            }
        });

        // make the view visible and start the animation
        if (isShow) {
            // Showing makes the toolbar visible and hides the other panels before the animation
            // starts, so the reveal is drawn on a visible view.
            myView.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            bottom_btn_layout.setVisibility(View.GONE);
            group_settings_label.setVisibility(View.GONE);
            switches_layout.setVisibility(View.GONE);
            grp_desc_text.setVisibility(View.GONE);


        }

        // just start the animation no need to show or hide the view
        anim.start();
    }

    /**
     * Prepares the search toolbar: inflates its menu, wires the navigation icon and the search
     * item's expand and collapse to hide or restore the other panels, then sets up the SearchView.
     * When the toolbar is not found, nothing is wired and item_search stays null.
     */
    public void setSearchtollbar() {

        search_toolbar = (Toolbar)findViewById(R.id.search_toolbar);
        if (search_toolbar != null) {
            search_toolbar.inflateMenu(R.menu.menu_search);
            search_menu = search_toolbar.getMenu();
            search_menu.findItem(R.id.action_search).setVisible(true);
            search_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        boolean animate = false;
                        circleReveal(R.id.search_toolbar, 1, true, animate);
                    } else {
                        search_toolbar.setVisibility(View.GONE);
                        search_layout.setVisibility(View.VISIBLE);
                        bottom_btn_layout.setVisibility(View.VISIBLE);
                        group_settings_label.setVisibility(View.VISIBLE);
                        grp_desc_text.setVisibility(View.VISIBLE);
                        if (switch_on) {
                            switches_layout.setVisibility(View.VISIBLE);
                        } else {
                            switches_layout.setVisibility(View.GONE);

                        }
                    }
                }
            });

            item_search = search_menu.findItem(R.id.action_search);
            // Collapse hides the toolbar with the animation from Lollipop and switches panels
            // directly before it; expand hides the other panels at once.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.search_toolbar, 1, true, false);

                    } else {
                        search_toolbar.setVisibility(View.GONE);
                        search_layout.setVisibility(View.VISIBLE);
                        bottom_btn_layout.setVisibility(View.VISIBLE);
                        group_settings_label.setVisibility(View.VISIBLE);
                        grp_desc_text.setVisibility(View.VISIBLE);
                        if (switch_on) {
                            switches_layout.setVisibility(View.VISIBLE);
                        } else {
                            switches_layout.setVisibility(View.GONE);

                        }
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    search_toolbar.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    bottom_btn_layout.setVisibility(View.GONE);
                    group_settings_label.setVisibility(View.GONE);
                    grp_desc_text.setVisibility(View.GONE);
                    switches_layout.setVisibility(View.GONE);
                    return true;
                }
            });
            initSearchView();
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }
    }


    /**
     * Styles the SearchView's text field and plate, links it to this activity's searchable info
     * and forwards each text change to the adapter's filter.
     */
    public void initSearchView() {
        MenuItem searchItem = search_menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        EditText searchEditText = (EditText)searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint("Search..");

        View v = searchView.findViewById(R.id.search_plate);
        v.setBackgroundColor(getResources().getColor(R.color.white));
        SearchManager searchManager = (SearchManager) mContext
                .getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // to override the touch on action bar for the menu item
            }
        });

        // Any Search query entered into the SearchView filters the member list
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Submit is consumed without action, since filtering already follows every text
            // change.
            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }

            // Filtering runs on each change, and an empty query restores the full list; before the
            // first successful load groupAdapter is null, so typing does nothing.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (groupAdapter != null) {
                    groupAdapter.getFilter().filter(newText);

                }
                return true;
            }
        });

    }
    /**
     * Starts TopicListActivity with the same extras as the back arrow, without forum_name, then
     * lets super.onBackPressed finish this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(EditGroup.this, TopicListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("main_group","false");
        intent.putExtra("group_id",group_id);
        intent.putExtra("member_count",member_count);
        intent.putExtra("moderator","true");
        intent.putExtra("is_member","true");
        intent.putExtra("group_access_level",group_access_level);
        startActivity(intent);
        super.onBackPressed();
    }

}
