/*
 * Loads a contacts directory from the server in a background task, turns each JSON entry into a
 * Contact, and shows the contacts in a list with pinned section headers. onAttach stores the
 * activity, onCreate builds the progress dialog and a first adapter, and onCreateView inflates the
 * views and calls allstart, which empties the shared contacts list and starts AsyncSearch. The
 * background step fills that list; onProgressUpdate then sorts it by unit and name and installs a
 * new adapter on the UI thread. Failures go through a Handler to an error panel whose retry button
 * runs the load again. The options menu filters the list by search text and re-sorts it by name or
 * by unit through a popup.
 */
package com.cymevo.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.analytics.BetterLifeEvents;
import com.cymevo.customviews.CircularNetworkImageView;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.pinnedheader.AsyncTaskThreadPool;
import com.cymevo.customviews.pinnedheader.ImageCache;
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

public class ContactsContactFrag extends Fragment {

    /**
     * List adapter for the contacts. It builds section headers from either the name or the unit of
     * each contact, binds row views, opens a detail dialog or the dialer on taps, and filters by
     * search text. It is an inner class, so mContext and mInflater are the fragment's fields:
     * onAttach must have run before it is constructed, and onCreateView must have run before
     * getView is called.
     */
    private class ContactsAdapter extends SearchablePinnedHeaderListViewAdapter<Contact> implements Filterable {

        /**
         * Colours read once from a resource array in the constructor. getView picks one by
         * position modulo the array length, so the colours repeat down the list.
         */
        private final int[] PHOTO_TEXT_BACKGROUND_COLORS;
        /**
         * The list currently shown. setData replaces it with the full list or with a filtered one,
         * and getOriginalList returns it to the base class.
         */
        private ArrayList<Contact> mContacts;
        /**
         * Either the name-index string or the unit-index string from resources. It decides which
         * field of each contact supplies the section header text.
         */
        private String Index_by;

        /**
         * Index_by is assigned before setData is called, because setData builds the section
         * indexer from names that depend on it.
         */
        public ContactsAdapter(ArrayList<Contact> contacts, String index) {
            super();
            AsyncTaskThreadPool pool = new AsyncTaskThreadPool(1, 2, 10);
            this.Index_by = index;
            setData(contacts);

            // Evaluate the contact photo text background colors just once.
            PHOTO_TEXT_BACKGROUND_COLORS = mContext.getResources().getIntArray(
                    R.array.contacts_text_background_colors);
            final int mPhotoSize = mContext.getResources().getDimensionPixelSize(
                    R.dimen.list_item__contact_imageview_size);
        }

        /**
         * The cast only works because setData always installs a StringArrayAlphabetIndexer, whose
         * sections are AlphaBetSection objects.
         */
        public CharSequence getSectionTitle(int sectionIndex) {
            final StringArrayAlphabetIndexer.AlphaBetSection section = (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
            return section.getName();
        }

        /**
         * Replaces the shown list and rebuilds the section indexer from it. The constructor calls
         * it, and so does the filter each time it publishes results, so the headers always follow
         * the list being shown.
         */
        public void setData(ArrayList<Contact> contacts) {
            mContacts = contacts;
            final String[] contactNames = generateContactNames(contacts);
            setSectionIndexer(new StringArrayAlphabetIndexer(contactNames, true, Index_by, mContext));
        }

        /**
         * Gives one string per contact, in list order: the username when indexing by name, or the
         * unit name when indexing by unit. If Index_by matches neither resource string, nothing is
         * added and the array is empty. A null list also gives an empty array.
         */
        private String[] generateContactNames(List<Contact> contacts) {
            final ArrayList<String> newNames = new ArrayList<String>();
            if (contacts != null) {
                for (final Contact contact : contacts) {
                    if (Index_by.equals(mContext.getString(R.string.sort_index_by_name))) {
                        newNames.add(contact.getUsername());
                    } else if (Index_by.equals(mContext.getString(R.string.sort_index_by_unit))) {
                        newNames.add(contact.getUnit_name());
                    }

                }
            }
            return newNames.toArray(new String[newNames.size()]);
        }

        /**
         * Binds one row. It fills in the name and unit, sets the cached photo if there is one,
         * wires the detail dialog and the call button, shows or hides the call button, binds the
         * section header, and applies the theme colours.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and their child views are kept in a ViewHolder tag.
            // Recycled rows reuse that holder instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.contacts_row, parent, false);
                viewHolder.seprator = convertView.findViewById(R.id.seprator);
                viewHolder.ProfileContactView = (CircularNetworkImageView) convertView.findViewById(R.id.userprofileimage);
                viewHolder.username = (TextView) convertView.findViewById(R.id.textUsername);
                viewHolder.headerView = (TextView) convertView.findViewById(R.id.header_text);
                viewHolder.unit_name = (TextView) convertView.findViewById(R.id.unit_name);
                viewHolder.layoutRootView = (RelativeLayout) convertView.findViewById(R.id.rootViewContactRow);
                viewHolder.call_option = (ImageView) convertView.findViewById(R.id.call_option);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // getItem comes from the base adapter; the contact at this position is used by every
            // step below and by both click listeners.
            final Contact contact = getItem(position);
            String ProfileImageUrl = "";
            ProfileImageUrl = contact.getUsername();
            viewHolder.username.setText(ProfileImageUrl);
            viewHolder.unit_name.setText(contact.getUnit_name());
            Bitmap bitmap = null;
            // The image cache is keyed by username, so an empty username skips the lookup and the
            // row gets no bitmap.
            if (!TextUtils.isEmpty(contact.getUsername())) {
                bitmap = ImageCache.INSTANCE.getBitmapFromMemCache(contact.getUsername());
            }
            if (bitmap != null) {
                viewHolder.ProfileContactView.setImageBitmap(bitmap);
            } else {
                // A recycled row may still hold the previous contact's bitmap, so the image is
                // cleared when there is nothing cached for this contact.
                viewHolder.ProfileContactView.setImageBitmap(null);
                final int backgroundColorToUse = PHOTO_TEXT_BACKGROUND_COLORS[position
                        % PHOTO_TEXT_BACKGROUND_COLORS.length];
            }
            // A tap on the row logs a directory event and opens a dialog with this contact's name,
            // phone number and email, using the theme's secondary colour for links.
            viewHolder.layoutRootView.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 BetterLifeEvents.LogEvent(mContext, BetterLifeEvents.Events.Directory, contact.getUsername(), "Contacts");
                                                                 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                                 // The lookup of the activity view is passed as the
                                                                 // parent only for layout parameters; with
                                                                 // attachToRoot set to false the inflated layout is
                                                                 // not added to it.
                                                                 View layout = inflater.inflate(R.layout.contact_row_detail_layout,
                                                                         (ViewGroup) mContext.findViewById(R.id.contact_detail_info_layout_root), false);

                                                                 ViewGroup container = (ViewGroup) layout.findViewById(R.id.contact_detail_info_layout_root);
                                                                 MultiThemeController.getInstance().ChangeColor(container);
                                                                 Button button = (Button) layout.findViewById(R.id.contact_username);
                                                                 button.setText(contact.getUsername());

                                                                 TextView textView = (TextView) layout.findViewById(R.id.contact_number);
                                                                 textView.setText(contact.getPhone_num());
                                                                 textView.setLinkTextColor(MultiThemeController.getInstance().getSecondaryColor());
                                                                 textView = (TextView) layout.findViewById(R.id.contact_email);
                                                                 textView.setText(contact.getEmail_id());
                                                                 textView.setLinkTextColor(MultiThemeController.getInstance().getSecondaryColor());
                                                                 AlertDialog.Builder builder;
                                                                 builder = new AlertDialog.Builder(getActivity());
                                                                 builder.setView(layout);
                                                                 final AlertDialog dialog = builder.create();
                                                                 if (dialog.isShowing()) {
                                                                     dialog.dismiss();
                                                                 } else {
                                                                     dialog.show();
                                                                 }
                                                             }
                                                         }
            );
            // The call button shows only when the number is longer than one character. The
            // placeholder "-" set for a missing mobile_phone has length 1, so it hides the button,
            // while "5551234" shows it.
            String phone_num = contact.getPhone_num();
            if (phone_num != null && phone_num.length() > 1) {
                viewHolder.call_option.setVisibility(View.VISIBLE);
            } else {
                viewHolder.call_option.setVisibility(View.GONE);
            }
            viewHolder.call_option.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              // ACTION_DIAL opens the dialer with the number
                                                              // filled in; it does not place the call itself.
                                                              Intent intent = new Intent(Intent.ACTION_DIAL);
                                                              intent.setData(Uri.parse("tel:" + contact.phone_num));
                                                              startActivity(intent);
                                                          }
                                                      }
            );
            // The base adapter gets the header view and the separator for this position, and uses
            // the section indexer set up in setData to draw them.
            bindSectionHeader(viewHolder.headerView, null, position, viewHolder.seprator);

            // Theme colours are applied again on every bind, so recycled rows also pick them up.
            ViewGroup test = (ViewGroup) convertView.findViewById(R.id.rootViewContactRow);
            MultiThemeController.getInstance().ChangeColor(test);
            return convertView;
        }

        /**
         * The base searchable adapter reads the shown list through this method.
         */
        @Override
        public ArrayList<Contact> getOriginalList() {
            return mContacts;
        }

        /**
         * Returns a new filter on each call. The search listener calls getFilter for every text
         * change.
         */
        @Override
        public Filter getFilter() {
            return new ContactFilter();
        }

        /**
         * Matches the search text without regard to case against the username first and then the
         * unit name. Results are published back into the adapter.
         */
        private class ContactFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();

                // A null or empty constraint returns the fragment's full contacts list, which
                // brings back the unfiltered view when the search box is cleared.
                if (constraint != null && constraint.length() != 0) {
                    ArrayList<Contact> results = new ArrayList<Contact>();
                    // The filter runs over the fragment's full contacts list, not over mContacts,
                    // so each new query starts again from every contact. For example, typing "ab"
                    // and then "a" widens the results instead of narrowing what "ab" left.
                    for (Contact fc : contacts) {
                        // The else-if adds a contact only once even when both its name and its
                        // unit match. For example, "ab" matches username "Abby" because both sides
                        // are lower-cased first.
                        if (fc.getUsername().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            results.add(fc);
                        } else if (fc.getUnit_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            results.add(fc);
                        }
                    }
                    oReturn.values = results;
                    oReturn.count = results.size();
                } else {
                    oReturn.values = contacts;
                    oReturn.count = contacts.size();
                }

                return oReturn;
            }

            /**
             * setData rebuilds the section indexer for the filtered list before the list view is
             * told to redraw.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setData((ArrayList<Contact>) results.values);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * The host activity, stored in onAttach. The adapter, the background task and the error
     * handler all use it for resources, strings and system services.
     */
    Activity mContext;
    ServerConnection connection;
    AppResponseBean response;
    TextView panelText1;
    /**
     * Written by the background task just before it posts the error message; the handler then
     * shows this text in the error panel.
     */
    String exceptionMessage = null;
    /**
     * Errors are reported to the panel only while this stays false.
     */
    boolean isCancelled = false;
    private ProgressDialog pDialog;
    private View mErrorPanel;
    Button retry;
    /**
     * One list shared by the background load, the sorts, the filter and the adapters. allstart
     * clears it, doInBackground appends to it, and the sort menu re-sorts it in place.
     */
    ArrayList<Contact> contacts;
    private LayoutInflater mInflater;
    private PinnedHeaderListView mListView;
    /**
     * Replaced with a new adapter after each load and each sort. The search listener always
     * filters through whichever adapter is current.
     */
    private ContactsAdapter mAdapter;
    SearchView searchView;
    /**
     * Starts as the unit index in onCreate, to match the unit-first sort after loading. The sort
     * popup switches it.
     */
    String Index_by;

    /**
     * Keeps the activity before onCreate, which builds the adapter, and before onCreateView, which
     * starts the load; both need mContext.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Builds the non-cancellable "Loading..." dialog and a first adapter over the still empty
     * list, and turns on the options menu for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<>();
        Index_by = getString(R.string.sort_index_by_unit);
        setHasOptionsMenu(true);
        pDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);
        // This adapter holds the same list object that the background task fills, but
        // onProgressUpdate replaces it once the data has arrived.
        mAdapter = new ContactsAdapter(contacts, Index_by);
        ACHelper.setAnalayticUserActions("View_Contacts_Directory", getActivity());
        MultiThemeController.getInstance().setStatusBarColour(getActivity());
    }

    /**
     * Inflates the layout and the error panel, keeps the inflater for the adapter and for the
     * pinned headers, and then starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.resident_contacts_layout,
                container, false);

        ViewGroup test = (ViewGroup) rootView.findViewById(R.id.resident_contacts_layout_root);
        MultiThemeController.getInstance().ChangeColor(test);
        ViewStub networkerrorstub = (ViewStub) rootView.findViewById(R.id.community_list_error);
        // The ViewStub is inflated at once so that the error panel, its message text and its retry
        // button exist before any error needs them. The panel is then hidden until an error
        // occurs.
        mErrorPanel = networkerrorstub.inflate();
        panelText1 = (TextView) rootView.findViewById(R.id.network_error);
        retry = (Button) rootView.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        mListView = (PinnedHeaderListView) rootView.findViewById(R.id.listview_contacts);
        mContext.getIntent().hasExtra("from_dashboard");
        // Loading starts here and not in onCreate, because allstart needs mListView, and
        // onProgressUpdate needs mInflater and the list view.
        allstart();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed whenever the fragment is destroyed, so its window is not leaked.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches the directory once. It shows the progress dialog, parses the response off the UI
     * thread, then sorts the list and sets up the adapter on the UI thread, and reports any
     * failure through ExceptionHandler.
     */
    public class AsyncSearch extends AsyncTask<Void, String, ArrayList<Contact>> {

        @Override
        protected void onPreExecute() {
            pDialog.show();
        }

        /**
         * Fills the shared contacts list from the "contact_directory" array. publishProgress runs
         * only if the whole array parses; any exception skips it and posts an error instead, so
         * the list view is only rebuilt after a successful parse.
         */
        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            String full_name, phone_num, email, unit_name;
            try {

                // The request name selects the server call; getResponse may throw the three typed
                // exceptions caught below.
                connection = new ServerConnection("m_contact_directory");
                response = connection.getResponse(getActivity());

                String obj = null;
                obj = response.getAppData();
                // The app data is expected to be a JSON object holding a "contact_directory"
                // array. A missing key or malformed text throws and ends in the generic catch.
                JSONObject object = new JSONObject(obj);
                JSONArray array = object.getJSONArray("contact_directory");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    // org.json's getString turns a JSON null into the text "null", so the name is
                    // compared to that string instead of being checked with isNull. Such entries
                    // get "-" as their name.
                    if (jsonObject.getString("full_name").equals("null")) {
                        full_name = "-";
                    } else {
                        full_name = jsonObject.getString("full_name");
                    }

                    // service_role is stored as the contact's unit name. It is read with
                    // getString, so an entry without this key throws and stops the whole parse.
                    unit_name = jsonObject.getString("service_role");

                    // A missing or null mobile_phone becomes "-". The row then hides its call
                    // button, because that text is only one character long.
                    if (jsonObject.isNull("mobile_phone")) {
                        phone_num = "-";
                    } else {
                        phone_num = jsonObject.getString("mobile_phone");
                    }

                    if (jsonObject.isNull("email")) {
                        email = "-";
                    } else {
                        email = jsonObject.getString("email");
                    }
                    Contact mcontact = new Contact();
                    mcontact.setUnit_name(unit_name);
                    mcontact.setUsername(full_name);
                    mcontact.setPhone_num(phone_num);
                    mcontact.setEmail_id(email);
                    // Entries without a name are skipped
                    if (!full_name.equals("-")) {
                        contacts.add(mcontact);
                    }
                }
                // The value passed is never read. The call only moves onProgressUpdate onto the UI
                // thread, where the sort and the adapter setup happen.
                publishProgress(" ok ");

            } catch (ServerSystemException sse) {
                Log.i("ContactsContactsFrag", sse.getMessage(), sse);
                // Handler messages are needed because this catch runs on the background thread,
                // and the error panel can only be changed on the UI thread.
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NoNetworkConnException ne) {
                Log.i("ContactsContactsFrag", ne.getMessage(), ne);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (NotAuthorizedException nae) {
                Log.i("ContactsContactsFrag", nae.getMessage(), nae);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                    ExceptionHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                // Every other failure, including JSON parsing errors, shows the general system
                // error message.
                Log.i("ContactsContactsFrag", e.getMessage(), e);
                if (!isCancelled) {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                }

            }
            // The list is returned even after an error; onPostExecute only uses the result as a
            // signal to dismiss the dialog.
            return contacts;
        }

        /**
         * Runs on the UI thread after a successful load. It sorts by unit and then by name, and
         * installs a new adapter so that the section indexer is built from the sorted list.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            // Compares units without regard to case and breaks ties by name. For example, unit
            // "b2" with "Bob" and unit "B2" with "ann" have equal units, and then "ANN" comes
            // before "BOB", so ann is listed first.
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(final Contact object1, final Contact object2) {
                    String first = object1.unit_name;
                    String second = object2.unit_name;
                    if (first.toUpperCase().compareTo(second.toUpperCase()) == 0) {
                        String third = object1.username;
                        String fourth = object2.username;
                        return third.toUpperCase().compareTo(fourth.toUpperCase());
                    }
                    return first.toUpperCase().compareTo(second.toUpperCase());
                }
            });
            // A new adapter is built because the section indexer is only made from the list in
            // setData; the adapter from onCreate was built from an empty list.
            mAdapter = new ContactsAdapter(contacts, Index_by);
            final int headerBackgroundColor = ContextCompat.getColor(mContext,
                    getResIdFromAttribute(mContext, android.R.attr.colorBackground));
            mAdapter.setPinnedHeaderBackgroundColor(headerBackgroundColor);
            mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));
            mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
            mListView.setAdapter(mAdapter);
            mListView.setOnScrollListener(mAdapter);
            // Header transparency changes are off after the first load, while both sort choices in
            // the popup turn them on.
            mListView.setEnableHeaderTransparencyChanges(false);
        }

        /**
         * Also dismisses the dialog after an error, but not if the activity is finishing, because
         * dismissing a dialog whose window is going away can fail.
         */
        @Override
        protected void onPostExecute(ArrayList<Contact> contacts) {
            if (pDialog != null && pDialog.isShowing() && !mContext.isFinishing()) {
                pDialog.dismiss();
            }
        }

        /**
         * Created together with the task in allstart on the UI thread, so it is bound to the main
         * looper and its messages run where views can be changed.
         */
        private Handler ExceptionHandler = new Handler() {
            public void handleMessage(Message msg) {

                // What value 2 is the only message doInBackground posts, and it means an error.
                if (msg.what == 2) {
                    panelText1.setText(exceptionMessage);
                    Log.i("ContactsContactsFrag", "network error");
                    TopicListActivity.showLogic(mErrorPanel);
                    // Retry hides the error panel and runs the whole load again through refresh.
                    // allstart clears the list first, so entries are not added twice.
                    retry.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            TopicListActivity.hideLogic(mErrorPanel);
                            refresh();
                        }
                    });
                    if (pDialog != null && pDialog.isShowing() && !mContext.isFinishing()) {
                        pDialog.dismiss();
                    }
                }
            }

        };

    }

    /**
     * Starts a new load. It clears the list view's children and the shared contacts list, shows
     * the progress dialog and runs a new AsyncSearch.
     */
    public void allstart() {
        mListView.removeAllViewsInLayout();
        // The list is cleared before the task starts, because doInBackground only appends to it.
        contacts.clear();
        pDialog.show();
        AsyncSearch s = new AsyncSearch();
        // Runs the task on the thread pool executor instead of the default serial executor, so
        // other AsyncTasks in the app do not hold it up.
        s.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Inflates the search and sort items and connects the SearchView to the activity's searchable
     * configuration.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.resident_contacts_menu, menu);
        menu.findItem(R.id.action_search).setVisible(true);
        menu.findItem(R.id.action_sort).setVisible(true);
        SearchManager searchManager =
                (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(mContext.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every change of the text. Submitting the query adds nothing, since
                // the list already shows the matches.
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });
        menu.findItem(R.id.action_sort);

    }

    /**
     * Handles Home by finishing the activity, logs the search item, and opens the sort popup. Any
     * other item returns false, so other handlers can still process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar view of the sort item is found in the activity and used as the anchor for
        // the popup menu.
        View menuItemView = mContext.findViewById(R.id.action_sort);
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.action_search:
                Log.i("ContactsContactsFrag", "search");
                return true;
            case R.id.action_sort:
                PopupMenu popupMenu = new PopupMenu(getActivity(), menuItemView);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.contact_filter_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Sorting by name sets the name index, sorts the shared list, and
                            // installs a new adapter so that the headers are rebuilt from
                            // usernames.
                            case R.id.action_sort_by_name:
                                Index_by = getString(R.string.sort_index_by_name);
                                // Names are compared without regard to case and units break ties.
                                // For example, "amy" in unit "C1" and "Amy" in unit "a3" have
                                // equal names, so "A3" before "C1" puts the a3 entry first.
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    @Override
                                    public int compare(final Contact object1, final Contact object2) {
                                        String first = object1.username;
                                        String second = object2.username;
                                        if (first.toUpperCase().compareTo(second.toUpperCase()) == 0) {
                                            String third = object1.unit_name;
                                            String fourth = object2.unit_name;
                                            return third.toUpperCase().compareTo(fourth.toUpperCase());
                                        }
                                        return first.toUpperCase().compareTo(second.toUpperCase());
                                    }
                                });
                                // The new adapter also resets any search filter, since it is built
                                // from the full sorted list.
                                mAdapter = new ContactsAdapter(contacts, Index_by);
                                final int headerBackgroundColor1 = ContextCompat.getColor(mContext,
                                        getResIdFromAttribute(mContext, android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(headerBackgroundColor1);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));
                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                mListView.setOnScrollListener(mAdapter);
                                mListView.setEnableHeaderTransparencyChanges(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                            // Sorting by unit uses the same comparator as the initial load and the
                            // unit index, which brings back the order shown after loading.
                            case R.id.action_sort_by_chamber_numer:
                                Index_by = getString(R.string.sort_index_by_unit);
                                Collections.sort(contacts, new Comparator<Contact>() {
                                    @Override
                                    public int compare(final Contact object1, final Contact object2) {
                                        String first = object1.unit_name;
                                        String second = object2.unit_name;
                                        if (first.toUpperCase().compareTo(second.toUpperCase()) == 0) {
                                            String third = object1.username;
                                            String fourth = object2.username;
                                            return third.toUpperCase().compareTo(fourth.toUpperCase());
                                        }
                                        return first.toUpperCase().compareTo(second.toUpperCase());
                                    }
                                });
                                mAdapter = new ContactsAdapter(contacts, Index_by);
                                final int headerBackgroundColor = ContextCompat.getColor(mContext,
                                        getResIdFromAttribute(mContext, android.R.attr.colorBackground));
                                mAdapter.setPinnedHeaderBackgroundColor(headerBackgroundColor);
                                mAdapter.setPinnedHeaderTextColor(ContextCompat.getColor(mContext, R.color.pinned_header_text));
                                mListView.setPinnedHeaderView(mInflater.inflate(R.layout.pinned_header_listview_side_header, mListView, false));
                                mListView.setAdapter(mAdapter);
                                mListView.setOnScrollListener(mAdapter);
                                mListView.setEnableHeaderTransparencyChanges(true);
                                mAdapter.notifyDataSetChanged();
                                break;


                        }
                        return true;
                    }
                });
                popupMenu.show();
                return true;
        }
        return false;
    }

    /**
     * Resolves a theme attribute to the resource id it points to, and is used here to read the
     * background colour for pinned headers.
     */
    public static int getResIdFromAttribute(final Activity activity, final int attr) {
        // An attribute id of 0 returns 0 at once, without asking the theme.
        if (attr == 0) {
            return 0;
        }
        final TypedValue typedvalueattr = new TypedValue();
        // The true argument follows references, so an attribute that points to a colour resource
        // gives that resource's id.
        activity.getTheme().resolveAttribute(attr, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }

    /**
     * Holds a row's child views so that a recycled row does not have to look them up again.
     */
    private static class ViewHolder {
        public CircularNetworkImageView ProfileContactView;
        public TextView headerView;
        ImageView call_option;

        TextView username;

        TextView unit_name;


        View seprator;
        RelativeLayout layoutRootView;
    }

    /**
     * Called by the retry button; it runs the same full load as the first one.
     */
    private void refresh() {
        allstart();
    }
}
