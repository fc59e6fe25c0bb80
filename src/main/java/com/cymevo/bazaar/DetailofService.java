/*
 * Shows the details of one bazaar service and lets the user order it. onCreate reads the service
 * id, city and provider from the intent extras, hides the content and starts GetApnaBazaar. That
 * task fetches the service details from the server, parses the JSON and hands results to the UI
 * thread through publishProgress, tagged with a code in the first value: 0 fills the header texts,
 * 3 adds one price row, 4 shows the discount label and reveals the content, and 1 or 2 report
 * errors. Fields such as terms, service_procedure, name and p_name are written by the task and
 * read later by the click listeners that onStart attaches, which open text dialogs or start
 * PlaceOrder.
 */
package com.cymevo.bazaar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailofService extends AppCompatActivity{
    /**
     * Filled first from the intent extras and then from the server response; p_name is overwritten
     * with the server's provider_name, so PlaceOrder gets the server value once loading has run.
     */
    String detail, p_name, service_id, city, cat_id, p_id, s_type, p_type, service_procedure, p_ru_type, p_discount_price, p_price, p_note, s_name,
            sku_no, p_inclusive_of_taxes, p_tax_percent, exceptionMessage, terms, name, discount_percent;
    TextView detail_txt, service_name, sku_id_text, offered_by_text, category_type, payment_type, service_procedure_txt,
            terms_and_condition, discount_label;
    Context context;
    ProgressBar progressBar;
    TableLayout priceTable ;
    View mErrorpanel;
    Button retry, order_now;
    TextView panelText;
    ScrollView root;
    /**
     * Highest discount percent among the price rows of a load; case 3 raises it and case 4 reads
     * it to build the discount label.
     */
    Integer max_discount = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        progressBar = findViewById(R.id.progressBar);

        // Only "name" sets the title; "s_id" and "city" become the request parameters, while
        // "p_id" is only passed on to PlaceOrder.
        s_name = getIntent().getExtras().getString("name");
        city = getIntent().getExtras().getString("city");
        service_id = getIntent().getExtras().getString("s_id");
        cat_id = getIntent().getExtras().getString("cat_id");
        p_id = getIntent().getExtras().getString("p_id");
        p_name = getIntent().getExtras().getString("p_name");


        setTitle(s_name);

        service_procedure_txt = findViewById(R.id.service_procedure_layout);
        priceTable = findViewById(R.id.pTable);
        TextView product_specification = findViewById(R.id.product_specification);
        TextView offered_by_label = findViewById(R.id.offered_by_label);
        TextView category_label = findViewById(R.id.category_label);

        service_name = findViewById(R.id.service_name);
        sku_id_text = findViewById(R.id.sku_id_text);
        offered_by_text = findViewById(R.id.offered_by_text);
        category_type = findViewById(R.id.category_type);
        root = findViewById(R.id.mainscrollViewlayout);
        discount_label = findViewById(R.id.discount_label);

        // Kept invisible until progress code 4 arrives, so the user never sees a half-filled page.
        root.setVisibility(View.INVISIBLE);

        terms_and_condition = findViewById(R.id.terms_and_condition);
        payment_type = findViewById(R.id.payment_type);
        detail_txt = findViewById(R.id.detail);
        order_now = findViewById(R.id.order_now);

        //error panel
        ViewStub errorStrub = findViewById(R.id.errorStub);
        // The stub is inflated at once so panelText and retry can be looked up; the panel stays
        // hidden until an error code shows it.
        mErrorpanel = errorStrub.inflate();
        panelText = findViewById(R.id.panelText);
        retry = findViewById(R.id.restart);
        mErrorpanel.setVisibility(View.GONE);

        ACAndroidApplication acAndroidApplication = (ACAndroidApplication) getApplication();

        // Price rows are only ever appended, so the table starts empty here and the retry handler
        // clears it again before reloading.
        priceTable.removeAllViews();


        // Results come back through onProgressUpdate on the UI thread; nothing else in onCreate
        // waits for them.
        GetApnaBazaar listComp = new GetApnaBazaar();
        listComp.execute();
        ViewGroup containerBody = findViewById(R.id.base);
        MultiThemeController.getInstance().ChangeColor(containerBody);
        MultiThemeController.getInstance().setStatusBarColour(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached in onStart, which runs after onCreate and again each time the
        // activity restarts; each call replaces the earlier listener. The dialog reads terms when
        // clicked, so it shows the value the task last stored, and case 0 hides this link when the
        // terms are blank.
        terms_and_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = null;
                final android.app.AlertDialog alert;
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.term_and_service_layout, null);
                ViewGroup containerBody = dialoglayout.findViewById(R.id.base);
                MultiThemeController.getInstance().ChangeColor(containerBody);
                builder = new android.app.AlertDialog.Builder(context);
                final TextView term_descirption = dialoglayout.findViewById(R.id.descirption);
                ImageView cancel_image = dialoglayout.findViewById(R.id.cancel_image);
                // Html.fromHtml turns the server's HTML markup into styled text for the dialog.
                term_descirption.setText(Html.fromHtml(terms));
                builder.setView(dialoglayout);
                alert = builder.create();
                // The close icon dismisses the dialog; back or a touch outside also cancels it
                // because of the two flags set below.
                cancel_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                });

                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.show();

            }
        });
        // Same dialog pattern as the terms link, showing service_procedure, which is the server's
        // s_policy field.
        service_procedure_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = null;
                final android.app.AlertDialog alert;
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.service_procedure_layout, null);
                ViewGroup containerBody = dialoglayout.findViewById(R.id.base);
                MultiThemeController.getInstance().ChangeColor(containerBody);
                builder = new android.app.AlertDialog.Builder(context);
                final TextView procedure_descirption = dialoglayout.findViewById(R.id.descirption);
                ImageView cancel_image = dialoglayout.findViewById(R.id.cancel_image);
                procedure_descirption.setText(Html.fromHtml(service_procedure));
                builder.setView(dialoglayout);
                alert = builder.create();
                cancel_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alert.isShowing()) {
                            alert.dismiss();
                        }
                    }
                });

                alert.setCancelable(true);
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });

        order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Sends the service id, provider id, provider name, service name and city; name is
             // only set once the task has parsed s_name.
             Intent static_ser = new Intent(DetailofService.this,PlaceOrder.class);
                static_ser.putExtra("sid", service_id); // service id
                static_ser.putExtra("pid", p_id);
                static_ser.putExtra("p_name", p_name);  // provider name
                static_ser.putExtra("s_name", name);        // service Name
                static_ser.putExtra("city", city);        // city Name
             startActivity(static_ser);
            }
        });

    }

    /**
     * Builds one price row from detail_payment_row_layout and appends it to priceTable; tax text,
     * type label, struck-through discounted price, price and note are each shown or hidden by
     * their own check. For example, discount "0.00" and price "250.00" give a row that shows only
     * the formatted price with the currency symbol.
     */
    public void addTableView(String discount_price, String price, String note,String p_ru_type, String inclusive ){
        View view ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.detail_payment_row_layout, null);
        ViewGroup containerBody = view.findViewById(R.id.base);
        MultiThemeController.getInstance().ChangeColor(containerBody);
        TextView p_type = view.findViewById(R.id.p_type);
        TextView txtTaxes = view.findViewById(R.id.txtTaxes);
        TextView p_price = view.findViewById(R.id.p_price);
        TextView p_discount_price = view.findViewById(R.id.discount_price);
        TextView p_note = view.findViewById(R.id.p_note);
        TextView prce_on_req = view.findViewById(R.id.price_on_req);
        txtTaxes.setText(inclusive);
        // An empty unit type hides the label instead of showing a blank view.
        if (p_ru_type.equals("")){
            p_type.setVisibility(View.GONE);
        }else {
            p_type.setVisibility(View.VISIBLE);
            p_type.setText(p_ru_type);
        }
        // These are exact string comparisons, so zero written any other way, such as "0" or "0.0",
        // is formatted as an amount.
        if (discount_price.equals("0.00")) {
            p_discount_price.setVisibility(View.INVISIBLE);
            prce_on_req.setVisibility(View.INVISIBLE);

        } else {
            p_discount_price.setVisibility(View.VISIBLE);
            p_discount_price.setPaintFlags(p_discount_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            p_discount_price.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(discount_price), context)));
        }
        // Runs after the discount check, so a zero price also hides the discount view and replaces
        // both with the price-on-request text and an empty tax label.
        if (price.equals("0.00")) {
            p_price.setVisibility(View.GONE);
            p_discount_price.setVisibility(View.GONE);
            prce_on_req.setVisibility(View.VISIBLE);
            prce_on_req.setText(R.string.price_on_request);
            txtTaxes.setText("");

        } else {
            prce_on_req.setVisibility(View.GONE);
            p_price.setVisibility(View.VISIBLE);
            p_price.setText(String.format("%s %s", ACHelper.getSymbol(context), ACHelper.formatAmount(Double.valueOf(price), context)));
        }

        // Notes arrive either empty or already wrapped in parentheses by the task, so only empty
        // or whitespace-only notes are hidden.
        if (note.trim().equals("")) {
            p_note.setVisibility(View.GONE);
        } else {
            p_note.setText(note);

        }

        // Rows appear in the order the task publishes them, which is the order of pricing_details.
        priceTable.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; any other item is reported as not handled.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

        }
        return false;
    }

    /**
     * Does the network request off the UI thread and reports every result through publishProgress
     * codes, so all view changes happen in onProgressUpdate; onPostExecute only hides the spinner.
     */
    protected class GetApnaBazaar extends AsyncTask<Void, String, Void> {

        protected void onPreExecute(){
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request is identified by the key "m_bazaar_service_details_url" and carries
                // service_id and city as parameters.
                ServerConnection serverConnection = new ServerConnection("m_bazaar_service_details_url");
                serverConnection.addParams("service_id", service_id);
                serverConnection.addParams("city", city);
                String appData = serverConnection.getResponse(getBaseContext()).getAppData();
                JSONObject json = new JSONObject(appData);
                JSONArray data = json.getJSONArray("service_details");
                // Only the first entry of service_details is used; an empty array throws
                // JSONException and leads to the system-error panel.
                JSONObject detail_dta = data.getJSONObject(0);
                name = detail_dta.getString("s_name");
                sku_no = detail_dta.getString("s_sku_id");
                p_name = detail_dta.getString("provider_name");
                s_type = detail_dta.getString("s_category_name");
                detail = detail_dta.getString("s_desc");
                p_type = detail_dta.getString("payment_type");
                terms = detail_dta.getString("s_terms");
                service_procedure = detail_dta.getString("s_policy");

                // Code "0" followed by eight values, read as values[1] to values[8] in case 0.
                publishProgress("0", name, sku_no, p_name, s_type, detail, p_type, terms, service_procedure);

                JSONArray data_price = detail_dta.getJSONArray("pricing_details");
                for (int i = 0; i < data_price.length(); i++) {
                    JSONObject j_price = data_price.getJSONObject(i);

                    p_ru_type = j_price.getString("p_ru_type");
                    p_discount_price = j_price.getString("p_discounted_price");
                    p_price = j_price.getString("p_display_price");

                    // Optional pricing fields fall back when null or empty: discount percent to
                    // "0", notes to "", the inclusive flag to "0" and the tax percent to "0". A
                    // note " per visit " becomes "(per visit)".
                    discount_percent = (j_price.isNull("p_discount_percent")
                            || j_price.getString("p_discount_percent").isEmpty()) ?
                            "0" : j_price.getString("p_discount_percent").trim();

                    p_note = (j_price.isNull("p_notes")
                            || j_price.getString("p_notes").isEmpty()) ?
                            "" : "(" + j_price.getString("p_notes").trim() + ")";


                    p_inclusive_of_taxes = (j_price.isNull("p_inclusive_of_taxes")||
                            j_price.getString("p_inclusive_of_taxes").isEmpty())?
                            "0" : j_price.getString("p_inclusive_of_taxes");

                    p_tax_percent = (j_price.isNull("p_tax_percent")
                            || j_price.getString("p_tax_percent").isEmpty())?
                            "0" : j_price.getString("p_tax_percent");

                    // Code "3": values[1] unit type, [2] discounted price, [3] display price, [4]
                    // note, [5] discount percent, [6] inclusive flag, [7] tax percent.
                    publishProgress("3",p_ru_type, p_discount_price, p_price, p_note,discount_percent,p_inclusive_of_taxes,p_tax_percent );

                }
                // Sent only after every row has been published, so case 4 sees the final
                // max_discount.
                publishProgress("4");

            } catch (ServerSystemException | JSONException sys) {
                // Server, JSON and network failures all send code 1, which offers a retry; the
                // not-authorized case below sends code 2, which shows an alert with no retry.
                sys.printStackTrace();
                exceptionMessage = context.getString(R.string.systemErrorMessage);
                publishProgress("1");

            } catch (NoNetworkConnException nonw) {
                nonw.printStackTrace();
                exceptionMessage = context.getString(R.string.noNetworkConnection);
                publishProgress("1");
            } catch (NotAuthorizedException nao){
                nao.printStackTrace();
                exceptionMessage = context.getString(R.string.notAuthorizedError);
                publishProgress("2");

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The first value is always the numeric code chosen in doInBackground.
            switch (Integer.parseInt(values[0])){

                case 0:
                    // An analytics action is recorded each time the header data loads
                    // successfully.
                    ACHelper.setAnalayticUserActions("Bazaar_Service_Details", DetailofService.this);
                    sku_id_text.setText(values[2]);
                    service_name.setText(values[1]);
                    offered_by_text.setText(values[3]);
                    category_type.setText(values[4]);
                    payment_type.setText(values[6]);
                    detail_txt.setText(values[5].trim());
                    // Blank terms hide the link so the dialog can't open empty; the procedure
                    // check below works the same way.
                    if(values[7].trim().equals("")){
                        terms_and_condition.setVisibility(View.GONE);
                    }else{
                        terms = values[7];
                        terms_and_condition.setVisibility(View.VISIBLE);
                    }
                    if(values[8].trim().equals("")){
                        service_procedure_txt.setVisibility(View.GONE);
                    }else{
                        service_procedure = values[8];
                        service_procedure_txt.setVisibility(View.VISIBLE);
                    }

                    break;

                case 1:
                    // The content is hidden and the error panel shows the stored message.
                    root.setVisibility(View.GONE);
                    panelText.setText(exceptionMessage);
                    showLogic(mErrorpanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideLogic(mErrorpanel);
                            priceTable.removeAllViews();
                            GetApnaBazaar bazaar = new GetApnaBazaar();
                            bazaar.execute();
                        }
                    });
                    break;

                case 2:
                    root.setVisibility(View.GONE);
                    new AcNotification().showAlert(true,context.getString(R.string.notAuthorizedError),(Activity) context);
                    break;

                case 3:
                    // Keeps the highest percent seen, for example 10, 25 and 0 across three rows
                    // leave 25.
                    if (max_discount < Integer.parseInt(values[5])){
                        max_discount = Integer.parseInt(values[5]) ;
                    }
                    // A row is labelled exclusive of taxes when the inclusive flag is 0 or a tax
                    // percent above 0 is given, and inclusive only when the flag is nonzero and
                    // the tax percent is 0. Flag 1 with tax 18 gives exclusive; flag 1 with tax 0
                    // gives inclusive.
                    String[] tax = new String[]{
                            Integer.parseInt(values[6]) == 0  || Integer.parseInt(values[7]) > 0
                            ? context.getString(R.string.exclusive_of_taxes)
                            : context.getString(R.string.inclusive_of_taxes)
                    } ;

                    // Reorders the published values to match the parameter order of addTableView.
                    addTableView(values[2], values[3], values[4], values[1],tax[0]);
                    break;
                case 4:
                    // With max_discount 25 the label reads "Upto 25% Discount"; with no discount
                    // it stays invisible.
                    if (max_discount > 0){
                        discount_label.setVisibility(View.VISIBLE);
                        discount_label.setText("Upto "+max_discount+"% Discount");
                    }else{
                        discount_label.setVisibility(View.INVISIBLE);
                    }
                    // The content becomes visible only here, after every price row has been added.
                    root.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after both success and error paths, so the spinner never stays visible.
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Static visibility helpers used for the error panel: showLogic makes a view visible and
     * hideLogic removes it from the layout.
     */
    static public void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    static public void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }


}
