/*
 * Shows the rent classifieds summary for the user's community: when the view is built, a
 * background task fetches rent meta data and stores it in an application-wide model. Counts,
 * average rent and maintenance, and a two-column grid of community properties are then filled from
 * that model. Buttons open activities for my ads, posting, searching and viewing all; the view-all
 * list is started for a result, and a returned selected_city runs a city statistics request that
 * rewrites the count text. Each task reports back through publishProgress codes 0 to 3, which lead
 * to toasts, a retry dialog, or a Handler that shows an inline error panel with a retry button.
 * The response and exceptionMessage fields are written on the task's background thread and read
 * later on the UI side.
 */
package com.cymevo.rent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.customviews.MultiThemeController;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.jobs.PostRentAsync;
import com.cymevo.rent.models.ClassifiedsModel;
import com.cymevo.rent.models.MetaDataModel;
import com.cymevo.rent.models.PostRentalModel;
import com.cymevo.searchcomplex.OnDialogClickListener;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;
import com.cymevo.util.ACHelper;
import com.cymevo.util.AcNotification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View root_layout, topLayout, bottomLayout;
    View mErrorPanel;
    ProgressBar progress;
    TextView mClassifiedsCount;
    /**
     * Holds the last server response from whichever task wrote it last; both tasks overwrite it.
     */
    AppResponseBean response;

    Context mContext;
    RecyclerView properties_list;
    /**
     * Text shown by the error panel and the city statistics dialog. The tasks set it before
     * signalling the error that displays it.
     */
    String exceptionMessage = "";
    Button retry;
    TextView panelText1, txt_no_properties, txt_avg, txt_view_all, btn_search_property, search_property;
    Button myAds, postProperty;
    MetaDataModel metaDataModel;
    /**
     * mCityName starts empty. It is set from the meta data City_Name on success and from a city
     * returned in onActivityResult, then passed to my ads, post property and search. comm_name is
     * filled in onCreateView.
     */
    String mCityName = "", comm_name = "";
    View no_classifieds;
    View view_all;
    /**
     * Set when an activity result arrives, so the next onRefresh call only clears the flag instead
     * of fetching meta data again.
     */
    boolean isCitySelected = false;

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The stored Context is used for preferences, strings, intents and toasts in every later
        // step, including the background tasks.
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rent_tab, container, false);

        bottomLayout = rootView.findViewById(R.id.layout);
        topLayout = rootView.findViewById(R.id.top_rl);

        progress = (ProgressBar) rootView.findViewById(R.id.progress_rent);
        // Community name from the "LoginScreen" preferences key "cname", defaulting to
        // "community". It fills several texts and is passed as selected_community to the
        // properties list.
        comm_name = mContext.getSharedPreferences("LoginScreen", Context.MODE_PRIVATE).getString("cname", "community");
        txt_no_properties = (TextView) rootView.findViewById(R.id.no_classified_text);
        mClassifiedsCount = (TextView) rootView.findViewById(R.id.classified_count);
        ViewStub mViewStub = (ViewStub) rootView.findViewById(R.id.error_panel_rt_stub);
        // The stub is inflated at once, so panelText1 and retry, which live inside the error
        // panel, can be found from rootView on the next lines.
        mErrorPanel = mViewStub.inflate();
        panelText1 = (TextView) rootView.findViewById(R.id.error_panel_text1);
        retry = (Button) rootView.findViewById(R.id.retry);
        root_layout = rootView.findViewById(R.id.root_layout);
        myAds = (Button) rootView.findViewById(R.id.my_ads);
        postProperty = (Button) rootView.findViewById(R.id.post_property);
        txt_avg = (TextView) rootView.findViewById(R.id.txt_avg);
        txt_view_all = (TextView) rootView.findViewById(R.id.view_all_str);
        properties_list = (RecyclerView) rootView.findViewById(R.id.properties_list);
        no_classifieds = rootView.findViewById(R.id.no_classifieds);

        // Two columns for the property grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        properties_list.setLayoutManager(mLayoutManager);

        view_all = rootView.findViewById(R.id.view_all);
        search_property = (TextView) rootView.findViewById(R.id.search_property);
        btn_search_property=(TextView)rootView.findViewById(R.id.btn_search_property);

        search_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchProperties();
            }
        });
        btn_search_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchProperties();
            }
        });

        // The error panel stays hidden until the Handler's case 2 shows it.
        hideLogic(mErrorPanel);
        myAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Clicked_MYADS", getActivity());
                Intent myAdsIntent = new Intent(getActivity(), PropertiesList.class);
                myAdsIntent.putExtra("my_ads", true);
                myAdsIntent.putExtra("city", mCityName);
                startActivity(myAdsIntent);
            }
        });
        postProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACHelper.setAnalayticUserActions("Rent_Post_Property_Cta", getActivity());
                Intent postPropertyIntent = new Intent(getActivity(), PostProperty.class);
                postPropertyIntent.putExtra("city", mCityName);
                startActivity(postPropertyIntent);
            }
        });
        rootView.findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadClassifieds();
            }
        });

        // Meta data is fetched on every view creation. The task hides root_layout until a
        // successful response shows it again.
        new AsyncTaskGetMetaData().execute();
        MultiThemeController multiThemeController = MultiThemeController.getInstance();
        ViewGroup root = rootView.findViewById(R.id.rl_rootRent);
        // Theme colours are applied to the fragment root and to the activity status bar.
        multiThemeController.ChangeColor(root);
        multiThemeController.setStatusBarColour(getActivity());
        return rootView;
    }

    private void openSearchProperties() {
        // Search needs the shared model and its three lists (ruyTypesList, priceList,
        // classifiedCategoriesList). If any is null, a system error dialog is shown instead, and a
        // click reported with id 2 starts the meta data fetch again.
        if (ACAndroidApplication.Rent_Meta_Data_Model == null || ACAndroidApplication.Rent_Meta_Data_Model.ruyTypesList == null ||
                ACAndroidApplication.Rent_Meta_Data_Model.priceList == null ||
                ACAndroidApplication.Rent_Meta_Data_Model.classifiedCategoriesList == null) {
            new AcNotification().showAlertDialog(mContext, R.string.systemErrorMessage
                    , null, "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick(int dialogId) {
                            switch (dialogId) {
                                case 2:
                                    new AsyncTaskGetMetaData().execute();
                                    break;

                            }

                        }
                    }, null, true);
        } else {


            // Only the current city is passed. SearchProperties reads everything else itself.
            Intent searchPropertiesIntent = new Intent(mContext, SearchProperties.class);
            searchPropertiesIntent.putExtra("selected_city", mCityName);
            startActivity(searchPropertiesIntent);
        }
    }

    /**
     * this method redirects to properties list page
     */
    void loadClassifieds() {
        // Every type and BHK filter is false, the rent range is the model's MinRent to MaxRent,
        // and the locality is "0" with an empty name. The city comes from the model's City_Name,
        // not mCityName. Rent_Meta_Data_Model must already be set, because its fields are read
        // here directly.
        ACHelper.setAnalayticUserActions("Rent_All_View_Option", getActivity());
        Intent propertiesIntent = new Intent(mContext, PropertiesList.class);
        propertiesIntent.putExtra("min_rent", ACAndroidApplication.Rent_Meta_Data_Model.MinRent);
        propertiesIntent.putExtra("max_rent", ACAndroidApplication.Rent_Meta_Data_Model.MaxRent);
        propertiesIntent.putExtra("isApartmentChecked", false);
        propertiesIntent.putExtra("isHouseVillaChecked", false);
        propertiesIntent.putExtra("isOthersChecked", false);
        propertiesIntent.putExtra("is1BhkChecked", false);
        propertiesIntent.putExtra("is2BhkChecked", false);
        propertiesIntent.putExtra("is3BhkChecked", false);
        propertiesIntent.putExtra("is4BhkChecked", false);
        propertiesIntent.putExtra("is5BhkChecked", false);
        propertiesIntent.putExtra("selected_city", ACAndroidApplication.Rent_Meta_Data_Model.City_Name);
        propertiesIntent.putExtra("city", ACAndroidApplication.Rent_Meta_Data_Model.City_Name);
        propertiesIntent.putExtra("selected_locality_id", "0");
        propertiesIntent.putExtra("selected_locality", "");
        propertiesIntent.putExtra("not_associated_community", false);
        propertiesIntent.putExtra("selected_community", comm_name);
        propertiesIntent.putExtra("current_locality_json", "");
        // Request code 1 routes the list's result back to onActivityResult.
        startActivityForResult(propertiesIntent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // A pending city selection swallows one refresh; any other refresh reloads the meta data.
        if (isCitySelected) {
            isCitySelected = false;
        } else {
            new AsyncTaskGetMetaData().execute();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result sets the flag, whatever the request or result code. The statistics
        // request runs only when the extras carry a selected_city.
        if (data != null) {
            isCitySelected = true;
            Bundle bundle = data.getExtras();
            String cityName = bundle.getString("selected_city");
            if (cityName != null) {
                mCityName = cityName;
                // The count text is then replaced by the city-wide figure from
                // assignClassifiedsCount.
                new AsyncTaskGetCityStatistics().execute(cityName);
            }

        }
    }

    public static void showLogic(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideLogic(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Binds ClassifiedsModel items into cards showing name, image, cost and area. Each card opens
     * ViewProperty for its classified.
     */
    class PropertyListAdapter extends RecyclerView.Adapter<PropertyListAdapter.MyViewHolder> {
        public List<ClassifiedsModel> propertyModelList;
        /**
         * Volley image loader shared from the application, used by every NetworkImageView this
         * adapter binds.
         */
        private ImageLoader imageLoader = ACAndroidApplication.getInstance().getImageLoader();

        PropertyListAdapter(List<ClassifiedsModel> propertyModels) {
            this.propertyModelList = propertyModels;

        }

        @Override
        public PropertyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.property_list_vertical, parent, false);
            ViewGroup root = itemView.findViewById(R.id.rl_rootPropertyList);
            MultiThemeController mc = MultiThemeController.getInstance();
            // Theme colours are applied to each new card when it is created, not on each bind.
            mc.ChangeColor(root);
            return new MyViewHolder(itemView);



        }

        @Override
        public void onBindViewHolder(PropertyListAdapter.MyViewHolder holder, final int position) {
            holder.propertyName.setText(propertyModelList.get(position).getClassified_name());
            // The placeholder shows while the image loads and also when it fails.
            holder.propertyImage.setDefaultImageResId(R.drawable.noimage_found_large);
            holder.propertyImage.setErrorImageResId(R.drawable.noimage_found_large);
            holder.propertyImage.setImageUrl(propertyModelList.get(position).getClassified_image_url(), imageLoader);

            // Cost is shown only when positive, as the currency symbol, a space and the formatted
            // amount. A cost of 0 or less removes the view with GONE.
            if (propertyModelList.get(position).getClassified_cost() > 0)
            {
                holder.propertyCost.setVisibility(View.VISIBLE);
                holder.propertyCost.setText(String.format("%s %s", ACHelper.getSymbol(mContext), ACHelper.formatAmount(propertyModelList.get(position).getClassified_cost(), mContext)));
            }
            else {
                holder.propertyCost.setVisibility(View.GONE);
            }

            // An empty area string uses INVISIBLE, which keeps the view's layout space, while a
            // missing cost uses GONE, which collapses it.
            if (propertyModelList.get(position).getClassified_area().length() > 0)
            {
                holder.propertyArea.setVisibility(View.VISIBLE);
                holder.propertyArea.setText(propertyModelList.get(position).getClassified_area());
            }
            else {
                holder.propertyArea.setVisibility(View.INVISIBLE);
            }
            // The classified id is read by position from the static
            // MetaDataModel.community_propertiedList rather than propertyModelList. The two refer
            // to the same list when the adapter is built in the meta data task. The only guard is
            // that the shared model exists.
            holder.btn_property.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ACAndroidApplication.Rent_Meta_Data_Model != null) {
                        ACHelper.setAnalayticUserActions("Rent_View_Property", getActivity());
                        Intent viewClassifiedIntent = new Intent(mContext, ViewProperty.class);
                        viewClassifiedIntent.putExtra("classified_id", MetaDataModel.community_propertiedList.get(position).getClassified_id());
                        startActivity(viewClassifiedIntent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the list passed in. An empty list never reaches here, because the grid is
            // hidden in that case.
            return propertyModelList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView propertyName, propertyArea, propertyCost;
            CardView btn_property;
            NetworkImageView propertyImage;

            MyViewHolder(View view) {
                super(view);
                propertyName = (TextView) view.findViewById(R.id.property_name);
                propertyImage = (NetworkImageView) view.findViewById(R.id.prooerty_image);
                propertyArea = (TextView) view.findViewById(R.id.area);
                propertyCost = (TextView) view.findViewById(R.id.cost);
                btn_property=(CardView)view.findViewById(R.id.btn_property);
            }
        }
    }

    /**
     * Runs on the background thread inside AsyncTaskGetMetaData. It builds the application-wide
     * model from the raw meta data and keeps a reference to it, then starts PostRentAsync on the
     * thread pool. A JSONException propagates to the caller, which shows the error panel.
     */
    private void bindValues(String metaData) throws JSONException {
        ACAndroidApplication.createMetadataModel(mContext, metaData);
        metaDataModel = ACAndroidApplication.Rent_Meta_Data_Model;
        PostRentAsync postRentAsync = new PostRentAsync(mContext);
        postRentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Expects {"classifieds_statistics":{"total_properties_available_for_rent":...}} and inserts
     * the count string into the properties_available format. A parse error is only printed, so the
     * previous count text stays.
     */
    void assignClassifiedsCount(String response) {
        try {
            JSONObject mJsonObject = new JSONObject(response);
            JSONObject mResponse = mJsonObject.getJSONObject("classifieds_statistics");
            String count = mResponse.getString("total_properties_available_for_rent");
            String message = String.format(mContext.getString(R.string.properties_available), count);
            mClassifiedsCount.setText(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches statistics for one city and reports through publishProgress codes: 0 with the app
     * data, 1 with the server message, 2 for not authorized, and 3 for errors that use
     * exceptionMessage.
     */
    private class AsyncTaskGetCityStatistics extends AsyncTask<String, String, String> {
        /**
         * Kept so the retry dialog can repeat the request for the same city.
         */
        String cityName;
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                cityName = params[0];
                ServerConnection mServerConnection = new ServerConnection("m_classifieds_statistics_url");
                mServerConnection.addParams("city", params[0]);
                response = mServerConnection.getResponse(mContext);
                // Only status 200 and 500 publish anything. Any other status finishes quietly, and
                // onPostExecute just hides the progress bar.
                if (response.getStatusCode() == 200) {
                    publishProgress("0", response.getAppData());
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                }

            } catch (ServerSystemException e) {
                Log.i("RentTab", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                publishProgress("3");
            } catch (NotAuthorizedException e) {
                Log.i("RentTab", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("RentTab", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is always one of the code strings published in doInBackground.
            switch (Integer.parseInt(values[0])) {
                case 0:
                    assignClassifiedsCount(values[1]);
                    break;
                case 1:
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mContext, mContext.getString(R.string.notAuthorizedError), Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // A click reported with id 2 starts a fresh task for the same cityName, since
                    // an AsyncTask instance cannot run twice.
                    new AcNotification().showAlertDialog(mContext, 0
                            , Html.fromHtml(exceptionMessage), "TRY AGAIN", "CLOSE", true, false, new OnDialogClickListener() {
                                @Override
                                public void onDialogClick(int dialogId) {
                                    switch (dialogId) {
                                        case 2:
                                            new AsyncTaskGetCityStatistics().execute(cityName);
                                            break;

                                    }

                                }
                            }, null, true);
                    break;

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress bar is hidden after every outcome, including failures shown in a
            // dialog.
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Loads community rent meta data, parses it in the background, and fills the main screen on
     * success. Failures go through publishProgress or straight to the Handler's error panel.
     */
    private class AsyncTaskGetMetaData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            // The content stays hidden while loading. Only the success branch makes root_layout
            // visible again.
            root_layout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServerConnection mServerConnection = new ServerConnection("m_classified_meta_data");
                response = mServerConnection.getResponse(mContext);
                if (response.getStatusCode() == 200) {
                    // The data is parsed before publishing "0", so onProgressUpdate's case 0 can
                    // read the filled metaDataModel.
                    bindValues(response.getAppData());
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("1", response.getStatusMessage());
                } else {
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    // The Handler's no-argument constructor ties it to the looper of the thread
                    // that built the fragment. The panel update therefore runs there, not on this
                    // background thread.
                    ExceptionHandler.sendEmptyMessage(2);
                }

            } catch (ServerSystemException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            } catch (NotAuthorizedException e) {
                Log.i("RentTab", e.getMessage(), e);
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                Log.i("RentTab", e.getMessage(), e);
                exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                publishProgress("3");
            } catch (JSONException e) {
                exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                ExceptionHandler.sendEmptyMessage(2);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // The city of the loaded data becomes the city passed on by the buttons.
                    mCityName = metaDataModel.City_Name;
                    mClassifiedsCount.setText(String.format(mContext.getString(R.string.total_avbl_properties), metaDataModel.Community_Properties_Count, comm_name));
                    txt_view_all.setText(String.format(mContext.getString(R.string.view_all_str), metaDataModel.Community_Properties_Count));
                    txt_no_properties.setText(String.format(mContext.getString(R.string.no_properties), comm_name));
                    // A null or empty average becomes "0", and "--" is kept unchanged. Any other
                    // value must parse as a double; it is then formatted and a ".00" is removed,
                    // so an amount formatted as "1,200.00" becomes "1,200".
                    if (metaDataModel.Avg_Rent == null || metaDataModel.Avg_Rent.length() == 0) {
                        metaDataModel.Avg_Rent = "0";
                    }
                    if (!metaDataModel.Avg_Rent.equalsIgnoreCase("--")) {
                        metaDataModel.Avg_Rent = ACHelper.formatAmount(Double.valueOf(metaDataModel.Avg_Rent)).replace(".00", "");
                    }

                    if (metaDataModel.Avg_Maintenance == null || metaDataModel.Avg_Maintenance.length() == 0) {
                        metaDataModel.Avg_Maintenance = "0";
                    }

                    if (!metaDataModel.Avg_Maintenance.equalsIgnoreCase("--")) {
                        metaDataModel.Avg_Maintenance = ACHelper.formatAmount(Double.valueOf(metaDataModel.Avg_Maintenance)).replace(".00", "");
                    }
                    txt_avg.setText(String.format(mContext.getString(R.string.avg_rent_maintenance), metaDataModel.Avg_Rent, metaDataModel.Avg_Maintenance));
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (metaDataModel != null) {

                        List<PostRentalModel> postRentalList = metaDataModel.postRentalList;
                        if (postRentalList != null && (postRentalList.size() == 0)) {
                            postProperty.setVisibility(View.GONE);
                        } else {
                            postProperty.setVisibility(View.VISIBLE);
                        }

                        // With community properties, the grid, count, view-all link and averages
                        // are shown. Without them, the "no properties" panel and text are shown
                        // instead.
                        if (MetaDataModel.community_propertiedList != null && MetaDataModel.community_propertiedList.size() > 0) {
                            List<ClassifiedsModel> propertiesList = MetaDataModel.community_propertiedList;
                            PropertyListAdapter adapter = new PropertyListAdapter(propertiesList);
                            properties_list.setAdapter(adapter);
                            no_classifieds.setVisibility(View.GONE);
                            properties_list.setVisibility(View.VISIBLE);
                            mClassifiedsCount.setVisibility(View.VISIBLE);
                            txt_no_properties.setVisibility(View.GONE);
                            view_all.setVisibility(View.VISIBLE);
                            txt_avg.setVisibility(View.VISIBLE);
                        } else {
                            properties_list.setVisibility(View.GONE);
                            no_classifieds.setVisibility(View.VISIBLE);
                            mClassifiedsCount.setVisibility(View.GONE);
                            txt_no_properties.setVisibility(View.VISIBLE);
                            view_all.setVisibility(View.GONE);
                            txt_avg.setVisibility(View.GONE);
                        }

                        // Posting is offered only when User_Relationship_Type contains "Owner"
                        // (case-sensitive). This overrides the earlier visibility.
                        if (!metaDataModel.User_Relationship_Type.contains("Owner")) {
                            postProperty.setVisibility(View.GONE);
                        }
                        int noOfCities = 0;
                        try {
                            String cityCount = metaDataModel.Community_Properties_Count;
                            // A trailing "+" is removed before parsing, so "10+" becomes 10.
                            // Unparseable text counts as 0.
                            noOfCities = Integer.parseInt(cityCount.replace("+", ""));
                        } catch (NumberFormatException nfe) {
                            noOfCities = 0;
                        }
                        // Four or fewer properties hide the view-all link, even though the grid is
                        // showing.
                        if (noOfCities <= 4) {
                            view_all.setVisibility(View.GONE);
                        }


                    }
                    root_layout.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    // The server message is toasted, and the error panel then shows the generic
                    // system error rather than that message.
                    Toast.makeText(mContext, values[1], Toast.LENGTH_LONG).show();
                    topLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    // The not-authorized toast is followed by the same error panel with the system
                    // error text.
                    Toast.makeText(mContext, mContext.getString(R.string.notAuthorizedError), Toast.LENGTH_LONG).show();
                    topLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    exceptionMessage = mContext.getString(R.string.systemErrorMessage);
                    ExceptionHandler.sendEmptyMessage(2);
                    topLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    topLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    // The message is only queued, and handleMessage runs after this method
                    // returns. The panel therefore reads the noNetworkConnection text already set
                    // in doInBackground and set again on the next line.
                    ExceptionHandler.sendEmptyMessage(2);
                    exceptionMessage = mContext.getString(R.string.noNetworkConnection);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hiding the progress here leaves the content hidden after a failure, until retry or
            // refresh succeeds.
            progress.setVisibility(View.GONE);
        }

    }

    /**
     * Runs error UI on the UI side for messages sent from either thread. Only what values 1 and 2
     * are handled.
     */
    private Handler ExceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    AcNotification notification = new AcNotification();
                    // Case 1 casts mContext, so the host must be an Activity.
                    notification.showAlert(true, mContext.getString(R.string.notAuthorizedError), (Activity) mContext);
                    break;
                case 2:
                    // Shows the inline panel with the current exceptionMessage. The retry listener
                    // is set again on each message, replacing the previous one; it hides the
                    // panel, shows progress and starts a new meta data task.
                    progress.setVisibility(View.GONE);
                    panelText1.setText(exceptionMessage);
                    showLogic(mErrorPanel);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLogic(mErrorPanel);
                            progress.setVisibility(View.VISIBLE);
                            new AsyncTaskGetMetaData().execute();
                        }
                    });
                    break;

            }
        }
    };
}
