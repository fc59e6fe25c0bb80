/*
 * Loads a community's documents from the server and shows their categories as a searchable list.
 * From this list a user can open one category's documents or start adding a new document. onCreate
 * wires the views, binds CategoryAdapter to categoryList and starts AsyncGetDocumentData. That
 * task fetches and parses one response on a worker thread into its own lists, then copies them
 * into the activity's lists on the UI thread through progress code 4. The same list objects are
 * later handed to the category and upload screens as parcelable extras, so each list must stay the
 * same object. The search box drives CategoryListFilter, and a result from the category screen
 * removes a deleted document from documentList.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.amazonaws.util.json.JSONArray;
import com.amazonaws.util.json.JSONException;
import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DocumentsActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate. The adapter, the task and the listeners use it for
     * intents, strings and toasts, so it is null until onCreate runs.
     */
    private Activity context;
    /**
     * Static helpers that show a view or take it out of the layout. GONE, unlike INVISIBLE, also
     * frees the space the view took.
     */
    public static void showLogic(View v){ v.setVisibility(View.VISIBLE);}
    public static void hideLogic(View v){
        v.setVisibility(View.GONE);
    }
    ProgressBar progress;
    /**
     * Written on the worker thread just before progress code 2 is published, then read on the UI
     * thread when case 2 puts it in the error panel.
     */
    String exceptionMessage;
    Button retry;
    ListView mListView;
    private View mErrorPanel;
    /**
     * Every document from the last successful load, across all categories. The whole list is
     * passed to the category screen; no per-category subset is built here.
     */
    private List<SelectedCategoryDocumentDetail> documentList = new ArrayList<SelectedCategoryDocumentDetail>();
    /**
     * Categories derived from the documents, one per id and sorted by name. The adapter holds this
     * same instance, so the list is only ever cleared and refilled, never replaced.
     */
    private List<CategoryDetail> categoryList = new ArrayList<CategoryDetail>();
    /**
     * Categories from the response's own categories array, which can include categories that have
     * no documents. A non-empty list is the condition for adding a document or opening a category.
     */
    private List<DocumentCategories> doccategoryList = new ArrayList<DocumentCategories>();
    private List<DocShareAccessOptions> accessoptionsList = new ArrayList<DocShareAccessOptions>();
    private List<DocumentAccessGroup> accessgrouplist = new ArrayList<DocumentAccessGroup>();
    CategoryAdapter categoryAdapter;
    FloatingActionButton add_new_doc_button;
    TextView no_category, panelText1,category_label;
    SearchView searchView;
    /**
     * Scratch holder for the display time most recently built in the parse loop. After a load it
     * holds the last document's value.
     */
    String document_upload_on="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_categories);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_documents_label));

        no_category = (TextView) findViewById(R.id.no_category);
        category_label = (TextView) findViewById(R.id.category_label);
        mListView = (ListView) findViewById(R.id.list);
        ViewStub stub = (ViewStub) findViewById(R.id.error_panel_stub);
        // The error panel comes from a ViewStub. Once inflated it is part of the layout, so its
        // title and retryButton can be found by id on the activity.
        mErrorPanel = stub.inflate();
        panelText1 = (TextView) findViewById(R.id.title);
        retry=(Button)findViewById(R.id.retryButton);
        progress = (ProgressBar) findViewById(R.id.progressBar);
        // Stays hidden until progress code 2 shows it.
        mErrorPanel.setVisibility(View.GONE);
        add_new_doc_button=(FloatingActionButton)findViewById(R.id.add_doc_button);
        // The adapter wraps categoryList by reference, so refilling that list in case 4 and
        // calling notifyDataSetChanged is enough to show the loaded categories.
        categoryAdapter=new CategoryAdapter(this, categoryList);
        mListView.setAdapter(categoryAdapter);
        ACHelper.setAnalayticUserActions("Documents",this);
        categoryList.clear();
        documentList.clear();

        add_new_doc_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doccategoryList is filled only by a successful load. Before the load finishes,
                // or when the server returns no categories, this branch shows a toast instead.
                if(doccategoryList.size()>0) {
                    Intent addNewDocument = new Intent(context, AddNewDocument.class);
                    // An empty name and id mean no category is preselected on the upload screen.
                    addNewDocument.putExtra("category_name", "");
                    addNewDocument.putExtra("category_id", "");
                    // The casts hold because each list field is created as an ArrayList and case 4
                    // refills it in place rather than swapping in another list.
                    addNewDocument.putParcelableArrayListExtra("AccessOptions", (ArrayList<? extends Parcelable>)accessoptionsList);
                    addNewDocument.putParcelableArrayListExtra("Categories", (ArrayList<? extends Parcelable>)doccategoryList);
                    addNewDocument.putParcelableArrayListExtra("AccessGroup", (ArrayList<? extends Parcelable>)accessgrouplist);
                    startActivity(addNewDocument);
                }
                else
                {
                    Toast.makeText(context,context.getString(R.string.please_ask_admin_create),Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Runs on the thread pool executor, so this load does not wait behind other AsyncTasks
        // queued on the default serial executor.
        new AsyncGetDocumentData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.main_layout);
        // Applies the theme controller's colours to main_layout and to the status bar once all
        // views are set up.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(DocumentsActivity.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.approve_member_menu, menu);
        // The menu resource is shared, and its search item is removed here. That leaves
        // action_search, whose action view is used as the SearchView below.
        menu.removeItem(R.id.search);
        SearchManager searchManager =
                (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(context.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters the category names. An empty query restores the full
                // list.
                categoryAdapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so SearchView does not start its own
                // search intent; filtering has already happened as the text changed.
                return true;
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up navigation closes this screen. Every other item is also reported as handled by
            // the true below, with no action taken.
            context.finish();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    /**
     * View holder stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewCategoryHolder {
        TextView category_name, category_id;
        RelativeLayout category_list_layout;
    }


    /**
     * Lists categories for the ListView and filters them by name. categorylist starts as the
     * activity's categoryList, and publishResults swaps it for the filtered list. getCount and
     * getView therefore read whatever the last filter produced.
     */
    public class CategoryAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        private LayoutInflater inflater;
        private List<CategoryDetail> categorylist;

        public CategoryAdapter(Activity activity, List<CategoryDetail> categorylist) {
            this.activity = activity;
            this.categorylist = categorylist;
        }

        @Override
        public int getCount() {
            return categorylist.size();
        }

        @Override
        public Object getItem(int location) {
            return categorylist.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new holder is made on every call, but it is replaced by the tagged one when a row
            // is recycled.
            ViewCategoryHolder holder = new ViewCategoryHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.categories_list_row, parent, false);
                holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
                holder.category_list_layout=(RelativeLayout)convertView.findViewById(R.id.category_list_layout);
                holder.category_id = (TextView) convertView.findViewById(R.id.category_id);
                convertView.setTag(holder);
            } else {
                // getTag() Returns the tag associated with this view.
                // A tag can be used to
                // store data within a view.
                holder = (ViewCategoryHolder) convertView.getTag();
            }

            final CategoryDetail category = categorylist.get(position);

            // Display category name and id
            holder.category_name.setText(category.getcategory_name());
            // Both texts are set on every bind, because a recycled row may still show the values
            // of an earlier position.
            holder.category_id.setText(category.getcategory_id());

            // The listener is set again on every bind, so a recycled row opens the category now at
            // its position, captured in the final variable above.
            holder.category_list_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(doccategoryList.size()>0) {
                        Intent myIntent = new Intent(context, SelectedCategoryDocument.class);
                        myIntent.putExtra("category_name", category.getcategory_name());
                        myIntent.putExtra("category_id", category.getcategory_id());
                        myIntent.putParcelableArrayListExtra("Selected_Documents", (ArrayList<? extends Parcelable>) documentList);
                        myIntent.putParcelableArrayListExtra("AccessOptions", (ArrayList<? extends Parcelable>) accessoptionsList);
                        myIntent.putParcelableArrayListExtra("Categories", (ArrayList<? extends Parcelable>) doccategoryList);
                        myIntent.putParcelableArrayListExtra("AccessGroup", (ArrayList<? extends Parcelable>) accessgrouplist);
                        // Request code 1 is the one onActivityResult checks to learn which
                        // document was deleted on that screen.
                        startActivityForResult(myIntent, 1);
                    }
                    else
                    {
                        Toast.makeText(context,context.getString(R.string.please_ask_admin_create),Toast.LENGTH_SHORT).show();

                    }
                }
            });
            return convertView;
        }



        @Override
        public Filter getFilter() {
            // Returns a fresh filter on each call; the filter keeps no state of its own.
            return new CategoryListFilter();
        }

        private class CategoryListFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.length() != 0) {
                    ArrayList<CategoryDetail> tempFilteredList = new ArrayList<CategoryDetail>();
                    // search the category names
                    synchronized (categoryList) {
                        for (CategoryDetail category : categoryList) {
                            if (category.getcategory_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                tempFilteredList.add(category);
                            }
                        }
                    }
                    filterResults.values = tempFilteredList;
                    filterResults.count = tempFilteredList.size();
                } else {
                    filterResults.values = categoryList;
                    filterResults.count = categoryList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. After an empty query, categorylist is again the
                // activity's list instance; otherwise it is a separate snapshot.
                categorylist = (ArrayList<CategoryDetail>) results.values;

                // The empty label follows the filtered count, so a query that matches nothing
                // shows the same message as having no categories.
                if (categorylist.size() > 0) {
                    no_category.setVisibility(View.GONE);
                    category_label.setVisibility(View.VISIBLE);
                } else {
                    no_category.setVisibility(View.VISIBLE);
                    category_label.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Fetches the document data once per instance. An AsyncTask cannot be executed twice, so the
     * retry button builds a new one. Progress codes carry UI work out of doInBackground: 1 shows
     * an alert with the given text, 2 shows the error panel and 4 publishes the parsed lists. The
     * switch ignores any other code.
     */
    public class AsyncGetDocumentData extends AsyncTask<Void, String, String> {

        // Filled on the worker thread and copied into the screen's lists in case 4, on the UI
        // thread, so the adapter never reads a list while it changes.
        private List<SelectedCategoryDocumentDetail> newDocumentList = new ArrayList<SelectedCategoryDocumentDetail>();
        private List<CategoryDetail> newCategoryList = new ArrayList<CategoryDetail>();
        private List<DocShareAccessOptions> newAccessoptionsList = new ArrayList<DocShareAccessOptions>();
        private List<DocumentAccessGroup> newAccessgrouplist = new ArrayList<DocumentAccessGroup>();

        @Override
        protected void onPreExecute() {
            // Shown before the request and hidden in onPostExecute whatever the outcome.
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Blocking network call. The server, network and authorization exceptions it
                // throws are mapped to messages in the catch blocks below.
                AppResponseBean appResponseBean = new ServerConnection("m_categories_document").getResponse(context);

                if (appResponseBean.getStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    // Case 2 shows exceptionMessage, not this second argument, so it is set first.
                    exceptionMessage = context.getString(R.string.systemErrorMessage);
                    publishProgress("2", context.getString(R.string.systemErrorMessage));
                    return null;
                }
                // A status other than 200 or 500 publishes nothing. The task ends with the spinner
                // hidden and the current list unchanged.
                if (appResponseBean.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    SelectedCategoryDocumentDetail documentData ;
                    CategoryDetail categoryData ;
                    DocumentCategories docCategories ;
                    DocShareAccessOptions docShareOptions ;
                    DocumentAccessGroup docAccessGroup ;
                    JSONObject jObject = new JSONObject(appResponseBean.getAppData());
                    System.out.println(jObject.toString());

                    // Each of the four arrays is read from a string field, so a missing key throws
                    // JSONException and the load ends in the error panel.
                    JSONObject data = new JSONObject(appResponseBean.getAppData());

                    JSONArray document_info = new JSONArray(data.getString("documents"));
                    JSONArray document_categories = new JSONArray(data.getString("categories"));
                    JSONArray doc_access_options = new JSONArray(data.getString("access_options"));
                    JSONArray doc_access_group = new JSONArray(data.getString("group_options"));
                    // These lists start empty on each task and replace the screen's lists in case
                    // 4, so a retry does not append to the previous load. doccategoryList is not
                    // replaced.
                    List<CategoryDetail> categoryList = newCategoryList;
                    List<SelectedCategoryDocumentDetail> documentList = newDocumentList;
                    List<DocumentAccessGroup> accessgrouplist = newAccessgrouplist;
                    List<DocShareAccessOptions> accessoptionsList = newAccessoptionsList;

                    if(document_info.length() != 0) {
                        for (int i = 0; i < document_info.length(); i++) {
                             documentData = new SelectedCategoryDocumentDetail();
                            JSONObject doc_details = document_info.getJSONObject(i);
                            documentData.setcategory_id(doc_details.getString("document_category_id"));
                            documentData.setDocument_id(doc_details.getString("document_id"));
                            documentData.setcategory_name(doc_details.getString("category_name"));
                            documentData.setDocument_description(doc_details.getString("document_description"));
                            documentData.setProf_img_url(doc_details.getString("uploaded_by_profile_img_url"));
                            // The time string is parsed with the legacy Date(String) constructor.
                            // It is then reformatted with a US locale into a fixed twelve-hour
                            // pattern, which parsefORUMTime receives as its input.
                            Date cmpdate = new Date(doc_details.getString("formatted_uploaded_on"));
                            SimpleDateFormat smpdateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
                            SimpleDateFormat smpdateformatgmt = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.ENGLISH);
                            String default_date = smpdateformat.format(cmpdate);

                            try {
                                // The stored millisecond value comes from formatting the date to
                                // an English day-month-year pattern and parsing it back. This
                                // round trip drops any fraction of a second.
                                String gmtdatetime = smpdateformatgmt.format(cmpdate);
                                Date newdate = new Date(gmtdatetime);
                                document_upload_on = new ACHelper().parsefORUMTime(default_date,context);
                                documentData.setFormatted_uploaded_on(document_upload_on);
                                documentData.setMilli_date(newdate.getTime());
                            } catch (ServerSystemException e) {
                                e.printStackTrace();
                            }
                            // Slashes are removed from the file name, so "a/b.pdf" becomes
                            // "ab.pdf".
                            documentData.setOrig_name(doc_details.getString("orig_name").replace("/", ""));
                            documentData.setEncoded_document_id(doc_details.getString("encoded_document_id"));
                            // Thousands separators are stripped before parsing: "1,250.5" becomes
                            // 1250.5. A value that still fails to parse throws
                            // NumberFormatException, and the general catch then shows the error
                            // panel and discards the whole load.
                            documentData.setFile_size(Float.parseFloat(doc_details.getString("file_size").replace(",","")));
                            documentData.setDisplay_file_size(doc_details.getString("file_size").replace(",",""));
                            documentData.setDocument_category_id(doc_details.getString("document_category_id"));
                            documentData.setFile_ext(doc_details.getString("file_ext"));
                            documentData.setDocument_access_level(doc_details.getString("document_access_level"));
                            documentData.setCreated_by(doc_details.getString("uploaded_by_user_name"));
                            documentData.setFile_type(doc_details.getString("file_type"));
                            documentList.add(documentData);

                        }

                        // Categories are taken from the documents, not from the categories array,
                        // so a category with no document never appears in the list. This pass
                        // yields one entry per document; duplicates are removed below.
                        for (int i = 0; i < document_info.length(); i++) {
                            categoryData=new CategoryDetail();
                            JSONObject category = document_info.getJSONObject(i);
                            categoryData.setcategory_id(category.getString("document_category_id"));
                            categoryData.setcategory_name(category.getString("category_name"));
                            categoryList.add(categoryData);
                        }
                    }
                    if(doc_access_group.length() != 0) {
                        for (int i = 0; i < doc_access_group.length(); i++) {
                            docAccessGroup = new DocumentAccessGroup();
                            JSONObject doc_details = doc_access_group.getJSONObject(i);
                            docAccessGroup.setGroup_id(doc_details.getString("group_id"));
                            docAccessGroup.setGroup_name(doc_details.getString("group_name"));
                            // Every group starts unselected.
                            docAccessGroup.setSelected(false);
                            accessgrouplist.add(docAccessGroup);
                        }
                    }
                    if(doc_access_options.length() != 0) {
                        for (int i = 0; i < doc_access_options.length(); i++) {
                            docShareOptions = new DocShareAccessOptions();
                            JSONObject doc_details = doc_access_options.getJSONObject(i);
                            docShareOptions.setAccess_id(doc_details.getString("access_id"));
                            docShareOptions.setAccess_name(doc_details.getString("access_name"));
                            accessoptionsList.add(docShareOptions);
                        }
                    }
                    if(document_categories.length() != 0) {
                        for (int i = 0; i < document_categories.length(); i++) {
                            docCategories = new DocumentCategories();
                            JSONObject doc_details = document_categories.getJSONObject(i);
                            docCategories.setcategory_id(doc_details.getString("category_id"));
                            docCategories.setcategory_name(doc_details.getString("category_name"));
                            // No local shadows doccategoryList, so these entries go straight into
                            // the activity's list from the worker thread.
                            doccategoryList.add(docCategories);
                        }
                    }

                    // Remove duplicate categories by id
                    for (int i = 0; i < categoryList.size(); i++) {
                        // Keeps the first entry for each id, with ids compared ignoring case.
                        // After remove(j) the next item slides into slot j, and j-- makes the loop
                        // test it instead of skipping it. For example, ids [3, 3, 7, 3] become [3,
                        // 7].
                        for (int j = i + 1; j < categoryList.size(); j++) {
                            if (categoryList.get(i).getcategory_id().equalsIgnoreCase(categoryList.get(j).getcategory_id())) {
                                categoryList.remove(j);
                                j--;
                            }
                        }
                    }

                    //Sort in alphabetical order of Category name

                    Collections.sort(categoryList, new Comparator<CategoryDetail>() {
                        @Override
                        public int compare(CategoryDetail arg0, CategoryDetail arg1) {
                            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                            return arg0.getcategory_name().compareTo(arg1.getcategory_name());
                        }

                    });

                    // Code 4 is sent only after every list is filled, deduplicated and sorted.
                    // onProgressUpdate then copies them into the screen's lists on the UI thread.
                    publishProgress("4");
                    return null;
                }
            } catch (ServerSystemException e) {
                // Each failure sets exceptionMessage before publishing code 2. Nothing is copied
                // into the screen's lists, so the data from any earlier load stays in place.
                Log.i("Documents", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("Documents", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("2");
            } catch (NotAuthorizedException e) {
                Log.i("Documents", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.Authorizationrequired);
                publishProgress("2");
            } catch (JSONException e) {
                Log.i("Documents", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2");
            } catch (Exception e) {
                Log.i("Documents", e.getMessage(), e);
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("2");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... valueS) {
            // The first value is the code; only case 1 reads a second value.
            switch (Integer.parseInt(valueS[0])) {
                case 1:
                    new AcNotification().showAlert(true,valueS[1],context);
                    break;
                case 2:
                    mErrorPanel.setVisibility(View.VISIBLE);
                    panelText1.setText(exceptionMessage);
                    category_label.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.GONE);
                    // Each error replaces the previous listener, so a click starts one retry task.
                    // That task goes through execute() on the default serial executor, unlike the
                    // first load.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                AsyncGetDocumentData getDocumentCategoriesviatask = new AsyncGetDocumentData();
                                getDocumentCategoriesviatask.execute();
                            }
                        }
                    });

                    break;
                case 4:
                    // Runs on the UI thread. clear and addAll keep each list the same object, so
                    // the adapter and any intent built later see the new contents. The lock
                    // matches the one performFiltering holds.
                    synchronized (categoryList) {
                        categoryList.clear();
                        categoryList.addAll(newCategoryList);
                    }
                    documentList.clear();
                    documentList.addAll(newDocumentList);
                    accessgrouplist.clear();
                    accessgrouplist.addAll(newAccessgrouplist);
                    accessoptionsList.clear();
                    accessoptionsList.addAll(newAccessoptionsList);
                    // Visibility here follows the full category list, not any search filter that
                    // may be active.
                    if (categoryList.size() > 0) {
                        no_category.setVisibility(View.INVISIBLE);
                        mListView.setVisibility(View.VISIBLE);
                        category_label.setVisibility(View.VISIBLE);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        category_label.setVisibility(View.INVISIBLE);
                        no_category.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.INVISIBLE);
                    }

            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome, including the early returns, so the spinner does not stay
            // on.
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String deletedDocId = data.getStringExtra("enc_doc_id");
            if(!deletedDocId.equals(""))
            {
                Iterator<SelectedCategoryDocumentDetail> iterator = documentList.iterator();
                while (iterator.hasNext()) {
                    if(deletedDocId.equals(iterator.next().getEncoded_document_id()))
                    {
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }
}
