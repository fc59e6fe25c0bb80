/*
 * Shows a staff directory as a sectioned list with pinned headers; it is fetched from the server,
 * can be sorted by name or role, and can be filtered from a search box. allstart clears the shared
 * contacts list, shows a modal progress dialog and runs AsyncSearch on the thread pool. That task
 * parses the JSON reply into Contact objects, then sorts them by role on the UI thread and
 * installs a fresh ContactsAdapter. Failures are posted to a Handler that fills and shows the
 * error panel, whose retry button calls allstart again. Sort menu choices re-sort the same list in
 * place and replace the adapter, while search text goes through the adapter's StaffFilter, which
 * swaps the adapter's data and rebuilds its section index.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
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
 * View references are set in onCreateView, so allstart and the task callbacks that touch them rely
 * on onCreateView having run first.
 */
public class StaffContactsFrag extends Fragment {

    private LayoutInflater mInflater;
    private ContactsAdapter mAdapter;
    private PinnedHeaderListView mListView;
    /**
     * Single list shared by the loader, which appends to it, by the sort actions, which reorder it
     * in place, and by the filter, which searches it rather than the adapter's current data.
     */
    ArrayList<Contact> contacts;
    /**
     * Host activity captured in onAttach; onCreate reads resources through it, so onAttach must
     * come before onCreate, as the fragment lifecycle ensures.
     */
    Activity mContext;
    /**
     * Current grouping mode, compared against the sort_index_by_name and sort_index_by_role
     * strings; it is passed to each new adapter and decides which field the section index is built
     * from.
     */
    String Index_by;
    private ProgressDialog pDialog;
    SearchView searchView;
    ServerConnection connection;
    AppResponseBean response;
    private View mErrorPanel;
    TextView panelText1;
    Button retry;
    /**
     * Written on the worker thread just before a message is posted, then read by ExceptionHandler
     * on the UI thread to fill the error panel.
     */
    String exceptionMessage = null;
    /**
     * Failures caught in doInBackground are reported only while this is false.
     */
    boolean isCancelled = false;

    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contacts = new ArrayList<>();
        // The default mode is by role, matching the sort applied once loading finishes.
        Index_by = mContext.getString(R.string.sort_index_by_role);
        setHasOptionsMenu(true);
        // The dialog is not cancelable, so it stays up until onPostExecute or the error handler
        // dismisses it.
        pDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);
        // An adapter exists before any data arrives, so the search listener has a filter to call
        // even if the user types before loading ends; it is replaced once loading finishes.
        mAdapter = new ContactsAdapter(contacts, Index_by);
        ACHelper.setAnalayticUserActions("View_Staff_Directory", getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.staff_contacts_layout, container,
                false);
        ViewGroup topview = (ViewGroup) rootView.findViewById(R.id.pinned_header_listview_fastscroll_side_activity_rootlayout);
        MultiThemeController.getInstance().ChangeColor(topview);
        MultiThemeController.getInstance().setStatusBarColour(getActivity());
        mListView = (PinnedHeaderListView) rootView.findViewById(R.id.pinned_header_listview_side_header_fastscroll);
        // The stub is inflated once here and hidden at once; the handler shows it on failure.
        mErrorPanel = ((ViewStub) rootView.findViewById(R.id.errorpanel)).inflate();
        panelText1 = (TextView) rootView.findViewById(R.id.panelText1);
        retry = (Button) rootView.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        mContext.getIntent().hasExtra("from_dashboard");

        // Loading starts from onCreateView, so each time the view is recreated a fresh fetch runs.
        allstart();

        return rootView;
    }
    public void onStart() {
        super.onStart();

    }
    /**
     * Restarts loading from scratch: the shared list is cleared before the task appends to it, so
     * a retry does not duplicate rows.
     */
    public void allstart() {
        if (mListView != null) {

            // Drops the current row views; the new adapter is set only after the fetch succeeds.
            mListView.removeAllViewsInLayout();
        }
        contacts.clear();
        pDialog.show();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // behind them on the serial executor.
        new AsyncSearch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onDestroy() {
        // Dismisses the dialog whenever the fragment is destroyed, including on rotation.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.staff_contact_menu, menu);
        SearchManager searchManager = (SearchManager) mContext.getSystemService( mContext.SEARCH_SERVICE );
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        // Ties the search widget to the host activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {

                // Filtering runs on every keystroke; clearing the box sends an empty string, which
                // restores the full list.
                mAdapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning true consumes the submit, so nothing happens beyond the live
                // filtering.
                return true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_sort_and_filter:

                // Anchors the popup to the sort action's toolbar view, looked up in the activity's
                // view hierarchy.
                PopupMenu popup = new PopupMenu(getActivity(), mContext.findViewById(R.id.action_sort_and_filter));

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.staff_filter_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.menu_staffcontact_sort_by_name:
                                Index_by = getString(R.string.sort_index_by_name);

                                // Sorts by name, ignoring case by upper-casing, and breaks ties by
                                // role; for example 'ann' and 'Ann' compare equal and are then
                                // ordered by their unit_name.
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    @Override
                                    public int compare(Contact lhs, Contact rhs) {
                                        if (lhs.username.toUpperCase().compareTo(rhs.username.toUpperCase()) == 0)
                                            return lhs.unit_name.toUpperCase().compareTo(rhs.unit_name.toUpperCase());
                                        else
                                            return lhs.username.toUpperCase().compareTo(rhs.username.toUpperCase());
                                    }
                                });
                                // A new adapter is needed because its constructor builds the
                                // section index from the current Index_by and list order; the
                                // header view, colors and scroll listener are then reattached to
                                // it.
                                mAdapter = new ContactsAdapter(contacts, Index_by);

                                int pinnedHeaderBackgroundColor = ContextCompat.getColor(mContext, getResIdFromAttribute(mContext, android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));

                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                // The adapter is also registered as the list's scroll listener.
                                mListView.setOnScrollListener(mAdapter);

                                mListView.setEnableHeaderTransparencyChanges(true);
                                mAdapter.notifyDataSetChanged();

                                return true;
                            case R.id.menu_staffcontact_sort_by_role:
                                Index_by = getString(R.string.sort_index_by_role);

                                // Role first, then name, the same order used after loading.
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    @Override
                                    public int compare(Contact lhs, Contact rhs) {
                                        if (lhs.unit_name.toUpperCase().compareTo(rhs.unit_name.toUpperCase()) == 0)
                                            return lhs.username.toUpperCase().compareTo(rhs.username.toUpperCase());
                                        else
                                            return lhs.unit_name.toUpperCase().compareTo(rhs.unit_name.toUpperCase());
                                    }
                                });
                                mAdapter = new ContactsAdapter(contacts, Index_by);

                                int pinnedHeaderBackgroundColor1 = ContextCompat.getColor(mContext, getResIdFromAttribute(mContext, android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor1);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));

                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                mListView.setOnScrollListener(mAdapter);

                                mListView.setEnableHeaderTransparencyChanges(true);
                                mAdapter.notifyDataSetChanged();

                                return true;


                            // Other popup items are consumed without action.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
                return true;
            case android.R.id.home:
                // Home/up closes the whole host activity rather than popping this fragment.
                mContext.finish();
                return true;
        }

        return false;
    }
    /**
     * Resolves a theme attribute to the resource it points at, and returns 0 at once for attr 0.
     * With resolveRefs set to true the reference chain is followed, so the resourceId handed to
     * ContextCompat.getColor is the final resource.
     */
    public static int getResIdFromAttribute(final Activity activity, final int attr) {
        if (attr == 0)
            return 0;
        final TypedValue typedvalueattr = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }

    /**
     * Caches a row's child views on the row through setTag so recycled rows skip findViewById;
     * imageRequest keeps the row's pending image load so it can be cancelled when the row is
     * reused.
     */
    private static class ViewHolder {
        TextView headerView;

        public CircularNetworkImageView ProfileContactView;
        TextView unit_name;
        TextView username;
        RelativeLayout layoutRootView;
        View seprater;
        ImageView call_option;
        ImageLoader.ImageContainer imageRequest;
    }


    /**
     * Backs the list with a contacts list and a section indexer built from one field per contact,
     * chosen by Index_by.
     */
    private class ContactsAdapter extends SearchablePinnedHeaderListViewAdapter<Contact> implements Filterable {

        private ArrayList<Contact> mContacts;
        ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();
        /**
         * Shadows the fragment's field and is fixed per adapter, which is why every sort change
         * builds a new adapter.
         */
        String Index_by;

        public ContactsAdapter(ArrayList<Contact> contacts,String Index_by) {

            new AsyncTaskThreadPool(1, 2, 10);
            // Must be set before setData, because generateContactNames reads it to choose the
            // field.
            this.Index_by=Index_by;
            setData(contacts);
            int[] sectionColors = mContext.getResources().getIntArray(R.array.contacts_text_background_colors);
            int TextBackgroundIconSize = mContext.getResources().getDimensionPixelSize(R.dimen.list_item__contact_imageview_size);

        }

        @Override
        public CharSequence getSectionTitle(int sectionIndex) {

            // Sections come from the StringArrayAlphabetIndexer set in setData, so each entry is
            // cast to AlphaBetSection.
            StringArrayAlphabetIndexer.AlphaBetSection sections = (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
            return sections.getName();
        }

        /**
         * Replaces the backing list and rebuilds the indexer from it; the filter calls this with
         * its results, so after a search the index covers only the matching contacts.
         */
        public void setData(ArrayList<Contact> contacts) {
            mContacts = contacts;
            String[] contactNames = generateContactNames(contacts);
            setSectionIndexer(new StringArrayAlphabetIndexer(contactNames, true,Index_by,mContext));
        }

        /**
         * Produces one label per contact in list order: username in name mode, unit_name in role
         * mode. A null list gives an empty array, and so does an Index_by that matches neither
         * string.
         */
        private String[] generateContactNames(List<Contact> contacts) {

            ArrayList<String> names = new ArrayList<String>();
            if (contacts != null) {
                for (Contact contact : contacts) {

                    if(Index_by.equals(getString(R.string.sort_index_by_name)))
                    {
                        names.add(contact.username);

                    }else if (Index_by.equals(getString(R.string.sort_index_by_role)))
                    {
                        names.add(contact.unit_name);
                    }
                }
            }
            return names.toArray(new String[names.size()]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;
            // Views are inflated and cached only for a fresh row; a recycled row reuses its
            // holder.
            if (rowView == null) {

                holder = new ViewHolder();
                rowView = mInflater.inflate(R.layout.staffcontacts_row, parent, false);
                holder.ProfileContactView = (CircularNetworkImageView) rowView.findViewById(R.id.circle);
                holder.username = (TextView) rowView.findViewById(R.id.name);
                holder.headerView = (TextView) rowView.findViewById(R.id.header_text);
                holder.unit_name=(TextView)rowView.findViewById(R.id.unit_Name);
                holder.layoutRootView=(RelativeLayout)rowView.findViewById(R.id.layout_root);
                holder.seprater=rowView.findViewById(R.id.seprater);
                holder.call_option=(ImageView)rowView.findViewById(R.id.call_option);
                rowView.setTag(holder);

            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            final Contact contact = getItem(position);
            String username = contact.username;

            holder.username.setText(username);
            holder.unit_name.setText(contact.getUnit_name());

            String url = contact.getContact_url();
            // A recycled row may still be loading the previous contact's picture; cancelling that
            // request keeps the old image from landing on this row.
            if (holder.imageRequest != null) {
                holder.imageRequest.cancelRequest();
            }
            // Shows a placeholder while loading and an error icon if the load fails.
            holder.imageRequest = imageLoader.get(url, ImageLoader.getImageListener(holder.ProfileContactView, R.drawable.empty_user_profile, R.drawable.ic_error_black_24dp));
            holder.ProfileContactView.setImageUrl(url, imageLoader);
            // Listeners are rebound on every bind because the row may now show a different
            // contact; each listener captures its own final contact.
            holder.layoutRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(mContext,StaffContactDetail.class);
                    i.putExtra("user_id", contact.getUser_id());
                    i.putExtra("usr_type", "Staff");
                    startActivity(i);
                }
            });
            String num=contact.phone_num;
            // Shows the dial button only for numbers longer than nine characters. The loader
            // stores '-' when no number is given, so '-' (1 char) hides it and '0123456789' (10
            // chars) shows it.
            if(num!=null&&num.length()>9) {
                holder.call_option.setVisibility(View.VISIBLE);
            }
            else {
                holder.call_option.setVisibility(View.GONE);
            }
            holder.call_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + contact.phone_num));
                    startActivity(callIntent);
                }
            });
            // Hands the row's header text view and separator to the base adapter's section-header
            // binding for this position.
            bindSectionHeader(holder.headerView, null, position, holder.seprater);
            ViewGroup listacc=(ViewGroup)rowView.findViewById(R.id.layout_root) ;
            MultiThemeController.getInstance().ChangeColor(listacc);

            return rowView;
        }

        @Override
        public ArrayList<Contact> getOriginalList() {
            // After filtering this returns the filtered list, since publishResults replaces
            // mContacts.
            return mContacts;
        }

        @Override
        public Filter getFilter() {
            // A new filter is created on each call, so each keystroke in onQueryTextChange gets
            // its own instance.
            return new StaffFilter();
        }

        private class StaffFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults oReturn = new FilterResults();
                // A non-empty query keeps contacts whose name or role contains it, ignoring case;
                // for example 'lib' matches a role 'Library'. Each contact is added at most once,
                // because the role test runs only when the name does not match.
                if (constraint != null && constraint.length() != 0)
                {
                    ArrayList<Contact> results = new ArrayList<Contact>();
                    // Searches the fragment's full list, not mContacts, so narrowing a query after
                    // an earlier one still sees every contact.
                    for (Contact g : contacts)
                    {
                        if (g.getUsername().toLowerCase().contains(constraint.toString().toLowerCase()))
                            results.add(g);
                        else if (g.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase()))
                            results.add(g);
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                }
                else
                {
                    // A null or empty query returns the full shared list itself.
                    ArrayList<Contact> results = contacts;
                    oReturn.values = results;
                    oReturn.count = results.size();
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Runs on the UI thread; setData rebuilds the section index for the results before
                // the list is redrawn.
                setData((ArrayList<Contact>)results.values);
                notifyDataSetChanged();
            }
        }


    }
    /**
     * Loads the directory off the main thread. It uses publishProgress as the hook to build the
     * adapter on the UI thread once parsing is done, and onPostExecute for cleanup on both success
     * and failure.
     */
    public class AsyncSearch extends AsyncTask<Void, String, ArrayList<Contact>>
    {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            try
            {


                connection = new ServerConnection("m_staff_directory_url1");
                // The returned bean's app data is the JSON text parsed below.
                response = connection.getResponse(getActivity());
                String jsonString = response.getAppData();


                // Expects an object holding a staff_directory array; a missing key or malformed
                // text throws and lands in the generic catch.
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonPeople = jsonObject.getJSONArray("staff_directory");


                for (int row = 0; row < jsonPeople.length(); row++)
                {
                    // The outer variable is reused for each array element.
                    jsonObject = jsonPeople.getJSONObject(row);
                    String full_name = "-";
                    // getString turns a JSON null into the text 'null', so this check replaces
                    // such names with '-'; mobile_phone is handled the same way below.
                    if(!jsonObject.getString("full_name").equals("null"))
                        full_name = jsonObject.getString("full_name");
                    String Role = jsonObject.getString("staff_role_name");
                    String prof_image_path = jsonObject.getString("prof_img_url");
                    String user_id = jsonObject.getString("user_id");
                    String phone_num = "-";
                    if(!jsonObject.getString("mobile_phone").equals("null"))
                        phone_num = jsonObject.getString("mobile_phone");

                    Contact c = new Contact();
                    // The role is stored both as unit_name, which drives sorting, indexing and
                    // search, and as role.
                    c.setUnit_name(Role);
                    c.setRole(Role);
                    c.setUsername(full_name);
                    c.setContact_url(prof_image_path);
                    c.setUser_id(user_id);
                    c.setPhone_num(phone_num);
                    // Appends to the shared list from the worker thread; allstart cleared it
                    // before the task started.
                    contacts.add(c);
                }
                // Reached only when every row has parsed. The argument is not read; the call only
                // moves adapter setup onto the UI thread.
                publishProgress(" ok");
            }
            catch (ServerSystemException se)
            {
                Log.i("StaffContactsFrag", se.getMessage(), se);
                // Each catch picks a message for the user, then posts what == 2 so the panel is
                // updated on the handler's thread.
                if (!isCancelled)
                {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            catch (NoNetworkConnException bux)
            {
                Log.i("StaffContactsFrag", bux.getMessage(), bux);
                if (!isCancelled)
                {
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            catch (NotAuthorizedException nae)
            {
                Log.i("StaffContactsFrag", nae.getMessage(), nae);
                if (!isCancelled)
                {
                    exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            catch (Exception e)
            {
                Log.i("StaffContactsFrag", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            }
            // The list is returned on failure too, so onPostExecute still runs its dialog and
            // adapter cleanup.
            return contacts;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            // Resets grouping to role so the index matches the sort below, even if the user picked
            // name before a retry.
            Index_by = mContext.getString(R.string.sort_index_by_role);
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(Contact lhs, Contact rhs) {
                    if (lhs.unit_name.toUpperCase().compareTo(rhs.unit_name.toUpperCase()) == 0)
                        return lhs.username.toUpperCase().compareTo(rhs.username.toUpperCase());
                    else
                        return lhs.unit_name.toUpperCase().compareTo(rhs.unit_name.toUpperCase());
                }
            });
            // The adapter is built only after sorting, since its constructor derives the section
            // index from the list's current order.
            mAdapter = new ContactsAdapter(contacts, Index_by);

            int pinnedHeaderBackgroundColor = ContextCompat.getColor(mContext, getResIdFromAttribute(mContext, android.R.attr.colorBackground));
            mAdapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
            mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));

            mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);

            // Header transparency changes are off after loading but are turned on by the menu
            // sorts.
            mListView.setEnableHeaderTransparencyChanges(false);
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> result) {
            // Dismisses only while the activity is still alive and not finishing.
            if (pDialog != null && pDialog.isShowing() && getActivity() != null && !getActivity().isFinishing())
                pDialog.dismiss();
            // Redraws after loading; on failure there was no progress update, so this is the
            // adapter created in onCreate.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
        /**
         * The handler is created when the task is constructed in allstart on the main thread, so
         * the no-argument Handler binds to the main looper and handleMessage runs there.
         */
        private Handler ExceptionHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    panelText1.setText(exceptionMessage);
                    Log.i("StaffContactsFrag", "network error");
                    // Shows the error panel through a static helper on the topic list screen.
                    TopicListActivity.showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            TopicListActivity.hideLogic(mErrorPanel);
                            // Retry hides the panel and restarts with a new task, since an
                            // AsyncTask instance cannot be executed twice.
                            refresh();

                        }
                    });
                    // Closes the dialog as soon as the error shows; onPostExecute checks
                    // isShowing, so it skips a second dismiss.
                    if (pDialog != null && pDialog.isShowing() && getActivity() != null && !getActivity().isFinishing())
                        pDialog.dismiss();
                }

            }
        };

    }

    /**
     * Entry point for retry; reruns the full load through allstart.
     */
    private void refresh(){
        allstart();
    }


}
