/*
 * Builds its whole layout in code: a scrolling column with the partner, the amount, one label and
 * input per form field, the policy and terms, then the button and a spinner. The form fields and
 * their inputs sit in two lists matched by index. Confirm first checks the editable inputs, then
 * runs a PlaceRequest task. The task builds the JSON on the main thread, sends it in the
 * background, and closes the screen only when the reply's status is 200.
 */
package com.cymevo.ridemix;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cymevo.R;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms the booking of one partner service chosen in BookAirportCabs. It shows the price, the
 * service's form fields (servicesLists, each with its label, placeholder and value, editable when
 * the service allows it), the terms and the policy; Confirm sends the service, pricing, payment
 * mode and the field values as a "place_request" through ext_partner_services_url, as the other
 * partner-service screens do, and shows the server's answer.
 */
public class ConfirmBooking extends AppCompatActivity {

    /**
     * The activity itself, used for the toasts and the server call.
     */
    Activity context;
    /**
     * fields and inputs are filled together, so inputs.get(i) is the EditText for fields.get(i);
     * validation and form_data both rely on that pairing.
     */
    final List<FormFields> fields = new ArrayList<>();
    final List<EditText> inputs = new ArrayList<>();
    Button confirm;
    /**
     * Hidden until a request is running.
     */
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("screen_header_title"));
        }
        // With the extra missing, no form fields are shown; the price, policy, terms and button
        // still appear.
        ArrayList<FormFields> list = getIntent().getParcelableArrayListExtra("servicesLists");
        if (list != null) fields.addAll(list);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, e.g. 32 px at a density of 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView partner = new TextView(this);
        partner.setText(ACHelper.removeNullFromString(getIntent().getStringExtra("partner_name")));
        root.addView(partner);
        TextView amount = new TextView(this);
        String amt = getIntent().getStringExtra("payment_amt");
        // A missing amount or exactly "0.00" shows N/A; "150" shows the currency symbol followed
        // by the formatted amount.
        amount.setText(amt == null || amt.equals("0.00") ? "N/A"
                : ACHelper.getSymbol(context) + " " + ACHelper.formatAmount(Double.valueOf(amt), context));
        root.addView(amount);
        for (FormFields field : fields) {
            TextView label = new TextView(this);
            label.setText(ACHelper.removeNullFromString(field.getField_label()));
            EditText input = new EditText(this);
            input.setHint(ACHelper.removeNullFromString(field.getField_placeholder()));
            input.setText(ACHelper.removeNullFromString(field.getField_value()));
            // "1" marks a field the user may change; the others only show the partner's value.
            input.setEnabled("1".equals(field.getIs_field_editable()));
            root.addView(label);
            root.addView(input);
            inputs.add(input);
        }
        // The policy gets a bold title line; the terms are shown without one.
        addHtml(root, getIntent().getStringExtra("service_policy_title"), getIntent().getStringExtra("service_policy"));
        addHtml(root, null, getIntent().getStringExtra("service_terms"));
        confirm = new Button(this);
        confirm.setText("Confirm Booking");
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(confirm);
        root.addView(progress);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        // Only enabled inputs are checked, and text made only of spaces counts as empty. The first
        // empty one gets an error and stops the request, and disabled inputs may stay empty.
        confirm.setOnClickListener(v -> {
            for (int i = 0; i < inputs.size(); i++) {
                if (inputs.get(i).isEnabled() && inputs.get(i).getText().toString().trim().isEmpty()) {
                    inputs.get(i).setError("Please fill " + ACHelper.removeNullFromString(fields.get(i).getField_label()));
                    return;
                }
            }
            // A new task on each tap, since an AsyncTask instance can be executed only once.
            new PlaceRequest().execute();
        });
    }

    /**
     * Skips null, empty or literal "null" text. Example: title "Cancellation" with "<p>x</p>"
     * renders "<b>Cancellation</b><br/><p>x</p>"; a null or "null" title adds no heading.
     */
    private void addHtml(LinearLayout root, String title, String html) {
        if (html == null || html.isEmpty() || html.equals("null")) return;
        TextView text = new TextView(this);
        text.setText(Html.fromHtml((title != null && !title.equals("null") ? "<b>" + title + "</b><br/>" : "") + html));
        root.addView(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    class PlaceRequest extends AsyncTask<Void, Void, String> {
        /**
         * Stays null if building the JSON fails, and doInBackground then reports a system error
         * without contacting the server.
         */
        JSONArray requestDetails;
        /**
         * Set in the background and read in onPostExecute; it stays false on any error.
         */
        boolean placed;

        @Override
        protected void onPreExecute() {
            // Disabled while a request runs so the same booking is not sent twice; onPostExecute
            // enables it again.
            confirm.setEnabled(false);
            progress.setVisibility(View.VISIBLE);
            try {
                JSONObject formData = new JSONObject();
                for (int i = 0; i < fields.size(); i++) {
                    // Keys are each field's parameter name, and disabled inputs send the value
                    // they show. If two fields share a parameter, the later value replaces the
                    // earlier one.
                    formData.put(fields.get(i).getField_parameter(), inputs.get(i).getText().toString().trim());
                }
                JSONObject request = new JSONObject();
                request.put("pricing_id", ACHelper.removeNullFromString(getIntent().getStringExtra("pricing_id")));
                request.put("service_id", getIntent().getStringExtra("service_id"));
                request.put("partner_id", getIntent().getStringExtra("partner_id"));
                request.put("payment_mode", getIntent().getStringExtra("service_payment_mode"));
                request.put("form_data", formData);
                // The server gets the request as a one-element array.
                requestDetails = new JSONArray().put(request);
            } catch (JSONException e) {
                Log.i("ConfirmBooking", String.valueOf(e.getMessage()), e);
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            if (requestDetails == null) return getString(R.string.systemErrorMessage);
            try {
                ServerConnection connection = new ServerConnection("ext_partner_services_url");
                connection.addParams("method_name", "place_request");
                connection.addParams("request_details", requestDetails);
                AppResponseBean response = connection.getResponse(context);
                // Any other status still returns its message, which is shown while the screen
                // stays open.
                placed = response.getStatusCode() == 200;
                return response.getStatusMessage();
            } catch (ServerSystemException e) {
                return getString(R.string.systemErrorMessage);
            } catch (NoNetworkConnException e) {
                return getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                return getString(R.string.notAuthorizedError);
            }
        }

        @Override
        protected void onPostExecute(String message) {
            progress.setVisibility(View.GONE);
            confirm.setEnabled(true);
            // When the request fails, the toast shows the reason and the re-enabled button lets
            // the user try again.
            if (message != null && !message.isEmpty()) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if (placed) finish();
        }
    }
}
