/*
 * Lets a signed-in user search for a complex by name, then open its details or add a new one.
 * onCreate binds the views and starts FetchProfileTask, which fills the welcome text and the name
 * and email later passed to the add-complex screen. It then wires the listeners. A MotionLayout
 * transition swaps a static text view for the editable search field. Every change to that field
 * starts a SearchTask, whose result either fills SuggestAdapter's list or shows the add-complex
 * option. The shared textLength field, set on each keystroke, decides where the bold part of each
 * suggestion title begins.
 */
package com.cymevo.acr.features.searchcomplex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.LogoutTask;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.analytics.events.Analytics;
import com.cymevo.customviews.widgets.animationutil.RippleEffect;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.toast.ToastUtils;
import com.cymevo.util.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SearchCommunityActivity extends BaseActivity
        implements ActivityCallback {

    @BindView(R.id.search_community_ll)
    LinearLayout searchCommunity;

    @BindView(R.id.search_text)
    EditText searchText;

    /**
     * Stands in for the search field while the layout is at its start state; on collapse it is
     * given the last typed query so the text stays visible.
     */
    @BindView(R.id.dummy_text)
    TextView dummyText;

    @BindView(R.id.back_btn)
    LinearLayout backBtn;

    @BindView(R.id.welcome_text)
    TextView welocmeText;

    @BindView(R.id.close_icon)
    ImageView clearSearch;

    @BindView(R.id.ac_welcome_img)
    ImageView welcomeImg;

    @BindView(R.id.root_view)
    MotionLayout rootView;

    @BindView(R.id.log_out)
    TextView logOut;

    // so that we have access to the suggestions container, either for hiding or showing
    @BindView(R.id.auto_suggestion_container)
    FrameLayout autoSuggestCountainer;

    /**
     * Length of the current query, written on every text change and read by SuggestItemView.bind
     * as the start index of the bold span.
     */
    private int textLength = 0;
    /**
     * Shared by FetchProfileTask and SearchTask; each request overwrites it from its background
     * thread.
     */
    private ApiResponse response;
    /**
     * Written on the background thread before publishProgress and read afterwards in
     * onProgressUpdate, so it is set whenever that callback runs.
     */
    private JSONObject profileJson;
    private SuggestAdapter suggestAdapter;
    @BindView(R.id.listview_auto_suggest)
    ListView listViewAutoSuggest;

    @BindView(R.id.add_complex)
    TextView addComplex;

    @BindView(R.id.add_complex_ll)
    LinearLayout addCompleLl;

    @BindView(R.id.add_complex_msg)
    TextView addComplexMsg;

    @BindView(R.id.search_icon)
    ImageView searchIcon;
    /**
     * Target state of the most recent transition, recorded when it starts so that
     * onTransitionCompleted can tell reaching the end from returning to the start.
     */
    private int endState = 0;
    /**
     * Allows the short-query hint toast to appear at most once per activity instance.
     */
    private boolean showSearchHint = true;
    /**
     * userName and userEmail stay null until the profile response is handled, so an early tap on
     * add-complex passes null extras.
     */
    private String userName;
    private String userEmail;
    /**
     * Created during field initialisation on the main thread, so runnables posted to it from list
     * clicks run on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Expands or collapses the search UI when a transition completes, and also records each
     * transition's target as it starts.
     */
    private void setupMotionListener() {
        rootView.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                // Kept so the completion callback can compare against it, because the same
                // listener sees transitions in both directions.
                endState = endId;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                // Enables typing on every completion; the collapse branch then sets TYPE_NULL
                // again, so the field only takes input while expanded.
                searchText.setInputType(InputType.TYPE_CLASS_TEXT);
                // Arriving at the end state: show the real field, disable the tap target that
                // started the transition, focus and open the keyboard, and log the event.
                if (currentId == endState) {
                    dummyText.setVisibility(View.GONE);
                    searchText.setVisibility(View.VISIBLE);
                    searchCommunity.setEnabled(false);
                    searchText.requestFocus();
                    showKeyboard(searchText);
                    Analytics.EventBuilder event = Analytics.newEvent();
                    event.setName("Clicked_SearchComplex");
                    event.send();
                } else {
                    dummyText.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.GONE);
                    // Copies the query into the placeholder so the collapsed view still shows what
                    // was typed, and hides the suggestions.
                    dummyText.setText(searchText.getText());
                    searchCommunity.setEnabled(true);
                    listViewAutoSuggest.setVisibility(View.GONE);
                    searchText.clearFocus();
                    searchText.setInputType(InputType.TYPE_NULL);
                    hideKeyboard();
                }

            }

        });
    }

    /**
     * Wires the search field's text watcher and the add-complex, logout and clear buttons.
     */
    private void setupClickListeners() {

        searchText.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // execute runs onPreExecute synchronously on this thread, so the new task captures
                // the text exactly as of this change.
                new SearchTask().execute();
                if (s.length() == 0)
                    setClearIconVisible(false);
                else
                    setClearIconVisible(true);
                // Set after the task starts, but bind reads it only when the list redraws on the
                // main thread, so it holds the latest length, e.g. 3 after typing "abc".
                textLength = s.length();
            }
        });

        // Opens the add-complex screen with whatever profile name and email have arrived so far.
        addCompleLl.setOnClickListener(view -> {
            Intent addComplexIntent = new Intent(SearchCommunityActivity.this, AddNewComplexActivity.class);
            addComplexIntent.putExtra("user_name", userName);
            addComplexIntent.putExtra("user_email", userEmail);
            startActivity(addComplexIntent);
            Analytics.EventBuilder event = Analytics.newEvent();
            event.setName("Click_AddComplex");
            event.send();
        });

        logOut.setOnClickListener(view -> {
            new LogoutTask(this).execute();
            Analytics.EventBuilder event = Analytics.newEvent();
            event.setName("SearchComplex_Logout");
            event.send();
        });
        clearSearch.setOnClickListener(view -> {
                    // Clearing fires onTextChanged with length 0, which hides the clear icon and
                    // starts a search for the empty string.
                    if (searchText.length() > 0) searchText.getText().clear();
                }
        );
    }

    /**
     * Starts the profile fetch and installs an adapter over an empty array, so the list shows
     * nothing until a search returns results.
     */
    private void setupAdapter() {
// fetching profile data
        new FetchProfileTask().execute();

        suggestAdapter = new SuggestAdapter(new JsonArray(), SearchCommunityActivity.this);
        listViewAutoSuggest.setAdapter(suggestAdapter);
        backBtn.setVisibility(View.GONE);
    }

    /**
     * The clear icon and the search icon take the same place, so exactly one of them is visible.
     */
    public void setClearIconVisible(boolean visible) {
        clearSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
        searchIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * At the end state, back collapses the search instead of leaving; a second press, once at the
     * start state, falls through to the default handling.
     */
    @Override
    public void onBackPressed() {
        if (rootView.getEndState() == rootView.getCurrentState()) {
            rootView.transitionToStart();
        } else super.onBackPressed();
    }

    /**
     * ButterKnife.bind must come before the setup calls, because each of them dereferences bound
     * view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_community_new);
        ButterKnife.bind(this);
        setupAdapter();
        setupClickListeners();
        setupMotionListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the user's profile in the background and, on success, shows the name in the welcome
     * text and keeps the name and email.
     */
    public class FetchProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                ApiRequest imageRequest = new ApiRequest("m_get_my_profile_url");
                response =
                        imageRequest.send(getApplicationContext());
                String jsonResponse = response.getBody();
                profileJson = new JSONObject(jsonResponse);
                // The published value is ignored; onProgressUpdate reads profileJson, which only
                // reaches this line once the response has parsed.
                publishProgress("0");
            } catch (ServerSystemException | NoNetworkConnException |
                    NotAuthorizedException | JSONException e) {
                // On any failure nothing is published, so the welcome text keeps its layout value
                // and the name and email stay null.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                // If "name" or "email" is absent, JSONException is caught here, and the fields
                // after the failing lookup are left unset.
                welocmeText.setText("Welcome \n" + profileJson.get("name"));
                userName = profileJson.get("name").toString();
                userEmail = profileJson.get("email").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapts a Gson array of complexes to the suggestion ListView; setItems swaps in each new
     * result array.
     */
    public class SuggestAdapter extends BaseAdapter {
        private JsonArray items;
        private Context context;

        @Override
        public boolean hasStableIds() {
            return false;
        }

        SuggestAdapter(JsonArray items, Context context) {
            super();
            this.items = items;
            this.context = context;
        }

        /**
         * Replaces the whole list rather than merging, then redraws it.
         */
        private void setItems(JsonArray items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public JsonElement getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the array is replaced.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestItemView view;
            if (convertView instanceof SuggestItemView) {
                view = (SuggestItemView) convertView;
            } else {
                view = new SuggestItemView(context);
            }
            view.bind(getItem(position));
            return view;
        }


        class SuggestItemView extends LinearLayout {

            public SuggestItemView(Context context) {
                super(context);
                // Inflating with this as the root attaches the item layout inside the row, so the
                // row itself is what the list displays.
                itemView = LayoutInflater.from(context).inflate(R.layout.auto_suggest_list_item, this);
                titleView = itemView.findViewById(R.id.text);
                iconView = itemView.findViewById(R.id.imageview_search_icon);
                rippleView = itemView.findViewById(R.id.list_ll);
            }

            public void bind(JsonElement item) {
                // Each item must have comm_name, address, city, pincode, complex_type_id, comm_id
                // and a complex_images array. Gson's get returns null for an absent key, and the
                // call after it then throws.
                String title = item.getAsJsonObject().get("comm_name").getAsString();
                // Joins the fields as address,city - pincode, e.g. address "A Road", city "B
                // Town", pincode "100" gives "A Road,B Town - 100".
                String address = item.getAsJsonObject().get("address").getAsString() + "," + item.getAsJsonObject().get("city").getAsString() + " - " + item.getAsJsonObject().get("pincode").getAsString();

                String complexType = item.getAsJsonObject().get("complex_type_id").getAsString();
                communityId = item.getAsJsonObject().get("comm_id").getAsString();
                // Uses the first image only when the array has one and it is not JSON null;
                // otherwise the URL is the empty string.
                if (item.getAsJsonObject().get("complex_images").getAsJsonArray().size() > 0 && !item.getAsJsonObject().get("complex_images").getAsJsonArray().get(0).isJsonNull())
                    imageUrl = item.getAsJsonObject().get("complex_images").getAsJsonArray().get(0).getAsString();
                else
                    imageUrl = "";
                new Handler();

                // the part of the name after the typed text is shown in bold
                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(title);
                CalligraphyTypefaceSpan ctfp = new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), "fonts/Poppins-Bold.ttf"));
                // Bolds from the query length to the end, e.g. title "Green Park" (10 chars) and
                // textLength 3 bold "en Park"; a query as long as the title or longer leaves it
                // plain.
                if (textLength < title.length()) {
                    str.setSpan(ctfp, textLength, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleView.setText(str, TextView.BufferType.SPANNABLE);
                androidx.core.util.Pair.create(titleView, "autoSuggestTV");
                // Local copies are needed because communityId and imageUrl are row fields that a
                // later bind on this recycled view would overwrite.
                final String boundImageUrl = imageUrl;
                final String boundCommunityId = communityId;

                rippleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation runs 200 ms after the tap. title, address, imageUrl and
                        // communityId are all captured from this bind.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SearchCommunityActivity.this, ShowComunityDetailsActivity.class);
                                intent.putExtra("COMMUNITY_NAME", title);
                                intent.putExtra("COMMUNITY_IMAGE", boundImageUrl);
                                intent.putExtra("COMMUNITY_ID", boundCommunityId);
                                intent.putExtra("COMMUNITY_ADDRESS", address);
                                startActivity(intent);
                                // Applies the slide animation to the activity just started.
                                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                                Analytics.EventBuilder event = Analytics.newEvent();
                                event.setName("Picked a complex");
                                event.send();
                            }
                        }, 200);

                    }
                });
            }

            private View itemView;
            private TextView titleView;
            private ImageView iconView;
            private RippleEffect rippleView;
            private String communityId;
            private String imageUrl = "";
        }
    }

    /**
     * Runs one community search for the text captured at start and reports the outcome through a
     * code string in publishProgress.
     */
    private class SearchTask extends AsyncTask<String, String, String> {
        /**
         * Snapshot of the query, taken on the main thread in onPreExecute and used for both the
         * request and the short-query check.
         */
        String queryText;

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest imageRequest = new ApiRequest("m_search_community");
                imageRequest.addParam("search_text", queryText);
                response =
                        imageRequest.send(getApplicationContext());
                // Status 200 publishes code 1 with the body and 500 publishes code 0 with the
                // message; statuses other than these and 211 publish nothing.
                if (response.getStatusCode() == 200) {
                    publishProgress("1", response.getBody());
                } else if (response.getStatusCode() == 211) {
                    publishProgress("5");
                } else if (response.getStatusCode() == 500) {
                    publishProgress("0", response.getMessage());
                    return null;
                }
            } catch (ServerSystemException e) {
                // Exceptions map to codes: server system 4, not authorized 2, no network 3.
                e.getMessage();
                publishProgress("4");
            } catch (NotAuthorizedException e) {
                e.getMessage();
                publishProgress("2");
            } catch (NoNetworkConnException e) {
                e.getMessage();
                publishProgress("3");
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            queryText = searchText.getText().toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0]: 0 server error, 1 result list, 2 not authorized, 3 no network, 4 system error
            switch (Integer.parseInt(values[0])) {
                case 0:
                    // Server errors are silent once the query has two or more characters; for a
                    // shorter query the hint toast shows, but only the first time.
                    if (queryText.length() > 1) {
                        // do nothing
                    } else {
                        if (showSearchHint) {
                            ToastUtils.showToastRes(SearchCommunityActivity.this, R.string.search_toast_msg);
                            showSearchHint = false;
                        }
                    }
                    break;
                case 1:

                    // The server's "not found" reply is detected by its text in the body rather
                    // than by status code.
                    if (!values[1].contains("Complex(s) not found for the entered text")) {
                        // Expects the body to be a JSON object holding a search_complex_list
                        // array; suggestions are replaced only when that array is non-empty.
                        JsonArray addlist = new JsonParser().parse(values[1]).getAsJsonObject().getAsJsonArray("search_complex_list");
                        if (addlist.size() > 0) {
                            autoSuggestCountainer.setVisibility(View.VISIBLE);
                            listViewAutoSuggest.setVisibility(View.VISIBLE);
                            addComplex.setVisibility(View.GONE);
                            addComplexMsg.setVisibility(View.GONE);
                            suggestAdapter.setItems(addlist);
                        } else {
                            autoSuggestCountainer.setVisibility(View.GONE);
                            listViewAutoSuggest.setVisibility(View.GONE);
                            addCompleLl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        autoSuggestCountainer.setVisibility(View.GONE);
                        listViewAutoSuggest.setVisibility(View.GONE);
                        addCompleLl.setVisibility(View.VISIBLE);
                        addComplex.setVisibility(View.VISIBLE);
                        addComplexMsg.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    ToastUtils.showErrorToast(SearchCommunityActivity.this, getString(R.string.notAuthorizedError));
                    break;
                case 3:
                // Both codes show a plain toast, with the message chosen by the code: 3 for no
                // network, 4 for a system error.
                case 4:
                    ToastUtils.showToastRes(SearchCommunityActivity.this, Integer.parseInt(values[0]) == 3 ?
                            R.string.noNetworkConnection : R.string.systemErrorMessage);
                    break;
            }
        }
    }
}
