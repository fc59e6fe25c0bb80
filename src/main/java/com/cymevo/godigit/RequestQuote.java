/*
 * Shows a home insurance quote and sends the user on to payment. onCreate reads a JSON string from
 * the "response" intent extra, fills the summary views from its response_data object and renders
 * the HTML service terms passed alongside it. A quote without a usable payment URL closes the
 * screen with a toast. The floating button then opens TermsOfService with the stored payment_url,
 * so the fields set in onCreate are the state the click handler depends on.
 */
package com.cymevo.godigit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cymevo.R;
import com.cymevo.TermsOfService;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.util.ACHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestQuote extends AppCompatActivity {

    /**
     * Summary views, filled once in onCreate from the quote JSON.
     */
    TextView txt_tenure, txt_insured_value, txt_party_name, txt_property_name, txt_total_value, txt_gst_value, txt_to_pay_value, policy_sum_insured,txt_policy_start_date,
    service_terms,service_terms_header;
    /**
     * Set from the quote's payment_url entry; the click handler forwards this value to the payment
     * screen.
     */
    String payment_url;
    String payment_success_url;
    String payment_failure_url;
    String response_data;
    String service_terms_data="", service_terms_title ="";
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_request_quote);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.pay_now);
        txt_tenure = (TextView)findViewById(R.id.txt_tenure);
        txt_insured_value = (TextView)findViewById(R.id.txt_insured_value);
        txt_party_name = (TextView)findViewById(R.id.txt_party_name);
        txt_property_name = (TextView)findViewById(R.id.txt_property_name);
        txt_total_value = (TextView)findViewById(R.id.txt_total_value);
        txt_gst_value = (TextView)findViewById(R.id.txt_gst_value);
        txt_to_pay_value = (TextView)findViewById(R.id.txt_to_pay_value);
        policy_sum_insured = (TextView)findViewById(R.id.policy_sum_insured);
        txt_policy_start_date = (TextView)findViewById(R.id.txt_policy_start_date);
        service_terms = (TextView)findViewById(R.id.service_terms);
        service_terms_header = (TextView)findViewById(R.id.service_terms_header);
        // getExtras() must be non-null or this line throws. When "response" is absent the whole
        // block is skipped, so no field is filled and the payment URL check never runs.
        if (getIntent().getExtras().getString("response")!=null)
        {
            response_data = getIntent().getExtras().getString("response");
            service_terms_data = getIntent().getExtras().getString("service_terms");
            service_terms_title = getIntent().getExtras().getString("service_terms_title");
            // From Android 7.0 the flagged fromHtml overload is used, and older versions need the
            // single-argument form; the title always uses the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service_terms.setText(Html.fromHtml(service_terms_data, Html.FROM_HTML_MODE_LEGACY));
            } else {
                service_terms.setText(Html.fromHtml(service_terms_data));
            }
            service_terms_header.setText(Html.fromHtml(service_terms_title));
            try {
                JSONObject response = new JSONObject(response_data);
                // getJSONObject throws JSONException when response_data is missing, which the
                // catch below logs. A missing key later in the block likewise stops the remaining
                // views from being filled.
                JSONObject data = response.getJSONObject("response_data");
                if (data!=null)
                {
                    payment_url = ACHelper.removeNullFromString(data.getString("payment_url"));
                    payment_success_url = ACHelper.removeNullFromString(data.getString("surl"));
                    payment_failure_url = ACHelper.removeNullFromString(data.getString("furl"));
                    txt_policy_start_date.setText("Policy Start Date: "+ACHelper.removeNullFromString(data.getString("start_date")));
                    txt_tenure.setText(ACHelper.removeNullFromString(data.getString("tenure")));
                    // Amounts are read as strings and parsed with Double.valueOf, so a non-numeric
                    // value throws NumberFormatException, which the JSONException catch does not
                    // handle.
                    txt_insured_value.setText(String.format("%s %s", ACHelper.getSymbol(context),
                            ACHelper.formatAmount(Double.valueOf(data.getString("sum_insured")),context)));
                    txt_party_name.setText(ACHelper.removeNullFromString(data.getString("full_name")));
                    txt_property_name.setText(ACHelper.removeNullFromString(data.getString("community_address")));
                    txt_total_value.setText(String.format("%s %s", ACHelper.getSymbol(context),
                            ACHelper.formatAmount(Double.valueOf(data.getString("net_amount")),context)));
                    txt_gst_value.setText(String.format("%s %s", ACHelper.getSymbol(context),
                            ACHelper.formatAmount(Double.valueOf(data.getString("gst_amount")),context)));
                    txt_to_pay_value.setText(String.format("%s %s", ACHelper.getSymbol(context),
                            ACHelper.formatAmount(Double.valueOf(data.getString("policy_amount")),context)));
                    // Nests two formats: sum_insured "500000" gives the currency symbol, a space,
                    // ACHelper.formatAmount of 500000.0, then " insured".
                    policy_sum_insured.setText(String.format("%s insured",String.format("%s %s", ACHelper.getSymbol(context),
                            ACHelper.formatAmount(Double.valueOf(data.getString("sum_insured")),context))));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rejects a null, empty or non-http URL, which also covers a JSON failure before
            // payment_url was set. finish() does not return from onCreate, so the listener and
            // theming below still run.
            if (payment_url==null ||payment_url.length()==0 || !payment_url.contains("http"))
            {
                Toast.makeText(getApplicationContext(),"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setDynamicsAnalayticUserActions("HOME_INSURANCE_PROCEED_TO_PAY",RequestQuote.this);

                Intent pay = new Intent(RequestQuote.this, TermsOfService.class);
                pay.putExtra("Option", 5);
                pay.putExtra("title","Payment");
                // Passes the URL validated in onCreate, not one re-read from the intent.
                pay.putExtra("payment_url",payment_url);
                startActivity(pay);
            }
        });
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rootDynamicUIView);

        MultiThemeController.getInstance().ChangeColor(rootView);
        MultiThemeController.getInstance().setStatusBarColour(RequestQuote.this);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the up arrow is handled, and it closes the screen; any other item returns false for
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no extra items.
        return true;
    }
}
