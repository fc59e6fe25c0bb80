/*
 * Shows one forum group's details and member list, and lets the user search members, add members
 * or leave the group. onCreate reads the group id and display values from the launching Intent and
 * the signed-in user from the "LoginScreen" preferences, wires the buttons, starts
 * AsyncViewGroupMembers and builds the search toolbar. The task fetches "m_get_group_details",
 * fills group_memberList and group_detailList, and then fills the header and attaches a
 * GroupAdapter on the UI thread. The search toolbar's query text drives the adapter's CompFilter,
 * which reads group_memberList and swaps the adapter's list. circleReveal animates the search
 * toolbar in and out while the group header views are hidden and restored around it.
 */
package com.cymevo.forums;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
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

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are shared between onCreate, the listeners and AsyncViewGroupMembers. group_id,
 * forum_name, member_count and launch_from_edit default to "" when the Intent omits them, and
 * member_count and group_access_level are overwritten by each successful load.
 */
public class ViewGroupDetails extends AppCompatActivity {
    GroupAdapter groupAdapter;
    String exceptionMessage = null;
    AppResponseBean response;
    ProgressDialog prg_dialog;
    ProgressDialog progressDialog;
    Activity mContext;
    ProgressBar progress;
    private TextView toolbar_title;
    ImageView search;
    private TextView toolbar_created_on;
    ImageView toolbar_back;
    /**
     * Cleared at the start of each load and then given exactly one GroupDetails on success, so the
     * UI code reads only index 0.
     */
    private ArrayList<GroupDetails> group_detailList;
    /**
     * Filled on the background thread and also passed by reference to GroupDetails and
     * GroupAdapter, so clearing or refilling it changes what those objects see.
     */
    private ArrayList<GroupMemberDetails> group_memberList;
    TextView exit_grp_textview,grp_access_text,grp_desc_text;
    LinearLayout access_layout,search_layout,exit_layout;
    JSONObject groups_details_object;
    ImageView add_member_button;
    JSONArray group_member_details;
    TextView members_count;
    String group_id = "";
    String user_ru_name = "";
    String user_id = "";
    String uname = "";
    String launch_from_edit = "";
    String member_count = "";
    String group_access_level = "";
    String forum_name = "";
    private View mErrorPanel;
    private TextView panelText1,no_members_txt;
    Button retry;
    String can_group_moderator_add_members="";
    /**
     * True only when the group's "members_can_add_new_members" is "on" and the stored preference
     * "can_group_moderator_add_members" is "1". It decides whether the add-member button is shown.
     */
    Boolean can_members_add_other = false;
    NonScrollListView group_members_list;
    Boolean moderator = false;
    MenuItem item_search;
    Menu search_menu;
    Toolbar search_toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_group);
        Toolbar tool=findViewById(R.id.mytoolbar2);
        toolbar_title=tool.findViewById(R.id.toolbar_title);
        toolbar_created_on=tool.findViewById(R.id.toolbar_created_on);
        toolbar_back=tool.findViewById(R.id.toolbar_back);
        setSupportActionBar(tool);
        mContext=this;
        // The user id, user name and add-member permission come from the login preferences and
        // default to "" when absent. user_id is compared later with member and creator ids.
        SharedPreferences pref = getSharedPreferences(
                "LoginScreen", 0);
        user_id = pref.getString("user_id", "");
        uname = pref.getString("uname", "");
        can_group_moderator_add_members=pref.getString("can_group_moderator_add_members","");
        // Each extra is copied only when present, so a missing key leaves the field at its ""
        // default rather than setting it to null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().getExtras().getString("group_id") != null) {
                group_id = getIntent().getExtras().getString("group_id");
            }

            //The key argument here must match that used in the other activity
        }

        extras = getIntent().getExtras();
        if (extras != null) {
            if (getIntent().getExtras().getString("launch_from_edit") != null) {
                launch_from_edit = getIntent().getExtras().getString("launch_from_edit");
            }

        }
        if (extras != null) {
            if (getIntent().getExtras().getString("forum_name") != null) {
                forum_name = getIntent().getExtras().getString("forum_name");
            }
        }

        if (extras != null) {
            if (getIntent().getExtras().getString("member_count") != null) {
                member_count= getIntent().getExtras().getString("member_count");
            }
        }


        // The Intent's forum name is shown until the server's group name replaces it in
        // onProgressUpdate.
        toolbar_title.setText(forum_name);

        // The error panel is inflated once and hidden straight away. It is shown only when a load
        // fails with a network or system error.
        ViewStub viewStub=(ViewStub)findViewById(R.id.stubGrps);
        mErrorPanel = viewStub.inflate();

        panelText1 = (TextView) findViewById(R.id.panelText1);
        no_members_txt = (TextView) findViewById(R.id.no_members_txt);
        retry = (Button) findViewById(R.id.retry);
        search = (ImageView) findViewById(R.id.search);

        exit_grp_textview= (TextView) findViewById(R.id.exit_grp_textview);
        members_count= (TextView) findViewById(R.id.member_count);
        add_member_button= (ImageView) findViewById(R.id.add_member_button);
        grp_access_text= (TextView) findViewById(R.id.grp_access_text);
        grp_desc_text= (TextView) findViewById(R.id.grp_desc_text);
        access_layout= findViewById(R.id.access_layout);
        search_layout= findViewById(R.id.search_layout);
        exit_layout= findViewById(R.id.exit_grp_layout);
        group_members_list =  findViewById(R.id.group_list);


        ACAndroidApplication application = (ACAndroidApplication) getApplication();

        new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progress=(ProgressBar)findViewById(R.id.viewgroupprogress);

        group_detailList = new ArrayList<GroupDetails>();
        group_memberList = new ArrayList<GroupMemberDetails>();

        mErrorPanel.setVisibility(View.GONE);
        group_members_list.setLongClickable(true);


        // prg_dialog is the dialog that onDestroy dismisses when it is still showing.
        prg_dialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);

        // Asks for confirmation before leaving the group. The dialog cannot be cancelled by back
        // or by tapping outside, so only EXIT or CANCEL closes it.
        exit_grp_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                FrameLayout frameView = new FrameLayout(mContext);
                builder.setView(frameView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.setInverseBackgroundForced(true);

                LayoutInflater inflater = alertDialog.getLayoutInflater();
                // The shared doc_alert_dialog layout is reused, with its button labels and message
                // text replaced for the exit case.
                View dialoglayout = inflater.inflate(R.layout.doc_alert_dialog, frameView);
                ViewGroup viewdialog =  dialoglayout.findViewById(R.id.doc_delete);
                MultiThemeController.getInstance().ChangeColor(viewdialog);
                TextView doc_name = (TextView) dialoglayout .findViewById(R.id.doc_name);
                TextView del = (TextView) dialoglayout.findViewById(R.id.del);
                del.setText("EXIT");
                TextView cancel = (TextView) dialoglayout.findViewById(R.id.cancel);
                cancel.setText("CANCEL");
                doc_name.setText(getResources().getString(R.string.exit_group)+" \""+forum_name+"\" group ?");

                // The dialog is dismissed before ViewExitGroupAsync starts. The task gets the
                // group and user ids plus the error panel views so it can report failures on this
                // screen.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        new ViewExitGroupAsync(progressDialog,ViewGroupDetails.this,group_id,user_id,panelText1,
                                mErrorPanel,retry).execute();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });


                alertDialog.show();
            }
        });

        // Opens the member search. On Lollipop and later the toolbar is revealed by a circular
        // animation that hides the header views. Older versions swap visibilities directly.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    circleReveal(R.id.search_toolbar, 1, true, true);
                }
                else
                {
                    search_toolbar.setVisibility(View.VISIBLE);
                    access_layout.setVisibility(View.GONE);
                    grp_desc_text.setVisibility(View.GONE);
                    exit_layout.setVisibility(View.GONE);
                    exit_grp_textview.setVisibility(View.GONE);
                }

                // Expanding the action view focuses the SearchView and fires
                // onMenuItemActionExpand, which applies the same hide step again. item_search is
                // assigned in setSearchtollbar.
                item_search.expandActionView();

            }
        });

        // Uses the same back behaviour as onBackPressed and the home item. When the screen was
        // opened from editing it only finishes. Otherwise it reopens TopicListActivity for this
        // group with CLEAR_TOP, passing the member count and access level from the latest load.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(launch_from_edit.equals("true"))
                {
                    finish();
                }
                else
                {
                    Intent i = new Intent(ViewGroupDetails.this, TopicListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("main_group","false");
                    i.putExtra("group_id", group_id);
                    i.putExtra("member_count", member_count);
                    i.putExtra("moderator", "false");
                    i.putExtra("is_member","true");
                    i.putExtra("group_access_level", group_access_level);
                    i.putExtra("forum_name", toolbar_title.getText().toString());
                    startActivity(i);
                }
            }
        });

        // Opens AddMembers for this group. The group name is read from the toolbar title, so after
        // a successful load it is the server's name.
        add_member_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewGroupDetails.this, AddMembers.class);
                i.putExtra("group_id", group_id);
                i.putExtra("group_name", toolbar_title.getText().toString());
                i.putExtra("launch_from_creategrp", "false");
                i.putExtra("launch_from_view_grp", "true");
                startActivity(i);
            }
        });
        // The member load starts before the search toolbar is set up. Its results arrive later on
        // the UI thread, by which time setSearchtollbar has assigned the search fields.
        new ViewGroupDetails.AsyncViewGroupMembers().execute();
        setSearchtollbar();

        // The theme colours are applied to the whole root layout after all views are bound.
        ViewGroup group = (ViewGroup) findViewById(R.id.viewgrpDetailsrootlayout);
        MultiThemeController.getInstance().ChangeColor(group);
        MultiThemeController.getInstance().setStatusBarColour(ViewGroupDetails.this);

    }



    /**
     * When not opened from edit, TopicListActivity is started with CLEAR_TOP and the group extras.
     * In both cases super.onBackPressed then finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if(launch_from_edit.equals("true"))
        {
            finish();
        }
        else
        {
            Intent i = new Intent(ViewGroupDetails.this, TopicListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("main_group","false");
            i.putExtra("group_id", group_id);
            i.putExtra("member_count", member_count);
            // "moderator" is always sent as "false", whatever the loaded moderator flag holds.
            i.putExtra("moderator", "false");
            i.putExtra("is_member","true");
            i.putExtra("group_access_level", group_access_level);
            i.putExtra("forum_name", toolbar_title.getText().toString());
            startActivity(i);
        }
        super.onBackPressed();
    }

    /**
     * Handles only the toolbar home item, using the same branches as the back button, and returns
     * true for it. Any other item returns false so the framework can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                if(launch_from_edit.equals("true"))
                {
                    finish();
                }
                else
                {
                    Intent i = new Intent(ViewGroupDetails.this, TopicListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("main_group","false");
                    i.putExtra("group_id", group_id);
                    i.putExtra("member_count", member_count);
                    i.putExtra("moderator", "false");
                    i.putExtra("is_member","true");
                    i.putExtra("group_access_level", group_access_level);
                    i.putExtra("forum_name", toolbar_title.getText().toString());
                    startActivity(i);
                }
                return true;


        }
        return false;
    }

    /**
     * A dialog still showing when the activity is destroyed would leak its window, so it is
     * dismissed before the super call.
     */
    @Override
    protected void onDestroy() {
        if (prg_dialog != null && prg_dialog.isShowing()) {
            prg_dialog.dismiss();

        }
        super.onDestroy();
    }


    /**
     * Static helpers that switch a view between VISIBLE and GONE. Neither keeps any state.
     */
    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Runs a 220 ms circular reveal on the view with viewID. The centre is moved left from the
     * right edge by posFromRight action-button widths and, when containsOverflow is set, by the
     * overflow button width. Showing grows the circle from 0 to that x offset. Hiding shrinks it
     * back, and the header views are restored only when the animation ends.
     */
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow){
        final View myView = findViewById(viewID);

        int width=myView.getWidth();

        // Subtracts posFromRight button widths and adds back half a width, so the centre sits in
        // the middle of that button. Example with a 1080 px view and 144 px buttons: 1080 - (144 -
        // 72) = 1008. With a 108 px overflow button, 900 remains.
        if(posFromRight>0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if(containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        // The radius is the same x offset, so the circle covers the distance from the centre to
        // the toolbar's left edge.
        int cx=width;
        int cy=myView.getHeight()/2;

        Animator anim;
        if(isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float)width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float)width, 0);

        anim.setDuration((long)220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // For a hide, the search toolbar stays INVISIBLE and the header rows come back
                // only after the circle has closed, so the two never overlap while the animation
                // runs.
                if(!isShow)
                {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                    search_layout.setVisibility(View.VISIBLE);
                    access_layout.setVisibility(View.VISIBLE);
                    grp_desc_text.setVisibility(View.VISIBLE);
                    exit_grp_textview.setVisibility(View.VISIBLE);
                    exit_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // make the view visible and start the animation
        if(isShow){
            myView.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            access_layout.setVisibility(View.GONE);
            grp_desc_text.setVisibility(View.GONE);
            exit_layout.setVisibility(View.GONE);
            exit_grp_textview.setVisibility(View.GONE);
        }
        // start the animation
        anim.start();
    }
    /**
     * Binds member rows from compList. CompFilter replaces compList with a filtered list built
     * from the activity's group_memberList, so filtering always starts from the full set of
     * members and never from an earlier filtered result.
     */
    private class GroupAdapter extends BaseAdapter implements Filterable {
        /**
         * The image loader comes from the application singleton and is shared by all rows for
         * network profile images.
         */
        private ImageLoader imageLoader = ACAndroidApplication.getInstance()
                .getImageLoader();
        private LayoutInflater inflater;
        ArrayList<GroupMemberDetails> compList;
        Context mContext;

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

            // Row ids are just positions, so an id changes when filtering reorders or removes
            // rows.
            return position;
        }
        /**
         * Rows are recycled through convertView, so every branch below sets each view's visibility
         * and content to stop a reused row from showing another member's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.members_grplistrow, parent, false);
            GroupMemberDetails compdetails = compList.get(position);
            CircularNetworkImageView profile_img = (CircularNetworkImageView) convertView.findViewById(R.id.profile_img);
            TextView member_name = (TextView) convertView.findViewById(R.id.member_name);
            TextView moderator_text = (TextView) convertView.findViewById(R.id.moderator_text);
            TextView role = (TextView) convertView.findViewById(R.id.role);
            LinearLayout role_layout = (LinearLayout) convertView.findViewById(R.id.role_layout);
            ImageView role_icon = (ImageView) convertView.findViewById(R.id.role_icon);
            // An empty URL clears any image left on a recycled row by passing null, and then shows
            // the empty-profile placeholder as the background.
            if (!compdetails.getUser_profile_img_url().equals("")) {
                profile_img.setImageUrl(compdetails.getUser_profile_img_url(), imageLoader);
            } else {
                profile_img.setImageUrl(null, imageLoader);
                profile_img.setBackground(mContext.getResources().getDrawable(R.drawable.profile_empty));
            }
            member_name.setText(compdetails.getFull_name());
            if (compdetails.isIs_moderator()) {
                moderator_text.setVisibility(View.VISIBLE);
            } else {
                moderator_text.setVisibility(View.GONE);
            }
            // The ru name wins whenever it is present and is shown with the house icon. The staff
            // role name, with the staff icon, is shown only when the ru name is empty. When both
            // are empty the role row is hidden.
            if (!compdetails.getStaff_role_name().equals("") && !compdetails.getUser_ru_name().equals("")) {
                role_layout.setVisibility(View.VISIBLE);
                role.setText(compdetails.getUser_ru_name());
                Drawable dr = getResources().getDrawable(R.drawable.house_villa_ic);
                role_icon.setImageDrawable(dr);
            } else if (compdetails.getStaff_role_name().equals("")) {
                if (!compdetails.getUser_ru_name().equals("")) {
                    role_layout.setVisibility(View.VISIBLE);
                    role.setText(compdetails.getUser_ru_name());
                    Drawable dr = getResources().getDrawable(R.drawable.house_villa_ic);
                    role_icon.setImageDrawable(dr);
                } else {
                    role_layout.setVisibility(View.GONE);
                }
            } else {
                role_layout.setVisibility(View.VISIBLE);
                Drawable dr = getResources().getDrawable(R.drawable.my_servicestaff);
                role_icon.setImageDrawable(dr);
                role.setText(compdetails.getStaff_role_name());
            }
            return convertView;
        }
        @Override
        public Filter getFilter() {
            return new CompFilter();
        }
        private class CompFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    results.values = group_memberList;
                    results.count = group_memberList.size();
                } else {
                    ArrayList<GroupMemberDetails> filterList = new ArrayList<GroupMemberDetails>();
                    for (GroupMemberDetails p : group_memberList) {
                        // The else-if keeps a member at most once even when both the name and the
                        // id match.
                        if (p.getFull_name().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            filterList.add(p);
                        } else if (p.getUser_id().toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            filterList.add(p);
                        }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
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
     * Loads the group and its members. onPreExecute clears both lists, doInBackground parses the
     * response and reports through publishProgress codes, onProgressUpdate updates the UI for each
     * code and onPostExecute hides the progress bar. Code "1" means success, "0" a 500 reply with
     * a message, "2" not authorized and "3" an error described by exceptionMessage. Any other
     * status code publishes nothing.
     */
    public class AsyncViewGroupMembers extends AsyncTask<String, String, String> {
        String can_remove_user_from_group = "";
        @Override
        protected void onPreExecute() {
            group_detailList.clear();
            group_memberList.clear();
            progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs the blocking server request off the UI thread. Both the response and the
                // parsed JSON are kept in activity fields.
                ServerConnection connection = new ServerConnection("m_get_group_details");
                connection.addParams("group_id", group_id);
                response = connection.getResponse(mContext);
                String responseData = response.getAppData();

                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // The payload is nested as groups_details, holding a group_details object and
                    // a group_member_details array.
                    jsonObject = jsonObject.getJSONObject("groups_details");
                    groups_details_object =  jsonObject.getJSONObject("group_details");
                     group_member_details = jsonObject.getJSONArray("group_member_details");
                    for(int i=0;i<group_member_details.length();i++)
                    {
                        JSONObject group_member_details_object = group_member_details.getJSONObject(i);
                        if (group_member_details_object.has("can_remove_user_from_group")) {
                            can_remove_user_from_group = group_member_details_object.has("can_remove_user_from_group") ? group_member_details_object.getString("can_remove_user_from_group") : "";
                        }
                        // A member without "user_ru_name" gets "", which is what getView tests for
                        // when choosing how to show the role row.
                        if(group_member_details_object.has("user_ru_name"))
                        {
                            user_ru_name = group_member_details_object.getString("user_ru_name");
                        }
                        else
                        {
                            user_ru_name = "";
                        }
                        // The permission fields default to "" when absent, while every other key
                        // is read with getString. A missing key throws JSONException, which ends
                        // up as error code "3".
                        GroupMemberDetails groupmemberdetails =new GroupMemberDetails(
                                group_member_details_object.getString("group_id"),
                                group_member_details_object.getString("user_id"),
                                group_member_details_object.getString("community_id"),
                                group_member_details_object.getString("inserted_by"),
                                group_member_details_object.getString("inserted_on"),
                                group_member_details_object.getString("member_since"),
                                group_member_details_object.getString("user_id").equals(user_id)?"You":group_member_details_object.getString("full_name"),
                                group_member_details_object.getString("profile_image"),
                                group_member_details_object.getString("group_name"),
                                group_member_details_object.getString("member_status"),
                                group_member_details_object.has("can_remove_user_from_group") ? group_member_details_object.getString("can_remove_user_from_group") : "",
                                group_member_details_object.has("can_add_moderator") ? group_member_details_object.getString("can_add_moderator") : "",
                                group_member_details_object.has("can_remove_moderator") ?group_member_details_object.getString("can_remove_moderator") : "",
                                group_member_details_object.getString("user_profile_img_url"),
                                Boolean.parseBoolean(group_member_details_object.getString("is_moderator")),
                                user_ru_name,
                                group_member_details_object.getString("staff_role_name")

                        );
                        group_memberList.add(groupmemberdetails);
                    }
                    member_count = groups_details_object.getString("member_count");
                    group_access_level = groups_details_object.getString("group_access_level");
                    // Example: "members_can_add_new_members" equal to "on" with the preference
                    // equal to "1" turns the flag on. "off", or a preference of "0" or "", turns
                    // it off.
                    if(groups_details_object.getString("members_can_add_new_members").equals("on") && can_group_moderator_add_members.equals("1"))
                    {
                        can_members_add_other = true;
                    }
                    else
                    {
                        can_members_add_other = false;
                    }
                    // The last constructor argument is always "". The member list is passed by
                    // reference, not copied.
                    GroupDetails groupdetails = new GroupDetails(groups_details_object.getString("group_id"),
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
                            Boolean.parseBoolean(groups_details_object.getString("is_moderator")),
                            group_memberList,
                            groups_details_object.getString("created_by_name"),
                            ""
                    );

                    group_detailList.add(groupdetails);
                    // Success is published only after both lists are filled, so case 1 can read
                    // group_detailList at index 0.
                    publishProgress("1");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            }

            catch (JSONException | ServerSystemException e) {
                Log.i("ViewGroupDetails", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("ViewGroupDetails", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("ViewGroupDetails", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (Exception e) {
                Log.i("ViewGroupDetails", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                // response status = 0 means there is error in service
                case 0:
                    AcNotification acNotification = new AcNotification();
                    String statussMessage = values[1];
                    // The server message can contain HTML line breaks, which are stripped before
                    // the plain-text alert shows it.
                    if (statussMessage.contains("<br />")) {
                        statussMessage = statussMessage.replace("<br />", "");
                    }
                    acNotification.showgroupalert(ViewGroupDetails.this, statussMessage, false, false, false);

                    break;
                case 1:

                    toolbar_title.setText(group_detailList.get(0).getGroup_name());
                    // Only counts above 1 use "Members". For example 3 gives "3 Members", while 1
                    // and 0 give "1 Member" and "0 Member".
                    if(group_memberList.size()>1) {
                        members_count.setText(group_memberList.size()+" Members");
                    }
                    else {
                        members_count.setText(group_memberList.size()+" Member");

                    }
                    grp_access_text.setText(group_detailList.get(0).getGroup_access_level());
                    // An empty description leaves the text view with whatever the layout already
                    // gives it.
                    if(!group_detailList.get(0).getGroup_description().equals(""))
                        grp_desc_text.setText(group_detailList.get(0).getGroup_description());
                    // The creation time is parsed with "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM
                    // yyyy hh:mm a". When the creator is the signed-in user it reads "Created by
                    // You". If parsing fails the line is left unset and the rest of the update
                    // still runs.
                    try {
                        if (group_detailList.get(0).getCreated_by().equals(user_id)) {
                            toolbar_created_on.setText(String.format("Created by You, %s", ACHelper.getFormatedDate(group_detailList.get(0).getCreated_on(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a")));
                        } else {
                            toolbar_created_on.setText(String.format("Created by %s, %s", group_detailList.get(0).getCreated_by_name(), ACHelper.getFormatedDate(group_detailList.get(0).getCreated_on(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a")));
                        }
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                    if(can_members_add_other)
                    {
                        add_member_button.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        add_member_button.setVisibility(View.GONE);
                    }
                    ACHelper runanimation = new ACHelper();
                    runanimation.RunAnimation(mContext,toolbar_created_on);
                    if(group_detailList.get(0).getIs_moderator())
                    {
                        moderator = true;
                    }
                    else
                    {
                        moderator = false;
                    }

                    // An adapter is created only when members exist. With no members, groupAdapter
                    // keeps its earlier value, null on a first load, so typing in the search box
                    // does not filter anything.
                    if(group_memberList.size()>0) {
                        groupAdapter = new GroupAdapter(mContext, group_memberList);
                        group_members_list.setAdapter(groupAdapter);
                        no_members_txt.setVisibility(View.GONE);
                    }
                    else
                    {
                        no_members_txt.setVisibility(View.VISIBLE);
                        group_members_list.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    AcNotification acNotification1 = new AcNotification();
                    // Code 2 shows the not-authorized alert. The progress bar is hidden later, by
                    // onPostExecute.
                    acNotification1.showAlert(true,
                            mContext.getString(R.string.notAuthorizedError), mContext);
                    break;
                case 3:
                    // The progress bar is hidden here at once, ahead of onPostExecute, so the
                    // error panel is not covered by it.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // Retry starts a new task object, because an AsyncTask instance can be
                    // executed only once.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (arg0 == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                AsyncViewGroupMembers classObj = new AsyncViewGroupMembers();
                                classObj.execute();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.setVisibility(View.GONE);
        }
    }
    /**
     * Sets up the search toolbar's menu, its navigation arrow and the expand and collapse
     * handling. This is the only place item_search and search_menu are assigned, and only when the
     * toolbar exists in the layout. When it is missing, a log line is the only result.
     */
    public void setSearchtollbar(){
        search_toolbar  =  findViewById(R.id.search_toolbar);
        if (search_toolbar != null) {
            search_toolbar.inflateMenu(R.menu.menu_search);
            search_menu =  search_toolbar.getMenu();
            search_menu.findItem(R.id.menu_search).setVisible(true);
            // The navigation arrow closes the search with the same steps as a collapse: a reverse
            // reveal on Lollipop and later, otherwise direct visibility changes.
            search_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                         circleReveal(R.id.search_toolbar, 1, true, false);
                    }
                    else
                    {
                        search_toolbar.setVisibility(View.GONE);
                        search_layout.setVisibility(View.VISIBLE);
                        access_layout.setVisibility(View.VISIBLE);
                        grp_desc_text.setVisibility(View.VISIBLE);
                        exit_layout.setVisibility(View.VISIBLE);
                        exit_grp_textview.setVisibility(View.VISIBLE);
                    }
                }
            });




            // The menu item is looked up and stored in item_search inside the call, so the search
            // button's click handler can expand it later.
            MenuItemCompat.setOnActionExpandListener(item_search = search_menu.findItem(R.id.menu_search),
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                circleReveal(R.id.search_toolbar, 1, true, false);
                            }
                            else
                            {

                                search_toolbar.setVisibility(View.GONE);
                                search_layout.setVisibility(View.VISIBLE);
                                access_layout.setVisibility(View.VISIBLE);
                                grp_desc_text.setVisibility(View.VISIBLE);
                                exit_layout.setVisibility(View.VISIBLE);
                                exit_grp_textview.setVisibility(View.VISIBLE);
                            }
                            return true;
                        }
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            search_toolbar.setVisibility(View.VISIBLE);
                            search_layout.setVisibility(View.GONE);
                            access_layout.setVisibility(View.GONE);
                            grp_desc_text.setVisibility(View.GONE);
                            exit_layout.setVisibility(View.GONE);
                            exit_grp_textview.setVisibility(View.GONE);
                            return true;
                        }
                    });
            initSearchView();
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }

    }
    /**
     * Styles the SearchView inside the menu item, links it to this activity's searchable setup
     * through SearchManager, and sends each change in the query text to the member filter.
     */
    public void initSearchView(){

        SearchView  searchView =
                (SearchView) search_menu.findItem(R.id.menu_search).getActionView();
        EditText searchplate= searchView.findViewById(com.razorpay.R.id.search_src_text);
        searchplate.setHint("Search..");
        View v1 = searchView.findViewById(com.razorpay.R.id.search_plate);
        v1.setBackgroundColor(getResources().getColor(R.color.white));
        SearchManager searchManager =
                (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(mContext.getComponentName()));
        // consume touches on the search view itself
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    // The filter runs on every change in the text, including clearing it, which
                    // brings the full list back. It is skipped until an adapter exists.
                    public boolean onQueryTextChange(String newText) {
                        if(groupAdapter!= null)
                        groupAdapter.getFilter().filter(newText);

                        return true;
                    }

                    // Returning true marks submit as handled, so nothing more happens on submit.
                    // The list is already filtered as the user types.
                    public boolean onQueryTextSubmit(String query) {
                        return true;
                    }
                });

    }


}
