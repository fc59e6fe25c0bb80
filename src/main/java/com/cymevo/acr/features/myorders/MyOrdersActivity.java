/*
 * Shows the user's orders as a scrolling list with Upcoming and History sections, and lets the
 * user open an order, rate it, ask for a modification, contact support or cancel it.
 * FetchOrdersTask asks the partner services endpoint for one page at a time, parses each JSON
 * entry into an Order and appends it to the shared orders list that OrdersAdapter renders. Paging
 * is driven by two offsets held on the activity, which the server replaces after every page, and
 * by a scroll listener that requests the next page at the list end. RatingSubmitTask and
 * OrderActionTask post to the same endpoint and, on success, reset both offsets and reload from
 * the first page. All view changes happen in the tasks' onProgressUpdate, pre- and post-execute
 * callbacks, so they run on the main thread.
 */
package com.cymevo.acr.features.myorders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.analytics.tracking.screen.ScreenTracker;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.SimpleRatingBar;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.orders.BillItemGroup;
import com.cymevo.orders.BillRow;
import com.cymevo.orders.BillSubSection;
import com.cymevo.orders.OrderAction;
import com.cymevo.orders.OrderDetailEntry;
import com.cymevo.orders.Order.OrderDetails;
import com.cymevo.orders.Order;
import com.cymevo.orders.PaymentRow;
import com.cymevo.orders.PaymentSection;
import com.cymevo.util.AppUtils;
import com.cymevo.util.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import flow.gate.action.ActionGate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner tasks and the adapter are non-static inner classes, so they read and write this
 * activity's fields directly: the orders list, the two paging offsets, the loadingMore flag, the
 * open sheets and the shared error views.
 */
public class MyOrdersActivity extends BaseActivity implements ActivityCallback {

    private View backButton;
    TextView backBtnLabel;
    RecyclerView ordersList;
    Context context;
    /**
     * Flat list the adapter renders, with section header entries (view type 1) placed between
     * order entries (types 2 and 3). After onCreate it is changed only in
     * FetchOrdersTask.onProgressUpdate, which calls notifyDataSetChanged afterwards.
     */
    ArrayList<Order> orders;
    HexLoader hexLoader;
    View loaderView;
    View noOrdersView;
    OrdersAdapter ordersAdapter;
    AppBarLayout appBarLayout;
    TextView titleLabel;

    SimpleRatingBar ratingBar;
    /**
     * Star value picked in the feedback sheet. showFeedbackSheet sets it back to 0 on every open,
     * and a value of 0 blocks submission.
     */
    float rating=0;
    /**
     * Kept as a field so RatingSubmitTask can dismiss the sheet once the rating is accepted.
     */
    BottomSheetDialog feedbackSheet;
    /**
     * Kept as a field so OrderActionTask can dismiss the sheet after a successful action.
     */
    BottomSheetDialog modifySheet;

    /**
     * Inflated once from a ViewStub in onCreate and shared by FetchOrdersTask and RatingSubmitTask
     * for their error messages.
     */
    private View errorContainer;
    private TextView errorLabel;
    /**
     * Each task that shows an error sets its own click listener on this shared button, replacing
     * the old one, so the last error shown decides what Retry repeats.
     */
    Button retryButton;
    /**
     * Paging cursors sent with every fetch and overwritten with the values the server returns.
     * Both at 0 means load from the start and clear the list first, and a past offset of -1 stops
     * further fetches.
     */
    int upcomingOffset =0;
    int pastOffset=0;
    /**
     * Set when the scroll listener starts a page fetch and cleared only when a page is published,
     * so further scrolling does not start another page load while one is pending.
     */
    boolean loadingMore;
    /**
     * Taken from the from_paymnets extra in onCreate; when true, Back opens TabScreenActivity
     * instead of just closing this screen.
     */
    private Boolean fromPayments =false;

    /**
     * Opens the detail screen for a tapped order. The Order goes in the order_data extra, and
     * overridePendingTransition(0, 0) turns off the open animation. The start runs inside
     * ActionGate.run rather than directly.
     */
    private void openOrderDetails(Order order) {
        ActionGate.getInstance().run(this, () -> {
            Intent intent = new Intent(this, KiranaBottomSheet.class);
            intent.putExtra("order_data", order);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Builds a bottom sheet that collects free text for a support request or a modification
     * request, chosen by key ("support" or "modify"), and sends it for the first OrderDetails of
     * the order. The sheet can't be closed by touching outside it; only its close button or a
     * successful OrderActionTask dismisses it. The context must be an Activity, because
     * OrderActionTask.onPreExecute casts it to one.
     */
    void showModifySheet( final List<OrderDetails> orderDetails, final Context context, final String key) {
        View modifyView=this.getLayoutInflater().inflate(R.layout.acr_order_modify_layout, null);
        modifySheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        modifySheet.setContentView(modifyView);
        modifySheet.setCanceledOnTouchOutside(false);
        TextView headerLbl=(TextView)modifySheet.findViewById(R.id.status_msg);
        EditText comments=(EditText)modifySheet.findViewById(R.id.rating_comments) ;
        TextInputLayout inputLayout=(TextInputLayout)modifySheet.findViewById(R.id.edt_addl_info);
        TextView rateLabel=(TextView)modifySheet.findViewById(R.id.txt_rating_message);
        final View applyBtn=modifySheet.findViewById(R.id.apply_btn);
        ImageView removeBtn=(ImageView)modifySheet.findViewById(R.id.cancel_btn);
        TextView helpTxt=(TextView)modifySheet.findViewById(R.id.help_txt);
        // Only the two known keys set the heading, help text and hint; any other key keeps the
        // defaults from the layout.
        if(key.equals("support")){
            headerLbl.setText(this.getString(R.string.support_label));
            helpTxt.setText("Your request will be registered. We will contact you once it has been processed from our side.");
            inputLayout.setHint("Your Query");
        }
        else if(key.equals(("modify"))){
            headerLbl.setText(this.getString(R.string.modify_order));
            helpTxt.setText("Once you submit the modificaiton details, our support team will get in touch with you and confirm the modification.");
            inputLayout.setHint("Modification Details");
        }
        removeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                modifySheet.dismiss();
            }
        });
        // The watcher only swaps the apply button's background between enabled and disabled looks.
        // The button stays clickable either way, so the blank check in the click listener is what
        // actually blocks an empty request.
        comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                String charSequence; charSequence = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    applyBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn));
                }
                else{
                    applyBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn_disabled));
                }
            }
        });
        applyBtn.setOnClickListener(applyview -> {
            // The text is trimmed only for this check, so input made only of spaces is refused,
            // while the untrimmed text is what gets sent.
            if (comments.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Modification details should not be blank", Toast.LENGTH_SHORT).show();
            } else {
               // Finds the server action that matches the sheet: "modify" matches the action key
               // modify, and "support" matches contact_support. The loop doesn't stop at the first
               // hit, so if the key appears more than once the last match wins.
               int index=-1;
               List<OrderAction> _actions= orderDetails.get(0).getActions();
                for(int i=0;i<_actions.size();i++){
                    OrderAction _action=_actions.get(i);
                    if(key.equals("modify")&&_action.getActionKey().equals(key)){
                        index=i;
                    }
                    if(key.equals("support")&&_action.getActionKey().equals("contact_support")){
                        index=i;
                    }
                }
                // If no matching action is found, an empty action method is sent.
                String actionKey="";
                if(index!=-1){
                    actionKey=orderDetails.get(0).getActions().get(index).getActionMethod();
                 }
                // The arguments are positional and must stay in this order: partner id, order id,
                // action method, comments, as OrderActionTask.doInBackground reads them from
                // strings[0] to strings[3]. "Yes" makes a successful action reset the offsets and
                // reload the list.
                new OrderActionTask(context,"Yes").execute(orderDetails.get(0).getPartnerId(),orderDetails.get(0).getOrderId(),actionKey,comments.getText().toString());
            }

        });
        modifySheet.show();

    }

    /**
     * Builds the rating bottom sheet for the first OrderDetails of an order. A star value and a
     * non-blank comment are both required before RatingSubmitTask is started. Like the modify
     * sheet, it closes only through its close button or a successful submission.
     */
    void showFeedbackSheet( final List<OrderDetails> orderDetails, final Context context) {
        View feedBackDialog=this.getLayoutInflater().inflate(R.layout.acr_layout_feedback, null);
        feedbackSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        feedbackSheet.setContentView(feedBackDialog);
        feedbackSheet.setCanceledOnTouchOutside(false);
        ratingBar=(SimpleRatingBar)feedbackSheet.findViewById(R.id.rating_bar);
        ratingBar.setStarSize(16,0);
        // The field is shared across sheets, so it is reset here; otherwise a rating picked in an
        // earlier sheet would let this one pass the rating == 0 check untouched.
        rating=0;
        EditText comments=(EditText)feedbackSheet.findViewById(R.id.rating_comments) ;
        TextView rateLabel=(TextView)feedbackSheet.findViewById(R.id.txt_rating_message);
        final View applyBtn=feedbackSheet.findViewById(R.id.apply_btn);
        View removeBtn=feedbackSheet.findViewById(R.id.cancel_btn);
        removeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(feedbackSheet!=null){
                    feedbackSheet.dismiss();
                }
            }
        });
        // Stores the chosen value and sets the text label from its whole-number part. For example
        // 4.5 becomes 4 and shows Good. Any value outside 1 to 5, such as 0, matches no case and
        // leaves the label as it was.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating1, fromUser)->{
            rating=rating1;
            switch ((int)rating1) {
                case 1:
                    rateLabel.setText("Pathetic");
                    break;
                case 2:
                    rateLabel.setText("Bad");
                    break;
                case 3:
                    rateLabel.setText("Average");
                    break;
                case 4:
                    rateLabel.setText("Good");
                    break;
                case 5:
                    rateLabel.setText("Excellent");
                    break;
            }
        });
        // As in the modify sheet, this watcher only changes the apply button's look; the click
        // listener does the validation.
        comments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                String charSequence; charSequence = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    applyBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn));
                }
                else{
                    applyBtn.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_btn_disabled));
                }
            }
        });
        applyBtn.setOnClickListener(applyview -> {
            // The checks run in order: a blank comment is reported first, then a missing rating,
            // so a user who left out both sees only the comment message.
            if (comments.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), "Feedback should not be blank", Toast.LENGTH_SHORT).show();
            } else if (rating == 0) {
                Toast.makeText(getApplicationContext(), R.string.please_provide_feedback_label, Toast.LENGTH_SHORT).show();
            } else {
                // The rating is sent as its whole-number string, read from the bar itself. A bar
                // value of 3.5 is sent as "3". "set" is passed as the action type.
                new RatingSubmitTask(context, orderDetails.get(0).getOrderId(),orderDetails.get(0).getPartnerId(), "set", "" + (int) ratingBar.getRating(), comments.getText().toString()).execute();
            }

        });
      feedbackSheet.show();
    }

    /**
     * Called after the server accepts a rating. It shows a confirmation sheet and reloads the list
     * from the first page so the order's new rating and rate button state appear.
     */
    void showFeedbackSuccess() {
        View feedbackSuccessDialog=this.getLayoutInflater().inflate(R.layout.acr_bottom_sheet_feedback_success, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialog.setContentView(feedbackSuccessDialog);
        dialog.show();
        // The offsets are reset so this fetch reloads from the first page, on the thread pool.
        upcomingOffset =0;
        pastOffset =0;
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this fetch run alongside other
        // AsyncTasks instead of waiting behind them on the default serial executor.
        new FetchOrdersTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * When the screen was opened from payments, Back goes to TabScreenActivity with KEY_MY_ORDERS
     * set and closes this activity, so the user does not return to the payment flow. Otherwise the
     * normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if(fromPayments){
            startActivity(new Intent(this, TabScreenActivity.class).putExtra("KEY_MY_ORDERS", fromPayments));
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_my_orders_list_layout);
        // getExtras returns null when the intent carries no extras, so fromPayments then stays
        // false.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            fromPayments =bundle.getBoolean("from_paymnets");
        }
        backBtnLabel= findViewById(R.id.backBtnText);
        backButton=findViewById(R.id.back_btn);
        ordersList= findViewById(R.id.orders_list);
        LinearLayoutManager orderListLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ordersList.setLayoutManager(orderListLinearLayoutManager);
        // The adapter holds no data of its own; it reads the orders field on each call, and that
        // list is created a few lines below before any fetch can publish to it.
        ordersAdapter=new OrdersAdapter(this);
        ordersList.setAdapter(ordersAdapter);
        backBtnLabel.setText(R.string.home);
        context=this;
        orders=new ArrayList<Order>();
        noOrdersView=findViewById(R.id.no_order_textview);
        loaderView=findViewById(R.id.loader_view);
        hexLoader=findViewById(R.id.hex_loader);
        // A ViewStub can be inflated only once, so the error view is inflated here and then
        // toggled with setVisibility. Its label and retry button are looked up on the activity
        // only after the inflation has added them to the layout.
        ViewStub importStub = findViewById(R.id.stub_import1);
        errorContainer =importStub.inflate();
        errorLabel =findViewById(R.id.label_import1);
        retryButton= findViewById(R.id.server_system_retry_button);
        errorContainer.setVisibility(View.GONE);
        appBarLayout=findViewById(R.id.app_bar_layout);
        titleLabel=findViewById(R.id.my_orders_label);
        // The alpha falls twice as fast as the bar collapses. With a total scroll range of 200, an
        // offset of -50 gives 1 - 100/200 = 0.5, and the title is fully transparent by -100,
        // halfway through the collapse.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Fade the title out as the app bar collapses
            titleLabel.setAlpha(1 - Math.abs((float) (verticalOffset * 2)/appBarLayout.getTotalScrollRange()));

        });
        // Routed through onBackPressed so the toolbar button and the system Back key follow the
        // same fromPayments rule.
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
             onBackPressed();
            }
        });
        // Triggers the next page when the final entry is fully on screen. With 8 entries, a last
        // fully visible position of 7 starts a fetch. loadingMore stops more fetches from being
        // started until that page has been published.
        ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView,
                            int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager _layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(!loadingMore) {
                    if (_layoutManager != null) {
                        if (_layoutManager.findLastCompletelyVisibleItemPosition() == orders.size() - 1) {
                            // Load-more fetches run on the thread pool so they are not held up
                            // behind a RatingSubmitTask or OrderActionTask on the serial executor.
                            new FetchOrdersTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            loadingMore=true;
                        }
                    }
                }


            }
        });
        ScreenTracker.track(this);
        // First load. Both offsets start at 0, so this page also clears the (still empty) list
        // when it is published.
        new FetchOrdersTask(context).execute();


    }
    /**
     * Shows a themed confirmation dialog before cancelling an order. The action method is looked
     * up once when the dialog opens, and confirming sends it with an empty comment and reload set
     * to "Yes".
     */
    void showCancelDialog(final List<OrderDetails> orderDetails, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The layout is inflated straight into this FrameLayout, which is already the dialog's
        // view, so the inflated content appears without another setView call.
        FrameLayout container= new FrameLayout(context);
        builder.setView(container);
        AlertDialog dialog;
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setInverseBackgroundForced(true);
        View v = dialog.getLayoutInflater().inflate(R.layout.contact_support_dialog,container);
        ViewGroup themeLayout = v.findViewById(R.id.theme_layout);
        MultiThemeController tc = MultiThemeController.getInstance();
        tc.applyTheme(themeLayout);
        TextView heading = v.findViewById(R.id.heading);
        TextView body = v.findViewById(R.id.body);
        TextView okBtn = v.findViewById(R.id.ok_button);
        TextView cancelBtn = v.findViewById(R.id.cancel_button);
        heading.setText("Are you sure ?");
        body.setText("Your order will get cancelled once you confirm. If you had paid online, amount will get refunded in 3-5 business days");
        dialog.show();
        // Same search as in showModifySheet, for the cancel key only: the last matching action
        // wins, and an empty method is used if there is none.
        List<OrderAction> _actions= orderDetails.get(0).getActions();
        int index=-1;
        for(int i=0;i<_actions.size();i++){
            OrderAction _action=_actions.get(i);
             if(_action.getActionKey().equals("cancel")){
                index=i;
             }
        }
        final String actionKey;
        if(index!=-1){
            actionKey=orderDetails.get(0).getActions().get(index).getActionMethod();
        }
        else
            actionKey="";
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                new OrderActionTask( context,"Yes").execute(orderDetails.get(0).getPartnerId(),orderDetails.get(0).getOrderId(),actionKey,"");
            }
        });

    }


    /**
     * Loads one page of orders for the current offsets. doInBackground sends the request, stores
     * the next offsets, and parses the entries into separate upcoming and past lists.
     * onProgressUpdate then merges them into orders on the main thread. Progress codes are "0" for
     * no orders (HTTP 317), "1" for an error, and "2" for a parsed page.
     */
    private class FetchOrdersTask extends AsyncTask<String, String, String> {
        String message = "";
        Context context;
        ApiResponse response;
        ArrayList<Order> upcomingOrders;
        ArrayList<Order> pastOrders;
        /**
         * Decided in doInBackground from the offsets in effect when the request is sent, not those
         * the server returns, and read later in onProgressUpdate.
         */
        boolean clearOnPublish;

        private FetchOrdersTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest _request = new ApiRequest("ext_partner_services_url");
                _request.addParam("method_name", "get_my_complete_orders");
                _request.addParam("upcoming_orders_offset", upcomingOffset);
                _request.addParam("past_orders_offset", pastOffset);
                // Both offsets at 0 means a load from the start, so earlier pages are dropped
                // when the new page is shown. OrderActionTask resets both offsets to 0 just before
                // reloading so that this branch is taken.
                if(upcomingOffset==0&&pastOffset==0){
                    clearOnPublish=true;
                }
                // Nothing more to load once the past orders offset is -1
                if((upcomingOffset ==-1||pastOffset==-1)&&!(upcomingOffset==-1&&pastOffset!=-1)){
                    // No progress is published on this path, so only onPostExecute runs and hides
                    // the loader. loadingMore stays true, and the scroll listener starts no
                    // further fetches.
                    return null;
                }
                response = _request.send(context);
                // The 200, 500 and 317 checks are separate if statements. Any other status
                // publishes nothing, so only the loader is hidden and the list stays as it was.
                if (response.getStatusCode() == 200) {
                    JSONObject _jsonObject = new JSONObject(response.getResponseBody());
                    JSONObject _jsonOrdersObject = _jsonObject.getJSONObject("my_orders");
                    JSONArray _jsonArray = _jsonOrdersObject.getJSONArray("order_list");
                    JSONObject  offsetDetails = _jsonOrdersObject.getJSONObject("offset_details");
                    // The next offsets are stored before any entry is parsed, so they have already
                    // advanced if a later entry throws and the page ends in an error.
                    upcomingOffset =offsetDetails.getInt("upcoming_orders_offset");
                    pastOffset =offsetDetails.getInt("past_orders_offset");
                    upcomingOrders=new ArrayList<>();
                    pastOrders=new ArrayList<>();
                    // Every required field below is read with getString, which throws
                    // JSONException when the key is missing. One incomplete entry therefore sends
                    // the whole page to the system error message, and nothing from the page is
                    // published.
                    for (int i = 0; i < _jsonArray.length(); i++) {
                        JSONObject jsonObject = _jsonArray.getJSONObject(i);
                        // Only entries with an order_details object become orders; other entries
                        // are skipped.
                        if (!jsonObject.equals("null") && !jsonObject.equals(null) && !jsonObject.equals("") && jsonObject.has("order_details")) {
                            JSONObject orderDetailsObject = jsonObject.getJSONObject("order_details");
                            List<OrderDetails> _order = new ArrayList<>();
                            List<OrderAction> _actionList = new ArrayList<>();


                            // Each action button needs all eight keys, and they are passed to
                            // OrderAction in this order: key, label, head, placeholder, text,
                            // options, method, reload_required.
                            if (orderDetailsObject.has("action_buttons")) {
                                JSONArray _actionJSONArray = orderDetailsObject.getJSONArray("action_buttons");
                                for (int actionIndex = 0; actionIndex < _actionJSONArray.length(); actionIndex++) {
                                    _actionList.add(new OrderAction(AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_key")),
                                            AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_label")),
                                            AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_head")),
                                            AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_field_placeholder")),
                                            AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_text")),AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_options")),AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("action_method")),AppUtils.sanitize(_actionJSONArray.getJSONObject(actionIndex).getString("reload_required"))
                                    ));
                                }
                            }
                            String payActionKey="";
                            String payActionLabel="";
                            String payActionHead="";
                            String payActionPlaceHolder="";
                            String payActionText="";
                            String payActionOptions="";
                            String payActionMethod="";
                            String payActionReloadRequired="";
                            // payment_action_button is read as a string and parsed again as its
                            // own JSON object. Its fields are read one by one, so a failure
                            // part-way leaves the earlier ones filled.
                            try {
                                if(orderDetailsObject.has("payment_action_button")&& !orderDetailsObject.getString("payment_action_button").equals("") &&!orderDetailsObject.getString("payment_action_button").equals(null)&& !orderDetailsObject.getString("payment_action_button").equals("null")){
                                    JSONObject paymentActionJSONObject = new JSONObject(orderDetailsObject.getString("payment_action_button"));
                                    if (paymentActionJSONObject.equals("") || paymentActionJSONObject.equals("null") || paymentActionJSONObject.equals(null))
                                        throw (new Exception());
                                     payActionKey = AppUtils.sanitize(paymentActionJSONObject.getString("action_key"));
                                    payActionReloadRequired = AppUtils.sanitize(paymentActionJSONObject.getString("reload_required"));
                                    payActionLabel = AppUtils.sanitize(paymentActionJSONObject.getString("action_label"));
                                    payActionHead = AppUtils.sanitize(paymentActionJSONObject.getString("action_head"));
                                    payActionPlaceHolder = AppUtils.sanitize(paymentActionJSONObject.getString("action_field_placeholder"));
                                    payActionText = AppUtils.sanitize(paymentActionJSONObject.getString("action_text"));
                                    payActionOptions = AppUtils.sanitize(paymentActionJSONObject.getString("action_options"));
                                    payActionMethod = AppUtils.sanitize(paymentActionJSONObject.getString("action_method"));
                                }
                            }
                            catch (Exception e){
                                // Missing or malformed payment action: keep the fields parsed so far, the rest stay empty
                            }
                            // OrderDetails takes its arguments by position. In the payment action
                            // group, reload_required comes second, right after the key, unlike the
                            // order used in OrderAction. is_rating_required and
                            // order_payment_status are read with optString, so a missing key does
                            // not fail the entry.
                            _order.add(new OrderDetails( AppUtils.sanitize(orderDetailsObject.getString("order_id")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_icon")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_title")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_no")),
                                    AppUtils.sanitize(orderDetailsObject.getString("ordered_on")),
                                    AppUtils.sanitize(orderDetailsObject.getString("total_paid")),
                                    AppUtils.sanitize(orderDetailsObject.getString("payment_mode_text")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_status_key")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_status_label")),
                                    AppUtils.sanitize(orderDetailsObject.getString("order_status_color")),
                                    AppUtils.sanitize(orderDetailsObject.getString("rating")),
                                    AppUtils.sanitize(orderDetailsObject.getString("partner_id")),
                                    AppUtils.sanitize(orderDetailsObject.optString("is_rating_required")),
                                    _actionList,payActionKey,payActionReloadRequired,payActionLabel,payActionHead,payActionPlaceHolder,payActionText,payActionOptions,payActionMethod,AppUtils.sanitize(orderDetailsObject.optString("order_payment_status"))));
                            // Each service form field needs field_label and field_value.
                            // field_icon is optional because it is read with optString.
                            List<OrderDetailEntry> _serviceEntryList = new ArrayList<>();
                            if (jsonObject.has("service_form_field")) {
                                JSONArray servicesArray = jsonObject.getJSONArray("service_form_field");
                                for (int index = 0; index < servicesArray.length(); index++) {
                                    _serviceEntryList.add(new OrderDetailEntry(AppUtils.sanitize(servicesArray.getJSONObject(index).getString("field_label")),
                                            AppUtils.sanitize(servicesArray.getJSONObject(index).optString("field_icon")),
                                            AppUtils.sanitize(servicesArray.getJSONObject(index).getString("field_value"))
                                    ));
                                }
                            }
                            // Builds a single BillItemGroup per entry. Its label comes from the
                            // bill_details object itself, or is empty, and it holds one
                            // BillSubSection per section_details element, each made of the rows in
                            // its sub_section_details array.
                            List<BillItemGroup> billItemGroupList = new ArrayList<>();
                            if (jsonObject.has("bill_details")) {
                                JSONObject billDetailJSONObject = jsonObject.getJSONObject("bill_details");
                                if (billDetailJSONObject.has("section_details")) {
                                    JSONArray _section_jsonArray = billDetailJSONObject.getJSONArray("section_details");
                                    ArrayList<BillSubSection> list = new ArrayList<>();

                                        for (int index = 0; index < _section_jsonArray.length(); index++) {
                                            JSONArray subSectionJSONArray = _section_jsonArray.getJSONObject(index).getJSONArray("sub_section_details");
                                            ArrayList<BillRow> billRowArrayList = new ArrayList<>();
                                            for (int subsectionIndex = 0; subsectionIndex < subSectionJSONArray.length(); subsectionIndex++) {
                                                billRowArrayList.add(new BillRow(subSectionJSONArray.getJSONObject(subsectionIndex).getString("field_label"),
                                                        subSectionJSONArray.getJSONObject(subsectionIndex).getString("additional_info"),
                                                        subSectionJSONArray.getJSONObject(subsectionIndex).getString("field_value")
                                                ));
                                            }
                                            list.add(new BillSubSection(_section_jsonArray.getJSONObject(index).getString("sub_section_label"), billRowArrayList));
                                        }
                                        billItemGroupList.add(new BillItemGroup(billDetailJSONObject.has("section_label")?billDetailJSONObject.getString("section_label"):"", list)
                                        );

                                }
                            }
                            // Same structure as bill_details, read from bill_amount_details into a
                            // separate list.
                            List<BillItemGroup> billAmountItemGroupList = new ArrayList<>();
                            if (jsonObject.has("bill_amount_details")) {
                                JSONObject billDetailJSONObject = jsonObject.getJSONObject("bill_amount_details");
                                if (billDetailJSONObject.has("section_details")) {
                                    JSONArray _section_jsonArray = billDetailJSONObject.getJSONArray("section_details");
                                    ArrayList<BillSubSection> list = new ArrayList<>();

                                    for (int index = 0; index < _section_jsonArray.length(); index++) {
                                        JSONArray subSectionJSONArray = _section_jsonArray.getJSONObject(index).getJSONArray("sub_section_details");
                                        ArrayList<BillRow> billRowArrayList = new ArrayList<>();
                                        for (int subsectionIndex = 0; subsectionIndex < subSectionJSONArray.length(); subsectionIndex++) {
                                            billRowArrayList.add(new BillRow(subSectionJSONArray.getJSONObject(subsectionIndex).getString("field_label"),
                                                    subSectionJSONArray.getJSONObject(subsectionIndex).getString("additional_info"),
                                                    subSectionJSONArray.getJSONObject(subsectionIndex).getString("field_value")
                                            ));
                                        }
                                        list.add(new BillSubSection(_section_jsonArray.getJSONObject(index).getString("sub_section_label"), billRowArrayList));
                                    }
                                    billAmountItemGroupList.add(new BillItemGroup(billDetailJSONObject.has("section_label")?billDetailJSONObject.getString("section_label"):"", list)
                                    );

                                }
                            }
                            // Builds one PaymentSection from the flat section_details rows, each
                            // with a label and a value; there are no sub sections here.
                            List<PaymentSection> paymentSectionList =new ArrayList<>();
                            if (jsonObject.has("payment_details")) {

                                    JSONObject billDetailJSONObject = jsonObject.getJSONObject("payment_details");
                                    if (billDetailJSONObject.has("section_details")) {
                                        JSONArray _section_jsonArray = billDetailJSONObject.getJSONArray("section_details");
                                        ArrayList<PaymentRow> list = new ArrayList<>();
                                        for (int index = 0; index < _section_jsonArray.length(); index++) {
                                            list.add(new PaymentRow(AppUtils.sanitize(_section_jsonArray.getJSONObject(index).getString("field_label")),
                                                    AppUtils.sanitize(_section_jsonArray.getJSONObject(index).getString("field_value"))
                                            ));
                                        }
                                        paymentSectionList.add(new PaymentSection(billDetailJSONObject.has("section_label")?billDetailJSONObject.getString("section_label"):"",list));
                                    }


                            }

                            // The view type picks the row layout: "confirmed" gets 2, the listed
                            // statuses get 3. Any other status keeps whatever view type Order
                            // starts with; onCreateViewHolder turns unknown types into a header
                            // row, and onBindViewHolder binds nothing for them.
                            Order order = new Order(_order, _serviceEntryList,paymentSectionList,billItemGroupList,billAmountItemGroupList);
                            String orderStatusKey = orderDetailsObject.getString("order_status_key");
                            if (orderStatusKey != null && orderStatusKey.equals("confirmed")) {
                                order.setViewType(2);
                            } else if (orderStatusKey != null && (orderStatusKey.equals("ordered") ||
                                    orderStatusKey.equals("payment_pending") ||
                                    orderStatusKey.equals("modify_request") ||
                                    orderStatusKey.equals("cancel_request") ||
                                    orderStatusKey.equals("completed") ||
                                    orderStatusKey.equals("cancelled") ||
                                    orderStatusKey.equals("modified") ||
                                    orderStatusKey.equals("payment_failed") ||
                                    orderStatusKey.equals("delivery_initiated") ||
                                    orderStatusKey.equals("delivered") ||
                                    orderStatusKey.equals("not_delivered")

                            )) {
                                order.setViewType(3);
                            }
                            order.setOrderedOnTimestamp(jsonObject.getString("ordered_on_timestamp"));
                            // Turns a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp into a 12-hour time
                            // with AM or PM, followed by the day and short month name. Locale.US
                            // keeps the month and AM/PM text in English. A timestamp in any other
                            // shape throws ParseException, which fails the whole page.
                            order.setFormattedDate(new SimpleDateFormat("hh:mm a  dd MMM", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(jsonObject.getString("ordered_on_timestamp"))));
                            // An order goes into a section only when pass_type is exactly UPCOMING
                            // or PAST. A missing key gives an empty string, so the order is parsed
                            // but dropped.
                            if(jsonObject.optString("pass_type").equals("UPCOMING")){
                                upcomingOrders.add(order);
                            }
                            else if(jsonObject.optString("pass_type").equals("PAST")){
                                pastOrders.add(order);
                            }

                        }
                    }
                    // Published only after the whole array has been parsed, so a page is shown
                    // either complete or not at all.
                    publishProgress("2");
                }
                if (response.getStatusCode() == 500) {
                    message = getString(R.string.systemErrorMessage);
                    publishProgress("1");
                }
                // The server uses status 317 for "no orders". The message passed along is not
                // used; only the empty view is shown.
                if (response.getStatusCode() == 317) {
                    publishProgress("0", response.getMessage());
                }
            } catch (ServerSystemException | JSONException | ParseException e) {
                e.printStackTrace();
                message = context.getString(R.string.systemErrorMessage);
                publishProgress("1");
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                message = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                message = context.getString(R.string.notAuthorizedError);
                publishProgress("1");
            }
            return null;
        }

        /**
         * Runs after every outcome, including the early return and unhandled status codes, so the
         * loader shown in onPreExecute is always hidden.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loaderView.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    noOrdersView.setVisibility(View.VISIBLE);
                    ordersList.setVisibility(View.GONE);
                    break;
                case 1:
                    loaderView.setVisibility(View.GONE);
                    errorLabel.setText(message);
                    errorContainer.setVisibility(View.VISIBLE);
                    // Retry keeps the current offsets, so it asks for the same page position
                    // rather than starting over, unless both offsets are already 0.
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view == retryButton) {
                                errorContainer.setVisibility(View.GONE);
                                new FetchOrdersTask(context).execute();
                            }
                        }
                    });
                    break;
                case 2:
                    // Set when the page was requested from offset 0, so a reload replaces the list
                    // instead of adding a second copy below it.
                    if(clearOnPublish){
                        orders.clear();
                    }
                    // A title-only Order serves as a header row. "Upcoming" is added only when the
                    // list is empty at this point and the page has upcoming orders. A first page
                    // with 3 upcoming and 2 past orders gives: Upcoming, u1, u2, u3, History, p1,
                    // p2.
                    if(orders.size()==0&&upcomingOrders.size()!=0){
                        Order order1=new Order("Upcoming");
                        order1.setViewType(1);
                        orders.add(order1);
                    }
                    orders.addAll(upcomingOrders);
                    // "History" is added when the page has past orders and either also has
                    // upcoming orders or the list is still empty. A later page with 0 upcoming and
                    // 2 past orders adds no header and just appends p3 and p4 under the existing
                    // History.
                    if((pastOrders.size()>0&&upcomingOrders.size()!=0)||pastOrders.size()>0&&upcomingOrders.size()==0&&orders.size()==0) {
                        Order order2=new Order("History");
                        order2.setViewType(1);
                        orders.add(order2);
                    }
                    orders.addAll(pastOrders);
                    loaderView.setVisibility(View.GONE);
                    ordersList.setVisibility(View.VISIBLE);
                    ordersList.setVisibility(View.VISIBLE);
                    if(orders.size()>0) {
                        noOrdersView.setVisibility(View.GONE);
                    }
                    else {
                        noOrdersView.setVisibility(View.VISIBLE);
                    }
                    ordersAdapter.notifyDataSetChanged();
                    // Cleared only here, after the page is in the list, so the scroll listener may
                    // start the next page.
                    loadingMore=false;
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Submits a rating and comment for one order. Status 200 publishes "1", which closes the sheet
     * and shows the success sheet; that also reloads the list. Any other status or exception
     * publishes "0" with a message on the shared error view. All fields are set in the
     * constructor, so a retry can rebuild the same request.
     */
    private class RatingSubmitTask extends AsyncTask<String, String, String> {
        String message = "";
        Context context;
        ApiResponse response;
        /**
         * This String field hides the activity's float rating inside the task; the retry below
         * therefore resends this exact string.
         */
        String rating;
        String orderId;
        String partnerId;
        String actionType;
        String comments;
        ProgressDialog progressDialog;


        public RatingSubmitTask(Context context, String orderId, String partnerId, String actionType, String rating, String comments) {
            this.context = context;
            this.orderId= orderId;
            this.partnerId = partnerId;
            this.actionType = actionType;
            this.rating=rating;
            this.comments=comments;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest _request = new ApiRequest("ext_partner_services_url");
                _request.addParam("method_name", "my_orders_rating");
                _request.addParam("order_id", orderId);
                _request.addParam("partner_id", partnerId);
                _request.addParam("action_type", actionType);
                _request.addParam("rating", rating);
                _request.addParam("rating_comments", comments);
                response = _request.send(context);
                // Every non-200 status is treated as a failure, and its message is shown as it is.
                if (response.getStatusCode() == 200) {
                    message = response.getMessage();
                    publishProgress("1");
                }
                else {
                    message = response.getMessage();
                    publishProgress("0");
                }

            } catch (ServerSystemException e) {
                message = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                message = getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                message = getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // progressDialog is created in onPreExecute, which always runs before this, so it is
            // set here even when it was never shown.
            progressDialog.dismiss();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Shows the server or error message in the same error container
                    // FetchOrdersTask uses, and points Retry at this submission.
                    errorLabel.setText(message);
                    errorContainer.setVisibility(View.VISIBLE);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v == retryButton) {
                                errorContainer.setVisibility(View.GONE);
                                new RatingSubmitTask(context, orderId,partnerId,actionType,""+rating,comments).execute();
                            }

                        }
                    });
                    break;
                case 1:
                    if(feedbackSheet!=null) {
                        feedbackSheet.dismiss();
                    }
                    // showFeedbackSuccess also resets the offsets and reloads, so the rated order
                    // shows its new rating.
                    showFeedbackSuccess();
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().formatText("Processing...")) ;
            // The dialog is shown only while the Activity is not finishing. The cast means the
            // context given to this task must be an Activity.
            if(progressDialog != null && !progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }


    /**
     * Sends one order action (modify, support or cancel) with its server action method and
     * comment. Status 200 publishes "1": a toast, the modify sheet is closed, and if
     * reloadOnSuccess is "Yes" the list reloads from the start. Status 318 publishes "2": a toast
     * and a fetch at the current offsets. Every other outcome publishes "0", which only shows a
     * toast.
     */
    private class OrderActionTask extends AsyncTask<String, String, String> {
        String message = "";
        Context context;
        ApiResponse response;
        ProgressDialog progressDialog;
        String reloadOnSuccess;


        public OrderActionTask(Context context,String reloadOnSuccess) {
            this.context = context;
            this.reloadOnSuccess=reloadOnSuccess;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest _request = new ApiRequest("ext_partner_services_url");
                _request.addParam("method_name", "my_orders_actions");
                // Arguments arrive by position: strings[0] is the partner id, [1] the order id,
                // [2] the action method, [3] the comment. Callers must pass all four, even if the
                // comment is empty.
                _request.addParam("order_id", strings[1]);
                _request.addParam("partner_id", strings[0]);
                _request.addParam("action_method", strings[2]);
                _request.addParam("support_comments", strings[3]);
                response = _request.send(context);
                if (response.getStatusCode() == 200) {
                    if(strings[2].equals("pay_now")){
                        publishProgress("3",response.getResponseBody(),strings[0],strings[1]);
                    }else {
                    message = response.getMessage();
                    publishProgress("1");}
                }
                else if(response.getStatusCode() == 318){
                    message = response.getMessage();
                    publishProgress("2");
                }
                else if(response.getStatusCode() == 500){
                    message = response.getMessage();
                    publishProgress("0");
                }
                else {
                    message = response.getMessage();
                    publishProgress("0");
                }

            } catch (ServerSystemException e) {
                message = getString(R.string.systemErrorMessage);
                publishProgress("0");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                message = getString(R.string.noNetworkConnection);
                publishProgress("0");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                message = getString(R.string.notAuthorizedError);
                publishProgress("0");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Server messages are rendered with Html.fromHtml, so simple markup in them
                    // shows as formatting instead of raw tags.
                    Toast.makeText(context, Html
                            .fromHtml(message),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    break;
                case 1:
                    Toast.makeText(context, Html
                            .fromHtml(message),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    if (modifySheet != null) {
                        modifySheet.dismiss();
                    }
                    // Compared without regard to case. Both callers pass "Yes", so a successful
                    // action always resets both offsets to 0, and the new FetchOrdersTask then
                    // clears the list before showing the first page.
                    if(reloadOnSuccess.equalsIgnoreCase("Yes")) {
                        upcomingOffset =0;
                        pastOffset =0;
                        new FetchOrdersTask(context).execute();
                    }
                    break;
                case 2:
                    Toast.makeText(context, Html
                            .fromHtml(message),Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    new FetchOrdersTask(context).execute();
                    break;

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(MultiThemeController.getInstance().formatText("Processing..."));
            // Same rule as RatingSubmitTask: the context must be an Activity, and the dialog is
            // skipped while the Activity is finishing.
            if (progressDialog != null && !progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Renders the activity's orders list directly, with no copy, so any change to that list must
     * be followed by a notify call. Rows for view type 2 and 3 always read the first OrderDetails
     * of their Order.
     */
    class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;

        public OrdersAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getItemCount() {
            return orders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type stored on each Order (1 header, 2 confirmed, 3 placed) picks both the
            // layout in onCreateViewHolder and the binding branch below.
            return orders.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
            final RecyclerView.ViewHolder holder = _holder;
            Order order = orders.get(position);
            if (order.getViewType() == 2) {

                ConfirmedOrderViewHolder confirmedOrderViewHolder = (ConfirmedOrderViewHolder) holder;
                // Holders are recycled, so the old icon is cleared before the new image loads;
                // otherwise a previous row's icon could show until loading finishes.
                confirmedOrderViewHolder.serviceIcon.setImageDrawable(null);
                confirmedOrderViewHolder.orderDateTimeLabel.setText(order.getOrderDetails().get(0).getOrderedOn());
                confirmedOrderViewHolder.paidAmountLabel.setText(Html.fromHtml(order.getOrderDetails().get(0).getTotalPaid()));

                // Only the texts "paid online" and "Pay in Cash" (any case) are mapped to local
                // strings; any other mode text leaves the label as it was.
                if (order.getOrderDetails().get(0).getPaymentModeText().equalsIgnoreCase("paid online")) {
                    confirmedOrderViewHolder.payModeLabel.setText(getString(R.string.paid_online_label));
                } else if (order.getOrderDetails().get(0).getPaymentModeText().equalsIgnoreCase("Pay in Cash")) {
                    confirmedOrderViewHolder.payModeLabel.setText(getString(R.string.pay_cash_label));
                }
                // A title containing OTP is split by fixed positions and assumes the title is at
                // least 12 characters long. For a 20-character title, the PIN is characters 15 to
                // 18 (the last character is left out) and the service name is the first 8
                // characters.
                if(order.getOrderDetails().get(0).getOrderTitle().contains("OTP")){
                    String _orderPin = order.getOrderDetails().get(0).getOrderTitle().substring(order.getOrderDetails().get(0).getOrderTitle().length() - 5, order.getOrderDetails().get(0).getOrderTitle().length() - 1);
                    confirmedOrderViewHolder.otpLabel.setText(_orderPin);
                    confirmedOrderViewHolder.otpLabel.setVisibility(View.VISIBLE);
                    confirmedOrderViewHolder.serviceNameLabel.setText(order.getOrderDetails().get(0).getOrderTitle().substring(0, order.getOrderDetails().get(0).getOrderTitle().length() - 12));
                }
                else {
                    confirmedOrderViewHolder.otpLabel.setVisibility(View.GONE);
                    confirmedOrderViewHolder.serviceNameLabel.setText(order.getOrderDetails().get(0).getOrderTitle());
                }

                ImageLoader.loadImage(confirmedOrderViewHolder.serviceIcon, order.getOrderDetails().get(0).getOrderIcon());
                confirmedOrderViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       openOrderDetails(order);
                    }
                });
                // Modify and cancel actions go into a popup menu; contact_support gets its own
                // button. For a confirmed order, the support button and the menu button are shown
                // independently of each other.
                List<OrderAction> _actions= order.getOrderDetails().get(0).getActions();
                final ArrayList _actionsList=new ArrayList<String>();
                boolean supportAvailable=false;

                for(OrderAction _action:_actions){
                    if(_action.getActionKey().equals("modify")){
                        _actionsList.add("Modify");
                    }
                    if(_action.getActionKey().equals("cancel")){
                        _actionsList.add("Cancel");
                    }
                    if(_action.getActionKey().equals("contact_support")){
                        supportAvailable=true;
                    }
                }
                if (supportAvailable) {
                    confirmedOrderViewHolder.contactSupportButton.setVisibility(View.VISIBLE);
                    confirmedOrderViewHolder.contactSupportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showModifySheet(order.getOrderDetails(), context,"support");
                        }
                    });
                } else {
                    confirmedOrderViewHolder.contactSupportButton.setVisibility(View.GONE);

                }


                if (_actionsList.size() > 0) {
                    confirmedOrderViewHolder.modifyButton.setVisibility(View.VISIBLE);
                    confirmedOrderViewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(MyOrdersActivity.this.context, confirmedOrderViewHolder.modifyButton);
                            popupMenu.getMenuInflater().inflate(R.menu.acr_menu_orders, popupMenu.getMenu());

                            // Menu items are found by position, so acr_menu_orders must keep
                            // modify at index 0 and cancel at index 1 for these visibility
                            // switches to match the click handling by id below.
                            if(_actionsList.contains("Modify")){
                                popupMenu.getMenu().getItem(0).setVisible(true);
                            }
                            else {
                                popupMenu.getMenu().getItem(0).setVisible(false);

                            }
                            if(_actionsList.contains("Cancel")){
                                popupMenu.getMenu().getItem(1).setVisible(true);
                            }
                            else {
                                popupMenu.getMenu().getItem(1).setVisible(false);
                            }
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.modify:
                                            showModifySheet(order.getOrderDetails(),context,"modify");
                                            return true;
                                        case R.id.cancel:
                                            showCancelDialog(order.getOrderDetails(),context);
                                            return true;
                                    }
                                    // The listener reports every click as handled, including ids
                                    // that match neither case.
                                    return true;
                                }
                            });
                            popupMenu.setGravity(Gravity.END);
                            popupMenu.show();
                        }
                    });
                } else {
                    confirmedOrderViewHolder.modifyButton.setVisibility(View.GONE);
                }
            } else if (order.getViewType() == 3) {

                // Placed orders use the same title, amount, pay mode and OTP rules as confirmed
                // orders, plus a status badge, an optional rate button and the stored rating.
                PlacedOrderViewHolder placedOrderViewHolder = (PlacedOrderViewHolder) holder;
                placedOrderViewHolder.serviceIcon.setImageDrawable(null);
                placedOrderViewHolder.orderDateTimeLabel.setText(order.getOrderDetails().get(0).getOrderedOn());
                placedOrderViewHolder.serviceNameLabel.setText(order.getOrderDetails().get(0).getOrderTitle());
                placedOrderViewHolder.paidAmountLabel.setText(Html.fromHtml(order.getOrderDetails().get(0).getTotalPaid()));

                if (order.getOrderDetails().get(0).getPaymentModeText().equalsIgnoreCase("paid online")) {
                    placedOrderViewHolder.payModeLabel.setText(getString(R.string.paid_online_label));
                } else if (order.getOrderDetails().get(0).getPaymentModeText().equalsIgnoreCase("Pay in Cash")) {
                    placedOrderViewHolder.payModeLabel.setText(getString(R.string.pay_cash_label));
                }
                if(order.getOrderDetails().get(0).getOrderTitle().contains("OTP")){
                    String _orderPin = order.getOrderDetails().get(0).getOrderTitle().substring(order.getOrderDetails().get(0).getOrderTitle().length() - 5, order.getOrderDetails().get(0).getOrderTitle().length() - 1);
                    placedOrderViewHolder.otpLabel.setText(_orderPin);
                    placedOrderViewHolder.otpLabel.setVisibility(View.VISIBLE);
                    placedOrderViewHolder.serviceNameLabel.setText(order.getOrderDetails().get(0).getOrderTitle().substring(0, order.getOrderDetails().get(0).getOrderTitle().length() - 12));
                }
                else {
                    placedOrderViewHolder.otpLabel.setVisibility(View.GONE);
                    placedOrderViewHolder.serviceNameLabel.setText(order.getOrderDetails().get(0).getOrderTitle());
                }
                ImageLoader.loadImage(placedOrderViewHolder.serviceIcon, order.getOrderDetails().get(0).getOrderIcon());
                placedOrderViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openOrderDetails(order);
                    }
                });
                // Each status key gets its own label text and background, compared without regard
                // to case. A key not listed here leaves the label and background as the recycled
                // view had them.
                if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("ordered"))) {
                    placedOrderViewHolder.orderStatusLabel.setText(getString(R.string.order_placed_label));
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_blue_btn_gradient));
                } else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("payment_pending"))) {
                    placedOrderViewHolder.orderStatusLabel.setText(getString(R.string.payment_pending_label));
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_my_unit_selected_gradient));
                } else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("modify_request"))) {
                    placedOrderViewHolder.orderStatusLabel.setText(getString(R.string.modify_request_label));
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_my_unit_selected_gradient));
                } else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("cancel_request"))) {
                    placedOrderViewHolder.orderStatusLabel.setText(getString(R.string.cancel_request_label));
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_my_unit_selected_gradient));
                } else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("completed"))) {
                    placedOrderViewHolder.orderStatusLabel.setText(getString(R.string.completed_label));
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_dark_grey_btn_gradient));
                    // Completed and cancelled orders hide the OTP label, even when the title
                    // contains OTP and the label was shown just above.
                    placedOrderViewHolder.otpLabel.setVisibility(View.GONE);
                } else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("cancelled"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Cancelled");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_red_gradient_btn));
                    placedOrderViewHolder.otpLabel.setVisibility(View.GONE);
                }else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("modified"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Modified");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_blue_btn_gradient));
                }
                else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("payment_failed"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Payment failed");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_red_gradient_btn));
                }
                else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("delivery_initiated"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Out for delivery");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_green_btn_gradient));
                }
                else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("delivered"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Delivered");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_green_btn_gradient));
                }
                else if (order.getOrderDetails().get(0).getOrderStatusKey().equalsIgnoreCase(("not_delivered"))) {
                    placedOrderViewHolder.orderStatusLabel.setText("Not Delivered");
                    placedOrderViewHolder.orderStatusLabel.setBackground(getDrawable(R.drawable.acr_bg_red_gradient_btn));
                }
                // The rate button appears only when the value is exactly "Yes", with case counting
                // here, unlike the other comparisons in this adapter.
                if (order.getOrderDetails().get(0).getIsRatingRequired().equals("Yes")) {
                    placedOrderViewHolder.rateButton.setVisibility(View.VISIBLE);
                    placedOrderViewHolder.rateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showFeedbackSheet(order.getOrderDetails(),context);
                        }
                    });
                } else {
                    placedOrderViewHolder.rateButton.setVisibility(View.GONE);
                }
                // The stored rating is shown as a double, so "4" is displayed as 4.0. A value that
                // is not a number makes Double.valueOf throw while the row is bound.
                if (order.getOrderDetails().get(0).getRating() == null || order.getOrderDetails().get(0).getRating().length() == 0) {
                    placedOrderViewHolder.ratingLayout.setVisibility(View.GONE);
                } else {
                    placedOrderViewHolder.ratingLayout.setVisibility(View.VISIBLE);
                    placedOrderViewHolder.orderRatingLabel.setText(Double.valueOf(order.getOrderDetails().get(0).getRating()).toString());
                }
                List<OrderAction> _actions= order.getOrderDetails().get(0).getActions();
                final ArrayList _actionsList=new ArrayList<String>();
                boolean supportAvailable=false;

                for(OrderAction _action:_actions){
                    if(_action.getActionKey().equals("modify")){
                        _actionsList.add("Modify");
                    }
                    if(_action.getActionKey().equals("cancel")){
                        _actionsList.add("Cancel");
                    }
                    if(_action.getActionKey().equals("contact_support")){
                        supportAvailable=true;
                    }
                }
                // The second block overrides the first. Any modify or cancel action shows only the
                // menu button; with none of those but contact_support present, only the support
                // button shows; with neither, both are hidden.
                if (supportAvailable) {
                    placedOrderViewHolder.modifyButton.setVisibility(View.GONE);
                    placedOrderViewHolder.contactSupportButton.setVisibility(View.VISIBLE);
                    placedOrderViewHolder.contactSupportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showModifySheet(order.getOrderDetails(), context,"support");
                        }
                    });
                } else {
                    placedOrderViewHolder.contactSupportButton.setVisibility(View.GONE);
                    placedOrderViewHolder.modifyButton.setVisibility(View.VISIBLE);

                }
                if (_actionsList.size() > 0) {
                    placedOrderViewHolder.contactSupportButton.setVisibility(View.GONE);
                    placedOrderViewHolder.modifyButton.setVisibility(View.VISIBLE);
                    placedOrderViewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu = new PopupMenu(MyOrdersActivity.this.context, placedOrderViewHolder.modifyButton);
                            popupMenu.getMenuInflater().inflate(R.menu.acr_menu_orders, popupMenu.getMenu());
                            if(_actionsList.contains("Modify")){
                                popupMenu.getMenu().getItem(0).setVisible(true);
                            }
                            else {
                                popupMenu.getMenu().getItem(0).setVisible(false);

                            }
                            if(_actionsList.contains("Cancel")){
                                popupMenu.getMenu().getItem(1).setVisible(true);
                            }
                            else {
                                popupMenu.getMenu().getItem(1).setVisible(false);
                            }
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.modify:
                                        showModifySheet(order.getOrderDetails(),context,"modify");
                                            return true;
                                        case R.id.cancel:
                                        showCancelDialog(order.getOrderDetails(),context);
                                            return true;
                                    }
                                    return true;
                                }
                            });
                            popupMenu.setGravity(Gravity.END);
                            popupMenu.show();
                        }
                    });
                } else {
                    placedOrderViewHolder.modifyButton.setVisibility(View.GONE);
                }
            } else if (order.getViewType() == 1) {
                // Header rows only show the title given when FetchOrdersTask created the Upcoming
                // or History entry.
                SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
                sectionHeaderViewHolder.categoryLabel.setText(order.getTitle());
            }
        }

        // View types: 1 = section header, 2 = confirmed order, 3 = placed order
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                View categoryView = LayoutInflater.from(MyOrdersActivity.this).inflate(R.layout.acr_complaint_section_hdr_row, viewGroup, false);
                return new SectionHeaderViewHolder(categoryView);
            } else if (viewType == 2) {
                View categoryView = LayoutInflater.from(MyOrdersActivity.this).inflate(R.layout.acr_services_confirmed_layout, viewGroup, false);
                return new ConfirmedOrderViewHolder(categoryView);
            } else if (viewType == 3) {
                View categoryView = LayoutInflater.from(MyOrdersActivity.this).inflate(R.layout.acr_services_order_placed, viewGroup, false);
                return new PlacedOrderViewHolder(categoryView);
            }
            // Any view type other than 1, 2 or 3 falls back to the header layout, so an unexpected
            // type still gets a valid holder.
            View categoryView = LayoutInflater.from(MyOrdersActivity.this).inflate(R.layout.acr_complaint_section_hdr_row, viewGroup, false);
            return new SectionHeaderViewHolder(categoryView);

        }

        /**
         * Holds the single label of a section header row.
         */
        class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView categoryLabel;

            public SectionHeaderViewHolder(View itemView) {
                super(itemView);

                categoryLabel = itemView.findViewById(R.id.txt_complaint_category);

            }
        }

        /**
         * Caches the views of a confirmed order row so binding does not repeat findViewById.
         * modifyButton opens the popup menu of modify and cancel actions.
         */
        class ConfirmedOrderViewHolder extends RecyclerView.ViewHolder {
            TextView serviceNameLabel;
            TextView paidAmountLabel;
            TextView payModeLabel;
            ImageView serviceIcon;
            TextView otpLabel;
            RelativeLayout contentLayout;
            TextView orderDateTimeLabel;
            ImageView modifyButton;
            TextView contactSupportButton;

            public ConfirmedOrderViewHolder(View itemView) {
                super(itemView);
                serviceNameLabel = itemView.findViewById(R.id.service_name_label);
                paidAmountLabel = itemView.findViewById(R.id.paid_amt_label);
                payModeLabel = itemView.findViewById(R.id.pay_mode_label);
                serviceIcon = itemView.findViewById(R.id.service_icon);
                otpLabel = itemView.findViewById(R.id.cab_otp_label);
                contentLayout = itemView.findViewById(R.id.content_layout);
                orderDateTimeLabel = itemView.findViewById(R.id.order_date_time_label);
                modifyButton = itemView.findViewById(R.id.btn_modify_order);
                contactSupportButton=itemView.findViewById(R.id.btn_contact_support);

            }
        }

        /**
         * Caches the views of a placed order row, which adds a status badge, a rating area and a
         * rate button to the confirmed row's set.
         */
        class PlacedOrderViewHolder extends RecyclerView.ViewHolder {
            TextView serviceNameLabel;
            TextView paidAmountLabel;
            TextView payModeLabel;
            TextView orderStatusLabel;
            ImageView serviceIcon;
            RelativeLayout contentLayout;
            TextView orderDateTimeLabel;
            ImageView modifyButton;
            RelativeLayout ratingLayout;
            TextView orderRatingLabel;
            TextView rateButton;
            TextView contactSupportButton;
            TextView otpLabel;

            public PlacedOrderViewHolder(View itemView) {
                super(itemView);
                serviceNameLabel = itemView.findViewById(R.id.service_name_label);
                paidAmountLabel = itemView.findViewById(R.id.paid_amt_label);
                payModeLabel = itemView.findViewById(R.id.pay_mode_label);
                orderStatusLabel = itemView.findViewById(R.id.order_status_label);
                serviceIcon = itemView.findViewById(R.id.service_icon);
                contentLayout = itemView.findViewById(R.id.content_layout);
                orderDateTimeLabel = itemView.findViewById(R.id.order_date_time_label);
                modifyButton = itemView.findViewById(R.id.btn_modify_order);
                ratingLayout = itemView.findViewById(R.id.rating_layout);
                rateButton = itemView.findViewById(R.id.btn_rate);
                contactSupportButton=itemView.findViewById(R.id.btn_contact_support);
                orderRatingLabel = itemView.findViewById(R.id.order_rating);
                otpLabel = itemView.findViewById(R.id.cab_otp_label);
            }
        }
    }
}
