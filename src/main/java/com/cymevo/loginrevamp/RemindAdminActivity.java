/*
 * Shows the signed-in user's pending requests to join communities, with a button on each row that
 * opens a dialog to remind that community's admin. onCreate binds the views, copies email,
 * username and password from the intent extras, and wires the logout and add-community actions. It
 * then starts two asynchronous calls: the profile call fills the welcome heading and replaces
 * username and email with the server's values, and the pending-list call parses "pending_requests"
 * into ComplexModel rows for the adapter. The progress dialog is created only in ProfileAsync and
 * dismissed in the pending-list callbacks, so ProfileAsync must run first. The add-community
 * action forwards the current credentials and existing-user flag to the community search screen.
 */
package com.cymevo.loginrevamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.LogoutRequest;
import com.cymevo.R;
import com.cymevo.loginrevamp.model.ComplexModel;
import com.cymevo.loginrevamp.searchComplex.SearchComplexActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.HomeScreenActivity;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindAdminActivity extends AppCompatActivity {

    @BindView(R.id.back_window)
    ImageView back_button;

    @BindView(R.id.window_text)
    TextView heading_title_text;

    @BindView(R.id.list_view)
    RecyclerView list_view;

    ComplexListAdapter complexListAdapter;

    @BindView(R.id.tv_add_community)
    TextView add_community;

    @BindView(R.id.txt_heading_title)
    TextView heading_title;

    Context context;

    String username;

    @BindView(R.id.action_text)
    TextView action_text;

    @BindView(R.id.pv_list_loader)
    ProgressBar progressBar;

    @BindView(R.id.heading_layout)
    LinearLayout heading;

    @BindView(R.id.rl_root)
    RelativeLayout root_layout;

    @BindView(R.id.tv_back_to_my_community)
    TextView textViewBackToMyCommunity;

    /**
     * Starts as "" and keeps that value unless the intent or the profile response supplies one, so
     * the extra sent to the search screen is not null.
     */
    String email = "";

    String password = "";

    private String TAG = "MemberWelcomeNew";

    private ArrayList<ComplexModel> complexList;

    Progressdialog progressdialog;

    /**
     * Stays false until the pending list loads and isExistingUser() reads the intent extra, so a
     * tap on add community before then forwards false.
     */
    boolean isExistingUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_remind_activity);
        ButterKnife.bind(this);
        // Callbacks cast this back to Activity for the error toasts, which works because it holds
        // this activity.
        context = RemindAdminActivity.this;

        // Runs before the listeners are set, but the listeners read email, username and password
        // only at click time, so they get the latest values, including those set later by the
        // profile response.
        getIntentData();

        initView();

        action_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutRequest(RemindAdminActivity.this).execute();
            }
        });

        add_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchComplexActivity.class);
                // Passed as the text "true", not as a boolean, so the receiving screen has to read
                // it with getString.
                intent.putExtra("show_back", "true");

                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                // With CLEAR_TOP, if the search screen is already in this task's back stack, every
                // activity above it is closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_existing_user", isExistingUser);
                startActivity(intent);
            }
        });

        // Must come before FetchPendingCommunityList, because that call's callbacks dismiss the
        // progress dialog this method creates.
        ProfileAsync();

        FetchPendingCommunityList();
    }

    /**
     * Copies a credential only when its extra is present and non-null; otherwise the field keeps
     * its default, "" for email and password and null for username.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.getString("email") != null && bundle.containsKey("email"))
            email = bundle.getString("email");


        if (bundle.getString("username") != null && bundle.containsKey("username"))
            username = bundle.getString("username");

        if (bundle.getString("password") != null && bundle.containsKey("password"))
            password = bundle.getString("password");


        if (bundle.containsKey("data")) {

        }


    }

    /**
     * The list starts empty and stays without an adapter until the pending-list call succeeds.
     */
    private void initView() {
        complexList = new ArrayList<>();

        RecyclerView.LayoutManager rcLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) rcLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        list_view.setLayoutManager(rcLayoutManager);
        heading_title_text.setText("Requests");
        // ProfileAsync hides this again right away, and it reappears when the pending-list call
        // finishes.
        action_text.setVisibility(View.VISIBLE);
        action_text.setText("Logout");

        back_button.setVisibility(View.GONE);
        // Only the click action is set here; whether the link is shown is decided in
        // isExistingUser() after the list loads.
        textViewBackToMyCommunity.setOnClickListener(view -> navigateToHomeScreen());

    }

    /**
     * Hides the logout text, the add-community link and the welcome heading, and shows the dialog
     * until the pending-list call dismisses it. No callback here dismisses the dialog; that is
     * left to the second call. The heading comes back only on success.
     */
    public void ProfileAsync( ) {


        action_text.setVisibility(View.GONE);
        //Show progress dialog
        progressdialog = new Progressdialog(context);

        progressdialog.ShowprogressDialog();
        add_community.setVisibility(View.GONE);
        heading.setVisibility(View.GONE);


                APIClient
                .getInstance()
                .getApiServices()
                .getProfileData()
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Success needs both codes to be 200: the system status of the envelope
                        // and the app status inside it. Anything else, including an HTTP error,
                        // gives the generic error toast.
                        if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200
                                && response.body().getM_app_response().getM_app_status_code() == 200) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                                // The welcome_desc string gets the profile name with a comma
                                // appended, so a name N fills its placeholder with "N,".
                                String welcome_Text = String.format(getResources()
                                        .getString(R.string.welcome_desc), jsonObject.get("name") + ",");
                                heading.setVisibility(View.VISIBLE);
                                // Overwrites the values from the intent, so a later tap on add
                                // community forwards the server's name and email instead.
                                username = jsonObject.get("name").toString();
                                email = jsonObject.get("email").toString();
                                heading_title.setText(welcome_Text);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                HelperClass.showCustomErrorToast((Activity) context,
                                        context.getResources().getString(R.string.systemErrorMessage));
                            }


                        } else {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Only a NoConnectivityException gets the no-network message; every other
                        // failure gets the generic system error.
                        if (t instanceof NoConnectivityException) {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.noNetworkConnection));
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }
                });
    }

    /**
     * Loads the pending join requests and builds a new adapter from them. Both callbacks restore
     * the logout text and add-community link and dismiss the dialog before they look at the
     * outcome, so the screen never stays locked on any result.
     */
    private void FetchPendingCommunityList() {
        APIClient
                .getInstance()
                .getApiServices()
                .getPendingJoinCommunityList()
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        action_text.setVisibility(View.VISIBLE);
                        add_community.setVisibility(View.VISIBLE);
                        progressdialog.DismissProgress();
                        // Same two-level 200 check as the profile call; only then is the payload
                        // parsed.
                        if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200
                                && response.body().getM_app_response().getM_app_status_code() == 200) {

                            try {
                                JSONObject jsonObject = null;

                                String encryptedData = response.body().getM_app_response().getM_response_data();
                                jsonObject = new JSONObject(encryptedData);

                                // getJSONArray throws JSONException if "pending_requests" is
                                // missing or is not an array; the catch below turns that into the
                                // generic error toast.
                                JSONArray jsonArray = jsonObject.getJSONArray("pending_requests");
                                Gson gson = new Gson();
                                // The TypeToken keeps the element type List<ComplexModel> at
                                // runtime, which a plain List.class could not express, so Gson
                                // builds ComplexModel objects.
                                complexList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ComplexModel>>() {
                                }.getType());

                                // A new adapter is made on each successful load, so the rows
                                // always show the list from this response.
                                complexListAdapter = new ComplexListAdapter(complexList);
                                list_view.setAdapter(complexListAdapter);
                                complexListAdapter.notifyDataSetChanged();
                                // Show the "back to my community" option for existing users
                                isExistingUser();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                HelperClass.showCustomErrorToast((Activity) context,
                                        context.getResources().getString(R.string.systemErrorMessage));
                            }
                        } else if (response != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 211) {
                            ACHelper.showSnackBar(context, root_layout,
                                    getResources()
                                            .getString(R.string.notAuthorizedError)
                                    , "", 1, 0);

                        } else {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        action_text.setVisibility(View.VISIBLE);
                        add_community.setVisibility(View.VISIBLE);
                        progressdialog.DismissProgress();
                        if (t instanceof NoConnectivityException) {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.noNetworkConnection));
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context,
                                    context.getResources().getString(R.string.systemErrorMessage));
                        }
                    }
                });
    }

    /**
     * Shows each ComplexModel as a row and reads the list it was given by position, so
     * getItemCount and every bind go through complexModelList.
     */
    public class ComplexListAdapter extends RecyclerView.Adapter<ComplexListAdapter.MyViewHolder> {

        public List<ComplexModel> complexModelList;

        ComplexListAdapter(List<ComplexModel> complexModelList) {
            this.complexModelList = complexModelList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.admin_remind_listitem, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // All five views are set on every bind, because holders are reused for other rows and
            // would otherwise show a previous row's text or visibility.
            holder.communityName.setText(complexModelList.get(position).getCommunityName());

            // getCommunityAdd() is compared with "" through equals, so the address must be
            // non-null here; an empty address hides the view and leaves no gap.
            if (!complexModelList.get(position).getCommunityAdd().equals("") ){
                holder.communityAdd.setText(complexModelList.get(position).getCommunityAdd());
                holder.communityAdd.setVisibility(View.VISIBLE);
            }else{
                holder.communityAdd.setText("");
                holder.communityAdd.setVisibility(View.GONE);
            }
            // Builds labels such as "Block : A" and "Unit : 12" from the block name and unit
            // number.
            holder.community_block.setText(String.format("Block : %s",
                    complexModelList.get(position).getBlockName()));
            holder.community_unit.setText(String.format("Unit : %s",
                    complexModelList.get(position).getCommunityRuNum()));
            // The listener keeps the position from bind time and looks up that row's community id
            // when tapped, then opens the remind dialog, which uses root_layout as its parent
            // view.
            holder.remindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String communityId = complexModelList.get(position).getCommunityId();
                    new SendRemindAdminActivity(RemindAdminActivity.this
                            , context, communityId, root_layout).showDialog();

                }
            });
        }

        @Override
        public int getItemCount() {
            return complexModelList.size();
        }

        /**
         * ButterKnife.bind(this, view) fills these fields through the matching view-binding class,
         * so they are usable as soon as the constructor returns.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_community_name)
            TextView communityName;

            @BindView(R.id.tv_community_address)
            TextView communityAdd;

            @BindView(R.id.tv_community_block)
            TextView community_block;

            @BindView(R.id.tv_community_unit)
            TextView community_unit;


            @BindView(R.id.rl_remind_btn)
            RelativeLayout remindBtn;

            MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The null check lets this run even if the activity is destroyed before ProfileAsync has
        // created the dialog.
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Leaving the screen closes the dialog, so it is not still open over a paused activity;
        // the pending-list callbacks may still dismiss it again when they arrive.
        if (progressdialog != null) {
            progressdialog.DismissProgress();
        }

        super.onPause();

    }

    /**
     * Existing User
     * */
    private void isExistingUser(){
        // getBoolean returns false when "is_existing_user" is absent, so the back-to-my-community
        // link is hidden by default.
        Bundle bundle = getIntent().getExtras();
        isExistingUser = bundle.getBoolean("is_existing_user");
        if (isExistingUser)
            textViewBackToMyCommunity.setVisibility(View.VISIBLE);
        else
            textViewBackToMyCommunity.setVisibility(View.GONE);
    }

    /**
     * Closes this screen and opens the home screen
     * */
    private void navigateToHomeScreen(){
        // finish() only marks this activity to close once the current call returns, so the
        // startActivity call that follows still runs from it.
        Intent intent = new Intent(this, HomeScreenActivity.class);
        finish();
        startActivity(intent);
    }
}
