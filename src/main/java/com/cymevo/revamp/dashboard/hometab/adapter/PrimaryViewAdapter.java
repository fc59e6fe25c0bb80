/*
 * Feeds a RecyclerView of home-screen quick-action tiles from a list of VisitorsViewModel items,
 * each keyed by an action string. Binding sets each tile's title and round icon and dims tiles
 * whose action the user cannot use. The dimming comes from ACAuthorization checks on strings read
 * from the com.cymevo.url bundle, a field-staff role check and values in the "LoginScreen"
 * preferences. A click handler repeats those checks, then starts the matching activity or shows a
 * "not available" toast. The rent tiles go through getUnits, which fetches the user's rental units
 * and opens one unit directly or a picker for several, and through showRentalOptionsDialog, a
 * bottom sheet that follows the rental-terms agreement.
 */
package com.cymevo.revamp.dashboard.hometab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.complaints.ui.ComplaintListActivity;
import com.cymevo.revamp.dashboard.facilities.FacilitiesList;
import com.cymevo.revamp.dashboard.hometab.model.VisitorsViewModel;
import com.cymevo.revamp.dashboard.hometab.visitors.ContactsActivity;
import com.cymevo.revamp.dashboard.hometab.visitors.OrganizationListActivity;
import com.cymevo.revamp.dashboard.noticeboard.CreateMemberNotice;
import com.cymevo.revamp.dashboard.payments.FinancialsActivity;
import com.cymevo.revamp.dashboard.payments.Fragments.RentUnitFragment;
import com.cymevo.revamp.dashboard.payments.Models.RentUnitsModel;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentReceiptsActivity;
import com.cymevo.revamp.dashboard.payments.rentenhancement.RentalTerms;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.gatepass.SearchVisitorActivity;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.cymevo.util.Progressdialog;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrimaryViewAdapter extends  RecyclerView.Adapter<PrimaryViewAdapter.MyViewHolder> {
     /**
      * Turns permission keys such as m_member_make_booking into the strings that authObj.isAllowed
      * is asked about, both when binding and on each tap.
      */
     ResourceBundle rb;
     /**
      * Taken once in the constructor, so permission changes show up only through this same object.
      */
     ACAuthorization authObj;
    /**
     * The "LoginScreen" store, read for is_member, complaint-box access, pay-rent visibility and
     * the profile values sent to analytics.
     */
    SharedPreferences preferences;
     /**
      * Cast to Activity in the click paths and to FragmentActivity when several rental units come
      * back, so the adapter must be built with such an activity.
      */
     private  Context context;
     /**
      * Shown when getUnits starts and dismissed in both of its callbacks.
      */
     private Progressdialog progressdialog;
    /**
     * The same list object the caller passed in: setData appends to it, so it must be modifiable.
     */
    private  List<VisitorsViewModel> list;
    /**
     * Read in the constructor and again on each tap: on a fresh login the home's sync stores it
     * after the tiles may have been built.
     */
    int is_member=0;
    /**
     * Replaced by every successful getUnits parse and then handed to the unit picker.
     */
    private ArrayList<RentUnitsModel> rentUnitsModels;
    public PrimaryViewAdapter(Context context, List<VisitorsViewModel> list) {
        this.context = context;
        this.list = list;
        // Loads the com.cymevo.url resource bundle; a missing bundle fails construction with an
        // exception.
        rb = ResourceBundle.getBundle("com.cymevo.url");
        authObj = ACAuthorization.getAuthorization();
        preferences = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        progressdialog = new Progressdialog(context);
        // Missing key reads as 0, which the visitor-tile click checks treat as not a member.
        is_member = preferences.getInt("is_member",0);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches rows itself; the view
        // type argument is not used.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_single_item_primary_action_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.title.setText(list.get(i).getTitle());
        // Glide loads the icon from the item's getIcon value with a circular crop into the row's
        // image view.
        Glide.with(context).load(list.get(i).getIcon()).circleCrop().into(myViewHolder.icon);

                // Actions the user may not use are shown dimmed
                if (list.get(i).getAction().equalsIgnoreCase("add_personal_guest")||
                        list.get(i).getAction().equalsIgnoreCase("add_home_service")||
                        list.get(i).getAction().equalsIgnoreCase("add_delivery")||
                        list.get(i).getAction().equalsIgnoreCase("add_cab")){
                    // Visitor tiles need both the intimation and the delete-intimation permissions
                    // to look enabled. On tap they also need is_member == 1 and a role other than
                    // field staff.
                    if (authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url")) &&
                            authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))){
                        myViewHolder.root_layout.setAlpha(1.0f);
                    }else {
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }
                }

                // Tiles whose action matches none of these branches keep whatever alpha the layout
                // or an earlier bind left on root_layout.
                if (list.get(i).getAction().equalsIgnoreCase("create_gate_pass")){
                    if (authObj.isAllowed(rb.getString("m_member_issue_material_pass_url"))){
                        myViewHolder.root_layout.setAlpha(1.0f);
                    }else {

                        myViewHolder.root_layout.setAlpha(0.5f);
                    }
                }
                if (list.get(i).getAction().equalsIgnoreCase("book_facilities")){
                    // Field staff see this tile dimmed before any permission is checked; without
                    // the booking permission it is dimmed whatever is_member holds.
                    if(ACHelper.checkCompFieldStaffRole()){
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }else {
                        if (authObj.isAllowed(rb.getString("m_member_make_booking"))) {
                            myViewHolder.root_layout.setAlpha(1.0f);
                        } else {
                            if (is_member == 0) {
                                myViewHolder.root_layout.setAlpha(0.5f);
                            } else {
                                myViewHolder.root_layout.setAlpha(0.5f);
                            }
                        }
                    }
                }

                if (list.get(i).getAction().equalsIgnoreCase("make_payment")){
                    if(ACHelper.checkCompFieldStaffRole()){
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }else {
                        // Depends on the financials permission, the same key the make_payment tap
                        // checks.
                        if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
                            myViewHolder.root_layout.setAlpha(1.0f);
                        } else {
                            myViewHolder.root_layout.setAlpha(0.5f);
                        }
                    }
                }

                // Both spellings of the action are matched, here and in the click handler, so both
                // places must change together.
                if (list.get(i).getAction().equalsIgnoreCase("notoce_board") ||
                        list.get(i).getAction().equalsIgnoreCase("notice_board")){
                    if(ACHelper.checkCompFieldStaffRole()){
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }else {
                        if (authObj.isAllowed(rb.getString("m_notices_check_url"))) {
                            myViewHolder.root_layout.setAlpha(1.0f);
                        } else {
                            myViewHolder.root_layout.setAlpha(0.5f);
                        }
                    }
                }

                if (list.get(i).getAction().equalsIgnoreCase("raise_a_complaint")){
                    if(ACHelper.checkCompFieldStaffRole()){
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }else {
                        if (authObj.isAllowed(rb.getString("m_member_complaints_check_url"))) {
                            // Needs the complaints permission and a stored
                            // allow_mem_access_complaintbox of 1; the default of 0 dims the tile.
                            if (preferences.getInt("allow_mem_access_complaintbox", 0) == 1) {
                                myViewHolder.root_layout.setAlpha(1.0f);

                            } else {
                                myViewHolder.root_layout.setAlpha(0.5f);
                            }
                        } else {
                            if (is_member == 0) {
                                myViewHolder.root_layout.setAlpha(0.5f);
                            } else {
                                myViewHolder.root_layout.setAlpha(0.5f);
                            }
                        }
                    }
                }


                // Rent creation depends only on the field-staff check, since the server decides
                // which units exist.
                if (list.get(i).getAction().equalsIgnoreCase("create_rent")){
                    if(ACHelper.checkCompFieldStaffRole()){
                        myViewHolder.root_layout.setAlpha(0.5f);
                    }else {
                            myViewHolder.root_layout.setAlpha(1.0f);
                    }
                }


        // The lambda captures the bind-time position i; setData calls notifyDataSetChanged, which
        // rebinds and replaces the listener, so the captured index stays in step with the list.
        myViewHolder.root_layout.setOnClickListener(v -> {
            // Also refreshes the field that later binds read.
            is_member = preferences.getInt("is_member",0);

            if (list.get(i).getAction().equalsIgnoreCase("add_personal_guest")) {
                // Every tile except home_rentals rejects field staff first with the same toast.
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {
                    // Guest entry needs is_member == 1 plus both visitor permissions; if any is
                    // missing, the toast is shown instead.
                    if(is_member==1 &&  authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))&&authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))) {
                        ACHelper.setAnalayticUserActions("Guest_QuickActionsIcon_Click", context);
                        context.startActivity(new Intent(context, ContactsActivity.class));
                    }else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }
            else if (list.get(i).getAction().equalsIgnoreCase("add_delivery")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {
                    // Delivery is started for a result with request code 100, so the hosting
                    // activity's onActivityResult receives it. The "type" extra tells
                    // OrganizationListActivity which list to show.
                    if(is_member==1 &&  authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))&&authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))) {
                        ACHelper.setAnalayticUserActions("Delivery_QuickActionsIcon_Click", context);
                        ((Activity) context).startActivityForResult(new Intent(context, OrganizationListActivity.class).putExtra("type", "delivery"),100);
                    }else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("add_home_service")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {
                    if(is_member==1 &&  authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))&&authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))) {
                        ACHelper.setAnalayticUserActions("Services_QuickActionsView_Click", context);
                        // Same screen as delivery, selected by type "other" and started without
                        // waiting for a result.
                        context.startActivity(new Intent(context, OrganizationListActivity.class).putExtra("type", "other"));
                    }else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("create_gate_pass")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    // Gate passes check only the material-pass permission, not is_member.
                    if (authObj.isAllowed(rb.getString("m_member_issue_material_pass_url"))) {
                        ACHelper.setAnalayticUserActions("GatePass_QuickActionsView_Click", context);
                        Intent intent = new Intent(context, SearchVisitorActivity.class);
                        context.startActivity(intent);
                    } else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("add_cab")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    if(is_member==1 &&  authObj.isAllowed(rb.getString("m_intimate_expected_visitor_url"))&&authObj.isAllowed(rb.getString("m_member_delete_visitor_intimation_url"))) {
                        ACHelper.setAnalayticUserActions("Cab_QuickActionsView_Click", context);
                        // Cab uses type "cab" on the same organization list screen.
                        context.startActivity(new Intent(context, OrganizationListActivity.class).putExtra("type", "cab"));
                    }else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }


            else if (list.get(i).getAction().equalsIgnoreCase("raise_a_complaint")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    if (authObj.isAllowed(rb.getString("m_member_complaints_check_url"))) {
                        // Complaints open only when both the permission and the stored
                        // complaint-box flag of 1 are present.
                        if (preferences.getInt("allow_mem_access_complaintbox", 0) == 1) {
                            ACHelper.setAnalayticUserActions("Compalints_QuickActionsIcon_Click", context);
                            Intent intent = new Intent(context, ComplaintListActivity.class);
                            context.startActivity(intent);
                        } else {
                            HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                        }
                    } else {
                        if (is_member == 0) {
                            HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                        } else {
                            HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                        }
                    }
                }
            }


            else if (list.get(i).getAction().equalsIgnoreCase("notoce_board")||
                    list.get(i).getAction().equalsIgnoreCase("notice_board")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    // The notice board opens without an analytics event, unlike most other tiles.
                    if (authObj.isAllowed(rb.getString("m_notices_check_url"))) {
                        context.startActivity(new Intent(context, CreateMemberNotice.class));
                    } else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("book_facilities")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    // Facilities open on the booking permission alone; is_member only matters in
                    // the branch where it is missing, and both outcomes there show the toast.
                    if (authObj.isAllowed(rb.getString("m_member_make_booking"))) {
                        ACHelper.setAnalayticUserActions("Facilities_QuickActionsIcon_Click", context);
                        Intent intent=new Intent(context, FacilitiesList.class);
                        context.startActivity(intent);
                    } else {
                        if (is_member == 0) {
                            HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                        } else {
                            HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                        }
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("make_payment")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {
                    // Payments open FinancialsActivity when the financials permission is present.
                    if (authObj.isAllowed(rb.getString("m_get_my_financials_url"))) {
                        ACHelper.setAnalayticUserActions("Payments_QuickActionsIcon_Click", context);
                        context.startActivity(new Intent(context, FinancialsActivity.class));
                    } else {
                        HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("create_rent")) {
                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {
                    // Checks connectivity before getUnits so an offline tap shows a toast without
                    // starting the progress dialog or a request.
                    if (ACHelper.isConnected((Activity) context)) {
                        getUnits();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();

                    }
                }
            }

            else if (list.get(i).getAction().equalsIgnoreCase("home_rentals")) {

                // Reads the same "LoginScreen" file as the preferences field, and the agree button
                // below writes to it.
                SharedPreferences prefs = context.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
                // With no stored value the flag is false, so the first tap shows the terms sheet
                // instead of the options.
                if ((Boolean.valueOf(prefs.getBoolean("are_rental_terms_agreed", false)))) {
                    Properties properties = new Properties();
                    // Records the click and pushes profile values from preferences to MoEngage;
                    // the unit, date and status attributes are sent as empty strings.
                    MoEAnalyticsHelper.INSTANCE.trackEvent(context, "Rental Clicked", properties);
                    MoEAnalyticsHelper.INSTANCE.setUserName( context, prefs.getString("uname", ""));
                    MoEAnalyticsHelper.INSTANCE.setMobileNumber( context, prefs.getString("u_mobile_phone", ""));
                    MoEAnalyticsHelper.INSTANCE.setEmailId( context, prefs.getString("u_email", ""));
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "User Id", prefs.getString("user_id", "") );
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Unit Id", "");
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Move In Date", "");
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Move Out Date", "");
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Residing status", "");
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Relationship status", "");
                    MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Address", prefs.getString("comm_address", "") );

                    // Only reached once the terms flag is stored as true.
                    showRentalOptionsDialog();

                } else {

                    // The rental terms must be agreed before the rental options are shown
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
                    // The layout must contain Buttons with ids iv_cancel and bt_agree, or the
                    // listener setup below fails on a null view.
                    sheetDialog.setContentView(R.layout.rental_terms_agree);

                    Button imgcancel = sheetDialog.findViewById(R.id.iv_cancel);
                    Button imgagree = sheetDialog.findViewById(R.id.bt_agree);

                    imgcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling stores nothing, so the next tap shows the terms sheet
                            // again.
                            sheetDialog.cancel();
                        }
                    });

                    imgagree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("are_rental_terms_agreed", true);
                            // commit writes synchronously, so the flag is stored before the
                            // options sheet opens and later taps skip the terms sheet.
                            editor.commit();
                            sheetDialog.cancel();
                            showRentalOptionsDialog();

                        }
                    });

                    sheetDialog.show();

                }

            }

        });
    }


    @Override
    public int getItemCount() {
        // One tile per list entry; an empty list shows no tiles.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and RecyclerView uses it only if stable ids are turned
        // on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }
    /**
     * Its fields are package-private because the generated ButterKnife binding assigns them
     * directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.root_layout)
        RelativeLayout root_layout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs the generated PrimaryViewAdapter$MyViewHolder_ViewBinding constructor; the
            // returned Unbinder is not kept, so unbind is not called from here.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Appends to the current tiles rather than replacing them, then redraws every row.
     */
    public void setData(List<VisitorsViewModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Shows the progress dialog, then sends the rental-units request asynchronously. The outcome
     * is handled in the callbacks, which Retrofit delivers on the main thread on Android.
     */
    public void getUnits() {
        progressdialog.ShowprogressDialog();
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getRentalUnits();

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressdialog.DismissProgress();
                // The response passes three gates: HTTP success with a body, then
                // m_system_status_code 200, then an app status code. A code of 200 is parsed, 500
                // shows the server's message, and any other code only closes the progress dialog.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getM_system_status_code() == 200) {

                        if (response.body().getM_app_response().getM_app_status_code() == 200) {


                            try {
                                // The response data is parsed as a JSON array and serialized again
                                // so Gson can map it into a typed list through the TypeToken.
                                JSONArray jsonArray = new JSONArray(response.body().getM_app_response().getM_response_data());
                                Type listType = new TypeToken<ArrayList<RentUnitsModel>>() {
                                }.getType();
                                rentUnitsModels = new Gson().fromJson(jsonArray.toString(), listType);

                                // An empty unit list closes the dialog and opens nothing.
                                if (rentUnitsModels.size() > 0) {
                                    // A single unit opens directly, several units are offered for selection
                                    if (rentUnitsModels.size() == 1) {
                                        Intent intent;
                                        // A unit that already has rental details goes to its
                                        // receipts; one without them goes to the rental terms
                                        // screen.
                                        if (rentUnitsModels.get(0).getRental_details_id() != null) {
                                             intent = new Intent(context, RentReceiptsActivity.class);
                                        } else {
                                             intent = new Intent(context, RentalTerms.class);
                                        }
                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of
                                        // the target screen forward and closes the screens above
                                        // it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // The receiving screen reads the user type, unit id, unit
                                        // name and an empty coming_from value from these extras.
                                        intent.putExtra("logged_in_user", rentUnitsModels.get(0).getLoggedin_user_type());
                                        intent.putExtra("ru_id", rentUnitsModels.get(0).getRu_id());
                                        intent.putExtra("unit_name", rentUnitsModels.get(0).getUnit_name());
                                        intent.putExtra("coming_from", "");
                                        context.startActivity(intent);
                                    } else {
                                        // Several units open a RentUnitFragment dialog, which
                                        // needs the context to be a FragmentActivity.
                                        RentUnitFragment rentUnitFragment = new RentUnitFragment(context, rentUnitsModels,"","");
                                        rentUnitFragment.show(((FragmentActivity) context).getSupportFragmentManager(), rentUnitFragment.getTag());
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors and cast failures are only printed, so the user
                                // sees the dialog close with no screen opened.
                                e.printStackTrace();
                            }

                        } else if (response.body().getM_app_response().getM_app_status_code() == 500) {
                            Toast.makeText(context, response.body().getM_app_response().getM_app_status_msg(), Toast.LENGTH_SHORT).show();

                        }


                    } else {
                        // Reached when the HTTP call succeeded but the system status code is not
                        // 200.
                        Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Reached for an HTTP error status or an empty body.
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                progressdialog.DismissProgress();

                // Separates offline failures from all other errors so each gets its own message.
                if (t instanceof NoConnectivityException){
                    Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.systemErrorMessage), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Builds the rental options bottom sheet and tags each option's analytics with the community
     * ids from preferences. Each my_comm entry is split on "=" and the part after the first "=" is
     * kept, so "Tower=12" gives "12"; an entry with no "=" throws ArrayIndexOutOfBoundsException.
     */
    public void showRentalOptionsDialog() {
        TreeSet<String> myComm = new TreeSet<>();
        // Copies the stored set into a TreeSet rather than changing it, and the sort fixes the
        // order of commIdList.
        myComm.addAll(preferences.getStringSet("my_comm", new TreeSet<String>()));

        ArrayList<String> commIdList = new ArrayList<>();

        if (myComm.size() > 0 ) {
            for (String str: myComm) {
                String[] x = str.split("=");
                commIdList.add(x[1]);
            }
        }

        final BottomSheetDialog sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        // Like the terms sheet, this layout must provide Buttons with ids iv_htoh, iv_flatmates
        // and tv_pay.
        sheetDialog.setContentView(R.layout.rental_bottom_sheet_layout);

        Button list_home_btn = sheetDialog.findViewById(R.id.iv_htoh);
        Button search_homes_btn = sheetDialog.findViewById(R.id.iv_flatmates);
        Button pay_rent_btn = sheetDialog.findViewById(R.id.tv_pay);
        // Pay rent is shown only when can_access_pay_rent is stored as true; a missing value hides
        // it.
        if (preferences.getBoolean("can_access_pay_rent", false) == true) {
            pay_rent_btn.setVisibility(View.VISIBLE);
        } else {
            pay_rent_btn.setVisibility(View.GONE);
        }

        list_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                MoEAnalyticsHelper.INSTANCE.setUserName( context, preferences.getString("uname", ""));
                MoEAnalyticsHelper.INSTANCE.setMobileNumber( context, preferences.getString("u_mobile_phone", ""));
                MoEAnalyticsHelper.INSTANCE.setEmailId( context, preferences.getString("u_email", ""));
                MoEAnalyticsHelper.INSTANCE.setUniqueId( context, preferences.getString("user_id", ""));
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "User Id", preferences.getString("user_id", ""));
                // commIdList.toString sends a list form such as "[12, 15]", and an empty my_comm
                // sends "[]".
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Comm Id", commIdList.toString());
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "List your property", properties);

                Bundle bundle = new Bundle();
                // TermsOfService receives Option 7 with is_rental set and loads the rental base
                // URL with the create-property redirect path.
                bundle.putInt("Option", 7);
                bundle.putBoolean("is_rental", true);
                bundle.putString("title", "AC Rental");
                bundle.putString("payment_url", ACAndroidApplication.getContext().getString(R.string.rental_base_url) + "?redirect_to=/create-property" );
                context.startActivity(new Intent(context, TermsOfService.class).putExtras(bundle));
                sheetDialog.cancel();

            }
        });

        search_homes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = new Properties();
                MoEAnalyticsHelper.INSTANCE.setUserName( context, preferences.getString("uname", ""));
                MoEAnalyticsHelper.INSTANCE.setMobileNumber( context, preferences.getString("u_mobile_phone", ""));
                MoEAnalyticsHelper.INSTANCE.setEmailId( context, preferences.getString("u_email", ""));
                MoEAnalyticsHelper.INSTANCE.setUniqueId( context, preferences.getString("user_id", ""));
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "User Id", preferences.getString("user_id", ""));
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Comm Id", commIdList.toString());
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "Search for a home", properties);

                Bundle bundle = new Bundle();
                bundle.putInt("Option", 7);
                bundle.putBoolean("is_rental", true);
                bundle.putString("title", "AC Rental");
                // Search opens the same screen on the bare rental base URL.
                bundle.putString("payment_url", ACAndroidApplication.getContext().getString(R.string.rental_base_url));
                context.startActivity(new Intent(context, TermsOfService.class).putExtras(bundle));
                sheetDialog.cancel();

            }
        });

        pay_rent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes first, then pay rent takes the same field-staff and
                // connectivity checks as the create_rent tile before calling getUnits.
                sheetDialog.cancel();
                Properties properties = new Properties();
                MoEAnalyticsHelper.INSTANCE.setUserName( context, preferences.getString("uname", ""));
                MoEAnalyticsHelper.INSTANCE.setMobileNumber( context, preferences.getString("u_mobile_phone", ""));
                MoEAnalyticsHelper.INSTANCE.setEmailId( context, preferences.getString("u_email", ""));
                MoEAnalyticsHelper.INSTANCE.setUniqueId( context, preferences.getString("user_id", ""));
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "User Id", preferences.getString("user_id", ""));
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(context, "Comm Id", commIdList.toString());
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "Pay Rent - Continue CTA", properties);

                if (ACHelper.checkCompFieldStaffRole()) {
                    HelperClass.showCustomToast((Activity) context,context.getString(R.string.option_not_availble_msg));
                }
                else {

                    if (ACHelper.isConnected((Activity) context)) {
                        getUnits();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.noNetworkConnection), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        sheetDialog.show();
    }
}
