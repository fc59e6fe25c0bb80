/*
 * Shows the documents of one category, picked by category name out of a full document list passed
 * in through the launching Intent. Get_selected_documents copies the matching entries into
 * selected_documents and builds a fresh adapter; it runs on every onStart, after an update result
 * and after a successful delete. Search text filters the adapter through its Filter, and the sort
 * menu reorders selected_documents in place. Tapping a row's name or icon downloads the file once
 * storage permission is held. The row's more menu opens UpdateDocument for a result or confirms a
 * delete run by AsyncDeleteDocument. The shared enc_doc_id field carries the last touched document
 * between these paths and back to the caller.
 */
package com.cymevo.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cymevo.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedCategoryDocument extends AppCompatActivity {
    /**
     * category_name and category_id come from the Intent; category_name is the key matched against
     * each document, and both are forwarded when adding a document. Index_by records the label of
     * the last chosen sort order.
     */
    String category_name="",Index_by="",category_id="";
    Activity context;
    TextView no_document;

    /**
     * status_message holds the server's text after a successful delete and is shown in a toast;
     * exceptionMessage holds the text shown in the error panel when a delete fails.
     */
    String status_message = "",exceptionMessage="";

    /**
     * Row index of the document whose delete was last confirmed in the dialog.
     */
    int doc_position;

    /**
     * Encoded id of the document whose more menu was opened last, empty until then. The delete
     * request sends it, the update result handler checks it, and the home button returns it to the
     * caller.
     */
    String enc_doc_id="";

    ProgressBar progress;

    private TextView panelText1;

    private View mErrorPanel;
    Button retry;

    ListView mListView;

    FloatingActionButton add_new_document;

    DocumentAdapter documentAdapter;

    SearchView searchView;

    /**
     * documents is the full list for all categories as received; selected_documents holds separate
     * copies of this category's entries and is what the adapter, sorting and filtering work on.
     * Deletes and description updates are applied to documents and then copied across again.
     */
    ArrayList<SelectedCategoryDocumentDetail> documents = new ArrayList<SelectedCategoryDocumentDetail>();
    ArrayList<SelectedCategoryDocumentDetail> selected_documents = new ArrayList<SelectedCategoryDocumentDetail>();
    ArrayList<DocumentCategories> doccategoryList = new ArrayList<DocumentCategories>();

    /**
     * These lists are not read here; they are forwarded unchanged to AddNewDocument and
     * UpdateDocument.
     */
    List<DocShareAccessOptions> accessoptionsList = new ArrayList<DocShareAccessOptions>();
    List<DocumentAccessGroup> accessgrouplist = new ArrayList<DocumentAccessGroup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_category_document_layout);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar); // Attaching the layout to the toolbar object
        setSupportActionBar(toolbar);                   // Setting toolbar as the ActionBar with setSupportActionBar() call
        category_name=getIntent().getStringExtra("category_name");
        category_id=getIntent().getStringExtra("category_id");
        // Each list is read from the launching Intent under a fixed key, so a caller must put
        // every one of these extras.
        documents = getIntent().getParcelableArrayListExtra("Selected_Documents");
        accessoptionsList = getIntent().getParcelableArrayListExtra("AccessOptions");
        doccategoryList = getIntent().getParcelableArrayListExtra("Categories");
        accessgrouplist = getIntent().getParcelableArrayListExtra("AccessGroup");
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category_name);
        no_document = (TextView)findViewById(R.id.no_complaint);
        progress=(ProgressBar)findViewById(R.id.progress);
        mListView = (ListView) findViewById(R.id.list);
        add_new_document = (FloatingActionButton)findViewById(R.id.add_new_document);
        // The stub is inflated at once so that panel_text1 and retry_button can be found by id;
        // the panel stays hidden until a delete fails.
        ViewStub stub = findViewById(R.id.stub_error_panel);
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.panel_text1);
        retry = (Button) findViewById(R.id.retry_button);
        mErrorPanel.setVisibility(View.GONE);
        // The footer is a blank view, not an adapter item, so it adds 300 pixels of empty space
        // after the last row without changing getCount.
        View footerspace = new View(this);
        footerspace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        mListView.addFooterView(footerspace);

        ACHelper.setAnalayticUserActions("Selected_Documents", this);

        add_new_document.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A new document needs at least one category to go into; with none, the user is
                // only shown a toast.
                if(doccategoryList.size()>0) {
                    Intent AddNewdocument = new Intent(context, AddNewDocument.class);
                    AddNewdocument.putExtra("category_name", category_name);
                    AddNewdocument.putExtra("category_id", category_id);
                    AddNewdocument.putParcelableArrayListExtra("AccessOptions", (ArrayList<? extends Parcelable>) accessoptionsList);
                    AddNewdocument.putParcelableArrayListExtra("Categories", doccategoryList);
                    AddNewdocument.putParcelableArrayListExtra("AccessGroup", (ArrayList<? extends Parcelable>) accessgrouplist);
                    startActivity(AddNewdocument);
                }
                else{
                    Toast.makeText(context ,getString(R.string.please_ask_admin_create),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Color Set

        ViewGroup rel = (ViewGroup)findViewById(R.id.top_up_request);
        // Applies the current theme colours to the root layout and the status bar.
        MultiThemeController.getInstance().ChangeColor(rel);
        //Status bar drawable
        MultiThemeController.getInstance().setStatusBarColour(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The shared my_member_menu is reused, so the search and sort items are made visible
        // explicitly.
        getMenuInflater().inflate(R.menu.my_member_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.sort_by).setVisible(true);

        SearchManager searchManager =
                (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(context.getComponentName()));
        // Submitting is consumed without action; filtering happens on every text change instead.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The adapter exists only once the category has had documents, so this guard skips
                // filtering when there is nothing to filter.
                if (documentAdapter != null && selected_documents.size()>0) {
                    documentAdapter.getFilter().filter(newText);
                }

                return true;
            }
        });

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rebuilding here refreshes the list each time the screen becomes visible; the new adapter
        // also drops any previous sort order and search filter.
        Get_selected_documents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                // Returns the last touched encoded id to the caller, or an empty string if no more
                // menu was opened, always with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("enc_doc_id",enc_doc_id);
                setResult(RESULT_OK, intent);

                finish();
                break;

            case R.id.sort_by:

                PopupMenu popup = new PopupMenu(SelectedCategoryDocument.this, findViewById(R.id.sort_by));
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.document_sort_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.action_file_size).setVisible(true);
                popup.getMenu().findItem(R.id.action_upload_date).setVisible(true);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_file_size:

                                if(documentAdapter!=null){

                                    Index_by=getString(R.string.sort_index_by_file_size);

                                    // Sorts largest file first by comparing rhs to lhs; sizes 2.5,
                                    // 10 and 4 become 10, 4, 2.5. The tie-break repeats the same
                                    // comparison, so equal sizes return 0 and, as Collections.sort
                                    // is stable, keep their current order.
                                    Collections.sort(selected_documents, new Comparator<SelectedCategoryDocumentDetail>() {
                                        @Override
                                        public int compare(SelectedCategoryDocumentDetail lhs, SelectedCategoryDocumentDetail rhs) {

                                            int c;
                                            c = Float.compare(rhs.getFile_size(), lhs.getFile_size());

                                            if(c==0)
                                                c= Float.compare(rhs.getFile_size(), lhs.getFile_size());
                                            return c;
                                        }
                                    });
                                    // The adapter draws selected_documents directly until a search
                                    // replaces its list with a filtered copy, so notifying it
                                    // redraws the new order.
                                    documentAdapter.notifyDataSetChanged();
                                }
                                break;

                            case R.id.action_upload_date:

                                if(documentAdapter!=null){

                                    Index_by=getString(R.string.sort_index_by_posted_date);

                                    // Sorts newest upload first by comparing millisecond
                                    // timestamps rhs to lhs; equal times keep their existing order
                                    // as above.
                                    Collections.sort(selected_documents, new Comparator<SelectedCategoryDocumentDetail>() {
                                        @Override
                                        public int compare(SelectedCategoryDocumentDetail lhs, SelectedCategoryDocumentDetail rhs) {

                                            int c;

                                            c = Long.compare(rhs.getMilli_date(), lhs.getMilli_date());

                                            if(c==0)
                                                c= Long.compare(rhs.getMilli_date(), lhs.getMilli_date());
                                            return c;
                                        }
                                    });
                                    documentAdapter.notifyDataSetChanged();
                                }

                                break;
                        }
                        return true;
                    }
                });

                popup.show();
                break;
        }
        return true;
    }

    /**
     * Rebuilds selected_documents from documents by exact, case-sensitive match on category name,
     * then sets up a new adapter or the empty-state text.
     */
    public void Get_selected_documents(){

        selected_documents.clear();

        for(int i=0;i<documents.size();i++){

            String Category_name = documents.get(i).getcategory_name();
            if(category_name.equals(Category_name)){
                // Each match is copied field by field into a new object, so sorting or filtering
                // the copies never reorders or alters the master list.
                SelectedCategoryDocumentDetail document =new SelectedCategoryDocumentDetail();

                // The copy's category id is taken from the source's document category id, which is
                // also stored again below.
                document.setcategory_id(documents.get(i).getDocument_category_id());
                document.setcategory_name(documents.get(i).getcategory_name());
                document.setDocument_description(documents.get(i).getDocument_description());
                document.setFormatted_uploaded_on(documents.get(i).getFormatted_uploaded_on());
                document.setOrig_name(documents.get(i).getOrig_name());
                document.setDocument_id(documents.get(i).getDocument_id());
                document.setDisplay_file_size(documents.get(i).getDisplay_file_size());
                document.setMilli_date(documents.get(i).getMilli_date());
                document.setEncoded_document_id(documents.get(i).getEncoded_document_id());
                document.setFile_size(documents.get(i).getFile_size());
                document.setDocument_category_id(documents.get(i).getDocument_category_id());
                document.setFile_ext(documents.get(i).getFile_ext());
                document.setProf_img_url(documents.get(i).getProf_img_url());
                document.setDocument_access_level(documents.get(i).getDocument_access_level());
                document.setCreated_by(documents.get(i).getCreated_by());
                document.setFile_type(documents.get(i).getFile_type());
                selected_documents.add(document);
            }

        }
        // With no matches the list is hidden and the empty-state text is shown; no new adapter is
        // created in that case.
        if(selected_documents.size()>0) {

            documentAdapter = new DocumentAdapter(SelectedCategoryDocument.this, selected_documents);
            mListView.setAdapter(documentAdapter);
            mListView.setVisibility(View.VISIBLE);
            no_document.setVisibility(View.GONE);
        }
        else{
            mListView.setVisibility(View.GONE);
            no_document.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches the row's views in the row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewDocumentHolder {
        TextView doc_name;
        TextView doc_size;
        TextView doc_date;
        ImageView doc_more_icon;
        ImageView doc_image;
    }

    /**
     * Starts out sharing the very list object passed in; a search result later replaces that
     * reference with a filtered list or with selected_documents again.
     */
    public class DocumentAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        private LayoutInflater inflater;
        private List<SelectedCategoryDocumentDetail> document_list;

        public DocumentAdapter(Activity act, List<SelectedCategoryDocumentDetail> doc_list) {
            activity = act;
            this.document_list = doc_list;
        }

        @Override
        public int getCount() {
            return document_list.size();
        }

        @Override
        public Object getItem(int location) {
            return document_list.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // The inflater is fetched once, on the first row drawn.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This fresh holder is used only when a new row is inflated; a recycled row replaces
            // it with the holder stored in its tag.
            ViewDocumentHolder holder = new ViewDocumentHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.document_type_row, parent, false);
                holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
                RelativeLayout file_image = (RelativeLayout) convertView.findViewById(R.id.file_image);
                holder.doc_size = (TextView) convertView.findViewById(R.id.file_size);
                holder.doc_date = (TextView) convertView.findViewById(R.id.uploaded_date);
                holder.doc_image = (ImageView) convertView.findViewById(R.id.doc_type_image);
                holder.doc_more_icon = (ImageView) convertView.findViewById(R.id.document_more);
                convertView.setTag(holder);
            } 
            else {
                holder = (ViewDocumentHolder) convertView.getTag();
            }

            // Final so the click listeners below capture this row's document; they are set again
            // on every bind, so a recycled row always acts on its current document.
            final SelectedCategoryDocumentDetail doc = document_list.get(i);

            holder.doc_name.setText(doc.getDocument_description());
            // The display size is shown as given, with " KB" appended.
            holder.doc_size.setText(doc.getDisplay_file_size()+" KB");
            // Picks the icon by exact, case-sensitive extension including the dot. Only ".PNG" has
            // an upper-case case of its own, so ".JPG", ".jpeg" or any other extension falls
            // through to the gallery icon in the final else.
            if(doc.getFile_ext().equals(".docx")||doc.getFile_ext().equals(".doc")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.word_circle_icon));
            }
            else if(doc.getFile_ext().equals(".xlsx")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.excel_icon));
            }
            else if(doc.getFile_ext().equals(".jpg")||doc.getFile_ext().equals(".PNG")||doc.getFile_ext().equals(".png")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.gallery_circle_icon));
            }
            else if(doc.getFile_ext().equals(".pdf")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.pdf_circle_icon));
            }
            else if(doc.getFile_ext().equals(".html")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.html_circle_icon));
            }
            else if(doc.getFile_ext().equals(".txt")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.text_circle_icon));
            }
            else if(doc.getFile_ext().equals(".zip")){
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.zip_circle_icon));
            }
            else{
                holder.doc_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.gallery_circle_icon));
            }
            holder.doc_date.setText(doc.getFormatted_uploaded_on());

            // The name and the type icon both start the same download.
            holder.doc_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    // Downloading needs write storage permission; without it the permission is
                    // requested with code 12 and nothing is downloaded on this tap.
                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {

                        ACHelper.setAnalayticUserActions("Document_Downloaded", SelectedCategoryDocument.this);

                        // Asks the download helper to fetch the file through the "m_doc_url"
                        // request, using the encoded id and saving under the original file name.
                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", doc.getEncoded_document_id(), doc.getOrig_name(), context);
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    }

                }
            });

            holder.doc_image.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    if (ACHelper.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
                        ACHelper.setAnalayticUserActions("Document_Downloaded", SelectedCategoryDocument.this);
                        ACDownloadHelper.getInstance().downloadAttachment("m_doc_url", doc.getEncoded_document_id(), doc.getOrig_name(), context);
                    } else {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    }

                }
            });

            // set click listener for more icon
            holder.doc_more_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // Stored in the shared field before the menu opens, so both update and delete
                   // act on the row whose more icon was tapped last.
                   enc_doc_id = doc.getEncoded_document_id();
                    PopupMenu popup = new PopupMenu(SelectedCategoryDocument.this, v);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.document_more_menu, popup.getMenu());
                    popup.getMenu().findItem(R.id.action_update_document).setVisible(true);
                    popup.getMenu().findItem(R.id.action_delete_document).setVisible(true);

                    //set menu on menu item click listener

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.action_update_document:

                                    Intent Doc_update = new Intent(context, UpdateDocument.class);
                                    Doc_update.putExtra("enc_doc_id", enc_doc_id);
                                    Doc_update.putExtra("doc_id", doc.getDocument_id());
                                    Doc_update.putParcelableArrayListExtra("AccessOptions", (ArrayList<? extends Parcelable>) accessoptionsList);
                                    Doc_update.putParcelableArrayListExtra("Categories", doccategoryList);
                                    Doc_update.putParcelableArrayListExtra("AccessGroup", (ArrayList<? extends Parcelable>) accessgrouplist);
                                    // Request code 1 is the one onActivityResult checks for update
                                    // results.
                                    startActivityForResult(Doc_update, 1);
                                    break;

                                case R.id.action_delete_document:
                                    // Builds a custom yes/no dialog: an empty FrameLayout is set
                                    // as the dialog view, then the themed layout is inflated into
                                    // it after create.
                                    final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                    FrameLayout container = new FrameLayout(context);
                                    dialog.setView(container);

                                    final AlertDialog alertDialog = dialog.create();

                                    alertDialog.setCancelable(true);
                                    alertDialog.setInverseBackgroundForced(true);

                                    LayoutInflater alertDialogInflater = alertDialog.getLayoutInflater();
                                    View view = alertDialogInflater.inflate(R.layout.doc_alert_dialog, container);
                                    ViewGroup rel = (ViewGroup)view.findViewById(R.id.add_category_rel);
                                    MultiThemeController.getInstance().ChangeColor(rel);

                                    TextView remark = (TextView)view.findViewById(R.id.remark);
                                    TextView save_btn = (TextView)view.findViewById(R.id.positive);
                                    TextView cancel_btn = (TextView)view.findViewById(R.id.negative);

                                    remark.setText(getResources().getString(R.string.document_delete_msg));
                                    save_btn.setText(R.string.yes);
                                    cancel_btn.setText(R.string.no);

                                    save_btn.setOnClickListener(new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {

                                            // The dialog is closed before the delete task starts;
                                            // the task sends enc_doc_id, not the row index stored
                                            // here.
                                            alertDialog.dismiss();

                                            doc_position = i;

                                            new AsyncDeleteDocument().execute();
                                        }
                                    });

                                    cancel_btn.setOnClickListener(new View.OnClickListener(){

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

                    popup.show();//showing popup menu
                }
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {

            // Returns a new filter each call, which always searches the full selected_documents
            // list rather than a previous result.
            return new DocumentListFilter();
        }

        private class DocumentListFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();

                if(constraint != null && constraint.length() != 0) {

                    ArrayList<SelectedCategoryDocumentDetail> tempList = new ArrayList<SelectedCategoryDocumentDetail>();
                    // match the query against file name and description
                    for(SelectedCategoryDocumentDetail document :selected_documents ) {

                        if ((document.getOrig_name().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            tempList.add(document);
                        } else if ((document.getDocument_description().toLowerCase()).contains(constraint.toString().toLowerCase())) {
                            tempList.add(document);
                        }
                    }
                    result.count = tempList.size();
                    result.values = tempList;
                } else {
                    result.count = selected_documents.size();
                    result.values = selected_documents;
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread and swaps the adapter's list; when nothing matches, the
                // list is hidden and the empty-state text shown instead.
                document_list = (ArrayList<SelectedCategoryDocumentDetail>)results.values;
                if(document_list.size()>0) {
                    no_document.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                else {
                    no_document.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }

                notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only the UpdateDocument result, whose extras carry the new description as
        // "title" and the plain document id as "doc_id".
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {

            String desc = intent.getStringExtra("title");
            String doc_Id = intent.getStringExtra("doc_id");

            // The edit is applied to the master list, stopping at the first id match, and the
            // rebuild below copies it into the shown list.
            if(!enc_doc_id.equals("")) {

                for (SelectedCategoryDocumentDetail doc : documents) {

                    if (doc_Id.equals(doc.getDocument_id())) {
                        doc.setDocument_description(desc);
                        break;
                    }
                }
            }
            Get_selected_documents();
        }
    }

    /**
     * Deletes the document named by enc_doc_id on the server. Outcomes travel as progress codes so
     * onProgressUpdate handles them on the UI thread: "1" success, "2" not authorized, "3" error
     * with exceptionMessage set.
     */
    public class AsyncDeleteDocument extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Sends the "m_delete_doc" request with the encoded id as doc_id.
                ServerConnection serverConnection = new ServerConnection("m_delete_doc");
                serverConnection.addParams("doc_id",enc_doc_id);
                AppResponseBean appResponseBean = serverConnection.getResponse(context);

                // A 500 response reports the server's message as an error. A status code other
                // than 200 or 500 publishes nothing, so the only visible effect is the spinner
                // hiding in onPostExecute.
                if(appResponseBean.getStatusCode()==500){
                    exceptionMessage = appResponseBean.getStatusMessage();
                    publishProgress("3", appResponseBean.getStatusMessage());
                }
                if (appResponseBean.getStatusCode() == 200) {

                    String app_data = appResponseBean.getAppData();

                    JSONObject responseJSON = new JSONObject(app_data);

                    // A missing status_message key throws JSONException, which is reported below
                    // as a system error.
                    status_message  =responseJSON.getString("status_message");

                    publishProgress("1");

                }
            } catch (ServerSystemException se) {
                // Server and JSON failures show the generic system error text, a missing network
                // shows its own text, and an authorization failure takes the separate code 2 path.
                Log.i("SelectedDocument", se.getMessage(), se);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");

            }catch (NoNetworkConnException ne) {
                Log.i("SelectedDocument", ne.getMessage(), ne);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("3");

            }catch (NotAuthorizedException ne) {
                Log.i("SelectedDocument", ne.getMessage(), ne);
                publishProgress("2");

            } catch (JSONException ex) {
                Log.i("SelectedDocument", ex.getMessage(), ex);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("3");

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            // The first value is always the outcome code; any second value is not read here.
            int messageId = Integer.parseInt(values[0]);
            switch (messageId) {
                case 1:
                    Toast.makeText(context, status_message, Toast.LENGTH_LONG).show();
                    // The add button is shown again in case an earlier error hid it.
                    add_new_document.setVisibility(View.VISIBLE);
                    // Matches are gathered first and removed afterwards, because removing from
                    // documents inside its for-each would throw ConcurrentModificationException.
                    // Every entry with the deleted encoded id is removed, then the list is
                    // rebuilt.
                    List<SelectedCategoryDocumentDetail> tobeRemoved = new ArrayList<SelectedCategoryDocumentDetail>();

                    for(SelectedCategoryDocumentDetail document : documents){

                        if(document.getEncoded_document_id().equals(enc_doc_id))
                            tobeRemoved.add(document);
                    }
                    for(SelectedCategoryDocumentDetail document : tobeRemoved)
                        documents.remove(document);

                    Get_selected_documents();

                    break;
                case 2:
                    // Shows the not-authorized alert through the app's notification helper.
                    new AcNotification().showAlert(true,context.getString(R.string.notAuthorizedError),context);
                    break;
                case 3:
                    // Shows the message in the error panel and hides the add button until a later
                    // success shows it again.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    add_new_document.setVisibility(View.GONE);

                    // The listener is set anew on each error; retrying starts a new task for the
                    // same enc_doc_id, since an AsyncTask instance can run only once.
                    retry.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            if (v == retry) {
                                progress.setVisibility(View.VISIBLE);
                                mErrorPanel.setVisibility(View.GONE);

                                new SelectedCategoryDocument.AsyncDeleteDocument().execute();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after every outcome, so the spinner is hidden whether or not a progress code
            // was published.
            progress.setVisibility(View.GONE);

            super.onPostExecute(result);
        }


    }

    /**
     * Both branches ask the system for the permission with the given request code; the first-time
     * branch also passes false to ACHelper.firstTimeAskingPermission before asking.
     */
    private void requestPermission(String permission, Integer permission_req) {

        //check whether the permission is asked for the first time
        if (ACHelper.isFirstTimeAskingPermission(this, permission)) {
            ACHelper.firstTimeAskingPermission(this, permission, false);
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_req);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permission_req);
        }
    }

}
