/*
 * Shows the user's past orders as a searchable list, each row built from order JSON fetched by a
 * background task and offering detail, rating and server-side action screens. onCreateView wires
 * the host activity's toolbar search views and starts GetOrdersAsync. That task parses the
 * response into its own loadedOrders list and, back on the main thread, copies it into
 * pastOrderslist, which the adapter shares by reference until a search swaps in a filtered list. A
 * row's action button opens ShowSupportDialog, which runs SendUserQueryAsync. Depending on the
 * server reply and the reload flag, that task starts a fresh GetOrdersAsync to rebuild the list.
 */
package com.cymevo.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the past-orders tab; it reads and toggles toolbar, tab and search views that live
 * in the host activity, not in its own layout.
 */
public class PastOrders extends Fragment {
    /**
     * Shared with OrdersListsAdapter as its initial compList. GetOrdersAsync clears it in
     * onPreExecute and refills it on the main thread. publishResults reads its size to tell "no
     * orders at all" from "no search matches".
     */
    private ArrayList<UserOrdersModel> pastOrderslist;
    ListView orders_list;
    Button retry;
    LinearLayout order_layout, searchBar;
    TabLayout tabLayout;
    Toolbar toolbar;
    OrdersListsAdapter orderListAdapter;
    TextView no_order_textview, no_order_found, no_order_found_text;
    SwipeRefreshLayout swipe_refresh_layout;
    private ShimmerFrameLayout mShimmerViewContainer;
    View view;
    private View mErrorPanel;
    private TextView panelText1;
    private ImageView search_button, back_button, close_button;
    private EditText search_input;
    /**
     * Kept so onDestroyView can detach it from search_input, which belongs to the activity and
     * outlives this fragment's view.
     */
    private TextWatcher searchWatcher;
    /**
     * Builds the view tree, binds the activity's search widgets to this fragment's adapter, and
     * starts the first load, so the list is requested as soon as the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootLayout only supplies layout params for inflation; with attachToRoot false the
        // inflated view is returned unattached.
        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        view=inflater.inflate(R.layout.past_order_list,rootLayout,false);

        // The listeners set further down dereference toolbar, search_input, close_button,
        // back_button and search_button, so the host must be an AppCompatActivity with a support
        // action bar containing these ids.
        AppCompatActivity activity=(AppCompatActivity)getActivity();
        if (activity.getSupportActionBar()!=null) {
            toolbar=activity.findViewById(R.id.toolbar);
            searchBar=activity.findViewById(R.id.search_bar);
            tabLayout = activity.findViewById(R.id.tab_layout);
            search_input = activity.findViewById(R.id.search_input);
            back_button = activity.findViewById(R.id.back_button);
            close_button = activity.findViewById(R.id.close_button);
            search_button = toolbar.findViewById(R.id.search_button);
        }
        no_order_textview=view.findViewById(R.id.no_products);
        mShimmerViewContainer = (ShimmerFrameLayout)view.findViewById(R.id.shimmer_view_container);
        order_layout=view.findViewById(R.id.order_layout);
        orders_list = (ListView)view.findViewById(R.id.listOfOrders);

        // A ViewStub can be inflated once; the panel is created here and kept hidden until
        // GetOrdersAsync reports an error.
        ViewStub errorPanel =  view.findViewById(R.id.category_error_panel);
        mErrorPanel=errorPanel.inflate();
        // Looked up after inflate() so views from the inflated panel layout are part of view's
        // hierarchy by now.
        panelText1= view.findViewById(R.id.textError1);
        retry = view.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
         // This list object is handed to the adapter below. Later loads clear and addAll into the
         // same object rather than replacing it, so notifyDataSetChanged is enough to refresh
         // rows.
         pastOrderslist =new ArrayList<UserOrdersModel>();

        no_order_found_text = view.findViewById(R.id.no_products_found1);
        no_order_found = view.findViewById(R.id.no_products_found);

        // These starting states last only until GetOrdersAsync.onPreExecute, which hides
        // order_layout and shows the shimmer.
        mShimmerViewContainer.setVisibility(View.GONE);
        order_layout.setVisibility(View.VISIBLE);

        orderListAdapter = new OrdersListsAdapter(getActivity(), pastOrderslist );
        orders_list.setAdapter(orderListAdapter);
        orders_list.setVisibility(View.VISIBLE);

        // An AsyncTask instance can execute only once, so every load here, on refresh, on retry
        // and after an action builds a new GetOrdersAsync.
        GetOrdersAsync getOrdersAsync = new GetOrdersAsync(getActivity() );
        getOrdersAsync.execute();

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once. The shimmer started by GetOrdersAsync
                // shows the reload instead, and any old error panel is hidden before it starts.
                swipe_refresh_layout.setRefreshing(false);
                mErrorPanel.setVisibility(View.GONE);
                GetOrdersAsync getOrdersAsync = new GetOrdersAsync(getActivity() );
                getOrdersAsync.execute();
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below with an empty sequence, which makes
                // the filter return the full list.
                search_input.setText("");
            }
        });

        // Handles the keyboard's search action or an Enter key event by applying the trimmed
        // query. For example, IME_ACTION_DONE with a null event returns false at once, so the
        // system's default handling runs; only handled cases return true.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean a = false;
                if(event==null && actionId != EditorInfo.IME_ACTION_SEARCH){
                    return false;
                }
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    if(orderListAdapter != null) {
                        orderListAdapter.getFilter().filter(search_input.getText().toString().trim());
                    }
                    a = true;
                }
                return a;
            }
        });

        // The assignment inside the call stores the watcher in searchWatcher for removal in
        // onDestroyView.
        search_input.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(orderListAdapter != null) {
                    // Filters on every keystroke, untrimmed; CompFilter trims on its side, and the
                    // search action above re-applies the query trimmed.
                    orderListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds at least one character.
                if(s.length() > 0)
                    close_button.setVisibility(View.VISIBLE);
                else close_button.setVisibility(View.GONE);
            }
        });

        // Leaves search mode: restores toolbar and tabs, hides the search bar, and clears the
        // query. Clearing goes through the watcher, so the full list comes back before the
        // keyboard is hidden.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.GONE);
                search_input.setText("");
                ACHelper.hideKeyboard(getActivity());
            }
        });

        // Enters search mode by swapping the toolbar and tabs for the activity's search bar and
        // focusing the input.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_input.requestFocus();
                tabLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
            }
        });

        // The theme is applied to this fragment's root container; each row gets the same call in
        // getView.
        ViewGroup viewGroup = view.findViewById(R.id.rootcontainer);
        MultiThemeController.getInstance().ChangeColor(viewGroup);
        MultiThemeController.getInstance().setStatusBarColour(getActivity());
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu(true) lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Without removal the activity-owned input would keep calling the filter of this destroyed
        // view's adapter on later text changes.
        if (search_input != null && searchWatcher != null) {
            search_input.removeTextChangedListener(searchWatcher);
        }
        super.onDestroyView();
    }

    /**
     * Turns the server's colour digits into a colour int by prefixing '#'. Color.parseColor throws
     * IllegalArgumentException for anything it cannot read, so an empty value ("#") or a bad
     * length such as "FFF" ("#FFF") yields fallback instead of crashing the row.
     */
    private int parseStatusColor(String hex, int fallback) {
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * List adapter whose rows are UserOrdersModel entries. compList starts as the fragment's list
     * and is reassigned by CompFilter.publishResults to the current search result.
     */
    class OrdersListsAdapter extends BaseAdapter  implements Filterable {
        Context mContext;
        private LayoutInflater inflater;
        ArrayList<UserOrdersModel> compList;
        CompFilter mFilter;
        OrdersListsAdapter(Context context, ArrayList<UserOrdersModel> compList) {
            this.mContext = context;
            this.compList = compList;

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
            // Item ids are plain positions, so they shift whenever the filter changes compList.
            return position;
        }

        /**
         * Binds one order row. Views may be recycled from another order, so every branch below
         * sets the visibility of each view it controls rather than relying on the layout default.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is fetched lazily on the first getView and reused for later rows.
            if(inflater==null)
                inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(convertView==null)
                convertView=inflater.inflate(R.layout.order_list_row, parent,false);

            // The theme is applied on every bind, recycled views included, before the fixed white
            // backgrounds further down.
            ViewGroup viewGroup = convertView.findViewById(R.id.rootcontainer);
            MultiThemeController.getInstance().ChangeColor(viewGroup);

            final ImageView order_image = (ImageView) convertView.findViewById(R.id.order_row_image);
            final RelativeLayout order_details_click_layout=convertView.findViewById(R.id.order_details_click_layout);
            LinearLayout order_title_layout=convertView.findViewById(R.id.order_title_layout);
            final TextView order_title = (TextView) convertView.findViewById(R.id.order_row_title);
            TextView rating_label = (TextView) convertView.findViewById(R.id.rating_label);
            LinearLayout order_no_layout=convertView.findViewById(R.id.order_no_layout);
            TextView order_text = (TextView) convertView.findViewById(R.id.order_row_date);
            TextView order_rating = (TextView) convertView.findViewById(R.id.order_row_rating);
            TextView order_row_no = (TextView) convertView.findViewById(R.id.order_row_no);
            TextView total_text = (TextView) convertView.findViewById(R.id.total_text);
            TextView order_status_row = (TextView) convertView.findViewById(R.id.order_status_row);
            TextView scheduled_on_row = (TextView) convertView.findViewById(R.id.scheduled_on_row);
            Button modify_order_button = (Button) convertView.findViewById(R.id.modify_order_button);
            Button cancel_order_button = (Button) convertView.findViewById(R.id.cancel_order_button);
            LinearLayout button_parent =(LinearLayout) convertView.findViewById(R.id.button_parent);
            ImageView back_arrow=convertView.findViewById(R.id.back_arrow);
            final ImageView status_icon=convertView.findViewById(R.id.status_icon);
            TextView rate_now_button=convertView.findViewById(R.id.rate_now_button);
            LinearLayout rating_layout=convertView.findViewById(R.id.rating_layout);
            View blank_space=convertView.findViewById(R.id.blank_space);
            // For orders built by GetOrdersAsync this list holds exactly one MyOrdersModel, so the
            // loop body runs once. With more entries, each pass writes the same views and the last
            // entry's values remain.
            final List<MyOrdersModel> orderData= compList.get(position).getOrdersModels();
            modify_order_button.setTextColor(MultiThemeController.getInstance().getThemeColor());
            cancel_order_button.setTextColor(MultiThemeController.getInstance().getThemeColor());
            for (int i = 0; i < orderData.size() ; i++) {
                order_title.setText(orderData.get(i).getOrder_title());
                order_text.setText(orderData.get(i).getOrdered_on());

                // i is not effectively final, so this copy lets the cancel button's click listener
                // read the entry it was built for.
                int index=i;
                // The branches are checked in order. Cancelled hides all rating UI. An existing
                // rating, neither "" nor "null", shows "you rated" with the value. Otherwise "No"
                // hides the rating UI and anything else shows rate-now. For example, a delivered
                // order with rating "" and is_rating_required "" reaches the last branch and shows
                // rate-now.
                if(orderData.get(i).getOrder_status_label().equalsIgnoreCase("Cancelled")){
                    rating_layout.setVisibility(View.GONE);
                    rating_label.setVisibility(View.GONE);
                    rate_now_button.setVisibility(View.GONE);
                }else if(!orderData.get(i).getRating().equalsIgnoreCase("") &&!orderData.get(i).getRating().equalsIgnoreCase("null")){
                    rating_label.setText(getActivity().getResources().getString(R.string.you_rated));
                    rating_label.setVisibility(View.VISIBLE);
                    rating_layout.setVisibility(View.VISIBLE);
                    order_rating.setText( orderData.get(i).getRating());
                    rate_now_button.setVisibility(View.GONE);
                }
                else if(orderData.get(i).getIs_rating_required().equalsIgnoreCase("No")){
                    rating_layout.setVisibility(View.GONE);
                    rating_label.setVisibility(View.GONE);
                    rate_now_button.setVisibility(View.GONE);
                }
                else{
                    rating_layout.setVisibility(View.GONE);
                    rating_label.setVisibility(View.GONE);
                    rate_now_button.setVisibility(View.VISIBLE);
                }
                scheduled_on_row.setText( orderData.get(i).getPayment_mode_text());
                order_status_row.setText(orderData.get(i).getOrder_status_label());
                // order_status_color arrives as hex digits without a leading '#'. Color.parseColor
                // needs "#RRGGBB" or "#AARRGGBB", so "FF0000" becomes "#FF0000". Any other form
                // falls back to the date text's colour.
                order_status_row.setTextColor(parseStatusColor(orderData.get(i).getOrder_status_color(), order_text.getCurrentTextColor()));
                // order_no is appended after the localized label and a single space.
                order_row_no.setText(getActivity().getResources().getString(R.string.order_no) +" "+ orderData.get(i).getOrder_no());
                // Html.fromHtml decodes markup in total_paid, but concatenating with a String
                // turns the Spanned into plain text, so entities are decoded and tags dropped.
                total_text.setText(getActivity().getResources().getString(R.string.total) +" "+ Html.fromHtml(orderData.get(i).getTotal_paid()));
                status_icon.setVisibility(View.VISIBLE);
                // The icon is tinted with the same parsed status colour and the same fallback as
                // the status text, so both always match.
                status_icon.setColorFilter(parseStatusColor(orderData.get(i).getOrder_status_color(), order_text.getCurrentTextColor()));


                // Glide loads the icon as a Bitmap with a placeholder and centre crop. The custom
                // target overrides setResource to wrap the decoded bitmap in a circular
                // RoundedBitmapDrawable instead of setting it directly.
                RequestBuilder<Bitmap> request = Glide.with(mContext).asBitmap();
                request.load(orderData.get(i).getOrder_icon());
                request.placeholder(R.drawable.no_image);
                request.centerCrop().into(new BitmapImageViewTarget(order_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        order_image.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // With one action it is shown on cancel_order_button only. With two, the first
                // goes on modify_order_button and the second on cancel_order_button. Any other
                // count, 0 or 3 for example, hides both buttons and the spacer.
                if(orderData.get(i).getActionButtonList().size()==1){

                    modify_order_button.setVisibility(View.GONE);
                    cancel_order_button.setVisibility(View.VISIBLE);
                    blank_space.setVisibility(View.VISIBLE);
                    cancel_order_button.setText(orderData.get(i).getActionButtonList().get(0).getAction_lable());
                }
               else if(orderData.get(i).getActionButtonList().size()==2){
                    modify_order_button.setVisibility(View.VISIBLE);
                    cancel_order_button.setVisibility(View.VISIBLE);
                    blank_space.setVisibility(View.VISIBLE);
                    modify_order_button.setText(orderData.get(i).getActionButtonList().get(0).getAction_lable());
                    cancel_order_button.setText(orderData.get(i).getActionButtonList().get(1).getAction_lable());
                }
               else {
                   blank_space.setVisibility(View.GONE);
                   modify_order_button.setVisibility(View.GONE);
                   cancel_order_button.setVisibility(View.GONE);
                }

                // Opens OrderDetails with this row's lists and the button's current label as
                // "invoiceHeader". Unlike the row click, it sends no FormDetailsList. The lists
                // are read from compList by position when clicked.
                modify_order_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(), OrderDetails.class);
                        Bundle bundle =new Bundle();
                        // putSerializable needs a Serializable; the lists built in GetOrdersAsync
                        // are ArrayLists, so the casts hold for them.
                        bundle.putSerializable("BillDetailsList", (Serializable) compList.get(position).getBillDetailsModels());
                        bundle.putSerializable("PaymentDetailsList", (Serializable) compList.get(position).getPaymentDetailsModels());
                        bundle.putSerializable("OrderDetailsList", (Serializable) compList.get(position).getOrdersModels());
                        bundle.putSerializable("BillAmountDetailsList", (Serializable) compList.get(position).getBillAmountDetailsModels());
                        bundle.putString("invoiceHeader",modify_order_button.getText().toString());
                        intent.putExtra("bundleData", bundle);
                        startActivity(intent);
                    }
                });
                // Re-checks the action count so the dialog uses the same entry as the label on
                // this button: index 0 for one action, index 1 for two. With any other count the
                // button is hidden and a click does nothing.
                cancel_order_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(orderData.get(index).getActionButtonList().size()==1)
                        ShowSupportDialog(mContext,
                                orderData.get(index).getActionButtonList().get(0).getAction_text(),
                                orderData.get(index).getActionButtonList().get(0).getAction_head(),
                                orderData.get(index).getActionButtonList().get(0).getAction_field_placeholder(),
                                orderData.get(index).getActionButtonList().get(0).getAction_options(),
                                orderData.get(index).getPartner_id(),
                                orderData.get(index).getOrder_id(),
                                orderData.get(index).getActionButtonList().get(0).getAction_method(),
                                orderData.get(index).getActionButtonList().get(0).getReload_required());
                        else if(orderData.get(index).getActionButtonList().size()==2)
                            ShowSupportDialog(mContext,
                                    orderData.get(index).getActionButtonList().get(1).getAction_text(),
                                    orderData.get(index).getActionButtonList().get(1).getAction_head(),
                                    orderData.get(index).getActionButtonList().get(1).getAction_field_placeholder(),
                                    orderData.get(index).getActionButtonList().get(1).getAction_options(),
                                    orderData.get(index).getPartner_id(),
                                    orderData.get(index).getOrder_id(),
                                    orderData.get(index).getActionButtonList().get(1).getAction_method(),
                                    orderData.get(index).getActionButtonList().get(1).getReload_required());

                    }
                });
            }
            // These run after the theme pass at the top of getView, so the white backgrounds are
            // the last values set on these views.
            order_image.setBackgroundColor(getResources().getColor(R.color.white));
            order_no_layout.setBackgroundColor(getResources().getColor(R.color.white));
            order_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
            order_rating.setBackgroundColor(getResources().getColor(R.color.white));
            order_row_no.setBackgroundColor(getResources().getColor(R.color.white));
            modify_order_button.setBackgroundColor(getResources().getColor(R.color.white));
            cancel_order_button.setBackgroundColor(getResources().getColor(R.color.white));
            total_text.setBackgroundColor(getResources().getColor(R.color.white));
            order_status_row.setBackgroundColor(getResources().getColor(R.color.white));
            order_text.setBackgroundColor(getResources().getColor(R.color.white));
            scheduled_on_row.setBackgroundColor(getResources().getColor(R.color.white));
            back_arrow.setVisibility(View.VISIBLE);
            // Set after the loop on every bind, so a recycled row's listener always refers to this
            // position; only the order list is passed to the rating screen.
            rate_now_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), OrderRatingScreen.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("OrderDetailsList", (Serializable) compList.get(position).getOrdersModels());
                    intent.putExtra("bundleData", bundle);
                    startActivity(intent);
                }
            });
            // The whole-row tap opens OrderDetails with all five lists, including the form fields,
            // and no "invoiceHeader".
            order_details_click_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(getContext(), OrderDetails.class);
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("BillDetailsList", (Serializable) compList.get(position).getBillDetailsModels());
                    bundle.putSerializable("PaymentDetailsList", (Serializable) compList.get(position).getPaymentDetailsModels());
                    bundle.putSerializable("OrderDetailsList", (Serializable) compList.get(position).getOrdersModels());
                    bundle.putSerializable("FormDetailsList", (Serializable) compList.get(position).getFormFieldModels());
                    bundle.putSerializable("BillAmountDetailsList", (Serializable) compList.get(position).getBillAmountDetailsModels());
                    intent.putExtra("bundleData", bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * The filter is created once and bound to whatever compList is at that first call, which
         * is the fragment's full list. Later searches therefore always start from the full set,
         * not from the last result.
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new CompFilter(this, compList);
            }
            return mFilter;
        }

        /**
         * Searches orders by title or order number. performFiltering runs on a Filter worker
         * thread and publishResults on the main thread.
         */
        private class CompFilter extends Filter {
            ArrayList<UserOrdersModel> ordersModels;
            OrdersListsAdapter ordersListsAdapter;

            public CompFilter(OrdersListsAdapter ordersListsAdapter,
                              ArrayList<UserOrdersModel> ordersModels) {
                this.ordersListsAdapter = ordersListsAdapter;
                this.ordersModels = ordersModels;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Both sides are upper-cased, so matching ignores case. For example, "ab12"
                // becomes "AB12" and matches order_no "XAB123". A query of only spaces has length
                // > 0 but trims to "", and contains("") is true, so every order is copied into a
                // new list.
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase().trim();
                    ArrayList<UserOrdersModel> filterList = new ArrayList<UserOrdersModel>();
                    for (int i = 0; i < ordersModels.size(); i++) {
                       for(int j=0;j<ordersModels.get(i).getOrdersModels().size();j++){
                           // A match on either the title or the order number is enough.
                           if ( (ordersModels.get(i).getOrdersModels().get(j).getOrder_title().toUpperCase().contains(constraint) ||
                                   ordersModels.get(i).getOrdersModels().get(j).getOrder_no().toUpperCase().contains(constraint)  )) {
                               // The outer order is added once per matching inner entry; orders
                               // built here hold one inner entry, so each appears at most once.
                               filterList.add(ordersModels.get(i));
                           }
                       }

                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    // A null or empty query returns the source list itself, so the adapter points
                    // back at the fragment's shared list.
                    results.count = ordersModels.size();
                    results.values = ordersModels;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The adapter's list is replaced before notifying. The messages then compare the
                // result with the full list, for example 5 orders and 0 matches shows
                // no_order_found, while 0 orders shows no_order_textview.
                ordersListsAdapter.compList = (ArrayList<UserOrdersModel>) results.values;
                ordersListsAdapter.notifyDataSetChanged();
                if (ordersListsAdapter.compList.size() > 0) {
                    if (pastOrderslist.size() > 0) {
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    } else {
                        no_order_textview.setVisibility(View.VISIBLE);
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    }
                } else {
                    if (pastOrderslist.size() > 0) {
                        no_order_found.setVisibility(View.VISIBLE);
                        no_order_found_text.setVisibility(View.VISIBLE);
                    } else {
                        no_order_textview.setVisibility(View.VISIBLE);
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    }

                }
            }
        }
    }
    /**
     * Loads past orders. onPreExecute shows the shimmer and clears the shared list. doInBackground
     * fetches and parses into loadedOrders and reports an outcome code through publishProgress:
     * "2" loaded, "1" error panel, "0" server message. onPostExecute then restores the list area.
     */
    private class GetOrdersAsync extends AsyncTask<String, String, String> {
        Context context;
        /**
         * Holds the text shown for the outcome; it stays "" on success, which onProgressUpdate
         * checks before replacing the empty-list text.
         */
        String exceptioMsg = "";
        AppResponseBean response;
        /**
         * Filled only on the background thread and copied into pastOrderslist on the main thread,
         * so the adapter's list is never changed while being drawn.
         */
        ArrayList<UserOrdersModel> loadedOrders = new ArrayList<UserOrdersModel>();
        private GetOrdersAsync(Context context){
            this.context=context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search button is hidden during loading and shown again in onPostExecute.
            search_button.setVisibility(View.GONE);
            order_layout.setVisibility(View.GONE);
            no_order_textview.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            // The list is cleared without a notify; order_layout is hidden at this point, so the
            // stale rows are not seen.
            pastOrderslist.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            // Requests the "get_my_orders" method for PAST orders; the same endpoint key is used
            // by SendUserQueryAsync.
            ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
            serverConnection.addParams("method_name", "get_my_orders");
            serverConnection.addParams("order_type","PAST");
            try {
                response = serverConnection.getResponse(context);
                // Only 200 is parsed. 500 shows the error panel and 317 shows the server's
                // message. Any other code publishes nothing, so onPostExecute just shows the
                // cleared, empty list with no_order_textview still hidden.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    Log.v("upcoming_order",    "upcoming_order "+response.getAppData());
                    JSONArray jsonArray=jsonObject.getJSONArray("my_orders");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cView = jsonArray.getJSONObject(i);
                        // Entries without "order_details" are skipped; the rest build one
                        // UserOrdersModel each.
                        if (!cView.equals("null") && !cView.equals(null) && !cView.equals("") && cView.has("order_details")) {
                            JSONObject jsonObject2=cView.getJSONObject("order_details");
                            List<MyOrdersModel> ordersModels   = new ArrayList();
                            List<ActionButton> actionButtonList   = new ArrayList();

                            //--actionbuttons
                            if (jsonObject2.has("action_buttons")) {
                                // getString throws JSONException when a key is absent, so any
                                // action button missing one of these eight keys fails the whole
                                // load into the error panel.
                                JSONArray jsonArray1=jsonObject2.getJSONArray("action_buttons");
                                for (int j=0;j<jsonArray1.length();j++){
                                    JSONObject jsonObject1=jsonArray1.getJSONObject(j);
                                    String action_key=ACHelper.removeNullFromString( jsonObject1.getString("action_key"));
                                    String action_lable=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString("action_label"));
                                    String action_head=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString("action_head"));
                                    String action_field_placeholder=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString("action_field_placeholder"));
                                    String action_text=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString( "action_text"));
                                   String action_options=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString( "action_options"));
                                   String action_method=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString( "action_method"));
                                   String reload_required=ACHelper.removeNullFromString( jsonArray1.getJSONObject(j).getString("reload_required"));
                                    actionButtonList.add(new ActionButton(action_key,action_lable,action_head,
                                            action_field_placeholder,action_text,action_options,action_method,reload_required));
                                }
                            }
                            String order_id=ACHelper.removeNullFromString( jsonObject2.getString("order_id"));
                            String order_icon=ACHelper.removeNullFromString( jsonObject2.getString("order_icon"));
                            String order_title=ACHelper.removeNullFromString( jsonObject2.getString("order_title"));
                            String order_no=ACHelper.removeNullFromString( jsonObject2.getString( "order_no"));
                            String ordered_on=ACHelper.removeNullFromString( jsonObject2.getString( "ordered_on"));
                            String total_paid=ACHelper.removeNullFromString( jsonObject2.getString( "total_paid"));
                            String payment_mode_text=ACHelper.removeNullFromString( jsonObject2.getString( "payment_mode_text"));
                            String order_status_key=ACHelper.removeNullFromString( jsonObject2.getString("order_status_key"));
                            String order_status_label=ACHelper.removeNullFromString( jsonObject2.getString( "order_status_label"));
                            String order_status_color=ACHelper.removeNullFromString( jsonObject2.getString( "order_status_color"));
                            String rating=ACHelper.removeNullFromString( jsonObject2.getString( "rating"));
                            String partner_id=ACHelper.removeNullFromString( jsonObject2.getString( "partner_id"));
                            // The only optString here: a missing key gives "" rather than an
                            // exception. "" is not "No", so such an order shows rate-now unless it
                            // is cancelled or already rated.
                            String is_rating_required=ACHelper.removeNullFromString( jsonObject2.optString( "is_rating_required"));

                            // Exactly one MyOrdersModel per order, carrying its action buttons;
                            // getView and CompFilter iterate this one-element list.
                            ordersModels.add(new MyOrdersModel( order_id,order_icon,  order_title,  order_no,  ordered_on,
                                    total_paid,  payment_mode_text,  order_status_key,  order_status_label,  order_status_color,
                                    rating,partner_id ,is_rating_required,actionButtonList));

                            // Form fields are optional per order. field_icon may be absent
                            // (optString), while field_label and field_value are required.
                            List<ServiceFormFieldModel> formFieldModels   = new ArrayList();
                            if (cView.has("service_form_field")) {
                                JSONArray jsonArray11=cView.getJSONArray("service_form_field");
                                for (int j=0;j<jsonArray11.length();j++){
                                    String field_label=ACHelper.removeNullFromString( jsonArray11.getJSONObject(j).getString("field_label"));
                                    String field_icon=ACHelper.removeNullFromString( jsonArray11.getJSONObject(j).optString("field_icon"));
                                    String field_value=ACHelper.removeNullFromString( jsonArray11.getJSONObject(j).getString( "field_value"));
                                    formFieldModels.add(new ServiceFormFieldModel(field_label,field_icon,field_value));
                                }
                            }

                            // At most one BillDetailsModel per order. Sub-section values are read
                            // with plain getString and not passed through removeNullFromString,
                            // and a missing "sub_section_details" array fails the load.
                            List<BillDetailsModel> billDetailsModels=new ArrayList<>();
                                if (cView.has("bill_details")) {
                                    JSONObject jsonObject1 = cView.getJSONObject("bill_details");
                                    Log.v("BillDetails","BillDetails "+jsonObject1);
                                    if (jsonObject1.has("section_details")) {
                                        JSONArray jsonArray11 = jsonObject1.getJSONArray("section_details");
                                        ArrayList<SectionDetails> sectionDetailsList = new ArrayList<>();
                                        for (int j = 0; j < jsonArray11.length(); j++) {
                                            JSONArray jsonArray2 = jsonArray11.getJSONObject(j).getJSONArray("sub_section_details");
                                            ArrayList<SubSectionDetails> subSectionDetailsList = new ArrayList<>();
                                            for (int k = 0; k < jsonArray2.length(); k++) {
                                                String field_label=jsonArray2.getJSONObject(k).getString("field_label");
                                                String additional_info=jsonArray2.getJSONObject(k).getString("additional_info");
                                                String field_value=jsonArray2.getJSONObject(k).getString("field_value");
                                                subSectionDetailsList.add(new SubSectionDetails(field_label,additional_info,field_value));
                                            }
                                            String sub_section_label = jsonArray11.getJSONObject(j).getString("sub_section_label");
                                            sectionDetailsList.add(new SectionDetails(sub_section_label,subSectionDetailsList));
                                        }
                                        // section_label is optional and defaults to "".
                                        String section_label="";
                                        if(jsonObject1.has("section_label"))
                                            section_label=jsonObject1.getString("section_label");
                                        billDetailsModels.add(new BillDetailsModel(section_label,sectionDetailsList));
                                    }
                                }

                            // Same structure and rules as bill_details, kept in a separate list
                            // that both detail intents pass as "BillAmountDetailsList".
                            List<BillDetailsModel> billAmountDetailsModels = new ArrayList<>();
                            if (cView.has("bill_amount_details")) {
                                JSONObject jsonObject1 = cView.getJSONObject("bill_amount_details");
                                Log.v("BillAmount", "bill_amount_details " + jsonObject1);
                                if (jsonObject1.has("section_details")) {
                                    JSONArray jsonArray11 = jsonObject1.getJSONArray("section_details");
                                    ArrayList<SectionDetails> sectionDetailsList = new ArrayList<>();
                                    for (int j = 0; j < jsonArray11.length(); j++) {
                                        JSONArray jsonArray2 = jsonArray11.getJSONObject(j).getJSONArray("sub_section_details");
                                        ArrayList<SubSectionDetails> subSectionDetailsList = new ArrayList<>();
                                        for (int k = 0; k < jsonArray2.length(); k++) {
                                            String field_label = jsonArray2.getJSONObject(k).getString("field_label");
                                            String additional_info = jsonArray2.getJSONObject(k).getString("additional_info");
                                            String field_value = jsonArray2.getJSONObject(k).getString("field_value");
                                            subSectionDetailsList.add(new SubSectionDetails(field_label, additional_info, field_value));
                                        }
                                        String sub_section_label = jsonArray11.getJSONObject(j).getString("sub_section_label");
                                        sectionDetailsList.add(new SectionDetails(sub_section_label, subSectionDetailsList));
                                    }
                                    String section_label = "";
                                    if (jsonObject1.has("section_label"))
                                        section_label = jsonObject1.getString("section_label");
                                    billAmountDetailsModels.add(new BillDetailsModel(section_label, sectionDetailsList));
                                }
                            }

                            // Payment details are a flat list of label/value pairs under
                            // section_details, with at most one PaymentDetailsModel per order.
                            List<PaymentDetailsModel> paymentDetailsModels=new ArrayList<>();

                                if (cView.has("payment_details")) {
                                    JSONObject jsonObject1 = cView.getJSONObject("payment_details");
                                    if (jsonObject1.has("section_details")) {
                                        JSONArray jsonArray11 = jsonObject1.getJSONArray("section_details");
                                        ArrayList<PaymentSectionDetails> paymentSectionDetails = new ArrayList<>();
                                        for (int j = 0; j < jsonArray11.length(); j++) {
                                            String field_label=ACHelper.removeNullFromString( jsonArray11.getJSONObject(j).getString("field_label"));
                                            String field_value=ACHelper.removeNullFromString( jsonArray11.getJSONObject(j).getString("field_value"));
                                            paymentSectionDetails.add(new PaymentSectionDetails(field_label,field_value));
                                        }
                                        String section_label="";
                                        if(jsonObject1.has("section_label"))
                                            section_label=jsonObject1.getString("section_label");
                                        paymentDetailsModels.add(new PaymentDetailsModel(section_label,paymentSectionDetails));
                                    }
                                }
                            // Constructor order is orders, form fields, payment, bill, bill
                            // amount; the intents read them back through the matching getters.
                            loadedOrders.add(new UserOrdersModel(ordersModels, formFieldModels,paymentDetailsModels, billDetailsModels, billAmountDetailsModels));
                        }
                    }

                    // Published once after every entry is parsed, so the list appears in a single
                    // update; a JSONException partway through publishes "1" instead and none of
                    // the parsed orders are shown.
                    publishProgress("2");
                }else  {
                    if (response.getStatusCode() == 500) {
                        exceptioMsg = getString(R.string.systemErrorMessage);
                        publishProgress("1");
                    }
                    if (response.getStatusCode() == 317) {
                        exceptioMsg = response.getStatusMessage();
                        publishProgress("0");
                    }
                }
            }
            catch (ServerSystemException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
            }
            catch (JSONException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("1");
            }
            catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.noNetworkConnection);
                publishProgress("1");
            }
            catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("1");
            }
            // The result is unused; onPostExecute only resets the loading UI.
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread; the code strings published from doInBackground are parsed
            // back to ints here.
            switch(Integer.parseInt(values[0])){
                case 1:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    order_layout.setVisibility(View.GONE);
                    // The retry listener is replaced on each error and starts a fresh task with
                    // the same context, since this one has already run.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                order_layout.setVisibility(View.GONE);
                                GetOrdersAsync getOrdersAsync = new GetOrdersAsync(context);
                                getOrdersAsync.execute();
                            }

                        }
                    });

                    break;
                case 2:
                    // The main-thread copy: clear then addAll into the adapter's shared list
                    // object, then notify.
                    pastOrderslist.clear();
                    pastOrderslist.addAll(loadedOrders);
                    if(pastOrderslist.size()>0) {
                        no_order_textview.setVisibility(View.GONE);
                    }else{
                        no_order_textview.setVisibility(View.VISIBLE);
                        // On the success path exceptioMsg is still "", so the empty-state text
                        // keeps its layout value.
                        if (!exceptioMsg.isEmpty())
                            no_order_textview.setText(exceptioMsg);
                    }
                    orderListAdapter.notifyDataSetChanged();
                    break;
                // Code 0, reached for status 317, shows the server's message in place of the list.
                case 0:
                    no_order_textview.setText(exceptioMsg);
                    no_order_textview.setVisibility(View.VISIBLE);
                    break;
            }
        }
        /**
         * Progress updates posted before the result are handled first, so this runs last and
         * unconditionally restores the search button, shows order_layout and stops the shimmer for
         * every outcome.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            search_button.setVisibility(View.VISIBLE);
            order_layout.setVisibility(View.VISIBLE);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the action dialog from the button's fields. On submit it passes partner_id, order_id,
     * action_method and the typed text, in that order, to SendUserQueryAsync along with the reload
     * flag.
     */
    public void ShowSupportDialog(Context context, String action_text, String action_head,
                                  String action_field_placeholder, String action_options,
                                  String partner_id, String order_id, String action_method, String reload_required) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        FrameLayout frameView = new FrameLayout(context);
        builderSingle.setView(frameView);
        AlertDialog ad = builderSingle.create();
        ad.setCancelable(true);
        ad.setInverseBackgroundForced(true);

        LayoutInflater inflater = ad.getLayoutInflater();
        // Inflating with frameView as root attaches the layout and returns frameView, so the
        // lookups below search inside it.
        View dialogLayout = inflater.inflate(R.layout.service_contact_support, frameView);

        ViewGroup rootContainer=dialogLayout.findViewById(R.id.rootcontainer);
        MultiThemeController.getInstance().ChangeColor(rootContainer);

        TextView service_heading_text = (TextView) dialogLayout.findViewById(R.id.service_heading_text);
        service_heading_text.setText(action_head);

        final EditText enter_query = (EditText) dialogLayout.findViewById(R.id.enter_query);
        enter_query.setHint(action_field_placeholder);
        enter_query.requestFocus();
        enter_query.setHintTextColor(MultiThemeController.getInstance().getSecondaryColor());


        TextView action_text_message = (TextView) dialogLayout.findViewById(R.id.action_text_message);
        action_text_message.setText(action_text);
        Button cancel_service_submit_button = (Button) dialogLayout.findViewById(R.id.cancel_service_submit_button);
        cancel_service_submit_button.setText(action_options);
        final TextView action_text_error = (TextView) dialogLayout.findViewById(R.id.action_text_error);
        ad.show();

        cancel_service_submit_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                action_text_error.setVisibility(View.GONE);
                // Whitespace-only input shows the error text and keeps the dialog open; otherwise
                // the untrimmed text is sent and the dialog closes.
                if (!enter_query.getText().toString().trim().isEmpty()) {
                    SendUserQueryAsync async = new SendUserQueryAsync(context,reload_required);
                    async.execute(partner_id, order_id, action_method, enter_query.getText().toString());
                    ad.dismiss();
                }else action_text_error.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posts one order action to the server behind a progress dialog. It reports through codes "1"
     * success, "2" success with forced reload and "0" failure, and may start GetOrdersAsync.
     */
    private class SendUserQueryAsync extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        Context context;
        AppResponseBean response;
        String exceptioMsg = "",reloadRequired;
        public SendUserQueryAsync(Context context,String reloadRequired) {
            this.context = context;
            this.reloadRequired=reloadRequired;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // context is cast to Activity here, so this task must be given an Activity context.
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            if (progressDialog != null && !progressDialog.isShowing()) {
                // The dialog is shown only while the activity is not finishing, since a dialog
                // cannot be shown on a finishing activity's window.
                if(!((Activity) context).isFinishing())
                    progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
            serverConnection.addParams("method_name", "my_orders_actions");
            // Parameter positions follow ShowSupportDialog's execute call: [0] partner_id, [1]
            // order_id, [2] action_method, [3] the user's text.
            serverConnection.addParams("order_id", strings[1]);
            serverConnection.addParams("partner_id", strings[0]);
            serverConnection.addParams("action_method", strings[2]);
            serverConnection.addParams("support_comments", strings[3]);

            try {
                response = serverConnection.getResponse(context);
                // 200 reloads only when reloadRequired is "Yes", 318 always reloads, and any other
                // status gives the generic system error.
                if (response.getStatusCode() == 200) {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("1");
                } else if (response.getStatusCode() == 318) {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("2");
                } else {
                    exceptioMsg = getString(R.string.systemErrorMessage);
                    publishProgress("0");
                }
            } catch (ServerSystemException e) {
                exceptioMsg = context.getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptioMsg = context.getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptioMsg = context.getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... strings) {
            super.onProgressUpdate(strings);
            // Each case dismisses the dialog, and onPostExecute dismisses it again; dismiss() on a
            // dialog that is not showing does nothing.
            switch (Integer.parseInt(strings[0])) {
                case 0:
                    // Html.fromHtml lets the server's message carry simple markup in the toast.
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    break;
                case 1:
                    progressDialog.dismiss();
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    // Compared ignoring case, so "yes" and "YES" also reload, while "No" or ""
                    // leave the list as it is.
                    if(reloadRequired.equalsIgnoreCase("Yes")) {
                        GetOrdersAsync async = new GetOrdersAsync(context);
                        async.execute();
                    }
                    break;
                case 2:
                    progressDialog.dismiss();
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    // Code 2 reloads whatever reloadRequired says; the new task's onPreExecute
                    // clears and hides the list before fetching.
                    GetOrdersAsync async = new GetOrdersAsync(context);
                    async.execute();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Covers statuses and exceptions that publish nothing, so the progress dialog never
            // stays open after the request ends.
            progressDialog.dismiss();
        }
    }

}
