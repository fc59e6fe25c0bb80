/*
 * Fetches the list of bookable facilities from the server on a background thread and shows it as a
 * list whose rows open a booking calendar. onCreateView builds the list, an error panel and an
 * adapter over the shared facilities_list, then calls allstart, which empties that list and starts
 * GetFacilities. GetFacilities reads the response in doInBackground, then passes a code to
 * onProgressUpdate on the UI thread, which turns the stored JSON array into facility objects or
 * shows an empty message. Failures set exceptionMessage and post a code to ExceptionHandler, which
 * shows an alert or the error panel with a retry button that starts the load again.
 */
package com.cymevo.facility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.customviews.circulartextview.CircularTextDrawable;
import com.cymevo.customviews.circulartextview.TextColorGenerator;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.AcNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitiesFrag extends Fragment {
    /**
     * Parsed in doInBackground on the worker thread and read later in onProgressUpdate on the UI
     * thread, so this field is how the array crosses between the two.
     */
    JSONArray my_facilities;
    TextView no_facility;
    /**
     * The adapter holds this same list object, so rows change only by clearing or adding here and
     * then calling notifyDataSetChanged; assigning a new list would leave the adapter on the old
     * one.
     */
    ArrayList<facility> facilities_list;
    ListView mFacilityListView;
    FacilitiesAdapter mFacilityAdapter;
    /**
     * Set in onAttach and used as the context for the adapter, the server call and every string
     * lookup, so it has to be set before onCreateView runs.
     */
    Activity mContext;
    Button retry;
    /**
     * Written on the worker thread just before a message is posted, and read by ExceptionHandler's
     * case 2 on the main thread.
     */
    String exceptionMessage = null;
    private ProgressDialog pDialog;
    JSONObject json_object;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    private View mErrorPanel;
    TextView panelText1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // One dialog is built per fragment and reused by every load; it is not cancelable, so the
        // user cannot close it while a request is running.
        pDialog = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
        MultiThemeController mutli_theme = MultiThemeController.getInstance();
        pDialog.setMessage(mutli_theme.setProgressDialogFont("Loading..."));
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.facilities_list, container, false);

        ViewGroup rootLayout = (ViewGroup) rootView.findViewById(R.id.facilities_list);
        MultiThemeController mutliTheme = MultiThemeController.getInstance();
        mutliTheme.ChangeColor(rootLayout);

        ViewStub stubError = (ViewStub) rootView.findViewById(R.id.my_blacklist_err_layout_stub);
        // A ViewStub can be inflated only once, so the panel is inflated here a single time,
        // hidden right after, and shown only by the error handler.
        mErrorPanel = stubError.inflate();
        panelText1 = (TextView) rootView.findViewById(R.id.panelText1);
        mFacilityListView = (ListView) rootView.findViewById(R.id.facilities_list_view);
        retry = (Button) rootView.findViewById(R.id.retry);
        mErrorPanel.setVisibility(View.GONE);
        // creating an ArrayList here
        facilities_list = new ArrayList<>();
        // The adapter gets the same list object created above, so later changes to facilities_list
        // reach the ListView once notifyDataSetChanged is called.
        mFacilityAdapter = new FacilitiesAdapter(mContext, facilities_list);
        mFacilityListView.setAdapter(mFacilityAdapter);
        mFacilityListView.setAdapter(mFacilityAdapter);
        no_facility = (TextView) rootView.findViewById(R.id.no_facility);
        // Starts a fresh load each time the view is created.
        allstart();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the old rows and refreshes the adapter before the new request, so stale entries
     * disappear while loading. It is called both from onCreateView and from the retry button
     * through GetFacilities.refresh. Each call starts a new task on the thread pool executor, so
     * it runs alongside other AsyncTasks instead of queuing behind them.
     */
    public void allstart() {
        facilities_list.clear();
        mFacilityAdapter.notifyDataSetChanged();
        new GetFacilities().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The home (up) button closes the host activity; any other item returns false so it is left to
     * other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;

            default:
                break;
        }
        return false;

    }//onOptionsItemSelected

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing so it is not left attached to the window of an
        // activity that is going away.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds one facility's data. onProgressUpdate fills it from one JSON object, and the adapter
     * and the book button's intent read it. The three flags come from string fields compared with
     * "1", and extension is " - " when the server sends no intercom value.
     */
    public class facility {
        String facility_id;
        String facility_name;
        Boolean is_timeslot;
        Boolean is_chargable;
        Boolean is_approval;
        Integer start_hr;
        Integer start_min;
        Integer end_hr;
        Integer end_min;
        String extension;

        public Integer getStart_hr() {
            return start_hr;
        }

        public void setStart_hr(Integer start_hr) {
            this.start_hr = start_hr;
        }

        public Integer getStart_min() {
            return start_min;
        }

        public void setStart_min(Integer start_min) {
            this.start_min = start_min;
        }

        public Integer getEnd_hr() {
            return end_hr;
        }

        public void setEnd_hr(Integer end_hr) {
            this.end_hr = end_hr;
        }

        public Integer getEnd_min() {
            return end_min;
        }

        public void setEnd_min(Integer end_min) {
            this.end_min = end_min;
        }

        public String getFacility_id() {
            return facility_id;
        }

        public void setFacility_id(String facility_id) {
            this.facility_id = facility_id;
        }

        public Boolean getIs_timeslot() {
            return is_timeslot;
        }

        public void setIs_timeslot(Boolean is_timeslot) {
            this.is_timeslot = is_timeslot;
        }

        public String getFacility_name() {
            return facility_name;
        }

        public void setFacility_name(String facility_name) {
            this.facility_name = facility_name;
        }

        public Boolean isChargable() {
            return is_chargable;
        }

        public void setChargable(Boolean is_chargable) {
            this.is_chargable = is_chargable;
        }

        public Boolean isApproval() {
            return is_approval;
        }

        public void setApproval(Boolean is_approval) {
            this.is_approval = is_approval;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }

    /**
     * Shows each facility as a row with a round initial badge, its name and a book button. It
     * works straight off the list it is given, so it reflects that list's current contents on
     * every getView.
     */
    public class FacilitiesAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<facility> facilityList;

        public FacilitiesAdapter(Activity context, List<facility> facilityList) {
            this.activity = context;
            this.facilityList = facilityList;
        }

        @Override
        public int getCount() {
            return facilityList.size();
        }

        @Override
        public Object getItem(int location) {
            return facilityList.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Fetched lazily on the first getView and kept for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new holder is made on every call, but for a recycled row it is replaced by the one
            // stored in the tag, so findViewById runs only for newly inflated rows.
            FacilityHolder holder = new FacilityHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.facility_row_item, parent, false);

                holder.circular_img = (ImageView) convertView.findViewById(R.id.facility_circular_img);
                holder.facility_name = (TextView) convertView.findViewById(R.id.facility_name);
                convertView.setTag(holder);
            } else {
                holder = (FacilityHolder) convertView.getTag();
            }

            final facility temp_facility = facilityList.get(position);
            holder.facility_name.setText(temp_facility.getFacility_name());
            int color = TextColorGenerator.MATERIAL.getColor(temp_facility.getFacility_name());
            // The badge shows the name's first character upper-cased, for example "gym" gives "G";
            // an empty name would make charAt(0) throw.
            CircularTextDrawable drawable = CircularTextDrawable.builder()
                    .round()
                    .build(String.valueOf((temp_facility.getFacility_name()).toUpperCase().charAt(0)), color);
            holder.circular_img.setImageDrawable(drawable);


            // The listener is set again on every getView, so a recycled row's button always opens
            // the facility now at this position, captured in temp_facility.
            convertView.findViewById(R.id.btn_book_hall_facility_frag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes every field of the tapped facility to BookingsCalendar as intent
                    // extras under these keys; startActivity is the fragment's own method.
                    Intent j1 = new Intent(activity, BookingsCalendar.class);
                    j1.putExtra("facility_id", temp_facility.getFacility_id());
                    j1.putExtra("facility_name", temp_facility.getFacility_name());
                    j1.putExtra("chargable", temp_facility.isChargable());
                    j1.putExtra("approval", temp_facility.isApproval());
                    j1.putExtra("fixed_time_slot", temp_facility.getIs_timeslot());
                    j1.putExtra("start_hour", temp_facility.getStart_hr());
                    j1.putExtra("start_min", temp_facility.getStart_min());
                    j1.putExtra("end_hour", temp_facility.getEnd_hr());
                    j1.putExtra("end_min", temp_facility.getEnd_min());
                    j1.putExtra("extension", temp_facility.getExtension());
                    startActivity(j1);
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views in the row's tag so a recycled row does not look them up again.
         */
        public class FacilityHolder {
            TextView facility_name;

            ImageView circular_img;
        }
    }


    /**
     * One load pass. Its parameters and result are not used; the outcome travels through
     * publishProgress codes or ExceptionHandler messages.
     */
    public class GetFacilities extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared dialog. onPostExecute or ExceptionHandler dismisses it.
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection server_connection = new ServerConnection("m_facility_list_url");
                // getResponse is a blocking network call, which is why it runs here off the main
                // thread.
                String result = server_connection.getResponse(mContext).getAppData();
                json_object = new JSONObject(result);
                // A response without a "facilities" array throws JSONException, which leads to the
                // system error panel below.
                my_facilities = json_object.getJSONArray("facilities");
                // "1" fills the list, "2" shows the empty message
                if (my_facilities.length() > 0)
                    publishProgress("1");
                else
                    publishProgress("2");
            } catch (ServerSystemException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                // Views can't be touched from this worker thread, so the error is posted to the
                // handler: 1 gives the not-authorized alert, 2 gives the error panel with a retry
                // button.
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NoNetworkConnException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.notAuthorizedError);
                ExceptionHandler.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }


            // The return value is only passed on to super in onPostExecute.
            return null;
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The code comes from doInBackground. "1" builds the rows from my_facilities and "2"
            // shows the empty message; any other value does nothing.
            switch (Integer.parseInt(values[0])) {
                case 1:
                    try {
                        mFacilityListView.setVisibility(View.VISIBLE);
                        no_facility.setVisibility(View.GONE);
                        // Each array element becomes one facility appended to the shared list, and
                        // the single adapter refresh after the loop shows all of them at once.
                        for (int k = 0; k < my_facilities.length(); k++) {
                            facility temp = new facility();
                            JSONObject temp_obj = my_facilities.getJSONObject(k);
                            temp.setFacility_id(temp_obj.getString("enc_facility_id"));
                            temp.setStart_hr(temp_obj.getInt("start_hour"));
                            temp.setEnd_hr(temp_obj.getInt("end_hour"));
                            temp.setStart_min(temp_obj.getInt("start_min"));
                            temp.setEnd_min(temp_obj.getInt("end_min"));
                            // Flags arrive as strings, and only an exact "1" is true. "0", "true"
                            // or any other value is false.
                            temp.setIs_timeslot(temp_obj.getString("is_fixed_time_slot").equals("1"));
                            temp.setApproval(temp_obj.getString("is_moderated").equals("1"));
                            temp.setChargable(temp_obj.getString("is_chargeable").equals("1"));
                            // isNull is true both for a JSON null and for a missing "intercom"
                            // key, and either case displays " - ".
                            if (temp_obj.isNull("intercom")) {
                                Log.i("FacilitiesFrag", "if");
                                temp.setExtension(" - ");
                            } else {
                                Log.i("FacilitiesFrag", "else");
                                temp.setExtension(temp_obj.getString("intercom"));
                            }


                            temp.setFacility_name(temp_obj.getString("facility_name"));

                            facilities_list.add(temp);
                        }
                        mFacilityAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mFacilityAdapter.notifyDataSetChanged();
                        exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                        ExceptionHandler.sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    // Reached when the server returns an empty facilities array. The list is
                    // hidden and only the message is shown.
                    mFacilityListView.setVisibility(View.GONE);
                    no_facility.setVisibility(View.VISIBLE);
                    no_facility.setText("There is no Facility");
                    break;
            }

        }

        @Override
        protected void onPostExecute(String abc) {
            super.onPostExecute(abc);
            // Dismisses only when the host activity is not finishing; the dialog is dismissed in
            // onDestroy as well.
            if (pDialog != null && pDialog.isShowing()) {
                if (!getActivity().isFinishing()) {
                    pDialog.dismiss();
                }
            }
        }

        /**
         * Used by the retry button, and reloads through the fragment's allstart.
         */
        public void refresh() {
            allstart();
        }

        public void showLogic(View view) {
            view.setVisibility(View.VISIBLE);
        }

        public void hideLogic(View view) {
            view.setVisibility(View.GONE);
        }

        /**
         * The no-argument Handler binds to the looper of the thread that creates this task. Tasks
         * are created in allstart on the main thread, so handleMessage can update views.
         */
        private Handler ExceptionHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        // Case 1 only shows the alert and closes the dialog; the error panel and
                        // retry are not used for this error.
                        new AcNotification().showAlert(true, mContext.getString(R.string.notAuthorizedError), mContext);
                        if (pDialog != null) {
                            if (pDialog.isShowing()) if (!getActivity().isFinishing()) pDialog.dismiss();
                        }
                        break;
                    case 2:
                        panelText1.setText(exceptionMessage);
                        showLogic(mErrorPanel);
                        if (pDialog != null) {
                            if (pDialog.isShowing()) if (!getActivity().isFinishing()) pDialog.dismiss();
                        }
                        // The retry listener is set again each time case 2 runs. Clicking it hides
                        // the panel and starts a new load, which shows the dialog again.
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(
                                    View view) {
                                hideLogic(mErrorPanel);
                                refresh();
                            }
                        });
                        break;
                }


            }
        };


    }
}
