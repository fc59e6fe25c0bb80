/*
 * Shows a searchable list of document categories, each with its document count, built from the
 * m_categories_document API call. onCreate starts a DocumentFetchTask, which parses documents,
 * categories, access options and access groups into its own lists off the main thread, then copies
 * them into the activity's five lists on the main thread and pushes them to the DocumentsAdapter.
 * Swipe-to-refresh repeats that fetch. When a result with request code 1 comes back, the document
 * ids it lists are removed, and onResume then rebuilds the category summaries from the remaining
 * documents. The search box only swaps which category summaries the adapter shows.
 */
package com.cymevo.acr.features.documents;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.documents.adapter.DocumentsAdapter;
import com.cymevo.acr.features.documents.model.DocumentCategoryItem;
import com.cymevo.community.DocShareAccessOptions;
import com.cymevo.community.DocumentAccessGroup;
import com.cymevo.community.DocumentCategories;
import com.cymevo.community.SelectedCategoryDocumentDetail;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.util.AppUtils;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.google.android.material.appbar.AppBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps all list state in its own fields; DocumentFetchTask is an inner class so it can write
 * those fields and touch the views directly.
 */
public class DocumentsActivity extends BaseActivity implements ActivityCallback {

    @BindView(R.id.back_btn)
    LinearLayout llbackButton;
    @BindView(R.id.backBtnText)
    TextView tviewBackButton;
    @BindView(R.id.edittext_search)
    EditText editTextSearch;
    @BindView(R.id.search_button)
    ImageView tviewSearchButton;
    @BindView(R.id.searchLayout)
    CardView cardViewSearchlayout;
    @BindView(R.id.imageview_close_auto_suggest)
    ImageView imgViewCloseSearch;
    @BindView(R.id.card_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.title)
    TextView tviewtoolbarTitle;
    @BindView(R.id.loader_view)
    LoadingPage viewLoader;
    @BindView(R.id.rl_header_container)
    RelativeLayout relativeLayoutheader;
    @BindView(R.id.no_documents_view)
    View viewNoDocs;

    /**
     * Looked up with findViewById in initViews rather than bound, so it stays null until initViews
     * runs; the fetch task checks it for null before each use.
     */
    SwipeRefreshLayout swipeRefresh;
    private boolean refreshRequested;
    /**
     * Overwritten with the converted display date of each document as it is parsed, so after a
     * fetch it holds the value for the last document handled.
     */
    String uploadedOn = "";
    DocumentsAdapter documentsAdapter;
    /**
     * Written only when a 200 response is parsed and read in onPostExecute to choose between the
     * list and the empty view.
     */
    private boolean hasDocuments;

    /**
     * These five lists are handed to the adapter at construction and again in refreshAdapter;
     * fetches and removals change their contents in place, and the fields are never reassigned.
     */
    private List<SelectedCategoryDocumentDetail> documentDetails = new ArrayList<SelectedCategoryDocumentDetail>();
    private List<DocumentCategoryItem> categoryItems = new ArrayList<DocumentCategoryItem>();
    private List<DocumentCategories> categories = new ArrayList<>();
    private List<DocShareAccessOptions> accessOptions = new ArrayList<>();
    private List<DocumentAccessGroup> accessGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_documents_activity);
        ButterKnife.bind(this);
        // Starting the fetch before initViews creates the adapter works because the task's
        // onProgressUpdate and onPostExecute run on the main thread, so they cannot run until
        // onCreate has returned and documentsAdapter and swipeRefresh exist.
        fetchDocuments();
        initViews();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onActivityResult runs before onResume, so documents removed there are already gone and
        // the rebuilt counts reflect it. On first start documentDetails is still empty, so this
        // pushes an empty list until the fetch completes.
        buildCategoryItems();
        refreshAdapter();
    }

    private void initViews()
    {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tviewBackButton.setText("Back");
        tviewSearchButton.setVisibility(View.VISIBLE);

        llbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fade the toolbar title out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener((layout, i) -> tviewtoolbarTitle.setAlpha(1.0f
                - Math.abs((float) (i * 2) / layout.getTotalScrollRange())));

        tviewSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the search card in from one card width to the right over 500 ms;
                // setFillAfter(false) leaves no transform once the animation ends, and the
                // visibility change keeps the card shown.
                TranslateAnimation translateAnimation = new TranslateAnimation(cardViewSearchlayout.getWidth(), 0, 0, 0);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(false);
                cardViewSearchlayout.startAnimation(translateAnimation);
                cardViewSearchlayout.setVisibility(View.VISIBLE);

            }
        });

        imgViewCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the card out to the right and marks it GONE, the state onBackPressed
                // checks to decide whether Back closes the search or leaves the screen.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, cardViewSearchlayout.getWidth(), 0, 0);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(false);
                cardViewSearchlayout.startAnimation(translateAnimation);
                cardViewSearchlayout.setVisibility(View.GONE);
            }
        });

        relativeLayoutheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the activity's own list objects, the same ones replaceContents
        // later refills.
        documentsAdapter = new DocumentsAdapter(DocumentsActivity.this, categoryItems, documentDetails,categories,accessOptions,accessGroups);
        recyclerView.setAdapter(documentsAdapter);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeUpRefresh);
        swipeRefresh.setColorSchemeResources(R.color.orange_600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRequested = true;
                // A pull restarts the whole fetch; onProgressUpdate or onPostExecute stops the
                // spinner.
                fetchDocuments();
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps category summaries whose name contains the trimmed query, ignoring case:
                // "inv" keeps "Invoices". An empty or all-space query restores the full
                // categoryItems list, and a non-empty query against an empty categoryItems leaves
                // the adapter unchanged.
                if (!TextUtils.isEmpty(editTextSearch.getText().toString().trim())) {
                    String s1 = editTextSearch.getText().toString().trim();
                    if (!categoryItems.isEmpty()) {
                        final List<DocumentCategoryItem> filteredList = new ArrayList<>();
                        for (DocumentCategoryItem obj : categoryItems) {
                            if (obj.getCategoryName().toLowerCase().contains(s1.toLowerCase())) {
                                filteredList.add(obj);
                            }
                        }
                        documentsAdapter.setCategoryItems(filteredList);
                    }
                }
                else {
                    documentsAdapter.setCategoryItems(categoryItems);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * setOnClickListener replaces the listener set in initViews with one that behaves the same, so
     * Back still goes through onBackPressed.
     */
    private void setupBackButton()
    {
        llbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Removes every document whose id matches any id in docIds, only from documentDetails;
     * category summaries are rebuilt afterwards in onResume.
     */
    private void removeDocumentsById(ArrayList<String> docIds) {
        for(int j=0;j<docIds.size();j++)
        {
            for (int i = 0;i<documentDetails.size();i++)
            {
                if(documentDetails.get(i).getDocumentId().equals(docIds.get(j)))
                {
                    documentDetails.remove(i);
                    // Steps back after a removal so the element that shifted into index i is
                    // checked too; without it, two adjacent matches would leave the second in
                    // place.
                    i--;
                }
            }
        }
    }

    public void fetchDocuments()
    {
        // Each call starts a new task on the shared thread pool, so tasks from repeated refreshes
        // can run at the same time rather than queueing.
        new DocumentFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rebuilds one summary per distinct category id from documentDetails, counting documents per
     * id, then sorts by name. It gives the same result the fetch task derives from the JSON, but
     * reflects later removals.
     */
    public void buildCategoryItems()
    {
        categoryItems.clear();

        for (int i= 0 ;i<documentDetails.size();i++)
        {
            SelectedCategoryDocumentDetail documentDetail = documentDetails.get(i);

            if(documentDetail != null)
            {
                DocumentCategoryItem categoryItem = new DocumentCategoryItem();
                categoryItem.setCategoryId(documentDetail.getCategoryId());
                categoryItem.setCategoryName(documentDetail.getCategoryName());

                int count = 0;
                for(int j=0;j<documentDetails.size(); j++)
                {
                    // Counts with exact string equality on category id, making the pass quadratic
                    // in the number of documents.
                    if(documentDetails.get(j).getCategoryId().equals(documentDetail.getCategoryId()))
                    {
                        count++;
                    }
                }
                categoryItem.setDocumentCount(count);
                categoryItems.add(categoryItem);
            }
        }

        //Remove duplcates
        for (int i = 0; i < categoryItems.size(); i++) {
            // Keeps the first summary for each category id, compared ignoring case, and drops
            // later ones; j-- rechecks the element that moved into slot j.
            for (int j = i + 1; j < categoryItems.size(); j++) {
                if (categoryItems.get(i).getCategoryId().equalsIgnoreCase(categoryItems.get(j).getCategoryId())) {
                    categoryItems.remove(j);
                    j--;
                }
            }
        }

        Collections.sort(categoryItems,new Comparator<DocumentCategoryItem>(){
            public int compare(DocumentCategoryItem s1,DocumentCategoryItem s2) {
                // String.compareTo orders by UTF-16 code units, so names starting in upper case
                // sort before those starting in lower case.
                return s1.getCategoryName().compareTo(s2.getCategoryName());
            }
        });


    }

    public void scrollToTop() {
        // With the last visible row at position 5 or earlier, scrolls smoothly to the top. Further
        // down, it first jumps to position 5 so the smooth scroll only animates over a few rows:
        // from row 40, it jumps to 5 then glides to 0.
        if (recyclerView != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= 5) {
            recyclerView.smoothScrollToPosition(0);
        }
        else if (recyclerView != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > 5) {
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A request-code-1 result with RESULT_OK carries removed document ids under "result"; they
        // are dropped here and onResume, which follows, rebuilds the summaries and refreshes the
        // adapter.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                ArrayList<String> list = bundle.getStringArrayList("result");
                removeDocumentsById(list);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the search card open, Back runs the close button's handler, which animates it away,
        // instead of leaving the screen.
        if(cardViewSearchlayout.getVisibility() == View.VISIBLE)
        {
            imgViewCloseSearch.performClick();
        }
        else {
            super.onBackPressed();
        }
    }

    public void refreshAdapter()
    {
        // Pushes all five lists to the adapter; it runs after each successful fetch and on every
        // onResume, both after initViews has created documentsAdapter.
        documentsAdapter.setAccessGroups(accessGroups);
        documentsAdapter.setAccessOptions(accessOptions);
        documentsAdapter.setCategories(categories);
        documentsAdapter.setCategoryItems(categoryItems);
        documentsAdapter.setDocuments(documentDetails);
    }

    /**
     * Progress codes: "4" means the lists were filled, "2" means failure, with an optional
     * message. A failure shows its message, or a generic one.
     */
    public class DocumentFetchTask extends AsyncTask<Void, String, String> {

        /**
         * Filled only on the background thread and read only in onProgressUpdate after "4" is
         * published; each task run starts with empty lists.
         */
        private List<SelectedCategoryDocumentDetail> fetchedDetails = new ArrayList<>();
        private List<DocumentCategoryItem> fetchedCategoryItems = new ArrayList<>();
        private List<DocumentCategories> fetchedCategories = new ArrayList<>();
        private List<DocShareAccessOptions> fetchedAccessOptions = new ArrayList<>();
        private List<DocumentAccessGroup> fetchedAccessGroups = new ArrayList<>();
        private boolean failed;

        /**
         * Clears and refills target rather than reassigning the field, so the adapter, which holds
         * the same list objects, sees the new contents.
         */
        private <T> void replaceContents(List<T> target, List<T> source) {
            target.clear();
            target.addAll(source);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                ApiRequest apiRequest = new ApiRequest("m_categories_document");
                // Runs the request synchronously on this background thread; each exception it
                // raises is caught below and turned into code "2".
                ApiResponse apiResponse = apiRequest.execute(DocumentsActivity.this);

                // A 500 sends the system error text as values[1]. A status other than 200 or 500
                // publishes nothing, so onPostExecute runs with failed still false and
                // hasDocuments unchanged.
                if (apiResponse.getStatusCode() == 500) {
                    publishProgress("2", getString(R.string.systemErrorMessage));
                }
                if (apiResponse.getStatusCode() == 200) {

                    JSONObject json = new JSONObject(apiResponse.getBody());

                    System.out.println(json.toString());

                    JSONObject dataObj = new JSONObject(apiResponse.getBody());
                    // Each of the four keys is read as a string and reparsed as an array; a
                    // missing key throws JSONException, which publishes "2" before any list is
                    // filled.
                    JSONArray jsonArray = new JSONArray(dataObj.getString("documents"));
                    JSONArray categoriesArr = new JSONArray(dataObj.getString("categories"));
                    JSONArray accessOptionsArr = new JSONArray(dataObj.getString("access_options"));
                    JSONArray accessGroupsArr = new JSONArray(dataObj.getString("group_options"));
                    // New lists are filled here and copied into the screen's lists on the main
                    // thread, so a refresh replaces entries instead of appending to them. Any
                    // exception keeps the old data.
                    List<DocumentCategoryItem> categoryItems = fetchedCategoryItems;
                    List<SelectedCategoryDocumentDetail> documentDetails = fetchedDetails;
                    List<DocumentAccessGroup> accessGroups = fetchedAccessGroups;
                    List<DocShareAccessOptions> accessOptions = fetchedAccessOptions;
                    List<DocumentCategories> categories = fetchedCategories;

                    if(jsonArray.length() != 0)
                    {
                        // Set on the background thread before parsing the entries, so a later
                        // exception still leaves it reflecting this response.
                        hasDocuments = true;
                    }
                    else {
                        hasDocuments = false;
                    }

                    if(jsonArray.length() !=0)
                    {
                        for (int i=0 ;i<jsonArray.length();i++)
                        {
                            JSONObject documents = jsonArray.getJSONObject(i);
                            SelectedCategoryDocumentDetail documentDetail = new SelectedCategoryDocumentDetail();
                            // document_category_id is stored both here and as categoryId below;
                            // categoryId is the one buildCategoryItems groups by.
                            documentDetail.setDocumentCategoryId(documents.getString("document_category_id"));
                            documentDetail.setDocumentId(documents.getString("document_id"));
                            documentDetail.setCategoryName(documents.getString("category_name"));
                            documentDetail.setDescription(documents.getString("document_description"));
                            documentDetail.setUploadedByProfileImgUrl(documents.getString("uploaded_by_profile_img_url"));
                            // Parses the server's date with the Date(String) constructor, then
                            // formats it twice: the yyyy-MM-dd form goes to AppUtils.convertDate
                            // for the display text, and the dd-MMM-yyyy form is parsed back to get
                            // epoch millis. A string Date(String) can't parse throws
                            // IllegalArgumentException, which the outer catch turns into "2".
                            Date date = new Date(documents.getString("formatted_uploaded_on"));
                            SimpleDateFormat dateStringFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                            SimpleDateFormat dateStringFormat2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
                            String convDate = dateStringFormat.format(date);
                            try {
                                String date2 = dateStringFormat2.format(date);
                                Date date3 = new Date(date2);
                                uploadedOn = new AppUtils().convertDate(convDate,DocumentsActivity.this);
                                documentDetail.setUploadedOn(uploadedOn);
                                documentDetail.setUploadedOnMillis(date3.getTime());
                            } catch (ServerSystemException e) {
                                e.printStackTrace();
                            }
                            // Strips every slash from the name: "a/b.pdf" becomes "ab.pdf".
                            documentDetail.setOrigName(documents.getString("orig_name").replace("/", ""));
                            documentDetail.setEncodedDocumentId(documents.getString("encoded_document_id"));
                            // Commas are removed before parsing: "1,024.50" becomes 1024.5. A
                            // non-numeric size throws NumberFormatException, ending the whole run
                            // with "2".
                            documentDetail.setFileSize(Float.parseFloat(documents.getString("file_size").replace(",","")));
                            documentDetail.setFileSizeText(documents.getString("file_size").replace(",",""));
                            documentDetail.setCategoryId(documents.getString("document_category_id"));
                            documentDetail.setFileExt(documents.getString("file_ext"));
                            documentDetail.setAccessLevel(documents.getString("document_access_level"));
                            documentDetail.setUploadedByUserName(documents.getString("uploaded_by_user_name"));
                            documentDetail.setFileType(documents.getString("file_type"));

                            documentDetails.add(documentDetail);
                        }

                        // Builds one summary per document, counting documents that share its
                        // category id by exact comparison: ids X, Y, X give X(2), Y(1), X(2),
                        // which the duplicate pass below reduces to X(2), Y(1).
                        for (int i = 0;i<jsonArray.length();i++)
                        {
                            JSONObject documents = jsonArray.getJSONObject(i);
                            DocumentCategoryItem categoryItem = new DocumentCategoryItem();
                            categoryItem.setCategoryId(documents.getString("document_category_id"));
                            categoryItem.setCategoryName(documents.getString("category_name"));

                            int count = 0;
                            for (int j = 0;j<jsonArray.length();j++)
                            {
                                JSONObject items = jsonArray.getJSONObject(j);
                                if(items.getString("document_category_id").equals(documents.getString("document_category_id")))
                                {
                                    count++;
                                }
                            }
                            categoryItem.setDocumentCount(count);
                            categoryItems.add(categoryItem);
                        }
                    }

                    if(accessGroupsArr.length() != 0) {
                        for(int i = 0; i < accessGroupsArr.length(); i++) {
                            DocumentAccessGroup accessGroup = new DocumentAccessGroup();
                            JSONObject obj = accessGroupsArr.getJSONObject(i);
                            accessGroup.setGroupId(obj.getString("group_id"));
                            accessGroup.setGroupName(obj.getString("group_name"));
                            // Every group starts unselected.
                            accessGroup.setSelected(false);

                            accessGroups.add(accessGroup);
                        }
                    }

                    if(accessOptionsArr.length() != 0)
                    {
                        for (int i=0;i<accessOptionsArr.length();i++)
                        {
                            DocShareAccessOptions accessOption = new DocShareAccessOptions();
                            JSONObject data = accessOptionsArr.getJSONObject(i);
                            accessOption.setAccessId(data.getString("access_id"));
                            accessOption.setAccessName(data.getString("access_name"));
                            accessOptions.add(accessOption);
                        }
                    }

                    if(categoriesArr.length() != 0)
                    {
                        for (int i=0;i<categoriesArr.length();i++)
                        {
                            DocumentCategories categoryObj = new DocumentCategories();
                            JSONObject data = categoriesArr.getJSONObject(i);
                            categoryObj.setCategoryId(data.getString("category_id"));
                            categoryObj.setCategoryName(data.getString("category_name"));
                            categories.add(categoryObj);
                        }
                    }

                    //Remove duplcates
                    for (int i = 0; i < categoryItems.size(); i++) {
                        for (int j = i + 1; j < categoryItems.size(); j++) {
                            // Same rule as in buildCategoryItems: the first summary per id wins,
                            // ids compared ignoring case, and j-- rechecks the shifted element.
                            if (categoryItems.get(i).getCategoryId().equalsIgnoreCase(categoryItems.get(j).getCategoryId())) {
                                categoryItems.remove(j);
                                j--;
                            }
                        }
                    }

                    Collections.sort(categoryItems,new Comparator<DocumentCategoryItem>(){
                        public int compare(DocumentCategoryItem s1,DocumentCategoryItem s2) {
                            return s1.getCategoryName().compareTo(s2.getCategoryName());
                        }
                    });
                    // Published only after every list is parsed, so the main thread never copies a
                    // partly filled set.
                    publishProgress("4");
                }
            }
            catch (ServerSystemException e) {
                e.getMessage();
                // The exception message is dropped; with no second value, onProgressUpdate shows
                // the generic system error text.
                publishProgress("2");
            }
            catch (NoNetworkConnException e) {
                e.getMessage();
                publishProgress("2");
            }
            catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            }
            catch (JSONException je) {
                je.getMessage();
                publishProgress("2");
            }
            catch (Exception e) {
                // Also catches runtime failures during parsing, such as NumberFormatException from
                // the file size or IllegalArgumentException from the date.
                e.getMessage();
                publishProgress("2");
            }
            // Always returns null. Every failure path publishes "2", which onProgressUpdate
            // reports to the user, and the old data stays on screen.
            return null;

        }


        @Override
        protected void onProgressUpdate(String... values) {

            // "4" applies the fetched lists; "2" shows its message, or a generic one.
            if (Integer.parseInt(values[0]) == 4) {

                if (swipeRefresh != null)
                {
                    // Stops the spinner as soon as data arrives, before onPostExecute runs.
                    swipeRefresh.setRefreshing(false);
                }

                // All five lists are replaced before refreshAdapter pushes them, so the adapter
                // never sees a mix of old and new data.
                replaceContents(categoryItems, fetchedCategoryItems);
                replaceContents(documentDetails, fetchedDetails);
                replaceContents(accessGroups, fetchedAccessGroups);
                replaceContents(accessOptions, fetchedAccessOptions);
                replaceContents(categories, fetchedCategories);
                refreshAdapter();

            }
            else if (Integer.parseInt(values[0]) == 2) {
                // Lets onPostExecute know not to show the empty view for this run.
                failed = true;
                // values[1] is present only on the 500 path; the catch blocks send no message, so
                // the generic text is used.
                Toast.makeText(DocumentsActivity.this, values.length > 1 ? values[1] : getString(R.string.systemErrorMessage), Toast.LENGTH_LONG).show();
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (swipeRefresh != null)
            {
                swipeRefresh.setRefreshing(false);
            }
            // The loader is hidden after every run, including failed ones.
            viewLoader.hide();

            // The empty view shows when the last 200 response had no documents, or when no 200
            // response has arrived yet, since hasDocuments starts false. A failed fetch leaves it
            // as it was.
            if(hasDocuments == true)
            {
                viewNoDocs.setVisibility(View.GONE);
            }
            else if (!failed) {
                viewNoDocs.setVisibility(View.VISIBLE);
            }


        }
    }


}
