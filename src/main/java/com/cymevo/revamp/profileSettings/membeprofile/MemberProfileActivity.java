/*
 * Shows one member's profile, fetched from the server by user id, with an empty id meaning the
 * logged-in user's own profile. getProfileData starts the request, and parseData turns the JSON
 * reply into lists. Those lists are the same instances the RecyclerView adapters were built on, so
 * parseData clears and refills them, then notifies the adapters. Edit, add-member, add-staff and
 * vaccination screens are opened through one result launcher, and a RESULT_OK return reloads the
 * profile. The static isRefreshRequired flag reloads it again in onResume. The more-options menu
 * leads through a unit picker and a confirmation to an inactivation call that closes the screen on
 * success.
 */
package com.cymevo.revamp.profileSettings.membeprofile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.auth.ACAuthorization;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.loginrevamp.RecyclerViewClickListner;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.post.FullScreenImagePreview;
import com.cymevo.revamp.directories.addmember.AddMemberActivity;
import com.cymevo.revamp.directories.addmember.UnitListBottomAdapter;
import com.cymevo.revamp.directories.serviceStaff.ui.StaffRolesListActivity;
import com.cymevo.revamp.directories.vaccination.AddVaccinationDetailsActivity;
import com.cymevo.revamp.directories.vaccination.BottomSheetVaccinationDetail;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.MemberAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.ProfileBioAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.StaffAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.adapter.UnitAdapter;
import com.cymevo.revamp.profileSettings.membeprofile.model.MembersModel;
import com.cymevo.revamp.profileSettings.membeprofile.model.ProfileBioModel;
import com.cymevo.revamp.profileSettings.membeprofile.model.StaffModel;
import com.cymevo.revamp.profileSettings.membeprofile.model.UnitModel;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.OnSuccess;
import com.cymevo.revamp.utils.RequireCallBackClasses;
import com.cymevo.util.ACHelper;
import com.cymevo.util.BottomSheetDialogPopUp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberProfileActivity extends AppCompatActivity {
    @BindView(R.id.back_button)
    ImageView back_button;
    @BindView(R.id.add_member_button)
    TextView add_member_button;
    @BindView(R.id.add_member_label)
    TextView add_member_label;
    @BindView(R.id.add_staff_btn)
    TextView add_staff_btn;
    @BindView(R.id.add_staff_label)
    TextView add_staff_label;

    /**
     * The compact top bar's views are not bound by ButterKnife. initViews looks them up inside
     * top_header, so they are null until initViews has run.
     */
    TextView topBarName,topBarUnit,topBarRelation,panelText1;
    ImageView topBackBtn,topBarUserImage;
    @BindView(R.id.memberName)
    TextView memberName;
    @BindView(R.id.update_vaccination_status)
    TextView update_vaccination_status;
    @BindView(R.id.unitName)
    TextView unitName;
    @BindView(R.id.vaccination_status_label)
    TextView vaccination_status_label;
    @BindView(R.id.vaccination_tatus_text)
    TextView vaccination_tatus_text;
    @BindView(R.id.memberProfileImage)
    ImageView memberProfileImage;
    @BindView(R.id.illness_icon)
    ImageView illness_icon;
    @BindView(R.id.banner_image)
    ImageView banner_image;
    @BindView(R.id.vaccination_line_separator)
    View vaccination_line_separator;
    @BindView(R.id.memberRelationStatus)
    TextView memberRelationStatus;
    @BindView(R.id.more_option)
    ImageView more_option;
    @BindView(R.id.memberPin)
    TextView memberPin;
    @BindView(R.id.profile_bio_list)
    RecyclerView profile_bio_list;
    @BindView(R.id.contact_list)
    RecyclerView contact_list;
    @BindView(R.id.house_list)
    RecyclerView house_list;
    @BindView(R.id.house_members_list)
    RecyclerView house_members_list;
    @BindView(R.id.staff_list)
    RecyclerView staff_list;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmerFrameLayout;

    /**
     * The error panel comes from a ViewStub that initViews inflates once. panelText1 and retry are
     * found only after that inflation, and retryApi fills and shows them.
     */
    View mErrorPanel;
    Button retry;
    @BindView(R.id.profile_bio_list_layout)
    RelativeLayout profile_bio_list_layout;
    @BindView(R.id.profile_bio_layout)
    RelativeLayout profile_bio_layout;
    @BindView(R.id.contact_details_layout)
    RelativeLayout contact_details_layout;
    @BindView(R.id.family_member_details_layout)
    RelativeLayout family_member_details_layout;
    @BindView(R.id.staff_details_layout)
    RelativeLayout staff_details_layout;
    @BindView(R.id.progress)
    RelativeLayout progress;
    @BindView(R.id.top_header)
    RelativeLayout top_header;
    @BindView(R.id.top_row)
    RelativeLayout top_row;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.root_layout)
    RelativeLayout root_layout;
    @BindView(R.id.vaccination_details_layout)
    RelativeLayout vaccination_details_layout;
    @BindView(R.id.uper_main_layout)
    RelativeLayout uper_main_layout;
    @BindView(R.id.edit_contact_label)
    TextView edit_contact_label;
    @BindView(R.id.no_members_layout)
    LinearLayout no_members_layout;
    @BindView(R.id.no_staffs_layout)
    LinearLayout no_staffs_layout;
    @BindView(R.id.edit_profile_label)
    TextView edit_profile_label;
    @BindView(R.id.house_details_layout)
    RelativeLayout house_details_layout;
    @BindView(R.id.line_separator_2)
    TextView line_separator_2;
    @BindView(R.id.line_separator_3)
    TextView line_separator_3;
    @BindView(R.id.line_separator_4)
    TextView line_separator_4;
    @BindView(R.id.line_separator_5)
    TextView line_separator_5;
    /**
     * An empty value means the viewer's own profile. It is set from the "user_id" extra in
     * onCreate and overwritten with the server's user_info.user_id on every successful parse. It
     * is then sent as-is to the vaccination, edit and inactivation flows.
     */
    private String userId = "";
    /**
     * An empty value drives the fallback paths: a letter avatar instead of a photo, and a toast
     * instead of the full-screen preview when the photo is tapped.
     */
    private String profileImgeUrl = "";
    /**
     * vaccine_dose_count chooses between the vaccination detail sheet (more than 0) and the add
     * screen (0). is_member comes from preferences, and only the value 1 enables the family, staff
     * and unit sections.
     */
    private int vaccine_dose_count = 0, is_member = 0;
    /**
     * These lists are handed to adapters in initViews. They must never be reassigned, only cleared
     * and refilled, or the adapters would keep showing the old instances.
     */
    private List<ProfileBioModel> bioModelList;
    private ProfileBioAdapter bioAdapter;
    private List<ProfileBioModel> contactsList;
    private List<MembersModel> membersList;
    private List<StaffModel> staffList;
    private ProfileBioAdapter contactAdapter;
    private MemberAdapter memberAdapter;
    private StaffAdapter staffAdapter;
    /**
     * unitList backs the "Houses" adapter and is also passed to the edit screen. livesInUnitList
     * collects the units inside the "lives in" bio row.
     */
    private List<UnitModel> unitList,livesInUnitList;
    private UnitAdapter unitAdapter;
    /**
     * Each value is copied as a string from the profile_privacy object and passed unchanged to the
     * edit screen. Each stays null if the server reply has no profile_privacy.
     */
    private String showBloodGroup, showEmailId, showAnniversary, showBday, showPhoneno, showGender, allow_in_app_calling;
    /**
     * Static, so any code holding the class can request a reload. It is set before the add-staff
     * screen opens and after a successful inactivation. onResume clears it and then reloads.
     */
    public static boolean isRefreshRequired = false;
    private String loggedInUserId = "";
    /**
     * A different UnitModel type from the profile's own one. It holds the units from which the
     * viewer may inactivate this member. It is rebuilt only when the server sends a non-empty
     * list, so an older list survives a reply without one.
     */
    private ArrayList<com.cymevo.revamp.dashboard.hometab.model.UnitModel> unitModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profile);
        // Binding has to come before initViews and every listener below, because all the annotated
        // fields are null until ButterKnife fills them.
        ButterKnife.bind(this);
        HelperClass.transParentStatusBar(this);
        // The lists are created before initViews because the adapters are built on these exact
        // instances.
        bioModelList = new ArrayList<>();
        contactsList = new ArrayList<>();
        membersList = new ArrayList<>();
        staffList = new ArrayList<>();
        unitList = new ArrayList<>();
        livesInUnitList = new ArrayList<>();
        // is_member must be read before initViews, which uses it to decide whether the member,
        // staff and unit adapters are created at all.
        SharedPreferences preferences = getSharedPreferences("LoginScreen", MODE_PRIVATE);
        is_member = preferences.getInt("is_member", 0);
        loggedInUserId = preferences.getString("user_id", "");
        initViews();
        // Both back buttons first finish the screen and then notify the shared callback holder, so
        // listeners registered there learn the profile screen is closing.
        back_button.setOnClickListener(view -> {
            finish();
            RequireCallBackClasses.INSTANCE.notifyCall();
        });
        topBackBtn.setOnClickListener(view -> {
            finish();
            RequireCallBackClasses.INSTANCE.notifyCall();
        });
        // Registered during onCreate, as the Activity Result API requires. The same launcher is
        // reused for every child screen, and any child returning RESULT_OK triggers a full reload.
        ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        getProfileData();
                    }
                });
        // The full-screen preview opens only when a photo URL is known. Otherwise the "no profile
        // photo" toast is shown.
        memberProfileImage.setOnClickListener(v -> {
            if (profileImgeUrl.length()>0) {
                openGalleryView();

            }else {
                Toast.makeText(MemberProfileActivity.this, getString(R.string.no_profile_photo), Toast.LENGTH_SHORT).show();
            }

        });
        edit_profile_label.setOnClickListener(v -> openEditProfileActivity(someActivityResultLauncher));
        edit_contact_label.setOnClickListener(v -> openEditProfileActivity(someActivityResultLauncher));
        // Without a "user_id" extra, userId stays empty, and the server is asked for the profile
        // with an empty id.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("user_id"))
                userId = getIntent().getStringExtra("user_id");
        }
        // The profile counts as the viewer's own when no id was passed, or when the id matches the
        // stored one ignoring case. For example, stored "AB12" and passed "ab12" match. Only then
        // are the edit and add-member controls shown.
        if (userId.equals("") || loggedInUserId.equalsIgnoreCase(userId)) {
            edit_profile_label.setVisibility(View.VISIBLE);
            add_member_label.setVisibility(View.VISIBLE);
            add_member_button.setVisibility(View.VISIBLE);
            edit_contact_label.setVisibility(View.VISIBLE);
        } else {
            edit_profile_label.setVisibility(View.GONE);
            add_member_label.setVisibility(View.GONE);
            add_member_button.setVisibility(View.GONE);
            edit_contact_label.setVisibility(View.GONE);
        }
        // The PIN row appears only when both hold: the viewer is a member (is_member == 1) and the
        // profile is their own.
        if (is_member==1){
            if (userId.equals("") || loggedInUserId.equalsIgnoreCase(userId)) {
                memberPin.setVisibility(View.VISIBLE);
            } else {
                memberPin.setVisibility(View.GONE);
            }
        }else {
            memberPin.setVisibility(View.GONE);
        }
        // The add-staff controls are hidden when the profile is someone else's, or when the
        // authorization check refuses the staff URL key read from the com.cymevo.url bundle. Both
        // conditions must pass for the controls to be visible.
        if (!(userId.equals("") || loggedInUserId.equalsIgnoreCase(userId)) || !ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_get_member_service_staff_url"))) {
            add_staff_label.setVisibility(View.GONE);
            add_staff_btn.setVisibility(View.GONE);
        } else {
            add_staff_label.setVisibility(View.VISIBLE);
            add_staff_btn.setVisibility(View.VISIBLE);
        }

        if (ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_vaccination_info"))) {
            update_vaccination_status.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the row keeps its space and the vaccination card layout does
            // not shift when the permission is missing.
            update_vaccination_status.setVisibility(View.INVISIBLE);
        }
        // With at least one recorded dose, the detail sheet opens and reloads the profile through
        // its callback. With none, the add screen opens only if the add permission is granted.
        // With no doses and no permission, the tap only logs the analytics event.
        vaccination_details_layout.setOnClickListener(v -> {
            ACHelper.setAnalayticUserActions("AccountProfile_UpdateVaccination_Click", MemberProfileActivity.this);
            if (vaccine_dose_count > 0) {
                new BottomSheetVaccinationDetail(userId, vaccine_dose_count, memberName.getText().toString(), profileImgeUrl,
                        (detailView, i) -> getProfileData()).show(getSupportFragmentManager(), "BottomSheetVaccinationDetail");
            } else if (ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_add_vaccination_info"))) {
                someActivityResultLauncher.launch(new Intent(MemberProfileActivity.this, AddVaccinationDetailsActivity.class)
                        .putExtra("vaccine_dose_count", vaccine_dose_count)
                        .putExtra("user_id", userId)
                        .putExtra("type", "add")
                        .putExtra("user_name", memberName.getText().toString())
                        .putExtra("user_image", profileImgeUrl));
                overridePendingTransition(R.anim.popup_show, R.anim.stay);
            }
        });
        add_member_button.setOnClickListener(view -> openAddMemberActivity(someActivityResultLauncher));
        add_member_label.setOnClickListener(view -> openAddMemberActivity(someActivityResultLauncher));
        add_staff_label.setOnClickListener(view -> openAddStaff(someActivityResultLauncher));
        add_staff_btn.setOnClickListener(view -> openAddStaff(someActivityResultLauncher));
        // The first load happens here, after every listener is in place. The reply's handlers
        // touch views that initViews has already prepared.
        getProfileData();
        // Fires on every scroll change. While any part of the banner is on screen, the full top
        // row shows. Once the banner scrolls out, the compact header with name, unit and small
        // avatar replaces it.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY){

                if (getVisibilty(banner_image)) {
                    top_header.setVisibility(View.GONE);
                    top_row.setVisibility(View.VISIBLE);
                } else {
                    top_row.setVisibility(View.GONE);
                    top_header.setVisibility(View.VISIBLE);
                }
            }
        });
        more_option.setOnClickListener(v -> showInActivePopUp());
    }


    /**
     * The flag is set as well as using the launcher. onResume therefore reloads on return whatever
     * result code the staff screen sends, so the staff list picks up additions made there.
     */
    private void openAddStaff(ActivityResultLauncher<Intent> someActivityResultLauncher) {
        someActivityResultLauncher.launch(new Intent(MemberProfileActivity.this, StaffRolesListActivity.class));
        isRefreshRequired = true;
    }

    private void openAddMemberActivity(ActivityResultLauncher<Intent> someActivityResultLauncher) {
        someActivityResultLauncher.launch(new Intent(MemberProfileActivity.this, AddMemberActivity.class));
        overridePendingTransition(R.anim.popup_show, R.anim.stay);
    }

    /**
     * Sends the current privacy strings, the displayed name, the photo URL and the three parsed
     * lists. The casts to Serializable hold because the lists were created as ArrayList in
     * onCreate. On RESULT_OK the launcher callback reloads the profile.
     */
    private void openEditProfileActivity(ActivityResultLauncher<Intent> someActivityResultLauncher) {
        ACHelper.setAnalayticUserActions("AccountProfile_EditDetails_Click", MemberProfileActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("user_profile", profileImgeUrl);
        bundle.putString("userId",userId);
        bundle.putString("showAnniversary", showAnniversary);
        bundle.putString("allow_in_app_calling", allow_in_app_calling);
        bundle.putString("showGender", showGender);
        bundle.putString("showBday", showBday);
        bundle.putString("showBloodGroup", showBloodGroup);
        bundle.putString("showPhoneno", showPhoneno);
        bundle.putString("showEmailId", showEmailId);
        bundle.putString("name", memberName.getText().toString());
        bundle.putSerializable("unit_list", (Serializable) unitList);
        bundle.putSerializable("basic_details", (Serializable) bioModelList);
        bundle.putSerializable("contact_details", (Serializable) contactsList);
        bundle.putInt("is_member",is_member);
        someActivityResultLauncher.launch(new Intent(MemberProfileActivity.this, EditMemberProfileActivity.class).putExtras(bundle));
        overridePendingTransition(R.anim.popup_show, R.anim.stay);
    }

    /**
     * Builds the bio and contact lists for everyone. The family-member, staff and unit lists are
     * built only for members. For non-members those adapters stay null, which is why parseData
     * checks each adapter for null before notifying it.
     */
    private void initViews() {
        // The top-row back button stays hidden until the first successful load. Until then, the
        // header's own back button is the only way out.
        back_button.setVisibility(View.GONE);
        topBackBtn = top_header.findViewById(R.id.topBackBtn);
        topBarName = top_header.findViewById(R.id.topBarName);
        topBarUnit = top_header.findViewById(R.id.topBarUnit);
        topBarRelation = top_header.findViewById(R.id.topBarRelation);
        topBarUserImage = top_header.findViewById(R.id.topBarUserImage);
        // inflate() replaces the stub in the hierarchy and may be called only once, so the panel
        // is inflated here and afterwards only shown or hidden.
        mErrorPanel = ((ViewStub) findViewById(R.id.errorView)).inflate();
        panelText1 = (TextView) findViewById(R.id.panel_text_1);
        retry = (Button) findViewById(R.id.panel_button_1);
        mErrorPanel.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutBioManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        profile_bio_list.setLayoutManager(layoutBioManager);
        bioAdapter = new ProfileBioAdapter(bioModelList, MemberProfileActivity.this, "bio");
        profile_bio_list.setAdapter(bioAdapter);
        bioAdapter.notifyDataSetChanged();
        RecyclerView.LayoutManager layoutContactManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contact_list.setLayoutManager(layoutContactManager);
        contactAdapter = new ProfileBioAdapter(contactsList, MemberProfileActivity.this, "contact");
        contact_list.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        if (is_member==1) {
            findViewById(R.id.family_members_text).setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager memberLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            house_members_list.setLayoutManager(memberLayoutManager);
            memberAdapter = new MemberAdapter(membersList, MemberProfileActivity.this);
            house_members_list.setAdapter(memberAdapter);
            memberAdapter.notifyDataSetChanged();
            RecyclerView.LayoutManager staffLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            staff_list.setLayoutManager(staffLayoutManager);
            staffAdapter = new StaffAdapter(staffList, MemberProfileActivity.this);
            staff_list.setAdapter(staffAdapter);
            staffAdapter.notifyDataSetChanged();
            RecyclerView.LayoutManager unitLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            house_list.setLayoutManager(unitLayoutManager);
            unitAdapter = new UnitAdapter(unitList, MemberProfileActivity.this, "userUnit");
            house_list.setAdapter(unitAdapter);
            unitAdapter.notifyDataSetChanged();
        }  else{
            findViewById(R.id.family_members_text).setVisibility(View.GONE);
            hideView(staff_details_layout);
            // Non-members never see houses, family or staff. These sections are hidden here, and
            // parseData cannot fill them because their adapters are null.
            hideView(house_details_layout);
            hideView(family_member_details_layout);
        }


    }

    /**
     * Shows the shimmer placeholder and hides the content and the more-options button while the
     * request runs. The reply is handled asynchronously by parseData on success, or by retryApi on
     * any failure.
     */
    private void getProfileData() {
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        root_layout.setVisibility(View.GONE);
        more_option.setVisibility(View.GONE);
        Call<ApiResponse> call = APIClient.getInstance().getApiServices().getMemberProfile(userId);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // There are two levels of status. The HTTP call must succeed with a system code of
                // 200, and the inner app code must also be 200, before the payload string is
                // parsed.
                if (response != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        String responseDocData = response.body().getM_app_response().getM_response_data();
                        parseData(responseDocData);
                        // The top-row back button appears only after a successful load, matching
                        // the hidden state set in initViews.
                        back_button.setVisibility(View.VISIBLE);
                    } else {
                        // For an app-level failure, the server's status message is shown on the
                        // error panel.
                        retryApi(response.body().getM_app_response().getM_app_status_msg());
                    }

                } else {
                    // This covers a non-2xx HTTP result and a system status other than 200. Both
                    // show the generic system error message.
                    retryApi(getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Offline failures get their own message. Every other transport error falls back
                // to the generic system error text.
                if (t instanceof NoConnectivityException) {
                    retryApi(getResources().getString(R.string.noNetworkConnection));
                } else {
                    retryApi(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Each top-level key is optional. A missing key, and for arrays an empty one, hides the
     * matching section, while a present key fills it. Any JSONException stops parsing partway and
     * shows the error panel, but the content is still revealed afterwards with whatever was parsed
     * up to that point.
     */
    private void parseData(String responseDocData) {
        try {
            // The lists are cleared first, so a reload replaces the previous data instead of
            // appending to it. The adapters keep pointing at these same lists.
            bioModelList.clear();
            contactsList.clear();
            unitList.clear();
            livesInUnitList.clear();
            membersList.clear();
            staffList.clear();
            JSONObject jsonObject1 = new JSONObject(responseDocData);
            // The vaccination card is shown only when the reply has a vaccination object and the
            // viewer holds the read permission. Otherwise the card and its heading are hidden.
            if (jsonObject1.has("loggedin_user_vt_details")&&ACAuthorization.getAuthorization().isAllowed(ResourceBundle.getBundle("com.cymevo.url").getString("m_member_get_vaccination_info"))) {
                JSONObject vt_info_obj = jsonObject1.getJSONObject("loggedin_user_vt_details");
                vaccination_details_layout.setVisibility(View.VISIBLE);
                vaccination_status_label.setText(vt_info_obj.getString("vaccination_status_label"));
                // Guarded because Glide must not start a load for an Activity that is finishing or
                // destroyed, which can happen when the reply arrives late.
                if (!isFinishing() && !isDestroyed())
                    HelperClass.setImageWithGlide(this, vt_info_obj.getString("icon"), illness_icon);
                // optInt returns 0 when "no_of_dose" is missing, so a reply without it takes the
                // zero-dose branch. For example, 2 doses give a white card showing the last dose
                // date and a green label. 0 doses give a blue card with white text.
                if (vt_info_obj.optInt("no_of_dose") > 0) {
                    vaccination_details_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    vaccination_tatus_text.setText(vt_info_obj.getString("last_dose_date"));
                    vaccination_tatus_text.setTextColor(getResources().getColor(R.color.color_7575));
                    vaccine_dose_count = vt_info_obj.optInt("no_of_dose");
                    vaccination_status_label.setTextColor(getResources().getColor(R.color.color_36B37E));
                    update_vaccination_status.setTextColor(getResources().getColor(R.color.color_256EF1));
                    vaccination_line_separator.setVisibility(View.VISIBLE);
                    // Index 0 of the compound drawables is the left icon. It is tinted to match
                    // the text colour chosen for this state.
                    Drawable[] drawables = update_vaccination_status.getCompoundDrawables();
                    if (drawables != null) {
                        drawables[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(update_vaccination_status.getContext(), R.color.color_256EF1), PorterDuff.Mode.SRC_IN));
                    }
                } else {
                    // Reset explicitly so that a reload after all doses were removed does not keep
                    // an older positive count, which would send taps to the detail sheet.
                    vaccine_dose_count = 0;
                    vaccination_line_separator.setVisibility(View.GONE);
                    vaccination_details_layout.setBackgroundColor(getResources().getColor(R.color.color_256EF1));
                    vaccination_tatus_text.setText(vt_info_obj.getString("vaccination_status_text"));
                    vaccination_tatus_text.setTextColor(getResources().getColor(R.color.white));
                    vaccination_status_label.setTextColor(getResources().getColor(R.color.white));
                    update_vaccination_status.setTextColor(getResources().getColor(R.color.white));
                    Drawable[] drawables = update_vaccination_status.getCompoundDrawables();
                    if (drawables != null) {
                        drawables[0].setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(update_vaccination_status.getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
                    }
                }
            }else {
                findViewById(R.id.vaccineText).setVisibility(View.GONE);
                vaccination_details_layout.setVisibility(View.GONE);
            }

            // getString throws when any of these seven flags is missing. The whole parse would
            // then end in the error panel.
            if (jsonObject1.has("profile_privacy")) {
                JSONObject jsonObject = jsonObject1.getJSONObject("profile_privacy");
                showEmailId = jsonObject.getString("hide_email");
                showPhoneno = jsonObject.getString("hide_mob_num");
                showAnniversary = jsonObject.getString("show_anivdate");
                allow_in_app_calling = jsonObject.getString("allow_in_app_calling");
                showBday = jsonObject.getString("show_birthday");
                showGender = jsonObject.getString("show_gender");
                showBloodGroup = jsonObject.getString("show_blood_group");
            }

            if (jsonObject1.has("user_info")) {
                JSONObject jsonObject = jsonObject1.getJSONObject("user_info");
                // This overwrites the id passed in the intent. Later edit, vaccination and
                // inactivation calls therefore use the id the server reports, even when the screen
                // was opened with an empty id.
                userId = jsonObject.getString("user_id");
                memberName.setText(jsonObject.getString("name"));
                topBarName.setText(jsonObject.getString("name"));
                profileImgeUrl = jsonObject.getString("profile_image");
                if (!isFinishing() && !isDestroyed()) {
                    if (profileImgeUrl.length() > 0) {
                        HelperClass.setImageWithGlide(this, profileImgeUrl, memberProfileImage);
                        HelperClass.setImageWithGlide(this, profileImgeUrl, topBarUserImage);
                        // A separate bitmap request for the banner. It is decoded at 5×5 pixels,
                        // so once scaled to the view the banner shows the photo reduced to a few
                        // colour blocks. The shared placeholder drawable shows while loading and
                        // on error.
                        RequestBuilder<Bitmap> requestBuilder = Glide
                                .with(getApplicationContext())
                                .asBitmap()
                                .error(R.drawable.background_drawable)
                                .placeholder(R.drawable.background_drawable);
                        requestBuilder.load(profileImgeUrl);
                        requestBuilder.override(5, 5).into(banner_image);
                    } else {
                        // With no photo, each image is built from the first letter of the
                        // displayed name, upper-cased. For example, "ravi" gives "R". The large
                        // avatar uses font size 64 and the top-bar avatar 32, both coloured by
                        // TextColorGenerator from the full name.
                        CircularTextDrawable.IConfigBuilder builder = CircularTextDrawable.builder()
                                .beginConfig()
                                .bold();
                        builder.fontSize(64);
                        CircularTextDrawable drawable = builder.endConfig()
                                .buildRound(memberName.getText().toString().substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(memberName.getText().toString()));
                        CircularTextDrawable.IConfigBuilder builder1 = CircularTextDrawable.builder()
                                .beginConfig()
                                .bold();
                        builder1.fontSize(32);
                        CircularTextDrawable drawable1 = builder1.endConfig()
                                .buildRound(memberName.getText().toString().substring(0, 1).toUpperCase(), TextColorGenerator.MATERIAL.getColor(memberName.getText().toString()));
                        memberProfileImage.setImageDrawable(drawable);
                        topBarUserImage.setImageDrawable(drawable1);

                        // The banner fallback is a rectangle with no text, coloured from the same
                        // name, so it matches the avatar colours.
                        CircularTextDrawable.IConfigBuilder builder2 = CircularTextDrawable.builder()
                                .beginConfig();
                        CircularTextDrawable drawable2 = builder2.endConfig()
                                .buildRect("", TextColorGenerator.MATERIAL.getColor(memberName.getText().toString()));
                        banner_image.setImageDrawable(drawable2);
                    }
                }
                // An empty pin shows a dash. For example, "" gives "Pin:  - " and "4521" gives
                // "Pin: 4521".
                memberPin.setText("Pin: " + (jsonObject.getString("pin_number").length() > 0 ? jsonObject.getString("pin_number") : " - "));
                // Relationship and residing status are joined with " - ", for example "Owner -
                // Residing". The same text goes to the main view and to the compact header.
                memberRelationStatus.setText(jsonObject.getString("relationship_type") + " - " + jsonObject.getString("residing_status"));
                topBarRelation.setText(jsonObject.getString("relationship_type") + " - " + jsonObject.getString("residing_status"));
                unitName.setText(jsonObject.getString("unit"));
                topBarUnit.setText(jsonObject.getString("unit"));
            }
            if (jsonObject1.has("profile_bio")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("profile_bio");
                if (jsonArray.length() > 0) {
                    showView(profile_bio_list_layout);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // For non-members, the "lives in" row is skipped entirely, matched on its
                        // label ignoring case. Every other row is kept for everyone.
                        if (is_member==1 || !jsonArray.getJSONObject(i).getString("field_label").equalsIgnoreCase("lives in")){
                            ProfileBioModel profileModel = new ProfileBioModel();
                            String unit_name = "";
                            if (jsonArray.getJSONObject(i).getString("field_label").equalsIgnoreCase("lives in")){
                                JSONArray livesinUnitArray = jsonArray.getJSONObject(i).getJSONArray("field_value");
                                // The "lives in" row's value is an array of units. Each unit goes
                                // into livesInUnitList, and the names are joined with " • " and no
                                // trailing separator. For example, ["A-101", "B-202"] gives "A-101
                                // • B-202", and an empty array gives "NA".
                                for (int j = 0; j < livesinUnitArray.length(); j++) {
                                    UnitModel unitModel = new UnitModel();
                                    unitModel.setRu_id(livesinUnitArray.getJSONObject(j).getString("ru_id"));
                                    unitModel.setUnit_name(livesinUnitArray.getJSONObject(j).getString("unit_name"));
                                    unitModel.setRelationship(livesinUnitArray.getJSONObject(j).getString("relationship_type"));
                                    livesInUnitList.add(unitModel);
                                    String str = livesinUnitArray.getJSONObject(j).getString("unit_name");
                                    if(j==livesinUnitArray.length()-1){
                                        unit_name = unit_name+ str;
                                    }else {
                                        unit_name = unit_name+ str + " • ";
                                    }
                                }
                                if (unit_name.equals("")) {
                                    unit_name = unit_name + "NA";
                                }
                                profileModel.setField_label(jsonArray.getJSONObject(i).getString("field_label"));
                                profileModel.setField_value(unit_name);
                            }else {
                                profileModel.setField_label(jsonArray.getJSONObject(i).getString("field_label"));
                                profileModel.setField_value(jsonArray.getJSONObject(i).getString("field_value"));
                            }
                            profileModel.setField_icon(jsonArray.getJSONObject(i).getString("field_icon"));
                            bioModelList.add(profileModel);
                        }
                    }
                    // The adapter check is needed because a parse can run before any adapter
                    // exists only if initViews has not yet run. bioAdapter itself is always
                    // created in initViews.
                    if (bioAdapter != null)
                        bioAdapter.notifyDataSetChanged();
                } else {
                    hideView(profile_bio_list_layout);
                }
            } else {
                hideView(profile_bio_list_layout);
            }
            // Contact rows also carry a privacy level and its icon. Country code fields are read
            // with optString, so they become "" when absent instead of failing the parse.
            if (jsonObject1.has("contact_details")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("contact_details");
                if (jsonArray.length() > 0) {
                    showView(contact_details_layout);
                    line_separator_2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProfileBioModel profileModel = new ProfileBioModel();
                        profileModel.setField_label(jsonArray.getJSONObject(i).getString("field_label"));
                        profileModel.setField_value(jsonArray.getJSONObject(i).getString("field_value"));
                        profileModel.setField_icon(jsonArray.getJSONObject(i).getString("field_icon"));
                        profileModel.setPrivacy_level(jsonArray.getJSONObject(i).getString("privacy_level"));
                        profileModel.setPrivacy_level_icon(jsonArray.getJSONObject(i).getString("privacy_level_icon"));
                        profileModel.setCountry_code(jsonArray.getJSONObject(i).optString("country_code"));
                        profileModel.setCountry_code_char(jsonArray.getJSONObject(i).optString("country_code_char"));
                        contactsList.add(profileModel);
                    }
                    if (contactAdapter != null)
                        contactAdapter.notifyDataSetChanged();
                } else {
                    hideView(line_separator_2);
                    hideView(contact_details_layout);
                }
            } else {
                hideView(line_separator_2);
                hideView(contact_details_layout);
            }

            // There are three outcomes. A non-empty array shows the list. An empty array shows the
            // "no members" placeholder and hides the add label. A missing key hides the whole
            // family section and its separator.
            if (jsonObject1.has("family_members")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("family_members");
                if (jsonArray.length() > 0) {
                    hideView(no_members_layout);
                    showView(house_members_list);
                    showView(line_separator_4);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MembersModel memberModel = new MembersModel();
                        memberModel.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
                        memberModel.setName(jsonArray.getJSONObject(i).getString("name"));
                        memberModel.setProfile_image(jsonArray.getJSONObject(i).getString("profile_image"));
                        memberModel.setRalationship_type(jsonArray.getJSONObject(i).getString("ralationship_type"));
                        memberModel.setUnit(jsonArray.getJSONObject(i).getString("unit"));
                        memberModel.setMobile_phone(jsonArray.getJSONObject(i).getString("mobile_phone"));
                        // optInt and optString let members without vaccination data parse as 0
                        // doses and an empty icon URL.
                        memberModel.setVaccine_dose_count(jsonArray.getJSONObject(i).optInt("vaccine_dose_count"));
                        memberModel.setVaccine_icon(jsonArray.getJSONObject(i).optString("vaccine_icon"));
                        membersList.add(memberModel);
                    }

                    if (memberAdapter != null)
                        memberAdapter.notifyDataSetChanged();
                } else {
                    hideView(add_member_label);
                    hideView(house_members_list);
                    showView(no_members_layout);
                }
            } else {
                hideView(family_member_details_layout);
                hideView(line_separator_4);
            }
            // Mirrors the family section. Filled, empty and missing staff data give the list, the
            // "no staff" placeholder, or a hidden section respectively.
            if (jsonObject1.has("staffs")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("staffs");
                if (jsonArray.length() > 0) {
                    hideView(no_staffs_layout);
                    showView(staff_list);
                    showView(line_separator_5);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StaffModel staffModel = new StaffModel();
                        staffModel.setStaff_id(jsonArray.getJSONObject(i).getString("staff_id"));
                        staffModel.setStaff_name(jsonArray.getJSONObject(i).getString("staff_name"));
                        staffModel.setProfile_image(jsonArray.getJSONObject(i).getString("profile_image"));
                        staffModel.setAssociated_house(jsonArray.getJSONObject(i).getString("associated_house"));
                        staffModel.setAvg_rating(jsonArray.getJSONObject(i).getString("avg_rating"));
                        staffModel.setVaccine_dose_count(jsonArray.getJSONObject(i).optInt("vaccine_dose_count"));
                        staffModel.setVaccine_icon(jsonArray.getJSONObject(i).optString("vaccine_icon"));
                        staffList.add(staffModel);
                    }
                    if (staffAdapter != null)
                        staffAdapter.notifyDataSetChanged();
                } else {
                    showView(no_staffs_layout);
                    hideView(staff_list);
                }
            } else {
                hideView(staff_details_layout);
                hideView(line_separator_5);
            }
            // Applied after the family section, so non-members always lose both add-member
            // controls, even if onCreate showed them for the viewer's own profile.
            if (is_member!=1){
                hideView(add_member_label);
                hideView(add_member_button);
            }
            // The Houses list is shown only for a non-empty array. Each entry's is_residing value
            // is stored as a string on the model.
            if (jsonObject1.has("units")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("units");
                if (jsonArray.length() > 0) {
                    showView(house_details_layout);
                    showView(line_separator_3);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UnitModel unitModel = new UnitModel();
                        unitModel.setRu_id(jsonArray.getJSONObject(i).getString("ru_id"));
                        unitModel.setUnit_name(jsonArray.getJSONObject(i).getString("unit_name"));
                        unitModel.setIsResiding(jsonArray.getJSONObject(i).getString("is_residing"));
                        unitModel.setRelationship(jsonArray.getJSONObject(i).getString("relationship_type"));
                        unitList.add(unitModel);
                    }
                    if (unitAdapter != null)
                        unitAdapter.notifyDataSetChanged();
                } else {
                    hideView(house_details_layout);
                    hideView(line_separator_3);
                }
            } else {
                hideView(house_details_layout);
                hideView(line_separator_3);
            }

            // A non-empty list of units from which the viewer may inactivate this member rebuilds
            // unitModelArrayList, with every entry unselected, and shows the more-options button.
            // Without one, the button is hidden but the previous list is kept.
            if (jsonObject1.has("inactivate_authorized_ru_list")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("inactivate_authorized_ru_list");
                if (jsonArray.length() > 0) {
                    unitModelArrayList.clear();
                    more_option.setVisibility(View.VISIBLE);
                    for (int m = 0; m < jsonArray.length(); m++) {
                        com.cymevo.revamp.dashboard.hometab.model.UnitModel unitModel = new com.cymevo.revamp.dashboard.hometab.model.UnitModel();
                        unitModel.setSelected(false);
                        unitModel.setUnitId(jsonArray.getJSONObject(m).getString("ru_id"));
                        unitModel.setUnitName(jsonArray.getJSONObject(m).getString("unit_name"));
                        unitModelArrayList.add(unitModel);
                    }
                } else {
                    more_option.setVisibility(View.GONE);
                }
            } else {
                more_option.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retryApi(getString(R.string.systemErrorMessage));
        }
        // Runs after both success and a caught JSONException. It ends the shimmer and reveals the
        // content that getProfileData hid.
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        showView(root_layout);
    }

    /**
     * Stops the shimmer and shows the message on the error panel. The retry listener is replaced
     * on each call, so one tap runs a single new load, which hides the panel and restarts the
     * shimmer.
     */
    private void retryApi(String message) {
        shimmerFrameLayout.setVisibility(View.GONE);
        shimmerFrameLayout.stopShimmerAnimation();
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                getProfileData();
                shimmerFrameLayout.startShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    private void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * getLocalVisibleRect returns true when any part of the view is currently drawn on screen, so
     * the header swaps only once the banner has scrolled fully out of view.
     */
    private boolean getVisibilty(View targetView) {
        Rect rect = new Rect();
        scroll_view.getHitRect(rect);
        if (targetView.getLocalVisibleRect(rect)) {
            return true;//view is visible
        } else {
            return false;//view is NOT visible
        }
    }

    /**
     * Wraps the single profile photo as a remote, non-editable attachment at position 0. The
     * extension is taken from the URL, and the member's name serves as both the display name and
     * the document name.
     */
    private void openGalleryView(){
        ArrayList<AttachmentPreview> attachmentPreviewArrayList =new ArrayList<>();
        AttachmentPreview imageDocumentListItem = new AttachmentPreview();
        imageDocumentListItem.setName(memberName.getText().toString());
        imageDocumentListItem.setLocal(false);
        imageDocumentListItem.setEnc_document_id("");
        imageDocumentListItem.setExt(HelperClass.getExt(profileImgeUrl));
        imageDocumentListItem.setDoc(profileImgeUrl);
        imageDocumentListItem.setDocument_name(memberName.getText().toString());
        attachmentPreviewArrayList.add(imageDocumentListItem);
        Intent intent = new Intent(MemberProfileActivity.this, FullScreenImagePreview.class);
        intent.putExtra("isEditable",false);
        intent.putExtra("clicked_image_position", 0);
        intent.putParcelableArrayListExtra("imageList", attachmentPreviewArrayList);
        startActivity(intent);
    }

    /**
     * The flag is cleared before the reload, so the next resume does not reload again. The
     * more-options button is then re-evaluated from the last parsed unit list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshRequired) {
            isRefreshRequired = false;
            getProfileData();
        }
        if (unitModelArrayList.size()>0){
            more_option.setVisibility(View.VISIBLE);
        }else {
            more_option.setVisibility(View.GONE);
        }
    }
    /**
     * A one-item sheet. The inactivate row's listener is attached in the show listener, because
     * that view is looked up in the shown dialog, and the row closes this sheet before opening the
     * unit picker.
     */
    private void showInActivePopUp() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.r_inactive_member_layout);
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog bottomSheetDialog1 = (BottomSheetDialog) dialog;
            RelativeLayout inactive_click = bottomSheetDialog1.findViewById(R.id.inactive_click);
            inactive_click.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    showUnitListBottomSheet();
            });

        });

        bottomSheetDialog.show();
    }

    private void showUnitListBottomSheet() {
        // Single-element arrays, because the lambdas below can capture only effectively final
        // locals. They still let the click listener record the chosen unit id and its position for
        // the Done button.
        String[] seletedUnitId = {""};
        int[] selectedPos = {0};
        if (unitModelArrayList.size()>0){
            BottomSheetDialogPopUp bottomSheetDialogPopUp = new BottomSheetDialogPopUp(MemberProfileActivity.this);
            BottomSheetDialog bottomSheetDialog = bottomSheetDialogPopUp.getBottomSheetDialog();
            ListView unitListView = bottomSheetDialog.findViewById(R.id.setuplistview);
            TextView select_subject = bottomSheetDialog.findViewById(R.id.select_subject);
            RecyclerView inviteArea_list = bottomSheetDialog.findViewById(R.id.inviteArea_list);
            inviteArea_list.setVisibility(View.GONE);
            select_subject.setText(Html.fromHtml(getString(R.string.choose_unit_text)));
            select_subject.setVisibility(View.VISIBLE);
            TextView dialogButton = bottomSheetDialog.findViewById(R.id.doneBtn);
            bottomSheetDialogPopUp.setHeadingText("Choose address (unit no.)");
            // Done with nothing chosen leaves the id empty, so no confirmation appears. In every
            // case the recorded position is unselected, which is position 0 when nothing was
            // tapped, and the sheet closes.
            dialogButton.setOnClickListener(view -> {
                if (seletedUnitId[0].length()>0) {
                    showDeleteConfirmation(seletedUnitId[0]);
                }
                unitModelArrayList.get(selectedPos[0]).setSelected(false);
                bottomSheetDialog.dismiss();
            });
            // The -1 argument means no row starts selected. Tapping row 2, for example, stores
            // that unit's id and position 2 for the Done button.
            UnitListBottomAdapter unitListBottomAdapter = new UnitListBottomAdapter(unitModelArrayList, MemberProfileActivity.this, -1, new RecyclerViewClickListner() {
                @Override
                public void onClick(View view, int pos) {
                    seletedUnitId[0] = unitModelArrayList.get(pos).getUnitId();
                    selectedPos[0] = pos;
                }
            });
            if (unitListView != null) {
                unitListView.setAdapter(unitListBottomAdapter);
            }
            bottomSheetDialog.show();

        }else {
            // Reached when the server sent no inactivatable units, so the sheet has nothing to
            // list.
            HelperClass.showCustomErrorToast(MemberProfileActivity.this, memberName.getText().toString()+" not active with your unit");
        }
    }

    /**
     * Asks for confirmation first. Only on confirmation is the inactivate request sent for the
     * current userId and the chosen unit, with the progress overlay shown until a reply or failure
     * arrives.
     */
    private void showDeleteConfirmation(String selectedUnitId) {
                HelperClass.showConfirmWithAction(true,true, MemberProfileActivity.this,
                        "Inactivate Member", "Member will loose access to unit",
                        "Inactivate", "Close", new OnSuccess() {
                            @Override
                            public void onSuccess() {
                                progress.setVisibility(View.VISIBLE);
                                Call<ApiResponse> call = APIClient.getInstance().getApiServices().inActiveMember(userId,selectedUnitId);
                                call.enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                        progress.setVisibility(View.GONE);
                                        if (response!=null&&response.isSuccessful()&&response.body().getM_system_status_code()==200){
                                            // For this call, only app status 301 counts as
                                            // success. The screen then shows the server message,
                                            // sets the refresh flag, closes, and notifies the
                                            // shared callback holder. Any other app status shows
                                            // the server's message as an error.
                                            if (response.body().getM_app_response().getM_app_status_code()==301){
                                                HelperClass.showCustomToast(MemberProfileActivity.this,response.body().getM_app_response().getM_app_status_msg());
                                                isRefreshRequired = true;
                                                finish();
                                                RequireCallBackClasses.INSTANCE.notifyCall();
                                            }else  {
                                                // The server message may contain HTML. Html.fromHtml
                                                // turns it into styled text, and String.valueOf then
                                                // flattens that to plain text for the toast.
                                                HelperClass.showCustomErrorToast(MemberProfileActivity.this, String.valueOf(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg(), Html.FROM_HTML_MODE_LEGACY)));
                                            }
                                        }else {
                                            HelperClass.showCustomErrorToast(MemberProfileActivity.this, getString(R.string.systemErrorMessage));
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                                        // The overlay is hidden before the message is chosen, so a
                                        // failure never leaves the screen blocked. Offline errors
                                        // get their own text and all other errors the generic one.
                                        progress.setVisibility(View.GONE);
                                        if (t instanceof NoConnectivityException) {
                                            HelperClass.showCustomErrorToast(MemberProfileActivity.this, getString(R.string.noNetworkConnection));
                                        } else {
                                            HelperClass.showCustomErrorToast(MemberProfileActivity.this, getString(R.string.systemErrorMessage));
                                        }

                                    }
                                });
                            }
                        });

    }
}
