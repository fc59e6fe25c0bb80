/*
 * Screen for composing and submitting a complaint: it loads categories, complaint-type defaults
 * and the user's units from the server, lets the user pick a category, optional subcategory, type,
 * unit, urgency and at most one attachment, then posts the complaint. Startup runs setupUI,
 * setupMedia, the asynchronous category fetch and the urgent switch; the fetch callback stores
 * server flags in preferences, applies them through setupPreferences, and only then fills the
 * category and unit pickers. The picker dialogs report back through the three listener callbacks,
 * which update the selection fields that raiseComplaint reads. Posting with an attachment first
 * gets an upload token, uploads the file, and passes the upload result into raiseComplaint;
 * without one it posts directly. Failures show an error panel whose retry button repeats whichever
 * step failed.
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
import android.widget.Button;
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
 * The three listener interfaces let the category, subcategory and type bottom-sheet fragments hand
 * the user's choice back to this screen.
 */
public class RaiseComplaintActivity extends AppCompatActivity implements ComplaintCategoryFragment.OnCategorySelectedListener, ComplaintSubCategoryFragment.OnSubCategorySelectedListener, ComplaintTypeFragment.OnTypeSelectedListener {
    /**
     * Converts density-independent pixels to physical pixels for the current display; with a
     * density of 2.0, 200dp becomes 400px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Kept so lambdas and anonymous callbacks can reach the activity, often cast back to Activity
     * for the toast helpers.
     */
    Context context;
    Gson gson;
    ImageButton imageButtonBack;
    TextView textViewTitle;
    ImageButton imageButtonFilter;
    EditText editTextDesc;
    Button buttonPost;
    Button buttonCancel;
    TextView textViewCategory;
    TextView textViewType;
    Button buttonAddPhoto;
    LinearLayout textViewEmpty;
    RelativeLayout layoutMedia;
    LinearLayout cardViewUnit;
    RecyclerView recyclerViewUnit;
    UnitListAdaptor unitListAdaptor;
    /**
     * Attachments accepted for upload; LoadAttachments enforces a limit of one, and its size
     * decides whether posting goes through the upload step.
     */
    ArrayList<AttachmentPreview> attachments_list;
    /**
     * Units the user may raise a personal complaint for; filled from the category response and
     * appended to, not replaced, by setupUnits.
     */
    ArrayList<UnitModel> unitList = new ArrayList<>();
    /**
     * Incoming batch from a picker, checked against the limit and file types before anything is
     * copied into attachments_list.
     */
    ArrayList<AttachmentPreview> tempAttachment;
    Button retry;
    TextView labelUnit;
    TextView panelText1;
    AttachClickListner attachClickListner;
    Switch switchUrgent;

    View mErrorPanel;
    /**
     * Unit selection; selected_ru_id stays empty until setupUnits or a unit click sets it, and it
     * is posted only for personal complaints.
     */
    String selectedUnit = "";
    String selected_unit_name = "";
    String selected_ru_id = "";
    /**
     * Holds "Personal" or "Community" as shown to the user; raiseComplaint turns it into the code
     * "0" or "1".
     */
    String selectedComplaintType = "";
    Boolean isUrgent = false;
    /**
     * Set from the server flag in setupPreferences before setupCategoryAndType runs, so the
     * subcategory row's visibility is decided with the right value.
     */
    Boolean isSubcategoryAllowed = false;

    String complaintDesc = "";
    /**
     * Id posted as the complaint category: the category id, or a subcategory id once one is
     * picked; "" before categories load and "-1" for the placeholder, both rejected by the post
     * button.
     */
    String selectedCategoryId = "";

    List<ComplaintCategory> complaintCategoryList = new ArrayList<>();
    ComplaintCategory selectedCategory;
    SubCategory selectedSubCategory;
    ProgressBar progressBar;

    AttachmentPreview reply_attachment;
    Uri imageUri;
    String path;
    File file;

    TextView tvSubCategory;
    TextView texViewSubcategory;
    View divider;

    /**
     * Name of the preference file holding the server flags written by fetchComplaintCategoryList
     * and read by setupPreferences.
     */
    private static final String C_PREFERENCES = "C_PREFERENCES" ;
    private static final String COMPLAINT_TYPE_PERSONAL = "COMPLAINT_TYPE_PERSONAL" ;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress bar is looked up here and not in setupUI, but before any network call so
        // the fetch can show it.
        setContentView(R.layout.activity_raise_complaint);
        progressBar = findViewById(R.id.progress_bar);
        context = this;
        gson = new Gson();
        // setupMedia must run before the user can post, since the post button and retry read
        // attachments_list.
        setupUI();
        setupMedia();
        // Asynchronous; categories, type defaults and units are applied later in the callback, so
        // until then the category id is "" and posting is refused.
        fetchComplaintCategoryList();
        setupUrgentFlag();
    }

    @Override
    public void OnCategorySelected(ComplaintCategory complaintCategory) {
        // The parent category becomes the posted id; a subcategory only replaces it when one is
        // picked through OnSubCategorySelected.
        selectedCategory = complaintCategory;
        selectedCategoryId = complaintCategory.category_id;
        textViewCategory.setText(complaintCategory.category_name);
        if(isSubcategoryAllowed)
        {
            // When the category has subcategories the row is shown with the first one's name, but
            // selectedCategoryId still holds the parent id until the user picks; the "Select
            // category" placeholder has an empty list, so it hides the row.
            if(selectedCategory.sub_categories.size()>0)
            {
                showSubCategory();
                selectedSubCategory = selectedCategory.sub_categories.get(0);
                texViewSubcategory.setText(selectedSubCategory.sub_category_name);
            }
            else
            {
                hideSubCategory();
            }
        }
        else
        {
            hideSubCategory();
        }
    }

    @Override
    public void OnSubCategorySelected(SubCategory subCategory) {
        // A subcategory id of "-1" marks a choice that keeps the parent category as the posted id.
        if(subCategory.sub_category_id.equals("-1"))
        {
            selectedSubCategory = subCategory;
            selectedCategoryId = selectedCategory.category_id;
            texViewSubcategory.setText(subCategory.sub_category_name);
        }
        else
        {
            // Non-placeholder choices are also stored in the default preferences; the subcategory
            // id then becomes the posted category id.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SELECTED_SUB_CATEGORY",subCategory.sub_category_id).apply();
            selectedSubCategory = subCategory;
            selectedCategoryId = selectedSubCategory.sub_category_id;
            texViewSubcategory.setText(subCategory.sub_category_name);
        }
    }

    @Override
    public void OnTypeSelected(String type) {
        selectedComplaintType = type;
        textViewType.setText(type);
        // Community complaints need no unit, so the unit picker is hidden; for personal ones it is
        // shown only when there is more than one unit to choose from, because a single unit is
        // already preselected by setupUnits. Any other type string only updates the label.
        if(selectedComplaintType.equals("Community"))
        {
            hideUnitLayout();
        }
       else if(selectedComplaintType.equals("Personal"))
        {
            if(unitList.size()==1)
            {
                hideUnitLayout();
            }
            else
            {
                showUnitLayout();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Chains permission requests: each grant triggers a request for the next missing
        // permission in the order write storage, read storage, camera, and once all three are held
        // the attachment sheet opens. A denial, or an empty result array, stops the chain with no
        // message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ACHelper.isPermissionAllowed(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, RaiseComplaintActivity.this)) {
                new Attachments(context, RaiseComplaintActivity.this,1,false).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(android.Manifest.permission.READ_EXTERNAL_STORAGE, RaiseComplaintActivity.this)) {
                new Attachments(context, RaiseComplaintActivity.this,1,false).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
            } else if (!ACHelper.isPermissionAllowed(android.Manifest.permission.CAMERA, RaiseComplaintActivity.this)) {
                new Attachments(context, RaiseComplaintActivity.this,1,false).requestPermission(Manifest.permission.CAMERA, 123);
            } else {
                new Attachments(context, RaiseComplaintActivity.this,1,false).showAttachments();
            }
        }
    }

    private void setupUI()
    {
        // Root view whose height is compared with the window's to detect the soft keyboard in the
        // layout listener at the end.
        final View activityRootView = findViewById(R.id.relativeLayout);
        imageButtonBack = findViewById(R.id.imagebuttonback);
        textViewTitle = findViewById(R.id.textViewTitle);
        imageButtonFilter = findViewById(R.id.imageButtonFilter);
        editTextDesc = findViewById(R.id.edit_text);
        textViewEmpty = findViewById(R.id.text_view_empty);
        buttonAddPhoto = findViewById(R.id.add_button);
        recyclerViewUnit = findViewById(R.id.recyclerViewUnits);
        switchUrgent = findViewById(R.id.switch_urgent);
        labelUnit = findViewById(R.id.text_view_select_units_label);
        cardViewUnit = findViewById(R.id.linearlayout);
        TextView labelUrgent = findViewById(R.id.label_is_urgent);
        TextView labelSelectPerson = findViewById(R.id.label_select_person);
        textViewCategory = findViewById(R.id.text_view_category);
        textViewType = findViewById(R.id.text_view_person);
        divider = findViewById(R.id.line);

        tvSubCategory = findViewById(R.id.textViewSubCategorLabel);
        texViewSubcategory = findViewById(R.id.textViewSubCategory);

        TextView labelSelectCategory = findViewById(R.id.label_select_category);
        LinearLayout layout_complaint_edittext = findViewById(R.id.linearlayout_complaints);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonPost = findViewById(R.id.buttonPost);

        // The error panel is inflated once from its stub and hidden; showRetry later fills in its
        // text and retry action.
        mErrorPanel = ((ViewStub)findViewById(R.id.error_panel)).inflate();
        panelText1 = findViewById(R.id.panel_text1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        imageButtonBack.setOnClickListener(view -> finish());

        textViewTitle.setText(R.string.new_complaint);
        imageButtonFilter.setVisibility(View.GONE);

        buttonAddPhoto.setOnClickListener(view -> getImage());

        buttonCancel.setOnClickListener(view -> finish());

        // Checks run in order: empty description, then missing category, then whether to upload
        // first. matches("") is true only for an empty string, so whitespace-only text passes.
        buttonPost.setOnClickListener(view -> {
            complaintDesc = editTextDesc.getText().toString();
            if(complaintDesc.matches("")) {
                HelperClass.showCustomErrorToast((Activity) context, "You did not enter a description");
                return;
            }
            else if (selectedCategoryId.equals("-1") || selectedCategoryId.equals("")) {
                HelperClass.showCustomErrorToast((Activity) context, "Please select category");
                return;
            }
           else if (attachments_list.size() > 0) {
                getUploadToken();}
            else {
                raiseComplaint(null);
            }

        });

        textViewCategory.setOnClickListener(view -> {
            // The list field is initialised at declaration, so this check always passes; before
            // loading it serialises an empty list.
            if(complaintCategoryList!=null) {
                Bundle args = new Bundle();
                // Categories travel to the fragment as a JSON string under "categories", matching
                // the Gson type used when parsing the server response.
                args.putString("categories",gson.toJson(complaintCategoryList));
                ComplaintCategoryFragment complaintCategoryFragment = new ComplaintCategoryFragment();
                complaintCategoryFragment.setArguments(args);
                complaintCategoryFragment.show(getSupportFragmentManager(),complaintCategoryFragment.getTag());
            }
        });

        texViewSubcategory.setOnClickListener(view -> {
            Bundle argsSubcategory = new Bundle();
            // This row is only visible after showSubCategory, which runs only once
            // selectedCategory has been set, so the dereference here follows that order.
            argsSubcategory.putString("sub_categories",gson.toJson(selectedCategory.sub_categories));
            ComplaintSubCategoryFragment complaintSubCategoryFragment=new ComplaintSubCategoryFragment();
            complaintSubCategoryFragment.setArguments(argsSubcategory);
            complaintSubCategoryFragment.show(getSupportFragmentManager(),complaintSubCategoryFragment.getTag());
        });

        textViewType.setOnClickListener(view -> {
            ComplaintTypeFragment complaintTypeFragment = new ComplaintTypeFragment();
            complaintTypeFragment.show(getSupportFragmentManager(), complaintTypeFragment.getTag());
        });

        // Hide the bottom buttons while the soft keyboard is open
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // When the keyboard is open the window's root view stays full height while the
            // activity root shrinks; a gap over 200dp, about 400px at density 2.0, is treated as
            // keyboard open and hides Cancel and Post.
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > dpToPx(RaiseComplaintActivity.this, 200)) {
                buttonCancel.setVisibility(View.GONE);
                buttonPost.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonPost.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Appends the given units and selects the first one, so selected_ru_id is never empty once any
     * unit exists. With several units the picker list is built with a click callback that updates
     * the selection; with exactly one it is selected and the picker hidden. With none, nothing is
     * selected.
     */
    private void setupUnits(List<UnitModel> units)
    {
        if(units!=null)
        {
            unitList.addAll(units);
        }
        // Refreshes an adapter from an earlier call so it sees the appended items before it is
        // replaced below.
        if(unitListAdaptor!=null)
        {
            unitListAdaptor.notifyDataSetChanged();
        }
        // The first unit is preselected both visually through setSelected and in the selection
        // fields, so a personal complaint has a unit even if the user never taps the list.
        if(unitList.size()>1){
            unitList.get(0).setSelected(true);
            selected_unit_name = unitList.get(0).getUnitName();
            selected_ru_id = unitList.get(0).getRu_id();
            Log.d("RaiseComplaintActivity", "setupUnits: " + "selected_ru_id " + selected_ru_id);
            unitListAdaptor = new UnitListAdaptor(this, unitList, position -> {
                selected_unit_name = unitList.get(position).getUnitName();
                selected_ru_id = unitList.get(position).getRu_id();
                Log.d("RaiseComplaintActivity", "setupUnits: " + "selected_ru_id " + selected_ru_id);
            });
            recyclerViewUnit.setAdapter(unitListAdaptor);
            unitListAdaptor.notifyDataSetChanged();
        }
        else if(unitList.size()==1)
        {
            unitList.get(0).setSelected(true);
            selected_unit_name = unitList.get(0).getUnitName();
            selected_ru_id = unitList.get(0).getRu_id();
            // A single unit needs no choice, so the picker stays hidden; this also overrides
            // setupPreferences, which ran earlier while unitList was still empty and may have
            // shown it.
            hideUnitLayout();
            Log.d("RaiseComplaintActivity", "setupUnits: " + "selected_ru_id " + selected_ru_id);
            unitListAdaptor = new UnitListAdaptor(this, unitList, position -> {
                selected_unit_name = unitList.get(position).getUnitName();
                selected_ru_id = unitList.get(position).getRu_id();
                Log.d("RaiseComplaintActivity", "setupUnits: " + "selected_ru_id " + selected_ru_id);
            });
            recyclerViewUnit.setAdapter(unitListAdaptor);
            unitListAdaptor.notifyDataSetChanged();
        }
    }

    /**
     * Adds the loaded categories to the field list and preselects the first, which the fetch
     * callback always makes the "-1" placeholder, so the user starts with "Select category".
     */
    private void setupCategoryAndType(List<ComplaintCategory> complaintCategoryList)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(complaintCategoryList!=null)
        {
            this.complaintCategoryList.addAll(complaintCategoryList);
            // Records the preselected category id in the default preferences, next to the
            // subcategory key written elsewhere.
            sharedPreferences.edit().putString("SELECTED_CATEGORY",this.complaintCategoryList.get(0).category_id).apply();
            selectedCategory = this.complaintCategoryList.get(0);
            selectedCategoryId = selectedCategory.category_id;
            textViewCategory.setText(this.complaintCategoryList.get(0).category_name);
        }
        // Same subcategory-row rule as OnCategorySelected; with the placeholder preselected its
        // empty subcategory list hides the row.
        if(isSubcategoryAllowed)
        {
            if(selectedCategory.sub_categories.size()>0)
            {
                showSubCategory();
                selectedSubCategory = selectedCategory.sub_categories.get(0);
                texViewSubcategory.setText(selectedSubCategory.sub_category_name);
            }
            else
            {
                hideSubCategory();
            }
        }
        else
        {
            hideSubCategory();
        }
    }


    private void setupUrgentFlag()
    {
        switchUrgent.setChecked(false);
        // The switch state is mirrored into isUrgent, which raiseComplaint sends as the string
        // "true" or "false".
        switchUrgent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isUrgent = isChecked;
            if(isChecked) {
                switchUrgent.setChecked(true);
            }
        });
    }

    /**
     * First stage of posting with an attachment: shows progress and disables Cancel, then asks the
     * server for an upload token. Progress stays visible through uploadImages and is cleared by
     * the upload failure callback or by raiseComplaint's callbacks.
     */
    private void getUploadToken()
    {
        if(attachments_list.size()>0)
        {
            progressBar.setVisibility(View.VISIBLE);
            buttonCancel.setEnabled(false);
            APIClient.getInstance().getApiServices().getUploadToken().enqueue(new Callback<UploadApiResponse>() {
                @Override
                public void onResponse(Call<UploadApiResponse> call, Response<UploadApiResponse> response) {
                    // Both an HTTP success and a body are needed before uploading; anything else
                    // re-enables Cancel and opens the retry panel, whose button restarts this
                    // token request.
                    if(response.isSuccessful() && response.body()!=null )
                    {
                        if(attachments_list.size()>0) {
                            uploadImages(response);
                        }
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                        buttonCancel.setEnabled(true);
                        showRetry(getResources().getString(R.string.systemErrorMessage));
                    }
                }

                @Override
                public void onFailure(Call<UploadApiResponse> call, Throwable t) {
                    Log.d("RaiseComplaintActivity", "onFailure: " + t.getLocalizedMessage());
                    progressBar.setVisibility(View.GONE);
                    buttonCancel.setEnabled(true);
                    if (t instanceof NoConnectivityException) {
                        HelperClass.showCustomErrorToast((Activity) context, "No network connection.");
                    }
                    else
                    {
                        HelperClass.showCustomErrorToast((Activity) context, "Could not complete your request");
                    }
                }
            });
        }
    }

    /**
     * Hands the token response data and the attachments to UploadAsync; its success callback
     * passes the JSON result on to raiseComplaint as the upload reference, and its failure
     * callback only clears progress and re-enables Cancel.
     */
    private void uploadImages(Response<UploadApiResponse> response)
    {
        UploadAsync.getAttachmentReference(response.body().getmAppResponse().getmResponseData(), attachments_list, RaiseComplaintActivity.this, new OnUploadSuccess() {
            @Override
            public boolean onUploadSuccess(JSONObject respo) {
                Log.d("RaiseComplaintActivity", "onUploadSuccess: " + "SUCCESS");
                raiseComplaint(respo);
                return false;
            }

            @Override
            public boolean onUploadFailed(String message) {
                Log.d("RaiseComplaintActivity", "onUploadFailed: " + "FAILED");
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * Posts the complaint with the current selections; unb is the upload result JSON, or null when
     * there is no attachment. On full success it sets result code 101 and closes the screen,
     * otherwise it shows a toast or the retry panel.
     */
    private void raiseComplaint(JSONObject unb)
    {
        // Type codes match the server's default_complaint_type values read in setupPreferences:
        // "0" for Personal and "1" for anything else.
        String complaintType = selectedComplaintType.equals("Personal")?"0":"1";
        String isUrgent = this.isUrgent?"true":"false";

        // The unit id goes only with personal complaints; community ones send "".
        String ru_id = selectedComplaintType.equals("Personal")?selected_ru_id:"";
        Log.d("RaiseComplaintActivity", "raiseComplaint: SelectedCategoryId - " + selectedCategoryId);

        progressBar.setVisibility(View.VISIBLE);
        // A new random UUID is generated on every call, so each retry sends a different value.
        APIClient.getInstance().getApiServices().raiseComplaint("Complaint",
                complaintType, selectedCategoryId, isUrgent, UUID.randomUUID().toString(),
                "",complaintDesc, ru_id, unb).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                // Success needs a body, an HTTP success and system status 200; an app status other
                // than 200 then shows the server's message as a toast and keeps the form open,
                // without the retry panel.
                if(response.body() != null && response.isSuccessful()
                        && response.body().getM_system_status_code()==200)
                {
                    if(response.body().getM_app_response().getM_app_status_code()==200) {
                        HelperClass.showCustomToast(RaiseComplaintActivity.this, "Complaint raised successfully");
                        Intent intent = new Intent();
                        setResult(101, intent);
                        finish();
                    }
                    else {
                        HelperClass.showCustomErrorToast(RaiseComplaintActivity.this, response.body().getM_app_response().getM_app_status_msg());
                    }
                }
                else
                {
                   // System-level or HTTP failures open the retry panel with the server's message
                   // when a body exists, else the generic system error.
                   showRetry(response.body() != null ? response.body().getMessage()
                           : getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                buttonCancel.setEnabled(true);
                // No connectivity gets its own message; timeouts and all other errors share the
                // generic system error.
                if(t instanceof  NoConnectivityException) {
                    showRetry(getResources().getString(R.string.noNetworkConnection));
                }
                else if(t instanceof SocketTimeoutException)
                {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
                else {
                    showRetry(getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Unit label and list are hidden or shown together so the label never appears without its
     * list.
     */
    private void hideUnitLayout()
    {
        labelUnit.setVisibility(View.GONE);
        cardViewUnit.setVisibility(View.GONE);
    }

   private void showUnitLayout()
    {
        labelUnit.setVisibility(View.VISIBLE);
        cardViewUnit.setVisibility(View.VISIBLE);
    }

    /**
     * Divider, label and value of the subcategory row always change visibility together.
     */
    private void showSubCategory()
    {
        divider.setVisibility(View.VISIBLE);
        tvSubCategory.setVisibility(View.VISIBLE);
        texViewSubcategory.setVisibility(View.VISIBLE);
    }

    private void hideSubCategory()
    {
        divider.setVisibility(View.GONE);
        tvSubCategory.setVisibility(View.GONE);
        texViewSubcategory.setVisibility(View.GONE);
    }
    /**
     * Stores a boolean in this activity's private preferences under the given key;
     * setupPreferences uses it to record whether the default type is personal.
     */
    private void saveFilters(boolean check,String key)
    {
        // Saving preference
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,check);
        editor.apply();
    }


    /**
     * Creates both attachment lists empty; attachments_list must exist before the post button or
     * retry reads its size.
     */
    private void setupMedia() {
        tempAttachment = new ArrayList<>();
        attachments_list = new ArrayList<>();
        layoutMedia = findViewById(R.id.layout_media);

    }

    /**
     * With camera, write and read storage all granted the attachment sheet opens at once;
     * otherwise the camera permission is requested with code 123 and onRequestPermissionsResult
     * chains the rest.
     */
    private void getImage() {
          if(ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, RaiseComplaintActivity.this) &&
                  ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, RaiseComplaintActivity.this) &&
                  ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, RaiseComplaintActivity.this))
          { new Attachments(context, RaiseComplaintActivity.this,1,false).
                    showAttachments();
          }
        else
          {
              new Attachments(context, RaiseComplaintActivity.this,1).
                      requestPermission(Manifest.permission.CAMERA, 123);
          }
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        // Each result starts with a fresh batch list.
        tempAttachment = new ArrayList<>();
        tempAttachment.clear();
        // Code 2000 returns images from the multiple-image picker under "images"; each is recorded
        // as a local file with extension "jpg". This block sits outside the try, so its exceptions
        // are not caught below.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && datas != null) {
            ArrayList<AttachmentPreview> finalEditImage = new ArrayList<>();
            ArrayList<Image> images = datas.getParcelableArrayListExtra("images");
            int size = images.size();
            for (int i = 0; i < size; i++) {
                Log.i("RaiseComplaintActivity", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                reply_attachment = new AttachmentPreview();
                reply_attachment.setName(images.get(i).name);
                reply_attachment.setDoc(images.get(i).path);
                reply_attachment.setExt("jpg");
                reply_attachment.setLocal(true);
                finalEditImage.add(reply_attachment);
            }
            LoadAttachments(finalEditImage);
        }
        try {
            // Code 1 with a data URI yields one file and with clip data yields several;
            // requireNonNull throws when a URI cannot be turned into a path, which the catch below
            // turns into a "Something went wrong" toast.
            if (requestCode == 1 && resultCode == RESULT_OK && datas != null) {
                ArrayList<AttachmentPreview> arrayList = new ArrayList<>();
                if (datas.getData() != null) {
                    reply_attachment = new AttachmentPreview();
                    imageUri = datas.getData();
                    File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                    reply_attachment.setName(file.getName());
                    reply_attachment.setDoc(file.getPath());
                    reply_attachment.setLocal(true);
                    reply_attachment.setExt(ACHelper.getFileExtension(file));
                    arrayList.add(reply_attachment);
                } else if (datas.getClipData() != null) {
                    ClipData mClipData = datas.getClipData();
                    for (int i = 0; i < mClipData.getItemCount(); i++) {
                        reply_attachment = new AttachmentPreview();
                        ClipData.Item item = mClipData.getItemAt(i);
                        imageUri = item.getUri();
                        // Clip data items get a path and extension but no name.
                        File file = new File(Objects.requireNonNull(ACHelper.getPath(context, imageUri)));
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setLocal(true);
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        arrayList.add(reply_attachment);
                    }
                }
                LoadAttachments(arrayList);
            }
            // Code 43 is handled by FetchZipTask asynchronously; on result "1" its static
            // tempattachment list is loaded, otherwise its result_message is shown. The
            // one-element array lets the anonymous callback assign the list.
            if (requestCode == 43 && resultCode == RESULT_OK && datas != null) {
                final ArrayList<AttachmentPreview>[] arrayList = new ArrayList[]{new ArrayList<>()};
                new FetchZipTask(datas, context, new FetchZipTask.OnFetchFinishedListener() {
                    @Override
                    public void onFetchFinished(String result) {
                        new FetchZipTask().getInstance();
                        if (result.equals("1")) {
                            new FetchZipTask().getInstance();
                            arrayList[0] = FetchZipTask.tempattachment;
                            LoadAttachments(arrayList[0]);
                        } else {
                            Toast.makeText(context, FetchZipTask.result_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).execute();
            }
            // Code 1 is also checked here; this block reads a file path from the "capturePath"
            // extra and adds the file only if it exists on disk, so with both blocks matching, a
            // second file hits the one-attachment limit.
            if (requestCode == 1 && resultCode == RESULT_OK && datas != null) {
                ArrayList<AttachmentPreview> arrayList = new ArrayList<>();
                path = null;
                Bundle extras = datas.getExtras();
                if (extras != null)
                    path = extras.getString("capturePath");
                if (path != null) {
                    file = new File(path);
                    if (file.exists()) {
                        reply_attachment = new AttachmentPreview();
                        reply_attachment.setName(file.getName());
                        reply_attachment.setDoc(file.getPath());
                        reply_attachment.setExt(ACHelper.getFileExtension(file));
                        reply_attachment.setLocal(true);
                        arrayList.add(reply_attachment);
                    }
                }
                if (arrayList.size() > 0) {
                    LoadAttachments(arrayList);
                }
            }
            // Code 12 replaces the whole attachment set with "imageList": the media view and
            // attachments_list are cleared first, so the one-attachment limit counts only the new
            // list.
            if (requestCode == 12 && resultCode == RESULT_OK && datas != null) {
                ArrayList<AttachmentPreview> arrayList = new ArrayList<>();
                arrayList = datas.getParcelableArrayListExtra("imageList");
                layoutMedia.removeAllViews();
                attachments_list.clear();
                if (arrayList.size() > 0)
                {
                    LoadAttachments(arrayList);
                }
            }
        } catch (Exception e) {
            Log.i("RaiseComplaintActivity", e.toString());
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, datas);
    }

    /**
     * Accepts a batch only if it keeps the total at one or fewer: with one file already attached,
     * adding another gives 2 > 1, so the batch is refused and nothing changes. Accepted entries
     * with a known extension are added and the media view is rebuilt; any exception is swallowed.
     */
    public void LoadAttachments(ArrayList<AttachmentPreview> arrayList) {
        try {
            tempAttachment = arrayList;
            // Limit is checked before the extension filter, so a batch of one unsupported file
            // still counts against the limit.
            if (tempAttachment.size() + attachments_list.size() > 1) {
                Toast.makeText(context, "Can attach maximum 1 image.", Toast.LENGTH_SHORT).show();
            } else {
                boolean isNotSupported = false;
                Map<String, Integer> extensions = new HashMap<>();
                if (tempAttachment.size() > 0) {
                    textViewEmpty.setVisibility(View.GONE);
                    for (int i = 0; i < tempAttachment.size(); i++) {
                        String ext = tempAttachment.get(i).getExt();
                        // Extensions are compared exactly and case-sensitively, so "JPG" or "PDF"
                        // counts as unsupported.
                        if (ext.equals("gif") || ext.equals("jpg") || ext.equals("png") || ext.equals("pdf") || ext.equals("doc") || ext.equals("xls")
                                || ext.equals("zip") || ext.equals("docx") || ext.equals("xlsx") || ext.equals("txt") || ext.equals("html") || ext.equals("ppt")
                                || ext.equals("pptx") || ext.equals("dat") || ext.equals("xlsm")) {
                            attachments_list.add(tempAttachment.get(i));
                        } else {
                            // The map collects each unsupported extension once, so two ".exe"
                            // files produce ".exe" a single time in the message; HashMap order
                            // decides the order when several differ.
                            isNotSupported = true;
                            extensions.put(ext, 1);
                        }
                    }
                    Set notSupported = extensions.entrySet();
                    Iterator iterator = notSupported.iterator();
                    String extensionString = "";
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        extensionString += "." + mentry.getKey();
                    }
                    if (isNotSupported) {
                        Toast.makeText(context, "Cannot attach " + extensionString + " files", Toast.LENGTH_SHORT).show();
                    }
                    // The view is rebuilt even when every entry was rejected, so it always matches
                    // attachments_list.
                    loadAttachment();
                } else {
                    // An empty batch brings back the empty-state view.
                    textViewEmpty.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Replaces the media area with a new AttachmentsView built from attachments_list, so repeated
     * calls never stack views.
     */
    private void loadAttachment() {
        layoutMedia.removeAllViews();
        AttachmentsView ll = new AttachmentsView(context, attachments_list, RaiseComplaintActivity.this, attachClickListner, true, false);
        layoutMedia.addView(ll);
    }

    /**
     * Shows the error panel with the message and sets retry to repeat posting, through the upload
     * path when there is an attachment. Each call replaces the previous retry listener, so a
     * caller that needs a different action must set it afterwards.
     */
    private void showRetry(String message)
    {
        panelText1.setText(message);
        mErrorPanel.setVisibility(View.VISIBLE);
        retry.setOnClickListener(v -> {
            mErrorPanel.setVisibility(View.GONE);
            if(attachments_list.size()>0)
            {
                getUploadToken();
            }
            else
            {
                raiseComplaint(null);
            }
        });
    }

    /**
     * Loads complaint settings, categories and units. The flags are saved before setupPreferences
     * reads them back, categories get a placeholder at index 0, and units are set up last. Status
     * 319 shows the server's message and closes the screen; other non-200 replies only hide the
     * progress bar.
     */
    private void fetchComplaintCategoryList()
    {
        progressBar.setVisibility(View.VISIBLE);
        APIClient.getInstance().getApiServices().getComplaintCategoriesList()
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.d("RaiseComplaintActivity", "onResponse: " + gson.toJson(response.body()));
                        progressBar.setVisibility(View.GONE);
                        if(response.body() != null && response.isSuccessful()
                                && response.body().getM_system_status_code()==200
                                && response.body().getM_app_response().getM_app_status_code()==200)
                        {
                            try {
                                // Response data is a JSON string; getString and getJSONArray throw
                                // on a missing key, and the catch then only prints the trace,
                                // leaving pickers empty and the category id "".
                                JSONObject jsonResult = new JSONObject(response.body().getM_app_response().getM_response_data());
                                String can_raise_personal_complaints = jsonResult.getString("can_raise_personal_complaints");
                                String can_raise_community_complaints = jsonResult.getString("can_raise_community_complaints");
                                String default_complaint_type = jsonResult.getString("default_complaint_type");
                                String can_allow_complaint_sub_categories = jsonResult.getString("can_allow_complaint_sub_categories");
                                // apply updates the in-memory preferences at once, so
                                // setupPreferences on the next line reads the new values even
                                // before the disk write finishes.
                                sharedpreferences = getSharedPreferences(C_PREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("PERSONAL_COMP",can_raise_personal_complaints);
                                editor.putString("COMMUNITY_COMP",can_raise_community_complaints);
                                editor.putString("DEFAULT_TYPE",default_complaint_type);
                                editor.putString("SUB_CATEGORY_ALLOWED",can_allow_complaint_sub_categories);
                                editor.apply();
                                setupPreferences();
                                List<ComplaintCategory> complaintCategoryList = new ArrayList<>();
                                JSONArray complaint_categories = jsonResult.getJSONArray("complaint_categories");
                                complaintCategoryList = gson.fromJson(complaint_categories.toString(),new TypeToken<List<ComplaintCategory>>(){}.getType());
                                for (int i = 0;i < complaintCategoryList.size();i++) {
                                  for (int j = 0;j < complaintCategoryList.get(i).sub_categories.size();j++) {
                                      Log.d("RaiseComplaintActivity", "onResponse: Subcategory name " + complaintCategoryList.get(i).sub_categories.get(j).sub_category_name);
                                  }
                                }
                                // Placeholder category with id "-1" and no subcategories, put
                                // first so it becomes the initial selection that the post button
                                // rejects.
                                complaintCategoryList.add(0, new ComplaintCategory("-1","-1","Select category", Collections.emptyList()));
                                setupCategoryAndType(complaintCategoryList);
                                List<UnitModel> unitModelList = new ArrayList<>();
                                // Units are optional in the response; an absent or empty array
                                // leaves unitList and selected_ru_id untouched.
                                if(jsonResult.has("personal_complaint_units")) {
                                    JSONArray unitsArray = jsonResult.getJSONArray("personal_complaint_units");
                                    if (unitsArray.length() > 0) {
                                        for (int i = 0; i < unitsArray.length(); i++) {
                                            UnitModel model = new UnitModel(unitsArray.getJSONObject(i).getString("block_name"), unitsArray.getJSONObject(i).getString("ru_id"), unitsArray.getJSONObject(i).getString("ru_num"));
                                            unitModelList.add(model);
                                        }
                                        // setupPreferences ran earlier while unitList was still
                                        // empty, so a personal default first shows the unit picker
                                        // and setupUnits hides it again if there is only one unit.
                                        setupUnits(unitModelList);
                                    }
                                }
                            }
                            catch (JSONException e)
                             {
                                e.printStackTrace();
                            }
                        }
                        else if(response.body() != null && response.isSuccessful()
                                && response.body().getM_system_status_code()==200
                                && response.body().getM_app_response().getM_app_status_code()==319)
                        {
                            HelperClass.showCustomErrorToast((Activity) context, response.body().getM_app_response().getM_app_status_msg());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        if(t instanceof  NoConnectivityException) {
                            showRetry(getResources().getString(R.string.noNetworkConnection));
                        }
                        else {
                            showRetry(getResources().getString(R.string.systemErrorMessage));
                        }
                        // Set after showRetry on purpose: showRetry installs the post-retry
                        // listener, and this replaces it so retry refetches the categories.
                        retry.setOnClickListener(v -> {
                            mErrorPanel.setVisibility(View.GONE);
                            fetchComplaintCategoryList();
                        });
                    }
                });
    }
    /**
     * Applies the stored server defaults: type "0" selects Personal, "1" or anything else selects
     * Community, and the subcategory flag "1" enables subcategories. It also clears the stored
     * subcategory choice.
     */
    private void setupPreferences()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(C_PREFERENCES, Context.MODE_PRIVATE);
        String default_type = sharedPreferences.getString("DEFAULT_TYPE","");
        String is_sub_category_allowed = sharedPreferences.getString("SUB_CATEGORY_ALLOWED","");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SELECTED_SUB_CATEGORY","").apply();
        if(default_type.equals("1"))
        {
            selectedComplaintType = "Community";
            textViewType.setText("Community");
            saveFilters(false,COMPLAINT_TYPE_PERSONAL);
            hideUnitLayout();
        }
        else if(default_type.equals("0"))
        {
            selectedComplaintType = "Personal";
            textViewType.setText("Personal");
            saveFilters(true,COMPLAINT_TYPE_PERSONAL);
            // Shows the unit picker unless exactly one unit exists; on first load unitList is
            // still empty here, so it shows, and setupUnits may hide it afterwards.
            if(unitList.size()==1)
            {
                hideUnitLayout();
            }
            else
            {
                showUnitLayout();
            }
        }
        else
        {
            selectedComplaintType = "Community";
            textViewType.setText("Community");
            saveFilters(false,COMPLAINT_TYPE_PERSONAL);
            hideUnitLayout();
        }
        // Only the exact string "1" enables subcategories; a missing value reads as "" and
        // disables them.
        isSubcategoryAllowed = is_sub_category_allowed.equals("1");
    }
}
