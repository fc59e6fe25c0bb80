/*
 * Shows the user's upcoming orders in a searchable, pull-to-refresh list and lets the user act on
 * each order through action buttons supplied by the server. GetOrdersAsync fetches and parses the
 * order JSON off the main thread, fills upComingOrderslist and installs a fresh
 * OrdersListsAdapter. That adapter's CompFilter narrows the rows by title or order number as the
 * toolbar search text changes. Row buttons open one of two ShowSupportDialog overloads, and their
 * confirmations run CancelModifyOrderAsync, which posts the chosen action and then reloads the
 * list or starts PaymentOption with request code 10. The shared state is the loaded list, the
 * adapter field and the toolbar search views taken from the host activity.
 */
package com.cymevo.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymevo.R;
import com.cymevo.accounting.PaymentOption;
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
 * Keeps its views and the loaded order list in fields so the adapter, the filter and both
 * background tasks, all inner classes, update the same screen.
 */
public class UpcomingOrders extends Fragment {

    /**
     * Set from the pay_now reply in CancelModifyOrderAsync and shown as a toast when payment is
     * not allowed.
     */
    String action_toast_text = "";
    String reload_required = "";
    ListView orders_list;
    private View mErrorPanel;
    View view;
    LinearLayout linearLayout, order_layout;
    TextView no_order_textview;
    private TextView panelText1;
    Button retry;
    Context context;
    TabLayout tabLayout;
    private ImageView search_button, close_button, back_button;
    private EditText search_input;
    Toolbar toolbar;
    RelativeLayout theme_layout;
    /**
     * Read from the "LoginScreen" preferences in onCreateView; only the exact value "true" makes
     * onCreateView and onActivityResult call ACHelper.checkratingidentifier, and a missing
     * preference reads as empty.
     */
    String show_rating_popup = "";
    SharedPreferences preferences;
    /**
     * Backing list of all loaded orders. The first adapter and every adapter built after a load
     * wrap this same instance, and publishResults checks its size to tell an empty load from a
     * search with no matches.
     */
    private ArrayList<UserOrdersModel> upComingOrderslist;

    /**
     * Replaced by a new adapter after each successful load, so the listeners read this field when
     * they fire rather than holding an earlier adapter.
     */
    OrdersListsAdapter orderListAdapter;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout swipe_refresh_layout;
    LinearLayout status_layout;
    TextView no_order_found, no_order_found_text, status_text;
    /**
     * Kept so onDestroyView can detach it from search_input, which belongs to the activity and
     * outlives this fragment's view.
     */
    private TextWatcher searchWatcher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating against a throwaway RelativeLayout with attachToRoot false gives the root
        // RelativeLayout layout params without attaching it anywhere; the container argument is
        // not used.
        view = inflater.inflate(R.layout.order_list_layout, new RelativeLayout(getActivity()), false);
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        context = getActivity();
        preferences = getActivity().getSharedPreferences("LoginScreen", Context.MODE_PRIVATE);
        show_rating_popup = preferences.getString("show_rating_popup","");
        // The toolbar and search views belong to the host activity and are looked up only when it
        // has a support action bar; the listeners set below use them without null checks, so the
        // host needs that bar and those views.
        if (activity.getSupportActionBar() != null) {
            toolbar = activity.findViewById(R.id.toolbar);
            linearLayout = activity.findViewById(com.razorpay.R.id.search_bar);
            tabLayout = activity.findViewById(R.id.tabs);
            search_input = activity.findViewById(R.id.search_input);
            back_button = activity.findViewById(R.id.back_button);
            close_button = activity.findViewById(R.id.remove_button);
            search_button = toolbar.findViewById(com.razorpay.R.id.search_button);
        }
        no_order_textview = view.findViewById(R.id.no_order_textview);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container_account);

        order_layout = view.findViewById(R.id.tabHostTitle);
        orders_list = view.findViewById(R.id.orders_lists);

        // ERROR MESSAGE
        ViewStub stub = view.findViewById(R.id.errorstub);
        // The stub is inflated at once so panelText1 and retry can be found in the fragment view;
        // the panel starts hidden and GetOrdersAsync shows it when a load fails.
        mErrorPanel = stub.inflate();
        panelText1 = view.findViewById(R.id.text1);
        retry = view.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        no_order_found_text = view.findViewById(R.id.no_order_found_text);
        theme_layout = view.findViewById(R.id.order_list_layout);
        ImageView support_icon = view.findViewById(R.id.support_icon);
        status_layout = view.findViewById(R.id.status_layout);
        no_order_found = view.findViewById(R.id.no_order_found);
        swipe_refresh_layout = view.findViewById(R.id.swiperefreshlayout);
        status_text = view.findViewById(R.id.status_text);


        // An empty adapter is attached before the first load so the list view and the search
        // listeners have an adapter while the request runs.
        upComingOrderslist = new ArrayList<>();
        mShimmerViewContainer.setVisibility(View.GONE);
        order_layout.setVisibility(View.VISIBLE);
        orderListAdapter = new OrdersListsAdapter(getActivity(),upComingOrderslist);
        orders_list.setAdapter(orderListAdapter);
        orders_list.setVisibility(View.VISIBLE);
        // The first load runs on the thread-pool executor, while reloads from refresh, retry and
        // order actions call execute(), which queues them on AsyncTask's default serial executor.
        new GetOrdersAsync(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because GetOrdersAsync shows its own
                // shimmer placeholder while loading.
                swipe_refresh_layout.setRefreshing(false);
                mErrorPanel.setVisibility(View.GONE);
                order_layout.setVisibility(View.GONE);
                new GetOrdersAsync(getActivity()).execute();
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher below, which resets the filter to the full
                // list and hides this button.
                search_input.setText("");
            }
        });

        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {

                // If triggered by an enter key, this is the event; otherwise, this is null.
                if (event == null && keyCode != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // Returns true to consume the search action or Enter key after filtering with the
                // trimmed text; other keys fall through to default handling.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (orderListAdapter != null) {
                        orderListAdapter.getFilter().filter(search_input.getText().toString().trim());
                    }
                    return true;
                } else {
                    return false;
                }
            }

        });

        search_input.addTextChangedListener(searchWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (orderListAdapter != null) {
                    // CompFilter trims the text itself, so untrimmed input is fine here; Filter
                    // does the matching on a worker thread and delivers the result on the main
                    // thread.
                    orderListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    //Show x
                    close_button.setVisibility(View.VISIBLE);

                } else {
                    //Hide x
                    close_button.setVisibility(View.GONE);
                }
            }

        });

        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Restores the tabs and toolbar hidden by search_button and clears the text, which
                // through the watcher also resets the filter to the full list.
                tabLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
                search_input.setText("");
                ACHelper.hideKeyboard(getActivity());
            }

        });

        search_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search bar opens only when at least one order is loaded; with none, the bar
                // stays hidden and the toolbar stays visible.
                if (upComingOrderslist.size()>0) {
                    search_input.requestFocus();
                    tabLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);

                }else {
                    linearLayout.setVisibility(View.GONE);
                }
            }

        });

        ViewGroup themeGroup = view.findViewById(R.id.order_list_layout);
        MultiThemeController.getInstance().ChangeColor(themeGroup);
        MultiThemeController.getInstance().setStatusBarColour(getActivity());

        status_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new GetOrdersAsync(getActivity()).execute();
            }
        });
        if (show_rating_popup.equals("true")) {
            ACHelper.checkratingidentifier(context, theme_layout);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for every item, marking each selection as consumed here.
        item.getItemId();
        return true;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment to receive menu callbacks such as onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Detaching the watcher stops text changes in the activity's search field from reaching
        // this fragment's adapter after its view is gone.
        if (search_input != null && searchWatcher != null) {
            search_input.removeTextChangedListener(searchWatcher);
        }
        super.onDestroyView();
    }

    /**
     * Turns a server colour without its '#' into an ARGB int, so six-digit values and eight-digit
     * ones whose first pair is alpha are both accepted; Color.parseColor throws
     * IllegalArgumentException for anything else, and the caller's fallback is returned instead.
     */
    private int parseStatusColor(String hex, int fallback) {
        try {
            return Color.parseColor("#" + hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }


    /**
     * Adapts a list of UserOrdersModel into order rows. compList is the list currently shown, and
     * CompFilter swaps it for a filtered list in publishResults, so getCount, getItem and the row
     * click listeners read whatever the last filter produced.
     */
    class OrdersListsAdapter extends BaseAdapter implements Filterable {
        Context mContext;

        private LayoutInflater inflater;
        ArrayList<UserOrdersModel> compList;

        CompFilter mFilter;

        OrdersListsAdapter(Context context, ArrayList<UserOrdersModel> comp) {
            mContext = context;
            compList = comp;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById; it is stored as the row's
         * tag.
         */
        class ViewHolder {
            TextView orders_title, order_no, rating;
            ImageView order_img,order_status_sign;
            TextView ordered_on, order_status_text, payment_text, total, divider;
            Button cancel_button, support_button;
            LinearLayout order_data, info_layout;
            ViewGroup theme;
            RelativeLayout rel;
            ImageView arrow_live;
            LinearLayout ratingView;
            View divider_line;

        }

        @Override
        public int getCount() {
            int size = compList.size();
            return size;
        }

        @Override
        public Object getItem(int arg0) {

            Object ret = compList.get(arg0);
            return ret;
        }

        @Override
        public long getItemId(int arg0) {

            // The id is the position, so ids change whenever filtering changes the list.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The inflater is fetched from mContext on the first row and reused for later rows.
            if (inflater == null) {
                inflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_list_row, parent, false);
                holder = new
                        ViewHolder();
                holder.theme = convertView.findViewById(R.id.theme_layout1);
                holder.order_img = convertView.findViewById(R.id.order_img);
                holder.rel = convertView.findViewById(R.id.my_orders_info_layout);
                holder.info_layout = convertView.findViewById(R.id.info1_layout);
                holder.orders_title = convertView.findViewById(R.id.orders_title);
                holder.rating = convertView.findViewById(R.id.rating);
                holder.order_data = convertView.findViewById(R.id.order_data);
                holder.ordered_on = convertView.findViewById(R.id.ordered_on);
                holder.divider = convertView.findViewById(R.id.dot_divider);
                holder.order_no = convertView.findViewById(R.id.orders_no);
                holder.total = convertView.findViewById(R.id.order_total);
                holder.order_status_text = convertView.findViewById(R.id.order_status_text);
                holder.payment_text = convertView.findViewById(R.id.payment_text);
                holder.cancel_button = convertView.findViewById(R.id.letsgo_btn);
                holder.support_button = convertView.findViewById(R.id.support_Btn);
                holder.arrow_live = convertView.findViewById(R.id.arrow_live);
                holder.order_status_sign = convertView.findViewById(R.id.order_status_sign);
                holder.ratingView = convertView.findViewById(R.id.rating_layout);
                holder.divider_line = convertView.findViewById(R.id.support_cancel_divider);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                // Runs on every bind; for a recycled view it stores the same holder again.
                convertView.setTag(holder);
            MultiThemeController.getInstance().ChangeColor(holder.theme);

            // Each UserOrdersModel built by GetOrdersAsync holds one MyOrdersModel, so this loop
            // normally runs once; with more entries each pass writes the same views, the last
            // entry stays visible, and the button listeners keep the last index.
            final List<MyOrdersModel> orders = compList.get(position).getOrdersModels();
            for (int i=0;i<orders.size();i++) {
                holder.orders_title.setText(orders.get(i).getOrder_title());
                holder.payment_text.setText(orders.get(i).getPayment_mode_text());
                holder.ordered_on.setText(orders.get(i).getOrdered_on());
                holder.order_status_text.setText(orders.get(i).getOrder_status_label());
                // The server colour comes without the leading '#'. For example, "FF8800" becomes
                // "#FF8800". A value that is not a valid hex colour falls back to the date text's
                // colour.
                holder.order_status_text.setTextColor(parseStatusColor(orders.get(i).getOrder_status_color(), holder.ordered_on.getCurrentTextColor()));
                holder.order_no.setText(getActivity().getResources().getString(R.string.order_no) + " "+orders.get(i).getOrder_no());
                // total_paid is parsed as HTML and then concatenated into a String, so its tags
                // are stripped rather than styled.
                holder.total.setText(getActivity().getResources().getString(R.string.total) + " "+ Html.fromHtml(orders.get(i).getTotal_paid()));
                holder.order_status_sign.setVisibility(View.VISIBLE);
                // The status dot is tinted with the same colour and fallback as the status text.
                holder.order_status_sign.setColorFilter(parseStatusColor(orders.get(i).getOrder_status_color(), holder.ordered_on.getCurrentTextColor()));

                // Glide loads the icon as a centre-cropped bitmap with a placeholder; setResource
                // is overridden to wrap the bitmap in a circular RoundedBitmapDrawable instead of
                // setting it directly.
                RequestBuilder<Bitmap> builder1 = Glide.with(mContext).asBitmap();
                builder1.load(orders.get(i).getOrder_icon());
                builder1.placeholder(R.drawable.no_image).centerCrop().into(new BitmapImageViewTarget(holder.order_img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.order_img.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Button layout follows the number of server actions: one action shows only
                // cancel_button with that label, two put the first on support_button and the
                // second on cancel_button, and zero or more than two hide both buttons and their
                // divider.
                if (orders.get(i).getActionButtonList().size() == 1) {
                    holder.support_button.setVisibility(View.GONE);
                    holder.cancel_button.setVisibility(View.VISIBLE);
                    holder.divider_line.setVisibility(View.VISIBLE);
                    holder.cancel_button.setText(orders.get(i).getActionButtonList().get(0).getAction_lable());
                }else if (orders.get(i).getActionButtonList().size() == 2){
                    holder.support_button.setVisibility(View.VISIBLE);
                    holder.cancel_button.setVisibility(View.VISIBLE);
                    holder.divider_line.setVisibility(View.VISIBLE);

                    holder.support_button.setText(orders.get(i).getActionButtonList().get(0).getAction_lable());
                    holder.cancel_button.setText(orders.get(i).getActionButtonList().get(1).getAction_lable());
                }else {
                    holder.support_button.setVisibility(View.GONE);
                    holder.cancel_button.setVisibility(View.GONE);
                    holder.divider_line.setVisibility(View.GONE);
                }
                final int pos = i;
                // support_button is visible only with two actions, so it takes action 0; it opens
                // the text-entry form, which uses action_options as the label of its send button.
                holder.support_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowSupportDialog(mContext,  orders.get(pos).getActionButtonList().get(0).getAction_text(),orders.get(pos).getActionButtonList().get(0).getAction_head(),orders.get(pos).getActionButtonList().get(0).getAction_field_placeholder(),orders.get(pos).getActionButtonList().get(0).getAction_options(),
                                orders.get(pos).getPartner_id(),orders.get(pos).getOrder_id(),orders.get(pos).getActionButtonList().get(0).getAction_method(),orders.get(pos).getActionButtonList().get(0).getReload_required());
                    }
                });
                final int finalI = i;
                holder.cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action count is read again when the click fires. With one action, a
                        // label equal to "Contact Support" ignoring case opens the text-entry
                        // form, and any other label, "Cancel" included, opens the yes/no
                        // confirmation. With two actions, action 1 gets the yes/no confirmation.
                        // Other counts do nothing, matching the hidden button.
                        if (orders.get(finalI).getActionButtonList().size() == 1) {
                            if (orders.get(finalI).getActionButtonList().get(0).getAction_lable().equalsIgnoreCase("Contact Support")) {
                                ShowSupportDialog(mContext,orders.get(finalI).getActionButtonList().get(0).getAction_text(),orders.get(finalI).getActionButtonList().get(0).getAction_head(),
                                        orders.get(finalI).getActionButtonList().get(0).getAction_field_placeholder(),orders.get(finalI).getActionButtonList().get(0).getAction_options(),
                                        orders.get(finalI).getPartner_id(),orders.get(finalI).getOrder_id(),
                                        orders.get(finalI).getActionButtonList().get(0).getAction_method(),
                                        orders.get(finalI).getActionButtonList().get(0).getReload_required());
                            }else if(orders.get(finalI).getActionButtonList().get(0).getAction_lable().equalsIgnoreCase("Cancel")){
                                ShowSupportDialog(orders.get(finalI).getActionButtonList().get(0).getAction_text(),orders.get(finalI).getActionButtonList().get(0).getAction_head(),orders.get(finalI).getPartner_id(),orders.get(finalI).getOrder_id(),
                                        orders.get(finalI).getActionButtonList().get(0).getAction_method(),orders.get(finalI).getActionButtonList().get(0).getReload_required());
                            }else {
                                ShowSupportDialog(orders.get(finalI).getActionButtonList().get(0).getAction_text(),orders.get(finalI).getActionButtonList().get(0).getAction_head(),orders.get(finalI).getPartner_id(),orders.get(finalI).getOrder_id(),
                                        orders.get(finalI).getActionButtonList().get(0).getAction_method(),orders.get(finalI).getActionButtonList().get(0).getReload_required());
                            }
                        }else if (orders.get(finalI).getActionButtonList().size() == 2){
                            ShowSupportDialog(orders.get(finalI).getActionButtonList().get(1).getAction_text(),orders.get(finalI).getActionButtonList().get(1).getAction_head(),orders.get(finalI).getPartner_id(),orders.get(finalI).getOrder_id(),
                                    orders.get(finalI).getActionButtonList().get(1).getAction_method(),orders.get(finalI).getActionButtonList().get(1).getReload_required());
                        }

                    }
                });
            }

            // Backgrounds are set to white on every bind after the theme call, so recycled rows
            // get them too.
            holder.order_img.setBackgroundColor(getResources().getColor(R.color.white));
            holder.order_data.setBackgroundColor(getResources().getColor(R.color.white));
            holder.info_layout.setBackgroundColor(getResources().getColor(R.color.white));
            holder.divider.setBackgroundColor(getResources().getColor(R.color.white));
            holder.order_no.setBackgroundColor(getResources().getColor(R.color.white));
            holder.support_button.setBackgroundColor(getResources().getColor(R.color.white));
            holder.cancel_button.setBackgroundColor(getResources().getColor(R.color.white));
            holder.total.setBackgroundColor(getResources().getColor(R.color.white));
            holder.order_status_text.setBackgroundColor(getResources().getColor(R.color.white));
            holder.payment_text.setBackgroundColor(getResources().getColor(R.color.white));
            holder.ordered_on.setBackgroundColor(getResources().getColor(R.color.white));
            holder.arrow_live.setVisibility(View.VISIBLE);
            // The rating block is hidden for every upcoming order row.
            holder.ratingView.setVisibility(View.GONE);

            holder.rating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The rating screen is started without extras.
                    Intent intent = new Intent(getActivity(), OrderRatingScreen.class);
                    startActivity(intent);
                }
            });
            holder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives this row's five lists in a bundle under
                    // "bundleData"; the Serializable casts hold because GetOrdersAsync builds each
                    // one as an ArrayList. position indexes compList when the click fires, and
                    // notifyDataSetChanged rebinds rows, so it matches the visible row.
                    Intent i = new Intent(getContext(), OrderDetails.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BillDetailsList", (Serializable) compList.get(position).getBillDetailsModels());
                    bundle.putSerializable("PaymentDetailsList",(Serializable) compList.get(position).getPaymentDetailsModels());
                    bundle.putSerializable("OrderDetailsList",(Serializable) compList.get(position).getOrdersModels());
                    bundle.putSerializable("FormDetailsList",(Serializable) compList.get(position).getFormFieldModels());
                    bundle.putSerializable("BillAmountDetailsList",(Serializable) compList.get(position).getBillAmountDetailsModels());

                    i.putExtra("bundleData", bundle);
                    startActivity(i);
                }
            });

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // The filter is built once per adapter and captures compList at that moment, which is
            // upComingOrderslist for the adapters built here; each new search therefore runs over
            // the full list, not over the previous result.
            if (mFilter == null) {
                mFilter = new CompFilter(this, compList);
            }
            return mFilter;

        }

        private class CompFilter extends Filter {

            OrdersListsAdapter ordersListsAdapter;
            ArrayList<UserOrdersModel> ordersModels;

            public CompFilter(OrdersListsAdapter ordersListsAdapter, ArrayList<UserOrdersModel> orders) {

                this.ordersListsAdapter = ordersListsAdapter;
                ordersModels = orders;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Null or empty text returns the original list itself, restoring every order.
                // Otherwise the match is a case-insensitive substring test on title or order
                // number, done by upper-casing both sides: "ab1" finds order number "XAB12". A
                // UserOrdersModel is added once for each of its inner orders that matches.
                if (constraint != null && constraint.length() > 0) {

                    ArrayList<UserOrdersModel> filterList = new ArrayList<>();

                    String str = constraint.toString().toUpperCase().trim();

                    for (int i = 0; i < ordersModels.size(); i++) {
                        for (int j=0;j<ordersModels.get(i).getOrdersModels().size();j++) {
                            if (ordersModels.get(i).getOrdersModels().get(j).getOrder_title().toUpperCase().contains(str) ||
                                    ordersModels.get(i).getOrdersModels().get(j).getOrder_no().toUpperCase().contains(str)) {
                                filterList.add(ordersModels.get(i));
                            }
                        }
                    }

                    filterResults.count = filterList.size();
                    filterResults.values = filterList;

                } else {

                    filterResults.count = ordersModels.size();
                    filterResults.values = ordersModels;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the main thread. compList is replaced rather than filled, so filtering
                // never changes upComingOrderslist.
                ordersListsAdapter.compList = (ArrayList<UserOrdersModel>) results.values;
                ordersListsAdapter.notifyDataSetChanged();

                // Chooses the empty state. If nothing was loaded, no_order_textview shows and the
                // no-match views hide. If orders exist but none match, for example three loaded
                // orders and a search for "zzz", no_order_found and its text show.
                if (ordersListsAdapter.compList.size() > 0) {
                    if(upComingOrderslist.size() > 0) {
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    }else {
                        no_order_textview.setVisibility(View.VISIBLE);
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    }
                } else {
                    if (upComingOrderslist.size() > 0) {
                        no_order_found.setVisibility(View.VISIBLE);
                        no_order_found_text.setVisibility(View.VISIBLE);
                    }else {
                        no_order_textview.setVisibility(View.VISIBLE);
                        no_order_found.setVisibility(View.GONE);
                        no_order_found_text.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Loads upcoming orders and reports through publishProgress codes handled in onProgressUpdate:
     * "0" puts the server's message in no_order_textview, "1" shows the error panel with
     * exceptioMsg, and "2" installs the parsed orders. Parsing fills loadedOrders off the main
     * thread, and the shared list is changed only on the main thread.
     */
    private class GetOrdersAsync extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String exceptioMsg = "";
        Context context;
        ArrayList<UserOrdersModel> loadedOrders = new ArrayList<>();

        private GetOrdersAsync(Context context) {

            this.context = context;
        }

        /**
         * Hides the list, search button and empty views, starts the shimmer, and empties the shown
         * list so old rows are not visible during the reload.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            status_layout.setVisibility(View.GONE);
            search_button.setVisibility(View.GONE);
            order_layout.setVisibility(View.GONE);
            no_order_textview.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mShimmerViewContainer.startShimmerAnimation();
            upComingOrderslist.clear();
            orderListAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
                serverConnection.addParams("method_name", "get_my_orders");
                serverConnection.addParams("order_type","UPCOMING");
                response = serverConnection.getResponse(context);
                // Only status 200 is parsed. 500 shows the system error text and 317 puts the
                // server's status message in the empty-state text. Any other status publishes
                // nothing, so only the onPostExecute state remains: shimmer stopped and an empty
                // list area.
                if (response.getStatusCode() == 200) {
                    String resp = response.getAppData();
                    JSONObject jsonObject = new JSONObject(resp);
                    Log.v("upcoming_order","upcoming_order " +response.getAppData());
                    JSONArray responseArr = jsonObject.getJSONArray("my_orders");
                    for (int i = 0; i < responseArr.length(); i++) {
                        JSONObject orderObject = responseArr.getJSONObject(i);
                        if (!orderObject.equals("null") && !orderObject.equals(null) && !orderObject.equals("")) {
                            // Entries without order_details are skipped. Required keys are read
                            // with getString, so one missing key throws JSONException, abandons
                            // the whole response and shows the system error panel. optString is
                            // used for is_rating_required and field_icon, which become empty
                            // strings when absent.
                            if (orderObject.has("order_details")) {
                                JSONObject responseObject = orderObject.getJSONObject("order_details");
                                List<MyOrdersModel> orders = new ArrayList<>();
                                List<ActionButton> actionButtonList = new ArrayList<>();
                                String order_id = "", order_icon = "", order_title = "", order_no = "", ordered_on = "", total_paid = "", payment_mode_text = "",
                                        order_status_key = "", order_status_label = "",
                                        order_status_color = "", rating = "",action_key = "",action_label = "",action_head = "",action_field_placeholder = "",
                                        action_text = "",action_options = "",action_method = "",reload_required = "",partner_id = "",is_rating_required = "";

                                String field_label = "", field_value = "", field_icon = "";

                                boolean has_action_buttons = responseObject.has("action_buttons");

                                // action_buttons is optional; each entry becomes an ActionButton
                                // in server order, and the adapter maps that order onto its two
                                // buttons.
                                if (has_action_buttons) {
                                    JSONArray responseArray1 = responseObject.getJSONArray("action_buttons");
                                    for (int j = 0; j < responseArray1.length(); j++) {
                                        action_key = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_key"));
                                        action_label = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_label"));
                                        action_head = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_head"));
                                        action_field_placeholder = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_field_placeholder"));
                                        action_text = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_text"));
                                        action_options = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_options"));
                                        action_method = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("action_method"));
                                        reload_required = ACHelper.removeNullFromString(responseArray1.getJSONObject(j).getString("reload_required"));

                                        actionButtonList.add(new ActionButton(action_key, action_label, action_head, action_field_placeholder,action_text,action_options,action_method,reload_required));
                                    }
                                }

                                order_id = ACHelper.removeNullFromString(responseObject.getString("order_id"));
                                order_icon = ACHelper.removeNullFromString(responseObject.getString("order_icon"));
                                order_title = ACHelper.removeNullFromString(responseObject.getString("order_title"));
                                order_no = ACHelper.removeNullFromString(responseObject.getString("order_no"));
                                ordered_on = ACHelper.removeNullFromString(responseObject.getString("ordered_on"));
                                total_paid = ACHelper.removeNullFromString(responseObject.getString("total_paid"));
                                payment_mode_text = ACHelper.removeNullFromString(responseObject.getString("payment_mode_text"));
                                order_status_key = ACHelper.removeNullFromString(responseObject.getString("order_status_key"));
                                order_status_label = ACHelper.removeNullFromString(responseObject.getString("order_status_label"));
                                order_status_color = ACHelper.removeNullFromString(responseObject.getString("order_status_color"));
                                rating = ACHelper.removeNullFromString(responseObject.getString("rating"));
                                partner_id = ACHelper.removeNullFromString(responseObject.getString("partner_id"));
                                is_rating_required = ACHelper.removeNullFromString(responseObject.optString("is_rating_required"));
                                // One MyOrdersModel is added for each my_orders entry, which is
                                // why the adapter's loop over orders usually runs once.
                                orders.add(new MyOrdersModel(order_id,order_icon,order_title,order_no,ordered_on,total_paid,payment_mode_text,order_status_key,
                                        order_status_label,order_status_color,rating,partner_id,is_rating_required,actionButtonList));

                                List<ServiceFormFieldModel> formFieldModels = new ArrayList<>();

                                // service_form_field, bill_details, bill_amount_details and
                                // payment_details are each optional and stay empty lists when
                                // absent.
                                if (orderObject.has("service_form_field")) {
                                    JSONArray fromFieldArr = orderObject.getJSONArray("service_form_field");
                                    for (int k = 0; k < fromFieldArr.length(); k++) {
                                        field_label = ACHelper.removeNullFromString(fromFieldArr.getJSONObject(k).getString("field_label"));
                                        field_icon = ACHelper.removeNullFromString(fromFieldArr.getJSONObject(k).optString("field_icon"));
                                        field_value = ACHelper.removeNullFromString(fromFieldArr.getJSONObject(k).getString("field_value"));

                                        formFieldModels.add(new ServiceFormFieldModel(field_label,field_icon,field_value));
                                    }
                                }

                                List<BillDetailsModel> billDetailsModels = new ArrayList<>();
                                if(orderObject.has("bill_details")) {
                                    // bill_details holds a section_details array whose entries
                                    // each have a sub_section_label and a sub_section_details
                                    // array of label, additional_info and value; the whole block
                                    // becomes one BillDetailsModel, with an empty section_label
                                    // when that key is absent. These values skip
                                    // removeNullFromString.
                                    JSONObject billDetails1 = orderObject.getJSONObject("bill_details");

                                    Log.v("BillDetails","BillDetails " +billDetails1);
                                    if (billDetails1.has("section_details")) {
                                        JSONArray billDetailsArr = billDetails1.getJSONArray("section_details");
                                        ArrayList<SectionDetails> sectionDetailsModels = new ArrayList();
                                        for (int k = 0; k < billDetailsArr.length(); k++) {
                                            JSONArray sectionDetailsModel = billDetailsArr.getJSONObject(k).getJSONArray("sub_section_details");
                                            ArrayList<SubSectionDetails> subSectionDetailsModels = new ArrayList();

                                            for (int l = 0; l < sectionDetailsModel.length(); l++) {
                                                String field_label1 = sectionDetailsModel.getJSONObject(l).getString("field_label");
                                                String additional_info = sectionDetailsModel.getJSONObject(l).getString("additional_info");
                                                String field_value1 = sectionDetailsModel.getJSONObject(l).getString("field_value");

                                                subSectionDetailsModels.add(new SubSectionDetails(field_label1, additional_info, field_value1));
                                            }
                                            String sub_section_label = billDetailsArr.getJSONObject(k).getString("sub_section_label");


                                            sectionDetailsModels.add(new SectionDetails(sub_section_label, subSectionDetailsModels));

                                        }
                                        String section_label = "";
                                        if (billDetails1.has("section_label")) {
                                            section_label = billDetails1.getString("section_label");
                                        }

                                        billDetailsModels.add(new BillDetailsModel(section_label,sectionDetailsModels));
                                    }
                                }

                                List<BillDetailsModel> billAmountDetailsModels = new ArrayList<>();
                                // bill_amount_details has the same shape and is parsed the same
                                // way into its own list.
                                if(orderObject.has("bill_amount_details")) {
                                    JSONObject billAmountDetails = orderObject.getJSONObject("bill_amount_details");

                                    Log.v("BillAmount","bill_amount_details " +billAmountDetails);
                                    if (billAmountDetails.has("section_details")) {
                                        JSONArray billAmountDetailsArr = billAmountDetails.getJSONArray("section_details");
                                        ArrayList<SectionDetails> sectionDetailsModels = new ArrayList();
                                        for (int k = 0; k < billAmountDetailsArr.length(); k++) {
                                            JSONArray sectionDetailsModel = billAmountDetailsArr.getJSONObject(k).getJSONArray("sub_section_details");
                                            ArrayList<SubSectionDetails> subSectionDetailsModels = new ArrayList();

                                            for (int l = 0; l < sectionDetailsModel.length(); l++) {
                                                String field_label1 = sectionDetailsModel.getJSONObject(l).getString("field_label");
                                                String additional_info = sectionDetailsModel.getJSONObject(l).getString("additional_info");
                                                String field_value1 = sectionDetailsModel.getJSONObject(l).getString("field_value");

                                                subSectionDetailsModels.add(new SubSectionDetails(field_label1, additional_info, field_value1));
                                            }
                                            String sub_section_label = billAmountDetailsArr.getJSONObject(k).getString("sub_section_label");


                                            sectionDetailsModels.add(new SectionDetails(sub_section_label, subSectionDetailsModels));

                                        }
                                        String section_label = "";
                                        if (billAmountDetails.has("section_label")) {
                                            section_label = billAmountDetails.getString("section_label");
                                        }

                                        billAmountDetailsModels.add(new BillDetailsModel(section_label,sectionDetailsModels));
                                    }
                                }


                                List<PaymentDetailsModel> paymentDetailsModels = new ArrayList<>();
                                // payment_details is flatter: section_details is a list of label
                                // and value pairs, stored as one PaymentDetailsModel.
                                if(orderObject.has("payment_details")) {
                                    JSONObject paymentDetails = orderObject.getJSONObject("payment_details");
                                    if (paymentDetails.has("section_details")) {
                                        JSONArray billDetailsArr = paymentDetails.getJSONArray("section_details");
                                        ArrayList<PaymentSectionDetails> sectionDetailsModels = new ArrayList();
                                        for (int k = 0; k < billDetailsArr.length(); k++) {
                                            String field_label1 = ACHelper.removeNullFromString(billDetailsArr.getJSONObject(k).getString("field_label"));
                                            String field_value1 = ACHelper.removeNullFromString(billDetailsArr.getJSONObject(k).getString("field_value"));
                                            sectionDetailsModels.add(new PaymentSectionDetails(field_label1, field_value1));
                                        }
                                        String section_label = "";
                                        if (paymentDetails.has("section_label")) {
                                            section_label = paymentDetails.getString("section_label");
                                        }

                                        paymentDetailsModels.add(new PaymentDetailsModel(section_label, sectionDetailsModels));
                                    }
                                }
                                // Each parsed order gathers its five lists into one
                                // UserOrdersModel, which is what a list row and the details screen
                                // receive.
                                loadedOrders.add(new UserOrdersModel(orders,formFieldModels,paymentDetailsModels,billDetailsModels,billAmountDetailsModels));
                            }
                        }
                    }
                    // Published after the loop even when my_orders is empty, so an empty reply
                    // shows no_order_textview rather than an error.
                    publishProgress("2");

                } else if (response.getStatusCode() == 500) {

                    exceptioMsg = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }
                // This check is separate from the chain above and runs for every reply; only a 317
                // status publishes code 0 with the server's status message.
                if (response.getStatusCode() == 317) {

                    publishProgress("0", response.getStatusMessage());

                }
            } catch (ServerSystemException | JSONException e) {
                // Server and JSON failures share one message. Each failure publishes code 1, so
                // the error panel and retry button appear.
                e.printStackTrace();
                exceptioMsg = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptioMsg = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptioMsg = context.getString(R.string.notAuthorizedError);
                publishProgress("1");
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread. Codes 0 and 1 leave the shimmer to onPostExecute, while
            // code 2 stops it before replacing the list.
            switch (Integer.parseInt(progress[0])) {
                case 0:

                    no_order_textview.setText(progress[1]);
                    no_order_textview.setVisibility(View.VISIBLE);
                    order_layout.setVisibility(View.GONE);
                    break;

                case 1:
                    panelText1.setText(exceptioMsg);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    order_layout.setVisibility(View.GONE);
                    // The retry listener is set again on each failure; it hides the panel and
                    // starts a new load with this task's context.
                    retry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (v == retry) {
                                mErrorPanel.setVisibility(View.GONE);
                                order_layout.setVisibility(View.GONE);

                                new GetOrdersAsync(context).execute();
                            }
                        }
                    });
                    break;
                case 2:
                    mShimmerViewContainer.setVisibility(View.GONE);
                    order_layout.setVisibility(View.VISIBLE);

                    // A new adapter over the refreshed list is installed so its filter is rebuilt
                    // around the new data. The current search text is then applied again, so an
                    // open search keeps its narrowed view after a reload.
                    upComingOrderslist.clear();
                    upComingOrderslist.addAll(loadedOrders);
                    orderListAdapter = new OrdersListsAdapter(getActivity(), upComingOrderslist);
                    orders_list.setAdapter(orderListAdapter);
                    orders_list.setVisibility(View.VISIBLE);
                    if (upComingOrderslist.size() > 0) {
                        no_order_textview.setVisibility(View.GONE);
                    } else {
                        no_order_textview.setVisibility(View.VISIBLE);
                    }

                    orderListAdapter.notifyDataSetChanged();
                    if (orderListAdapter != null && search_input != null) {

                        orderListAdapter.getFilter().filter(search_input.getText().toString().trim());
                    }
            }
        }

        /**
         * Runs after doInBackground returns and after the progress updates it posted, so every
         * outcome ends with the shimmer stopped and the search button and order_layout shown.
         */
        protected void onPostExecute(String r) {
            super.onPostExecute(r);

            search_button.setVisibility(View.VISIBLE);
            order_layout.setVisibility(View.VISIBLE);
            mShimmerViewContainer.stopShimmerAnimation();
            mShimmerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a text-entry form built from the action's head, text and placeholder, with
     * button_label on the send button. Send keeps the dialog open and shows action_text_error
     * while the trimmed entry is blank. Otherwise it starts CancelModifyOrderAsync with partner
     * id, order id, action method and the untrimmed text, in the order that task reads its params,
     * and closes.
     */
    public void ShowSupportDialog(Context mContext, String text, String head, String Placeholder, String button_label, final String str_partner_id, final String str_order_id, final String action_method, final String reload_required) {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(mContext);
        FrameLayout frameView = new FrameLayout(mContext);
        // The custom layout is inflated into this FrameLayout, which is already the dialog's view,
        // so no second setView is needed.
        alertbox.setView(frameView);

        AlertDialog dialog = alertbox.create();
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(true);

        LayoutInflater inflater =
                dialog.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.service_contact_support, frameView);
        ViewGroup vg = dialogView.findViewById(R.id.service_contact_support_popup);
        MultiThemeController.getInstance().ChangeColor(vg);
        final TextView heading, text_action;
        final EditText enter_query;
        Button send;

        heading = dialogView.findViewById(R.id.support_heading);
        heading.setText(head);
        enter_query = dialogView.findViewById(R.id.support_text);
        enter_query.setHint(Placeholder);
        enter_query.requestFocus();
        text_action = dialogView.findViewById(R.id.text_action);
        text_action.setText(text);
        send = dialogView.findViewById(R.id.submit_query);
        send.setText(button_label);
        final TextView action_text_error = dialogView.findViewById(R.id.action_text_error);

        dialog.show();
        final AlertDialog dialog1 = dialog;

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_text_error.setVisibility(View.GONE);
                if (!enter_query.getText().toString().trim().isEmpty()){
                    new CancelModifyOrderAsync(mContext,reload_required).execute(str_partner_id,str_order_id,action_method,enter_query.getText().toString());
                    dialog1.dismiss();
                }else {
                    action_text_error.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Yes/no confirmation variant. Heading and description come from the action; no only closes,
     * and yes closes and starts CancelModifyOrderAsync with empty comments. The action's method
     * arrives through cancel_order, whatever the action is.
     */
    public void ShowSupportDialog(String text, String head, final String str_partner_id, final String str_order_id, final String cancel_order, String reload_required) {

        final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        FrameLayout frameView = new FrameLayout(getActivity());
        alertbox.setView(frameView);

        AlertDialog dialog = alertbox.create();
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(true);

        LayoutInflater inflater =
                dialog.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.contact_support_dialog, frameView);
        ViewGroup vg = dialogView.findViewById(R.id.contact_support_dialog);
        MultiThemeController.getInstance().ChangeColor(vg);
        final TextView heading, text_desc, ok_button, cancel_button;

        heading = dialogView.findViewById(R.id.title);
        text_desc = dialogView.findViewById(R.id.desc);
        ok_button = dialogView.findViewById(R.id.yes_button);
        cancel_button = dialogView.findViewById(R.id.no_button);

        heading.setText(head);
        text_desc.setText(text);

        dialog.show();
        final AlertDialog dialog1 = dialog;
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();
                // getActivity() is the task's context, and CancelModifyOrderAsync casts that
                // context to Activity in onPreExecute.
                new CancelModifyOrderAsync(getActivity(),reload_required).execute(str_partner_id,str_order_id,cancel_order,"");

            }
        });



    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request code 10 matches the PaymentOption launch in CancelModifyOrderAsync. After a
        // successful payment the rating check runs under the same "true" rule as in onCreateView;
        // the order list is not reloaded here.
        if (requestCode == 10) {

            if (resultCode == Activity.RESULT_OK) {
                if (show_rating_popup.equals("true")) {
                    ACHelper.checkratingidentifier(context, theme_layout);
                }

            }
        }
    }

    /**
     * Posts one order action and reports through codes: "0" shows a failure toast, "1" a toast and
     * a reload only when asked, "2" a toast and a forced reload, and "3" handles the pay_now
     * reply. reload_required matters only for code 1.
     */
    private class CancelModifyOrderAsync extends AsyncTask<String, String, String> {
        AppResponseBean response;
        ProgressDialog progressDialog;
        Context context;
        String exceptioMsg = "";
        String reload_required = "";

        public CancelModifyOrderAsync(Context context, String reload_required) {
            this.context = context;
            this.reload_required = reload_required;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Processing..."));
            // context must be an Activity or the cast throws ClassCastException; the dialog is
            // skipped when that activity is finishing, so no window is attached to a closing
            // activity.
            if (progressDialog != null && !progressDialog.isShowing() && !((Activity)context).isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {


            // params hold partner id, order id, action method and support comments, in that order,
            // and both dialogs pass them that way.
            ServerConnection serverConnection = new ServerConnection("ext_partner_services_url");
            serverConnection.addParams("method_name", "my_orders_actions");
            serverConnection.addParams("order_id", params[1]);
            serverConnection.addParams("partner_id", params[0]);
            serverConnection.addParams("action_method", params[2]);
            serverConnection.addParams("support_comments", params[3]);

            try {
                response = serverConnection.getResponse(context);
                if ((response.getStatusCode() == 200)) {

                    // A 200 reply to pay_now is passed on with its body, partner id and order id
                    // for the payment step; other successful actions show the server's status
                    // message.
                    if(params[2].equals("pay_now")) {
                        publishProgress("3", response.getAppData(),params[0],params[1]);
                    }else {


                        exceptioMsg = response.getStatusMessage();
                        publishProgress("1");
                    }
                } else if (response.getStatusCode() == 318) {
                    // Status 318 shows its message and reloads the list whatever reload_required
                    // says.
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("2");
                } else {
                    exceptioMsg = response.getStatusMessage();
                    publishProgress("0");

                }

            } catch (ServerSystemException e) {
                // These messages use the fragment's getString, unlike GetOrdersAsync, which reads
                // them through its own context.
                exceptioMsg = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                exceptioMsg = getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                exceptioMsg = getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            switch (Integer.parseInt(progress[0])) {
                case 0:
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                    break;
                case 1:
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    // Only "Yes", ignoring case, triggers a reload after a successful action.
                    if (reload_required.equalsIgnoreCase("Yes")){
                        new GetOrdersAsync(context).execute();
                    }
                    break;
                case 2:
                    Toast.makeText(context, Html.fromHtml(exceptioMsg), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                    new GetOrdersAsync(context).execute();

                    break;
                case 3:
                    // The reply needs action_toast_text, order_id, payment_allowed and amount; a
                    // missing key lands in the catch, which only prints the stack trace.
                    // payment_allowed "1" opens PaymentOption for request code 10, and "0" or any
                    // other value shows the toast text. This case leaves the progress dialog open
                    // for onPostExecute to close.
                    if (!progress[1].equals("") && !progress[1].equals(null)) {
                        try {
                            JSONObject jsonObject = new JSONObject(progress[1]);
                            action_toast_text = ACHelper.removeNullFromString(jsonObject.getString("action_toast_text"));
                            String order_id = ACHelper.removeNullFromString(jsonObject.getString("order_id"));
                            String payment_allowed = ACHelper.removeNullFromString(jsonObject.getString("payment_allowed"));
                            String amount = ACHelper.removeNullFromString(jsonObject.getString("amount"));
                            if (payment_allowed.equals("0")){
                                Toast.makeText(context, action_toast_text, Toast.LENGTH_SHORT).show();
                            }else if (payment_allowed.equals("1")){
                                final Intent intent = new Intent(getActivity(), PaymentOption.class);
                                intent.putExtra("partner_id", progress[2]);
                                intent.putExtra("order_id", progress[3]);
                                intent.putExtra("isLiciousPayment", true);
                                // The amount string is parsed to a double for both due and payable
                                // extras, for example "250.50" gives 250.5 in each.
                                intent.putExtra("total_due",Double.parseDouble(amount));
                                intent.putExtra("total_amt_to_pay", Double.parseDouble(String.valueOf(amount)));
                                startActivityForResult(intent, 10);

                            }else {
                                Toast.makeText(context, action_toast_text, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }

        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            // Dismisses after every outcome; for code 3 this is the only dismissal.
            progressDialog.dismiss();
        }

    }
}
