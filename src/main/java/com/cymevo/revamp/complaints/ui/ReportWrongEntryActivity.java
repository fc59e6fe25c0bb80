/*
 * Lets a user write and send a complaint. It loads complaint categories and the user's units from
 * the server, then collects a description, a complaint type, an urgency flag and at most one
 * attachment. onCreate wires the views, reads intent extras (an optional ru_id, a gu_id and asset
 * JSON) and starts the category fetch; that fetch's callback fills the unit list and preselects a
 * placeholder category. The three picker fragments report back through the listener methods, which
 * set the selection fields that raiseComplaint reads later. Posting goes straight to
 * raiseComplaint when nothing is attached; otherwise it fetches an upload token and hands the
 * upload result to raiseComplaint.
 */
package com.cymevo.revamp.complaints.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.ApiServices.model.UploadApiResponse;
import com.cymevo.revamp.complaints.adapters.UnitListAdaptor;
import com.cymevo.revamp.complaints.models.ComplaintCategory;
import com.cymevo.revamp.complaints.models.SubCategory;
import com.cymevo.revamp.dashboard.hometab.model.UnitModel;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintCategoryFragment;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintSubCategoryFragment;
import com.cymevo.revamp.complaints.ui.fragments.ComplaintTypeFragment;
import com.cymevo.revamp.dashboard.noticeboard.OnUploadSuccess;
import com.cymevo.revamp.dashboard.post.AttachmentsView;
import com.cymevo.revamp.dashboard.post.interfaces.AttachClickListner;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.RequireCallBackClasses;
import com.cymevo.revamp.utils.UploadAsync;
import com.cymevo.util.ACHelper;
import com.cymevo.util.FetchZipTask;
import com.cymevo.utilSheets.Attachments;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback target for the category, sub-category and type dialog fragments, so each
 * fragment's selection arrives through one of the three On...Selected methods below.
 */
public class ReportWrongEntryActivity extends AppCompatActivity implements ComplaintCategoryFragment.OnCategorySelectedListener, ComplaintSubCategoryFragment.OnSubCategorySelectedListener, ComplaintTypeFragment.OnTypeSelectedListener {
    private Button buttonAddPhoto, buttonCancel, buttonPost;
    private LinearLayout cardViewUnit,textViewEmpty;
    private RecyclerView recyclerViewUnit;
    private EditText editTextDesc;
    private TextView texViewSubcategory, textViewType, textViewCategory, labelUnit, tvSubCategory;
    private Switch switchUrgent;
    private View divider;
    Context context;
    /**
     * Replaced by the server list in fetchComplaintCategoryList, with a "-1" placeholder inserted
     * at index 0; it stays empty until that call succeeds, so opening the category dialog earlier
     * passes an empty JSON array.
     */
    List<ComplaintCategory> complainCategoryList = new ArrayList<>();
    private ComplaintCategory selectedCategory;
    private String selectedUnit = "";
    private String selected_unit_name = "";
    /**
     * Holds the unit id sent as the ru_id argument of raiseComplaint; it can come from the intent
     * extra, the first or matching unit in the fetched list, or a tap in the unit adapter.
     */
    private String selected_ru_id = "";
    private Gson gson = new Gson();
    private String selectedComplaintType = "";
    ProgressBar progressBar;
    /**
     * isSubcategoryAllowed is read once from preferences in setupUI and decides whether choosing a
     * category reveals the sub-category row.
     */
    private Boolean isUrgent = false, isSubcategoryAllowed = false;
    /**
     * complaintDesc is captured only when Post is tapped, so a retry from the error panel resends
     * the text as it was at that tap, even if the field was edited afterwards.
     */
    private String complaintDesc = "", selectedCategoryId = "";
    private SubCategory selectedSubCategory;
    View mErrorPanel;
    TextView panelText1;
    Button retry;
    ImageButton imageButtonBack, imageButtonFilter;
    TextView textViewTitle;
    ArrayList<UnitModel> unitList = new ArrayList<>();
    UnitListAdaptor unitListAdaptor;


    /**
     * The order matters: setupUI must run before handleIntentData, because handleIntentData writes
     * into editTextDesc. setupUnits must also read the ru_id extra before the asynchronous
     * category response reaches inflateUnitList, which uses that id to preselect a unit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_wrong_entry);
        progressBar = findViewById(R.id.progressBar);
        this.context = this;
        setupUI();
        setupMedia();
        setupUnits();
        fetchComplaintCategoryList();
        setupUrgentFlag();
        handleIntentData();
    }

    String path;
    File file;
    Uri imageUri;
    AttachmentPreview reply_attachment;
    /**
     * tempAttachment holds the batch currently being added; attachments_list is the accepted set
     * that is shown in layoutMedia and decides whether posting uploads first.
     */
    ArrayList<AttachmentPreview> tempAttachment;
    ArrayList<AttachmentPreview> attachments_list;
    /**
     * Keys are rejected file extensions from the last LoadAttachments batch, so a repeated
     * extension appears once in the warning toast.
     */
    HashMap<String, Integer> un_supported_files = new HashMap<>();
    private RelativeLayout layoutMedia;
    /**
     * Filled from intent extras by handleIntentData; the defaults stay "" when the bundle or the
     * JSON key is missing, and qr_code_asset_id is sent with the complaint.
     */
    String gu_id = "", qr_identifier = "", qr_code_asset_id = "", qr_code_asset_group_id = "", qr_code_asset_group_name = "", qr_complaint_description = "";
    String qr_asset_name = "";
    /**
     * Reads the launch extras. Bundle.getString returns null for an absent key, so gu_id and
     * qr_identifier can become null here; getGUID handles a null gu_id.
     */
    private void handleIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gu_id = bundle.getString("gu_id");
            qr_identifier = bundle.getString("qr_identifier");
            // json_data is optional and carries asset details; its complaint_description, when
            // present, pre-fills the description box.
            String json_data = bundle.getString("json_data");

            if (json_data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json_data);
                    if (jsonObject.has("asset_id")) {
                        qr_code_asset_id = ACHelper.removeNullFromString(jsonObject.getString("asset_id"));
                    }

                    if (jsonObject.has("asset_group_id")) {
                        qr_code_asset_group_id = ACHelper.removeNullFromString(jsonObject.getString("asset_group_id"));
                    }

                    if (jsonObject.has("asset_group_name")) {
                        qr_code_asset_group_name = ACHelper.removeNullFromString(jsonObject.getString("asset_group_name"));
                    }

                    if (jsonObject.has("complaint_description")) {
                        editTextDesc.setText(ACHelper.removeNullFromString(jsonObject.getString("complaint_description")));
                    }

                    if (jsonObject.has("asset_name")) {
                        qr_asset_name = ACHelper.removeNullFromString(jsonObject.getString("asset_name"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by ComplaintCategoryFragment. When sub-categories are enabled and the chosen category
     * has any, the first one is shown as the default. selectedCategoryId still holds the parent
     * category id until the user picks a sub-category explicitly.
     */
    @Override
    public void OnCategorySelected(ComplaintCategory complaintCategory) {
        this.selectedCategory = complaintCategory;
        this.selectedCategoryId = selectedCategory.category_id;
        textViewCategory.setText(selectedCategory.category_name);
        if (isSubcategoryAllowed) {
            if (selectedCategory.sub_categories.size() > 0) {
                showSubCategory();
                selectedSubCategory = selectedCategory.sub_categories.get(0);
                texViewSubcategory.setText(selectedSubCategory.sub_category_name);
            } else {
                hideSubCategory();
            }
        } else {
            hideSubCategory();
        }
    }

    /**
     * Picking the "-1" sub-category falls back to the parent category id. Any real sub-category
     * sends its own id as the category id and is also saved under SELECTED_SUB_CATEGORY in default
     * preferences.
     */
    @Override
    public void OnSubCategorySelected(SubCategory subCategory) {
        if (subCategory.sub_category_id.equals("-1")) {
            selectedSubCategory = subCategory;
            selectedCategoryId = selectedCategory.category_id;
            texViewSubcategory.setText(selectedSubCategory.sub_category_name);
        } else {
            SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SELECTED_SUB_CATEGORY", subCategory.sub_category_id).apply();
            selectedSubCategory = subCategory;
            selectedCategoryId = subCategory.sub_category_id;
            texViewSubcategory.setText(selectedSubCategory.sub_category_name);
        }
    }

    /**
     * Only the two exact strings "Community" and "Personal" change the unit section; any other
     * type string updates the label alone. raiseComplaint maps "Personal" to issue_type "0" and
     * everything else to "1".
     */
    @Override
    public void OnTypeSelected(String type) {
        selectedComplaintType = type;
        textViewType.setText(type);
        if (selectedComplaintType.equals("Community")) {
            hideUnitLayout();
        } else if (selectedComplaintType.equals("Personal")) {
            showUnitLayout();
        }
    }

    /**
     * Steps through the needed permissions one at a time: each grant asks for the next one still
     * missing (write storage, then read storage, then camera), and the attachment sheet opens once
     * all are held. Only the first result is checked and requestCode is ignored, so a denial
     * simply stops the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this)) {
                Attachments at = new Attachments(context, this, 1, false);
                at.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
                Attachments at = new Attachments(context, this, 1, false);
                at.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this)) {
                Attachments at = new Attachments(context, this, 1, false);
                at.requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                Attachments at = new Attachments(context, this, 1, false);
                at.showAttachments();
            }
        }
    }

    /**
     * Binds views, sets the click handlers and applies stored defaults. The error panel is
     * inflated from its ViewStub once and hidden, so showRetry can later make it visible without
     * inflating it again.
     */
    private void setupUI() {
        final View activityRootView = findViewById(R.id.please);
        recyclerViewUnit = findViewById(R.id.recyclerViewUnit);
        labelUnit = findViewById(R.id.labelUnit);
        cardViewUnit = findViewById(R.id.cardViewUnit);
        imageButtonBack = findViewById(R.id.imageButtonBack);
        textViewTitle = findViewById(R.id.textViewTitle);
        imageButtonFilter = findViewById(R.id.imageButtonFilter);
        editTextDesc = findViewById(R.id.editTextDesc);
        textViewEmpty=findViewById(R.id.textViewEmpty);
        buttonAddPhoto = findViewById(R.id.buttonAddPhoto);
        switchUrgent = findViewById(R.id.switchUrgent);
        TextView labelTextOne = findViewById(R.id.labelTextOne);
        TextView labelTextTwo = findViewById(R.id.labelTextTwo);
        textViewCategory = findViewById(R.id.textViewCategory);
        textViewType = findViewById(R.id.textViewType);
        divider = findViewById(R.id.divider);
        tvSubCategory = findViewById(R.id.tvSubCategory);
        texViewSubcategory = findViewById(R.id.texViewSubcategory);
        TextView labelTextThree = findViewById(R.id.labelTextThree);
        LinearLayout buttonsSection = findViewById(R.id.buttonsSection);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonPost = findViewById(R.id.buttonPost);
        ViewStub stub = findViewById(R.id.errorPanelStub);
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.panelText1);
        retry = (Button) findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textViewTitle.setText(R.string.new_complaint);
        imageButtonFilter.setVisibility(View.GONE);

        buttonAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty description is rejected first, then a missing
                // category. Both the "-1" placeholder and "" (categories not loaded yet) count as
                // no category.
                complaintDesc = editTextDesc.getText().toString();
                if (complaintDesc.matches("")) {
                    HelperClass.showCustomErrorToast((Activity) context, "You did not enter a description");
                } else if (selectedCategoryId.equals("-1") || selectedCategoryId.equals("")) {
                    HelperClass.showCustomErrorToast((Activity) context, "Please select category");
                } else {
                    // With an attachment, the complaint is sent only after the upload succeeds;
                    // without one, it goes out at once with a null attachment JSON.
                    if (attachments_list.size() > 0) {
                        getUploadToken();
                    } else {
                        raiseComplaint(null);
                    }
                }
            }
        });

        // DEFAULT_TYPE falls back to "0" when the key is absent, so a fresh install starts on
        // Personal; SUB_CATEGORY_ALLOWED falls back to "", which turns sub-categories off.
        SharedPreferences sharedPreferences = getSharedPreferences("C_PREFERENCES", MODE_PRIVATE);
        String DEAFULT_TYPE = sharedPreferences.getString("DEFAULT_TYPE", "0");
        String SUB_CATEGORY_ALLOWED = sharedPreferences.getString("SUB_CATEGORY_ALLOWED", "");

        // Clears any sub-category left over from an earlier visit, because OnSubCategorySelected
        // writes the user's choice to this same key.
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SELECTED_SUB_CATEGORY", "").apply();


        // "1" selects Community and "0" selects Personal; any other stored value also selects
        // Community. Each branch records the choice as a boolean through saveFilters.
        if (DEAFULT_TYPE.equals("1")) {
            selectedComplaintType = "Community";
            textViewType.setText("Community");
            saveFilters(false, "COMPLAINT_TYPE_PERSONAL");
            hideUnitLayout();
        } else if (DEAFULT_TYPE.equals("0")) {
            selectedComplaintType = "Personal";
            textViewType.setText("Personal");
            saveFilters(true, "COMPLAINT_TYPE_PERSONAL");
            showUnitLayout();
        } else {
            selectedComplaintType = "Community";
            textViewType.setText("Community");
            saveFilters(false, "COMPLAINT_TYPE_PERSONAL");
            hideUnitLayout();
        }


        switch (SUB_CATEGORY_ALLOWED) {
            case "1":
                isSubcategoryAllowed = true;
                break;
            default:
                isSubcategoryAllowed = false;
                break;
        }

        textViewCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The category list goes to the dialog as a Gson JSON string in the arguments
                // bundle.
                bundle.putString("categories", gson.toJson(complainCategoryList));
                ComplaintCategoryFragment complainDialog = new ComplaintCategoryFragment();
                complainDialog.setArguments(bundle);
                complainDialog.show(getSupportFragmentManager(), complainDialog.getTag());
            }
        });

        texViewSubcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This relies on selectedCategory being set, which happens once the category fetch
                // succeeds; the row is hidden until then.
                bundle.putString("sub_categories", gson.toJson(selectedCategory.sub_categories));
                ComplaintSubCategoryFragment subCategoryFragment = new ComplaintSubCategoryFragment();
                subCategoryFragment.setArguments(bundle);
                subCategoryFragment.show(getSupportFragmentManager(), subCategoryFragment.getTag());
            }
        });

        textViewType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintTypeFragment typeDialog = new ComplaintTypeFragment();
                typeDialog.show(getSupportFragmentManager(), typeDialog.getTag());
            }
        });

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Compares the window's full height with the root view's height to detect
                        // the soft keyboard. For example, at density 2.0 the limit of 200 dp is
                        // 400 px, so a difference of 600 px hides Cancel and Post, and 100 px
                        // shows them.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > ReportWrongEntryActivity.dpToPx(ReportWrongEntryActivity.this, 200)) {
                            // if more than 200 dp, it's probably a keyboard...
                            buttonCancel.setVisibility(View.GONE);
                            buttonPost.setVisibility(View.GONE);

                        } else {
                            buttonCancel.setVisibility(View.VISIBLE);
                            buttonPost.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Only records a ru_id extra; inflateUnitList later marks the matching unit once the units
     * arrive.
     */
    private void setupUnits() {
        if (getIntent() != null && getIntent().hasExtra("ru_id")) {
            selected_ru_id = getIntent().getStringExtra("ru_id");
        }
    }

    /**
     * Starts unchecked, and isUrgent follows the switch; raiseComplaint sends it as the string
     * "true" or "false".
     */
    private void setupUrgentFlag() {
        switchUrgent.setChecked(false);
        switchUrgent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUrgent = isChecked;
                if (isChecked) {
                    switchUrgent.setChecked(true);
                }
            }
        });
    }

    /**
     * Step one of posting with an attachment. The progress bar is shown and Cancel is disabled
     * until a callback re-enables it, either here on failure or in uploadImages or raiseComplaint.
     */
    private void getUploadToken() {
        if (attachments_list.size() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            buttonCancel.setEnabled(false);
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    // A token response without a usable body shows a toast but not the retry
                    // panel, so the user taps Post again.
                    if (response.isSuccessful() && response.body() != null) {
                        if (attachments_list.size() > 0) {
                            uploadImages(response);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        buttonCancel.setEnabled(true);
                        HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                    }
                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    Log.d("ReportWrongEntryActivit", "onFailure: " + t.getLocalizedMessage());
                    progressBar.setVisibility(View.GONE);
                    buttonCancel.setEnabled(true);
                    if (t instanceof NoConnectivityException) {
                        HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                    } else {
                        HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                    }
                }
            });
        }
    }

    /**
     * Passes the upload token data and the accepted attachments to UploadAsync. Its success
     * callback receives the JSON that raiseComplaint forwards as the attachment reference.
     */
    private void uploadImages(Response<UploadApiResponse> response) {
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, this, new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject jsonResponse) {
                Log.d("ReportWrongEntryActivit", "onUploadSuccess: SUCCESS");
                raiseComplaint(jsonResponse);
                return false;
            }

            @Override
            public boolean onUploadFailed(String s) {
                Log.d("ReportWrongEntryActivit", "onUploadFailed: FAILED");
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * Sends the complaint. jsonObject is the upload result, or null when nothing is attached. Each
     * field comes from state set earlier: type from the type picker, category id from the category
     * and sub-category pickers, the GUID from getGUID, the asset id from the intent JSON and ru_id
     * from the unit selection.
     */
    private void raiseComplaint(JSONObject jsonObject) {
        String issue_type = "";
        if (selectedComplaintType.equals("Personal")) {
            issue_type = "0";
        } else {
            issue_type = "1";
        }
        String is_urgent = "false";
        if (isUrgent) {
            is_urgent = "true";
        }

        Log.d("ReportWrongEntryActivit", "raiseComplaint: SelectedCategoryId - " + selectedCategoryId);
        progressBar.setVisibility(View.VISIBLE);

        // getGUID is called on every send, so when the intent carried no gu_id, each retry sends a
        // freshly generated GUID.
        APIClient.getInstance().getApiServices().raiseComplaint("Complaint", issue_type, selectedCategoryId, is_urgent, getGUID(), qr_code_asset_id, complaintDesc, selected_ru_id, jsonObject).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                // Success needs a body, an HTTP success and system status 200, and then app status
                // 200 as well. Any other app status shows the server's message as a toast and
                // leaves the form open.
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    ApiResponse apiResponse = response.body();
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        progressBar.setVisibility(View.GONE);
                        Intent resultIntent = new Intent();
                        // Result code 101 plus a finish tells the calling screen that a complaint
                        // was created; RequireCallBackClasses.notifyCall then tells its other
                        // listeners.
                        setResult(101, resultIntent);
                        finish();
                        RequireCallBackClasses.INSTANCE.notifyCall();
                        HelperClass.showCustomToast(ReportWrongEntryActivity.this, "Complaint raised successfully");
                    } else {
                        HelperClass.showCustomErrorToast(ReportWrongEntryActivity.this, apiResponse.getM_app_response().getM_app_status_msg());
                    }
                } else if (response.body() != null) {
                    showRetry(response.body().getMessage());
                } else {
                    // error responses carry no body
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Loads the units and categories in one request. On success it rebuilds the unit list,
     * replaces the category list and preselects the placeholder category. An unsuccessful response
     * only hides the progress bar.
     */
    private void fetchComplaintCategoryList() {
        progressBar.setVisibility(View.VISIBLE);
        APIClient.getInstance().getApiServices().getComplaintCategoriesList().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                Log.d("ReportWrongEntryActivit", "onResponse: " + response.toString());
                if (response.body() != null && response.isSuccessful() && response.body().getM_system_status_code() == 200) {
                    ApiResponse apiResponse = response.body();
                    try {
                        // The response data is a JSON string parsed here. personal_complaint_units
                        // is optional, but complaint_categories is required: getJSONArray throws
                        // when it is missing, and the catch then leaves the categories unchanged.
                        JSONObject jsonObject = new JSONObject(apiResponse.getM_app_response().getM_response_data());
                        if (jsonObject.has("personal_complaint_units")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("personal_complaint_units");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each unit is built from the block_name, ru_id and ru_num
                                    // strings of one array entry; a missing key throws and skips
                                    // the rest of this parse.
                                    unitList.add(new UnitModel(jsonArray.getJSONObject(i).getString("block_name"), jsonArray.getJSONObject(i).getString("ru_id"), jsonArray.getJSONObject(i).getString("ru_num")));
                                }
                            }
                        }
                        // The units are laid out before the categories are parsed, so a bad
                        // category array still leaves the unit list working.
                        inflateUnitList();
                        JSONArray jsonArray = jsonObject.getJSONArray("complaint_categories");
                        complainCategoryList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ComplaintCategory>>() {
                        }.getType());
                        // The placeholder has id "-1" and no sub-categories. Post rejects id "-1",
                        // and because its sub-category list is empty the sub-category row starts
                        // hidden.
                        ComplaintCategory category = new ComplaintCategory("-1", "-1", "Select category", Collections.emptyList());
                        complainCategoryList.add(0, category);

                        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Stores the placeholder's id "-1" as SELECTED_CATEGORY in default
                        // preferences.
                        editor.putString("SELECTED_CATEGORY", complainCategoryList.get(0).category_id).apply();

                        selectedCategory = complainCategoryList.get(0);
                        selectedCategoryId = selectedCategory.category_id;
                        textViewCategory.setText(selectedCategory.category_name);
                        if (isSubcategoryAllowed) {
                            if (selectedCategory.sub_categories.size() > 0) {
                                showSubCategory();
                                selectedSubCategory = selectedCategory.sub_categories.get(0);
                                texViewSubcategory.setText(selectedSubCategory.sub_category_name);
                            } else {
                                hideSubCategory();
                            }
                        } else {
                            hideSubCategory();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (t instanceof NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                } else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mErrorPanel.setVisibility(View.GONE);
                        fetchComplaintCategoryList();
                    }
                });
            }
        });
    }

    /**
     * More than one unit: preselect the intent's ru_id when given, otherwise the first unit, and
     * show the list. Exactly one unit: select it and hide the unit section, even on the Personal
     * type. Zero units: no adapter is set, and selected_ru_id keeps its intent value or "".
     */
    private void inflateUnitList() {
        if (unitList.size() > 1) {
            // With an intent ru_id that matches no unit, no row is marked, yet selected_ru_id
            // still holds the intent value and is sent as is.
            if (!selected_ru_id.equals("")) {
                setDefaultRuId();
            } else {
                unitList.get(0).setSelected(true);
                selected_unit_name = unitList.get(0).getUnitName();
                selected_ru_id = unitList.get(0).getRu_id();
            }
            unitListAdaptor = new UnitListAdaptor(this, unitList, new UnitListAdaptor.OnUnitSelected() {
                @Override
                public void onUnitSelected(int pos) {
                    selected_unit_name = unitList.get(pos).getUnitName();
                    selected_ru_id = unitList.get(pos).getRu_id();
                    Log.d("ReportWrongEntryActivit", "setupUnits: selected_ru_id " + selected_ru_id);
                }
            });
            recyclerViewUnit.setAdapter(unitListAdaptor);
            unitListAdaptor.notifyDataSetChanged();
        } else if (unitList.size() == 1) {
            unitList.get(0).setSelected(true);
            selected_unit_name = unitList.get(0).getUnitName();
            selected_ru_id = unitList.get(0).getRu_id();
            hideUnitLayout();
            Log.d("ReportWrongEntryActivit", "setupUnits: selected_ru_id " + selected_ru_id);
            unitListAdaptor = new UnitListAdaptor(this, unitList, new UnitListAdaptor.OnUnitSelected() {
                @Override
                public void onUnitSelected(int pos) {
                    selected_unit_name = unitList.get(pos).getUnitName();
                    selected_ru_id = unitList.get(pos).getRu_id();
                    Log.d("ReportWrongEntryActivit", "setupUnits: selected_ru_id " + selected_ru_id);
                }
            });
            recyclerViewUnit.setAdapter(unitListAdaptor);
            unitListAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Matches ru_id case-insensitively and stops at the first hit. It sets only the name and
     * selected flag, because selected_ru_id already holds the wanted id.
     */
    private void setDefaultRuId() {
        for (int i = 0; i < unitList.size(); i++) {
            if (selected_ru_id.equalsIgnoreCase(unitList.get(i).getRu_id())) {
                selected_unit_name = unitList.get(i).getUnitName();
                unitList.get(i).setSelected(true);
                break;
            }
        }
    }

    /**
     * The label and the card are hidden or shown together; the selected ru_id stays as it is and
     * is still sent.
     */
    private void hideUnitLayout() {
        labelUnit.setVisibility(View.GONE);
        cardViewUnit.setVisibility(View.GONE);
    }

    private void showUnitLayout() {
        labelUnit.setVisibility(View.VISIBLE);
        cardViewUnit.setVisibility(View.VISIBLE);
    }

    /**
     * The divider, label and value of the sub-category row change visibility together.
     */
    private void showSubCategory() {
        divider.setVisibility(View.VISIBLE);
        tvSubCategory.setVisibility(View.VISIBLE);
        texViewSubcategory.setVisibility(View.VISIBLE);
    }

    private void hideSubCategory() {
        divider.setVisibility(View.GONE);
        tvSubCategory.setVisibility(View.GONE);
        texViewSubcategory.setVisibility(View.GONE);
    }


    /**
     * Writes to this activity's own private preferences via getPreferences, not the C_PREFERENCES
     * or default preference files used elsewhere.
     */
    private void saveFilters(boolean isPersonal, String key) {
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, isPersonal);
        editor.apply();
    }

     /**
      * Converts dp to pixels with the display density, for example 200 dp becomes 300 px at
      * density 1.5.
      */
     public static float dpToPx(Context context, float valueInDp) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
      }


    /**
     * Creates the attachment collections before any click handler can reach them; Post reads
     * attachments_list.size(), so it must not be null.
     */
    private void setupMedia() {
        un_supported_files = new HashMap<>();
        tempAttachment = new ArrayList<>();
        attachments_list = new ArrayList<>();
        layoutMedia = findViewById(R.id.layoutMedia);
    }


    /**
     * Request codes tested in onActivityResult; both constants equal 1, so a result with code 1 is
     * checked by both the gallery branch and the camera branch, and the camera branch needs a
     * capturePath extra.
     */
    final class Stroge {

        private static final int PICK_FROM_GALLERY = 1;
        private static final int PICK_FROM_CAMERA = 1;
    }

    /**
     * Opens the attachment sheet when camera, write and read storage are all granted. Otherwise it
     * asks for the camera first with code 123, and onRequestPermissionsResult continues with the
     * rest.
     */
    private void getImage() {

        if (ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, this) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, this) && ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, this)) {
            Attachments at = new Attachments(context, this, 1, false);
            at.showAttachments();
        } else {
            Attachments at = new Attachments(context, this, 1, false);
            at.requestPermission(Manifest.permission.CAMERA, 123);
        }
    }

    /**
     * Dispatches picker results by request code into LoadAttachments. The code 2000 branch runs
     * outside the try, while the other branches share one catch that shows a generic toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent pickedData) {
        super.onActivityResult(requestCode, resultCode, pickedData);
        tempAttachment = new ArrayList<>();
        tempAttachment.clear();
        // Code 2000 returns the multi-image picker's "images" list.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && pickedData != null) {
            ArrayList<AttachmentPreview> arrayList = new ArrayList<>();
            ArrayList<Image> imagesNew = pickedData.getParcelableArrayListExtra("images");
            // Every picked image is tagged with extension "jpg", so it always passes the type
            // check in LoadAttachments.
            int totalImages = imagesNew.size();

            for (int i = 0; i < totalImages; i++) {
                Log.i("ReportWrongEntryActivit", "image name is " + imagesNew.get(i).name + " image path " + imagesNew.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(imagesNew.get(i).name);
                reply_attachment.setDoc(imagesNew.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                arrayList.add(reply_attachment);
            }
            LoadAttachments(arrayList);
        }

        try {
            if (requestCode == Stroge.PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK && pickedData != null) {
                ArrayList<AttachmentPreview> AttachmentIns = new ArrayList<AttachmentPreview>();
                // A single pick arrives as getData and a multi-pick as ClipData. An unresolved
                // path makes requireNonNull throw, which ends in the "Something went wrong" toast;
                // ClipData items get no name.
                if (pickedData.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageUri = pickedData.getData();
                    File f = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                    reply_attachment.setName(f.getName());
                    reply_attachment.setDoc(f.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(f));
                    AttachmentIns.add(reply_attachment);
                } else if (pickedData.getClipData() != null) {
                    ClipData mClipData = pickedData.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageUri = item.getUri();
                        File f = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                        reply_attachment.setDoc(f.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(f));
                        AttachmentIns.add(reply_attachment);
                    }
                }
                LoadAttachments(AttachmentIns);
            }

            // Code 43 results go through FetchZipTask off the main flow. On result "1" its static
            // tempattachment list is loaded; any other result shows its static result_message.
            if (requestCode == 43 && resultCode == Activity.RESULT_OK && pickedData != null) {
                FetchZipTask task = new FetchZipTask(pickedData, ReportWrongEntryActivity.this.context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String result) {
                        new FetchZipTask().getInstance();
                        if (result.equals("1")) {
                            new FetchZipTask().getInstance();
                            LoadAttachments(FetchZipTask.tempattachment);
                        } else {
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                task.execute();
            }

            // Camera captures return the saved file path in the capturePath extra, and a file that
            // no longer exists is left out of the batch.
            if (requestCode == Stroge.PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK && pickedData != null
                    && pickedData.getExtras() != null && pickedData.getExtras().getString("capturePath") != null) {
                ArrayList<AttachmentPreview> AttachmentIns = new ArrayList<AttachmentPreview>();

                Bundle bundle = pickedData.getExtras();
                if (bundle != null) {
                    path = bundle.getString("capturePath");
                }

                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        AttachmentPreview mAttachmentIn = new AttachmentPreview();
                        mAttachmentIn.setName(file.getName());
                        mAttachmentIn.setDoc(file.getPath());
                        mAttachmentIn.setExt(ACHelper.getFileExtension(file));
                        mAttachmentIn.setLocal(true);
                        AttachmentIns.add(mAttachmentIn);
                    }
                }
                LoadAttachments(AttachmentIns);
            }

            // Code 12 returns a full replacement list under imageList, so the current attachments
            // and their views are cleared first. An empty list leaves no attachments.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK && pickedData != null) {
                ArrayList<AttachmentPreview> attachmentPreviews = new ArrayList<>();
                attachmentPreviews = pickedData.getParcelableArrayListExtra("imageList");
                layoutMedia.removeAllViews();
                attachments_list.clear();

                if (attachmentPreviews.size() > 0) {
                    LoadAttachments(attachmentPreviews);
                }
            }
        } catch (Exception e) {
            Log.i("ReportWrongEntryActivit", e.toString());
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, pickedData);
    }


    /**
     * Adds a batch within a total limit of one attachment. For example, with one already attached,
     * picking one more gives 1 + 1 = 2, so the whole batch is rejected with a toast. Accepted
     * files are appended to attachments_list and the preview is rebuilt.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> att) {
        try {
            tempAttachment = new ArrayList<>();
            tempAttachment = att;
            if ((tempAttachment.size() + attachments_list.size()) > 1) {
                Toast.makeText(context, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show();
            } else {
                un_supported_files = new HashMap<String, Integer>();
                if (tempAttachment.size() > 0) {
                    textViewEmpty.setVisibility(View.GONE);
                    boolean is_un_supported = false;
                    for (int i = 0; i < tempAttachment.size(); i++) {
                        String ext = tempAttachment.get(i).getExt();
                        // The extension check is case-sensitive, so "JPG" or "PDF" is rejected
                        // while "jpg" and "pdf" pass.
                        if (ext.equals("gif") || ext.equals("jpg")   || ext.equals("png") || ext.equals("pdf") || ext.equals("doc") || ext.equals("xls") || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                            attachments_list.add(tempAttachment.get(i));
                        } else {
                            un_supported_files.put(ext, 1);
                            is_un_supported = true;
                        }
                    }

                    // Builds the warning from the rejected extensions, for example ".heic.bmp" for
                    // two kinds; HashMap order sets the sequence.
                    Set mapSet = (Set) un_supported_files.entrySet();
                    String not_supported = "";
                    Iterator<Map.Entry<String, Integer>> mapIterator = mapSet.iterator();

                    while (mapIterator.hasNext()) {
                        Map.Entry<String, Integer> mapEntry = mapIterator.next();
                        String key = mapEntry.getKey();
                        not_supported += "." + key;
                    }

                    if (is_un_supported) {
                        Toast.makeText(context, "Cannot attach " + not_supported + " files", Toast.LENGTH_SHORT).show();
                    }
                    loadAttachment();
                } else {
                    // An empty batch shows the empty-state view; the limit check above runs first,
                    // so this is reached only when the total stays within one.
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    AttachClickListner attachClickListner;
    /**
     * Recreates the whole preview from attachments_list each time instead of appending, so
     * layoutMedia always matches the list.
     */
    private void loadAttachment() {
        layoutMedia.removeAllViews();
        AttachmentsView attachView = new AttachmentsView(context, attachments_list, this, attachClickListner);
        layoutMedia.addView(attachView);
    }

    /**
     * The retry button resubmits with an upload first when an attachment is held, otherwise
     * directly. fetchComplaintCategoryList overrides this listener after calling here.
     */
    private void showRetry(String msg) {
        panelText1.setText(msg);
        mErrorPanel.setVisibility(View.VISIBLE);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPanel.setVisibility(View.GONE);
                if (attachments_list.size() > 0) {
                    getUploadToken();
                } else {
                    raiseComplaint(null);
                }
            }
        });
    }

    /**
     * Returns the intent's gu_id when it is non-empty; a null or empty value yields a new random
     * UUID on each call.
     */
    public String getGUID() {
        if (gu_id != null) {
            return gu_id.equals("") ? UUID.randomUUID().toString() : gu_id;
        } else {
            return UUID.randomUUID().toString();
        }
    }
}
