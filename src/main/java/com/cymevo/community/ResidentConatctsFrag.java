/*
 * Loads the residents directory from the server, shows it as a list with pinned section headers,
 * and lets the user search it and re-sort it by name or by block. The fragment's shared contacts
 * list is filled by AsyncSearch on a background thread. It is then sorted and wrapped in a new
 * ContactsAdapter once progress is published on the UI thread. The menu's sort popup later
 * re-sorts that same list in place and swaps in a fresh adapter. The search box drives the
 * adapter's filter, which always reads the full shared list. Server failures go through a handler
 * to an error panel whose retry button restarts the whole load.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.pinnedheader.AsyncTaskThreadPool;
import com.cymevo.customviews.pinnedheader.PinnedHeaderListView;
import com.cymevo.customviews.pinnedheader.SearchablePinnedHeaderListViewAdapter;
import com.cymevo.customviews.pinnedheader.StringArrayAlphabetIndexer;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.forums.TopicListActivity;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared between the lifecycle callbacks, the menu handlers and AsyncSearch,
 * so each of them is touched from more than one place.
 */
public class ResidentConatctsFrag extends Fragment {
    private PinnedHeaderListView mListView;
    boolean isCancelled=false;
    AppResponseBean response ;

    private ProgressDialog pDialog;
    /**
     * This is the single backing list for every adapter the fragment builds. It is cleared and
     * refilled on each load and sorted in place by the menu, and the search filter treats it as
     * the unfiltered source.
     */
    ArrayList<Contact> contacts;
    Activity mContext;
    private ContactsAdapter mAdapter;
    ServerConnection connection;
    private LayoutInflater mInflater;
    SearchView searchView;
    /**
     * This is written on the background thread just before message 2 is posted, and read by the
     * handler when it fills the error panel text.
     */
    String exceptionMessage = null;
    /**
     * Selects the section key, either the unit or the name string resource. Each ContactsAdapter
     * copies it when it is built, so changing it only takes effect on the next adapter.
     */
    String Index_by;
    //layout for exception screen
    private View mErrorPanel;
    TextView panelText1;
    Button retry;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Keeps the host activity for resource lookups, intents and the search service. Those uses
        // happen after attach, so they depend on this assignment having run.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<>();
        // Block or unit is the default grouping, matching the sort that onProgressUpdate applies
        // after each load.
        Index_by = getString(R.string.sort_index_by_unit);
        setHasOptionsMenu(true);
        // The dialog is not cancelable, so it blocks the screen until onPostExecute or the error
        // handler dismisses it.
        pDialog = new ProgressDialog(getActivity(),R.style.MyAlertDialogStyle);
        MultiThemeController.getInstance();
        pDialog.setMessage(MultiThemeController.setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);


        // Starts with an adapter over the empty list, so the search listener has an adapter to
        // filter before the first load finishes.
        mAdapter = new ContactsAdapter(contacts,Index_by);

        ACHelper.setAnalayticUserActions("View_Residents_Directory",getActivity());
        MultiThemeController.getInstance().setStatusBarColour(getActivity());
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the fragment goes away avoids leaking its
        // window when the screen closes mid-load.
        if (pDialog != null && (pDialog.isShowing()))
        {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("ResidentContactsFrag","on  stop called");

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mInflater = inflater;

            View view = mInflater.inflate(R.layout.resident_contacts_layout, container, false);

            // The exception panel is inflated from its stub up front and hidden, so the error
            // handler only has to toggle its visibility.
            mErrorPanel = ((ViewStub) view.findViewById(R.id.includeExceptionPanel)).inflate();
            panelText1 = (TextView) view.findViewById(R.id.exception_message);

            retry = (Button) view.findViewById(R.id.empty_panel_retry_button);
            mErrorPanel.setVisibility(View.GONE);
            mListView = (PinnedHeaderListView) view.findViewById(R.id.list_view);
            mContext.getIntent().hasExtra("from_dashboard");


            // Each view creation starts a fresh server load, so returning to this fragment with a
            // rebuilt view fetches the directory again.
            allstart();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * This is called from the error panel's retry button and reloads everything in the same way as
     * the first load.
     */
    private void refresh() {
        allstart();
    }

    public void allstart(){
        // Clears the old rows and the shared list before the new task appends to it, so a reload
        // never duplicates members.
        mListView.removeAllViewsInLayout();
        contacts.clear();
        // Runs on the thread-pool executor rather than the serial default executor, so this load
        // does not wait behind other AsyncTasks in the app.
        new AsyncSearch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.resident_contacts_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.sort_contacts).setVisible(true);
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Binds the search widget to the host activity's searchable configuration, which is looked
        // up through its component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters from the full shared list. Clearing the query restores
                // every contact.
                mAdapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returns true so that submitting the query starts no separate search, because
                // results are already live from text changes.
                return true;
            }

        });

        MenuItem item= menu.findItem(R.id.sort_contacts);
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finds the toolbar view that carries the sort item's id, so the popup menu can be
        // anchored under that button.
        final View menuItemView = mContext.findViewById(R.id.sort_contacts); // SAME ID AS MENU ID
        switch (item.getItemId()) {
            case R.id.sort_contacts:
                PopupMenu popupMenu = new PopupMenu(getActivity(), menuItemView);
                MenuInflater popupMenuInflater = popupMenu.getMenuInflater();
                popupMenuInflater.inflate(R.menu.resident_filter_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        int itemId = item.getItemId();

                        switch (itemId) {
                            case R.id.by_name:
                                // Switches sections to the initial of the name before the new
                                // adapter is built, since the adapter reads this value in its
                                // constructor.
                                Index_by = getString(R.string.sort_index_by_name);
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    // Orders by upper-cased username first. Ties fall back to
                                    // block, then flat, and fully equal entries return 0. For
                                    // example "anil" comes before "Ravi", and two "Ravi" entries
                                    // in blocks B and A put A first.
                                    @Override            public int compare(Contact contact, Contact t1) {
                                        if ((contact.username.toUpperCase()).compareTo(t1.username.toUpperCase()) == 0) {
                                            if (contact.blockname.toUpperCase().compareTo(t1.blockname.toUpperCase()) == 0)
                                                if (contact.flat_no.toUpperCase().compareTo(t1.flat_no.toUpperCase()) == 0) {
                                                    return contact.username.toUpperCase().compareTo(t1.username.toUpperCase());
                                                } else {
                                                    return contact.flat_no.toUpperCase().compareTo(t1.flat_no.toUpperCase());
                                                }
                                            else {
                                                return contact.blockname.toUpperCase().compareTo(t1.blockname.toUpperCase());
                                            }
                                        } else {
                                            return contact.username.toUpperCase().compareTo(t1.username.toUpperCase());
                                        }
                                    }
                                });
                                // A new adapter is built rather than updated because the section
                                // indexer is created from the sorted names inside the constructor.
                                mAdapter = new ContactsAdapter(contacts,Index_by);
                                final int pinnedHeaderBackgroundColor =
                                        ContextCompat.getColor(mContext,getResIdFromAttribute(mContext,
                                                android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext,R.color.pinned_header_text));
                                // Each new adapter gets a freshly inflated pinned header view, and
                                // the adapter doubles as scroll listener so it can move that
                                // header while scrolling.
                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                mListView.setOnScrollListener(mAdapter);
                                mListView.setEnableHeaderTransparencyChanges(false);
                                mAdapter.notifyDataSetChanged();
                                break;
                            case R.id.by_block:
                                // Restores grouping by block. This must be set before the adapter
                                // below copies it.
                                Index_by = getString(R.string.sort_index_by_unit);
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    @Override
                                    public int compare(Contact o1, Contact o2) {
                                        if (o1.blockname.toUpperCase().compareTo(o2.blockname.toUpperCase()) == 0) {
                                            if (o1.flat_no.toUpperCase().compareTo(o2.flat_no.toUpperCase()) == 0) {
                                                return o1.username.toUpperCase().compareTo(o2.username.toUpperCase());
                                            } else {
                                                return o1.flat_no.toUpperCase().compareTo(o2.flat_no.toUpperCase());
                                            }
                                        } else {
                                            return o1.blockname.toUpperCase().compareTo(o2.blockname.toUpperCase());
                                        }
                                    }
                                });

                                Log.i("ResidentContactsFrag", "unit filter");
                                mAdapter = new ContactsAdapter(contacts,Index_by);
                                final int pinnedHeaderBackgroundColor2 =
                                        ContextCompat.getColor(mContext,getResIdFromAttribute(mContext,
                                                android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor2);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext,R.color.pinned_header_text));
                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                mListView.setOnScrollListener(mAdapter);
                                // Only the block ordering turns header transparency changes on.
                                // The name ordering and the initial load leave them off.
                                mListView.setEnableHeaderTransparencyChanges(true);
                                mAdapter.notifyDataSetChanged();
                                break;

                        }
                        return true;
                    }
                });


                popupMenu.show();
                break;
            case R.id.action_search:
                Log.i("ResidentContactsFrag","search");
                break;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up or Home closes the whole host activity rather than popping this fragment.
                mContext.finish();
                break;
            default:
                // Returning false lets the activity or other fragments handle menu items this
                // switch does not know.
                return false;
        }
        return  true;
    }

    /**
     * Resolves a theme attribute to the resource id it points to. An attr of 0 returns 0 without
     * any theme lookup. If the attribute holds a plain value rather than a resource reference, the
     * TypedValue's resourceId, and so the result, is 0.
     */
    public static int getResIdFromAttribute(final Activity activity,final int attr) {
        if(attr == 0)
            return 0;
        final TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Feeds the pinned-header list. It keeps the contacts it currently shows, builds the section
     * indexer from them, and creates row views with profile images loaded through the app's shared
     * image loader.
     */
    private class ContactsAdapter extends SearchablePinnedHeaderListViewAdapter<Contact> implements Filterable {

        private ArrayList<Contact> mContacts;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        /**
         * This is a copy taken at construction, so later changes to the fragment's field do not
         * regroup an existing adapter.
         */
        private String Index_by;
        private class ViewHolder {
            public CircularNetworkImageView ProfileContactView;
            TextView headerView;
            TextView username;
            TextView unit_name;
            RelativeLayout layoutRootView;
            View seprater;
            ImageLoader.ImageContainer imageRequest;

        }

        /**
         * setData must run after Index_by is assigned, because building the indexer reads that
         * field.
         */
        public ContactsAdapter(ArrayList<Contact> mContacts, String Index_by) {
            AsyncTaskThreadPool asyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
            this.Index_by = Index_by;
            setData(mContacts);
            mContext.getResources().getIntArray(R.array.contacts_text_background_colors);
            mContext.getResources().getDimensionPixelSize(R.dimen.list_item__contact_imageview_size);
        }

        @Override
        public CharSequence getSectionTitle(int sectionIndex) {

            final StringArrayAlphabetIndexer.AlphaBetSection alphaBetSection =
                    (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
            return alphaBetSection.getName();

        }

        /**
         * This is called on construction and after every filter pass. It replaces the shown list
         * and rebuilds the section indexer, so the headers always match the rows currently
         * visible.
         */
        public void setData(ArrayList<Contact> mContacts) {
            this.mContacts = mContacts;
            final String[] contactNames = generateContactNames(mContacts);
            setSectionIndexer(new StringArrayAlphabetIndexer(contactNames, true, Index_by, mContext));
        }

        /**
         * Returns one key per contact, in list order: the username when grouping by name, or the
         * block name when grouping by unit. If Index_by matches neither resource string, no keys
         * are added and the array is empty. A null list also gives an empty array.
         */
        private String[] generateContactNames(List<Contact> contacts) {
            ArrayList<String> contactNames = new ArrayList<String>();
            if (contacts != null) {
                for (Contact contact : contacts) {
                    if (Index_by.equals(mContext.getString(R.string.sort_index_by_name)))
                        contactNames.add(contact.username);
                    else if (Index_by.equals(mContext.getString(R.string.sort_index_by_unit)))
                        contactNames.add(contact.blockname);
                }
            }
            String[] contactNamesArr = new String[contactNames.size()];              return contactNames.toArray(contactNamesArr);}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Rows are recycled: a new row caches its child views in a ViewHolder tag, and a
            // reused row reads them back instead of searching again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.contacts_row, parent, false);
                viewHolder.ProfileContactView = (CircularNetworkImageView) convertView.findViewById(R.id.contact_image_circular_network_imageview);
                viewHolder.username = (TextView) convertView.findViewById(R.id.list_item__contact_short_name_textview);
                viewHolder.headerView = (TextView) convertView.findViewById(R.id.list_item__header_textview);
                viewHolder.unit_name = (TextView) convertView.findViewById(R.id.unit_name_textview);
                viewHolder.layoutRootView = (RelativeLayout) convertView.findViewById(R.id.layout_root_view);
                viewHolder.seprater = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Set the contact details in the view
            final Contact contact = getItem( position);
            String userName = contact.username;
            viewHolder.username.setText(userName);
            viewHolder.unit_name.setText(contact.getUnit_name());

            // A recycled row may still have an image request running for the contact it showed
            // before. Cancelling it stops that late image from landing on this contact's row.
            if (viewHolder.imageRequest != null) {
                viewHolder.imageRequest.cancelRequest();
            }
            // Shows the empty-profile drawable while loading and the error icon if the load fails.
            viewHolder.imageRequest = imageLoader.get(contact.getContact_url(), ImageLoader.getImageListener(viewHolder.ProfileContactView,R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            viewHolder.ProfileContactView.setImageUrl(contact.getContact_url(),imageLoader);

            // The listener is rebound on every call, so a recycled row always opens the contact it
            // currently shows.
            viewHolder.layoutRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Directory, contact.getUsername(), "Neighbours");
                    // The detail screen receives the name, user id, unit name and user type under
                    // these extra keys.
                    Intent i = new Intent(mContext, ResidentContactDetail.class);
                    i.putExtra("user_name", contact.getUsername());
                    i.putExtra("user_id", contact.getUser_id());
                    i.putExtra("unit_name", contact.getUnit_name());
                    i.putExtra("usr_type", contact.getUsr_type());
                    startActivity(i);

                }
            });


            // Passing the row's divider lets the base class decide header and divider visibility
            // for this position within its section.
            bindSectionHeader(viewHolder.headerView, null, position,viewHolder.seprater);
            ViewGroup layoutRootView = (ViewGroup) convertView.findViewById(R.id.layout_root_view);
            MultiThemeController.getInstance().ChangeColor(layoutRootView);
            return convertView;
        }

        @Override
        public ArrayList<Contact> getOriginalList() {
            return  mContacts;
        }

        @Override
        public Filter getFilter() {
            // A new filter object is created per call, so each keystroke gets its own filtering
            // run.
            return new ResidentFilter();
        }

        private class ResidentFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                //If there's nothing to filter on, return the original data for your list
                if (constraint == null || constraint.length() == 0) {
                    filterResults.values = contacts;
                    filterResults.count = contacts.size();
                } else {
                    ArrayList<Contact> filterResultsData = new ArrayList<Contact>();
                    for (Contact data : contacts) {


                        // Matching is a case-insensitive substring test on the username, then on
                        // the unit name. A contact matched by both is still added once. For
                        // example, "a 1" matches unit "A 101".
                        if (data.getUsername().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filterResultsData.add(data);
                        } else if (data.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filterResultsData.add(data);

                        }
                    }

                    filterResults.values = filterResultsData;
                    filterResults.count = filterResultsData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // The list is handed back to setData, which rebuilds the indexer, so section
                // headers follow the filtered rows.
                setData((ArrayList<Contact>) results.values);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Fetches the member list, fills the shared contacts list on a background thread, and then
     * sorts and binds it on the UI thread. Failures are reported through the handler instead of a
     * return value.
     */
    public class AsyncSearch extends AsyncTask<Void, String, ArrayList<Contact>> {
        //////////////////////***Error and Exception handling***/////////////////////////////
        private Handler ExceptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 2 is the only one handled. It shows the prepared message in the error
                // panel, arms retry, and dismisses the progress dialog.
                if (msg.what == 2) {
                    //action to do if server has thrown any Exception
                    panelText1.setText(exceptionMessage);
                    Log.i("ResidentContactsFrag", "network error");

                    TopicListActivity.showLogic(mErrorPanel);

                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicListActivity.hideLogic(mErrorPanel);
                            // Retry hides the panel and reruns the whole load, which first clears
                            // the list.
                            refresh();

                        }
                    });
                    if (pDialog != null && pDialog.isShowing()) {
                        // The dialog is only dismissed while the activity is still alive, which
                        // avoids dismissing a dialog whose window is already being torn down.
                        if (!(getActivity().isFinishing())) {
                            pDialog.dismiss();
                        }
                    }
                }
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before making http request
            pDialog.show();
        }

            @Override
            protected ArrayList<Contact> doInBackground(Void... voids) {

                    try {
                        // The request is identified by this key. The response's app data is
                        // expected to be a JSON object holding a "members" array.
                        connection = new ServerConnection("m_search_members_url");
                        response = connection.getResponse(getActivity());

                        String json = response.getAppData();
                        JSONObject object = new JSONObject(json);
                        JSONArray arr = object.getJSONArray("members");

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String userName, profUrl, usr_type, blockName, flatNo, userId;

                            // A name that arrives as the text "null" is marked "-", and such
                            // members are dropped from the list below.
                            if (obj.getString("name").equals("null")) {
                                userName = "-";
                            } else {
                                userName = obj.getString("name");
                            }
                            blockName = obj.getString("b_name");
                            flatNo = obj.getString("ru_num");
                            profUrl = obj.getString("prof_img_url");
                            usr_type = obj.getString("usr_type");
                            userId = obj.getString("user_id");

                            Contact item = new Contact();
                            // The unit label is block and flat joined by a space, for example
                            // block "A" and flat "101" give "A 101". Search matches against this
                            // label.
                            item.setUnit_name(blockName + " " + flatNo);
                            item.setFlat_no(flatNo);
                            item.setUsername(userName);
                            item.setBlockname(blockName);
                            item.setContact_url(profUrl);
                            item.setUsr_type(usr_type);
                            item.setUser_id(userId);
                            // Any member whose name is "-", whether it was mapped from "null" or
                            // sent as "-", is never added.
                            if (!userName.equals("-"))
                                contacts.add(item);


                        }
                        String param = " ok ";
                    // Publishing progress moves the sort and adapter setup onto the UI thread. It
                    // only happens after every member has parsed, so an exception skips it.
                    publishProgress(param);
                    return contacts;
                } catch (ServerSystemException e) {
                    Log.i("ResidentContactsFrag", e.getMessage(), e);
                    // Each catch only reports while isCancelled is false. It sets the message text
                    // before posting, so the handler reads the right text.
                    if (!isCancelled) {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                } catch (NoNetworkConnException e) {
                    Log.i("ResidentContactsFrag", e.getMessage(), e);
                    if (!isCancelled) {
                        exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                } catch (NotAuthorizedException e) {
                    Log.i("ResidentContactsFrag", e.getMessage(), e);
                    if (!isCancelled) {
                        exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    Log.i("ResidentContactsFrag", e.getMessage(), e);
                    if (!isCancelled) {
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }

                }
                // This is reached only after an exception. The list may hold the members parsed
                // before the failure, but no new adapter was built for them.
                return contacts;
            }

        @Override
        protected void onProgressUpdate(String... values) {
            // Every successful load resets grouping to block, whatever sort the user picked
            // before, and sorts by block, flat and name to match.
            Index_by = mContext.getString(R.string.sort_index_by_unit);
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override            public int compare(Contact contact, Contact t1) {
                    if (contact.blockname.toUpperCase().compareTo(t1.blockname.toUpperCase()) == 0) {
                        if (contact.flat_no.toUpperCase().compareTo(t1.flat_no.toUpperCase()) == 0) {
                            return contact.username.toUpperCase().compareTo(t1.username.toUpperCase());
                        } else {
                            return contact.flat_no.toUpperCase().compareTo(t1.flat_no.toUpperCase());
                        }
                    } else {
                        return contact.blockname.toUpperCase().compareTo(t1.blockname.toUpperCase());
                    }
                }
            });

            // A new adapter is needed so the section indexer is built from the freshly sorted
            // list.
            mAdapter = new ContactsAdapter(contacts, Index_by);
            final int pinnedHeaderBackgroundColor =
                    ContextCompat.getColor(mContext, getResIdFromAttribute(mContext,
                            android.R.attr.colorBackground));
            mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
            mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));
            mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));

            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
            mListView.setEnableHeaderTransparencyChanges(false);
        }

        @Override
            protected void onPostExecute(ArrayList<Contact> contacts) {
                // The dialog is closed on success and on failure. When the activity is finishing
                // it is left for onDestroy to dismiss.
                if (pDialog != null && pDialog.isShowing()) {
                    if (!(getActivity().isFinishing())) {
                        pDialog.dismiss();
                    }
                }
                // This refreshes whichever adapter is current, which after a successful load is
                // the one built in onProgressUpdate.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }



        }
    }
}
