/*
 * Shows the units the signed-in user belongs to and the members of the selected unit, and lets an
 * owner inactivate a member. AsyncGetMyMembers fetches unit-member data on a background thread and
 * parses it into ACMember units, each holding its MemberDetailsModel list. On the main thread it
 * refills memberList, sorts it, reselects the unit at last_position and copies that unit's members
 * into memberDetailsList, which the two-column grid shows. The selected unit's id, name and role
 * live in activity fields; the add-member button, the contact screen and AsyncInactiveMembers read
 * them. A successful inactivation, or a child screen returning a "refresh_data" extra, reloads
 * everything, and a failed request shows an error panel with a retry button.
 */
package com.cymevo.mymember;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.AddMember;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.community.ResidentContactDetail;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class MyMember extends AppCompatActivity {

    /**
     * Inflated once from its stub in onCreate and hidden there. Each task's exception handler
     * shows it with exceptionMessage as its text, and its retry button hides it again.
     */
    private View mErrorPanel;
    TextView no_member;
    RecyclerView mListView;
    TextView panelText1;
    ProgressDialog progress;
    /**
     * Written on the background thread just before a handler message is posted. The handler then
     * reads it on the main thread and puts it in the error panel.
     */
    String exceptionMessage;
    Button retry;
    /**
     * Set to this activity in onCreate. Dialogs and popups use it as their window context, and the
     * home button finishes it.
     */
    private Activity context;
    /**
     * The list object that membersAdapter holds. It is cleared and refilled in place, never
     * replaced, so the adapter keeps showing the current contents after notifyDataSetChanged.
     */
    List<MemberDetailsModel> memberDetailsList;
    View no_members_view;
    /**
     * Units list shared with unitsListAdapter. Like memberDetailsList, it is refilled in place,
     * and only on the main thread in onProgressUpdate case 4.
     */
    private List<ACMember> memberList;
    MembersAdapter membersAdapter;
    UnitsListAdapter unitsListAdapter;
    String Index_by;
    FloatingActionButton floating_button;
    RecyclerView unitsListView;
    /**
     * Set during parsing when any unit has an owner-type relationship. Together with is_tenant it
     * decides the IS_OWNER_AND_TENANT user property.
     */
    Boolean is_owner = Boolean.FALSE;
    Boolean is_tenant = Boolean.FALSE;
    /**
     * Encrypted id of the selected unit, empty until a load or a tap selects one. Inactivation
     * refuses to start while it is empty, and it is passed to the contact and add-member screens.
     */
    String selected_ru_id= "";
    String ru_name= "";
    /**
     * Id of the member picked from the popup menu. AsyncInactiveMembers reads it when it runs, and
     * so does its retry.
     */
    String selected_member_id= "";
    String seleted_member_role = "";
    /**
     * Index of the selected unit in the sorted memberList, kept across reloads so the same
     * position is selected again. If a reload returns fewer units, it falls back to 0; for
     * example, 2 with only 2 units loaded becomes 0.
     */
    int last_position = 0;

    /**
     * Wires the horizontal units strip and the member grid to adapters that hold memberList and
     * memberDetailsList, then starts the first load. Both lists must exist before the adapters are
     * built, because the adapters keep these same instances.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_member_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.ac_toolbar);
        setSupportActionBar(toolbar);
        context = this;
        MultiThemeController.getInstance().setStatusBarColour(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_member_label));
        no_member = (TextView) findViewById(R.id.no_member);
        mListView = (RecyclerView) findViewById(R.id.main_list);
        ViewStub stub = (ViewStub) findViewById(R.id.error_panel_stub);
        // The panel is inflated here, not on demand, so the exception handlers can toggle its
        // visibility without checking whether it exists.
        mErrorPanel = stub.inflate();
        mErrorPanel.setVisibility(View.GONE);
        progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        memberList = new ArrayList<>();
        new TreeMap<>();
        no_members_view = findViewById(R.id.no_units_view);
        new ArrayList<>();
        Index_by = getString(R.string.unit_label);
        ACSeaMemDataSource seaMemDataSource = ACSeaMemDataSource.getInstanceDataSource(context);
        floating_button = (FloatingActionButton)findViewById(R.id.add_member);
        unitsListView = (RecyclerView)findViewById(R.id.units_list_rv);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
        unitsListView.setLayoutManager(mLayoutManager);
        unitsListAdapter = new UnitsListAdapter(getApplicationContext(),memberList);
        unitsListView.setAdapter(unitsListAdapter);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        mListView.setLayoutManager(gridLayoutManager);
        memberDetailsList = new ArrayList<>();
        membersAdapter = new MembersAdapter(getApplicationContext(),memberDetailsList);
        mListView.setAdapter(membersAdapter);

        // The first load runs on the shared thread pool, so it does not wait behind other
        // AsyncTasks. Later reloads call execute(), which uses the default serial executor.
        new AsyncGetMyMembers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ACHelper.setAnalayticUserActions("View_Member",MyMember.this);
        ViewGroup v = findViewById(R.id.my_member_id);
        MultiThemeController.getInstance().ChangeColor(v);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }
    /**
     * Binds one grid cell per member of the selected unit. owner_retation must be set to that
     * unit's relationship type before notifyDataSetChanged, because every bind reads it to decide
     * whether the more-options icon shows.
     */
    public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MyViewHolder> {
        public List<MemberDetailsModel> membersList;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        /**
         * Relationship type of the selected unit, not of the member in the row. Because it is
         * matched with contains("Owner"), "Registered Owner", "Co-Owner" and "Family of Owner" all
         * show the menu, but "Tenant" does not.
         */
        String owner_retation="";
        public MembersAdapter(Context context, List<MemberDetailsModel> membersList) {
            this.membersList = membersList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_member_layout_item, parent, false);
            ViewGroup itemview = (ViewGroup)itemView.findViewById(R.id.row_item);
            MultiThemeController.getInstance().ChangeColor(itemview);
            return new MyViewHolder(itemView);
        }

        /**
         * Fills the name, relationship text, resident icon and image, and attaches click handlers.
         * Each handler captures this bind's position and looks up the member in membersList when
         * clicked.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.member_name.setText(membersList.get(position).getFull_name());
            holder.row_item.setTag(membersList.get(position).getEnc_user_id());
            holder.owner_type.setText(membersList.get(position).getRelationship_type());
            // Only members flagged as residing get the resident drawable. The else branch clears
            // it, because recycled holders may still carry it from an earlier row.
            if(membersList.get(position).is_residing){
                holder.owner_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.resident, 0, 0, 0);
            } else{
                holder.owner_type.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Opens the contact detail screen with request code 1. onActivityResult reloads only
            // if the result carries the "refresh_data" extra.
            holder.row_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyMember.this,ResidentContactDetail.class);
                    intent.putExtra("user_name",membersList.get(position).getFull_name());
                    intent.putExtra("user_id",membersList.get(position).getEnc_user_id());
                    intent.putExtra("ru_id",selected_ru_id);
                    intent.putExtra("usr_type","member");
                    startActivityForResult(intent,1);
                }
            });

            if (owner_retation.contains("Owner")) {
                holder.more_icon.setVisibility(View.VISIBLE);
            } else {
                holder.more_icon.setVisibility(View.GONE);
            }
            holder.member_image.setImageUrl(membersList.get(position).getProfile_image(), imageLoader);
            // A recycled holder may still have a request in flight from its earlier row.
            // Cancelling it stops that late image from landing on this member.
            if (holder.imageContainer != null) {
                holder.imageContainer.cancelRequest();
            }
            // The listener shows the empty-profile drawable while loading and the error drawable
            // if the request fails.
            holder.imageContainer = imageLoader.get(membersList.get(position).getProfile_image(), ImageLoader.getImageListener(holder.member_image, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            holder.more_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.inactive_memer_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.inactive_member:
                                    // Inactivation needs both a unit and a member id. The member
                                    // id is stored in a field because the background task reads it
                                    // from there, not from arguments.
                                    if(selected_ru_id != null && selected_ru_id.length() != 0){
                                        selected_member_id = membersList.get(position).getEnc_user_id();
                                        new AsyncInactiveMembers().execute();
                                    }else{
                                        Toast.makeText(MyMember.this.getApplicationContext(),"Please select the unit",Toast.LENGTH_SHORT).show();;
                                    }
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            // Tapping the photo opens an enlarged view of the same profile image URL through the
            // shared loader.
            holder.member_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcNotification _acNotification = new AcNotification();
                    _acNotification.showenlargeImagedialog(MyMember.this, membersList.get(position).getProfile_image(), imageLoader);
                }
            });
        }

        @Override
        public int getItemCount() {
            return membersList.size();
        }

        /**
         * imageContainer keeps the pending image request for this holder, so the next bind can
         * cancel it.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView member_name;
            View row_item;
            CircularNetworkImageView member_image;
            TextView owner_type;
            ImageView more_icon;
            ImageLoader.ImageContainer imageContainer;
            MyViewHolder(View view) {
                super(view);
                this.member_name = view.findViewById(R.id.m_name);
                this.row_item = view.findViewById(R.id.row_item);
                this.member_image = view.findViewById(R.id.member_image);
                this.owner_type = view.findViewById(R.id.c_group);
                this.more_icon = view.findViewById(R.id.more_icon);
            }
        }
    }
    /**
     * Horizontal strip with one row per unit. The selected flag on each ACMember, not the holder,
     * decides which row is highlighted, so the highlight survives recycling and reloads.
     */
    public class UnitsListAdapter extends RecyclerView.Adapter<UnitsListAdapter.MyViewHolder> {
        public List<ACMember> unitsList;
        public UnitsListAdapter(Context context, List<ACMember> unitsList) {
            this.unitsList = unitsList;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_lease_item_row, parent, false);
            ViewGroup itemview = (ViewGroup)itemView.findViewById(R.id.row_item);
            MultiThemeController.getInstance().ChangeColor(itemview);
            return new MyViewHolder(itemView);
        }
        /**
         * Sets the unit label and attaches the tap handler that moves the selection and swaps the
         * member grid to that unit.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.ruNumber.setText(unitsList.get(position).getUser_block_unit());
            holder.ruNumber.setTag(unitsList.get(position).getEnc_ru_id() );
            holder.row_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every flag is cleared first, so only one unit stays selected. Setting the
                    // tapped flag after notifyDataSetChanged still takes effect, because the
                    // rebind happens on the next layout pass, after this handler returns.
                    for(int i=0; i<unitsList.size(); i++){
                        unitsList.get(i).setSelected(false);
                    }
                    notifyDataSetChanged();
                    unitsList.get(position).setSelected(true);
                    if(unitsList != null && unitsList.size()>0){
                        // Records the tapped index so the next reload selects the same position.
                        // It also copies the unit's id, role and label that the add-member and
                        // inactivation flows read.
                        last_position = position;
                        selected_ru_id = unitsList.get(last_position).getEnc_ru_id();
                        seleted_member_role = unitsList.get(position).getUser_relationship_type();
                        ru_name = unitsList.get(position).getUser_block_unit();
                        // The member list is refilled in place so membersAdapter, which holds this
                        // same list, sees the new unit's members.
                        memberDetailsList.clear();
                        memberDetailsList.addAll(unitsList.get(position).getMemberDetailsList());
                        membersAdapter.owner_retation = unitsList.get(position).getUser_relationship_type();
                        membersAdapter.notifyDataSetChanged();

                        // A unit with no member details shows the empty view in place of the grid.
                        if(memberDetailsList != null && memberDetailsList.size()>0){
                            no_members_view.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            no_members_view.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Both branches are needed, because a recycled holder may still carry the other style.
            if(unitsList.get(position).isSelected()){
                setBackground(holder);
            } else {
                removeBackground(holder);
            }
        }

        /**
         * Below Lollipop the row uses fixed drawables and colours. From Lollipop on,
         * setImageTintList is available, so the icon, text and border take the theme colour.
         */
        private void setBackground(MyViewHolder holder) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.row_item.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_border_selected));
                holder.ruNumber.setTextColor(ContextCompat.getColor(context, R.color.primary));
                holder.house_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.myflat_selected_ic));
            } else {
                holder.house_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getThemeColor()));
                holder.ruNumber.setTextColor(MultiThemeController.getInstance().getThemeColor());
                MultiThemeController.getInstance().setSelectedRowBorderColor(holder.row_item);
            }
        }

        /**
         * Mirror of setBackground, using the unselected drawables or the theme's secondary colour.
         */
        private void removeBackground(MyViewHolder holder) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                holder.row_item.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_border));
                holder.ruNumber.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                holder.house_icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.myflat_ic));
            } else {
                holder.house_icon.setImageTintList(ColorStateList.valueOf(MultiThemeController.getInstance().getSecondaryColor()));
                holder.ruNumber.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                MultiThemeController.getInstance().setUnselectedBorderColor(holder.row_item);
            }
        }

        @Override
        public int getItemCount() {
            return unitsList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView ruNumber;
            View row_item;
            ImageView house_icon;
            MyViewHolder(View view) {
                super(view);
                this.ruNumber = view.findViewById(R.id.ru_number);
                this.row_item = view.findViewById(R.id.row_item);
                this.house_icon = view.findViewById(R.id.house_icon);
            }
        }
    }
    /**
     * Returns true without inflating anything, so the toolbar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /**
     * The up arrow finishes the activity. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                context.finish();
                break;
        }
        return true;
    }

    /**
     * The add-member listener reads the selected unit fields at click time, so it passes whichever
     * unit is current. Request code 1 lets onActivityResult reload after a member is added.
     */
    @Override
    protected void onStart() {
        super.onStart();
        floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mAddMemberIntent = new Intent(MyMember.this, AddMember.class);
                mAddMemberIntent.putExtra("ru_id",selected_ru_id);
                mAddMemberIntent.putExtra("ru_name",ru_name);
                mAddMemberIntent.putExtra("role",seleted_member_role);

                startActivityForResult(mAddMemberIntent,1);
            }
        });

    }
    /**
     * Static helpers used by both task handlers to show or hide the error panel passed in.
     */
    public static void showLogic(View mErrorPanel) {
        mErrorPanel.setVisibility(View.VISIBLE);
    }
    public static void hideLogic(View mErrorPanel) {
        mErrorPanel.setVisibility(View.GONE);
    }
    /**
     * Called by the retry button after a failed load. It runs on the default serial executor.
     */
    private void refresh(){
        new AsyncGetMyMembers().execute();
    }

    /**
     * Reloads only when the returning screen put a "refresh_data" extra. The request and result
     * codes are ignored, and a return without data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null && data.hasExtra("refresh_data")){
            new AsyncGetMyMembers().execute();
        }
    }

    /**
     * Loads all units and their members. Background work tells the main thread what to do through
     * progress codes: "2" shows the no-member text and "4" applies the parsed units. Exceptions go
     * through ExceptionHandler.
     */
    public class AsyncGetMyMembers extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog replaces the shared progress field on each run. That way
            // ExceptionHandler and onPostExecute dismiss the dialog of this run.
            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading members..."));
                progress.show();
            }
        }

        /**
         * Filled only on the background thread. It is copied into memberList in onProgressUpdate,
         * so the adapter's list is never changed off the main thread.
         */
        private final List<ACMember> loadedUnits = new ArrayList<>();

        protected String doInBackground(Void... args) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_member_get_ru_member_url");
                AppResponseBean response = serverConnection.getResponse(context);
                // A 500 response publishes code 2 with the status message, but case 2 uses only
                // the code. Status codes other than 200 and 500 publish nothing, so the lists stay
                // as they were and only the dialog is dismissed.
                if (response.getStatusCode() == 500) {
                    String[] response1 = new String[2];
                    response1[0] = "2";
                    response1[1] = response.getStatusMessage();
                    publishProgress(response1);
                }
                if (response.getStatusCode() == 200) {
                    JSONObject jResponse = new JSONObject(response.getAppData());
                    JSONArray ru_memberArray = jResponse.getJSONArray("ru_member_data");
                    // Units are collected in loadedUnits here. memberList, which the units adapter
                    // holds, is refilled from it on the main thread in onProgressUpdate case 4.
                    loadedUnits.clear();
                    // An empty array publishes code 2, which hides the grid and shows the
                    // no-member text.
                    if (ru_memberArray.length() == 0) {
                        String[] response1 = new String[1];
                        response1[0] = "2";
                        publishProgress(response1);
                    } else {
                        for (int index = 0; index < ru_memberArray.length(); index++) {
                            MemberDetailsModel memberDetailsModel = null;
                            List<MemberDetailsModel> detailsModelList = new ArrayList<>();
                            JSONArray members_detailsArray = ru_memberArray.getJSONObject(index).getJSONArray("ru_member_details");
                            // A unit with no details still gets an empty list, so selecting it
                            // shows no_members_view.
                            if(members_detailsArray!= null && members_detailsArray.length()>0){
                                for (int detailIndex = 0; detailIndex < members_detailsArray.length(); detailIndex++) {
                                    // Every text field falls back to "" when its own value is null
                                    memberDetailsModel = new MemberDetailsModel(
                                            members_detailsArray.getJSONObject(detailIndex).isNull("enc_user_id") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("enc_user_id"),
                                            members_detailsArray.getJSONObject(detailIndex).isNull("full_name") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("full_name"),
                                            members_detailsArray.getJSONObject(detailIndex).isNull("mobile_phone") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("mobile_phone"),
                                            members_detailsArray.getJSONObject(detailIndex).isNull("email") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("email"),
                                            members_detailsArray.getJSONObject(detailIndex).isNull("profile_image") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("profile_image"),
                                            members_detailsArray.getJSONObject(detailIndex).getBoolean("is_dummy_email"),
                                            members_detailsArray.getJSONObject(detailIndex).isNull("relationship_type") ? "" : members_detailsArray.getJSONObject(detailIndex).getString("relationship_type"),
                                            members_detailsArray.getJSONObject(detailIndex).getInt("is_residing") == 1
                                    );
                                    detailsModelList.add(memberDetailsModel);
                                }
                            }
                            // is_dummy_email and is_residing have no null fallback, and neither do
                            // the unit fields below. If one is missing, a JSONException is raised
                            // and caught below, which shows the system error panel.
                            String str = ru_memberArray.getJSONObject(index).getString("user_relationship_type");
                            ACMember member = new ACMember(
                                    ru_memberArray.getJSONObject(index).getString("user_enc_ru_id"),
                                    ru_memberArray.getJSONObject(index).getString("user_block_unit"),
                                    detailsModelList,ru_memberArray.getJSONObject(index).getString("user_relationship_type")
                            );
                            // Any of the three owner strings sets IS_OWNER, and "Tenant" sets
                            // IS_TENANT. Any other relationship type sets neither flag.
                            if (str.equals("Registered Owner") || str.equals("Family of Owner") || str.equals("Co-Owner")) {
                                ACHelper.setFirebaseUserProperty("IS_OWNER", "1");
                                is_owner = true;
                            } else if (str.equals("Tenant")) {
                                ACHelper.setFirebaseUserProperty("IS_TENANT", "1");
                                is_tenant = true;
                            }
                            loadedUnits.add(member);
                        }
                        // IS_OWNER_AND_TENANT is 1 only when the user has at least one owner unit
                        // and at least one tenant unit.
                        if(is_owner && is_tenant){
                            ACHelper.setFirebaseUserProperty("IS_OWNER_AND_TENANT", "1");
                        } else {
                            ACHelper.setFirebaseUserProperty("IS_OWNER_AND_TENANT", "0");
                        }
                        // Code 4 is published only after every unit has parsed, so a parse error
                        // partway through never applies half a list.
                        String[] response2 = new String[1];
                        response2[0] = "4";
                        publishProgress(response2);
                    }
                }
            } catch (ServerSystemException e) {
                Log.i("MyMembers", e.getMessage(), e);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e2) {
                Log.i("MyMembers", e2.getMessage(), e2);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e3) {
                Log.i("MyMembers", e3.getMessage(), e3);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (JSONException je) {
                Log.i("MyMembers", je.getMessage(), je);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception e4) {
                Log.i("MyMembers", e4.getMessage(), e4);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        /**
         * Built with the no-argument Handler when the task object is created. Tasks here are
         * created on the main thread, so handleMessage runs there and can update views.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new AcNotification().showAlert(true, msg.toString(), context);
                        break;
                    case 2:
                        // Shows the error panel with the stored message. Retry hides the panel and
                        // starts a fresh load. The dialog is dismissed here too, unless the
                        // activity is finishing.
                        panelText1 = (TextView) findViewById(R.id.snack_bar_card_panel);
                        retry = (Button) findViewById(R.id.retry_s_bar_chart);
                        panelText1.setText(exceptionMessage);
                        MyMember.showLogic(mErrorPanel);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyMember.hideLogic(mErrorPanel);
                                MyMember.this.refresh();
                            }
                        });
                        if (progress != null && progress.isShowing() && !context.isFinishing()) {
                            progress.dismiss();
                        }
                        break;
                }
            }
        };

        /**
         * Runs on the main thread with the code published from doInBackground.
         */
        protected void onProgressUpdate(String... progressMessage) {
            switch (Integer.parseInt(progressMessage[0])) {
                case 1:
                    new AcNotification().showAlert(true, progressMessage[1], MyMember.this.context);
                    return;
                case 2:
                    mListView.setVisibility(View.INVISIBLE);
                    no_member.setVisibility(View.VISIBLE);
                    return;
                case 4:
                    no_member.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    // The loaded units replace memberList in place. They are then sorted
                    // case-insensitively by label, for example "b-2" and "A-10" become "A-10",
                    // "B-2". Label order is character by character, so "A-10" comes before "A-9".
                    memberList.clear();
                    memberList.addAll(loadedUnits);
                    Collections.sort(memberList, new Comparator<ACMember>() {
                        public int compare(ACMember m1, ACMember m2) {
                            return m1.getUser_block_unit().toUpperCase().compareTo(m2.getUser_block_unit().toUpperCase());
                        }
                    });

                    // Restores the selection at last_position, or at 0 if that index is now out of
                    // range. The selected unit's fields and member grid are set up the same way a
                    // tap sets them.
                    if(memberList != null && memberList.size()>0){
                        if(last_position>=memberList.size()){
                            last_position = 0;
                        }
                        memberList.get(last_position).setSelected(true);
                        selected_ru_id = memberList.get(last_position).getEnc_ru_id();
                        seleted_member_role = memberList.get(last_position).getUser_relationship_type();
                        ru_name = memberList.get(last_position).getUser_block_unit();
                        memberDetailsList.clear();
                        memberDetailsList.addAll(memberList.get(last_position).getMemberDetailsList());
                        membersAdapter.owner_retation = memberList.get(last_position).getUser_relationship_type();
                        membersAdapter.notifyDataSetChanged();

                        if(memberDetailsList != null && memberDetailsList.size()>0){
                            no_members_view.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            no_members_view.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        // With a single unit there is nothing to choose, so the strip is hidden.
                        if(memberList.size() == 1){
                            unitsListView.setVisibility(View.GONE);
                        }
                    }
                    unitsListAdapter.notifyDataSetChanged();
                    // The add-member button appears only after a successful load has selected a
                    // unit.
                    floating_button.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }

        /**
         * Dismisses the dialog when the task ends, unless the activity is finishing, whatever the
         * outcome.
         */
        @Override
        protected void onPostExecute(String rows) {
            super.onPostExecute(rows);
            if (progress != null && progress.isShowing() && !context.isFinishing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * Inactivates selected_member_id in selected_ru_id on the server. Its own progress field
     * shadows the activity's, so this dialog is separate from the load dialog.
     */
    public class AsyncInactiveMembers extends AsyncTask<String, String, String> {
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Inactivating member..."));
                progress.show();
            }
        }

        /**
         * Both ids are read from activity fields when the task runs. Status 301 counts as success,
         * and any other status shows the server's status message.
         */
        protected String doInBackground(String... args) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_inactivate_user_url");
                serverConnection.addParams("user_id", selected_member_id);
                serverConnection.addParams("ru_id", selected_ru_id);
                AppResponseBean response = serverConnection.getResponse(context);
                if (response.getStatusCode() == 301) {
                    publishProgress("1",response.getStatusMessage());
                } else {
                    publishProgress("2",response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                Log.i("MyMembers", e.getMessage(), e);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e2) {
                Log.i("MyMembers", e2.getMessage(), e2);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e3) {
                Log.i("MyMembers", e3.getMessage(), e3);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.Authorizationrequired);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (Exception e4) {
                Log.i("MyMembers", e4.getMessage(), e4);
                MyMember.this.exceptionMessage = MyMember.this.context.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        /**
         * Same main-thread error path as the load task, but retry starts another inactivation with
         * the current selected_member_id and selected_ru_id.
         */
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new AcNotification().showAlert(true, msg.toString(), context);
                        break;
                    case 2:
                        panelText1 = (TextView) findViewById(R.id.snack_bar_card_panel);
                        retry = (Button) findViewById(R.id.retry_s_bar_chart);
                        panelText1.setText(exceptionMessage);
                        MyMember.showLogic(mErrorPanel);
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyMember.hideLogic(mErrorPanel);
                                new AsyncInactiveMembers().execute();
                            }
                        });
                        if (progress != null && progress.isShowing() && !context.isFinishing()) {
                            progress.dismiss();
                        }
                        break;
                }
            }
        };

        /**
         * On success, the dialog is dismissed, a toast is shown and a full reload starts, so the
         * grid drops the inactivated member. On failure, the server message appears in an alert.
         */
        protected void onProgressUpdate(String... progressMessage) {
            switch (Integer.parseInt(progressMessage[0])) {
                case 1:
                    if (progress != null && progress.isShowing() && !context.isFinishing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(MyMember.this.getApplicationContext()," User inactivated successfully",Toast.LENGTH_SHORT).show();;
                    new AsyncGetMyMembers().execute();
                    return;
                case 2:
                    if (progress != null && progress.isShowing() && !context.isFinishing()) {
                        progress.dismiss();
                    }
                    new AcNotification().showAlert(false, progressMessage[1], context);
                    return;
                default:
                    return;
            }
        }
        /**
         * Does nothing beyond the superclass. The dialog is dismissed in onProgressUpdate or in
         * the exception handler.
         */
        @Override
        protected void onPostExecute(String rows) {
            super.onPostExecute(rows);
        }
    }
}
