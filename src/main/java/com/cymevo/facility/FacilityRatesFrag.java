/*
 * Shows the rate card for one facility. On view creation it starts a GetFacilityRate task, which
 * sends facility_id to the "m_get_facility_rates" server call, keeps the "result" array in a
 * field, and stores any usage instructions in ACAndroidApplication.Facility_Instructions. The
 * background step signals the UI thread through publishProgress, and there each JSON entry becomes
 * a Rate added to rate_list, which MyRatesAdapter reads directly. Failures go to a Handler, which
 * either raises an authorization alert or shows an error panel whose retry button starts a fresh
 * task.
 */
package com.cymevo.facility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilityRatesFrag extends Fragment {
    ListView rates_list;
    /**
     * Set on the worker thread just before a message is sent to ExceptionHandler, and read there
     * as the error panel text.
     */
    String exceptionMessage = null;
    /**
     * MyRatesAdapter holds this same list instance, so the list view is refreshed by clearing or
     * adding here and then calling notifyDataSetChanged.
     */
    ArrayList<Rate> rate_list = new ArrayList<Rate>();
    MyRatesAdapter myRatesAdapter;
    /**
     * These defaults stay in place when the fragment has no arguments; facility_id is sent to the
     * server unchanged.
     */
    private String facility_id="";
    String facility_name="";
    String extension="";


    TextView txt_heading,txt_Facility_name,txt_extension;
    private  boolean is_chargeable;
    /**
     * Written by doInBackground on the worker thread. my_facilities is read later by
     * onProgressUpdate on the UI thread, which runs only after publishProgress.
     */
    JSONObject  json_object;
    JSONArray my_facilities;
    private View mErrorPanel;
    Button retry;
    TextView panelText1;
    TextView txt_error_msg;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key is "chargable", matching what RateCard puts in the bundle, not the
            // "is_chargeable" extra that the activity itself reads.
            is_chargeable=getArguments().getBoolean("chargable");
            facility_id=  getArguments().getString("facility_id");
            facility_name=  getArguments().getString("facility_name");
            extension=  getArguments().getString("extension");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view1 = inflater.inflate(R.layout.fragment_facility_rates, container, false);
        pDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
        pDialog.setMessage(MultiThemeController.getInstance().setProgressDialogFont("Loading..."));
        // The dialog cannot be cancelled. The error handler dismisses it, or onPostExecute
        // dismisses it.
        pDialog.setCancelable(false);
        rates_list=view1.findViewById(R.id.rates_list);
        txt_heading=view1.findViewById(R.id.txt_heading);
        txt_Facility_name=view1.findViewById(R.id.txt_Facility_name);
        txt_extension=view1.findViewById(R.id.txt_extension);
        ViewStub errorPanel = view1.findViewById(R.id.error_panel);
        // The stub is inflated at once and then hidden, so panel_text_1 and retry can be looked up
        // from the fragment view, and an error only needs a visibility change.
        mErrorPanel = errorPanel.inflate();
        panelText1 = view1.findViewById(R.id.panel_text_1);
        ListView listView = view1.findViewById(R.id.list_data);
        retry = view1.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);

        myRatesAdapter = new MyRatesAdapter(rate_list);
        txt_error_msg=view1.findViewById(R.id.txt_error_msg);
        rates_list.setAdapter(myRatesAdapter);
        // An extension needs at least two characters to be shown: "12" becomes "Extn: 12", while
        // "" or "7" hides the field.
        if(extension.length()>1)
        {
            txt_extension.setText("Extn: "+extension);
        }
        else
        {
            txt_extension.setVisibility(View.GONE);
        }

        // Clears instructions left from a facility viewed earlier, before the new request fills
        // them in.
        ACAndroidApplication.Facility_Instructions=null;
        txt_Facility_name.setText(facility_name);


        // A non-chargeable facility still runs the request below, so its instructions are loaded;
        // only the rates list and heading are hidden, and the message view is shown instead.
        if(is_chargeable)
        {
            rates_list.setVisibility(View.VISIBLE);
            txt_error_msg.setVisibility(View.GONE);
        }
        else
        {
            rates_list.setVisibility(View.GONE);
            txt_error_msg.setVisibility(View.VISIBLE);
            txt_heading.setVisibility(View.GONE);

        }

        // An AsyncTask instance can execute only once, which is why the retry button creates a new
        // GetFacilityRate instead of reusing this one.
        GetFacilityRate facilityRate_obj= new GetFacilityRate();
        facilityRate_obj.execute();

        ViewGroup viewGroup = view1.findViewById(R.id.cl_main);
        MultiThemeController viewController = MultiThemeController.getInstance();
        viewController.ChangeColor(viewGroup);

        return view1;
    }


    // Loads the facility rates and usage instructions from the server
    public class GetFacilityRate extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            // Emptying the list before the dialog is shown stops a retry from appending rows to
            // those of an earlier attempt.
            super.onPreExecute();
            rate_list.clear();
            myRatesAdapter.notifyDataSetChanged();
            pDialog.show();

        }

        /**
         * The no-argument Handler constructor binds to the looper of the thread that builds the
         * task. Both places that build one, onCreateView and the retry click, run on the UI
         * thread, so handleMessage can touch views even though doInBackground posts from a worker.
         */
        private Handler ExceptionHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // What 1 comes only from NotAuthorizedException; it shows an alert without the
                    // error panel, so no retry is offered.
                    case 1:
                        new AcNotification().showAlert(true, getString(R.string.notAuthorizedError), getActivity());
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        break;
                    case 2:
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        // The listener is replaced each time the panel is shown. A click hides the
                        // panel and runs a new task, whose onPreExecute clears the list and shows
                        // the dialog again.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideLogic(mErrorPanel);
                                new GetFacilityRate().execute();
                            }
                        });
                        break;


                    default:
                        break;
                }
            }
        };





        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread and touches no views. It reports a filled or empty result
            // with publishProgress codes "1" and "2", reports failures through ExceptionHandler,
            // and then returns null.
            try {
                String serverResponse;
                ServerConnection connt = new ServerConnection("m_get_facility_rates");
                connt.addParams("facility_id",facility_id);
                serverResponse = connt.getResponse(getActivity()).getAppData();
                //parsing json data
                json_object = new JSONObject(serverResponse);
                String str="";
                // Reset again here so that a retry keeps no instructions from an earlier response.
                ACAndroidApplication.Facility_Instructions=null;
                // getJSONArray throws JSONException when "result" is missing or is not an array;
                // the catch below then shows the system error panel.
                my_facilities=json_object.getJSONArray("result");
                // A missing instruction object leaves Facility_Instructions null and the rates
                // are still shown.
                JSONObject facility_desc_obj=   json_object.optJSONObject("facility_usage_instruction");
                if(facility_desc_obj != null && facility_desc_obj.has("usage_instructions"))
                {
                     // String.valueOf turns a JSON null into "null", so the check below treats
                     // both a JSON null and the literal text "null", in any letter case, as no
                     // instructions.
                     str= String.valueOf(facility_desc_obj.get("usage_instructions"));
                if(!str.equalsIgnoreCase("null"))
                {
                    ACAndroidApplication.Facility_Instructions= str;
                }

                }

                // An empty "result" array such as [] gives code "2", which shows a message instead
                // of rows.
                if(my_facilities.length()>0)
                {
                    publishProgress("1");
                }
                else
                {
                    publishProgress("2");
                }


            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = getString(R.string.notAuthorizedError);
                ExceptionHandler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The codes are the strings sent by doInBackground; any other value is ignored.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    try {
                        // Recorded only when there is at least one rate to show.
                        ACHelper.setAnalayticUserActions("View_Facility_Rates",getActivity());

                        Log.i("on progress", "started");
                        for( int i=0;i<my_facilities.length();i++)
                        {
                            Rate rate = new Rate();
                            // Read here on the UI thread; the same task set my_facilities before
                            // calling publishProgress, so it holds this response's array.
                            JSONObject rate_obj=(JSONObject) my_facilities.get(i);
                            rate.setDate_of_applicable(rate_obj.getString("rate_applicability_date"));
                            rate.setCharge_type(rate_obj.getString("charge_type"));
                            // Known server codes are replaced with display labels, and the rate
                            // text is built from number_of_units. For example,
                            // "metered_daily_rate" with number_of_units 2 gives "Metered Daily
                            // Rate" and "Upto 2 Day(s)". Any other code keeps its raw text and
                            // leaves the rate null.
                            switch(rate.getCharge_type())
                            {
                                case "flat_rate":
                                    rate.setCharge_type("Flat Rate");
                                    rate.setRate("Flat Rate");
                                         break;
                                case "metered_hourly_rate":
                                    rate.setCharge_type("Metered Hourly Rate");
                                    rate.setRate("Upto "+rate_obj.getString("number_of_units")+" Hour(s)");

                                    break;
                                case "metered_daily_rate":
                                    rate.setCharge_type("Metered Daily Rate");
                                    rate.setRate("Upto "+rate_obj.getString("number_of_units")+" Day(s)");

                                    break;

                            }
                            // isNull is true when the key is missing or holds JSON null; the time
                            // slot then stays null and the adapter hides that row. Otherwise the
                            // start and end times are joined, so "09:00" and "10:00" give
                            // "09:00-10:00".
                            if(rate_obj.isNull("facility_time_slot_id"))
                            {
                                rate.setTime_slot(null);
                            }
                            else
                            {
                                rate.setTime_slot(rate_obj.getString("slot_start_time")+"-"+rate_obj.getString("slot_end_time"));
                            }
                            JSONObject rates_obj=rate_obj.getJSONObject("rates");

                            // Keys other than the six handled below are ignored, and a missing key
                            // leaves its field null so the adapter hides that row. Each amount is
                            // parsed as a double, formatted by ACHelper.formatAmount, and prefixed
                            // with the text from ACHelper.getSymbol and a space.
                            for(Iterator iterator = rates_obj.keys(); iterator.hasNext();) {

                            String key = (String) iterator.next();
                            if(key.equals("owners")) {
                                rate.setOwner(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }
                            else if(key.equals("guests_of_owners"))
                            {
                                rate.setGuests_of_owner(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }
                            else if(key.equals("tenants"))
                            {
                                rate.setTanents(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }
                            else if(key.equals("guests_of_tenants"))
                            {
                                rate.setGuests_of_tanent(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }
                            else if(key.equals("third_party"))
                            {
                                rate.setThird_party(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }
                            else if(key.equals("faculty"))
                            {
                                rate.setFaculty(ACHelper.getSymbol(getActivity()) + " " + ACHelper.formatAmount(Double.valueOf(rates_obj.getString(key)), getActivity()));

                            }


                        }
                            // A rate is added only after all its fields are filled, and the
                            // adapter is notified once, after the loop.
                            rate_list.add(rate);
                        }

                        myRatesAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Removes the rows already added for this response, so a half-parsed list
                        // is not shown next to the error panel.
                        rate_list.clear();
                        myRatesAdapter.notifyDataSetChanged();
                        exceptionMessage = getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    // For a chargeable facility, onCreateView hid the message view, so it is made
                    // visible here. For a non-chargeable one it is already visible and only its
                    // text changes.
                    txt_heading.setVisibility(View.GONE);
                    if(is_chargeable)
                    {
                        txt_error_msg.setVisibility(View.VISIBLE);
                        txt_error_msg.setText("Rates are not configured for this facility");

                    }
                    else
                    {
                        txt_error_msg.setText("This facility is not chargeable");
                    }
                    break;
                default:
                    break;
            }
        }



        @Override
        protected void onPostExecute(String   result) {

            // Runs once doInBackground returns, including after any of its caught exceptions.
            super.onPostExecute(result);
            // The dialog is dismissed, and the next run's onPreExecute can show the same
            // instance again.
            pDialog.dismiss();
        }

        /**
         * Used by the handler and by the retry click to show or hide the inflated error panel.
         */
        public void showLogic(View errPannel) {
            errPannel.setVisibility(View.VISIBLE);

        }

        public void hideLogic(View errPannel) {
            errPannel.setVisibility(View.GONE);
        }
    }





    /**
     * Holds display-ready values for one rate entry. Each string is already formatted for its row,
     * and a null field tells MyRatesAdapter to hide that row.
     */
    class Rate
    {
        String charge_type ;
        String date_of_applicable ;
        String rate;
        String time_slot ;
        String owner ;
        String guests_of_owner = null;
        String guests_of_tanent = null;
        String tanents= null;
        String third_party= null;
        String faculty= null;

        public String getGuests_of_tanent() {
            return guests_of_tanent;
        }

        public void setGuests_of_tanent(String guests_of_tanent) {
            this.guests_of_tanent = guests_of_tanent;
        }

        public String getTanents() {
            return tanents;
        }

        public void setTanents(String tanents) {
            this.tanents = tanents;
        }

        public String getCharge_type() {
            return charge_type;
        }

        public void setCharge_type(String charge_type) {
            this.charge_type = charge_type;
        }

        public String getDate_of_applicable() {
            return date_of_applicable;
        }

        public void setDate_of_applicable(String date_of_applicable) {
            this.date_of_applicable = date_of_applicable;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getGuests_of_owner() {
            return guests_of_owner;
        }

        public void setGuests_of_owner(String guests_of_owner) {
            this.guests_of_owner = guests_of_owner;
        }

        public String getThird_party() {
            return third_party;
        }

        public void setThird_party(String third_party) {
            this.third_party = third_party;
        }

        public String getFaculty() {
            return faculty;
        }

        public void setFaculty(String faculty) {
            this.faculty = faculty;
        }
    }

    // rates list view adapter  class
    public class MyRatesAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Rate> rateList;


        // ctor
        public MyRatesAdapter(List<Rate> rate_list) {
            // Stores the list without copying it, so the adapter sees later changes to rate_list
            // once notifyDataSetChanged is called.
            this.rateList = rate_list;
        }

        @Override
        public int getCount() {
            return rateList.size();
        }

        @Override
        public Object getItem(int location) {
            return rateList.get(location);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, since rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater is fetched from the hosting activity on the first call and reused after
            // that.
            if (inflater == null)
                inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RateHolder holder = new RateHolder();
            // A new row view looks up its children once and keeps them in a RateHolder tag, and a
            // recycled view reuses that holder. So every field below must be set or hidden on each
            // call, or the row would keep values from its previous rate.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.rate_row_item, parent, false);
                holder.owner_row = convertView.findViewById(R.id.owner_row);
                holder.guest_of_owner_row =convertView.findViewById(R.id.guest_of_owner_row);
                holder.time_slot_row = convertView.findViewById(R.id.time_slot_row);
                holder.guest_of_tanent_row = convertView.findViewById(R.id.guest_of_tanent_row);
                holder.tanent_row = convertView.findViewById(R.id.tanent_row);
                holder.third_party_row = convertView.findViewById(R.id.third_party_row);
                holder.faculty_row = convertView.findViewById(R.id.faculty_row);
                holder.owner = convertView.findViewById(R.id.owner);
                holder.guest_of_owner = convertView.findViewById(R.id.guest_of_owner);
                holder.time_slot = convertView.findViewById(R.id.time_slot);
                holder.guest_of_tanent = convertView.findViewById(R.id.guest_of_tanent);
                holder.tanent = convertView.findViewById(R.id.tanent);
                holder.third_party = convertView.findViewById(R.id.third_party);
                holder.faculty = convertView.findViewById(R.id.faculty);
                holder.charge_type = convertView.findViewById(R.id.charge_type);
                holder.rates = convertView.findViewById(R.id.rates);
                holder.applicable_from = convertView.findViewById(R.id.applicable_from);

                convertView.setTag(holder);
            }
            else {
                holder = (RateHolder) convertView.getTag();
            }
            // Reads the fragment's rate_list directly, which is the same list the constructor
            // received.
            Rate rate =rate_list.get(position);
            // These three are set on every row with no visibility check; a null rate, as with an
            // unknown charge type, leaves its view with empty text.
            holder.charge_type.setText(rate.getCharge_type());
            holder.rates.setText(rate.getRate());
            holder.applicable_from.setText(rate.getDate_of_applicable());

            // rows hidden for a recycled view are shown again when the value is present
            if(rate.getTime_slot()!=null)
            {
                holder.time_slot_row.setVisibility(View.VISIBLE);
                holder.time_slot.setText(rate.getTime_slot());
            }
            else
            {
                holder.time_slot_row.setVisibility(View.GONE);
            }

            if(rate.getOwner()!=null)
            {
                holder.owner_row.setVisibility(View.VISIBLE);
                holder.owner.setText(rate.getOwner());
            }
            else
            {
                holder.owner_row.setVisibility(View.GONE);
            }


            if(rate.getGuests_of_owner()!=null)
            {
                holder.guest_of_owner_row.setVisibility(View.VISIBLE);
                holder.guest_of_owner.setText(rate.getGuests_of_owner());
            }
            else
            {
                holder.guest_of_owner_row.setVisibility(View.GONE);
            }

            if(rate.getGuests_of_tanent()!=null)
            {
                holder.guest_of_tanent_row.setVisibility(View.VISIBLE);
                holder.guest_of_tanent.setText(rate.getGuests_of_tanent());
            }
            else
            {
                holder.guest_of_tanent_row.setVisibility(View.GONE);
            }

            if(rate.getTanents()!=null)
            {
                holder.tanent_row.setVisibility(View.VISIBLE);
                holder.tanent.setText(rate.getTanents());
            }
            else
            {
                holder.tanent_row.setVisibility(View.GONE);
            }

            if(rate.getFaculty()!=null)
            {
                holder.faculty_row.setVisibility(View.VISIBLE);
                holder.faculty.setText(rate.getFaculty());
            }
            else
            {
                holder.faculty_row.setVisibility(View.GONE);
            }

            if(rate.getThird_party()!=null)
            {
                holder.third_party_row.setVisibility(View.VISIBLE);
                holder.third_party.setText(rate.getThird_party());
            }
            else
            {
                holder.third_party_row.setVisibility(View.GONE);
            }
            return convertView;
        }



        /**
         * Caches the child views of one row so recycled rows skip findViewById. Each TableRow
         * wraps the matching TextView and is hidden when that value is null.
         */
        public class RateHolder {
            TextView charge_type;
            TextView rates;
            TextView applicable_from;
            TextView time_slot;
            TextView owner;
            TextView guest_of_owner;
            TextView guest_of_tanent;
            TextView tanent;
            TextView third_party;
            TextView faculty;
            TableRow owner_row ;
            TableRow guest_of_owner_row;
            TableRow time_slot_row;
            TableRow guest_of_tanent_row;
            TableRow tanent_row;
            TableRow third_party_row;
            TableRow faculty_row;

        }
    }




}
