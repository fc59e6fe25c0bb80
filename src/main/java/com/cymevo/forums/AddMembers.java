/*
 * Lets a user pick people from a fetched list and send the chosen user ids to the server for one
 * group. onCreate reads the group and launch-origin extras and starts AsyncGetMembers, which
 * parses members and staff off the main thread and hands them back through publishProgress, where
 * they fill membersArrayLiist and a ContactsAdapter. Tapping a row toggles its selected flag and
 * the shared count; the floating button joins the selected ids into userIds and runs
 * AsyncAddMembers, whose success opens one of three screens chosen by the launch extras. The
 * search view feeds the adapter's filter, and back or up navigation asks for confirmation when any
 * row is selected.
 */
package com.cymevo.forums;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMembers extends AppCompatActivity {
    FloatingActionButton add_members;
    LinearLayout no_members_txt;
    ProgressBar progress_layout;
    /**
     * Full list of loaded rows. The filter always searches this list, and the button, back and up
     * handlers loop over it, so rows selected while a search hides them still count as selected.
     */
    ArrayList<ContactMembers> membersArrayLiist;
    private RecyclerView recyclerView;
    private ContactsAdapter mAdapter;
    /**
     * Written by whichever task is running, on its background thread, and read right after in the
     * same doInBackground.
     */
    AppResponseBean response;
    Context mContext;
    private View mErrorPanel;
    TextView toolbar_title, toolbar_selectedcount,panelText1;
     Button retry;
    StringBuilder stringBuilder;
    SearchView searchView;
    /**
     * Set true in AsyncAddMembers.onPreExecute and false in its onPostExecute; the item touch
     * listener returns it, so rows ignore taps while the add request runs.
     */
    boolean touch = false;
     /**
      * All default to the empty string. The launch_from_* values are only overwritten with
      * non-null extras, so the later equals("true") checks never run on null.
      */
     String group_id = "",group_name="",group_access_level = "", launch_from_creategrp = "",launch_from_view_grp = "";
    /**
     * Set on the background thread just before publishProgress("3") and read on the main thread to
     * fill the error panel text.
     */
    String exceptionMessage=null;
    /**
     * Number of selected rows, kept by the row click handler. It drives the toolbar text, and
     * count + 1 is sent as member_count after a successful add from group creation.
     */
    int count = 0;
    /**
     * userIds is the comma-joined list sent to the server. user_ids is overwritten on each
     * selected row, so it ends up holding only the last selected id plus a comma; it is only
     * tested against "" to see whether anything is selected.
     */
    String user_ids = "",userIds="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.members_layout);

        ViewGroup layout = findViewById(R.id.members_layout);
        MultiThemeController.getInstance().ChangeColor(layout);
        MultiThemeController.getInstance().setStatusBarColour(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_selectedcount = toolbar.findViewById(R.id.toolbar_selectedcount);
        recyclerView = findViewById(R.id.recycler_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        Bundle extras = getIntent().getExtras();
        // The three group values are read only when a group_id extra is present; otherwise they
        // keep their empty defaults and the load request sends an empty group_id.
        if (extras != null && extras.getString("group_id") != null) {
            group_id = getIntent().getExtras().getString("group_id");
            group_name = getIntent().getExtras().getString("group_name");
            group_access_level = getIntent().getExtras().getString("group_access_level");
        }
        if (extras != null && extras.getString("launch_from_creategrp") != null) {
            launch_from_creategrp = getIntent().getExtras().getString("launch_from_creategrp");
        }if (extras != null && extras.getString("launch_from_view_grp") != null) {
            launch_from_view_grp = getIntent().getExtras().getString("launch_from_view_grp");
        }

        no_members_txt = findViewById(R.id.no_members_txt);

        progress_layout = findViewById(R.id.progress_layout);

        // Inflating the stub puts the error panel into the view tree once; from then on only its
        // visibility is toggled, and it is hidden straight away.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorPanel)).inflate();

        add_members = findViewById(R.id.add_members);

        panelText1 = findViewById(R.id.panelText1);
        retry = findViewById(R.id.retry);

        mErrorPanel.setVisibility(View.GONE);

        // The list must exist before the task starts, because AsyncGetMembers adds into it from
        // onProgressUpdate.
        membersArrayLiist = new ArrayList<ContactMembers>();

        new AsyncGetMembers().execute();

        add_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh builder on every click, so ids from an earlier click are not sent again.
                stringBuilder = new StringBuilder();
                for (ContactMembers member : membersArrayLiist) {
                    if (member.isSelected()) {
                        stringBuilder.append(member.getUser_id()).append(",");
                        user_ids = member.getUser_id()+",";
                    }
                }
                // An empty builder means no row is selected; an alert is shown and no request is
                // sent.
                if(stringBuilder.toString().length()==0){
                    new AcNotification().showgroupalert(AddMembers.this,"No member selected.",false,false,false);
                }else {
                    // Drops the trailing comma: with ids 12 and 40 selected the builder holds
                    // "12,40," and userIds becomes "12,40".
                    userIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                    new AsyncAddMembers().execute();
                }
            }
        });

        // Blocks list touches while members are being added.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true makes the RecyclerView take the gesture itself, so the row click
                // listeners that toggle selection do not run.
                if (touch) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The button tint follows the theme color when the theme controller reports changes, else
        // the app's primary color.
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            add_members.setBackgroundTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
        } else {
            add_members.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.primary)));
        }
    }

    /**
     * One selectable row. Rows from the member array get staff_role_name "no_staff" and show block
     * and ru_num; rows from the staff array get empty block and ru_num and show their role, or ""
     * when the role was null.
     */
    class ContactMembers {
        String user_id, full_name, profile_image, user_profile_img_url, block_name, ru_num,staff_role_name;
        boolean isSelected;

        public String getStaff_role_name() {
            return staff_role_name;
        }

        public void setStaff_role_name(String staff_role_name) {
            this.staff_role_name = staff_role_name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRu_num() {
            return ru_num;
        }

        public void setRu_num(String ru_num) {
            this.ru_num = ru_num;
        }

        public String getBlock_name() {
            return block_name;
        }

        public void setBlock_name(String block_name) {
            this.block_name = block_name;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setProfile_image(String profile_image) {
            this.profile_image = profile_image;
        }

        public String getUser_profile_img_url() {
            return user_profile_img_url;
        }

        public void setUser_profile_img_url(String user_profile_img_url) {
            this.user_profile_img_url = user_profile_img_url;
        }

    }

    /**
     * contactList starts as membersArrayLiist itself and is replaced by each filter result, so
     * positions in click handlers refer to the list currently shown.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {

        private List<ContactMembers> contactList;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView username, unit_address;
            public CircularNetworkImageView thumbnail;
            public RelativeLayout member_layout;
            public LinearLayout block_layout;
            public ImageView check_mark, house_image;

            public MyViewHolder(View view) {
                super(view);
                username = view.findViewById(R.id.username);
                unit_address = view.findViewById(R.id.unit_address);
                thumbnail = view.findViewById(R.id.profile_image);
                check_mark = view.findViewById(R.id.check_mark);
                member_layout = view.findViewById(R.id.member_layout);
                block_layout = view.findViewById(R.id.block_layout);
                house_image = view.findViewById(R.id.house_image);
            }
        }


        /**
         * Only the list is kept; the context and adapter arguments are not stored.
         */
        public ContactsAdapter(Context mContext, List<ContactMembers> contactList, ContactsAdapter adapter) {
            this.contactList = contactList;
        }


        @Override
        public ContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_member_group_listrow, parent, false);
            ViewGroup layout = itemView.findViewById(R.id.member_layout);
            MultiThemeController.getInstance().ChangeColor(layout);
            return new ContactsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ContactsAdapter.MyViewHolder holder, final int position) {
            final ContactMembers contactMembers = contactList.get(position);
            // Holders are recycled, so the line is made visible first; without this, a row that
            // once hid its block line would keep it hidden for the next item bound to it.
            holder.block_layout.setVisibility(View.VISIBLE);
            // Example: a member row with block "A" and ru_num "12" shows "A-12" with the house
            // icon, and one with both empty hides the line. A staff row shows its role with the
            // staff icon, or hides the line when the role is "".
            if(contactMembers.getStaff_role_name().equals("no_staff")) {
                if(contactMembers.getBlock_name().equals("") && contactMembers.getRu_num().equals("")) {
                    holder.block_layout.setVisibility(View.GONE);
                }else {
                    holder.house_image.setImageDrawable(getResources().getDrawable(R.drawable.house_villa_ic));
                    holder.unit_address.setText(String.format("%s-%s", contactMembers.getBlock_name(), contactMembers.getRu_num()));
                }
            } else {
                if(contactMembers.getStaff_role_name().equals("")) {
                    holder.block_layout.setVisibility(View.GONE);
                } else {
                    holder.house_image.setImageDrawable(getResources().getDrawable(R.drawable.my_servicestaff));
                    holder.unit_address.setText(contactMembers.getStaff_role_name());
                }
            }
            holder.username.setText(contactMembers.getFull_name());
            holder.thumbnail.setImageUrl(contactMembers.getUser_profile_img_url(), imageLoader);
            // Set on every bind, both ways, for the same recycling reason as the block line.
            if (contactList.get(position).isSelected()) {
                holder.check_mark.setVisibility(View.VISIBLE);
            } else {
                holder.check_mark.setVisibility(View.GONE);
            }
            holder.member_layout.setTag(position);
            // The listener captures position and reads the adapter's current contactList, so it
            // toggles the item shown at that row. The count is shown against
            // membersArrayLiist.size(), the full list: 2 selected out of 10 loaded reads "2 of 10
            // selected" even when a search shows only 3 rows.
            holder.member_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactList.get(position).isSelected()) {
                        if (--count == 0) {
                            toolbar_selectedcount.setText("Add Members");
                        } else {
                            toolbar_selectedcount.setText(count + " of " + membersArrayLiist.size() + "  selected");
                        }
                        contactList.get(position).setSelected(false);
                    } else {
                        if (++count == 0) {
                            toolbar_selectedcount.setText("Add Members");
                        } else {
                            toolbar_selectedcount.setText(count + " of " + membersArrayLiist.size() + "  selected");
                        }
                        contactList.get(position).setSelected(true);
                    }
                    // Rebinds every visible row so the check marks match the new selected flags.
                    ContactsAdapter.this.notifyDataSetChanged();
                }
            });

            MultiThemeController.getInstance().ChangeColor(holder.member_layout);
        }

        @Override
        public int getItemCount() {
            return contactList.size();
        }

        @Override
        public Filter getFilter() {
            return new AddMembers.ContactsAdapter.MemberFilter();
        }

        private class MemberFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty query returns membersArrayLiist itself rather than a copy, so the
                // adapter goes back to sharing the full list.
                if (constraint == null || constraint.length() == 0) {
                    results.values = membersArrayLiist;
                    results.count = membersArrayLiist.size();
                } else {

                    ArrayList<ContactMembers> filtervalues = new ArrayList<ContactMembers>();

                    for (ContactMembers value : membersArrayLiist) {

                        // Case-insensitive substring match on full name, block name, user id or
                        // staff role name; the else-if chain adds a row at most once. Member rows
                        // carry the role "no_staff", so a query such as "staff" matches every
                        // member row.
                        if (value.getFull_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filtervalues.add(value);
                        }else if (value.getBlock_name().toLowerCase().contains(constraint.toString().toLowerCase())){
                            filtervalues.add(value);
                        }else if (value.getUser_id().toLowerCase().contains(constraint.toString().toLowerCase())){
                            filtervalues.add(value);
                        }else if (value.getStaff_role_name().toLowerCase().contains(constraint.toString().toLowerCase())){
                            filtervalues.add(value);
                        }
                    }

                    results.values = filtervalues;
                    results.count = filtervalues.size();

                }
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread after performFiltering; it swaps the shown list and
                // shows the empty text when nothing matched.
                contactList = (ArrayList<AddMembers.ContactMembers>) results.values;
                if (contactList.size() > 0) {
                    no_members_txt.setVisibility(View.GONE);
                } else {
                    no_members_txt.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        }
    }

    public class AsyncGetMembers extends AsyncTask<String, String, String> {
        /**
         * Rows are collected here per task instance; a retry creates a new task and so starts from
         * an empty list.
         */
        ArrayList<ContactMembers> loadedMembers = new ArrayList<ContactMembers>();
        @Override
        protected void onPreExecute() {
            progress_layout.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ServerConnection server;
            try {
                String method = "m_get_members";
                server = new ServerConnection(method);
                server.addParams("group_id", group_id);
                response = server.getResponse(mContext);
                // Only 200 and 500 publish anything; any other status code leaves the list as it
                // is, and onPostExecute just hides the progress bar.
                if (response.getStatusCode() == 200) {
                    String appdata = response.getAppData();
                    JSONObject jsonObject = new JSONObject(appdata);
                    Log.v("debug_array_list",group_id);
                    // Reading members_list with getString and parsing it again accepts it whether
                    // it arrives as a nested object or as a JSON string.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("members_list"));
                    JSONArray contactsArray = null;
                    JSONArray contactsArray1 = null;
                    // Either array may be absent; a missing one stays null and its loop is
                    // skipped.
                    if(jsonObject1.has("community_members")){
                        contactsArray = new JSONArray(jsonObject1.getString("community_members"));
                    }
                    if(jsonObject1.has("community_staff")){
                        contactsArray1 = new JSONArray(jsonObject1.getString("community_staff"));
                    }

                    if(contactsArray!=null){
                        for (int i = 0; i < contactsArray.length(); i++) {
                            JSONObject catobj = new JSONObject(contactsArray.getJSONObject(i).toString());
                            ContactMembers member1 = new ContactMembers();
                            member1.setBlock_name(catobj.getString("block_name"));
                            member1.setUser_id(catobj.getString("user_id"));
                            member1.setFull_name(catobj.getString("full_name"));
                            member1.setProfile_image(catobj.getString("profile_image"));
                            member1.setUser_profile_img_url(catobj.getString("user_profile_img_url"));
                            member1.setRu_num(catobj.getString("ru_num"));
                            member1.setSelected(false);
                            // Marks this row as a member row, which onBindViewHolder uses to show
                            // block and ru_num instead of a role.
                            member1.setStaff_role_name("no_staff");
                            loadedMembers.add(member1);
                        }
                    }
                    if(contactsArray1!=null){
                        Log.v("debug_community_staff",contactsArray1.toString());
                        for (int i = 0; i < contactsArray1.length(); i++) {
                            Boolean staff_show_flag = false;
                            JSONObject catobj = new JSONObject(contactsArray1.getJSONObject(i).toString());
                            // Staff who are already listed as members are not added twice.
                            for (ContactMembers member : loadedMembers) {
                                // loadedMembers already holds the member rows and any staff added
                                // earlier in this loop, so a repeated id inside the staff array is
                                // also skipped.
                                if(member.getUser_id().equals(catobj.getString("user_id"))){
                                    staff_show_flag = true;
                                }
                            }
                            if(!staff_show_flag){
                                ContactMembers member1 = new ContactMembers();
                                member1.setBlock_name("");
                                member1.setUser_id(catobj.getString("user_id"));
                                member1.setFull_name(catobj.getString("full_name"));
                                member1.setProfile_image(catobj.getString("profile_image"));
                                member1.setUser_profile_img_url(catobj.getString("user_profile_img_url"));
                                member1.setRu_num("");
                                // org.json reads a JSON null as the text "null"; that case is
                                // stored as "", which hides the role line for the row.
                                member1.setStaff_role_name((!catobj.getString("staff_role_name").equals("null")) && !catobj.getString("staff_role_name").equals(null) ? catobj.getString("staff_role_name") : "");
                                member1.setSelected(false);
                                loadedMembers.add(member1);
                            }
                        }
                    }
                    // The rows are collected on the background thread and moved into
                    // membersArrayLiist only in onProgressUpdate on the main thread.
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    // A 500 passes the server's message as a second value for the alert.
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException se) {
                Log.i("GetMembers", se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException se) {
                Log.i("GetMembers", se.getMessage(), se);
                // Not authorized needs no message; case 2 shows a fixed string resource.
                publishProgress("2");
            } catch (NoNetworkConnException se) {
                Log.i("GetMembers", se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }catch (Exception e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value picks the outcome: 0 loaded, 1 server message, 2 not authorized, 3
            // error panel with retry.
            int num = Integer.parseInt(values[0]);
            switch (num) {
                case 0:
                    // The rows move into the shared list here on the main thread, not in
                    // doInBackground, because the adapter and filter read that list from the main
                    // thread.
                    membersArrayLiist.addAll(loadedMembers);
                    if (membersArrayLiist.size() > 0) {
                        toolbar_title.setText(group_name);
                        toolbar_selectedcount.setText("Add Members");
                        // The adapter, layout manager and divider are set up only when at least
                        // one row arrived; an empty result shows the empty text and hides the
                        // list.
                        mAdapter = new ContactsAdapter(mContext, membersArrayLiist, mAdapter);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.addItemDecoration(new MyDividerItemDecoration(AddMembers.this, DividerItemDecoration.VERTICAL, 36));
                        recyclerView.setAdapter(mAdapter);
                        no_members_txt.setVisibility(View.GONE);
                    } else {
                        no_members_txt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Removes "<br />" tags from the server message, so "Group full<br />" is
                    // shown as "Group full".
                    new AcNotification().showgroupalert(AddMembers.this, values[1].contains("<br />") ? values[1].replace("<br />", "") : values[1], false, false, false);
                    break;
                case 2:
                    new AcNotification().showgroupalert(AddMembers.this,
                            mContext.getString(
                                    R.string.notAuthorizedError),
                            false,
                            true,
                            false);
                    break;
                case 3:
                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // An AsyncTask instance can run only once, so retry starts a new
                    // AsyncGetMembers rather than re-executing this one.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new AsyncGetMembers().execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String realValue) {
            super.onPostExecute(realValue);
            // Runs after every outcome, so the progress bar is hidden whether or not rows were
            // published.
            progress_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the joined userIds for group_id; while it runs, touch blocks row taps so the selection
     * cannot change mid-request.
     */
    public class AsyncAddMembers extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress_layout.setVisibility(View.VISIBLE);
            touch = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ServerConnection server;
            try {
                String method = "m_add_members";
                server = new ServerConnection(method);
                server.addParams("group_id", group_id);
                // userIds is the comma-separated list built in the floating button's click
                // handler, for example "12,40".
                server.addParams("user_id", userIds);
                response = server.getResponse(mContext);
                if (response.getStatusCode() == 200) {
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
            } catch (ServerSystemException se) {
                Log.i("GetMembers", se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException se) {
                Log.i("GetMembers", se.getMessage(), se);
                publishProgress("2");
            } catch (NoNetworkConnException se) {
                Log.i("GetMembers", se.getMessage(), se);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int num = Integer.parseInt(values[0]);
            switch (num) {
                case 0:
                    // On success the next screen depends on the launch extras: creation goes to
                    // the topic list, viewing a group goes back to its details, and any other
                    // origin goes to the edit screen.
                    if(launch_from_creategrp.equals("true")) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("main_group", "false");
                        data.put("group_id", group_id);
                        // Sent as the selected count plus one, so 3 selected rows give "4".
                        data.put("member_count", String.valueOf(count + 1));
                        data.put("moderator", "true");
                        data.put("is_member", "true");
                        data.put("group_access_level", group_access_level);
                        data.put("launch_from_creatgrp", "true");
                        new AcNotification().showForumAlert(false,"Success","Members added Successfully",AddMembers.this,TopicListActivity.class,data);
                    } else {
                        if(launch_from_view_grp.equals("true")) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("group_id", group_id);
                            new AcNotification().showForumAlert(false, "Success", "Members added Successfully", AddMembers.this, ViewGroupDetails.class, data);
                        }else{
                            HashMap<String, String> data = new HashMap<>();
                            data.put("group_id", group_id);
                            new AcNotification().showForumAlert(false, "Success", "Members added Successfully", AddMembers.this, EditGroup.class, data);
                        }
                    }
                    break;
                case 1:
                    // Unlike the load path, the server message is shown as received, with no tag
                    // removal.
                    new AcNotification().showgroupalert(AddMembers.this, values[1], false, false, false);
                    break;
                case 2:
                    new AcNotification().showAlert(true,
                            mContext.getString(
                                    R.string.notAuthorizedError),
                            AddMembers.this);
                    break;
                case 3:
                    progress_layout.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retry) {
                                progress_layout.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                // Retries with the same userIds, since the field keeps the value
                                // from the last button click.
                                new AsyncAddMembers().execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String realValue) {
            super.onPostExecute(realValue);
            // Re-enables row taps after any outcome of the add request.
            touch = false;
            progress_layout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_open_comp_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field take the full toolbar width instead of the default limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
        searchPlate.setTextColor(Color.WHITE);
        searchPlate.setHintTextColor(Color.WHITE);
        searchView.setVisibility(View.VISIBLE);
        ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.ic_clear_white_24dp);
        // The settings item from the shared menu is hidden on this screen when present.
        MenuItem searchItem = menu.findItem(R.id.action_settings);
        if (searchItem != null) {
            searchItem.setVisible(false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the default; filtering happens as the
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // mAdapter stays null until the first successful load, so text typed before then
                // filters nothing.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
                return false;
            }

        });
        return true;
    }

    @Override
    public void onBackPressed() {
        stringBuilder = new StringBuilder();
        // Cleared first so a value left from an earlier check cannot make an empty selection look
        // non-empty.
        user_ids = "";
        for (ContactMembers member : membersArrayLiist) {
            if (member.isSelected()) {
                stringBuilder.append(member.getUser_id()).append(",");
                user_ids = member.getUser_id()+",";
            }
        }
        // From group creation, a selection triggers the discard confirmation; with none, this
        // screen closes and the home screen opens on its Forums tab.
        if (launch_from_creategrp.equals("true")) {
            if(!user_ids.equals("")){
                new AcNotification().showgroupalert(AddMembers.this, getResources().getString(R.string.discard_details_members), true, true, true);
            }else {
                finish();
                Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                intent.putExtra("select_tab", 2);
                intent.putExtra("tab_name", "Forums");
                // If the home screen is already in the task, the activities above it are cleared
                // rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            // From any other origin, a selection triggers the discard confirmation; otherwise the
            // screen just closes.
            if(!user_ids.equals("")) {
                new AcNotification().showgroupalert(AddMembers.this, getResources().getString(R.string.discard_details_members), true, true, false);
            }else{
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The builder is rebuilt here too; only the up-button branch fills it.
        stringBuilder = new StringBuilder();
        switch (item.getItemId()) {
            case R.id.action_search:
                // The search item opens its action view by itself, so the tap is consumed with no
                // further work.
                return true;
            case android.R.id.home:
                // Mirrors onBackPressed, except that in the creation case the alert gets false as
                // its second flag where onBackPressed passes true.
                user_ids = "";
                for (ContactMembers member : membersArrayLiist) {
                    if (member.isSelected()) {
                        stringBuilder.append(member.getUser_id()).append(",");
                        user_ids = member.getUser_id()+",";
                    }
                }
                if (launch_from_creategrp.equals("true")) {
                    if(!user_ids.equals("")){
                        new AcNotification().showgroupalert(AddMembers.this, getResources().getString(R.string.discard_details_members), true, false, true);
                    }else {
                        finish();
                        Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
                        intent.putExtra("select_tab", 2);
                        intent.putExtra("tab_name", "Forums");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    if(!user_ids.equals("")) {
                        new AcNotification().showgroupalert(AddMembers.this, getResources().getString(R.string.discard_details_members), true, true, false);
                    }else{
                        finish();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
