/*
 * Shows one staff member's salary payment records in a list and lets a pending record be marked as
 * paid. onCreate reads the staff id and ru_id_list from the launching Intent. initView then wires
 * the views and starts GetTransaction, which posts both values to the server and fills the static
 * transactionList on a worker thread. It reports back through publishProgress codes: 0 attaches a
 * new adapter, 1 shows the error panel with a retry button, and 2 shows the empty message. The
 * list, adapter and progress bar are static so UpdateStaffPayment can toggle the spinner and
 * refresh a row after a row's check box is tapped.
 */
package com.cymevo.staff.paysalary;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction extends AppCompatActivity {
    Context context;
    String staff_id;
    private Toolbar toolbar;
    private ArrayList<String> ru_id_list;
    /**
     * Static so UpdateStaffPayment can show and hide it; it holds the bar found by the most recent
     * initView call.
     */
    public static ProgressBar progress;
    private View mErrorPanel;
    private TextView panelText1;
    private Button retry;
    private RecyclerView recyclerView;
    /**
     * Shared with UpdateStaffPayment, which replaces rows in it by payment id; onCreate swaps in a
     * new empty list each time the screen is created.
     */
    public static List<TransactionModel> transactionList;
    /**
     * Assigned only when a load succeeds (code 0), so it stays unset until the first successful
     * load.
     */
    public static TransactionAdapter transactionAdapter;
    LinearLayout no_transaction_txt;
    /**
     * Both Intent extras are sent unchanged in the list request, and ru_id_list is also handed to
     * every UpdateStaffPayment started from a row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        context = this;
        MultiThemeController.getInstance().setStatusBarColour(this);
        staff_id = getIntent().getStringExtra("staff_id");
        ru_id_list = getIntent().getStringArrayListExtra("ru_id_list");
        // Must exist before initView, because starting GetTransaction runs onPreExecute on this
        // thread at once, and that clears the list.
        transactionList = new ArrayList<TransactionModel>();
        initView();
        ViewGroup rootLayout = findViewById(R.id.root_layout);
        MultiThemeController.getInstance().ChangeColor(rootLayout);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transactions");
        progress = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        no_transaction_txt = findViewById(R.id.no_transaction_txt);
        // The stub is inflated immediately so panel_text1 and retry can be looked up just below;
        // the panel stays hidden until a load fails.
        mErrorPanel = ((ViewStub)findViewById(R.id.error_panel)).inflate();
        mErrorPanel.setVisibility(View.GONE);
        panelText1 = findViewById(R.id.panel_text1);
        retry = findViewById(R.id.retry);

        // Runs on the shared thread pool rather than the default serial executor, so it is not
        // queued behind other AsyncTasks.
        new GetTransaction().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                Log.v("sd",data.getStringExtra("result"));

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return(true);


        }
        return false;
    }

    /**
     * Binds TransactionModel rows to single_transaction_row views, grouping them under month
     * headers and giving pending rows a check box that posts a success update.
     */
    class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.MyViewHolder> {

        Context context;
        List<TransactionModel> transactionList;
        public TransactionAdapter(Context context, List<TransactionModel> transactionList) {
            this.context = context;
            this.transactionList = transactionList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.single_transaction_row, parent, false);
            ViewGroup rootView = v.findViewById(R.id.root_layout);
            MultiThemeController.getInstance().ChangeColor(rootView);
            return new MyViewHolder(v);
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.transaction_month.setText(transactionList.get(position).getTransaction_month_year());
            if(position >= 1) {
                if (transactionList.get(position-1).getTransaction_month_year().equalsIgnoreCase(transactionList.get(position).
                        getTransaction_month_year())) {
                    holder.transaction_date_layout.setVisibility(View.GONE);
                } else {
                    holder.transaction_date_layout.setVisibility(View.VISIBLE);
                }
            }
            holder.transaction_status.setText(transactionList.get(position).getPayment_status_txt());
            // Reset on each bind so the box always starts unticked.
            holder.check_mark.setChecked(false);

            // Only status "pending", in any case, gets a visible box; other statuses cannot be
            // marked from this list.
            if(transactionList.get(position).getPayment_status().equalsIgnoreCase("pending")){
                holder.check_mark.setVisibility(View.VISIBLE);
            } else {
                holder.check_mark.setVisibility(View.GONE);
            }
            holder.transaction_date_time.setText(transactionList.get(position).getTransaction_timestamp());
            holder.transaction_amount.setText(transactionList.get(position).getAmount());
            
            // Tapping the box sends an update for this row with status "success", an empty payment
            // app response, is_user_verified "1" and fromPaySalary false. That sends
            // UpdateStaffPayment down its Transaction branch, which patches the matching row in
            // place.
            holder.check_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new UpdateStaffPayment(transactionList.get(position).getPayment_id(), getTransaction().staff_id, 
                            transactionList.get(position).getAmount(),"success","","1",context,false,"", getTransaction().ru_id_list).
                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return transactionList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView transaction_amount, transaction_month, transaction_date_time, transaction_status;
            RelativeLayout transaction_date_layout;
            CheckBox check_mark;
            public MyViewHolder(View itemView) {
                super(itemView);
                transaction_amount = itemView.findViewById(R.id.transaction_amount);
                transaction_month = itemView.findViewById(R.id.transaction_month);
                transaction_status = itemView.findViewById(R.id.transaction_status);
                transaction_date_time = itemView.findViewById(R.id.transaction_date_time);
                transaction_date_layout = itemView.findViewById(R.id.transaction_date_layout);
                check_mark = itemView.findViewById(R.id.check_mark);  
            }
        }

        /**
         * Gives the click handler the enclosing activity, so it reads the activity's staff_id and
         * ru_id_list rather than anything on the adapter.
         */
        final Transaction getTransaction() {
            return Transaction.this;
        }
    }

    /**
     * Loads the payment list. doInBackground runs off the main thread and hands results to the
     * main thread through publishProgress codes: "0" for success, "1" for error and "2" for empty.
     */
    private class GetTransaction extends AsyncTask<String, String, String> {
        AppResponseBean response;
        String exceptionMessage = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // Cleared on the main thread before the worker starts appending, so a retry starts
            // from an empty list.
            transactionList.clear();
            no_transaction_txt.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ServerConnection connection = new ServerConnection("m_execute_ss_payment_url");
                connection.addParams("method_name", "get_ss_payment");
                connection.addParams("service_staff_id", staff_id);
                // The id list is sent as a JSON array.
                connection.addParams("ru_id_list", new JSONArray(ru_id_list));
                response = connection.getResponse(context);
                // Any status other than 200 counts as an error, and the server's status message
                // becomes the text shown.
                if (response.getStatusCode() == 200) {
                    JSONObject jsonObject = new JSONObject(response.getAppData());
                    JSONArray jsonArray = jsonObject.getJSONArray("ss_payment_data");
                    if (jsonArray.length() > 0) {
                        // Every field is read with getString, so one missing key throws
                        // JSONException and the whole load reports the system error message.
                        for(int i = 0; i < jsonArray.length(); i++){
                            transactionList.add(new TransactionModel(jsonArray.getJSONObject(i).getString("payment_id") ,
                                    jsonArray.getJSONObject(i).getString("amount"), jsonArray.getJSONObject(i).getString("payment_mode"),
                                    jsonArray.getJSONObject(i).getString("payment_status"), jsonArray.getJSONObject(i).getString("transaction_date"),
                                    jsonArray.getJSONObject(i).getString("transaction_month_year"), jsonArray.getJSONObject(i).getString("transaction_timestamp"),
                                    jsonArray.getJSONObject(i).getString("payment_status_txt")));
                        }
                    } else {
                        // An empty array posts "2" and then "0", so the empty message appears and
                        // an adapter over the empty list is still attached.
                        publishProgress("2");
                    }
                    publishProgress("0");
                } else {
                    publishProgress("1");
                    exceptionMessage = response.getStatusMessage();
                }
            } catch (ServerSystemException | JSONException e) {
                e.printStackTrace();
                publishProgress("1");
                exceptionMessage = context.getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                publishProgress("1");
                exceptionMessage = context.getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                publishProgress("1");
                exceptionMessage = context.getString(R.string.notAuthorizedError);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])){
                case 0:
                    progress.setVisibility(View.GONE);
                    // A new layout manager and adapter are built on every successful load, so a
                    // retry replaces the previous adapter rather than reusing it.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    transactionAdapter = new TransactionAdapter(context, transactionList);
                    recyclerView.setAdapter(transactionAdapter);
                    transactionAdapter.notifyDataSetChanged();
                    break;

                case 1:
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    mErrorPanel.setVisibility(View.VISIBLE);
                    // The listener is set again on each failure. Retry hides the panel and starts
                    // a new task, whose onPreExecute shows the spinner and clears the list again.
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v == retry){
                                mErrorPanel.setVisibility(View.GONE);
                                new GetTransaction().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                    break;

                case 2:
                    // Hides the list itself, not just its rows, so only the empty message remains
                    // visible.
                    recyclerView.setVisibility(View.GONE);
                    no_transaction_txt.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the spinner after every outcome, because doInBackground always returns null
            // once it has posted its codes.
            progress.setVisibility(View.GONE);
        }
    }
}
