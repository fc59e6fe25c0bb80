/*
 * Shows an admin a paged list of gate passes loaded from the server, with a status filter,
 * swipe-to-refresh and edit or cancel actions on each row. onCreate wires the views and starts the
 * first LoadPassesTask, and EndlessScrollListener starts more tasks while the shared offset is not
 * -1. Each task parses one page into its own list and appends it to gatePasses on the main thread;
 * GatePassAdapter renders that list. When a page has rows, temporary storage credentials are
 * fetched so that attachment links can be presigned. Results from the filter, issue, edit and view
 * screens come back through onActivityResult, which resets paging and reloads.
 */
package com.cymevo.acr.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.cymevo.gatepass.AdminIssueGatePass;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.NotAuthorizationActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.noticeboard.Attachment;
import com.cymevo.acr.features.noticeboard.AttachmentAdapter;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.customviews.widgets.LoadingDialog;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.gatepass.EditGatePass;
import com.cymevo.gatepass.ViewGatePass;
import com.cymevo.gatepass.PassDocument;
import com.cymevo.gatepass.GatePass;
import com.cymevo.ui.recycler.listener.EndlessScrollListener;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;
import com.cymevo.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import flow.gate.action.ActionGate;

/**
 * The screen keeps the pass list, paging cursor, filter and storage credentials as fields, so the
 * tasks, adapter and result handler all work on the same state.
 */
public class AdminGatePass extends BaseActivity implements ActivityCallback{
    RecyclerView passList;
    ArrayList<GatePass> gatePasses;
    GatePassAdapter adapter;
    LoadingPage progressIndicator;
    /**
     * Shared by LoadPassesTask and CancelPassTask and overwritten by each request, including the
     * token request made while a page loads.
     */
    ApiResponse apiResponse;
    String errorMessage;
    Activity activity;
    LoadingDialog progressDialog;
    TextView noRecordsView;
    private LinearLayout backButton;
    private TextView backButtonText;
    RelativeLayout addButton;
    /**
     * Read from the "is_admin" extra; it stays false when the intent has no extras. It is
     * forwarded to the view and edit screens.
     */
    boolean isAdmin;
    EndlessScrollListener scrollListener;
    private ImageView filterImage;

    /**
     * These three flags are recomputed from the filter in LoadPassesTask.doInBackground before
     * every request and sent as request parameters.
     */
    boolean includeActive = true;
    boolean includeUsed = true;
    boolean includeCancelled = true;
    /**
     * An empty string means every status. doInBackground also accepts "all", "active", "cancelled"
     * and "used", and onActivityResult turns "all" back into "".
     */
    private String filter = "";
    /**
     * Paging cursor sent as offset_details and replaced by the value the server returns. -1 stops
     * onLoadMore, and every reload sets it back to 0.
     */
    private int offset =0;
    /**
     * Request code for ViewGatePass. The filter, issue and edit screens use 2000 instead, and
     * onActivityResult separates the two.
     */
    private int requestCode = 100;
    /**
     * When true, back navigation goes to TabScreenActivity instead of the previous screen.
     */
    private boolean launchedByNotif = false;
    private RelativeLayout selectedFilterLayout;
    private ImageView resetFilter;
    private TextView selectedFilterText;
    private SwipeRefreshLayout swipeRefresh;

    private HexLoader paginationLoader;

    /**
     * These are filled in the background by storeS3Credentials. If the token request has never
     * succeeded, s3Client stays null and attachments are skipped.
     */
    AmazonS3Client s3Client;
    String accessKeyId, sessionToken, secretAccessKey, bucket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_admin_gate_pass);
        activity = this;

        // Without extras, the flags keep their defaults and the screen just loads the list.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            isAdmin = bundle.getBoolean("is_admin",false);

            // On a notification launch, the pass opens directly in ViewGatePass under requestCode,
            // so a RESULT_OK return reloads the list behind it. overridePendingTransition(0,0)
            // suppresses the transition animation.
            if ( getIntent().getExtras().getBoolean("launched_by_notif",false)){
                launchedByNotif = true;

                // Tracking event
                AppUtils.trackEvent("Admin_View_Gatepass", this);

                ActionGate.getInstance().execute(activity, ()-> {
                    Intent intent = new Intent(activity, ViewGatePass.class);
                    intent.putExtra("enc_material_pass_id",bundle.getString("enc_material_pass_id"));
                    intent.putExtra("is_admin",isAdmin);
                    startActivityForResult(intent, requestCode);
                    overridePendingTransition(0,0);
                });
            }
        }

        resetFilter = (ImageView) findViewById(R.id.reset_filter);
        selectedFilterText = (TextView) findViewById(R.id.selected_filter_text);
        selectedFilterLayout = (RelativeLayout) findViewById(R.id.selectedFilterLayout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeUpRefresh);
        paginationLoader = (HexLoader) findViewById(R.id.progress_pagination);
        filterImage = (ImageView) findViewById(R.id.filter_image);

        backButtonText = (TextView) findViewById(R.id.backBtnText);
        backButtonText.setText("Admin");
        backButton = (LinearLayout)findViewById(R.id.back_btn);
        backButton.setOnClickListener((view) -> onBackPressed());

        // Initializing Application
        ACAndroidApplication.getInstance().initialize();

        addButton = (RelativeLayout) findViewById(R.id.add_new_gate_pass);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The issue screen shares request code 2000 with the filter screen. Its result
                // carries no filterText, so onActivityResult only reloads.
                ActionGate.getInstance().execute(AdminGatePass.this, ()-> {
                    Intent intent = new Intent(activity, AdminIssueGatePass.class);
                    startActivityForResult(intent,2000);
                });
            }
        });
        // Swipe to Refresh
        swipeRefresh.setOnRefreshListener(() -> {
            // The swipe spinner is hidden at once; reloadPasses shows progressIndicator, and the
            // task's onPostExecute hides it.
            reloadPasses();
            swipeRefresh.setRefreshing(false);
        });
        // Clearing the filter hides the "Showing in" label, resets the icon and reloads every
        // status from the first page.
        resetFilter.setOnClickListener((view) -> {
            selectedFilterLayout.setVisibility(View.GONE);
            filter = "";
            filterImage.setImageResource(R.drawable.acr_icon_filter_unselected);
            reloadPasses();
        });
        progressDialog = new LoadingDialog(this);

        gatePasses = new ArrayList<>();
        passList = (RecyclerView) findViewById(R.id.gatepasses_list);
        progressIndicator = (LoadingPage) findViewById(R.id.progress_indicator);
        noRecordsView = (TextView) findViewById(R.id.no_records_view);

        // The adapter holds the same list object as gatePasses, so clear and addAll here change
        // what it shows once it is notified.
        adapter = new GatePassAdapter(activity,gatePasses);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(activity);
        layoutmanager.setOrientation(RecyclerView.VERTICAL);

        passList.setLayoutManager(layoutmanager);
        passList.setAdapter(adapter);



        // The first page loads with the empty filter, which means every status.
        new LoadPassesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);

        scrollListener = new EndlessScrollListener(layoutmanager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The server returns -1 as the offset when there are no more pages, so scrolling
                // to the end then does nothing.
                if (offset != -1) {
                    paginationLoader.setVisibility(View.VISIBLE);
                    new LoadPassesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);
                }
            }
        };
        passList.addOnScrollListener(scrollListener);

        // Open filter screen
        filterImage.setOnClickListener((view) -> {
            // The filter screen gets the current filter and returns its choice under request code
            // 2000 as the "filterText" extra.
            ActionGate.getInstance().execute(activity, ()-> {
            AdminGatePass.this.startActivityForResult(new Intent(activity, FilterGatepassActivity.class)
                    .putExtra("filterText", filter), 2000);
            });
        });


    }

    /**
     * Loads one page and reports the outcome to the main thread through progress codes. "0" shows
     * a server message, "1" appends the page, "2" means not authorized, "3" is an error whose
     * second code is 1 for a system error or 2 for no network, and "4" is an empty page.
     */
    private class LoadPassesTask extends AsyncTask<String, String, String> {

        /**
         * Kept so that the Retry button in the error popup can ask for the same filter again.
         */
        String lastFilter = "";

        /**
         * Rows parsed in the background, added to the shared list on the main thread.
         */
        ArrayList<GatePass> loadedPasses = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The empty-state view is hidden before each request; code "4" shows it again only if
            // the list is still empty.
            noRecordsView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                lastFilter = strings[0];
                // Maps the filter string to the three include flags. For example, "used" gives
                // active false, used true and cancelled false. Any other string leaves the flags
                // as the previous task set them.
                if(lastFilter.equals("all") || lastFilter.equals("")) {
                    includeActive = true;
                    includeUsed = true;
                    includeCancelled = true;
                } else {
                    if(lastFilter.equals("active")) {
                        includeActive = true;
                        includeUsed = false;
                        includeCancelled = false;
                    } else if(lastFilter.equals("cancelled")) {
                        includeActive = false;
                        includeUsed = false;
                        includeCancelled = true;
                    } else if(lastFilter.equals("used")) {
                        includeActive = false;
                        includeUsed = true;
                        includeCancelled = false;
                    }
                }
                ApiRequest apiRequest = new ApiRequest("m_admin_get_material_passes_list_url");
                apiRequest.addParam("offset_details", offset);
                apiRequest.addParam("include_active", includeActive);
                apiRequest.addParam("include_used", includeUsed);
                apiRequest.addParam("include_cancelled", includeCancelled);

                apiResponse = apiRequest.execute(AdminGatePass.this.getApplicationContext());

                final String result = apiResponse.getBody();

                if (apiResponse.getStatusCode() == 200) {
                    JSONObject gatepassJSON = new JSONObject(result);
                    JSONArray gatepassArray = gatepassJSON.getJSONArray("material_passes");
                    // The offset is stored before the rows are checked, so even an empty page
                    // updates the cursor that the next onLoadMore sends.
                    offset = gatepassJSON.getInt("offset_details");
                    if(gatepassArray != null && gatepassArray.length() > 0){

                        // New credentials are requested for every non-empty page. On a non-200
                        // answer, s3Client keeps whatever client an earlier page built.
                        ApiRequest request = new ApiRequest("m_get_token_url");
                        apiResponse = request.execute(activity);
                        if (apiResponse.getStatusCode() == 200) {
                            storeS3Credentials(apiResponse.getBody());
                            BasicSessionCredentials aws = new BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);
                            s3Client = new AmazonS3Client(aws);
                        }

                        // The server's 24-hour timestamp is parsed with dateFormat and shown with
                        // format as day, abbreviated month, year and 12-hour time with an AM/PM
                        // marker.
                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm aa", Locale.US);
                        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                        for (int i = 0; i < gatepassArray.length(); i++) {
                            GatePass gatePass = new GatePass();
                            JSONObject object = gatepassArray.getJSONObject(i);
                            gatePass.setDescription(gatepassArray.getJSONObject(i).getString("description"));
                            gatePass.setPassId(gatepassArray.getJSONObject(i).getString("enc_material_pass_id"));

                            Date date = dateFormat.parse(gatepassArray.getJSONObject(i).getString("issued_on"));
                            String displayDate = format.format(date);
                            gatePass.setIssuedDate(date);
                            gatePass.setDisplayDate(displayDate);
                            gatePass.setIssuedOn(dateFormat.parse(gatepassArray.getJSONObject(i).getString("issued_on")));
                            gatePass.setStatus(gatepassArray.getJSONObject(i).getString("status"));
                            gatePass.setProfileImageUrl(getProfileImageUrl(gatepassArray.getJSONObject(i)));

                            // The default is an empty URL, which stays for passes without
                            // documents or without a storage client.
                            gatePass.setDocumentUrl("");

                            // The name field is chosen by pass type: service staff, maintenance
                            // staff or visitor. Any other type gives null, which the adapter shows
                            // as blank text.
                            String e_name = object.getString("material_pass_type").equals("Service Staff") ? object.getString("issued_to_service_staff_name") : object.getString("material_pass_type").equals("Maintenance Staff") ? object.getString("issued_to_staff_name") : object.getString("material_pass_type").equals("Visitor") ? object.getString("issued_to_visitor_name") : null;
                            gatePass.setIssuedToName(e_name);

                            // A JSON null or an empty document array leaves the pass without
                            // attachments.
                            JSONArray attachmentArray = object.isNull("material_pass_documents") ? null : object.getJSONArray("material_pass_documents");
                            if (attachmentArray !=null && attachmentArray.length() > 0 && s3Client != null) {

                                List<Attachment> pic_names = new ArrayList<>();
                                Date d = new Date();
                                // The presigned links expire one hour from now: 1000*60*60 =
                                // 3,600,000 ms added to the current time.
                                d.setTime(d.getTime() + (1000*60*60));
                                for (int j=0;j<attachmentArray.length();j++) {
                                    JSONObject attachmentObj = (JSONObject) attachmentArray.get(j);
                                    JsonObject element = (JsonObject) new JsonParser().parse(attachmentObj.toString());
                                    // Each document's thumbnail key is presigned, and the same URL
                                    // is passed as both of Attachment's URL arguments.
                                    String fileName =  element.getAsJsonPrimitive("document_thumb_url").getAsString();

                                    URL url = s3Client.generatePresignedUrl(bucket, fileName, d);
                                    pic_names.add(new Attachment(url, url,"Gatepass", "", "", false));
                                }

                                gatePass.setAttachments(pic_names);

                                // The first document also becomes the pass's main document, and
                                // its presigned thumbnail URL becomes the pass's documentUrl.
                                JSONObject document = attachmentArray.getJSONObject(0);
                                PassDocument passDocument = new PassDocument();
                                passDocument.setThumbUrl(document.getString("document_thumb_url"));
                                passDocument.setName(document.getString("document_name"));
                                passDocument.setDocumentId(document.getString("enc_document_id"));
                                URL url = s3Client.generatePresignedUrl(bucket, passDocument.getThumbUrl(), d);
                                passDocument.setUrl(url.toString());
                                gatePass.setDocumentUrl(url.toString());
                                gatePass.setDocument(passDocument);
                            }

                            loadedPasses.add(gatePass);
                        }
                        // Rows are published only after the whole page has parsed, so the shared
                        // list and the adapter are changed only on the main thread.
                        publishProgress("1");
                    } else {

                        publishProgress("4");
                    }
                } else if(apiResponse.getStatusCode() == 500) {
                    publishProgress("0",apiResponse.getMessage());
                }

            }  catch (JSONException | ServerSystemException | ParseException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3","1");
            } catch(NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            } catch(NoNetworkConnException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                publishProgress("3","2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... codes) {
            super.onProgressUpdate(codes);
            // Runs on the main thread, so touching views and the shared list here is allowed.
            switch (Integer.parseInt(codes[0])) {
                case 0:
                    Toast.makeText(activity, Html.fromHtml(codes[1]), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    gatePasses.addAll(loadedPasses);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // The not-authorized screen is launched through the gate, and this screen is
                    // finished at once.
                    ActionGate.getInstance().execute(activity, ()->{
                        startActivity(new Intent(activity,NotAuthorizationActivity.class));
                    });
                    finish();
                    break;
                case 3:
                    // The second code picks the alert message. Retry starts a new task with
                    // lastFilter at the current offset and shows the full-screen loader again.
                    int code = Integer.parseInt(codes[1]);
                    AlertPopup alert = new AlertPopup(activity) {
                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            dismiss();
                            new LoadPassesTask().execute(lastFilter);
                            progressIndicator.setVisibility(View.VISIBLE);
                        }
                    };
                    alert.setup();
                    alert.setTitle("Alert!");
                    alert.setMessageRes(code == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection);
                    alert.setPositiveButton("Retry");
                    alert.setNegativeButton("Cancel");
                    // The popup is not shown if the activity is already finishing.
                    if(!activity.isFinishing()) {
                        alert.show();
                    }
                    break;
                case 4:
                    // An empty later page keeps the rows already loaded. The "no records" view
                    // appears only when nothing has been loaded at all.
                    if(gatePasses.size() <= 0) {
                        noRecordsView.setVisibility(View.VISIBLE);
                    }
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            paginationLoader.setVisibility(View.GONE);
            progressIndicator.setVisibility(View.GONE);
            passList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws each pass with a status header above the first row of each run of equal statuses, plus
     * attachment thumbnails, a status badge and an options menu for active passes.
     */
    public class GatePassAdapter extends RecyclerView.Adapter<GatePassAdapter.PassViewHolder> {

        private ArrayList<GatePass> passes;

        public GatePassAdapter(Context context, ArrayList<GatePass> complaintList) {
            passes = complaintList;
        }

        @Override
        public int getItemCount() {
            return passes.size();
        }
        @Override
        public int getItemViewType(int position) {

            // Type 1 marks a row that starts a status group: the first row, or one whose status
            // differs from the row above. Type 2 marks a row that continues the group. For
            // example, statuses active, active, used give types 1, 2, 1.
            if (position != 0 && !passes.get(position - 1).getStatus().equals(passes.get(position).getStatus())) {
                return 1;
            } else if(position != 0) {
                return 2;
            }
            return 1;
        }

        @Override
        public PassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types use one layout; the type only decides in onBindViewHolder whether
            // the header is visible.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acr_admin_gate_pass_row_layout, parent, false);
            PassViewHolder vh = new PassViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final PassViewHolder holder, int i) {
            final GatePass gatePass = passes.get(i);

            if (getItemViewType(i) == 1) {
                holder.category.setVisibility(View.VISIBLE);
                if (gatePass.getStatus().length() > 0) {
                    // The header upper-cases the first letter of the status, so "cancelled"
                    // becomes "Cancelled"; an empty status leaves the header text unchanged.
                    String category = gatePass.getStatus().substring(0, 1).toUpperCase() + gatePass.getStatus().substring(1);
                    holder.category.setText(category);
                }
            } else {
                holder.category.setVisibility(View.GONE);
            }

            // A new attachment adapter is made on each bind, so a recycled holder never keeps the
            // previous row's thumbnails.
            holder.attachmentAdapter = new AttachmentAdapter(activity, new ArrayList<Attachment>(0));
            holder.attachmentsList.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false));
            holder.attachmentsList.setAdapter(holder.attachmentAdapter);

            if(gatePass.getAttachments() != null && gatePass.getAttachments().size() > 0) {
                holder.attachmentsList.setVisibility(View.VISIBLE);
                holder.attachmentAdapter.setItems(gatePass.getAttachments());
            } else {
                holder.attachmentsList.setVisibility(View.GONE);
            }

            holder.description.setText(gatePass.getDescription());
            holder.issuedDate.setText(gatePass.getDisplayDate());
            // The JSON text "null" is treated like a missing name and shown as blank.
            if(gatePass.getIssuedToName() != null && !gatePass.getIssuedToName().equalsIgnoreCase("null")){
                holder.issueToName.setText(gatePass.getIssuedToName());
            } else {
                holder.issueToName.setText("");
            }

            // The options menu is offered only for passes whose status is "active", ignoring case.
            if ( gatePass.getStatus()!=null && gatePass.getStatus().toLowerCase().equals("active")){
                holder.moreOption.setVisibility(View.VISIBLE);
            } else {
                holder.moreOption.setVisibility(View.GONE);
            }
            holder.moreOption.setOnClickListener(view -> {
                showItemMenu(gatePass.getPassId(), gatePass.getProfileImageUrl(), view);
            });

            // The badge text and background follow the status, ignoring case.
            if ( gatePass.getStatus()!=null && gatePass.getStatus().toLowerCase().equals("active")){
                holder.passStatus.setText("Active");
                holder.passStatus.setBackgroundResource(R.drawable.acr_bg_green_btn_gradient);
            } else if ( gatePass.getStatus()!=null && gatePass.getStatus().toLowerCase().equals("cancelled")){
                holder.passStatus.setText("Cancelled");
                holder.passStatus.setBackgroundResource(R.drawable.acr_bg_red_gradient_btn);
            } else if ( gatePass.getStatus()!=null && gatePass.getStatus().toLowerCase().equals("used")){
                holder.passStatus.setText("Used");
                holder.passStatus.setBackgroundResource(R.drawable.acr_bg_orange_rounded_gradient);
            }

            String imageUrl = gatePass.getProfileImageUrl();
            // The pass's profile image is loaded into the photo. If loading fails, including for
            // the empty URL given to unknown pass types, the profile_empty drawable is shown.
            RequestBuilder image = Glide.with(activity).load(imageUrl)
                    .error(R.drawable.profile_empty);
            image.into(holder.photo);

            holder.themeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking event
                    AppUtils.trackEvent("Admin_View_Gatepass", AdminGatePass.this);

                    // ViewGatePass opens under requestCode, so a RESULT_OK return reloads the list
                    // from the first page.
                    ActionGate.getInstance().execute(activity, ()-> {
                        Intent intent = new Intent(activity, ViewGatePass.class);
                        intent.putExtra("enc_material_pass_id",gatePass.getPassId());
                        intent.putExtra("is_admin",isAdmin);
                        AdminGatePass.this.startActivityForResult(intent, requestCode);
                    });
                }
            });
        }

        /**
         * Uses the my_ads_edit_menu layout but retitles the items by position 0 and 1 as Edit and
         * Cancel. Those titles therefore depend on the menu's item order.
         */
        private void showItemMenu(String passId, String profileImage, View anchorView) {
            PopupMenu popup = new PopupMenu(AdminGatePass.this.activity, anchorView);
            MenuInflater menuInflater = popup.getMenuInflater();
            menuInflater.inflate(R.menu.my_ads_edit_menu, popup.getMenu());
            popup.getMenu().findItem(R.id.edit).setVisible(true);
            popup.getMenu().findItem(R.id.delete).setVisible(true);
            popup.getMenu().getItem(0).setTitle("Edit");
            popup.getMenu().getItem(1).setTitle("Cancel");
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    // The edit screen returns under 2000, so a RESULT_OK result reloads the list
                    // through onActivityResult.
                    case R.id.edit:
                        ActionGate.getInstance().execute(AdminGatePass.this.activity, ()-> {
                            Intent options = new Intent(AdminGatePass.this.activity, EditGatePass.class);
                            options.putExtra("enc_material_pass_id", passId);
                            options.putExtra("is_admin", isAdmin);
                            options.putExtra("profile_image", profileImage);
                            AdminGatePass.this.startActivityForResult(options, 2000);
                        });
                        break;
                    case R.id.delete:

                        // Cancelling asks for confirmation first; the request only runs after Yes.
                        showCancelDialog("Cancel Pass?", getResources().getString(R.string.cancel_gate_pass_vald_msg),activity,passId);
                }
                return true;
            });
            popup.show();
        }

        /**
         * Caches the row's child views. attachmentAdapter is replaced on every bind.
         */
        public class PassViewHolder extends RecyclerView.ViewHolder {

            TextView category;
            RecyclerView attachmentsList;
            TextView description;
            TextView issuedDate;
            TextView issueToName;
            ImageView photo;
            RelativeLayout themeLayout;
            ImageView moreOption;
            AttachmentAdapter attachmentAdapter;
            TextView passStatus;

            public PassViewHolder(View itemView) {
                super(itemView);

                category = (TextView) itemView.findViewById(R.id.txt_complaint_category);
                attachmentsList = (RecyclerView) itemView.findViewById(R.id.attachments_list_view);
                description = (TextView) itemView.findViewById(R.id.gatepass_desc);
                issuedDate = (TextView) itemView.findViewById(R.id.issued_for_date);
                issueToName = (TextView) itemView.findViewById(R.id.issue_to_name);
                photo = (ImageView) itemView.findViewById(R.id.material_pass_photo);
                themeLayout = (RelativeLayout) itemView.findViewById(R.id.theme_layout);
                moreOption = (ImageView) itemView.findViewById(R.id.moreOption);
                passStatus =  (TextView) itemView.findViewById(R.id.pass_status);

            }
        }
    }

    public void showCancelDialog(String title, String message, Context context, String passId) {
        // Yes tracks the event and starts CancelPassTask for passId; No only closes the popup.
        AlertPopup deletePopup = new AlertPopup(context) {
            @Override
            public void onNegativeClick() {
                dismiss();
            }

            @Override
            public void onPositiveClick() {
                dismiss();
                AppUtils.trackEvent("Admin_Cancel_Gatepass", AdminGatePass.this);

                new CancelPassTask().execute(passId);

            }
        };
        deletePopup.setup();
        deletePopup.setTitle(title);
        deletePopup.setMessage(message);
        deletePopup.setPositiveButton("Yes");
        deletePopup.setNegativeButton("No");
        // The context is cast to Activity for the finishing check, so callers must pass an
        // Activity.
        if(!((Activity)context).isFinishing()) {
            deletePopup.show();
        }
    }

    /**
     * Sends the cancel request for one pass and uses the same progress codes as LoadPassesTask,
     * without "4". Success restarts the list.
     */
    private class CancelPassTask extends AsyncTask<String, String, String> {

        /**
         * Kept so that the Retry button can resend the cancel for the same pass.
         */
        String passId;

        @Override
        protected void onPreExecute() {
            progressDialog.setLoadingText("Cancelling Gate Pass...");
            // The loading dialog cannot be dismissed by the user while the cancel request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                passId = strings[0];
                ApiRequest apiRequest = new ApiRequest("m_cancel_material_pass_url");
                // The pass id goes into the request path, and an empty cancellation note is sent.
                apiRequest.setPathParam(passId);
                apiRequest.addParam("cancellation_note","");
                apiResponse = apiRequest.execute(AdminGatePass.this.getApplicationContext());

                // Status codes other than 200 and 500 publish nothing; onPostExecute just closes
                // the dialog.
                if (apiResponse.getStatusCode() == 200) {
                    publishProgress("1");
                } else if(apiResponse.getStatusCode() == 500) {
                    publishProgress("0",apiResponse.getMessage());
                }
            } catch (ServerSystemException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.systemErrorMessage);
                publishProgress("3","1");
            } catch(NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            } catch(NoNetworkConnException e) {
                e.getMessage();
                errorMessage = activity.getString(R.string.noNetworkConnection);
                publishProgress("3","2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... codes) {
            super.onProgressUpdate(codes);
            switch (Integer.parseInt(codes[0])) {
                case 0:
                    Toast.makeText(activity, Html.fromHtml(codes[1]), Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    Toast.makeText(activity, "Gate Pass cancelled successfully", Toast.LENGTH_LONG).show();
                    // After a cancel, the list restarts from the first page with the current
                    // filter.
                    offset = 0;
                    // The list is cleared before the reload task starts, so the first page is
                    // appended to an empty list. The adapter is notified when that page arrives.
                    gatePasses.clear();
                    new LoadPassesTask().execute(filter);
                    break;
                case 2:
                    ActionGate.getInstance().execute(activity, ()-> {
                        startActivity(new Intent(activity,NotAuthorizationActivity.class));
                    });
                    // The dialog is dismissed before finishing, because onPostExecute skips the
                    // dismissal once the activity is finishing.
                    progressDialog.dismiss();
                    finish();
                    break;
                case 3:
                    int code = Integer.parseInt(codes[1]);
                    AlertPopup alert = new AlertPopup(activity) {
                        @Override
                        public void onNegativeClick() {
                            dismiss();
                        }

                        @Override
                        public void onPositiveClick() {
                            dismiss();
                            // Retry starts a new task for the same passId, which shows the loading
                            // dialog again.
                            new CancelPassTask().execute(passId);
                        }
                    };
                    alert.setup();
                    alert.setTitle("Alert!");
                    alert.setMessageRes(code == 1 ? R.string.systemErrorMessage : R.string.noNetworkConnection);
                    alert.setPositiveButton("Retry");
                    alert.setNegativeButton("Cancel");
                    if(!activity.isFinishing()) {
                        alert.show();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A guard so that the dialog is only dismissed while it is showing and the activity is
            // still alive.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the temporary credential fields and the bucket from the token response into the fields
     * used by LoadPassesTask. A missing key throws JSONException, which doInBackground turns into
     * the system-error alert.
     */
    private void storeS3Credentials(String result) throws JSONException {
        JSONObject credentialObj = new JSONObject(result);
        sessionToken = credentialObj.getString("SessionToken");
        secretAccessKey = credentialObj.getString("SecretAccessKey");
        String expiryTime = credentialObj.getString("Expiration");
        accessKeyId = credentialObj.getString("AccessKeyId");
        bucket = credentialObj.getString("Bucket");
        String userId = credentialObj.getString("UserId");
    }

    /**
     * Picks the profile image field that matches the pass type, using the same three types as the
     * name lookup. Any other type returns an empty string.
     */
    public String getProfileImageUrl(JSONObject obj) throws JSONException {
        String url = "";
        if(obj.getString("material_pass_type").equals("Service Staff")) {
            url = obj.getString("service_staff_prof_img_url");
        } else if(obj.getString("material_pass_type").equals("Maintenance Staff")) {
            url = obj.getString("staff_prof_img_url");
        } else if(obj.getString("material_pass_type").equals("Visitor")) {
            url = obj.getString("visitor_prof_img_url");
        }
        return url;
    }

    /**
     * Shows the full-screen loader, resets the cursor to the first page and starts a load. The
     * list is cleared after execute, but the task only appends in onProgressUpdate, which runs on
     * the main thread after this method returns. The clear therefore always comes before the new
     * rows.
     */
    private void reloadPasses() {
        progressIndicator.setVisibility(View.VISIBLE);
        offset = 0;
        new AdminGatePass.LoadPassesTask().execute(filter);
        gatePasses.clear();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 covers the filter, issue and edit screens. Only the filter screen's
        // result has a "filterText" extra; the others just reload.
        if(requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            if(data != null && data.getExtras().containsKey("filterText")) {
                filter = data.getStringExtra("filterText");

                // The label is shown only for filters longer than one character, with the first
                // letter upper-cased. For example, "used" becomes "Showing in Used".
                if(filter.length() > 1) {
                    selectedFilterLayout.setVisibility(View.VISIBLE);
                    selectedFilterText.setText(Html.fromHtml("Showing in <b>" + filter.substring(0,1).toUpperCase() + filter.substring(1) + "</b>"));
                } else {
                    selectedFilterLayout.setVisibility(View.GONE);
                }

                // "all" is turned into "" only after the label is built, so the label can still
                // read "All" while the icon shows the unselected state.
                if(filter.equals("all")) {
                    filter = "";
                }

                if(!filter.equals("")) {
                    filterImage.setImageResource(R.drawable.acr_icon_filter_selected);
                } else {
                    filterImage.setImageResource(R.drawable.acr_icon_filter_unselected);
                }
            }

            reloadPasses();
        } else if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            reloadPasses();
        }
    }
    @Override
    public void onBackPressed() {
        // After a notification launch there may be no screen behind this one, so back finishes it
        // and opens TabScreenActivity.
        if(launchedByNotif){
            finish();
            startActivity(new Intent(this, TabScreenActivity.class));
        } else {
            super.onBackPressed();
        }
    }
}
