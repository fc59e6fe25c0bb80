/*
 * Shows a partner's services in a list fetched from a server, with search, category tabs and
 * quantity controls whose changes go to the cart through ACAndroidApplication.AddCart and drive a
 * checkout bar. onCreate reads the partner settings and categories from the "partnerlist" extra,
 * then allStart empties the shared static lists and starts GetOrderListAsync. Its fetchJSON
 * appends parsed items to ACAndroidApplication.orderList and tags each with the category id it was
 * fetched for, or "" for the unfiltered fetch. After a successful fetch, UpdateOrderListQuantity
 * copies cart quantities from the local database onto those items and runs the adapter's
 * DataFilter, which shows only items tagged with one id. cat_identifier holds the id currently
 * shown; the search filter, tab clicks, back handling and activity results read or reset it, and
 * it is set before the filters that use it are run.
 */
package com.cymevo.licious;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.db.ACLiciousDBHelper;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below hold both views and screen state. Several of them, such as cat_identifier,
 * api_running, partner_id, comm_id and partner_slug, are read by the inner adapters and the fetch
 * task as well as by the activity's own methods.
 */
public class LiciousOrderServerList extends AppCompatActivity {

    /**
     * Assigned only in SetDynamicData, so every listener that shows or hides the toolbar relies on
     * onCreate having called that first.
     */
    Toolbar toolbar;
    /**
     * The same list object is handed to CategoryListAdapter, so selection flags changed here
     * appear on that adapter's next refresh.
     */
    private ArrayList<CategoriesModel> categoriesModelList;
    /**
     * Launch extras. The "partnerlist" string in them is passed on unchanged to the checkout and
     * details screens.
     */
    Bundle data;
    String partner_id="";
    String screen_header_title="";
    String screen_button_text="";
    /**
     * Compared only against the literal "true". Any other value, including empty, selects the
     * layout where the category tabs are shown at once.
     */
    String screen_layout_show_view_more="";
    public Context mContext;
    OrderListAdapter orderListAdapter;
    CategoryListAdapter categoryListAdapter;
    ListView order_list_view;
    LinearLayout order_list_layout;
    private EditText search_input;
    private ImageView back_button;
    private ImageView close_button;
    private TextView panelText1;
    private View mErrorPanel;
    private ShimmerFrameLayout mShimmerViewContainer;
    private View search_view;
    RelativeLayout view_more_layout;
    ACLiciousDBHelper dbHelper;
    SQLiteDatabase database=null;
    TextView checkout_button,items_quant_textview;
    RelativeLayout checkout_layout;
    Button retry;
    private TextView no_services_txt;
    private RecyclerView licious_products_listview;
    /**
     * Read from the "LoginScreen" preferences in onCreate and null when that key is absent. It is
     * stamped on each parsed item and then matched against the cart rows during the quantity sync.
     */
    String comm_id="";
    String partner_slug="";
    String error_response="";
    /**
     * The category id whose items are currently listed, with empty meaning the unfiltered list.
     * Both filters compare each item's cat_id against it.
     */
    String cat_identifier="";
    /**
     * Rebuilt on every text change in the search box before the event is logged.
     */
    String partner_event_name="";
    /**
     * True from a fetch task's onPreExecute until its onPostExecute. While it is set, the search
     * menu item will not open the search bar.
     */
    Boolean api_running=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licious_order_layout);
        categoriesModelList=new ArrayList<>();
        SharedPreferences pref;
        // Mode 0 is MODE_PRIVATE.
        pref= getApplicationContext().getSharedPreferences("LoginScreen", 0);
        comm_id= pref.getString("comm_id", null);
        data=getIntent().getExtras();
        if (data!=null) {
            try {
                // The extra is parsed only when it is present and is neither empty nor the text
                // "null".
                if (data.getString("partnerlist") != null && !data.getString("partnerlist").equals("") && !data.getString("partnerlist").equals("null")) {
                    JSONObject jsonObject = new JSONObject(data.getString("partnerlist"));
                    partner_id = ACHelper.removeNullFromString(jsonObject.getString("partner_id"));
                    screen_header_title = ACHelper.removeNullFromString(jsonObject.getString("screen_header_title"));
                    screen_button_text = ACHelper.removeNullFromString(jsonObject.getString("screen_button_text"));
                    partner_slug = ACHelper.removeNullFromString(jsonObject.getString("partner_slug"));
                    screen_layout_show_view_more = ACHelper.removeNullFromString(jsonObject.getString("screen_layout_show_view_more"));
                    // getString throws JSONException when a key is missing. A missing field
                    // therefore stops parsing at that point, and the catch below leaves every
                    // later field at its empty default.
                    if (!jsonObject.getString("service_categories").equals("") && !jsonObject.getString("service_categories").equals("null") && jsonObject.getString("service_categories") != null) {
                        categoriesModelList = new ArrayList<>();
                        JSONArray service_categories = new JSONArray(jsonObject.getString("service_categories"));
                        // Each entry becomes a CategoriesModel, and only the first is marked
                        // selected. With entries "5" and "9", the tab for "5" starts highlighted.
                        for (int i = 0; i < service_categories.length(); i++) {
                            JSONObject jsonObject_obj = new JSONObject(service_categories.get(i).toString());
                            CategoriesModel categoriesModel = new CategoriesModel();
                            categoriesModel.setCategory_id(jsonObject_obj.getString("category_id"));
                            categoriesModel.setCategory_name(jsonObject_obj.getString("category_name"));
                            if (i == 0) {
                                categoriesModel.setSelected(true);
                            } else {
                                categoriesModel.setSelected(false);
                            }
                            categoriesModelList.add(categoriesModel);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mContext=LiciousOrderServerList.this;
        order_list_view =findViewById(R.id.order_list_view);
        order_list_layout=findViewById(R.id.order_list_layout);
        search_input=findViewById(R.id.input);
        back_button=findViewById(R.id.back_button);
        close_button=findViewById(R.id.close_button);
        // Inflating the stub replaces it with the error layout, which can happen only once. The
        // returned view is kept in a field because the stub itself leaves the hierarchy.
        mErrorPanel = ((ViewStub) findViewById(R.id.wallet_redeem_errorPanel)).inflate();
        panelText1=findViewById(R.id.panelText1);
        view_more_layout=findViewById(R.id.view_more_layout);
        mShimmerViewContainer=findViewById(R.id.shimmer_view_container);
        checkout_button=findViewById(R.id.checkout_button);
        items_quant_textview=findViewById(R.id.items_quant_textview);
        retry=(Button)findViewById(R.id.retry_result);
        licious_products_listview = findViewById(R.id.licious_products_listview);
        checkout_layout = findViewById(R.id.checkout_layout);
        no_services_txt=findViewById(R.id.no_services_txt);
        // The error panel and the search bar both start hidden. The fetch task shows the panel on
        // failure, and the search menu item shows the bar.
        mErrorPanel.setVisibility(View.GONE);
        search_view=findViewById(R.id.search_bar);
        search_view.setVisibility(View.GONE);
        // This installs the toolbar before allStart starts the first fetch and before any listener
        // can touch the toolbar.
        SetDynamicData();
        allStart();


        // Switches from the unfiltered main list to the first category. Items from earlier
        // category fetches are dropped first so the new fetch does not append duplicates, and then
        // the category row is revealed.
        view_more_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_identifier=categoriesModelList.get(0).getCategory_id();
                view_more_layout.setVisibility(View.GONE);
                removeCatgeoryyy();
                licious_products_listview.setVisibility(View.VISIBLE);
                // Drops the list's row views at once, so stale rows are not shown while the fetch
                // runs.
                order_list_view.removeAllViewsInLayout();
                // execute uses AsyncTask's serial executor, while allStart uses the thread pool.
                new GetOrderListAsync(mContext,categoriesModelList.get(0).getCategory_id()).execute();
            }
        });


        // Request code 1 is shared with the details screen. onActivityResult uses it to refresh
        // quantities or to reload everything.
        checkout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartActivity = new Intent(mContext, LiciousOrderCheckout.class);
                cartActivity.putExtra("partnerlist",data.getString("partnerlist"));
                startActivityForResult(cartActivity, 1);
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher synchronously, which hides the view-more
                // bar. The visibility is restored only after that, so the order of these steps
                // matters.
                search_input.setText("");
                no_services_txt.setVisibility(View.GONE);
                if(licious_products_listview.getVisibility()==View.VISIBLE){
                    view_more_layout.setVisibility(View.GONE);
                }else{
                    view_more_layout.setVisibility(View.VISIBLE);
                }
                // The data filter re-lists the current category, or the unfiltered items when
                // cat_identifier is empty, without any name matching.
                orderListAdapter.getDataFilter().filter(cat_identifier);
                orderListAdapter.notifyDataSetChanged();
            }
        });

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Soft keyboard actions usually arrive with a null event. A hardware Enter sends
                // both a down and an up event, and only the down event gets past this check.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    // The action is consumed only for the search or done action. In that case an
                    // empty box resyncs the quantities, and otherwise the search is reapplied.
                    if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                        if (orderListAdapter != null) {
                            if(search_input.getText().toString().equals("")){
                                // With an empty box, the quantity sync also reruns the data filter
                                // for the current category, which restores the full list.
                                UpdateOrderListQuantity(cat_identifier);
                            }else{
                                if(view_more_layout.getVisibility()==View.VISIBLE) {
                                    view_more_layout.setVisibility(View.GONE);
                                }
                                if(orderListAdapter!=null){
                                    orderListAdapter.getFilter().filter(search_input.getText().toString().trim());
                                }
                            }
                        }

                        return true;
                    }

                    return false;
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode. The toolbar returns, and clearing the text fires the
                // TextWatcher before the data filter re-lists the category.
                toolbar.setVisibility(View.VISIBLE);
                search_view.setVisibility(View.GONE);
                search_input.setText("");
                orderListAdapter.getDataFilter().filter(cat_identifier);
                orderListAdapter.notifyDataSetChanged();
                ACHelper.hideKeyboard(LiciousOrderServerList.this);
                if(licious_products_listview.getVisibility()==View.VISIBLE){
                    view_more_layout.setVisibility(View.GONE);
                }else{
                    view_more_layout.setVisibility(View.VISIBLE);
                }
            }
        });



        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // Each keystroke starts a fresh CompFilter pass for the current category. Typing
                // also hides the view-more bar so it does not cover the results.
                if (orderListAdapter != null) {
                    if(view_more_layout.getVisibility()==View.VISIBLE) {
                        view_more_layout.setVisibility(View.GONE);
                    }
                    orderListAdapter.getFilter().filter(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The event name records whether the search happened on the main list, where the
                // category row is hidden, or on a category screen. For the slug "shop" it becomes
                // "SHOP_MAIN_SCREEN_SEARCH_TAPPED".
                if(licious_products_listview.getVisibility()==View.GONE){
                    partner_event_name=partner_slug.toUpperCase() +"_MAIN_SCREEN_SEARCH_TAPPED";
                }else{
                    partner_event_name=partner_slug.toUpperCase() +"_CATEGORY_SCREEN_SEARCH_TAPPED";
                }

                // The event is logged on every change, including deletions and the clearing done
                // by the close and back buttons.
                HashMap<String,String> param = new HashMap<>();
                param.put("searchKeyword",search_input.getText().toString());
                ACHelper.logEventToFirebase(LiciousOrderServerList.this,partner_event_name,param);
                // The close button is shown only while the box holds text.
                close_button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        ViewGroup viewGroup= findViewById(R.id.licious_order_layout_parent);
        // Theme colours are applied to the whole layout tree once all views have been looked up,
        // and the status bar is coloured to match.
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(LiciousOrderServerList.this);

    }

    /**
     * Resets the shared lists and rebuilds the list adapter, then picks one of four start states.
     * In the view-more layout, the unfiltered list is fetched and the view-more bar appears only
     * when categories exist. Otherwise the first category is fetched with its tabs shown, or the
     * unfiltered list when there are no categories.
     */
    private void allStart() {
        // Both shared static lists are emptied before each start, because fetchJSON only appends
        // to orderList. onActivityResult relies on this when it restarts after an error response.
        ACAndroidApplication.orderList.clear();
        ACAndroidApplication.formfieldsList.clear();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        licious_products_listview.setLayoutManager(mLayoutManager);
        licious_products_listview.setVisibility(View.GONE);
        // The adapter receives the shared list itself, so items that fetchJSON appends later are
        // visible through it.
        orderListAdapter = new OrderListAdapter(mContext, ACAndroidApplication.orderList, "");
        order_list_view.setAdapter(orderListAdapter);
        order_list_view.setVisibility(View.VISIBLE);


        if(screen_layout_show_view_more.equals("true")){
            // An empty cat_identifier makes the filters show the items tagged "", which is how the
            // unfiltered fetch below tags what it parses.
            cat_identifier="";
            if(categoriesModelList.size()>0){
                view_more_layout.setVisibility(View.VISIBLE);
                licious_products_listview.setVisibility(View.GONE);
                categoryListAdapter = new CategoryListAdapter(mContext, categoriesModelList);
                licious_products_listview .setAdapter(categoryListAdapter);
                GetOrderListAsync getOrderListAsync=new GetOrderListAsync(mContext,"");
                // The thread-pool executor lets this first fetch run alongside other AsyncTasks
                // instead of waiting in the serial queue.
                getOrderListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }else{
                view_more_layout.setVisibility(View.GONE);
                licious_products_listview.setVisibility(View.GONE);

                GetOrderListAsync getOrderListAsync=new GetOrderListAsync(mContext,"");
                getOrderListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }
        }else {
            if(categoriesModelList.size()>0){
                view_more_layout.setVisibility(View.GONE);
                licious_products_listview.setVisibility(View.VISIBLE);
                categoryListAdapter = new CategoryListAdapter(mContext, categoriesModelList);
                licious_products_listview .setAdapter(categoryListAdapter);
                // Set before the fetch starts so its result is filtered to the same first category
                // that is highlighted.
                cat_identifier=categoriesModelList.get(0).getCategory_id();
                GetOrderListAsync getOrderListAsync=new GetOrderListAsync(mContext,categoriesModelList.get(0).getCategory_id());
                getOrderListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }else{
                view_more_layout.setVisibility(View.GONE);
                licious_products_listview.setVisibility(View.GONE);
                cat_identifier="";
                GetOrderListAsync getOrderListAsync=new GetOrderListAsync(mContext,"");
                getOrderListAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int id=item.getItemId();
        // finish is never reassigned, so the home branch always reports the item as handled.
        boolean finish=true;

        switch (id) {
            case R.id.action_redeem:
                // While a fetch runs, the search item is disabled instead of opening. That state
                // lasts until the menu is rebuilt, which UpdateOrderListQuantity requests through
                // invalidateOptionsMenu.
                if(api_running==false) {
                    no_services_txt.setText("");
                    item.setEnabled(true);
                    // The search bar takes the toolbar's place. The bar's back arrow and a tab
                    // click bring the toolbar back.
                    toolbar.setVisibility(View.GONE);
                    search_view.setVisibility(View.VISIBLE);
                    search_input.requestFocus();

                }else{
                    no_services_txt.setText("");
                    item.setEnabled(false);
                }

                return true;

            case android.R.id.home:

                // Up returns from a category screen to the main list only in the view-more layout;
                // in every other case it closes the activity. The steps reset to the unfiltered
                // id, hide the tab row, reselect the first tab, drop category items, and re-sync
                // quantities and the cart bar.
                if(licious_products_listview.getVisibility()==View.VISIBLE && screen_layout_show_view_more.equals("true")){
                    cat_identifier = "";
                    licious_products_listview.setVisibility(View.GONE);
                    view_more_layout.setVisibility(View.VISIBLE);
                    removecategorySelection(categoriesModelList);
                    removeCatgeoryyy();
                    if(categoriesModelList.size()>0){
                        categoriesModelList.get(0).setSelected(true);
                    }
                    // Scrolls the hidden tab row back to the start so it opens at the first tab
                    // next time.
                    licious_products_listview.getLayoutManager().scrollToPosition(0);
                    // Quantities are re-read from the cart because they may have changed on the
                    // category screen, and the empty id lists the unfiltered items.
                    UpdateOrderListQuantity("");
                    SetCartCheckout();
                }else{
                    finish();
                }
                return finish;
        }
        // Any other item is reported as handled without reaching the superclass.
        return Boolean.TRUE;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Up from a category screen. The one extra step is that the list's row
        // views are removed before the quantity sync rebuilds them.
        if(licious_products_listview.getVisibility()==View.VISIBLE && screen_layout_show_view_more.equals("true")){
            cat_identifier="";
            licious_products_listview.setVisibility(View.GONE);
            view_more_layout.setVisibility(View.VISIBLE);
            removeCatgeoryyy();
            removecategorySelection(categoriesModelList);
            if(categoriesModelList.size()>0){
                categoriesModelList.get(0).setSelected(true);
            }
            licious_products_listview.getLayoutManager().scrollToPosition(0);
            order_list_view.removeAllViewsInLayout();

            UpdateOrderListQuantity("");
            SetCartCheckout();
        }else{
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.search_white_menu, menu);
        SearchManager searchManager =
                (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_redeem).getActionView();

        MenuItem search_item=menu.findItem(R.id.action_redeem);
        // Returning true makes the inflated menu appear.
        return true;
    }


    // Fetches the partner's service list, optionally for a single category
    private class GetOrderListAsync extends AsyncTask<String, String, String> {

        Context context;
        /**
         * Written on the worker thread in doInBackground and read in onProgressUpdate. It stays
         * empty when a 200 response yields no items, so the no-services text is then blank.
         */
        String exceptioMsg = "";
        AppResponseBean response;
        /**
         * Empty means the unfiltered list. It is sent to the server only when set, fetchJSON tags
         * parsed items with it, and it is reused for the quantity sync and for retry.
         */
        String Category_id="";

        private GetOrderListAsync(Context context,String category_id) {
            this.context = context;
            this.Category_id = category_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // While loading, the view-more bar is disabled, the list is hidden and the shimmer
            // placeholder runs. onPostExecute undoes each of these.
            view_more_layout.setEnabled(false);
            order_list_layout.setVisibility(View.GONE);
            no_services_txt.setVisibility(View.GONE);
            api_running=true;
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The request names the get_service_list method and the partner. category_id is
                // added only for a single-category fetch, matching the tag fetchJSON puts on each
                // item.
                ServerConnection connection = new ServerConnection("ext_partner_services_url");

                connection.addParams("method_name", "get_service_list");
                connection.addParams("partner_id",partner_id);
                if(!Category_id.equals("")){
                    connection.addParams("category_id",Category_id);
                }
                response = connection.getResponse(context);

                // A 200 response is parsed into the shared orderList. The size check counts the
                // whole list, so items left from an earlier fetch also count: code "0" then shows
                // the list, and "2" shows the empty message.
                if(response.getStatusCode()==200){
                    JSONObject categoryObj = new JSONObject(response.getAppData());
                    fetchJSON(categoryObj,Category_id);
                    if (ACAndroidApplication.orderList.size() > 0) {
                        publishProgress("0");
                    }else{
                        publishProgress("2");
                    }
                }

                // 500 shows the error panel with a generic message, 312 shows the server's message
                // as the empty-list text, and 316 passes the server message to a blocking dialog.
                // Any other status publishes nothing and leaves only onPostExecute's cleanup.
                if (response.getStatusCode() == 500) {
                    exceptioMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }
                if (response.getStatusCode() == 312) {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("2");
                }

                if (response.getStatusCode() == 316) {
                    publishProgress("4",response.getStatusMessage());
                }
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
            } catch (NotAuthorizedException notAuthorizedException) {
                notAuthorizedException.printStackTrace();
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("3");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value is the string code chosen in doInBackground. Code 4 also carries the
            // server message as the second value.
            int serverCode = Integer.parseInt(values[0]);
            switch (serverCode) {

                case 0:
                    // On success, quantities are synced from the cart and the data filter is
                    // applied for this task's category, and then the checkout bar is refreshed.
                    UpdateOrderListQuantity(Category_id);
                    SetCartCheckout();
                    break;

                case 1:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    order_list_layout.setVisibility(View.GONE);
                    // A new listener is set on each error and captures this task's category, so a
                    // retry repeats the same request. A new task is created because an AsyncTask
                    // instance can execute only once.
                    retry.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(v == retry)
                            {
                                //Retry fetching the service list
                                mErrorPanel.setVisibility(View.GONE);
                                order_list_layout.setVisibility(View.GONE);
                                GetOrderListAsync getUserOrgAsync = new GetOrderListAsync(context,Category_id);
                                getUserOrgAsync.execute();
                            }
                        }
                    });
                    break;

                case 2:
                    // For code 2 the tab row and checkout bar are hidden too. exceptioMsg holds
                    // the 312 message, or stays empty after an empty 200 result.
                    no_services_txt.setText(exceptioMsg);
                    no_services_txt.setVisibility(View.VISIBLE);
                    order_list_layout.setVisibility(View.GONE);
                    checkout_layout.setVisibility(View.GONE);
                    licious_products_listview.setVisibility(View.GONE);
                    break;

                case 3:
                    //Show a Not Authorised Error dialog
                    AcNotification acNotification = new AcNotification();
                    acNotification.showAlert(true, mContext.getString(R.string.notAuthorizedError), LiciousOrderServerList.this);
                    break;

               case 4:
                   // The dialog wraps an empty FrameLayout into which the custom layout is
                   // inflated. Setting it not cancelable means back presses and outside taps do
                   // not dismiss it.
                   AlertDialog.Builder builder = new AlertDialog.Builder(context);
                   FrameLayout frameView = new FrameLayout(context);

                   builder.setView(frameView);
                   final AlertDialog alertDialog = builder.create();
                   alertDialog.setCancelable(false);
                   alertDialog.setInverseBackgroundForced(true);

                   LayoutInflater inflater_two = alertDialog.getLayoutInflater();
                   View dialoglayout = inflater_two.inflate(R.layout.doc_alert_dialog, frameView);

                   TextView docText = dialoglayout.findViewById(R.id.doc_text);
                   TextView okBtn = dialoglayout.findViewById(R.id.ok_button);
                   TextView cancelBtn = dialoglayout.findViewById(R.id.cancel_button);
                   // With cancel hidden, OK is the only way out. It clears the cart through
                   // ACHelper.ClearCart and closes the screen.
                   cancelBtn.setVisibility(View.GONE);

                   okBtn.setText("Ok");

                   docText.setText(values[1]);
                   okBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           ACHelper.ClearCart(mContext);
                           finish();
                       }
                   });
                   cancelBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           alertDialog.dismiss();
                       }
                   });

                   alertDialog.show();
                   break;

                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs after every doInBackground, whether it succeeded or failed, so
            // the loading state is cleared here. Resetting api_running lets the search item open
            // again.
            order_list_layout.setVisibility(View.VISIBLE);
            view_more_layout.setEnabled(true);
            api_running=false;
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Backs order_list_view. compList is what is shown, and either filter replaces it. compListt2
     * keeps the list given at construction, which allStart passes as the shared orderList.
     * CompFilter matches names within the current category, while DataFilter matches only the
     * category.
     */
    class OrderListAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater inflater;
        /**
         * Both fields refer to the same list object until a filter publishes a new compList.
         */
        ArrayList<OrderListModel> compList,compListt2;
        Context mContext;
        String category_id = "";

        OrderListAdapter(Context mContext, ArrayList<OrderListModel> compList, String category_id) {
            this.mContext = mContext;
            this.compList = compList;
            this.compListt2 = compList;
            this.category_id = category_id;
        }

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public Object getItem(int position) {
            return compList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once, on the first bind.
            if (inflater == null) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled row keeps whatever state the last item left in it. For that reason each
            // branch below sets visibility, text, paint flags and colour filters explicitly for
            // both outcomes.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.licious_order_listitem, parent, false);
            }
            ViewGroup viewGroup= convertView.findViewById(R.id.licious_order_layout_parent);
            MultiThemeController.getInstance().ChangeColor(viewGroup);

            final TextView items_name = convertView.findViewById(R.id.items_name);
            final TextView items_price = convertView.findViewById(R.id.items_price);
            final Button add_order_button = convertView.findViewById(R.id.add_order_button);
            final LinearLayout add_quantity_switch = convertView.findViewById(R.id.add_quantity_switch);
            final ImageView image_item  = convertView.findViewById(R.id.image_item);
            final CardView card_layout=convertView.findViewById(R.id.card_layout);
            final TextView original_price_qnty = convertView.findViewById(R.id.original_price_qnty);
            final TextView product_discount_title = convertView.findViewById(R.id.product_discount_title);
            final TextView order_quantity_txt = convertView.findViewById(R.id.order_quantity_txt);
            final TextView rutype_text = convertView.findViewById(R.id.rutype_text);
            final TextView plus = convertView.findViewById(R.id.plus);
            final TextView minus = convertView.findViewById(R.id.minus);
            final TextView item_status = convertView.findViewById(R.id.item_status);
            final LinearLayout quant_layout=convertView.findViewById(R.id.quant_layout);
            final TextView order_quantity = convertView.findViewById(R.id.order_quantity);
            // list_obj is the item bound at this position. The click listeners below read
            // compList.get(position) at click time instead, so they use whichever list is current
            // then.
            final OrderListModel list_obj = compList.get(position);

            items_name.setText(compList.get(position).getService_name());
            items_name.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            add_order_button.setBackgroundColor(MultiThemeController.getInstance().getThemeColor());
            rutype_text.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            quant_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            order_quantity_txt.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            add_order_button.setText(getResources().getString(R.string.add));
            // The minimum label appears only for a minimum above 1 on an available item. A min of
            // "3" shows "Min Qty: 3", while "1" or empty hides it. Throughout this method, a
            // service_status of "0" marks an unavailable item.
            if(!compList.get(position).getMin_quantity().equals("") && Integer.parseInt(compList.get(position).getMin_quantity())>1){
                if(compList.get(position).getService_status().equals("0")){
                    order_quantity_txt.setVisibility(View.GONE);
                    order_quantity_txt.setText("");
                }else {
                    order_quantity_txt.setVisibility(View.VISIBLE);
                    order_quantity_txt.setText("Min Qty: "+compList.get(position).getMin_quantity());
                }
            }else{
                order_quantity_txt.setText("");
                order_quantity_txt.setVisibility(View.GONE);
            }

            card_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen gets the launch extra and the model. Passing the model
                    // through putExtra requires it to be Serializable or Parcelable. The result
                    // returns under request code 1.
                    Intent orderDetailActivity = new Intent(mContext, LiciousOrderDetails.class);
                    orderDetailActivity.putExtra("partnerlist",data.getString("partnerlist"));
                    orderDetailActivity.putExtra("service_object",compList.get(position));
                    startActivityForResult(orderDetailActivity, 1);
                }
            });

            if(compList.get(position).getService_image().equals("")){
                image_item.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.noimage_found_large));
            }else{
                // An unavailable item's picture is greyed with a zero-saturation colour matrix.
                if(compList.get(position).getService_status().equals("0")){
                    Glide.with(mContext ).load(compList.get(position).getService_image()).into(image_item);
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    image_item.setColorFilter(filter);
                }else{
                    // An available item gets an identity colour filter, so a recycled view that
                    // last showed an unavailable item loses its grey.
                    Glide.with(mContext ).load(compList.get(position).getService_image()).into(image_item);
                    ColorMatrix matrix = new ColorMatrix();
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    matrix.reset();
                    image_item.setColorFilter(filter);
                }
                 }



            // discounted_price is read as the amount taken off, so the struck-through original is
            // the display price plus the discount. With discounted "20" and display "80", the row
            // shows 100 struck out and 80 as the price, and selling_price becomes "80.00".
            if( !compList.get(position).getDiscounted_price().isEmpty() && !compList.get(position).getDiscounted_price().equals("") && Float.parseFloat(compList.get(position).getDiscounted_price())!=0 ) {
                float original_price = Float.parseFloat(compList.get(position).getDiscounted_price()) + Float.parseFloat(compList.get(position).getDisplay_price());
                float final_price = Float.parseFloat(compList.get(position).getDisplay_price());
                original_price_qnty.setVisibility(View.VISIBLE);
                original_price_qnty.setText(String.format("%s%s", ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(original_price),mContext)));
                // The strike flag is added here and cleared in the else branch because rows are
                // recycled.
                original_price_qnty.setPaintFlags(items_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if( MultiThemeController.getInstance().hasThemeChanges()){
                    original_price_qnty.setTextColor(MultiThemeController.getInstance().getSecondaryColor());
                }else{
                    original_price_qnty.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                items_price.setText(String.format("%s%s", ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(final_price),mContext)));
                items_price.setVisibility(View.VISIBLE);
                items_price.setTextSize(16);
                original_price_qnty.setTextSize(14);
                compList.get(position).setSelling_price(String.format("%.2f", final_price));
            }else{
                // Without a discount, only display_price is shown. selling_price is taken from
                // total_price formatted to two decimals, so "99.5" becomes "99.50".
                original_price_qnty.setPaintFlags(items_price.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
                original_price_qnty.setText(String.format("%s%s", ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(compList.get(position).getDisplay_price())),mContext)));
                items_price.setVisibility(View.GONE);
                original_price_qnty.setVisibility(View.VISIBLE);
                original_price_qnty.setTextSize(16);
                if( MultiThemeController.getInstance().hasThemeChanges()){
                    original_price_qnty.setTextColor(MultiThemeController.getInstance().getPrimaryColor());
                }else {
                    original_price_qnty.setTextColor(getResources().getColor(R.color.black));
                }
                compList.get(position).setSelling_price(String.format("%.2f", Float.parseFloat(compList.get(position).getTotal_price())));
            }

            // The discount title is shown only when one is set and the item is available.
            if(!compList.get(position).getDiscount_title().equals("")){
                if(compList.get(position).getService_status().equals("0")){
                    product_discount_title.setVisibility(View.GONE);
                    product_discount_title.setText("");
                }else{
                    product_discount_title.setVisibility(View.VISIBLE);
                    product_discount_title.setText(compList.get(position).getDiscount_title());
                }

            }else{
                product_discount_title.setVisibility(View.GONE);
            }

            // The unit line joins ru_type and the notes with a space and appears only when ru_type
            // is set.
            if (!compList.get(position).getRu_type().equals("")) {
                rutype_text.setVisibility(View.VISIBLE);
                rutype_text.setText(String.format("%s %s", compList.get(position).getRu_type(),compList.get(position).getService_notes()));
            } else {
                rutype_text.setVisibility(View.GONE);
            }

            final TextView order_quantity_text = order_quantity;
            final LinearLayout add_quantity_switch2=add_quantity_switch;
            // Going down from the minimum, or from 1 or less, resets the quantity to 0 and brings
            // back the Add button. With min "3", a tap at 3 gives 0 and a tap at 5 gives 4. The
            // first test compares the shown text with the minimum. Each tap writes the item to the
            // cart through SetCartDetail.
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order_quantity_text.getText().toString().equals(compList.get(position).getMin_quantity()) || Integer.parseInt(compList.get(position).getQuantity()) <= 1) {
                        add_order_button.setVisibility(View.VISIBLE);
                        add_quantity_switch2.setVisibility(View.GONE);
                        compList.get(position).setQuantity("0");
                        order_quantity_text.setText("0");
                    } else {
                        add_order_button.setVisibility(View.GONE);
                        add_quantity_switch2.setVisibility(View.VISIBLE);
                        order_quantity_text.setText(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) - 1));
                        compList.get(position).setQuantity(String.valueOf(Integer.parseInt(compList.get(position).getQuantity())-1));
                    }
                    SetCartDetail(compList.get(position),0);
                }
            });

            final TextView order_quantity_two=order_quantity;
            // Increments only while the quantity is below max_quantity. With max "5", a tap at 5
            // does nothing and the cart is left untouched.
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(compList.get(position).getQuantity()) < Integer.parseInt(compList.get(position).getMax_quantity())) {
                        order_quantity_two.setText(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                        compList.get(position).setQuantity(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                        SetCartDetail(compList.get(position),0);
                    }

                }
            });

            // Add starts at the minimum when one is given, otherwise at the quantity plus one.
            // With min "2" the first tap gives 2; with no minimum and quantity 0 it gives 1.
            add_order_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_quantity_switch2.setVisibility(View.VISIBLE);
                    add_order_button.setVisibility(View.GONE);
                    if(!compList.get(position).getMin_quantity().equals("")){
                        order_quantity_two.setText(compList.get(position).getMin_quantity());
                        compList.get(position).setQuantity(compList.get(position).getMin_quantity());
                    }else{
                        order_quantity_two.setText(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                        compList.get(position).setQuantity(String.valueOf(Integer.parseInt(compList.get(position).getQuantity()) + 1));
                    }
                    SetCartDetail(compList.get(position),0);
                }
            });


            // The starting controls come from the stored quantity: non-zero shows the stepper and
            // zero shows Add. An unavailable item shows its status text instead of either control.
            if (Integer.parseInt(list_obj.getQuantity()) != 0) {
                order_quantity_two.setText(list_obj.getQuantity());
                add_order_button.setVisibility(View.GONE);
                item_status.setVisibility(View.VISIBLE);

                if(compList.get(position).getService_status().equals("0")){
                    add_quantity_switch2.setVisibility(View.GONE);
                    item_status.setVisibility(View.VISIBLE);
                    item_status.setText(list_obj.getService_status_text());
                }else{
                    item_status.setVisibility(View.GONE);
                    item_status.setText("");
                    add_quantity_switch2.setVisibility(View.VISIBLE);
                }

            } else {
                if(compList.get(position).getService_status().equals("0")){
                    add_order_button.setVisibility(View.GONE);
                    item_status.setVisibility(View.VISIBLE);
                    item_status.setText(list_obj.getService_status_text());
                }else{
                    item_status.setVisibility(View.GONE);
                    item_status.setText("");
                    add_order_button.setVisibility(View.VISIBLE);
                }
                add_quantity_switch2.setVisibility(View.GONE);
            }



            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new filter instance.
            return new CompFilter();
        }
        public Filter getDataFilter() {
            return new DataFilter();
        }

        private class CompFilter extends Filter {


            @Override
            protected FilterResults performFiltering(CharSequence p0) {
                // Runs on the Filter's worker thread. Both branches keep only items whose cat_id
                // equals cat_identifier. An empty query keeps all of them from compListt2. A
                // non-empty query also needs the name to contain it ignoring case, so "chi"
                // matches "Chicken Curry".
                FilterResults filterResults = new FilterResults();
                if (p0==null || p0.length()==0)
                {
                    ArrayList<OrderListModel> sub_arrayList1=new ArrayList<>();
                    for (OrderListModel orderListModel : compListt2) {
                        if (cat_identifier.equals(orderListModel.getCat_id()))
                        {
                            sub_arrayList1.add(orderListModel);
                        }
                    }
                    filterResults.values = sub_arrayList1;
                    filterResults.count =  sub_arrayList1.size();
                }
                else
                {
                    ArrayList<OrderListModel> sub_arrayList=new ArrayList<>();
                    for (OrderListModel orderListModel : ACAndroidApplication.orderList) {
                        if (cat_identifier.equals(orderListModel.getCat_id()) && orderListModel.getService_name().toLowerCase().contains(p0.toString().toLowerCase()))
                        {
                            sub_arrayList.add(orderListModel);
                        }
                    }
                    filterResults.values = sub_arrayList;
                    filterResults.count = sub_arrayList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the UI thread and replaces compList with the result. The "No Results
                // Found for" text appears only for an empty result with a non-empty query.
                compList = new ArrayList<>();
                no_services_txt.setVisibility(View.GONE);
                no_services_txt.setText("");
                if(filterResults.values!=null) {
                    compList = (ArrayList<OrderListModel>) filterResults.values;
                    if (compList.size() > 0) {
                        order_list_view.setVisibility(View.VISIBLE);
                        no_services_txt.setText("");
                        no_services_txt.setVisibility(View.GONE);
                    } else {
                        if (constraint != null && constraint.length() > 0){
                            no_services_txt.setVisibility(View.VISIBLE);
                            no_services_txt.setText("No Results Found for " + constraint);
                        }
                        order_list_view.setVisibility(View.GONE);
                    }

                    notifyDataSetChanged();
                }
            }
        }


        private class DataFilter extends Filter {


            @Override
            protected FilterResults performFiltering(CharSequence p0) {
                FilterResults filterResults = new FilterResults();
                // A null constraint publishes the shared orderList object itself rather than a new
                // list.
                if (p0==null)
                {
                        filterResults.values = ACAndroidApplication.orderList;
                        filterResults.count =  ACAndroidApplication.orderList.size();
                }
                else
                {
                    ArrayList<OrderListModel> sub_arrayList=new ArrayList<>();
                    for (OrderListModel orderListModel : ACAndroidApplication.orderList) {
                                // Matching is by equality. An empty constraint matches only the
                                // items from the unfiltered fetch.
                                if (p0.toString().equals(orderListModel.getCat_id()))
                                {
                                    sub_arrayList.add(orderListModel);
                                }


                    }
                    filterResults.values = sub_arrayList;
                    filterResults.count = sub_arrayList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                no_services_txt.setVisibility(View.GONE);
                no_services_txt.setText("");
                // The result list becomes compList directly. "No Data Found" appears only for a
                // non-empty constraint, so an empty unfiltered result just hides the list.
                compList=(ArrayList<OrderListModel>)filterResults.values;
                if (compList.size() > 0) {

                    order_list_view.setVisibility(View.VISIBLE);
                    no_services_txt.setText("");
                    no_services_txt.setVisibility(View.GONE);
                } else {
                    if (constraint != null && constraint.length() > 0){
                        no_services_txt.setVisibility(View.VISIBLE);
                        no_services_txt.setText("No Data Found");
                    }

                    order_list_view.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the horizontal tab row. It holds the same list object as the activity's
     * categoriesModelList, and each tab's highlight is drawn from that model's selected flag.
     */
    private class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

        Context context;
        List<CategoriesModel> categoryList;

        public CategoryListAdapter(Context context, List<CategoriesModel> categoryList) {
            this.context = context;
            this.categoryList = categoryList;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView category_name;
            LinearLayout category_layout;

            MyViewHolder(View view) {
                super(view);
                category_name = view.findViewById(R.id.category_name);
                category_layout = view.findViewById(R.id.category_layout);
            }
        }

        @Override
        public CategoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.licious_category_row, parent, false);
            ViewGroup viewGroup= itemView.findViewById(R.id.licious_category_parent);
            MultiThemeController.getInstance().ChangeColor(viewGroup);
            return new CategoryListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CategoryListAdapter.MyViewHolder holder, final int position) {
            holder.category_name.setText(categoryList.get(position).getCategory_name());
            // Picking a tab leaves search mode and moves both the selection and cat_identifier to
            // this category. FilterObjectList then either filters the items already loaded for it
            // or fetches them.
            holder.category_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbar.setVisibility(View.VISIBLE);
                    search_view.setVisibility(View.GONE);
                    search_input.setText("");
                    removecategorySelection(categoryList);
                    cat_identifier=categoryList.get(position).getCategory_id();
                    UpdateCategoryIdOrderList(categoryList.get(position).getCategory_id());
                    notifyDataSetChanged();
                    // The selection is set after all flags were cleared, so the final redraw gives
                    // only this tab the highlight.
                    categoryList.get(position).setSelected(true);
                    notifyDataSetChanged();
                }
            });
            if (categoryList.get(position).getSelected()){
                setBackground(holder);
            }
            else {
                removeBackground(holder);
            }

        }

        /**
         * With theme changes, the tab gets a 10 px bottom strip in the theme colour built by
         * getBorders. Otherwise it uses a drawable resource.
         */
        private void setBackground(CategoryListAdapter.MyViewHolder holder){

            if(MultiThemeController.getInstance().hasThemeChanges()){
                LayerDrawable bottomBorderline=getBorders(Color.WHITE, MultiThemeController.getInstance().getThemeColor(),0,0,0,10);
                holder.category_layout.setBackground(bottomBorderline);
            }
            else{
                holder.category_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bottomborderline));
            }
        }
        private void removeBackground(CategoryListAdapter.MyViewHolder holder){

            // A null background removes the highlight from a recycled holder.
            holder.category_layout.setBackground(null);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }
    }

    // Syncs each listed item's quantity with the cart rows stored in the local database
    public void UpdateOrderListQuantity(String category_id){
        dbHelper=ACLiciousDBHelper.getInstance(mContext);
        database=dbHelper.getDB();

        // Each item in orderList scans every cart row. A row matches when columns 2, 17, 11, 27, 1
        // and 25 equal the item's service id, community id, pricing id, partner slug, this
        // screen's partner_id and category id. Column 21 of the last matching row becomes the
        // quantity. With three items and one matching row holding "4", that item gets "4" and the
        // others get "0".
        for (int number_of_orders = 0; number_of_orders < ACAndroidApplication.orderList.size(); number_of_orders++) {

            // The query reads the whole table with no WHERE clause, and the matching is done in
            // Java below. The cursor is closed after each item.
            Cursor cursor_array = database.rawQuery("SELECT * FROM Licious", null);

            int quantity_cnt=0;
            String quantity="";
            while (cursor_array.moveToNext()) {
                if(cursor_array.getString(2).equals(ACAndroidApplication.orderList.get(number_of_orders).getService_id()) && cursor_array.getString(17).equals(ACAndroidApplication.orderList.get(number_of_orders).getCommunity_id()) && cursor_array.getString(11).equals(ACAndroidApplication.orderList.get(number_of_orders).getPricing_id()) && cursor_array.getString(27).equals(ACAndroidApplication.orderList.get(number_of_orders).getPartner_slug()) && cursor_array.getString(1).equals(partner_id) && cursor_array.getString(25).equals(ACAndroidApplication.orderList.get(number_of_orders).getCategory_id())){
                    quantity = cursor_array.getString(21);
                    quantity_cnt=quantity_cnt+1;
                }
            }

            cursor_array.close();
            // An item with no matching row is reset to "0", so items removed from the cart on
            // another screen show as not added.
            if(quantity_cnt>0){
                ACAndroidApplication.orderList.get(number_of_orders).setQuantity(quantity);
            }else{
                ACAndroidApplication.orderList.get(number_of_orders).setQuantity("0");
            }
        }
        // Once every quantity is set, the given category is listed, and the menu is rebuilt
        // through onCreateOptionsMenu.
        orderListAdapter.getDataFilter().filter(category_id);
        orderListAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();

    }

    private void UpdateCategoryIdOrderList(String category_id){
         // Tab clicks go straight to FilterObjectList.
         FilterObjectList(category_id);
    }

    /**
     * Appends to orderList without clearing it and refills formfieldsList from the first
     * service_list entry. Each service gets cat_id set to the id the fetch used, not its own
     * service_category_id, which is how the filters tell fetches apart. A fetch for "12" returning
     * two services, one with an empty pricing_list, adds one item tagged "12".
     */
    public void fetchJSON(JSONObject JsonObject, String category_id) {
        ACAndroidApplication.formfieldsList.clear();

        try {
            //Storing the Array of JSON String to our JSON Array
            JSONArray json_array = JsonObject.getJSONArray("service_list");
            JSONArray updated_order_list = json_array.getJSONObject(0).getJSONArray("services");
            if (updated_order_list != null && updated_order_list.length() != 0 && !updated_order_list.equals("null")) {
                for (int j = 0; j < updated_order_list.length(); j++) {
                    final JSONObject orderDetails = new JSONObject(updated_order_list.getJSONObject(j).toString());
                    OrderListModel orderListModel = new OrderListModel();
                    orderListModel.setPartner_id(ACHelper.removeNullFromString(orderDetails.getString("partner_id")));
                    orderListModel.setService_id(ACHelper.removeNullFromString(orderDetails.getString("service_id")));
                    orderListModel.setService_name(ACHelper.removeNullFromString(orderDetails.getString("service_name")));
                    orderListModel.setService_desc(ACHelper.removeNullFromString(orderDetails.getString("service_desc")));
                    orderListModel.setService_detail_image(ACHelper.removeNullFromString(orderDetails.getString("service_image")));
                    orderListModel.setCat_id(category_id);
                    orderListModel.setService_weight("");
                    orderListModel.setService_notes("");
                    orderListModel.setQuantity("0");
                    orderListModel.setCategory_id(ACHelper.removeNullFromString(orderDetails.getString("service_category_id")));
                    orderListModel.setProduct_status("");
                    orderListModel.setCommunity_id(comm_id);
                    orderListModel.setService_category_name(ACHelper.removeNullFromString(orderDetails.getString("service_category_name")));
                    orderListModel.setService_payment_mode(ACHelper.removeNullFromString(orderDetails.getString("service_payment_mode")));
                    orderListModel.setService_policy(ACHelper.removeNullFromString(orderDetails.getString("service_policy")));
                    orderListModel.setService_terms(ACHelper.removeNullFromString(orderDetails.getString("service_terms")));
                    orderListModel.setService_image(ACHelper.removeNullFromString(orderDetails.getString("service_thumbnail_image")));
                    orderListModel.setPartner_slug(partner_slug);
                    orderListModel.setService_status(ACHelper.removeNullFromString(orderDetails.getString("service_status")));
                    orderListModel.setService_status_text(ACHelper.removeNullFromString(orderDetails.getString("service_status_text")));
                    // Only the first pricing entry fills the model's price fields, and the whole
                    // array is kept as text in pricing_array. A service whose pricing_list is
                    // empty is not added.
                    JSONArray pricing_list = new JSONArray(orderDetails.getString("pricing_list"));
                    // An error in the pricing fields skips only this service. An error in the
                    // fields read above reaches the outer catch instead, which ends the loop and
                    // skips the form fields.
                    try {
                        if (pricing_list.length() > 0 && !pricing_list.equals("null")) {
                            orderListModel.setPricing_id(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("pricing_id")));
                            orderListModel.setPricing_payment_mode(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("pricing_payment_mode")));
                            orderListModel.setMax_quantity(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("max_quantity")));
                            orderListModel.setMin_quantity(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("min_quantity")));
                            orderListModel.setRu_type(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("ru_type")));
                            orderListModel.setService_notes(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("notes")));
                            orderListModel.setDiscount_title(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("discount_title")));
                            orderListModel.setDiscounted_price(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("discounted_price")));
                            orderListModel.setTotal_price(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("total_price")));
                            orderListModel.setDisplay_price(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("display_price")));
                            orderListModel.setTax_price(ACHelper.removeNullFromString(pricing_list.getJSONObject(0).getString("tax_price")));
                            orderListModel.setPricing_array(pricing_list.toString());
                            ACAndroidApplication.orderList.add(orderListModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Form fields are read from "generice_form_fields" as spelled in the response and kept
            // in the shared formfieldsList.
            JSONArray form_fields_list = json_array.getJSONObject(0).getJSONArray("generice_form_fields");
            if (form_fields_list.length() > 0 && !form_fields_list.equals("null") && form_fields_list != null) {
                for (int n = 0; n < form_fields_list.length(); n++) {
                    final JSONObject formfielddetaiils = new JSONObject(form_fields_list.get(n).toString());
                    LiciousFormFields formfields = new LiciousFormFields();
                    formfields.setField_id(ACHelper.removeNullFromString(formfielddetaiils.getString("field_id")));
                    formfields.setSection_label(ACHelper.removeNullFromString(formfielddetaiils.getString("section_label")));
                    formfields.setField_icon(ACHelper.removeNullFromString(formfielddetaiils.getString("field_icon")));
                    formfields.setField_label(ACHelper.removeNullFromString(formfielddetaiils.getString("field_label")));
                    formfields.setField_value(ACHelper.removeNullFromString(formfielddetaiils.getString("field_value")));
                    formfields.setIs_field_editable(ACHelper.removeNullFromString(formfielddetaiils.getString("is_field_editable")));
                    formfields.setIs_field_required(ACHelper.removeNullFromString(formfielddetaiils.getString("is_field_required")));
                    formfields.setField_parameter(ACHelper.removeNullFromString(formfielddetaiils.getString("field_parameter")));
                    formfields.setField_type(ACHelper.removeNullFromString(formfielddetaiils.getString("field_type")));
                    formfields.setField_dropdown_value(ACHelper.removeNullFromString(formfielddetaiils.getString("field_dropdown_value")));
                    formfields.setField_placeholder(ACHelper.removeNullFromString(formfielddetaiils.getString("field_placeholder")));
                    formfields.setIs_validation_required(ACHelper.removeNullFromString(formfielddetaiils.getString("is_validation_required")));
                    formfields.setField_validation_type(ACHelper.removeNullFromString(formfielddetaiils.getString("field_validation_type")));
                    formfields.setField_small_info(ACHelper.removeNullFromString(formfielddetaiils.getString("field_small_info")));
                    formfields.setIs_document_required(ACHelper.removeNullFromString(formfielddetaiils.getString("is_document_required")));
                    formfields.setField_document_name(ACHelper.removeNullFromString(formfielddetaiils.getString("field_document_name")));
                    formfields.setSupported_doc_type(ACHelper.removeNullFromString(formfielddetaiils.getString("supported_doc_type")));
                    formfields.setField_order(ACHelper.removeNullFromString(formfielddetaiils.getString("field_order")));
                    formfields.setIs_hud(ACHelper.removeNullFromString(formfielddetaiils.getString("is_hud")));
                    formfields.setCustom_validation_type(ACHelper.removeNullFromString(formfielddetaiils.getString("custom_validation_type")));
                    ACAndroidApplication.formfieldsList.add(formfields);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void SetCartCheckout(){

        // ACHelper.SetCart returns an array whose first entry is parsed as the item count and
        // whose second is parsed as the total. With ["3","250"] the bar reads "3 items |  "
        // followed by the currency symbol and the formatted 250. A count of 1 uses "item", and a
        // count below 1 hides the bar.
        String[] cart_params=ACHelper.SetCart(mContext,partner_id,partner_slug,comm_id);

        if(Integer.parseInt(cart_params[0])>=1){
            checkout_layout.setVisibility(View.VISIBLE);
            if(Integer.parseInt(cart_params[0])>1){
                items_quant_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_params[1])),mContext)));
            }else{
                items_quant_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_params[1])),mContext)));
            }

        }else{
            checkout_layout.setVisibility(View.GONE);
            items_quant_textview.setText("");
        }

    }

    public void SetCartDetail(OrderListModel orderListModel,float discounts_price){
        // The item goes into the cart first, so the totals read next already include this change.
        // A non-zero discounts_price would replace the cart total in the text; each call in this
        // class passes 0, so the SetCart total is shown.
        ACAndroidApplication.AddCart(orderListModel,mContext);
        String[] cart_params=ACHelper.SetCart(mContext,partner_id,partner_slug,comm_id);
        if(Integer.parseInt(cart_params[0])>=1){
            checkout_layout.setVisibility(View.VISIBLE);
            if(discounts_price!=0){
                if(Integer.parseInt(cart_params[0])>1){
                    items_quant_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(discounts_price),mContext)));
                }else{
                    items_quant_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(discounts_price),mContext)));
                }
            }else{
                if(Integer.parseInt(cart_params[0])>1){
                    items_quant_textview.setText(String.format("%s items |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_params[1])),mContext)));
                }else{
                    items_quant_textview.setText(String.format("%s item |  %s%s", Integer.parseInt(cart_params[0]),ACHelper.getSymbol(mContext),ACHelper.formatAmount(Double.valueOf(Float.parseFloat(cart_params[1])),mContext)));
                }
            }

        }else{
            checkout_layout.setVisibility(View.GONE);
            items_quant_textview.setText("");
        }

    }
    public void FilterObjectList(String category_id){
        order_list_layout.setVisibility(View.VISIBLE);
        // When any item already carries this cat_id, the data filter shows the category from
        // memory. Otherwise a fetch runs, and its success path applies the same filter. This keeps
        // repeated taps on one tab from appending the same items again.
        boolean matched=false;
        for (OrderListModel orderListModel : ACAndroidApplication.orderList) {
            // This uses the same equality test as the data filter. A category counts as loaded
            // only when items tagged with exactly its id are present.
            if(orderListModel.getCat_id().equals(category_id)){
                matched=true;
                break;
            }

        }
        if(matched){
            orderListAdapter.getDataFilter().filter(category_id);
            orderListAdapter.notifyDataSetChanged();
        }else{
            new GetOrderListAsync(mContext,category_id).execute();
        }

    }

    public void SetDynamicData(){
        // An empty value keeps the button text given by the layout.
        if(!screen_button_text.equals("")){
            checkout_button.setText(screen_button_text);
        }

        // Load the toolbar
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(screen_header_title);

    }

    public void removecategorySelection(List<CategoriesModel> categoriesModelList){
        // Clears every selection flag. The parameter shadows the field, and callers pass either
        // the field or the tab adapter's list, which is the same object.
        for(int i=0;i<categoriesModelList.size();i++){
            categoriesModelList.get(i).setSelected(false);
        }
        if(categoryListAdapter!=null) {
            categoryListAdapter.notifyDataSetChanged();
        }
    }

    public void removeCatgeoryyy(){
        // Keeps only items from unfiltered fetches, which have an empty cat_id, and removes the
        // others through the iterator so the loop stays valid. It does not notify the adapter;
        // each caller follows with a quantity sync or a fetch that refreshes the list.
        Iterator<OrderListModel> iter3 = ACAndroidApplication.orderList.iterator();
        while (iter3.hasNext()) {
            OrderListModel orderListModel=iter3.next();
            if(!orderListModel.getCat_id().equals("")){
                iter3.remove();
            }
        }
    }

    protected LayerDrawable getBorders(int backgroundcolor, int bordercolor, int left, int top, int right, int bottom)
    {
        // Two stacked colour layers: the border colour fills the whole area, and the background
        // layer is inset by the four pixel amounts. Only the inset edges show the border, so
        // (0,0,0,10) gives a 10 px strip at the bottom.
        ColorDrawable borderColorDrawable=new ColorDrawable(bordercolor);
        ColorDrawable backgroundColorDrawable=new ColorDrawable(backgroundcolor);
        Drawable[] drawables= new Drawable[]{borderColorDrawable,backgroundColorDrawable};
        LayerDrawable layerDrawable= new LayerDrawable(drawables);
        layerDrawable.setLayerInset(1,left,top,right,bottom);
        return layerDrawable;
    }



    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Both the checkout and details screens return here under request code 1. With
            // RESULT_OK, a non-empty "error_response" restarts through allStart, which clears and
            // refetches. An empty value refreshes the cart bar, re-syncs quantities and reapplies
            // any search text. A missing extra or another result code changes nothing.
            if(requestCode==1){
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.getStringExtra("error_response") != null) {
                            error_response=data.getStringExtra("error_response");
                            if(!error_response.equals("")){
                               allStart();
                            }else {
                                SetCartCheckout();
                                UpdateOrderListQuantity(cat_identifier);
                                // The search is reapplied after the sync because the sync's data
                                // filter lists the whole category again.
                                if(!search_input.getText().toString().equals("")) {
                                    if (orderListAdapter != null) {
                                        orderListAdapter.getFilter().filter(search_input.getText().toString().trim());
                                    }
                                }
                            }

                        }

                    }
                }

            } catch (Exception e) {
                // Any exception raised during the refresh is only logged.
                e.printStackTrace();
            }

        }
}
