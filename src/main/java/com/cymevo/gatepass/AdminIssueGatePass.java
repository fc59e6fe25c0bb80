/*
 * Lets an admin issue a gate pass. The admin picks a unit, a recipient category (service staff,
 * maintenance staff or visitor) and a recipient, and can add an optional asset, up to ten
 * attachments and a required description. onCreate loads units from the local database and starts
 * the asset fetch. Each category tap sets issued_to_type, clears the three recipient ids and
 * starts the matching fetch task, whose progress handler preselects the first recipient for the
 * current unit. selected_ru_id, issued_to_type and the recipient ids are shared fields written by
 * the unit picker, the recipient dialogs and the fetch tasks. AdminIssueGatePassTask reads them,
 * uploads attachments to S3 with session credentials from the server, and posts the pass.
 */
package com.cymevo.gatepass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cymevo.R;
import com.cymevo.community.ACSeaMemDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.AttachmentPreview;
import com.cymevo.rent.ImageAdapter;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACCamera;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the whole gate pass form. Its inner adapters, tasks and models all read and
 * write the fields below directly, so field values carry state between the dialogs, the background
 * tasks and the submit step rather than being passed as arguments.
 */
public class AdminIssueGatePass extends AppCompatActivity {

    Button btn_create;
    TextView switch_flat_option,selected_unit_txt;
    EditText desc_txt;
    CardView btn_add_photo,unit_layout_root;
    /**
     * Ru id for the picked unit, looked up in blockUnitDetails by its label. The "No Unit" label
     * maps to itself, so the string "No Unit" stands for no unit; the submit task then leaves
     * enc_ru_id out, and the recipient maps use it as the key for their full lists.
     */
    String selected_ru_id = "";
    ACSeaMemDataSource dbHelper;
    /**
     * Label-to-id map for units. Keys are cursor columns 1 and 3 joined with " - ", values are
     * column 2. Because it is keyed by label, two rows that yield the same label keep only the
     * later id.
     */
    TreeMap<String, String> blockUnitDetails;
    /**
     * Rows shown in the unit picker, in cursor order, with the "No Unit" entry first; the label of
     * each entry is the key into blockUnitDetails.
     */
    ArrayList<UnitModel> unit_array_list;
    RecyclerView attachment_list_view;
    /**
     * Attachments accepted so far, shown in attachment_list_view and uploaded on submit;
     * onActivityResult caps the total at ten.
     */
    ArrayList<AttachmentPreview> attachments_list;
    /**
     * Holds only the items from the latest picker or camera result. They are checked against the
     * ten-item cap and the extension rules before any reach attachments_list; it is cleared at the
     * start of every onActivityResult.
     */
    ArrayList<AttachmentPreview> temp_attachments_list;
    /**
     * Used as a set of rejected file extensions from one result: the value is always 1, and only
     * the keys go to ACHelper.getNotAllowedExtention for the toast text.
     */
    HashMap<String, Integer> Extention_not_allowed;
    /**
     * is_custom_gallary is set when the gallery menu item has to ask for read permission, so the
     * permission result opens AlbumSelectActivity (true) or the system document chooser (false).
     * notallowed records that at least one file in the current result had a rejected extension.
     */
    Boolean is_custom_gallary = false, notallowed = false;
    ClipData mClipData;
    Uri imageuri;
    ImageAdapter imageAdapter = null;
    /**
     * encriptedName holds the S3 object name of the attachment being uploaded. selected_asset_id
     * is null when no real asset is chosen, and then no assetIds are sent. exceptionMessage is
     * written by the catch blocks of the background tasks.
     */
    String encriptedName, selected_asset_id, exceptionMessage;
    /**
     * JSON metadata of the uploaded files (orig_name, file_name, file_size, is_image), sent as
     * uploadedObjData.details. It is distinct from attachments_list, which holds the local
     * previews.
     */
    JSONArray attachments_List;
    AmazonS3Client s3Client;
    ProgressDialog progressDialog;
    String currentCommunityDir = "";
    TextView txt_service_staff, txt_main_staff, txt_visitors,issue_to_value_txt_view;
    LinearLayout btn_service_staff, btn_main_staff, btn_visitors;
    ImageView img_service_staff, img_main_staff, img_visitors;
    ArrayList<ServiceStaffModel> service_staff_list;
    /**
     * Service staff per ru id, filled by AsyncFetchServiceStaff; the "No Unit" key holds the full
     * list, so picking no unit offers every staff member.
     */
    HashMap<String, ArrayList<ServiceStaffModel>> service_staff_list_map;
    ArrayList<MainStaffModel> main_staff_list;
    ArrayList<VisitorsModel> visitors_list;
    /**
     * Visitors per ru id, filled by AsyncFetchVisitors with the same "No Unit" convention as
     * service_staff_list_map.
     */
    HashMap<String, ArrayList<VisitorsModel>> visitors_list_map;
    ArrayList<AssetGroupModel> asset_groups_list;
    ArrayList<AssetModel> assets_list;
    /**
     * Assets grouped by encrypted asset group id; the asset group spinner reads it to fill the
     * asset name spinner for the chosen group.
     */
    TreeMap<String, ArrayList<AssetModel>> assetsMappingList;
    AppCompatSpinner issue_to_value, asset_group_value, asset_name_value;
    /**
     * issued_to_type is null until a category button is tapped and then holds "service_staff",
     * "main_staff" or "visitors". The submit task sends only the enc id that matches this type, so
     * a leftover id of another type is ignored.
     */
    String issued_to_type, enc_service_staff_id, enc_main_staff_id, enc_gate_pass_id;
    /**
     * Dialog is the quit confirmation built by showDialog. alertDialogObject is whichever picker
     * (unit or recipient) is showing, kept so a row tap inside an adapter can dismiss it.
     */
    AlertDialog Dialog, alertDialogObject;
    Activity mContext;
    /**
     * Response of the last fetch task, shared by all of them; each task reads it right after its
     * own request on its background thread.
     */
    AppResponseBean response;
    UnitAdapter unitAdapter = null;
    /**
     * Temporary S3 credentials and target bucket, parsed from the token response in
     * AdminIssueGatePassTask before any upload.
     */
    String SessionToken, SecretAccessKey, Expiration, AccessKeyId, Bucket, UserId;
    /**
     * Adapters of the recipient dialog, recreated each time displayGatePassHostDialog opens; the
     * search listeners of that dialog filter through these fields.
     */
    ServiceStaffAdapter serviceStaffAdapter = null;
    MainStaffAdapter mainStaffAdapter = null;
    VisitorAdapter visitorAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.new_gate_pass_layout);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.new_gatepass_label);

        selected_unit_txt = findViewById(R.id.selected_unit_txt);
        TextView asset_group_txt_view = findViewById(R.id.asset_group_txt);
        asset_group_value = findViewById(R.id.asset_group_value);
        TextView asset_name_txt_view = findViewById(R.id.asset_name_txt);
        asset_name_value = findViewById(R.id.asset_name_value);
        btn_service_staff = findViewById(R.id.btn_service_staff);
        btn_main_staff = findViewById(R.id.btn_main_staff);
        btn_visitors = findViewById(R.id.btn_visitors);
        issue_to_value = findViewById(R.id.issue_to_value);
        img_service_staff = findViewById(R.id.img_service_staff);
        img_main_staff = findViewById(R.id.img_main_staff);
        img_visitors = findViewById(R.id.img_visitors);
        txt_service_staff = findViewById(R.id.title_service_staff);
        txt_main_staff = findViewById(R.id.title_main_staff);
        txt_visitors = findViewById(R.id.title_visitors);
        btn_add_photo = findViewById(R.id.add_photo_btn);
        attachment_list_view = findViewById(R.id.attachment_list_view);
        desc_txt = findViewById(R.id.desc_txt);
        btn_create = findViewById(R.id.btn_create);
        unit_layout_root = findViewById(R.id.unit_layout_root);
        issue_to_value_txt_view = findViewById(R.id.issue_to_value_txt_view);
        // One progress dialog is shared by every background task; each task sets its own message
        // in onPreExecute and dismisses it in onPostExecute.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        // The recipient spinner stays hidden; the text view shows the chosen recipient and acts as
        // the tap target that opens the recipient dialog.
        issue_to_value.setVisibility(View.GONE);
        issue_to_value_txt_view.setVisibility(View.VISIBLE);
        switch_flat_option = findViewById(R.id.switch_flat_option);


        // The collections are created before getBlocksFromDB and the fetch tasks run, since both
        // write into them straight away.
        dbHelper = ACSeaMemDataSource.getInstanceDataSource(this);
        blockUnitDetails = new TreeMap<>();
        attachments_list = new ArrayList<>();
        temp_attachments_list = new ArrayList<>();
        Extention_not_allowed = new HashMap<>();
        service_staff_list = new ArrayList<>();
        main_staff_list = new ArrayList<>();
        visitors_list = new ArrayList<>();
        asset_groups_list = new ArrayList<>();
        assets_list = new ArrayList<>();
        assetsMappingList = new TreeMap<>();
        unit_array_list = new ArrayList<>();
        visitors_list_map = new HashMap<>();
        service_staff_list_map = new HashMap<>();

        // With a custom theme, all three category buttons start in their unselected look using the
        // secondary colour; otherwise the layout's default drawables stay.
        if (MultiThemeController.getInstance().hasThemeChanges()) {
            txt_main_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
            txt_service_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
            txt_visitors.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
            MultiThemeController.getInstance().setUnselectedBorderColor(btn_visitors);
            MultiThemeController.getInstance().setUnselectedBorderColor(btn_main_staff);
            MultiThemeController.getInstance().setUnselectedBorderColor(btn_service_staff);
            img_service_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
            img_main_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
            img_visitors.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
        }


        // getBlocksFromDB runs first so selected_ru_id is already "No Unit" (when the database has
        // units) by the time any fetch result looks recipients up by unit.
        getBlocksFromDB();
        new AsyncFetchAssets().execute();


        // Opens the unit picker. The dialog is rebuilt on every tap, and unit rows pick the unit
        // themselves through UnitAdapter, so no positive button is needed.
        switch_flat_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = minflater.inflate(R.layout.select_unit_layout, null);
                builder.setView(view);
                ListView unitListview = view.findViewById(R.id.select_unit_list);
                ImageView searchUnitImageview =  view.findViewById(R.id.search_unit_imageview);
                ImageView close_unit_select_view  =  view.findViewById(R.id.close_unit_select_view);
                CardView title_view  =  view.findViewById(R.id.title_view);
                CardView unit_search_view  =  view.findViewById(R.id.unit_search_view);
                androidx.appcompat.widget.SearchView certifySearchBar =  view.findViewById(R.id.unit_searchbar);
                // A new adapter over unit_array_list is made each time, so a filter left from an
                // earlier opening is gone: the filter replaces only the adapter's own list field.
                unitAdapter = new UnitAdapter(unit_array_list, mContext);
                unitListview.setAdapter(unitAdapter);

                searchUnitImageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search icon swaps the title bar for the search bar; the close icon
                        // swaps back.
                        title_view.setVisibility(View.GONE);
                        unit_search_view.setVisibility(View.VISIBLE);
                    }
                });
                close_unit_select_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title_view.setVisibility(View.VISIBLE);
                        unit_search_view.setVisibility(View.GONE);
                        // An empty query makes ResUnitFilter return the full copy list, which
                        // undoes any search.
                        unitAdapter.getFilter().filter("");
                    
                    }
                });
                certifySearchBar.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        unitAdapter.getFilter().filter(s);
                        return true;
                    }
                });

                // Close only dismisses; the current selected_ru_id and selected_unit_txt stay as
                // they were.
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Kept in alertDialogObject so UnitAdapter's row click can dismiss it after a
                // pick.
                alertDialogObject = builder.create();
                alertDialogObject.show();
            }
        });

        // Opens the recipient dialog only once the text view shows a name and the list for the
        // current category has entries. The text is filled by a fetch task or an earlier pick, so
        // the dialog cannot open before a category has been chosen and loaded.
        issue_to_value_txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issue_to_value_txt_view.getText().toString().trim().length() != 0) {
                    if (issued_to_type != null) {
                        if (issued_to_type.equals("service_staff") && service_staff_list.size() > 0) {
                            displayGatePassHostDialog();
                        } else if (issued_to_type != null) {
                            if (issued_to_type.equals("main_staff") && main_staff_list.size() > 0) {
                                displayGatePassHostDialog();
                            } else if (issued_to_type != null) {
                                if (issued_to_type.equals("visitors") && visitors_list.size() > 0) {
                                    displayGatePassHostDialog();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Maps a spinner position to the list of the current category and stores that recipient's
        // id. issued_to_type must be non-null here, since equals is called on it directly.
        issue_to_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (issued_to_type.equals("service_staff")) {
                    ServiceStaffModel serviceStaffModel = service_staff_list.get(position);
                    enc_service_staff_id = serviceStaffModel.getStaff_id();
                } else if (issued_to_type.equals("main_staff")) {
                    MainStaffModel mainStaffModel = main_staff_list.get(position);
                    enc_main_staff_id = mainStaffModel.getStaff_id();
                } else if (issued_to_type.equals("visitors")) {
                    VisitorsModel visitorsModel = visitors_list.get(position);
                    enc_gate_pass_id = visitorsModel.getGate_pass_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Fills the asset name spinner for the chosen group. Position 0 is the "Select Asset
        // Group" placeholder whose id is null, so it skips the lookup and takes the else branch,
        // which empties the asset spinner and clears selected_asset_id.
        asset_group_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<AssetModel> asset_data_list = null;
                if(asset_groups_list.get(position).getAsset_group_id() != null) {
                    asset_data_list = assetsMappingList.get(asset_groups_list.get(position).getAsset_group_id());
                }
                // Example: a group with three assets gives a four-entry spinner, with the "Select
                // Asset Name" placeholder at 0. Its null id keeps selected_asset_id null until a
                // real asset is chosen.
                if (asset_data_list != null && asset_data_list.size() > 0) {
                    AssetModel assetModel = new AssetModel();
                    assetModel.setAsset_name("Select Asset Name");
                    assetModel.setAsset_id(null);
                    // A fresh list with the placeholder prepended keeps spinner positions equal to
                    // list indexes. It is final because the inner listener reads it.
                    final ArrayList<AssetModel> finalasset_data_list = new ArrayList<>();
                    finalasset_data_list.add(assetModel);
                    finalasset_data_list.addAll(asset_data_list);
                    ArrayAdapter<AssetModel> arrayAdapter = new ArrayAdapter<AssetModel>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, finalasset_data_list);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    asset_name_value.setAdapter(arrayAdapter);
                    // Resets to the placeholder each time the group changes, so an asset from the
                    // previous group is not kept.
                    asset_name_value.setSelection(0);
                    asset_name_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selected_asset_id = finalasset_data_list.get(position).getAsset_id();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // A group with no assets, or the placeholder, gets an empty spinner, and
                    // selected_asset_id is cleared so the submit sends no assetIds.
                    final ArrayList<AssetModel> finalasset_data_list = new ArrayList<>();
                    ArrayAdapter<AssetModel> arrayAdapter = new ArrayAdapter<AssetModel>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, finalasset_data_list);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    asset_name_value.setAdapter(arrayAdapter);
                    selected_asset_id = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maintenance staff are not tied to units, so the unit section is hidden. All three
        // recipient ids are cleared so a pick from another category cannot pass the submit check,
        // then AsyncFetchMainStaff reloads the list and preselects its first entry.
        btn_main_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "main_staff";
                unit_layout_root.setVisibility(View.GONE);
                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;
                if (MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_service_staff);
                    txt_visitors.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getThemeColor());
                } else {
                    // Without a custom theme the selected state uses the selected border and icon
                    // drawables, and the other two buttons are reset to their plain ones.
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenancestaffselected_ic));
                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.servicestaff_ic));
                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visitors_ic));
                }
                new AsyncFetchMainStaff().execute();

            }
        });
        // Service staff are listed per unit, so the unit section stays visible. The fetch result
        // and any later unit pick use selected_ru_id to choose which staff to offer.
        btn_service_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "service_staff";
                unit_layout_root.setVisibility(View.VISIBLE);
                if (MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_service_staff);
                    txt_visitors.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getThemeColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                } else {
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenancestaff_ic));
                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.servicestaffselected_ic));
                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visitors_ic));
                }
                // Cleared here, after the styling, but before the fetch starts, so the preselect
                // in AsyncFetchServiceStaff is the only source of a new id.
                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;
                AsyncFetchServiceStaff asyncFetchServiceStaff = new AsyncFetchServiceStaff();
                asyncFetchServiceStaff.execute();
            }
        });
        // Visitors, like service staff, depend on the chosen unit, so the unit section is shown
        // and the visitor list is matched to selected_ru_id when the fetch completes.
        btn_visitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issued_to_type = "visitors";
                unit_layout_root.setVisibility(View.VISIBLE);
                if (MultiThemeController.getInstance().hasThemeChanges()) {
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_main_staff);
                    MultiThemeController.getInstance().setSelectedRowBorderColor(btn_visitors);
                    MultiThemeController.getInstance().setUnselectedBorderColor(btn_service_staff);
                    txt_visitors.setTextColor(MultiThemeController.getInstance().getThemeColor());
                    txt_service_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    txt_main_staff.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                    img_service_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                    img_visitors.setColorFilter(MultiThemeController.getInstance().getThemeColor());
                    img_main_staff.setColorFilter(MultiThemeController.getInstance().getSecondaryColor());
                } else {
                    btn_main_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_service_staff.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border));
                    btn_visitors.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shadow_border_selected));
                    txt_visitors.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    txt_service_staff.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    txt_main_staff.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    img_main_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenancestaff_ic));
                    img_service_staff.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.servicestaff_ic));
                    img_visitors.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.visitorsselected_ic));
                }

                enc_service_staff_id = null;
                enc_main_staff_id = null;
                enc_gate_pass_id = null;
                new AsyncFetchVisitors().execute();

            }
        });
        // The button only opens the source menu; files arrive later through onActivityResult.
        btn_add_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showAttachmentPopUp();
            }

        });

        // Checks run in the order unit, category, recipient, description, and the first failing
        // check shows its toast. selected_ru_id starts as an empty string, so the unit check fails
        // only when a blockUnitDetails lookup has returned null.
        btn_create.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selected_ru_id != null) {
                    if (issued_to_type != null) {
                        // Category taps null all three ids, so only picks made after the latest
                        // tap can satisfy this check.
                        if (enc_service_staff_id != null || enc_main_staff_id != null || enc_gate_pass_id != null) {
                            if (desc_txt.getText().toString().trim().length() != 0) {
                                ACHelper.setAnalayticUserActions("Admin_Issue_Gatepass",AdminIssueGatePass.this);
                                AdminIssueGatePassTask adminIssueGatePassTask = new AdminIssueGatePassTask();
                                // Runs on the thread pool rather than through execute(), so the
                                // submit does not queue behind fetch tasks on AsyncTask's serial
                                // executor.
                                adminIssueGatePassTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast.makeText(AdminIssueGatePass.this.mContext, "Please enter Description", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AdminIssueGatePass.this.mContext, "Please select Issue to", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AdminIssueGatePass.this.mContext, "Please select Gatepass for", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(AdminIssueGatePass.this.mContext, "Please select flat/unit", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The theme colours are applied to the whole layout after all views are bound.
        ViewGroup parentLayout = findViewById(R.id.parent_layout);
        MultiThemeController.getInstance().ChangeColor(parentLayout);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * A progress dialog still showing when the activity stops is dismissed, unless the activity is
     * already finishing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !mContext.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    // Home button asks before leaving the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showDialog();
                return true;
            default:
                // Returning false for other items leaves them to the default handling.
                return false;
        }
    }

    /**
     * Get Block units from local db
     */
    void getBlocksFromDB() {
        // Reads the local units and rebuilds the picker data. The loop starts at the cursor's
        // current position without moveToFirst, so it depends on getBlockUnits returning a cursor
        // already on its first row. An empty or null cursor leaves the lists untouched and
        // selected_ru_id at its previous value.
        Cursor ruCursor = dbHelper.getBlockUnits();
        if (ruCursor != null && ruCursor.getCount() > 0) {
            blockUnitDetails.clear();
            unit_array_list.clear();
            // "No Unit" goes first, both in the list and as a self-mapping key, so it becomes the
            // default unit and also the key the recipient maps use for their full lists.
            UnitModel unitModel = new UnitModel();
            unitModel.setUnitName("No Unit");
            unit_array_list.add(unitModel);
            blockUnitDetails.put("No Unit", "No Unit");
            while (!ruCursor.isAfterLast()) {
                unitModel = new UnitModel();
                // Example: a row whose columns 1 and 3 hold A and 101 gives the label "A - 101",
                // and column 2 of that row becomes its ru id.
                unitModel.setUnitName(ruCursor.getString(1) + " - " + ruCursor.getString(3));
                unit_array_list.add(unitModel);
                blockUnitDetails.put(ruCursor.getString(1) + " - " + ruCursor.getString(3), ruCursor.getString(2));
                ruCursor.moveToNext();
            }
            // The list holds at least the "No Unit" entry here, so the default is that entry and
            // selected_ru_id becomes "No Unit".
            if (unit_array_list.size() > 0) {
                selected_unit_txt.setText(unit_array_list.get(0).getUnitName());
                selected_ru_id = blockUnitDetails.get(unit_array_list.get(0).getUnitName());
            }
        }
        // Closed whether or not rows were read.
        if (ruCursor != null) {
            ruCursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Per-result state is reset first, so a rejected extension or a staged file from an
        // earlier result does not affect this one.
        super.onActivityResult(requestCode, resultCode, data);
        temp_attachments_list.clear();
        notallowed = false;
        Extention_not_allowed.clear();
        // Code 2000 is the result from AlbumSelectActivity, which returns its picks as an "images"
        // list of name and path. Each pick is checked for duplicates only against already accepted
        // attachments, not against other picks in this batch.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            int count = images.size();
            for (int i = 0; i < count; i++) {
                Log.i("AdminIssueGatePass", "image name is " + images.get(i).name + " image path " + images.get(i).path);
                AttachmentPreview attachment = new AttachmentPreview();
                attachment.setName(images.get(i).name);
                attachment.setDoc(images.get(i).path);
                attachment.setLocal(true);
                File file = new File(images.get(i).path);
                attachment.setFile_size(file.length());
                Boolean duplicateFile = ACHelper.isDuplicateImage(attachments_list, attachment);
                if (!duplicateFile) {
                    temp_attachments_list.add(attachment);}
            }
        }
        // Code 10 is the system chooser started from the permission callback. One pick comes back
        // in getData, several in getClipData. ACHelper.getPath turns each uri into a file path,
        // and any failure while doing so stops the rest of the batch with a toast.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.getData() != null) {

                    AttachmentPreview attachment = new AttachmentPreview();
                    imageuri = data.getData();
                    final File file = new File(ACHelper.getPath(this, imageuri));
                    attachment.setName(file.getName());
                    attachment.setDoc(file.getPath());
                    attachment.setFile_size(file.length());
                    attachment.setLocal(true);
                    Boolean duplicateFile = ACHelper.isDuplicateImage(attachments_list, attachment);
                    if (!duplicateFile) {
                        temp_attachments_list.add(attachment);}
                } else {
                    if (data.getClipData() != null) {
                        mClipData = data.getClipData();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                            AttachmentPreview attachment = new AttachmentPreview();
                            ClipData.Item item = mClipData.getItemAt(i);
                            imageuri = item.getUri();
                            final File file = new File(ACHelper.getPath(this, imageuri));
                            attachment.setName(file.getName());
                            attachment.setDoc(file.getPath());
                            attachment.setLocal(true);
                            attachment.setFile_size(file.length());
                            Boolean duplicateFile = ACHelper.isDuplicateImage(attachments_list, attachment);
                            if (!duplicateFile) {
                                temp_attachments_list.add(attachment);}
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("AdminIssueGatePass", e.toString());
                Toast.makeText(this, getString(R.string.no_file_attached), Toast.LENGTH_LONG).show();
            }
        }
        // Code 11 is ACCamera, which passes the captured file's path in the "capturePath" extra;
        // the file is added only if it exists on disk.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            String filePath = data.getExtras().getString("capturePath");
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {
                    AttachmentPreview attachment = new AttachmentPreview();
                    attachment.setName(file.getName());
                    attachment.setDoc(file.getPath());
                    attachment.setFile_size(file.length());
                    attachment.setLocal(true);
                    Boolean duplicateFile = ACHelper.isDuplicateImage(attachments_list, attachment);
                    if (!duplicateFile) {
                        temp_attachments_list.add(attachment);}
                }
            }
        }
        // The cap is checked for the whole batch. Example: 7 accepted plus 5 new gives 12, which
        // is over 10, so the toast says 3 more can be attached and none of the 5 is added.
        if (attachments_list.size() + temp_attachments_list.size() > 10) {
            Toast.makeText(this, "Can attach " + (10 - attachments_list.size()) + " more attachments.", Toast.LENGTH_SHORT).show();
        } else if (temp_attachments_list.size() > 0) {
            // Within the cap, each staged file is checked by extension. Valid ones are appended
            // and the preview list rebuilt, while invalid extensions are gathered so one toast
            // names them all.
            for (int i = 0; i < temp_attachments_list.size(); i++) {
                String extension = ACHelper.getFileExtension(new File(temp_attachments_list.get(i).getDoc()));
                if (ACHelper.isValidExtension(extension)) {
                    attachments_list.add(temp_attachments_list.get(i));
                    populateAttachmentList(attachments_list);
                } else {
                    notallowed = true;
                    Extention_not_allowed.put(extension, 1);
                }
            }
            if (notallowed) {
                String not_allowed_extantion = ACHelper.getNotAllowedExtention(Extention_not_allowed);
                String msg = "Cannot attach " + not_allowed_extantion + " files";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Code 11 ties the camera result to the branch in onActivityResult that reads capturePath.
     */
    private void openCameraIntent() {
        Intent customCamera = new Intent(this, ACCamera.class);
        startActivityForResult(customCamera, 11);
    }

    private void showAttachmentPopUp() {
        PopupMenu dropDownMenu = new PopupMenu(this, findViewById(R.id.add_photo_btn));
        try {
            // Force the popup menu to show its icons
            Field[] fields = dropDownMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Looks up PopupMenu's private mPopup helper by reflection and calls its
                // setForceShowIcon(true). Any failure is only printed, and the menu then shows
                // without icons.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(dropDownMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = dropDownMenu.getMenuInflater();
        inflater.inflate(R.menu.image_attachment_menu, dropDownMenu.getMenu());
        dropDownMenu.getMenu().findItem(R.id.choose_from_gallery).setVisible(true);
        dropDownMenu.getMenu().findItem(R.id.take_from_camera).setVisible(true);
        dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                // The gallery needs read permission. Without it, the flag records that the custom
                // picker should open once the request with code 321 is granted.
                if (i == R.id.choose_from_gallery) {
                    if (ACHelper.isPermissionAllowed(Manifest.permission.READ_EXTERNAL_STORAGE, AdminIssueGatePass.this)) {
                        Intent intent = new Intent(AdminIssueGatePass.this, AlbumSelectActivity.class);
                        intent.putExtra("limit",10);
                        startActivityForResult(intent, 2000);
                    } else {
                        is_custom_gallary = true;
                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,321);
                    }
                } else if (i == R.id.take_from_camera) {
                    // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. Only CAMERA is
                    // requested here; the result for code 123 asks for the write permission next
                    // if it is still missing.
                    if ((ACHelper.isPermissionAllowed(Manifest.permission.CAMERA, AdminIssueGatePass.this)) && ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, AdminIssueGatePass.this)) {
                        openCameraIntent();
                    } else {
                        requestPermission(Manifest.permission.CAMERA,123);
                    }
                }
                return true;
            }
        });
        dropDownMenu.show();
    }

    private void requestPermission(String permission, Integer RequestCode) {
        // Both branches send the same request; the first-time branch also records that this
        // permission has now been asked.
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this,new String[]{permission},RequestCode);
        } else {
            ActivityCompat.requestPermissions(this,new String[]{permission},RequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Code 123 drives the camera chain. A grant opens the camera if write permission is also
        // held, or else requests it under the same code, so the next grant lands back here and
        // opens the camera.
        if (requestCode == 123) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, AdminIssueGatePass.this)) {
                    openCameraIntent();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 123);
                }

            } else if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(AdminIssueGatePass.this, permissions[0])) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIssueGatePass.this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage(getString(R.string.never_ask_again_msg_camera_permission));
                builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package uri makes the settings intent open this app's own details
                        // page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (requestCode == 321) {
            // Code 321 is the read permission. On a grant, is_custom_gallary picks the multi-image
            // album picker (code 2000) or the system chooser for any file type (code 10).
            // Extensions are filtered later in onActivityResult.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                if (is_custom_gallary) {
                    Intent intent = new Intent(AdminIssueGatePass.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 10);
                    startActivityForResult(intent, 2000);
                } else {
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // EXTRA_ALLOW_MULTIPLE lets the chooser return several files through ClipData,
                    // and EXTRA_LOCAL_ONLY limits it to files on the device.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 10);
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(AdminIssueGatePass.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdminIssueGatePass.this);
                builder.setTitle("Permission necessary");
                builder.setMessage(getString(R.string.never_ask_again_msg_read_permission));
                builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * @param attachmentsList List of unique attachments to be shown
     */
    public void populateAttachmentList(ArrayList<AttachmentPreview> attachmentsList) {
        // Builds a fresh adapter over the field attachments_list; the only caller passes that same
        // list. The callback's action 1 opens the file through ACHelper.callIntent, and action 2
        // removes it in place and refreshes, which also frees room under the ten-item cap.
        imageAdapter = new ImageAdapter(attachments_list, new ImageAdapter.OnCallClickListener() {
            @Override
            public void onCallButtonClick(int adapterPosition, int action) {
                if (action == 1) {
                    ACHelper.callIntent(attachments_list.get(adapterPosition).getDoc(), mContext);
                } else if (action == 2) {
                    attachments_list.remove(adapterPosition);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }, mContext);
        // A new horizontal layout manager is set on each rebuild, since the adapter is replaced
        // each time.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(AdminIssueGatePass.this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachment_list_view.setLayoutManager(horizontalLayoutManagaer);
        attachment_list_view.setAdapter(imageAdapter);
    }

    /**
     * Makes a blocking server call, so it is only used from AdminIssueGatePassTask's background
     * thread. It throws JSONException when the response has no community_dir.
     */
    private String getCurrentCommunityDir() throws NotAuthorizedException, ServerSystemException, NoNetworkConnException, JSONException {
        String getCommunityDir = "";
        AppResponseBean response = new ServerConnection("m_get_community_dir_url").getResponse(mContext);
        JSONObject appData = new JSONObject(response.getAppData());
        getCommunityDir = appData.getString("community_dir");
        return getCommunityDir;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the same confirmation as the toolbar's home button.
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.gate_pass_quit_msg);
        // With a custom theme, the title and message are wrapped in font tags of the primary
        // colour and rendered through Html.fromHtml.
        if (MultiThemeController.getInstance() != null && MultiThemeController.getInstance().hasThemeChanges()) {
            String titleText = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>Alert</font>";
            String messageText = "<font color='" + MultiThemeController.getInstance().getPrimaryStringColor() + "'>" + message + "</font>";
            builder.setTitle(Html.fromHtml(titleText));
            builder.setMessage(Html.fromHtml(messageText));
        } else {
            builder.setTitle("Alert");
            builder.setMessage(message);
        }
        builder.setIcon(R.drawable.network_ic);
        // Yes dismisses the dialog and finishes without any result, so nothing already entered is
        // sent.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Dialog.dismiss();
                AdminIssueGatePass.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Dialog.dismiss();
            }
        });
        // The built dialog is stored in the Dialog field because the button listeners and show
        // listener refer to it.
        Dialog = builder.create();
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface arg0) {
                Dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });
        // Button colours can only be set once the dialog is shown, since getButton returns the
        // buttons only after that. They use the theme colour under a custom theme, otherwise the
        // primary colour.
        Dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface arg0) {
                if (MultiThemeController.getInstance() != null && MultiThemeController.getInstance().hasThemeChanges()) {
                    Dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(MultiThemeController.getInstance().getThemeColor());
                } else {
                    Dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                    Dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
                }
            }
        });
        Dialog.show();
    }


    /**
     * Lists service staff in the recipient dialog. Both list fields start as the same list; the
     * filter replaces only service_staff_list, so copy_service_staff_list keeps the full set for
     * the next search. That full set is whatever list was passed in, such as the entry for the
     * current unit.
     */
    public class ServiceStaffAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflater;
        private ArrayList<ServiceStaffModel> service_staff_list;
        private ArrayList<ServiceStaffModel> copy_service_staff_list;
        Activity activity;


        public ServiceStaffAdapter(ArrayList<ServiceStaffModel> service_list, Activity activity) {
            super();
            this.service_staff_list = service_list;
            this.copy_service_staff_list = service_list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return service_staff_list.size();
        }

        @Override
        public Object getItem(int position) {
            return service_staff_list.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // The inflater is fetched once per adapter. Rows are inflated again on every call,
            // without reusing the view that is passed in.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            UnitHolder holder = new UnitHolder();
            view = inflater.inflate(R.layout.property_list_item, parent, false);
            holder.unit_name = view.findViewById(R.id.unit_name_txt);
            holder.unit_card = view.findViewById(R.id.unit_item_card);
            view.setTag(holder);

            final ServiceStaffModel servicestaffModels = service_staff_list.get(position);
            // Rows show name and ID card number in the same "name(card)" form as
            // ServiceStaffModel.toString.
            holder.unit_name.setText(servicestaffModels.getStaff_name() + "(" + servicestaffModels.getStaff_id_card_num() + ")");

            // A tap writes the pick straight into the activity fields and dismisses the dialog.
            // This tap, not the hidden spinner, is what sets enc_service_staff_id.
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    issue_to_value_txt_view.setText(servicestaffModels.getStaff_name() + "(" + servicestaffModels.getStaff_id_card_num() + ")");
                    enc_service_staff_id = servicestaffModels.getStaff_id();
                    if (alertDialogObject != null && alertDialogObject.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                        alertDialogObject.dismiss();
                    }
                }
            });
            return view;
        }

        @Override
        public Filter getFilter() {
            return new ServiceStaffFilter();

        }

        public class ServiceStaffFilter extends Filter {

            /**
             * Runs on Filter's worker thread. An empty query returns the full copy; otherwise the
             * match is a case-insensitive substring of the staff name. Example: "ram" matches
             * "Ramesh". The ID card number is not searched.
             */
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = copy_service_staff_list;
                    results.count = copy_service_staff_list.size();
                } else {
                    ArrayList<ServiceStaffModel> searchList = new ArrayList<>();
                    for (ServiceStaffModel servicestaffModel : copy_service_staff_list) {
                        if (servicestaffModel.getStaff_name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(servicestaffModel);
                        }
                    }
                    results.values = searchList;
                    results.count = searchList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread and swaps the shown list for the results.
                service_staff_list = (ArrayList<ServiceStaffModel>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern as ServiceStaffAdapter for maintenance staff, showing only the name. A row tap
     * sets enc_main_staff_id.
     */
    public class MainStaffAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;
        private ArrayList<MainStaffModel> main_staff_list;
        private ArrayList<MainStaffModel> copy_main_staff_list;
        Activity activity;


        public MainStaffAdapter(ArrayList<MainStaffModel> main_staff_list, Activity activity) {
            super();
            this.main_staff_list = main_staff_list;
            this.copy_main_staff_list = main_staff_list;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return main_staff_list.size();
        }

        @Override
        public Object getItem(int position) {
            return main_staff_list.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            UnitHolder holder = new UnitHolder();
            view = inflater.inflate(R.layout.property_list_item, parent, false);
            holder.unit_name = view.findViewById(R.id.unit_name_txt);
            holder.unit_card = view.findViewById(R.id.unit_item_card);
            view.setTag(holder);
            final MainStaffModel mainstaffModels = main_staff_list.get(position);
            holder.unit_name.setText(mainstaffModels.getStaff_name());

            holder.unit_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    issue_to_value_txt_view.setText(mainstaffModels.getStaff_name());
                    enc_main_staff_id = mainstaffModels.getStaff_id();
                    if (alertDialogObject != null && alertDialogObject.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                        alertDialogObject.dismiss();
                    }
                }
            });
            return view;
        }

        @Override
        public Filter getFilter() {
            return new MainStaffFilter();

        }

        /**
         * Case-insensitive substring match on the staff name; an empty query restores the full
         * list captured at construction.
         */
        public class MainStaffFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = copy_main_staff_list;
                    results.count = copy_main_staff_list.size();
                } else {
                    ArrayList<MainStaffModel> searchList = new ArrayList<>();
                    for (MainStaffModel mainstaffModel : copy_main_staff_list) {
                        if (mainstaffModel.getStaff_name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(mainstaffModel);
                        }
                    }
                    results.values = searchList;
                    results.count = searchList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                main_staff_list = (ArrayList<MainStaffModel>) filterResults.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern for visitors. A row tap sets enc_gate_pass_id from the visitor's gate_pass_id,
     * which is the id sent for the visitor category.
     */
    public class VisitorAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;
        private ArrayList<VisitorsModel> visitor_list;
        private ArrayList<VisitorsModel> copy_visitor_list;
        Activity activity;


        @Override
        public int getCount() {
            return visitor_list.size();
        }

        @Override
        public Object getItem(int position) {
            return visitor_list.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public VisitorAdapter(ArrayList<VisitorsModel> visitor_list, Activity activity) {
            super();
            this.visitor_list = visitor_list;
            this.copy_visitor_list = visitor_list;
            this.activity = activity;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            UnitHolder holder = new UnitHolder();
            view = inflater.inflate(R.layout.property_list_item, parent, false);
            holder.unit_name = view.findViewById(R.id.unit_name_txt);
            holder.unit_card = view.findViewById(R.id.unit_item_card);
            view.setTag(holder);
            final VisitorsModel visitorsModel = visitor_list.get(position);
            holder.unit_name.setText(visitorsModel.getVis_name());
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    issue_to_value_txt_view.setText(visitorsModel.getVis_name());
                    enc_gate_pass_id = visitorsModel.getGate_pass_id();
                    if (alertDialogObject != null && alertDialogObject.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                        alertDialogObject.dismiss();
                    }
                }
            });
            return view;
        }

        @Override
        public Filter getFilter() {
            return new VisitorFilter();

        }

        /**
         * Matches visitor names the same way the staff filters do.
         */
        public class VisitorFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = copy_visitor_list;
                    results.count = copy_visitor_list.size();
                } else {
                    ArrayList<VisitorsModel> searchList = new ArrayList<>();
                    for (VisitorsModel visitorsModel : copy_visitor_list) {
                        if (visitorsModel.getVis_name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(visitorsModel);
                        }
                    }
                    results.values = searchList;
                    results.count = searchList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                visitor_list = (ArrayList<VisitorsModel>) filterResults.values;

                notifyDataSetChanged();
            }
        }
    }


    /**
     * Backs the unit picker. A row tap sets selected_ru_id from the row's label and then, for
     * visitors or service staff, re-points the shared recipient list to that unit's entries and
     * preselects the first one. Maintenance staff are not tied to units, so a pick then only
     * changes the unit.
     */
    public class UnitAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflater;
        private ArrayList<UnitModel> unitList;
        private ArrayList<UnitModel> copyUnitList;
        Activity activity;

        @Override
        public int getCount() {
            return unitList.size();
        }

        @Override
        public Object getItem(int position) {
            return unitList.get(position);

        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        UnitAdapter(ArrayList<UnitModel> unitList, Activity activity) {
            this.unitList = unitList;
            this.copyUnitList = unitList;
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            UnitHolder holder = new UnitHolder();
            v = inflater.inflate(R.layout.property_list_item, parent, false);
            holder.unit_name = v.findViewById(R.id.unit_name_txt);
            holder.unit_card = v.findViewById(R.id.unit_item_card);
            v.setTag(holder);
            UnitModel model = unitList.get(position);
            holder.unit_name.setText(model.getUnitName());

            // The captured position indexes unitList, which after a search is the filtered list,
            // so the tap reads the row actually shown.
            holder.unit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unitList.get(position).setSelected(true);

                    // Example: picking "No Unit" yields selected_ru_id "No Unit", whose map
                    // entries are the full lists, so the first recipient of all is preselected.
                    selected_ru_id = blockUnitDetails.get(unitList.get(position).getUnitName());

                    if (issued_to_type != null&&issued_to_type.equals("visitors")){
                        // The recipient list becomes the map's list for this unit, so the dialog
                        // opened from issue_to_value_txt_view afterwards offers only this unit's
                        // visitors.
                        if (visitors_list_map.get(selected_ru_id)!=null && visitors_list_map.get(selected_ru_id).size()>0){
                            visitors_list = visitors_list_map.get(selected_ru_id);
                            if (visitors_list.size()>0){
                                VisitorsModel visitorsModel =visitors_list.get(0);
                                issue_to_value_txt_view.setText(visitorsModel.getVis_name());
                                enc_gate_pass_id = visitorsModel.getGate_pass_id();
                            }

                        } else {
                            // With no recipients for this unit the shown name and the enc id from
                            // an earlier pick are cleared.
                            issue_to_value_txt_view.setText("");
                            enc_gate_pass_id = null;
                            new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null,Boolean.FALSE);
                        }
                    }

                    // Same unit-based reselection for service staff, including the name(card)
                    // label.
                    if (issued_to_type != null&&issued_to_type.equals("service_staff")){
                        if (service_staff_list_map.get(selected_ru_id)!=null && service_staff_list_map.get(selected_ru_id).size()>0){
                            service_staff_list = service_staff_list_map.get(selected_ru_id);
                            if (service_staff_list.size()>0){
                                ServiceStaffModel servicestaffModel = service_staff_list.get(0);
                                issue_to_value_txt_view.setText(servicestaffModel.getStaff_name() + "(" + servicestaffModel.getStaff_id_card_num() + ")");
                                enc_service_staff_id = servicestaffModel.getStaff_id();
                            }

                        } else {
                            issue_to_value_txt_view.setText("");
                            enc_service_staff_id = null;
                            new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null,Boolean.FALSE);
                        }
                    }

                    // The label is written through the outer activity reference, and the picker is
                    // dismissed only while it still shows and the activity is not finishing.
                    getGatePassActivity().selected_unit_txt.setText(unitList.get(position).getUnitName());
                    if (alertDialogObject != null && alertDialogObject.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                        alertDialogObject.dismiss();
                    }

                }
            });
            return v;
        }

        public class UnitHolder {
            TextView unit_name;
            CardView unit_card;
        }

        @Override
        public Filter getFilter() {
            return new ResUnitFilter();

        }

        /**
         * Filters unit labels by case-insensitive substring. Example: "101" matches "A - 101", and
         * an empty query brings back the full list.
         */
        public class ResUnitFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    results.values = copyUnitList;
                    results.count = copyUnitList.size();
                } else {
                    ArrayList<UnitModel> searchList = new ArrayList<>();
                    for (UnitModel unitModel : copyUnitList) {
                        if (unitModel.getUnitName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchList.add(unitModel);
                        }
                    }
                    results.values = searchList;
                    results.count = searchList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                unitList = (ArrayList<UnitModel>) filterResults.values;

                notifyDataSetChanged();
            }
        }

        final AdminIssueGatePass getGatePassActivity() {
            return AdminIssueGatePass.this;
        }
    }


    /**
     * Submits the gate pass in the background. Progress codes go to onProgressUpdate: 1 is a
     * server message, 2 success, 3 system error, 4 not authorized, 5 no network.
     */
    public class AdminIssueGatePassTask extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the form cannot be changed while the submit and uploads run.
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Issuing Gate Pass..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The upload token and S3 client are fetched only when there are attachments;
                // without any, the task goes straight to the pass request.
                if (attachments_list.size() > 0) {
                    ServerConnection tokenServerConnection = new ServerConnection("m_get_token_url");
                    AppResponseBean tokenResponse = tokenServerConnection.getResponse(AdminIssueGatePass.this.mContext);
                    JSONObject tokenObj = new JSONObject(tokenResponse.getAppData());
                    SessionToken = tokenObj.getString("SessionToken");
                    SecretAccessKey = tokenObj.getString("SecretAccessKey");
                    Expiration = tokenObj.getString("Expiration");
                    AccessKeyId = tokenObj.getString("AccessKeyId");
                    Bucket = tokenObj.getString("Bucket");
                    UserId = tokenObj.getString("UserId");
                    BasicSessionCredentials credentials = new BasicSessionCredentials(AccessKeyId, SecretAccessKey, SessionToken);
                    s3Client = new AmazonS3Client(credentials);
                    SharedPreferences pref = getSharedPreferences("LoginScreen", 0);
                    // The community directory comes from the "LoginScreen" preferences, and the
                    // server is asked only when none is stored there.
                    currentCommunityDir = pref.getString("community_dir", "");
                    if (currentCommunityDir.length() == 0) {
                        currentCommunityDir = getCurrentCommunityDir();
                    }
                    attachments_List = new JSONArray();
                    for (int i = 0; i < attachments_list.size(); i++) {
                        String object_doc = "";
                        object_doc = attachments_list.get(i).getDoc();
                        final File file = new File(object_doc);
                        Long attchsize_bytes = file.length();
                        Boolean is_image = ACHelper.isImage(file);
                        Long attache_size = 0L;
                        // Sizes are whole kilobytes by integer division (2,500,000 bytes gives
                        // 2441). A zero-length or missing file throws FileNotFoundException, which
                        // stops the whole submit, even if earlier files were already uploaded.
                        if (attchsize_bytes != 0)
                            attache_size = attchsize_bytes / (1024);
                        else
                            throw new FileNotFoundException("File not found");
                        // The original name is the last path segment: "/storage/pics/a.jpg" gives
                        // "a.jpg".
                        String[] awsIMGname = object_doc.split("/", -1);
                        String original_filename = awsIMGname[(awsIMGname.length) - 1];
                        SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        // The object name is a digest of the current local time to the second,
                        // then "___", then the original name, under user_content/temp/ in the
                        // token's bucket.
                        String tempfilename = ACHelper.getDigestMessage(dateFormatLocal.format(new Date()));
                        encriptedName = tempfilename + "___" + original_filename;
                        String attch_name = "user_content/temp/";
                        PutObjectRequest por = new PutObjectRequest(Bucket,
                                attch_name
                                        + encriptedName, (new File(object_doc)));
                        // The metadata entry is added before putObject. A failed upload throws, so
                        // that entry is never sent.
                        JSONObject attchObj = new JSONObject();
                        attchObj.put("orig_name", original_filename);
                        attchObj.put("file_name", encriptedName);
                        attchObj.put("file_size", Double.toString(attache_size));
                        attchObj.put("is_image", is_image.toString());
                        attachments_List.put(attchObj);
                        s3Client.putObject(por);
                    }

                }
                // The asset is sent as a one-element JSON array, or not at all when no real asset
                // is chosen.
                JSONArray assetIds = new JSONArray();
                if(selected_asset_id != null) {
                    assetIds.put(selected_asset_id);
                }
                ServerConnection serverConnection = new ServerConnection("m_admin_issue_material_pass_url");
                serverConnection.addParams("description", desc_txt.getText().toString());
                // The "No Unit" marker, or a null id, leaves enc_ru_id out so the pass is not tied
                // to a unit.
                if (selected_ru_id != null &&!selected_ru_id.equals("No Unit")) {
                    serverConnection.addParams("enc_ru_id", selected_ru_id);
                }
                // Only the id matching issued_to_type is added, under a parameter name specific to
                // that recipient kind.
                if (issued_to_type != null && issued_to_type.equals("service_staff") && enc_service_staff_id != null) {
                    serverConnection.addParams("enc_issued_to_service_staff_id", enc_service_staff_id);
                }
                if (issued_to_type != null && issued_to_type.equals("main_staff") && enc_main_staff_id != null) {
                    serverConnection.addParams("enc_issued_to_staff_id", enc_main_staff_id);
                }
                if (issued_to_type != null && issued_to_type.equals("visitors") && enc_gate_pass_id != null) {
                    serverConnection.addParams("enc_gate_pass_id", enc_gate_pass_id);
                }
                SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Today's local date in dd/MM/yyyy is passed through ACHelper.getCurrDateTimeInIST
                // with the same pattern before being sent.
                serverConnection.addParams("issued_for_date", ACHelper.getCurrDateTimeInIST("dd/MM/yyyy",dateFormatLocal.format(new Date())));
                if (assetIds.length()>0) {
                    serverConnection.addParams("assetIds", assetIds);
                }

                if(attachments_list.size()>0){
                    JSONObject uploadedObjData = new JSONObject();
                    uploadedObjData.put("details", attachments_List);
                    serverConnection.addParams("uploadedObjData", uploadedObjData);
                }
                AppResponseBean response = serverConnection.getResponse(mContext);
                // Only status 500 and 200 are acted on. For any other status, the progress dialog
                // is closed in onPostExecute and the form stays open.
                if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }
                if (response.getStatusCode() == 200) {
                    publishProgress("2");
                }
            } catch (ServerSystemException systemException) {
                Log.i("AdminIssueGatePass", systemException.getMessage(), systemException);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (AmazonServiceException ase) {
                Log.i("AdminIssueGatePass", ase.getMessage(), ase);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (AmazonClientException ace) {
                Log.i("AdminIssueGatePass", ace.getMessage(), ace);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }catch (IllegalStateException e) {
                Log.i("AdminIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NoNetworkConnException networkException) {
                Log.i("AdminIssueGatePass", networkException.getMessage(), networkException);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("5");
            } catch (NotAuthorizedException notAuthorizedException) {
                Log.i("AdminIssueGatePass", notAuthorizedException.getMessage(), notAuthorizedException);
                exceptionMessage = mContext.getString(R.string.Authorizationrequired);
                publishProgress("4");
            } catch (FileNotFoundException fex) {
                Log.i("AdminIssueGatePass", fex.getMessage(), fex);
                exceptionMessage = "File Not Found.";
                publishProgress("3");
                return null;
            }catch (NoSuchAlgorithmException e) {
                Log.i("AdminIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }catch(JSONException e){
                Log.i("AdminIssueGatePass", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(final String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 1:
                    // The server's status message is shown as HTML; the progress dialog is closed
                    // later by onPostExecute.
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null,Boolean.FALSE);
                    break;
                // On success the dialog is closed first, then RESULT_OK is set and the activity
                // finishes, so the caller receives the result.
                case 2:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "Gate Pass Issued Successfully.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 3: //System Error
                    // A which value of 2 from the dialog starts a fresh task, since an AsyncTask
                    // instance can run only once. The retry reuses the current form fields and
                    // uploads the attachments again.
                    new AcNotification().showAlertDialog(mContext, R.string.systemErrorMessage, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AdminIssueGatePassTask transferForumTask = new AdminIssueGatePassTask();
                                transferForumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 4: //Session is Expired or not Authorized...
                    // The not-authorized alert uses the shared notAuthorizedError text; there is
                    // no retry on this path.
                    new AcNotification().showAlert(true, getApplicationContext().getString(R.string.notAuthorizedError), AdminIssueGatePass.this.mContext);
                    break;
                case 5: //No network connection
                    new AcNotification().showAlertDialog(mContext, R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AdminIssueGatePassTask transferForumTask = new AdminIssueGatePassTask();
                                transferForumTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including success, where the dialog is already gone and
            // isShowing is false.
            if (progressDialog != null && progressDialog.isShowing() && !AdminIssueGatePass.this.mContext.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * A unit row in the picker. unitName is both the label shown and the key into
     * blockUnitDetails.
     */
    public class UnitModel {
        String unitName;
        Boolean isSelected = false;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }
    }


    /**
     * The only static model here, so it can be created without an activity instance. toString
     * gives the same name(card) text the rows show.
     */
    public static class ServiceStaffModel implements Serializable {
        String staff_name, staff_id, staff_id_card_num;

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_id_card_num() {
            return staff_id_card_num;
        }

        public void setStaff_id_card_num(String staff_id_card_num) {
            this.staff_id_card_num = staff_id_card_num;
        }

        @Override
        public String toString() {
            return staff_name+"("+staff_id_card_num+")";
        }
    }

    /**
     * Maintenance staff entry. staff_id is what the submit sends as enc_issued_to_staff_id.
     */
    public class MainStaffModel implements Serializable {
        String staff_name, staff_id;

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }


        @Override
        public String toString() {
            return staff_name;
        }
    }

    /**
     * Visitor entry. gate_pass_id is sent as enc_gate_pass_id when the pass is issued to a
     * visitor.
     */
    public class VisitorsModel implements Serializable {
        String vis_name, gate_pass_id;

        public String getVis_name() {
            return vis_name;
        }

        public void setVis_name(String vis_name) {
            this.vis_name = vis_name;
        }

        public String getGate_pass_id() {
            return gate_pass_id;
        }

        public void setGate_pass_id(String gate_pass_id) {
            this.gate_pass_id = gate_pass_id;
        }

        @Override
        public String toString() {
            return vis_name;
        }
    }



    /**
     * Spinner entry for an asset group. ArrayAdapter shows toString, so the spinner lists group
     * names, and a null id marks the placeholder.
     */
    public class AssetGroupModel implements Serializable {
        String asset_group_name, asset_group_id;

        public String getAsset_group_id() {
            return asset_group_id;
        }

        public void setAsset_group_id(String asset_group_id) {
            this.asset_group_id = asset_group_id;
        }

        public void setAsset_group_name(String asset_group_name) {
            this.asset_group_name = asset_group_name;
        }


        @Override
        public String toString() {
            return asset_group_name;
        }
    }


    /**
     * Spinner entry for an asset. asset_group_id is its key in assetsMappingList, asset_id is what
     * goes into assetIds, and toString gives the shown name.
     */
    public class AssetModel implements Serializable {
        String asset_id, asset_name,asset_number,asset_group_id;

        public String getAsset_id() {
            return asset_id;
        }

        public void setAsset_number(String asset_number){ this.asset_number =  asset_number; }

        public void setAsset_id(String asset_id) {
            this.asset_id = asset_id;
        }

        public void setAsset_name(String asset_name) {
            this.asset_name = asset_name;
        }

        public void setAsset_group_id (String asset_group_id){
            this.asset_group_id = asset_group_id;
        }


        @Override
        public String toString() {
            return asset_name;
        }
    }

    /**
     * View holder shared by the staff and visitor adapters, holding a row's label and its
     * clickable card.
     */
    public class UnitHolder {
        TextView unit_name;
        CardView unit_card;
    }


    /**
     * Builds the recipient dialog for the current category from the same layout as the unit
     * picker. issued_to_type must be non-null, since equals is called on it. The adapter made
     * below is stored in a field so the search and close listeners, which run later, filter the
     * adapter now shown.
     */
    public void displayGatePassHostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater minflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = minflater.inflate(R.layout.select_unit_layout, null);
        builder.setView(view);
        ListView unitListview = view.findViewById(R.id.select_unit_list);
        ImageView searchUnitImageview =  view.findViewById(R.id.search_unit_imageview);
        ImageView close_unit_select_view  =  view.findViewById(R.id.close_unit_select_view);
        CardView title_view  =  view.findViewById(R.id.title_view);
        CardView unit_search_view  =  view.findViewById(R.id.unit_search_view);
        androidx.appcompat.widget.SearchView certifySearchBar =  view.findViewById(R.id.unit_searchbar);
        TextView title_text_view = view.findViewById(R.id.title_text);


        searchUnitImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_view.setVisibility(View.GONE);
                unit_search_view.setVisibility(View.VISIBLE);
            }
        });
        close_unit_select_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_view.setVisibility(View.VISIBLE);
                unit_search_view.setVisibility(View.GONE);
                // Closing the search clears the filter of the current category's adapter,
                // restoring its full list.
                if (issued_to_type.equals("service_staff") && service_staff_list.size() > 0) {
                    serviceStaffAdapter.getFilter().filter("");
                } else if (issued_to_type.equals("main_staff")) {
                    mainStaffAdapter.getFilter().filter("");
                } else if (issued_to_type.equals("visitors")) {
                    visitorAdapter.getFilter().filter("");
                }
            }
        });
        certifySearchBar.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (issued_to_type.equals("service_staff") && service_staff_list.size() > 0) {
                    serviceStaffAdapter.getFilter().filter(s);
                } else if (issued_to_type.equals("main_staff")) {
                    mainStaffAdapter.getFilter().filter(s);
                } else if (issued_to_type.equals("visitors")) {
                    visitorAdapter.getFilter().filter(s);
                }
                return true;
            }
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Service staff need a non-empty list here, while the other two categories get an adapter
        // even when empty. The caller opens the dialog only when the matching list has entries.
        if (issued_to_type.equals("service_staff") && service_staff_list.size() > 0) {
            title_text_view.setText("Select service staff");
            serviceStaffAdapter = new ServiceStaffAdapter(service_staff_list, mContext);
            unitListview.setAdapter(serviceStaffAdapter);
        } else if (issued_to_type.equals("main_staff")) {
            title_text_view.setText("Select maintenance staff");
            mainStaffAdapter = new MainStaffAdapter(main_staff_list, mContext);
            unitListview.setAdapter(mainStaffAdapter);
        } else if (issued_to_type.equals("visitors")) {
            title_text_view.setText("Select visitor");
            visitorAdapter = new VisitorAdapter(visitors_list, mContext);
            unitListview.setAdapter(visitorAdapter);
        }

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Stored in alertDialogObject so a row tap in any of the three adapters can dismiss it.
        alertDialogObject = builder.create();

        alertDialogObject.show();

    }

    /**
     * Loads maintenance staff. It is started with execute(), so it runs on AsyncTask's serial
     * executor behind any other task started that way.
     */
    private class AsyncFetchMainStaff extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Retrieving Maintenance Staff..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_staff_directory_url1");
                response = serverConnection.getResponse(AdminIssueGatePass.this.getApplicationContext());
                String appData = response.getAppData();
                // On 200 the list is cleared and refilled from staff_directory using staff_id and
                // full_name. An empty array shows a not-found message and still publishes 1, which
                // then leaves the field empty.
                if (response.getStatusCode() == 200) {
                    main_staff_list.clear();
                    JSONObject appDataObj = new JSONObject(appData);
                    JSONArray staffArray = appDataObj.getJSONArray("staff_directory");
                    if (staffArray != null && staffArray.length() > 0) {
                        for (int i = 0; i < staffArray.length(); i++) {
                            MainStaffModel mainStaffModel = new MainStaffModel();
                            mainStaffModel.setStaff_id(staffArray.getJSONObject(i).getString("staff_id"));
                            mainStaffModel.setStaff_name(staffArray.getJSONObject(i).getString("full_name"));
                            main_staff_list.add(mainStaffModel);
                        }
                        publishProgress("1");
                    } else {
                        publishProgress("0", "Maintenance staffs not found");
                        publishProgress("1");
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            } catch (ServerSystemException | JSONException systemException) {
                Log.i("AdminIssueGatePass", systemException.getMessage(), systemException);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // The second value tells case 3 which message to show: 1 for a system error, 2 for
                // no network.
                publishProgress("3", "1");
            } catch (NotAuthorizedException eNotAuthorizedException) {
                Log.i("AdminIssueGatePass", eNotAuthorizedException.getMessage(), eNotAuthorizedException);
                publishProgress("2");
            } catch (NoNetworkConnException noNetworkConnException) {
                Log.i("AdminIssueGatePass", noNetworkConnException.getMessage(), noNetworkConnException);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null,Boolean.FALSE);
                    break;
                case 1:
                    // Preselects the first staff member, so the submit check passes without
                    // opening the dialog; the text view then opens the full list for a change.
                    if (main_staff_list.size() > 0) {
                        MainStaffModel mainStaffModel = main_staff_list.get(0);
                        issue_to_value_txt_view.setText(mainStaffModel.getStaff_name());
                        enc_main_staff_id = mainStaffModel.getStaff_id();
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true, AdminIssueGatePass.this.mContext.getString(R.string.notAuthorizedError), AdminIssueGatePass.this.mContext);
                    break;
                case 3:
                    int errorCode = Integer.parseInt(progress[1]);
                    // Both error kinds share one retry dialog; a which value of 2 starts a new
                    // fetch.
                    new AcNotification().showAlertDialog(mContext, (errorCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AsyncFetchMainStaff asyncFetchMainStaff = new AsyncFetchMainStaff();
                                asyncFetchMainStaff.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads visitors and indexes them by ru id. A visitor listed under several ru ids is added to
     * each of those unit lists and also to the full list.
     */
    private class AsyncFetchVisitors extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Retrieving Visitors..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_admin_get_active_visitors_url");
                response = serverConnection.getResponse(AdminIssueGatePass.this.getApplicationContext());
                String appData = response.getAppData();
                if (response.getStatusCode() == 200) {
                    visitors_list.clear();
                    visitors_list_map.clear();
                    JSONObject appDataObj = new JSONObject(appData);
                    JSONArray visitorsArray = appDataObj.getJSONArray("visitors");
                    if (visitorsArray != null && visitorsArray.length() > 0) {
                        for (int i = 0; i < visitorsArray.length(); i++) {
                            VisitorsModel visitorsModel =new VisitorsModel();
                            visitorsModel.setVis_name(visitorsArray.getJSONObject(i).getString("vis_name"));
                            visitorsModel.setGate_pass_id(visitorsArray.getJSONObject(i).getString("gate_pass_id"));
                            // Each entry of ru_id_list_int_val is read as a string, so it matches
                            // selected_ru_id, which comes from blockUnitDetails as a string.
                            // Example: entries 5 and 7 put the visitor in the lists for "5" and
                            // "7".
                            JSONArray ru_id_list_int_val = visitorsArray.getJSONObject(i).getJSONArray("ru_id_list_int_val");

                            for (int j = 0 ; j< ru_id_list_int_val.length(); j++){
                                String ru_id = ru_id_list_int_val.getString(j);
                                if (visitors_list_map.containsKey(ru_id)){
                                    ArrayList<VisitorsModel> mapped_list = visitors_list_map.get(ru_id);
                                    mapped_list.add(visitorsModel);
                                    visitors_list_map.put(ru_id, mapped_list);
                                } else {
                                    ArrayList<VisitorsModel> mapped_list = new ArrayList<>();
                                    mapped_list.add(visitorsModel);
                                    visitors_list_map.put(ru_id, mapped_list);
                                }
                            }
                            visitors_list.add(visitorsModel);
                        }
                        // Added after the loop, so the "No Unit" key maps to the full list object
                        // itself.
                        visitors_list_map.put("No Unit",visitors_list);
                        publishProgress("1");
                    } else {
                        publishProgress("0", "Visitors not found");
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            } catch (ServerSystemException | JSONException systemException) {
                Log.i("AdminIssueGatePass", systemException.getMessage(), systemException);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException eNotAuthorizedException) {
                Log.i("AdminIssueGatePass", eNotAuthorizedException.getMessage(), eNotAuthorizedException);
                publishProgress("2");
            } catch (NoNetworkConnException noNetworkConnException) {
                Log.i("AdminIssueGatePass", noNetworkConnException.getMessage(), noNetworkConnException);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    // Any failure message also clears the shown recipient, so the dialog cannot be
                    // opened for stale data.
                    issue_to_value_txt_view.setText("");
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null,Boolean.FALSE);
                    break;
                case 1:
                    // Picks the list for the current unit and preselects its first visitor. With
                    // none, the text is cleared; enc_gate_pass_id is already null because the
                    // category tap cleared it.
                    if (visitors_list_map.get(selected_ru_id)!=null && visitors_list_map.get(selected_ru_id).size()>0){
                        visitors_list = visitors_list_map.get(selected_ru_id);
                        if (visitors_list.size()>0){
                            VisitorsModel visitorsModel =visitors_list.get(0);
                            issue_to_value_txt_view.setText(visitorsModel.getVis_name());
                            enc_gate_pass_id = visitorsModel.getGate_pass_id();
                        }

                    } else {
                        issue_to_value_txt_view.setText("");
                        new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Visitors not found"), "OK", null, false, false, null, null,Boolean.FALSE);
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true, AdminIssueGatePass.this.mContext.getString(R.string.notAuthorizedError), AdminIssueGatePass.this.mContext);
                    break;
                case 3:
                    int errorCode = Integer.parseInt(progress[1]);
                    new AcNotification().showAlertDialog(mContext, (errorCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AsyncFetchVisitors asyncFetchVisitors = new AsyncFetchVisitors();
                                asyncFetchVisitors.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads service staff from ru_service_staff_details and indexes them by each ru_id in their
     * ss_ru_details, with the same "No Unit" full-list entry as the visitor fetch.
     */
    private class AsyncFetchServiceStaff extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Retrieving Service Staff..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_get_service_staff_url");
                response = serverConnection.getResponse(AdminIssueGatePass.this.getApplicationContext());
                String appData = response.getAppData();
                if (response.getStatusCode() == 200) {
                    service_staff_list.clear();
                    service_staff_list_map.clear();
                    JSONObject appDataObj = new JSONObject(appData);
                    JSONArray staffArray = appDataObj.getJSONArray("ru_service_staff_details");
                    if (staffArray != null && staffArray.length() > 0) {
                        for (int i = 0; i < staffArray.length(); i++) {
                            ServiceStaffModel serviceStaffModel = new ServiceStaffModel();
                            serviceStaffModel.setStaff_id(staffArray.getJSONObject(i).getString("service_staff_id"));
                            serviceStaffModel.setStaff_id_card_num(staffArray.getJSONObject(i).getString("id_card_num"));
                            serviceStaffModel.setStaff_name(staffArray.getJSONObject(i).getString("service_staff_name"));
                            JSONArray ss_ru_details = staffArray.getJSONObject(i).getJSONArray("ss_ru_details");

                            for (int j = 0 ; j<ss_ru_details.length(); j++){
                                String ru_id =ss_ru_details.getJSONObject(j).getString("ru_id");
                                if (service_staff_list_map.containsKey(ru_id)){
                                    ArrayList<ServiceStaffModel> mapped_list = service_staff_list_map.get(ru_id);
                                    mapped_list.add(serviceStaffModel);
                                    service_staff_list_map.put(ru_id, mapped_list);
                                } else {
                                    ArrayList<ServiceStaffModel> mapped_list = new ArrayList<>();
                                    mapped_list.add(serviceStaffModel);
                                    service_staff_list_map.put(ru_id, mapped_list);
                                }
                            }
                            service_staff_list.add(serviceStaffModel);
                        }
                        service_staff_list_map.put("No Unit", service_staff_list);
                        publishProgress("1");
                    } else {
                        // An empty array still publishes 1. The map then lacks selected_ru_id, so
                        // case 1 shows the not-found message.
                        publishProgress("1");
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                }

            } catch (ServerSystemException | JSONException systemException) {
                Log.i("AdminIssueGatePass", systemException.getMessage(), systemException);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException eNotAuthorizedException) {
                Log.i("AdminIssueGatePass", eNotAuthorizedException.getMessage(), eNotAuthorizedException);
                publishProgress("2");
            } catch (NoNetworkConnException noNetworkConnException) {
                Log.i("AdminIssueGatePass", noNetworkConnException.getMessage(), noNetworkConnException);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    issue_to_value_txt_view.setText("");
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null,Boolean.FALSE);
                    break;
                case 1:
                    // Same per-unit preselect as the visitor fetch, using the name(card) label and
                    // service_staff_id.
                    if (service_staff_list_map.get(selected_ru_id)!=null&&service_staff_list_map.get(selected_ru_id).size()>0) {
                        service_staff_list = service_staff_list_map.get(selected_ru_id);
                        if(service_staff_list.size()>0) {
                            ServiceStaffModel serviceStaffModel = service_staff_list.get(0);
                            issue_to_value_txt_view.setText(serviceStaffModel.getStaff_name() + "(" + serviceStaffModel.getStaff_id_card_num() + ")");
                            enc_service_staff_id = serviceStaffModel.getStaff_id();
                        }

                    } else {
                        issue_to_value_txt_view.setText("");
                        new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml("Service Staff not found"), "OK", null, false, false, null, null,Boolean.FALSE);
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true, AdminIssueGatePass.this.mContext.getString(R.string.notAuthorizedError), AdminIssueGatePass.this.mContext);
                    break;
                case 3:
                    int errorCode = Integer.parseInt(progress[1]);
                    new AcNotification().showAlertDialog(mContext, (errorCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AsyncFetchServiceStaff asyncFetchServiceStaff = new AsyncFetchServiceStaff();
                                asyncFetchServiceStaff.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Loads asset groups and then assets in two requests on one background run. A 500 from either
     * returns early with the server message, and an exception in the first skips the second.
     */
    private class AsyncFetchAssets extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.setProgressDialogFont("Retrieving Assets..."));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection serverConnection = new ServerConnection("m_admin_get_asset_groups_url");
                response = serverConnection.getResponse(AdminIssueGatePass.this.getApplicationContext());
                String appData = response.getAppData();
                if (response.getStatusCode() == 200) {
                    asset_groups_list.clear();
                    // The "Select Asset Group" placeholder with a null id goes first, so position
                    // 0 of the group spinner means no group.
                    AssetGroupModel assetGroupModel = new AssetGroupModel();
                    assetGroupModel.setAsset_group_name("Select Asset Group");
                    assetGroupModel.setAsset_group_id(null);
                    asset_groups_list.add(assetGroupModel);
                    JSONObject appDataObj = new JSONObject(appData);
                    JSONArray staffArray = appDataObj.getJSONArray("asset_groups");
                    if (staffArray != null && staffArray.length() > 0) {
                        for (int i = 0; i < staffArray.length(); i++) {
                            assetGroupModel = new AssetGroupModel();
                            assetGroupModel.setAsset_group_id(staffArray.getJSONObject(i).getString("enc_asset_group_id"));
                            assetGroupModel.setAsset_group_name(staffArray.getJSONObject(i).getString("asset_group_name"));
                            asset_groups_list.add(assetGroupModel);
                        }
                        // Published only when at least one group came back; otherwise the group
                        // spinner gets no adapter.
                        publishProgress("1");
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }
                serverConnection = new ServerConnection("m_admin_get_assets_url");
                response = serverConnection.getResponse(AdminIssueGatePass.this.getApplicationContext());
                appData = response.getAppData();
                if (response.getStatusCode() == 200) {
                    assets_list.clear();
                    JSONObject appDataObj = new JSONObject(appData);
                    JSONArray assetsArray = appDataObj.getJSONArray("assets");
                    if (assetsArray != null && assetsArray.length() > 0) {
                        for (int i = 0; i < assetsArray.length(); i++) {
                            // Each asset is filed under its enc_asset_group_id, the same id the
                            // group spinner looks up, so a group's assets appear once that group
                            // is chosen.
                            String asset_group_id = assetsArray.getJSONObject(i).getString("enc_asset_group_id");
                            AssetModel assetModel = new AssetModel();
                            assetModel.setAsset_group_id(assetsArray.getJSONObject(i).getString("enc_asset_group_id"));
                            assetModel.setAsset_id(assetsArray.getJSONObject(i).getString("enc_asset_id"));
                            assetModel.setAsset_number(assetsArray.getJSONObject(i).getString("asset_number"));
                            assetModel.setAsset_name(assetsArray.getJSONObject(i).getString("asset_name"));
                            assets_list.add(assetModel);
                            if (assetsMappingList.containsKey(asset_group_id)){
                                ArrayList<AssetModel> mapped_list = assetsMappingList.get(asset_group_id);
                                mapped_list.add(assetModel);
                                assetsMappingList.put(asset_group_id, mapped_list);
                            } else {
                                ArrayList<AssetModel> mapped_list = new ArrayList<>();
                                mapped_list.add(assetModel);
                                assetsMappingList.put(asset_group_id, mapped_list);
                            }
                        }
                    }
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getStatusMessage());
                    return null;
                }

            } catch (ServerSystemException | JSONException systemException) {
                Log.i("AdminIssueGatePass", systemException.getMessage(), systemException);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3", "1");
            } catch (NotAuthorizedException eNotAuthorizedException) {
                Log.i("AdminIssueGatePass", eNotAuthorizedException.getMessage(), eNotAuthorizedException);
                publishProgress("2");
            } catch (NoNetworkConnException noNetworkConnException) {
                Log.i("AdminIssueGatePass", noNetworkConnException.getMessage(), noNetworkConnException);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3", "2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    new AcNotification().showAlertDialog(mContext, 0, Html.fromHtml(progress[1]), "OK", null, false, false, null, null,Boolean.FALSE);
                    break;
                case 1:
                    // Setting the adapter and selecting 0 fires the group listener on the
                    // placeholder, which empties the asset spinner. The progress dialog, not
                    // cancelable, stays up until onPostExecute after both requests, so the spinner
                    // cannot be used before assetsMappingList is filled.
                    ArrayAdapter<AssetGroupModel> arrayAdapter = new ArrayAdapter<AssetGroupModel>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, asset_groups_list);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    asset_group_value.setAdapter(arrayAdapter);
                    if(asset_groups_list.size() > 0) {
                        asset_group_value.setSelection(0);
                    }
                    break;
                case 2:
                    new AcNotification().showAlert(true, AdminIssueGatePass.this.mContext.getString(R.string.notAuthorizedError), AdminIssueGatePass.this.mContext);
                    break;
                case 3:
                    int errorCode = Integer.parseInt(progress[1]);
                    // Retry restarts both requests from the start with a new task.
                    new AcNotification().showAlertDialog(mContext, (errorCode == 1) ? R.string.systemErrorMessage : R.string.noNetworkConnection, null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int which) {
                            if (which == 2) {
                                AsyncFetchAssets asyncAssetsTask = new AsyncFetchAssets();
                                asyncAssetsTask.execute();
                            }
                        }
                    }, null, Boolean.TRUE);
                    break;
                case 4:
                    ArrayAdapter<AssetModel> arrayAdapterAssets = new ArrayAdapter<AssetModel>(AdminIssueGatePass.this, android.R.layout.simple_spinner_item, assets_list);
                    arrayAdapterAssets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    asset_name_value.setAdapter(arrayAdapterAssets);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the shared progress dialog after both requests, or after the early return or
            // exception, unless the activity is finishing.
            if (progressDialog != null && progressDialog.isShowing() && !AdminIssueGatePass.this.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }
}
