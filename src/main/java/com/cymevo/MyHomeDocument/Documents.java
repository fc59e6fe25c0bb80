/*
 * Shows the server-side documents of the user's residential units and lets the user add, download,
 * delete, search and sort them. Units come from the local database and appear in a horizontal
 * list, and the first one is preselected when any exist. Selecting a unit sets ruId and starts
 * GetDocsAsync, which fetches that unit's documents and upload limit, then copies them into
 * documentList on the UI thread. documentList is shared by DocumentAdapters, CustomSearch and both
 * async tasks, which lock on it while changing or scanning it. Adding goes through AddDocument and
 * reloads on RESULT_OK; deleting runs AsynDeleteDocument and, on success, removes the row locally.
 */
package com.cymevo.MyHomeDocument;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACUnit;
import com.cymevo.R;
import com.cymevo.complaints.ACComplaintsDataSource;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACDownloadHelper;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Documents extends AppCompatActivity {
    /**
     * Holds this activity itself; it is passed to dialogs, adapters, the download helper and
     * server calls.
     */
    Activity context;
    /**
     * Units read from the local database by getUnitsFromDB; MyUnitAdapter shows this same list and
     * changes the selection flags on it in place.
     */
    List<ACUnit> unit_list;
    /**
     * Full document list of the selected unit. DocumentAdapters starts out showing this exact list
     * object, and CustomSearch scans it. The tasks lock on it while clearing or refilling it.
     */
    List<DocumentsModel> documentList;
    ACComplaintsDataSource dbHelper;
    Toolbar toolbar;
    Button retry;
    ProgressBar progress;
    RelativeLayout no_docs_layout;
    FloatingActionButton btn_add_document;
    RecyclerView docsListView;
    RecyclerView myUnitListView;
    DocumentAdapters docsListAdapter;
    MyUnitAdapter unitsListAdapter;
    /**
     * Id of the selected unit, sent with every fetch, add and delete. It stays empty when the
     * database holds no units, and then initView starts no fetch.
     */
    String ruId = "";
    private TextView panelText1;
    private View mErrorPanel;
    /**
     * Upload limit taken from the server's mul_file_upload_limit field. It stays 0 until a
     * successful fetch, so before that any tap on the add button goes to the limit alert.
     */
    int maxLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        this.context = this;
        MultiThemeController.getInstance().setStatusBarColour(context);
        initView();
        // The add button is hidden at first and is shown by GetDocsAsync.onPostExecute. Taps are
        // therefore normally possible only after a fetch has finished.
        btn_add_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with maxLimit 5 and 4 documents loaded, AddDocument opens; with 5
                // documents the alert is shown instead. Request code 1 is matched in
                // onActivityResult.
                if(documentList.size() < maxLimit) {
                    Intent i = new Intent(context, AddDocument.class);
                    i.putExtra("ru_id", ruId);
                    startActivityForResult(i, 1);
                } else {
                    // The number in the message is the current document count, which equals or
                    // exceeds maxLimit whenever this branch runs.
                    new AcNotification().alertDialog(getString(R.string.alert_label), "Maximum limit of "+documentList.size()+" files reached. Please contact your community administrator to increase the limit.", "", context);
                }
            }
        });
        // Applies the theme colours to the whole layout after initView has filled in the views.
        ViewGroup mainView = findViewById(R.id.lay);
        MultiThemeController.getInstance().ChangeColor(mainView);
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    /**
     * Finds the views, loads units and wires both lists. The order matters: getUnitsFromDB must
     * run before the unit adapter is built and before ruId is tested.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Documents");
        progress = findViewById(R.id.progress);
        no_docs_layout = findViewById(R.id.no_docs_layout);
        btn_add_document = findViewById(R.id.btn_add_document);
        // The add button stays hidden until a fetch completes.
        btn_add_document.setVisibility(View.GONE);
        // The error panel comes from a ViewStub, so panel_text_1 and retry only exist after
        // inflate() and must be looked up afterwards.
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub_docs);
        mErrorPanel = stub.inflate();
        panelText1 = findViewById(R.id.panel_text_1);
        retry = findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        unit_list = new ArrayList<>();
        documentList = new ArrayList<>();
        dbHelper = ACComplaintsDataSource.getInstanceDataSource(context);
        // Fills unit_list and sets ruId to the first unit's id, if there is one.
        getUnitsFromDB();
        myUnitListView = findViewById(R.id.myUnitList);
        // The unit strip stays hidden until the first fetch ends in onPostExecute.
        myUnitListView.setVisibility(View.GONE);
        docsListView = (RecyclerView) findViewById(R.id.docsListView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        myUnitListView.setLayoutManager(layoutManager);

        unitsListAdapter = new MyUnitAdapter(unit_list, context);
        myUnitListView.setAdapter(unitsListAdapter);
        // execute() runs onPreExecute at once on this thread, which is why the views it touches
        // are found above. docsListAdapter is first used in onProgressUpdate, which is posted
        // later, so creating it below is still in time. Binding the selected unit row in
        // MyUnitAdapter also starts a fetch for that unit.
        if(!ruId.equals("")){
            new GetDocsAsync(ruId).execute();
        }

        LinearLayoutManager docsLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        docsListView.setLayoutManager(docsLayout);

        // The adapter receives documentList itself, not a copy, so later changes to documentList
        // show up after notifyDataSetChanged.
        docsListAdapter = new DocumentAdapters(documentList, context);
        docsListView.setAdapter(docsListAdapter);
    }
    /**
     * Rebuilt whenever invalidateOptionsMenu is called, which both tasks do when they finish. Item
     * visibility therefore follows the current document count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_member_menu, menu);
        menu.findItem(R.id.mySearch).setVisible(true);
        menu.findItem(R.id.myStarDoc).setVisible(true);
        // With no documents, the first two items of the inflated menu are hidden, overriding the
        // two setVisible(true) calls above.
        if (documentList.size() == 0) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.mySearch).getActionView();
        searchView.setQueryHint("Search");

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters the adapter through CustomSearch; returning false
                // leaves the SearchView's default handling in place.
                docsListAdapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    /**
     * Always returns true, so every item is treated as handled here, including ones not matched by
     * the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens a sort popup anchored to the toolbar item and reorders documentList in place;
            // the adapter is then told to redraw.
            case R.id.myStarDoc:
                PopupMenu popupSortBy = new PopupMenu(context, findViewById(R.id.myStarDoc));
                //inflating menu from xml resource
                popupSortBy.getMenuInflater().inflate(R.menu.document_sort_menu, popupSortBy.getMenu());
                popupSortBy.getMenu().findItem(R.id.nameAsc).setVisible(true);
                popupSortBy.getMenu().findItem(R.id.nameDesc).setVisible(true);
                //adding click listener

                popupSortBy.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nameAsc:
                                if (docsListAdapter != null) {
                                    Collections.sort(documentList, new Comparator<DocumentsModel>() {
                                        @Override
                                        public int compare(DocumentsModel o1, DocumentsModel o2) {
                                            // Compares the uploaded_on strings with o2 before o1,
                                            // so the order is descending by plain string
                                            // comparison, for example "2021" before "2020".
                                            return o2.getUploadedOn().compareTo(o1.getUploadedOn());
                                        }
                                    });
                                    docsListAdapter.notifyDataSetChanged();
                                }
                                break;
                            case R.id.nameDesc:
                                if (docsListAdapter != null) {
                                    Collections.sort(documentList, new Comparator<DocumentsModel>() {
                                        @Override
                                        public int compare(DocumentsModel o1, DocumentsModel o2) {
                                            // Sorts descending by the file_size text, compared as
                                            // strings rather than as numbers, so "9" comes before
                                            // "10".
                                            return o2.getFile_size().compareTo(o1.getFile_size());
                                        }
                                    });
                                    docsListAdapter.notifyDataSetChanged();
                                }
                                break;
                        }

                        return true;
                    }

                });
                //displaying the popup
                popupSortBy.show();
                break;
            // The toolbar's up arrow closes the activity.
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    /**
     * Builds one ACUnit per cursor row, taking column 2 as the first constructor argument and
     * column 1 as the last. All units start unselected.
     */
    public void getUnitsFromDB() {
        Cursor units_cursor = dbHelper.units_getTable();
        // Rows are read from the cursor's current position onward until the cursor moves past the
        // last row.
        if(units_cursor != null && units_cursor.getCount()>0){
            while (!units_cursor.isAfterLast())
            {
                ACUnit ru = new ACUnit(units_cursor.getString(2), "", false, units_cursor.getString(1));
                ru.setSelected(false);
                unit_list.add(ru);
                units_cursor.moveToNext();
            }
            // Preselects the first unit so that a fetch can start for it. ruId is only set when at
            // least one row was read.
            if(unit_list != null && unit_list.size() > 0){
                unit_list.get(0).setSelected(true);
                ruId = unit_list.get(0).getRu_id();
            }
        }
        // The cursor is closed whether or not it held rows.
        if(units_cursor != null){
            units_cursor.close();
        }
    }

    /**
     * Both branches send the same permission request. The first-time branch also stores a flag
     * through ACHelper so that the next call is no longer treated as the first.
     */
    private void requestPermission(final String permission, Integer code) {
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddDocument is expected to return the unit id under "ru_id". That unit's documents are
        // then fetched again, so the new file appears.
        if(requestCode == 1 && resultCode == RESULT_OK){
            ruId = data.getStringExtra("ru_id");
            new GetDocsAsync(ruId).execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads one unit's documents and reports the outcome through publishProgress codes: "0" means
     * documents loaded, "1" means the list is empty, and "2" means an error whose text is in
     * exceptioMsg.
     */
    private class GetDocsAsync extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String exceptioMsg = "";
        String ru_id;
        /**
         * Parsed rows are collected here on the background thread and only moved into documentList
         * in onProgressUpdate, on the UI thread.
         */
        List<DocumentsModel> tempList = new ArrayList<>();
        public GetDocsAsync( String ru_id) {
            this.ru_id = ru_id;
        }

        /**
         * Clears the visible list and the no-documents view, hides the add button and shows the
         * spinner before the request starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            synchronized (documentList) {
                documentList.clear();
            }
            no_docs_layout.setVisibility(View.GONE);
            btn_add_document.setVisibility(View.GONE);
        }

        /**
         * Expects a JSON body with data.documents as an array and data.mul_file_upload_limit as an
         * int. A missing key raises JSONException and is reported as a system error.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_get_ru_manage_document");
                connection.addParams("ru_id", ru_id);
                response = connection.getResponse(context);
                // A status other than 200 or 500 publishes no update, so only onPostExecute runs
                // for it.
                if(response.getStatusCode() == 200){
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    JSONObject apiData = jsonObject.getJSONObject("data");
                    JSONArray documents = apiData.getJSONArray("documents");
                    // Written on the background thread and read later by the add button's listener
                    // on the UI thread.
                    maxLimit = apiData.getInt("mul_file_upload_limit");

                    // Each row needs all seven string fields; getString throws when one is absent,
                    // which goes to the system-error branch.
                    if(documents.length() > 0){
                        for (int i = 0; i< documents.length(); i++){
                            JSONObject doc = documents.getJSONObject(i);
                            DocumentsModel documentModel = new DocumentsModel(doc.getString("file_name"), doc.getString("document_id"),
                                    doc.getString("document_description"), doc.getString("uploaded_on"), doc.getString("file_ext"), doc.getString("file_size"), doc.getString("file_type"));
                            tempList.add(documentModel);
                        }
                        publishProgress("0");
                    } else {
                        publishProgress("1");
                    }
                }
                else {
                    if(response.getStatusCode() == 500){
                        exceptioMsg = getString(R.string.systemErrorMessage);
                        publishProgress("2");
                    }
                }

            } catch (ServerSystemException | JSONException e) {
                // Each exception type selects its own message and publishes code 2, which shows
                // the retry panel.
                e.printStackTrace();
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("2");
            }
            return null;
        }

        /**
         * Runs on the UI thread, so it can safely touch views and the adapter.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Codes arrive as strings, so they are parsed back to an int here.
            switch (Integer.parseInt(values[0])){
                case 0:
                    no_docs_layout.setVisibility(View.GONE);
                    // The clear and the refill happen under one lock, so CustomSearch never scans
                    // a half-filled list.
                    synchronized (documentList) {
                    documentList.clear();
                    documentList.addAll(tempList);
                    }
                    // tempList is emptied after copying, so a reused task instance would not carry
                    // old rows.
                    tempList.clear();
                    docsListAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    no_docs_layout.setVisibility(View.VISIBLE);
                    break;
                // Fills in the error panel and wires retry to start a new fetch for the same unit
                // id this task used.
                case 2:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    btn_add_document.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                btn_add_document.setVisibility(View.GONE);
                                mErrorPanel.setVisibility(View.GONE);
                                new GetDocsAsync(ru_id).execute();
                            }
                        }
                    });
            }
        }

        /**
         * Updates posted from doInBackground run before this method, so it shows the add button
         * whichever code was published.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            myUnitListView.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            btn_add_document.setVisibility(View.VISIBLE);
            // Rebuilds the options menu so that the search and sort items follow the new document
            // count.
            invalidateOptionsMenu();
        }
    }

    /**
     * Horizontal list of units in which exactly one row is highlighted. Selection is kept in each
     * ACUnit's selected flag, not in the adapter.
     */
    private class MyUnitAdapter extends RecyclerView.Adapter<MyUnitAdapter.MyViewHolder>  {
        List<ACUnit> unit_list;
        Context context;
        public MyUnitAdapter(List<ACUnit> unit_list, Activity context) {
            this.unit_list = unit_list;
            this.context = context;
        }

        @Override
        public Documents.MyUnitAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_lease_item_row, parent, false);
            ViewGroup cardView = view.findViewById(R.id.rowitem);
            MultiThemeController.getInstance().ChangeColor(cardView);
            return new MyUnitAdapter.MyViewHolder(view);
        }

        /**
         * The listeners capture position as it was at bind time.
         */
        @Override
        public void onBindViewHolder(Documents.MyUnitAdapter.MyViewHolder holder, int position) {
            holder.ruNumber.setText(unit_list.get(position).getUnit_name());

            // A tap clears every flag, sets the tapped one and redraws all rows. Redrawing rebinds
            // the selected row, which then sets ruId and fetches its documents. For example,
            // tapping row 2 of 3 leaves the flags false, true, false.
            holder.row_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0; i < unit_list.size(); i++){
                        unit_list.get(i).setSelected(false);
                    }
                    unit_list.get(position).setSelected(true);
                    notifyDataSetChanged();
                }
            });

            // Each bind of a selected row starts a new GetDocsAsync, including binds caused by
            // scrolling or by the redraw after a tap.
            if (unit_list.get(position).isSelected()){
                setBackground(holder);
                ruId = unit_list.get(position).getRu_id();
                new GetDocsAsync(ruId).execute();
            }
            else {
                removeBackground(holder);
            }
        }

        /**
         * Highlights the selected row. setImageTintList needs API 21, so older devices get fixed
         * drawables and colours instead.
         */
        private void setBackground(MyViewHolder holder){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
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
         * Returns a row to its unselected look, using the same API-level split as setBackground.
         */
        private void removeBackground(MyViewHolder holder){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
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
            return unit_list.size();
        }

        /**
         * Caches the three row views so that binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            View row_item;
            TextView ruNumber;
            ImageView house_icon;
            public MyViewHolder(View view) {
                super(view);
                ruNumber = (TextView) view.findViewById(R.id.ruNumberTextView);
                row_item = view.findViewById(R.id.rowitem);
                house_icon = (ImageView) view.findViewById(R.id.house_symbol);
            }
        }
    }


    /**
     * Vertical document list. Its documentList field starts as the activity's list and is replaced
     * by CustomSearch with the filtered result, so positions here index what is currently shown.
     */
    class DocumentAdapters extends RecyclerView.Adapter<DocumentAdapters.MyViewHolder> implements Filterable {

        List<DocumentsModel> documentList;
        Activity context;
        /**
         * Created on the first call to getFilter and reused afterwards, keeping the list it
         * received at that time.
         */
        CustomSearch mFilter;


        public DocumentAdapters(List<DocumentsModel> documentList, Activity context) {
            this.documentList = documentList;
            this.context = context;

        }

        @Override
        public DocumentAdapters.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_row, parent, false);
            ViewGroup cardView = v.findViewById(R.id.documentCardLayout);
            MultiThemeController.getInstance().ChangeColor(cardView);
            return new MyViewHolder(v);
        }
        /**
         * Sets the description as the title, plus the date and size text, and chooses an icon from
         * the file extension.
         */
        @Override
        public void onBindViewHolder(DocumentAdapters.MyViewHolder holder, final int position) {

            holder.doc_name.setText(documentList.get(position).getDocumentDesc());

            holder.doc_date.setText(documentList.get(position).getUploadedOn());

            holder.doc_size.setText(documentList.get(position).getFile_size());

            // Extensions are compared case-insensitively, so ".PNG" and ".png" both get the
            // gallery icon. Any extension not listed also falls back to the gallery icon.
            if (documentList.get(position).getFile_ext().equalsIgnoreCase(".docx") || documentList.get(position).getFile_ext().equalsIgnoreCase(".doc")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.word_circle_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".xlsx") || documentList.get(position).getFile_ext().equalsIgnoreCase(".xls")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.excel_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".jpg") || documentList.get(position).getFile_ext().equalsIgnoreCase(".PNG")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gallery_circle_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".pdf")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pdf_circle_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".html")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.html_circle_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".txt")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.text_circle_icon));
            } else if (documentList.get(position).getFile_ext().equalsIgnoreCase(".zip")) {
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.zip_circle_icon));
            }
            else
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.gallery_circle_icon));

            // Tapping the icon downloads the file by document id and file name, but only when
            // write-storage permission is already granted.
            holder.doc_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a Document_Downloaded analytics action before handing the download
                    // to ACDownloadHelper.
                    if(ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)){
                        ACHelper.setAnalayticUserActions("Document_Downloaded", context);
                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", documentList.get(position).getDocumentId(), documentList.get(position).getFileName(),context );
                    }
                    else {
                        // Without permission, only the request with code 12 is sent; this tap
                        // starts no download.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,12);
                    }
                }
            });

            // The overflow icon opens a popup that offers only deletion, which asks for
            // confirmation in a custom dialog.
            holder.doc_more_icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(context, v);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.document_more_menu, popup.getMenu());
                    // After menuDelete is made visible, the first item of the inflated menu is
                    // hidden.
                    popup.getMenu().findItem(R.id.menuDelete).setVisible(true);
                    popup.getMenu().getItem(0).setVisible(false);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {


                                case R.id.menuDelete:

                                    // The custom layout is inflated into a FrameLayout that is set
                                    // as the dialog's view, so the layout's own ok and cancel
                                    // views replace the standard buttons.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    FrameLayout container = new FrameLayout(context);
                                    builder.setView(container);
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.setCancelable(true);
                                    alertDialog.setInverseBackgroundForced(true);
                                    // Themes the dialog's root layout in the same way as list
                                    // rows.
                                    View view = alertDialog.getLayoutInflater().inflate(R.layout.doc_alert_dialog, container);
                                    ViewGroup cardView = view.findViewById(R.id.lay);
                                    MultiThemeController.getInstance().ChangeColor(cardView);
                                    TextView topic = (TextView) view.findViewById(R.id.complaint_topic);
                                    TextView ok = (TextView) view.findViewById(R.id.issue_ok_btn);
                                    TextView cancel = (TextView) view.findViewById(R.id.issue_cancel_btn);
                                    topic.setText(getResources().getString(R.string.document_delete_msg));
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();

                                            // Deletes using the activity's selected unit id and
                                            // the document at the position shown when the row was
                                            // bound. The position is passed on so the row can be
                                            // removed after success.
                                            new AsynDeleteDocument(ruId, documentList.get(position).getDocumentId(), position).execute();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.show();
                                    break;

                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return documentList.size();
        }

        /**
         * Returns the single cached CustomSearch instance.
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new CustomSearch(context, this.documentList);
            }
            return mFilter;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView doc_name;
            TextView doc_size;
            TextView doc_date;
            ImageView doc_image;
            ImageView doc_more_icon;


            public MyViewHolder(View view) {
                super(view);
                doc_name = (TextView) view.findViewById(R.id.doc_name);
                doc_image = (ImageView) view.findViewById(R.id.docs_image);
                doc_more_icon = (ImageView) view.findViewById(R.id.doc_more_button);
                doc_size = (TextView) view.findViewById(R.id.doc_size);
                doc_date = (TextView) view.findViewById(R.id.doc_date);

            }
        }

    }

    /**
     * Filters documents by a case-insensitive substring of their description. It replaces the
     * adapter's list with the result rather than changing the full list.
     */
    class CustomSearch extends Filter {

        List<DocumentsModel> list;

        public CustomSearch(Activity act, List<DocumentsModel> list) {
            this.list = list;
        }

        /**
         * Runs on the Filter's worker thread, hence the lock on the shared list while scanning.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Both sides are upper-cased before the contains check, so the query "lease" matches
            // "Lease Agreement".
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();
                List<DocumentsModel> filterList = new ArrayList<>();
                synchronized (this.list) {
                for (int i = 0; i < this.list.size(); i++) {
                      if (this.list.get(i).getDocumentDesc().toString().toUpperCase().contains(constraint)) {
                        filterList.add(this.list.get(i));
                    }
                }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                // An empty or null query returns the full list object itself, so the adapter goes
                // back to showing documentList directly.
                filterResults.count = list.size();
                filterResults.values = list;
            }
            return filterResults;
        }

        /**
         * Runs on the UI thread. After this, the adapter's positions refer to the filtered list
         * until the query is cleared.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering only ever stores a
            // List<DocumentsModel> in values.
            docsListAdapter.documentList = (List<DocumentsModel>) results.values;
            docsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes one document on the server while a progress dialog is shown. On success it removes
     * the row from the shown list and from documentList.
     */
    class AsynDeleteDocument extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String exceptionMsg = "";
        String documentId, ruId;
        int doc_position;
        ProgressDialog progressDialog;
        /**
         * The dialog is built here, on the thread that creates the task, because onPreExecute and
         * onPostExecute use it.
         */
        public AsynDeleteDocument(String ruId, String documentId, int doc_position) {
            this.documentId = documentId;
            this.ruId = ruId;
            this.doc_position = doc_position;
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
        }

        /**
         * Shows the "Deleting document..." dialog, with the message text styled by
         * MultiThemeController, and keeps outside touches from dismissing it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Deleting document..."));
            if (!context.isFinishing() || !isDestroyed() || !progressDialog.isShowing()) {
                progressDialog.show();
            }

            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Code "0" means deleted and "1" means failed; both carry their text in exceptionMsg.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_delete_residential_unit_attachment");
                connection.addParams("ru_id", ruId);
                connection.addParams("document_id", documentId);
                response = connection.getResponse(context);
                // Any status other than 200 is shown to the user with the server's own status
                // message.
                if(response.getStatusCode() == 200){
                    exceptionMsg = "Document deleted successfully.";
                    publishProgress("0");
                }
                else {
                    exceptionMsg = response.getStatusMessage();
                    publishProgress("1");
                }

            } catch (ServerSystemException e) {
                // Each exception type maps to its own message resource and is reported as a
                // failure.
                exceptionMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptionMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptionMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread, applying the outcome published by doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])){
                case 0:
                    // doc_position indexes the list the adapter currently shows.
                    synchronized (documentList) {
                        // When no filter is active, both names refer to the same list. When a
                        // filter is active, the second call also takes the same document out of
                        // the full list.
                        DocumentsModel removedDoc = docsListAdapter.documentList.remove(doc_position);
                        documentList.remove(removedDoc);
                    }
                    // Redraws the list, and shows the no-documents view once the full list is
                    // empty.
                    docsListAdapter.notifyDataSetChanged();
                    if(documentList.size() <=0){
                        no_docs_layout.setVisibility(View.VISIBLE);
                    }
                    AcNotification acNotification = new AcNotification();
                    // The message is passed through Html.fromHtml before display, so any HTML in
                    // it is rendered as plain text.
                    acNotification.showAlert(false, String.valueOf(Html.fromHtml(exceptionMsg)), context);
                    break;
                // Shows the shared error panel. Retry repeats the deletion with the same unit id,
                // document id and position.
                case 1:
                    panelText1.setText(exceptionMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    btn_add_document.setVisibility(View.GONE);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                btn_add_document.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);
                                new AsynDeleteDocument(ruId, documentId, doc_position).execute();
                            }
                        }
                    });
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Closes the dialog whatever the outcome. Rebuilding the menu hides search and sort
            // once the last document is gone.
            invalidateOptionsMenu();
        }

    }



}
