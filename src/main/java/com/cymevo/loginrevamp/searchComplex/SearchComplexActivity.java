/*
 * Lets a user search for a residential complex by name and pick one from the results, or go on to
 * add a new one. Typing three or more characters runs getCommunityListAsync, which calls the
 * searchNewComplex service off the main thread and hands a numeric outcome code to
 * onProgressUpdate. That code decides whether AutoSuggestAdapter gets new rows or whether the
 * no-results panel, an error toast or the empty screen is shown. Email, username and password
 * arrive in the launching intent (or, with came_from, from a profile request). They are passed on
 * to AddComplexActivity (request 1) and CommunityDetailsActivity (request 2), and a RESULT_OK from
 * either resets the search.
 */
package com.cymevo.loginrevamp.searchComplex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.LogoutRequest;
import com.cymevo.R;
import com.cymevo.loginrevamp.LoginCheckActivity;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.dashboard.fragments.AppUpdateFragment;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.util.ACHelper;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchComplexActivity extends AppCompatActivity {

    @BindView(R.id.back_button)
    ImageView back_button;

    @BindView(R.id.search_edittext)
    EditText search_edittext;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.root_layout)
    RelativeLayout root_layout;

    @BindView(R.id.no_complex_ll)
    LinearLayout no_complex_ll;

    @BindView(R.id.layoutEmptyScreen)
    LinearLayout layoutEmptyScreen;

    @BindView(R.id.addcomplex_btn)
    MaterialButton addcomplex_btn;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.logout)
    LinearLayout logout;

    /**
     * Replaced by a new empty adapter after either child activity returns RESULT_OK; the text
     * watcher and the search task use whichever instance the field holds at that moment.
     */
    private AutoSuggestAdapter autoSuggestAdapter;
    /**
     * Lets the short-search toast in outcome case 0 appear just once for the life of this
     * activity.
     */
    private boolean searchLimitToast = true;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; used to delay navigation after a row tap.
     */
    private Handler handler = new Handler();

    Context context;
    /**
     * These start as "" so intents built from them carry an empty string rather than null when the
     * launching intent lacks a value.
     */
    String email = "";
    String password = "";
    String username = "";
    /**
     * Counts back presses while the back arrow is hidden; it goes from 0 to 1 and is not reset, so
     * after the first warning any later back press exits.
     */
    int backBtnClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_complex);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout must be set before ButterKnife.bind looks up the views, and binding must come
        // before initgetIntentData, which changes back_button's visibility.
        ButterKnife.bind(this);
        context = this;
        ACHelper.setupUI(root_layout, SearchComplexActivity.this);
        initgetIntentData();
        JsonArray array = new JsonArray();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addcomplex_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACHelper.hideSoftKeyboard(SearchComplexActivity.this);
                Intent intent = new Intent(context, AddComplexActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                // Request code 1 is matched in onActivityResult to reset the search and show any
                // success_message.
                startActivityForResult(intent, 1);
            }
        });

        //ADAPTER FOR AUTO SEARCH
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sourceText, int start, int before, int count) {
                // Example: typing "ab" only shows the search_msg hint toast, and the third
                // character ("abc") starts a request. Each further character starts another
                // request. AsyncTask.execute runs tasks one at a time in order, so the last reply
                // decides the list.
                if (sourceText.length() >= 3) {
                    new getCommunityListAsync().execute();
                } else {
                    Toast.makeText(context,getString(R.string.search_msg),Toast.LENGTH_SHORT).show();
                }
                // An emptied field drops the current results and brings back the empty screen,
                // unless the no-results panel is actually on screen as judged by isVisible.
                if(sourceText.toString().length() == 0){
                    autoSuggestAdapter.setData(new JsonArray());
                    if (!isVisible(no_complex_ll)){
                        layoutEmptyScreen.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutRequest(SearchComplexActivity.this).execute();
            }
        });
        // Starts with an empty JsonArray, so the list has no rows until a search returns data.
        autoSuggestAdapter = new AutoSuggestAdapter(array, SearchComplexActivity.this);
        listView.setAdapter(autoSuggestAdapter);
    }

    /**
     * Copies the credentials from the launching extras. Email and username keep their "" default
     * when the extra is null, and with came_from set, a profile request later overwrites both.
     * getExtras() is used directly, so the activity must be started with extras.
     */
    private void initgetIntentData() {
        Bundle intent = getIntent().getExtras();
        if(intent.getString("email") != null) {
            if (intent.containsKey("email")) {
                this.email = intent.getString("email");
            }
        }
        if(intent.getString("username") != null) {
            if (intent.containsKey("username")) {
                this.username = intent.getString("username");
            }
        }
        if (intent.containsKey("password")) {
            this.password = intent.getString("password");
        }
        if(intent.containsKey("came_from")){
            getEmailandName();
        }
        // show_back "true" shows the back arrow, and any other value makes it INVISIBLE, which
        // also switches onBackPressed to the two-press exit. Without the key, the layout's own
        // visibility stands.
        if(intent.containsKey("show_back")){
            if(intent.getString("show_back").equals("true")){
               back_button.setVisibility(View.VISIBLE);
            }else{
                back_button.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With the back arrow shown, back behaves normally. Otherwise it takes two presses: the
        // first shows a warning, and the second finishes and starts LoginCheckActivity with
        // CLEAR_TOP, CLEAR_TASK and exit=true.
        if(back_button.getVisibility() ==View.VISIBLE){
            super.onBackPressed();
        }else{

            if(backBtnClickCount == 0){
                backBtnClickCount = backBtnClickCount+1;
                HelperClass.showCustomToast(SearchComplexActivity.this,"Press back again to exit");
            }else{
                finish();
                Intent intent = new Intent(this, LoginCheckActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("exit", true);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the add-complex screen. On RESULT_OK the list gets a fresh empty adapter,
        // the field is cleared, the no-results panel is hidden and logout is shown; a
        // success_message extra, if present, appears as a snackbar.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {

                JsonArray array = new JsonArray();
                autoSuggestAdapter = new AutoSuggestAdapter(array, SearchComplexActivity.this);
                listView.setAdapter(autoSuggestAdapter);

                search_edittext.clearFocus();
                // Changing the text here also runs the TextWatcher, which at length 0 shows the
                // search_msg toast and resets the new adapter to an empty array.
                search_edittext.setText("");
                no_complex_ll.setVisibility(View.GONE);
                logout.setVisibility(View.VISIBLE);
                if (data != null) {
                    if (data.hasExtra("success_message")) {
                        String message = data.getStringExtra("success_message");
                        ACHelper.showSnackBar(context, root_layout, message, "", 0, 0);
                    }
                }
            }
        }
        // Request 2 is the community-details screen started from a row tap; RESULT_OK resets the
        // search the same way but shows no message.
        if(requestCode == 2) {
            if(resultCode == Activity.RESULT_OK) {
                JsonArray array = new JsonArray();
                autoSuggestAdapter = new AutoSuggestAdapter(array, SearchComplexActivity.this);
                listView.setAdapter(autoSuggestAdapter);
                search_edittext.clearFocus();
                search_edittext.setText("");
                logout.setVisibility(View.VISIBLE);
                no_complex_ll.setVisibility(View.GONE);
            }
        }
    }

    //Async task to get community list
    private class getCommunityListAsync extends AsyncTask<String, String, String> {
        /**
         * Read in onPreExecute on the main thread, so doInBackground and onProgressUpdate use the
         * text as it was when the task started, not later typing.
         */
        String search_text;

        @Override
        protected void onPreExecute() {
            search_text = search_edittext.getText().toString();
            progress_bar.setVisibility(View.VISIBLE);
            layoutEmptyScreen.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {

            try {
                // Retrofit's blocking execute() is used here because doInBackground runs off the
                // main thread.
                ApiResponse apiResponse = APIClient.getInstance().getApiServices().searchNewComplex(search_text).execute().body();
                if (apiResponse == null) {
                    publishProgress("4");
                    return null;
                }
                // The system-level 401 check below takes priority over the app status code. App
                // code 211 publishes "5", which no switch case handles, so only the progress bar
                // is hidden. A code matched by no branch publishes nothing.
                int statusCode = apiResponse.getM_app_response().getM_app_status_code();
                ///0=> Error with message
                //1=> Success with data
                //2=> onAuthorizationFailed()
                //3=> NoNetwork
                //4=> System error
                //5=> default case
                if (apiResponse.getM_system_status_code() == 401) {
                    publishProgress("2", apiResponse.getMessage());
                    return null;
                } else if (statusCode == 200) {
                    String responseData = apiResponse.getM_app_response().getM_response_data();

                    publishProgress("1", responseData);

                } else if (statusCode == 211) {
                    publishProgress("5");
                } else if (statusCode == 500) {
                    publishProgress("0", apiResponse.getM_app_response().getM_app_status_msg());
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // IOException from execute() covers network failures and maps to the system-error
                // toast.
                publishProgress("4");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... iValue) {
            super.onProgressUpdate(iValue);
            int connectionError = 0;
            // Every publishProgress call above passes a numeric string first, so parseInt here
            // always gets a number.
            switch (Integer.parseInt(iValue[0])) {
                case 0:
                    // A search text of one character or less shows the hint toast at most once;
                    // otherwise the server's message is shown when one was sent.
                    if (search_text.length() <= 1) {
                        if (searchLimitToast) {
                            Toast.makeText(context,getString(R.string.search_msg),Toast.LENGTH_SHORT).show();
                            searchLimitToast = false;
                        }
                    } else if (iValue.length > 1 && iValue[1] != null) {
                        Toast.makeText(context,iValue[1],Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    // Reply text containing this phrase means no match. Otherwise the payload is
                    // parsed as an object, and its search_complex_list array fills the list. Both
                    // no-match paths, the phrase and an empty array, hide the list and show
                    // no_complex_ll and the logout button.
                    if (!iValue[1].contains("Complex(s) not found for the entered text")) {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(iValue[1]).getAsJsonObject();
                        JsonArray dataArray = jsonObject.getAsJsonArray("search_complex_list");
                        if (dataArray.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            no_complex_ll.setVisibility(View.INVISIBLE);
                            autoSuggestAdapter.setData(dataArray);
                            layoutEmptyScreen.setVisibility(View.INVISIBLE);
                        } else {
                            listView.setVisibility(View.GONE);
                            no_complex_ll.setVisibility(View.VISIBLE);
                            logout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        logout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        no_complex_ll.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    Toast.makeText(context,getString(R.string.notAuthorizedError),Toast.LENGTH_SHORT).show();
                    break;
                // Fall-through example: "3" sets noNetworkConnection and drops into case 4, which
                // keeps it because it is non-zero; "4" alone finds 0 and uses systemErrorMessage.
                case 3:
                    connectionError = R.string.noNetworkConnection;
                case 4:
                    if (connectionError == 0) {
                        connectionError = R.string.systemErrorMessage;
                    }
                    Toast.makeText(context,connectionError,Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs after every outcome, including the unhandled "5" and the early returns, so the
            // spinner is cleared after each request.
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads is_existing_user from the launching extras; it is false when there are no extras or no
     * such key. The value is passed on to CommunityDetailsActivity.
     */
    private Boolean isExistingUser() {
        Bundle intent = getIntent().getExtras();
        boolean is_existing_user = false;
        if (intent != null) {
            is_existing_user = intent.getBoolean("is_existing_user");
        }
        return is_existing_user;
    }

    /**
     * ListView adapter over the raw JsonArray of search results; each row is an
     * AutoSuggestViewHolder, which is itself the row view.
     */
    public class AutoSuggestAdapter extends BaseAdapter {
        private JsonArray resultList;
        private Context context;

        AutoSuggestAdapter(JsonArray resultList, Context context) {
            this.resultList = resultList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultList.size();
        }
        @Override
        public JsonElement getItem(int position) {
            return resultList.get(position);
        }
        @Override
        public boolean hasStableIds() {
            return false;
        }
        @Override
        public long getItemId(int position) {
            // Ids are just positions, in line with hasStableIds() returning false, since setData
            // swaps the whole array at once.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AutoSuggestViewHolder holder;
            // A recycled view is reused only if it is already a row of this type; otherwise a new
            // one is built and inflated.
            if(!(convertView instanceof AutoSuggestViewHolder)) {
                holder = new AutoSuggestViewHolder(context);
            }else {
                holder = (AutoSuggestViewHolder) convertView;
            }
            holder.setData(getItem(position));
            return holder;
        }

        /**
         * Swaps in the given array by reference and redraws; called with search results and with
         * an empty array when the field is cleared.
         */
        private void setData(JsonArray data) {
            resultList = data;
            notifyDataSetChanged();
        }

        /**
         * Row view that inflates search_listitem into itself and keeps the bound community's id,
         * type and first image for its click handler.
         */
        class AutoSuggestViewHolder extends LinearLayout {
            private String communityId;
            private String type = "";
            private String image = "";
            private TextView autoSuggestTV;
            private RelativeLayout listLl;
            private View view;
            Context context;
            public AutoSuggestViewHolder(Context context) {
                super(context);
                view = LayoutInflater.from(context).inflate(R.layout.search_listitem, this);
                autoSuggestTV = (TextView) view.findViewById(butterknife.R.id.text);
                ImageView imageArrow = view.findViewById(R.id.imagearrow);
                listLl = view.findViewById(R.id.list_ll);
                this.context = context;
            }
            /**
             * Builds the label as "name , address , city", skipping address or city when
             * removeNullFromString leaves it empty. For example, comm_name "A", address "" and
             * city "B" give "A , B". The address sent on navigation is built separately and keeps
             * every part: "address,city - pincode". Each key read here is expected to be present
             * in the element.
             */
            public void setData(final JsonElement element) {
                StringBuilder sb = new StringBuilder();
                final String comm_name = element.getAsJsonObject().get("comm_name").getAsString();
                sb.append(comm_name);
                if (!ACHelper.removeNullFromString(element.getAsJsonObject().get("address").getAsString()).equals("")) {
                    sb.append(" , ");
                    sb.append(element.getAsJsonObject().get("address").getAsString());
                }
                if (!ACHelper.removeNullFromString(element.getAsJsonObject().get("city").getAsString()).equals("")) {
                    sb.append(" , ");
                    sb.append(element.getAsJsonObject().get("city").getAsString());
                }

                String value = sb.toString();
                final String address = element.getAsJsonObject().get("address").getAsString() + ","
                        + element.getAsJsonObject().get("city").getAsString() + " - " +
                        element.getAsJsonObject().get("pincode").getAsString();
                type = element.getAsJsonObject().get("complex_type_id").getAsString();
                communityId = element.getAsJsonObject().get("comm_id").getAsString();
                image = "";
                // image stays "" unless complex_images has a non-null first entry.
                if(element.getAsJsonObject().get("complex_images").getAsJsonArray().size() > 0
                        && element.getAsJsonObject().get("complex_images").getAsJsonArray().get(0)!=null) {
                     image = element.getAsJsonObject().get("complex_images").getAsJsonArray().get(0).getAsString();
                }
                autoSuggestTV.setText(value);

                // The listener is replaced on each bind. A tap launches CommunityDetailsActivity
                // 200 ms later on the main-thread handler, with request code 2, the credentials,
                // the community name, image, id and address, and is_existing_user.
                listLl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ACHelper.hideSoftKeyboard(SearchComplexActivity.this);
                                Intent intent = new Intent(context, CommunityDetailsActivity.class);
                                intent.putExtra("email",email);
                                intent.putExtra("password",password);
                                intent.putExtra("username",username);
                                intent.putExtra("COMMUNITY_NAME", comm_name);
                                intent.putExtra("COMMUNITY_IMAGE", image);
                                intent.putExtra("COMMUNITY_ID", communityId);
                                intent.putExtra("COMMUNITY_ADDRESS", address);
                                intent.putExtra("is_existing_user", isExistingUser());
                                startActivityForResult(intent, 2);
                            }
                        }, 200);
                    }
                });
            }
        }
    }

    /**
     * Fetches the profile asynchronously. On app status 200 it overwrites username and email from
     * the name and email fields of the response data, so intents built afterwards carry them.
     * Parse errors, other statuses and failures only show a toast and leave the earlier values in
     * place; NoConnectivityException gets the no-network message.
     */
    public void getEmailandName(){
        APIClient.getInstance().getApiServices().getProfileData().enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response != null && response.isSuccessful() && response.body().getM_app_response().getM_app_status_code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().getM_app_response().getM_response_data());
                        username = jsonObject.get("name").toString();
                        email = jsonObject.get("email").toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                    }
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));
                } else {
                    HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));
                }
            }
        });
    }

    /**
     * Returns true only when the view exists, is shown with all its ancestors visible, and its
     * global visible rectangle overlaps a screen-sized rectangle anchored at the top-left corner.
     * The size comes from HelperClass width and AppUpdateFragment height.
     */
    public static boolean isVisible(final View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, HelperClass.getScreenWidth(), AppUpdateFragment.getScreenHeight());
        return actualPosition.intersect(screen);
    }
}
