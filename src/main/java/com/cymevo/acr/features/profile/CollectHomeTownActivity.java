/*
 * Lets the user pick a hometown by typing into a field that fetches place autocomplete predictions
 * once more than two non-space characters are entered, then stores the chosen or typed name. Text
 * changes go through onHometownTextChanged to fetchPredictions, whose reply fills
 * PredictionAdapter, and a row click fills the field and marks a selection. The flags
 * suppressTextWatcher, hasSelectedHometown and suggestionsShown tie these steps together. Any code
 * that calls setText must clear suppressTextWatcher first so the watcher skips that change.
 * submitHometown writes the name to preferences and sends it to the server, finishing at once in
 * onboarding and only after success in edit or add mode.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.data.places.PlacesApiProvider;
import com.cymevo.data.places.ApiCallback;
import com.cymevo.data.session.UserSession;
import com.cymevo.data.analytics.Analytics;
import com.cymevo.ui.ToastUtils;
import com.cymevo.network.ApiClient;
import com.cymevo.util.ViewUtils;
import flow.gate.action.ActionGate;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class CollectHomeTownActivity extends SheetAwareActivity implements ActivityCallback {


    /**
     * True only while the field text came from a picked suggestion or the saved name; any later
     * text change clears it, which disables the submit button outside VIEW_EDIT.
     */
    private boolean hasSelectedHometown = false;

    // When false, the next text change is ignored (set around programmatic text updates)
    private boolean suppressTextWatcher = true;
    /**
     * Tracks whether the suggestion container is visible; the show helpers read it to open the
     * container first, and back press reads it to close suggestions instead of leaving.
     */
    private boolean suggestionsShown = false;

    // Hometown suggestion fields
    private PredictionAdapter adapter;
    /**
     * Last row picked from the list; it is not cleared on edits, so submitHometown also checks
     * hasSelectedHometown before using its place_id.
     */
    private JsonObject selectedPrediction;
    private String selectedDescription;

    @BindView(R.id.edit_text_home_town_name)
    EditText homeTownEditText;

    @BindView(R.id.hometown_suggestion_container)
    FrameLayout hometownSuggestionContainer;

    @BindView(R.id.hometown_loader)
    GlynkLoaderView hometownLoader;

    @BindView(R.id.hometown_suggestions)
    ListView hometownSuggestionList;

    @BindView(R.id.ll_close)
    View closeBtn;

    @BindView(R.id.view_transparent_bg)
    View viewTransparentBlackBackground;

    // Button fields
    @BindView(R.id.ll_add_btn)
    HexagonView updateHomeTownBtn;

    /**
     * One of VIEW_ONBOARDING, VIEW_EDIT or VIEW_ADD, overwritten from the ARG_VIEW_TYPE extra in
     * onCreate; launch only ever sends the first two.
     */
    private String viewType = "VIEW_ONBOARDING";

    private void updateSubmitButtonState() {
        if (hasSelectedHometown) {
            updateHomeTownBtn.setEnabled(true);
        } else {
            updateHomeTownBtn.setEnabled(false);
        }
        // In edit mode the button stays enabled even with no selection, so a typed name can be
        // submitted.
        if (viewType.equals("VIEW_EDIT")) {
            updateHomeTownBtn.setEnabled(true);
        }
    }

    private void fetchPredictions(String query) {
        String token = UserSession.getSessionToken();
        PlacesApiProvider provider = PlacesApiProvider.getInstance();

        // Each change queues its own request, so several can be in flight at once and their
        // replies may arrive out of order.
        provider.autocomplete(token, query).enqueue(new ApiCallback(query) {

            @Override
            public void onSuccess(JsonElement root, Response response) {
                String currentText = homeTownEditText.getText().toString();
                // The comparison is exact: a reply for "Lon" is dropped once the field reads
                // "Lond", and only the reply matching the current text fills the list.
                if (!query.equals(currentText)) return; // user typed more → ignore old callback

                JsonArray predictions = root.getAsJsonObject().getAsJsonArray("predictions");
                if (predictions.size() > 0) {
                    adapter.setPredictions(predictions);
                } else {
                    // No results: hide suggestions
                    setSuggestionsVisible(false);
                }
            }
        });
    }

    /**
     * A launch carrying the PushNotificationLauch extra shows the transparent dark background;
     * finish reads the same extra to open TabScreenActivity.
     */
    private void handlePushNotificationLaunch() {
        // if push notification is opened, getIntent().getExtras() is not null, PushNotificationLauch is true
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("PushNotificationLauch")) {
            viewTransparentBlackBackground.setVisibility(View.VISIBLE);
        }
    }

    private void onPredictionSelected(int position) {
        // Rows are the raw prediction objects, and description is the text the row showed, which
        // now goes into the field.
        selectedPrediction = (JsonObject) adapter.getItem(position);
        selectedDescription = selectedPrediction.get("description").getAsString();
        // The caller clears suppressTextWatcher before this, so the watcher skips fetching for the
        // chosen text and clears any earlier selection; hasSelectedHometown is set only after
        // setText returns.
        homeTownEditText.setText(selectedDescription);
        homeTownEditText.clearFocus();

        setSuggestionsVisible(false);
        hasSelectedHometown = true;
        hideKeyboard();

    }

    private void onHometownTextChanged(Editable text) {
        // Example: typing "Par" (trimmed length 3) with the flag true fetches, while "Pa" or " P "
        // closes suggestions. When the flag is false, the change is skipped once and the flag is
        // restored.
        if (TextUtils.getTrimmedLength(text) > 2 && suppressTextWatcher != false) {
            // On the first fetch, setSuggestionListVisible(true) calls
            // setSuggestionsVisible(true), which turns the loader on, so loader and list both show
            // until setPredictions hides the loader.
            if (!suggestionsShown) {
                setLoaderVisible(false);
                setSuggestionListVisible(true);
            }
            fetchPredictions(text.toString());
        } else if (suppressTextWatcher == false) {
            suppressTextWatcher = true;
        } else {
            setSuggestionsVisible(false);
        }
        // Any edit, including a skipped programmatic one, drops a previous selection, so changing
        // a picked name needs a new pick before the button re-enables outside edit mode.
        if (hasSelectedHometown)
        {
            hasSelectedHometown = false;
            updateSubmitButtonState();
        }
    }

    private void restoreSavedHometown() {
        // The watcher fires synchronously inside setText, so the flag is cleared first to stop the
        // saved name from triggering a fetch.
        suppressTextWatcher = false;
        String hometownName = UserSession.getPreferences().getString("hometown_name", null);
        if (hometownName != null && !hometownName.isEmpty()) {
            homeTownEditText.setText(hometownName);
            updateHomeTownBtn.setEnabled(true);
            hasSelectedHometown = true;
        } else {
            updateHomeTownBtn.setEnabled(false);
        }
        // This reset is needed because, when no name is saved, setText is not called and the
        // watcher never resets the flag.
        suppressTextWatcher = true;
    }

    private void setupSuggestionList() {
        adapter = new PredictionAdapter(new JsonArray());
        hometownSuggestionList.setAdapter(adapter);
        // Order matters: the flag must be false before onPredictionSelected calls setText, and the
        // button state is refreshed only after the selection flag is set.
        hometownSuggestionList.setOnItemClickListener((parent, view, position, id) -> {
            suppressTextWatcher = false;
            onPredictionSelected(position);
            updateSubmitButtonState();
        });
    }

    /** Shows or hides the suggestion container; when shown, the loader is displayed instead of the list. */
    private void setSuggestionsVisible(boolean visible) {
        if (visible) {
            suggestionsShown = true;
            hometownSuggestionContainer.setVisibility(View.VISIBLE);
            // The list stays hidden until setPredictions runs, so a freshly opened container shows
            // the loader.
            setSuggestionListVisible(false);
            setLoaderVisible(true);
        } else {
            suggestionsShown = false;
            hometownSuggestionContainer.setVisibility(View.GONE);
            setSuggestionListVisible(false);
            setLoaderVisible(false);
        }
    }

    /** Show the suggestion list */
    private void setSuggestionListVisible(boolean show) {
        if (show) {
            // If container currently not shown, show it first
            if (!suggestionsShown) setSuggestionsVisible(true);
            hometownSuggestionList.setVisibility(View.VISIBLE);
        } else {
            hometownSuggestionList.setVisibility(View.GONE);
        }
    }

    /** Show the loader */
    private void setLoaderVisible(boolean show) {

        if (show) {
            // If container currently not shown, show it first
            if (!suggestionsShown) setSuggestionsVisible(true);
            hometownLoader.setVisibility(View.VISIBLE);
        } else {
            hometownLoader.setVisibility(View.GONE);
        }
    }

    public static void launch(Context context, boolean isOnBoarding) {
        Runnable start = () -> {
            Intent intent = new Intent(context, CollectHomeTownActivity.class);
            // A non-Activity context cannot receive a result, so it always gets onboarding mode
            // through startActivity, whatever isOnBoarding says.
            if (isOnBoarding || !(context instanceof Activity)) {
                intent.putExtra("ARG_VIEW_TYPE", "VIEW_ONBOARDING"); // Default onboarding
                context.startActivity(intent);
            } else {
                intent.putExtra("ARG_VIEW_TYPE", "VIEW_EDIT");
                Activity activity = (Activity) context;
                // Request code 737 marks this screen in the caller's onActivityResult, and
                // finishWithResult reports RESULT_OK.
                activity.startActivityForResult(intent, 737);
                // Zero animations make the edit screen appear without a transition.
                activity.overridePendingTransition(0, 0);
            }
        };
        if (context instanceof Activity) {
            // Activity launches are handed to ActionGate's runIfAllowed rather than started
            // directly; other contexts start without it.
            ActionGate.getInstance().runIfAllowed((Activity) context, start::run);
        } else {
            start.run();
        }
    }

    private void applyViewTypeLabels() {
        // VIEW_EDIT relabels the button and both headings, VIEW_ADD relabels only the button, and
        // onboarding keeps the layout's text.
        if (viewType.equals("VIEW_EDIT")) {
            ((TextView) updateHomeTownBtn.findViewById(R.id.text_view_update_hometown_title)).setText(R.string.update_label);
            TextView title = findViewById(R.id.text_view_title_home_town);
            TextView subTitle = findViewById(R.id.connect_with);
            title.setText(R.string.edit_hometown_page_title);
            subTitle.setText(R.string.edit_hometown_page_sub_title);
        } else if (viewType.equals("VIEW_ADD")) {
            ((TextView) updateHomeTownBtn.findViewById(R.id.text_view_update_hometown_title)).setText(R.string.add_menu_item_label);
        }
    }

    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    public void submitHometown() {
        SharedPreferences pref = UserSession.getPreferences();
        String hometownName = pref.getString("hometown_name", null);
        String newHometown = homeTownEditText.getText().toString();
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Updated Hometown");
        event.send();
        // The analytics event above is sent even on this early exit. Example: with "Paris" saved
        // and "Paris" in the field, the screen finishes with RESULT_OK and sends no request.
        if ((hometownName != null) && (hometownName.equals(newHometown))) { // If saved hometown == entered text
            finishWithResult();
            return ;
        }
        // With no suggestion picked since the last edit, the typed name is stored and sent with an
        // empty id.
        String hometownId = "";
        // With a live selection, the stored name is the prediction's structured_formatting
        // main_text, not the description shown in the field.
        if (selectedPrediction != null && hasSelectedHometown)
        {
            hometownId = selectedPrediction.get("place_id").getAsString();
            hometownName = selectedPrediction.getAsJsonObject("structured_formatting").get("main_text").getAsString();
        }
        else
            hometownName = newHometown;
        // The name is committed to preferences before the request is sent, so it stays stored
        // locally even if the request fails.
        UserSession.editor.putString("hometown_name", hometownName);
        UserSession.editor.commit();
        ApiClient.getInstance().updateHometown(hometownId, hometownName).enqueue(new com.cymevo.network.ApiCallback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                ToastUtils.showToast(CollectHomeTownActivity.this, "Something went wrong! Please try again.");
            }
            @Override
            public void onSuccess(JsonElement root, Response<JsonElement> response) {
               // Onboarding does nothing here because that mode has already finished below. Edit
               // and add finish only after success, and a failure leaves the screen open with a
               // toast.
               if (viewType.equals("VIEW_EDIT") || viewType.equals("VIEW_ADD")) {
                   ProfileRefresher.refresh();
                   ToastUtils.showToast(CollectHomeTownActivity.this, R.string.added_to_hometown_group);
                   finishWithResult();
               }
            }
        });
        // Onboarding does not wait for the server reply.
        if (viewType.equals("VIEW_ONBOARDING")) {
            finishWithResult();
        }
    }

    @Override
    public void finish() {
        // Every path that calls finish, including finishWithResult and the close button, opens
        // TabScreenActivity when the screen was launched with the push extra.
        super.finish();
        // if push notification is opened, getIntent().getExtras() is not null, PushNotificationLauch is true
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("PushNotificationLauch")) {
            Intent tabScreenActivity = new Intent(this, TabScreenActivity.class);
            startActivity(tabScreenActivity);
        }
    }

    @Override
    public void onBackPressed() {
        // If suggestions are visible, treat back as "close suggestions" (do NOT finish Activity)
        if (suggestionsShown) {
            setSuggestionsVisible(false);
        } else {
            // No suggestions visible → proceed with default back behavior
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_collect_hometown);

        // Fields marked with BindView stay null until this bind, so it must come before any view
        // access.
        ButterKnife.bind(this);

        Bundle arguments = getIntent().getExtras();

        // Without the extra, viewType keeps its VIEW_ONBOARDING default.
        if (arguments != null && arguments.containsKey("ARG_VIEW_TYPE")) {
            viewType = arguments.getString("ARG_VIEW_TYPE");
        }

        // The watcher is attached before restoreSavedHometown, which is why that method toggles
        // suppressTextWatcher around its setText.
        homeTownEditText.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onHometownTextChanged(s);
            }
        });

        setupSuggestionList();
        restoreSavedHometown();
        applyViewTypeLabels();

        closeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateHomeTownBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submitHometown();
            }
        });

        // This is repeated after restoreSavedHometown because that method disables the button when
        // no name is saved.
        if (viewType.equals("VIEW_EDIT"))
            updateHomeTownBtn.setEnabled(true);

        handlePushNotificationLaunch();
    }

    /**
     * Non-static so that setPredictions can toggle the activity's loader and list.
     */
    public class PredictionAdapter extends BaseAdapter {

        private JsonArray predictions;

        PredictionAdapter(JsonArray predictions) {
            this.predictions = predictions;
        }

        private void setPredictions(JsonArray predictions) {
            this.predictions = predictions;
            notifyDataSetChanged();
            setLoaderVisible(false);
            setSuggestionListVisible(true);
        }

        @Override
        public int getCount() {
            return predictions.size();
        }

        @Override
        public Object getItem(int position) {
            return predictions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the current array, which every reply replaces, so ids are not
            // stable.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestionItemView itemView;
            if (convertView == null) {
                itemView = new SuggestionItemView(CollectHomeTownActivity.this);
            } else {
                // Every row this adapter creates is a SuggestionItemView, so a recycled view can
                // be cast and rebound.
                itemView = (SuggestionItemView) convertView;
            }
            itemView.bindPrediction((JsonObject) getItem(position));
            return itemView;
        }

        /**
         * View fragment for each item in prediction list.
         */
        class SuggestionItemView extends LinearLayout {
            private TextView textView;
            private View rootView;

            public SuggestionItemView(Context context) {
                super(context);
                // Inflating with this as the parent attaches the card layout inside the
                // LinearLayout and returns this same view.
                rootView = LayoutInflater.from(context).inflate(R.layout.acr_autosuggest_cardview, this);
                textView = (TextView) rootView.findViewById(R.id.textview_autosuggest_text);
            }

            public void bindPrediction(JsonObject object) {
                String description = object.get("description").getAsString();
                textView.setText(description);
            }
        }
    }
}
