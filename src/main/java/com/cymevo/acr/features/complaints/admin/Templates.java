/*
 * Shows a searchable list of complaint note templates fetched from the server, and hands the
 * chosen template's description back to the calling screen as the activity result. onCreate starts
 * LoadTemplatesTask, which parses the response off the main thread and reports back through
 * publishProgress. Code "0" appends the parsed templates to the shared list and refreshes the
 * adapter; code "1" shows an alert whose Ok button closes the screen. TemplateAdapter first
 * displays that same list, and its filter swaps in a matching subset as text is typed in the
 * search card or submitted in the toolbar SearchView. Long descriptions collapse to three lines
 * with more and less toggles.
 */
package com.cymevo.acr.features.complaints.admin;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.popup.AlertPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Templates extends SheetAwareActivity implements ActivityCallback
{
    Activity activity;
    RecyclerView templateList;
    TemplateAdapter adapter;
    /**
     * Full list of loaded templates. The adapter and its filter hold this same list object, so
     * appending to it updates what the adapter shows until a filter pass points the adapter at a
     * subset.
     */
    List<NoteTemplate> templates;
    SearchView searchView;
    HexLoader progressLoader;
    private CardView searchLayout;
    private EditText searchEdit;
    private ImageView closeSearchButton;
    private RelativeLayout noRecordsView;


    private ImageView closeButton;
    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);

        activity = this;
        templates = new ArrayList<>();
        progressLoader = (HexLoader) findViewById(R.id.progress);

        closeButton = (ImageView) findViewById(R.id.close_button);
        searchButton = (ImageView) findViewById(R.id.search_button);

        searchLayout = (CardView) findViewById(R.id.searchLayout);
        closeSearchButton = (ImageView) findViewById(R.id.imageview_close_search);
        searchEdit = (EditText) findViewById(R.id.edittext_search);
        noRecordsView = (RelativeLayout) findViewById(R.id.no_records_view);
        templateList = (RecyclerView) findViewById(R.id.template_view);
        // The task starts before the adapter is set, and that works because AsyncTask delivers
        // onProgressUpdate on the main thread. That cannot happen until onCreate returns, and by
        // then the adapter below has been assigned.
        new LoadTemplatesTask().execute();

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            templateList.setLayoutManager(mLayoutManager);
            adapter = new TemplateAdapter(activity, templates);
            templateList.setAdapter(adapter);

        closeButton.setOnClickListener(v -> onBackPressed());

        // These buttons only open and close the search card. Typed text is filtered through the
        // watcher below, and closing the card keeps the last filter in place.
        searchButton.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
        });
        closeSearchButton.setOnClickListener(view -> {
            searchLayout.setVisibility(View.GONE);
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Clearing the field passes an empty string, which
                // brings back the full list.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    /**
     * Wires the toolbar SearchView to this activity's searchable configuration. Unlike the search
     * card, it filters only when a query is submitted, because onQueryTextChange returns true
     * without filtering.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search1, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setQueryHint("Search");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                adapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // Returning false leaves closing to the SearchView's default handling, and the
                // adapter's filter is not reset here.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the Up (home) item is handled. It finishes without calling setResult, so the caller
        // receives the default cancelled result.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Fetches the templates off the main thread. doInBackground only fills this task's own loaded
     * list and message, and every change to the shared list and the views happens in
     * onProgressUpdate on the main thread.
     */
    private class LoadTemplatesTask extends AsyncTask<String, String, String>
    {
        /**
         * Holds the alert text. It is set before each publishProgress("1", ...) and read back in
         * onProgressUpdate from this field rather than from the published arguments.
         */
        String message = "";
        ApiResponse response;
        List<NoteTemplate> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... uri)
        {
            try
            {

                String url = "m_get_complaint_note_templates";

                ApiRequest apiRequest = new ApiRequest(url);
                response = apiRequest.execute(activity);

                // Only 200 and 500 are handled. Any other status publishes nothing, so the loader
                // is hidden in onPostExecute and the screen stays empty with no alert.
                if (response.getStatusCode() == 200)
                {
                    JSONObject data = new JSONObject(response.getBody());

                    JSONArray list = data.getJSONArray("note_template_list");

                    if (list.length() > 0)
                    {
                        for (int i = 0; i < list.length(); ++i)
                        {
                            // Every key is read with getString, so a missing one throws
                            // JSONException and shows the system error. Templates read before
                            // that point are not shown.
                            loaded.add(new NoteTemplate(list.getJSONObject(i).getString("template_id"), list.getJSONObject(i).getString("template_description"), list.getJSONObject(i).getString("community_id"), list.getJSONObject(i).getString("created_by"), list.getJSONObject(i).getString("template_name")));
                        }

                    }
                    else
                    {
                        // An empty array shows the alert and still falls through to publish "0",
                        // which appends the empty list with no effect.
                        message = "No Templates Available";
                        publishProgress("1", message);
                    }
                    // Published once after the loop, so all parsed templates reach the list in one
                    // main-thread update. With three entries parsed, code "0" adds all three and
                    // refreshes the list once.
                    publishProgress("0");
                }
                else if (response.getStatusCode() == 500)
                {
                    message = activity.getString(R.string.systemErrorMessage);
                    publishProgress("1", message);
                }
            }
            catch (ServerSystemException e)
            {
                message = activity.getString(R.string.systemErrorMessage);
                publishProgress("1", message);
                e.printStackTrace();
            }
            catch (NoNetworkConnException e)
            {
                e.printStackTrace();
                message = activity.getString(R.string.noNetworkConnection);
                publishProgress("1", message);
            }
            catch (NotAuthorizedException e)
            {
                message = activity.getString(R.string.notAuthorizedError);
                publishProgress("1", message);
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                // Also reached when the body is not valid JSON or has no note_template_list array.
                message = activity.getString(R.string.systemErrorMessage);
                publishProgress("1", message);
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task hide the progress loader
         **/
        protected void onPostExecute(String file_url)
        {
            super.onPostExecute(file_url);
            // Runs after every outcome, including statuses that publish nothing, so the loader is
            // hidden even when no alert or list update happened.
            progressLoader.setVisibility(View.GONE);


        }

        @Override
        protected void onProgressUpdate(String... messages)
        {
            super.onProgressUpdate(messages);
            // The first argument picks the action: "0" applies the loaded list and "1" shows the
            // alert. Any second argument is ignored because the text comes from the message field.
            switch (Integer.parseInt(messages[0]))
            {
                case 0:
                    templates.addAll(loaded);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    AlertPopup alertPopup = new AlertPopup(Templates.this)
                    {
                        @Override
                        public void onCancelClick()
                        {
                            dismiss();
                        }

                        @Override
                        public void onOkClick()
                        {
                            dismiss();
                            // Ok also leaves the screen, so any error or empty result ends the
                            // template picker. Cancel only dismisses the popup.
                            onBackPressed();
                        }
                    };
                    alertPopup.init();
                    alertPopup.setHeading("Alert!");
                    // Html.fromHtml turns any markup in the message into styled text, and
                    // String.valueOf flattens that back to plain characters without the tags.
                    alertPopup.setMessageText(String.valueOf(Html.fromHtml(message)));
                    alertPopup.setOkText("Ok");
                    alertPopup.setAutoClose(true);
                    alertPopup.show();
                    // Hidden here as well because the alert can appear before onPostExecute runs.
                    progressLoader.setVisibility(View.GONE);

                    break;
            }
        }
    }


    /**
     * Keeps only the text the list shows and filters on. The note_id, created_home_id and
     * created_by arguments are accepted but not stored.
     */
    public static class NoteTemplate
    {

        String description, name;

        public NoteTemplate(String note_id, String description, String created_home_id, String created_by, String name)
        {
            this.description = description;
            this.name = name;
        }

        public String getDescription()
        {
            return description;
        }

        public String getName()
        {
            return name;
        }

    }

    /**
     * Binds items, which starts as the activity's templates list and is replaced by TemplateFilter
     * with each filter result. getItemCount and every bind read whichever list is current.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> implements Filterable
    {
        Context context;
        List<NoteTemplate> items;
        TemplateFilter filter;


        public TemplateAdapter(Context context, List<NoteTemplate> items)
        {
            this.context = context;
            this.items = items;

        }

        class TemplateViewHolder extends RecyclerView.ViewHolder
        {
            TextView header;
            TextView description;
            TextView useButton;
            ImageView moreButton, lessButton;

            public TemplateViewHolder(View view)
            {
                super(view);

                header = view.findViewById(R.id.template_header);
                description = view.findViewById(R.id.template_desc_data);
                useButton = view.findViewById(R.id.useBtn);
                moreButton = (ImageView) view.findViewById(R.id.more);
                lessButton = (ImageView) view.findViewById(R.id.less);

            }
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, final int position)
        {

            holder.description.setText(items.get(position).getDescription());

            // The 200-character test uses the trimmed length. A 205-character description ending
            // in ten spaces counts as 195, so it is shown in full with no more button.
            if (items.get(position).getDescription().trim().length() > 200)
            {

                // Each bind starts collapsed, so a recycled holder left expanded does not carry
                // that state to the row it now shows.
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.lessButton.setVisibility(View.GONE);
                holder.description.setMaxLines(3);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the space the more button takes up in the row
                // layout.
                holder.moreButton.setVisibility(View.INVISIBLE);
                holder.lessButton.setVisibility(View.GONE);
                holder.description.setMaxLines(Integer.MAX_VALUE);
            }

            // The listeners are set again on every bind so they act on this holder. More shows all
            // lines and swaps to the less button; less restores the three-line state.
            holder.moreButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    holder.description.setMaxLines(Integer.MAX_VALUE);
                    holder.moreButton.setVisibility(View.INVISIBLE);
                    holder.lessButton.setVisibility(View.VISIBLE);
                }
            });

            holder.lessButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    holder.description.setMaxLines(3);
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.lessButton.setVisibility(View.GONE);
                }
            });

            holder.header.setText(items.get(position).getName());
            // Returns the template text to the caller under the extra addNotesTextValue with
            // RESULT_OK, then closes the screen.
            holder.useButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.putExtra("addNotesTextValue", items.get(position).getDescription());
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();

                }
            });

        }

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(context).inflate(R.layout.template_sinlge_row, parent, false);
            return new TemplateViewHolder(v);
        }

        /**
         * Created once and reused. It keeps the list that items held at this first call as its
         * source, so later passes search the full set rather than the previous result.
         */
        @Override
        public Filter getFilter()
        {
            if (filter == null)
            {
                filter = new TemplateFilter(this, items);
            }
            return filter;
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        private class TemplateFilter extends Filter
        {
            TemplateAdapter adapter;
            List<NoteTemplate> templates;

            public TemplateFilter(TemplateAdapter adapter, List<NoteTemplate> templates)
            {
                this.adapter = adapter;
                this.templates = templates;
            }


            /**
             * Android's Filter runs this on a worker thread and passes the result to
             * publishResults on the main thread.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();

                // Matching is a case-insensitive substring search on description or name: the
                // query "fol" becomes "FOL" and matches a name "Follow up". A null or empty query
                // returns the source list itself.
                if (constraint != null && constraint.length() > 0)
                {
                    constraint = constraint.toString().toUpperCase();

                    ArrayList<NoteTemplate> filteredTemplates = new ArrayList<>();

                    for (int i = 0; i < templates.size(); ++i)
                    {
                        if (templates.get(i).getDescription().toUpperCase().contains(constraint) || templates.get(i).getName().toUpperCase().contains(constraint))
                        {
                            filteredTemplates.add(templates.get(i));
                        }
                    }

                    results.count = filteredTemplates.size();
                    results.values = filteredTemplates;
                }
                else
                {
                    results.count = templates.size();
                    results.values = templates;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The cast holds because both branches of performFiltering return an ArrayList:
                // either the new subset or the source list, which began as the activity's
                // ArrayList.
                adapter.items = (ArrayList<NoteTemplate>) results.values;
                adapter.notifyDataSetChanged();
                // The no-records view changes only here, so it reflects the last filter pass and
                // not the initial load.
                if (adapter.items.size() <= 0)
                {
                    noRecordsView.setVisibility(View.VISIBLE);
                }
                else
                {
                    noRecordsView.setVisibility(View.GONE);
                }
            }
        }
    }

}
