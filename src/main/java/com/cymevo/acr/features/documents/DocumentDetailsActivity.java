/*
 * Shows one category's documents, passed in through the intent, with a slide-in box that filters
 * them by title and adapter actions to edit or delete a document. Edits open UpdateDocument and
 * write the returned title into the shared documents list. Deletes call the server in
 * DeleteDocumentTask, drop the document from the list and record its encrypted id. selectedDocId
 * links the adapter's callbacks with onActivityResult and the delete task. On back, the deleted
 * ids and an "isModified" flag go back to the caller.
 */
package com.cymevo.acr.features.documents;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.documents.adapter.DocumentAdapter;
import com.cymevo.community.DocShareAccessOptions;
import com.cymevo.community.DocumentAccessGroup;
import com.cymevo.community.DocumentCategories;
import com.cymevo.community.SelectedCategoryDocumentDetail;
import com.cymevo.community.UpdateDocument;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.DialogHelper;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentDetailsActivity extends BaseActivity implements ActivityCallback {


    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @BindView(R.id.back_btn)
    LinearLayout llbackButton;
    @BindView(R.id.backBtnText)
    TextView tviewBackButton;

    @BindView(R.id.edittext_search)
    EditText editTextSearch;

    @BindView(R.id.search_button)
    ImageView tviewSearchButton;

    @BindView(R.id.imageview_close_auto_suggest)
    ImageView imgViewCloseSearch;

    @BindView(R.id.searchLayout)
    CardView cardViewSearchlayout;

    @BindView(R.id.card_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.title)
    TextView tviewtoolbarTitle;

    /**
     * Shown while a DeleteDocumentTask runs.
     */
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.rl_header_container)
    RelativeLayout relativeLayoutheader;

    DocumentAdapter adapter;

    /**
     * Encrypted id of the document last chosen for edit or delete.
     */
    String selectedDocId;
    /**
     * Created in setupToolbar, so onBackPressed and the delete task depend on setupToolbar having
     * run.
     */
    ArrayList<String> deletedDocIds;

    /**
     * Filled only when the intent carries "documentList"; the filter, the edit result and the
     * delete task all read it without a null check, so that extra is required.
     */
    List<SelectedCategoryDocumentDetail> documents;
    List<DocumentCategories> categories;
    List<DocShareAccessOptions> accessOptions;
    List<DocumentAccessGroup> accessGroups;

    String categoryName = "";
    /**
     * These flags decide what onBackPressed returns; a delete takes precedence over an edit.
     */
    Boolean isDeleted = false;
    Boolean isEdited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cymevo.R.layout.layout_document_details_activity);
        ButterKnife.bind(this);
        // The extras must be read first, because setupToolbar builds the adapter from documents
        // and the title from categoryName.
        loadIntentExtras();
        setupToolbar();
        setupBackButton();


    }



    private void setupBackButton() {
        llbackButton.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    private void setupToolbar() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tviewtoolbarTitle.setText(categoryName);
        tviewBackButton.setText("Categories");
        tviewSearchButton.setVisibility(View.VISIBLE);

        appBarLayout.addOnOffsetChangedListener((appBarLayout1, i) -> {
            // i runs from 0 down to minus the scroll range, so with a range of 200 the title's
            // alpha is 1 at i = 0, 0.5 at -50 and 0 at -100; it is fully faded halfway through the
            // collapse.
            float alpha = 1.0f - Math.abs((float) (i * 2) / appBarLayout1.getTotalScrollRange());
            tviewtoolbarTitle.setAlpha(alpha);
        });

        tviewSearchButton.setOnClickListener(view ->{
                /*Tween animation to slide in the search widget*/
            TranslateAnimation animate = new TranslateAnimation(cardViewSearchlayout.getWidth(), 0, 0, 0);
            animate.setDuration(500);
            animate.setFillAfter(false);
            cardViewSearchlayout.startAnimation(animate);
            cardViewSearchlayout.setVisibility(View.VISIBLE);

        });

        imgViewCloseSearch.setOnClickListener(view -> {
            // The reverse slide: from its place toward the right, after which the card is hidden.
            TranslateAnimation animate = new TranslateAnimation(0, cardViewSearchlayout.getWidth(), 0, 0);
            animate.setDuration(500);
            animate.setFillAfter(false);
            cardViewSearchlayout.startAnimation(animate);
            cardViewSearchlayout.setVisibility(View.GONE);
        });

        relativeLayoutheader.setOnClickListener(view -> {
            scrollToTop();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The adapter starts with the full list; the text watcher later swaps in a filtered list
        // or puts the full list back.
        adapter = new DocumentAdapter(this,documents);
        recyclerView.setAdapter(adapter);
        adapter.setItems(documents);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test on the trimmed title, so "rep"
                // matches "Annual Report". Blank or whitespace-only text restores the full list.
                // If documents is empty the filter is skipped and the adapter keeps whatever it
                // shows.
                if (!TextUtils.isEmpty(editTextSearch.getText().toString().trim())) {

                    String serchQuery = editTextSearch.getText().toString().trim();
                    if(!documents.isEmpty()){
                        List<SelectedCategoryDocumentDetail> filteredlist = new ArrayList<SelectedCategoryDocumentDetail>();
                        for (SelectedCategoryDocumentDetail list : documents) {
                            if (list.getTitle().toLowerCase().contains(serchQuery.toLowerCase())) {
                                filteredlist.add(list);
                            }
                        }
                            adapter.setItems(filteredlist);
                    }
                } else {
                    adapter.setItems(documents);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        deletedDocIds = new ArrayList<>();

        adapter.setActionListener(new DocumentAdapter.DocumentActionListener() {
            @Override
            public void onEdit(String selected_doc_id,String docid) {
                // Request code 1 is what onActivityResult checks. The casts hold because
                // loadIntentExtras fills these lists from getParcelableArrayListExtra, which
                // returns an ArrayList.
                selectedDocId = selected_doc_id;
                Intent intent=new Intent(DocumentDetailsActivity.this,UpdateDocument.class);
                intent.putExtra("enc_doc_id",selectedDocId);
                intent.putExtra("doc_id",docid);
                intent.putParcelableArrayListExtra("AccessOptions", (ArrayList<? extends Parcelable>) accessOptions);
                intent.putParcelableArrayListExtra("Categories", (ArrayList<? extends Parcelable>) categories);
                intent.putParcelableArrayListExtra("AccessGroup", (ArrayList<? extends Parcelable>) accessGroups);
                startActivityForResult(intent,1);
            }

            @Override
            public void onDelete(String selected_doc_id) {
                selectedDocId = selected_doc_id;
                // The new task copies selectedDocId when it is constructed, so a later selection
                // does not change which document it deletes.
                new DeleteDocumentTask().execute();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned "doc_id" is compared with getDocId, the plain id, and only the first
        // matching document gets the new title.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            isEdited = true;
            String updatedTitle = data.getStringExtra("title");
            String updatedicon = data.getStringExtra("doc_id");

            if (!selectedDocId.equals("")){

                for (SelectedCategoryDocumentDetail item : documents) {
                    if (updatedicon.equals(item.getDocId())) {
                        item.setTitle(updatedTitle);
                        break;
                    }
                }

            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box. Otherwise, if anything changed, it returns
        // deletedDocIds under "result" in both branches, with "deleted" marking any delete and
        // "Edited" only edits.
        if (cardViewSearchlayout.getVisibility() == View.VISIBLE) {
            imgViewCloseSearch.performClick();
        } else if (isDeleted || isEdited) {
            if (isDeleted){
                Intent intent = new Intent();
                intent.putExtra("isModified", "deleted");
                intent.putExtra("result", deletedDocIds);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else {
                Intent intent = new Intent();
                intent.putExtra("isModified", "Edited");
                intent.putExtra("result", deletedDocIds);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Each list is assigned only when its extra is present and otherwise keeps its previous value,
     * which is null on first creation.
     */
    public void loadIntentExtras() {
        if (getIntent().getParcelableArrayListExtra("documentList")!=null){
            documents = getIntent().getParcelableArrayListExtra("documentList");
        }
        if (getIntent().getParcelableArrayListExtra("DocumentCategories")!=null){
            categories = getIntent().getParcelableArrayListExtra("DocumentCategories");
        }

        if (getIntent().getParcelableArrayListExtra("DocShareAccessOptions")!=null){
            accessOptions = getIntent().getParcelableArrayListExtra("DocShareAccessOptions");
        }

        if (getIntent().getParcelableArrayListExtra("DocumentAccessGroup")!=null){
            accessGroups = getIntent().getParcelableArrayListExtra("DocumentAccessGroup");
        }
        categoryName = getIntent().getStringExtra("category_name");
    }

    /*To ScrollToTop*/
    public void scrollToTop(){
        // Near the top, up to row 5, the list smooth-scrolls straight to 0. Further down it first
        // jumps to row 5 and then animates, so viewing rows 40 to 45 snaps to row 5 and then
        // glides up. The cast relies on the LinearLayoutManager set in setupToolbar.
        if (recyclerView != null && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() <= 5) {
            recyclerView.smoothScrollToPosition(0);
        } else if (recyclerView != null && (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > 5)) {
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }


    /**
     * Deletes the document selected when the task is created. Progress codes: "1" removes it from the list, "2" shows
     * the not-authorized dialog, "3" hides the progress bar.
     */
    public class DeleteDocumentTask extends AsyncTask<Void, String, String> {
        /**
         * Written from the reply's "status_message" in the background and shown in the toast for
         * code 1.
         */
        String statusMessage;
        String docId = selectedDocId;

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                ApiRequest request = new ApiRequest("m_delete_doc");
                request.addParam("doc_id", docId);
                ApiResponse response = request.send(DocumentDetailsActivity.this);
                // The message passed as a second value is not read, because onProgressUpdate looks
                // only at values[0].
                if(response.getStatusCode() == 500){
                    // Server Error
                    publishProgress("3",response.getMessage());
                }
                // Other statuses publish nothing; onPostExecute still hides the progress bar.
                if (response.getStatusCode() == 200) {
                    String responseBody = response.getBody();
                    JSONObject object = new JSONObject(responseBody);
                    statusMessage = object.getString("status_message");
                    publishProgress("1");
                }
            } catch (ServerSystemException e) {
                // Every exception except NotAuthorizedException maps to code 3, which only hides
                // the progress bar.
                e.getMessage();
                publishProgress("3");
            } catch (NoNetworkConnException e) {
                e.getMessage();
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            } catch (JSONException e) {
                e.getMessage();
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            int progress = Integer.parseInt(values[0]);
            switch (progress) {
                case 1:
                    //success load

                    Toast.makeText(DocumentDetailsActivity.this,statusMessage,Toast.LENGTH_LONG).show();
                    // Matches are gathered first and removed afterwards, because removing from
                    // documents inside the for-each loop would throw
                    // ConcurrentModificationException. Every item whose encrypted id equals docId
                    // is removed.
                    List<SelectedCategoryDocumentDetail> itemsToRemove= new ArrayList<>();

                    for(SelectedCategoryDocumentDetail item:documents){
                        if(item.getEncDocId().equals(docId)){
                            itemsToRemove.add(item);
                        }
                    }

                    for (SelectedCategoryDocumentDetail item : itemsToRemove) {
                      documents.remove(item);
                    }

                    deletedDocIds.add(docId);
                    // Setting the same text fires the TextWatcher again, so an active filter is
                    // rerun on the smaller list. setSelection puts the cursor back at the end,
                    // since setText moves it to the start.
                    editTextSearch.setText(editTextSearch.getText().toString());
                    editTextSearch.setSelection(editTextSearch.length());
                    // When the last document goes, the watcher skips filtering because documents
                    // is empty and a filtered list holding the deleted item would stay, so the
                    // adapter is pointed back at the empty list.
                    if (documents.isEmpty()) adapter.setItems(documents);
                    adapter.notifyDataSetChanged();
                    isDeleted = true;
                    break;
                case 2:
                    //show dialog
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.showDialog(true, getString(R.string.notAuthorizedError),DocumentDetailsActivity.this);
                    break;
                case 3:
                    // Qualified because the local int progress hides the activity's progress bar
                    // field here.
                    DocumentDetailsActivity.this.progress.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String v) {
            super.onPostExecute(v);
            // Runs after every outcome, so the progress bar is hidden even when no code was
            // published.
            progress.setVisibility(View.GONE);
        }
    }
}
