/*
 * Collects a college name and a graduation year, then stores both in the UserSession preferences
 * and sends them to the server. Typing more than two characters in the name field queries the
 * server for matching colleges. Results fill a suggestion list, and picking one keeps its JSON
 * object so its id and image can be sent with the save. The year comes from a generated drop-down
 * list, and the save button is enabled only once both values are acceptable. A set of boolean
 * fields tracks which suggestion panel is open and what has been selected, and the two panels are
 * never left open together.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.api.ApiClient;
import com.cymevo.api.ApiResponseCallback;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.network.ApiCallback;
import com.cymevo.core.session.UserSession;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;

import flow.gate.action.ActionGate;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the activity itself can listen to the drop-down arrow, the
 * year field and, until onCreate replaces it, the save button.
 */
public class CollectCollegeActivity extends SheetAwareActivity implements ActivityCallback, View.OnClickListener {

    @BindView(R.id.ll_close)
    View closeBtn;
    @BindView(R.id.edit_text_college_name)
    EditText collegeName;
    @BindView(R.id.edit_text_college_year)
    EditText collegeYear;
    @BindView(R.id.drop_down_arrow_college_year)
    ImageView dropDown;

    @BindView(R.id.view_transparent_bg)
    View viewTransparentBlackBackground;
    @BindView(R.id.college_name_suggestion_container)
    FrameLayout collegeNameSuggestionContainer;
    @BindView(R.id.college_name_loader)
    GlynkLoaderView collegeNameLoader;
    @BindView(R.id.college_name_suggestions)
    ListView collegeSuggestionList;
    @BindView(R.id.college_year_suggestion_container)
    FrameLayout collegeYearSuggestionContainer;
    @BindView(R.id.grad_year_suggestions)
    ListView gradYearSuggestionList;

    @BindView(R.id.ll_update_college)
    View rootView;

    /**
     * When false, the next change to the name text is ignored by onCollegeNameChanged and the flag
     * resets to true. It is cleared before programmatic setText calls so that they neither start a
     * search nor clear the selection.
     */
    private boolean skipTextWatcher = true;
    /**
     * Guards the mutual recursion between setCollegeSuggestionsVisible, setCollegeListVisible and
     * setCollegeLoaderVisible. It is set before any nested call, so each pair of calls recurses at
     * most once.
     */
    private boolean collegeSuggestionsShown = false;
    private boolean yearSuggestionsShown = false;
    private boolean collegeSelected = false;
    private boolean yearSelected = false;
    private CollegeSuggestionAdapter collegeAdapter;
    private CollegeSuggestionAdapter gradYearAdapter;
    /**
     * The server JSON for the picked suggestion, or null when the name is free text or was edited
     * after picking.
     */
    private JsonObject selectedCollege;
    /**
     * Replaced in onCreate by the ARG_VIEW_TYPE extra. "VIEW_EDIT", "VIEW_ADD" and
     * "VIEW_ONBOARDING" change the titles, the button rule and when saveCollege finishes.
     */
    private String viewType = "VIEW_ONBOARDING";
    @BindView(R.id.ll_add_btn)
    View updateCollegeBtn;

    ////////////////////////////////////////
    private void updateButtonState() {
        // The name counts once it has at least two non-space characters ("AB" gives 2 > 1) or once
        // it was picked or restored.
        boolean b1 = TextUtils.getTrimmedLength(collegeName.getText()) > 1 || collegeSelected;
        if (b1 && yearSelected)
            updateCollegeBtn.setEnabled(true);
        else
            updateCollegeBtn.setEnabled(false);

        // Edit mode overrides the rule above, so the button stays enabled there even with empty
        // fields.
        if (viewType.equals("VIEW_EDIT"))
            updateCollegeBtn.setEnabled(true);
    }

    ////////////////////////////////////////
    private void fetchColleges(final String query) {
        // The query string is captured so the callback can compare it with the field's text when
        // the response arrives.
        ApiClient.getInstance().searchColleges(query).enqueue(
                new ApiCallback(query) {
                    @Override
                    public void onSuccess(JsonElement response, Response responseType) {
                        // Ignore results for a query the user has already changed
                        String cur = collegeName.getText().toString();
                        if (!query.equals(cur))
                            return;
                        // Assumes the response is an object with an "items" array. An empty array
                        // closes the whole college panel instead of showing an empty list.
                        JsonArray items = response.getAsJsonObject().getAsJsonArray("items");
                        if (items.size() > 0) {
                            // Passing true also hides the loader and shows the list, through
                            // setItems.
                            collegeAdapter.setItems(items, true);
                            setCollegeListVisible(true);
                        } else
                            setCollegeSuggestionsVisible(false);
                    }
                }
        );
    }

    ////////////////////////////////////////
    private void showPushLaunchBackground() {
        // "PushNotificationLauch" is read with getBoolean, which gives false when the key is
        // absent.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("PushNotificationLauch") == true) {
                viewTransparentBlackBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    ////////////////////////////////////////
    private void onCollegeSuggestionSelected(int pos) {

        // Get the selected suggestion
        selectedCollege = (JsonObject) collegeAdapter.getItem(pos);

        // Replace the college name text in the edit
        String name = selectedCollege.get("name").getAsString();
        // setText fires the text watcher, but the item click handler has already cleared
        // skipTextWatcher. That keeps this change from starting a new search and from nulling
        // selectedCollege.
        collegeName.setText(HtmlUtils.fromHtml(name));
        setCollegeSuggestionsVisible(false);

        collegeSelected = true;
        // Hiding the keyboard and dropping focus also runs the focus listener, which closes the
        // college panel again.
        hideKeyboard();
        collegeName.clearFocus();
    }

    ////////////////////////////////////////
    private void onCollegeNameChanged(Editable e) {

        int len = TextUtils.getTrimmedLength(e);
        // Consumes one skipped change: the flag returns to true, and the selection and button
        // state are left untouched.
        if (!skipTextWatcher) {
            skipTextWatcher = true;
            return;
        }
        // A trimmed length of 3 or more searches. With "ab", 2 or fewer closes the panel without a
        // request.
        if (len > 2) {
            // Opening the panel first shows it with the loader visible. The sequence is:
            // setCollegeListVisible(true) sees the panel closed, calls
            // setCollegeSuggestionsVisible(true), which hides and clears the list and shows the
            // loader, and then the empty list is made visible.
            if (!collegeSuggestionsShown) {
                setCollegeLoaderVisible(false);
                setCollegeListVisible(true);
            }
            fetchColleges(e.toString());
        } else
            setCollegeSuggestionsVisible(false);
        // Any accepted edit turns a picked suggestion back into free text, so saveCollege will
        // send an empty id and image.
        if (collegeSelected)
            collegeSelected = false;
        selectedCollege = null;

        updateButtonState();
    }

    ////////////////////////////////////////
    private void onGradYearSelected(int pos) {
        // The year adapter holds JsonPrimitive strings, so the cast holds for every row.
        String gradYear = ((JsonPrimitive) gradYearAdapter.getItem(pos)).getAsString();
        if (gradYear != null) {
            collegeYear.setText(gradYear);
            yearSelected = true;
        }
        setYearSuggestionsVisible(false);
        updateButtonState();
    }

    ////////////////////////////////////////
    private void restoreSavedState() {
        // The first collegeName.setText below is swallowed by the text watcher through this flag,
        // so the restored name neither searches nor clears collegeSelected.
        skipTextWatcher = false;
        String prevCollegeName = UserSession.getPreferences().getString("education", null);
        String prevCollegeYear = UserSession.getPreferences().getString("year_of_graduation", null);

        boolean validCollegeName = (prevCollegeName != null) && !prevCollegeName.isEmpty();
        boolean validYear = (prevCollegeYear != null) && !prevCollegeYear.isEmpty();

        // A saved name without a year marks the name as selected but leaves the button disabled.
        // Any saved year takes the second branch, which restores both fields and enables the
        // button.
        if (validCollegeName || validYear) {
            if (validCollegeName && !validYear) {
                collegeSelected = true;
                updateCollegeBtn.setEnabled(false);
                collegeName.setText(prevCollegeName);
            } else {
                collegeSelected = true;
                yearSelected = true;
                collegeName.setText(prevCollegeName);
                collegeYear.setText(prevCollegeYear);
                updateCollegeBtn.setEnabled(true);
            }
        } else {
            updateCollegeBtn.setEnabled(false);
        }
        // This listener is later replaced by the one onCreate sets on the same button. Both call
        // saveCollege.
        updateCollegeBtn.setOnClickListener(this);
        dropDown.setOnClickListener(this);
        skipTextWatcher = true;
    }

    ////////////////////////////////////////
    private void setupSuggestionLists() {
        // The byte sets what each row shows: 108 binds college objects by their "name", and any
        // other value binds plain year strings.
        collegeAdapter = new CollegeSuggestionAdapter(new JsonArray(), (byte) 108);
        gradYearAdapter = new CollegeSuggestionAdapter(new JsonArray(), (byte) 109);

        collegeSuggestionList.setAdapter(collegeAdapter);
        gradYearSuggestionList.setAdapter(gradYearAdapter);

        // The flag is cleared before the selection so that the setText inside
        // onCollegeSuggestionSelected is ignored by the text watcher.
        collegeSuggestionList.setOnItemClickListener((parent, view, position, id) -> {
            skipTextWatcher = false;
            onCollegeSuggestionSelected(position);
            updateButtonState();
        });
        gradYearSuggestionList.setOnItemClickListener((parent, view, position, id) -> {
            // The year field has no text watcher, so this only restores the flag's normal value.
            skipTextWatcher = true;
            onGradYearSelected(position);
            updateButtonState();
        });
    }

    ////////////////////////////////////////
    private void setCollegeSuggestionsVisible(boolean visible) {
        // Touching the college panel always closes the year panel first, so at most one panel is
        // open.
        if (yearSuggestionsShown)
            setYearSuggestionsVisible(false);

        if (visible) {
            collegeSuggestionsShown = true;
            collegeNameSuggestionContainer.setVisibility(View.VISIBLE);
            // Opening starts in the loading state: the list is hidden and emptied, and the loader
            // is shown until results arrive.
            setCollegeListVisible(false);
            setCollegeLoaderVisible(true);
        } else {
            collegeSuggestionsShown = false;
            collegeNameSuggestionContainer.setVisibility(View.GONE);
            // Hiding the list also empties the adapter, so stale suggestions never reappear when
            // the panel reopens.
            setCollegeListVisible(false);
            setCollegeLoaderVisible(false);
        }
    }

    ////////////////////////////////////////
    private void setCollegeListVisible(boolean visible) {
        if (visible) {
            if (!collegeSuggestionsShown) {
                // Showing the list while the panel is closed opens the panel first. That briefly
                // shows the loader, which fetchColleges' setItems hides again.
                setCollegeSuggestionsVisible(true);
            }
            collegeSuggestionList.setVisibility(View.VISIBLE);
        } else {
            collegeSuggestionList.setVisibility(View.GONE);
            ((CollegeSuggestionAdapter) collegeSuggestionList.getAdapter()).clearItems();
        }
    }

    ////////////////////////////////////////
    private void setCollegeLoaderVisible(boolean visible) {
        if (visible) {
            if (!collegeSuggestionsShown) {
                setCollegeSuggestionsVisible(true);
            }
            collegeNameLoader.setVisibility(View.VISIBLE);
        } else {
            collegeNameLoader.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////
    private void setYearSuggestionsVisible(boolean visible) {
        // The mirror of setCollegeSuggestionsVisible: opening or closing the year panel closes the
        // college panel when it is marked shown.
        if (collegeSuggestionsShown)
            setCollegeSuggestionsVisible(false);

        if (visible) {
            yearSuggestionsShown = true;
            collegeYearSuggestionContainer.setVisibility(View.VISIBLE);
            // yearSuggestionsShown is already true here, so setYearListVisible does not call back
            // into this method.
            setYearListVisible(true);
        } else {
            yearSuggestionsShown = false;
            collegeYearSuggestionContainer.setVisibility(View.GONE);
            setYearListVisible(false);
        }
    }

    ////////////////////////////////////////
    private void setYearListVisible(boolean visible) {
        if (visible) {
            if (!yearSuggestionsShown) {
                setYearSuggestionsVisible(true);
            }
            gradYearSuggestionList.setVisibility(View.VISIBLE);
        } else {
            gradYearSuggestionList.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////
    public static void launch(final Context context, boolean isOnboarding) {
        // Edit mode with an Activity context returns a result under request code 737 with the
        // transition animation turned off. Otherwise the screen opens in onboarding mode.
        Runnable start = () -> {
            Intent i = new Intent(context, CollectCollegeActivity.class);
            if (!isOnboarding && (context instanceof Activity)) {
                i.putExtra("ARG_VIEW_TYPE", "VIEW_EDIT");
                Activity act = (Activity) context;
                act.startActivityForResult(i, 737);
                act.overridePendingTransition(0, 0);
            } else {
                i.putExtra("ARG_VIEW_TYPE", "VIEW_ONBOARDING");
                context.startActivity(i);
            }
        };
        // For an Activity context the launch runs through ActionGate rather than immediately. Any
        // other context starts the screen directly.
        if (context instanceof Activity) {
            ActionGate.getInstance().execute((Activity) context, start::run);
        } else {
            start.run();
        }
    }


    ////////////////////////////////////////
    private void setTitleForViewType() {
        // Onboarding mode keeps the titles from the layout. Only edit and add modes replace them.
        if (viewType.equals("VIEW_EDIT")) {
            ((TextView) findViewById(R.id.text_view_update_college_title)).setText(R.string.update_label);
            TextView editText = (TextView) findViewById(R.id.text_view_title_update_college);
            TextView editSubText = (TextView) findViewById(R.id.connect_with);
            editText.setText(R.string.edit_college_title);
            editSubText.setText(R.string.edit_college_sub_title);
        } else if (viewType.equals("VIEW_ADD")) {
            ((TextView) findViewById(R.id.text_view_update_college_title)).setText(R.string.add_menu_item_label);
        }
    }

    ////////////////////////////////////////
    protected void finishWithResult() {
        // RESULT_OK reaches the caller that used startActivityForResult with request code 737 in
        // launch.
        setResult(Activity.RESULT_OK);
        finish();
    }

    ////////////////////////////////////////
    public void saveCollege() {
        String prevCollegeName = UserSession.getPreferences().getString("education", null);
        String prevCollegeYear = UserSession.getPreferences().getString("year_of_graduation", null);
        String collegeNameStr = collegeName.getText().toString();
        String collegeYearStr = collegeYear.getText().toString();

        // The event is sent on every save attempt, including the early return for unchanged
        // values.
        Analytics.AnalyticsEvent event = Analytics.newEvent();
        event.setName("Updated College");
        event.send();

        // If both stored values match the fields and no suggestion was picked in this session, the
        // screen finishes without writing or calling the server. A missing stored value always
        // goes on to save.
        if (prevCollegeName != null && prevCollegeYear != null &&
                prevCollegeName.equals(collegeNameStr) && prevCollegeYear.equals(collegeYearStr) &&
                selectedCollege == null) {

            finishWithResult();
            return;
        }

        String name = "", apiUrl = "", imageUrl = "";
        try {
            // Free text goes to the server with empty id and image. A picked suggestion sends its
            // own "name", "id" and "image".
            if (selectedCollege == null) {
                name = collegeNameStr;
                apiUrl = "";
                imageUrl = "";
            } else {
                name = selectedCollege.get("name").getAsString();
                apiUrl = selectedCollege.get("id").getAsString();
                imageUrl = selectedCollege.get("image").getAsString();
            }
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().log("selectedCollegeJson = " + (selectedCollege == null ? "" : selectedCollege.toString()));
        }

        // The preferences store the field text, not the suggestion's raw name. commit writes them
        // synchronously before the request is queued.
        UserSession.editor.putString("education", collegeNameStr);
        UserSession.editor.putString("year_of_graduation", collegeYearStr);
        UserSession.editor.commit();

        ApiClient.getInstance().updateCollege(apiUrl, name, imageUrl, collegeYearStr).enqueue(
                new ApiResponseCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement response, Response<JsonElement> responseType) {
                        // Only the success callback is handled here. Edit and add modes stay open
                        // until the server answers, then refresh the profile, finish and show a
                        // toast.
                        if (viewType.equals("VIEW_EDIT") || viewType.equals("VIEW_ADD")) {
                            ProfileRefresher.refresh();
                            finishWithResult();
                            ToastUtils.showToast(CollectCollegeActivity.this, R.string.added_to_college_group);
                        }
                    }
                }
        );
        // Onboarding does not wait for the request and finishes as soon as it is queued.
        if (viewType.equals("VIEW_ONBOARDING")) {
            finishWithResult();
        }
    }

    ////////////////////////////////////////
    ////////////////////////////////////////
    @Override
    public void finish() {
        super.finish();
        // After a launch from a push notification, closing this screen by any path opens
        // TabScreenActivity.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("PushNotificationLauch") == true) {
                Intent intent = new Intent(CollectCollegeActivity.this, TabScreenActivity.class);
                startActivity(intent);
            }
        }
    }

    //////////////////////////////////////////
    @Override
    public void onBackPressed() {
        // While either panel is open, back only closes the panels and does not leave the screen.
        if (collegeSuggestionsShown || yearSuggestionsShown) {
            setCollegeSuggestionsVisible(false);
            setYearSuggestionsVisible(false);
        } else
            super.onBackPressed();
    }

    ////////////////////////////////////////
    ////////////////////////////////////////
    public class CollegeSuggestionAdapter extends BaseAdapter {
        /**
         * Held by reference: setItems keeps the caller's array, and clearItems swaps in a fresh
         * empty one.
         */
        private JsonArray items;
        private byte type;

        CollegeSuggestionAdapter(JsonArray items, byte type) {
            super();
            this.items = items;
            this.type = type;
        }

        ////////////////////////////////////////
        private void clearItems() {
            this.items = new JsonArray();
            notifyDataSetChanged();
        }

        ////////////////////////////////////////
        private void setItems(JsonArray items, boolean notifyListView) {
            this.items = items;
            notifyDataSetChanged();
            if (notifyListView) {
                // These calls reach the outer activity and drive the college panel's views
                // whichever adapter is passed true. Only the college adapter passes true in this
                // class.
                setCollegeLoaderVisible(false);
                setCollegeListVisible(true);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        ////////////////////////////////////////
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        ////////////////////////////////////////
        @Override
        public long getItemId(int position) {
            return position;
        }

        ////////////////////////////////////////
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestionItemView suggestionItemView;
            // Only recycled rows of this class are reused. Any other convert view, such as the
            // blank View returned below, is replaced.
            if (convertView != null && convertView instanceof SuggestionItemView)
                suggestionItemView = (SuggestionItemView) convertView;
            else {
                suggestionItemView = new SuggestionItemView(CollectCollegeActivity.this);
            }
            // A college entry without a usable name is drawn as an empty View instead of a
            // suggestion row.
            if (!suggestionItemView.bind((JsonElement) this.getItem(position))) {
                return new View(CollectCollegeActivity.this);
            }
            return suggestionItemView;
        }

        ////////////////////////////////////////
        @Override
        public boolean hasStableIds() {
            return false;
        }

        class SuggestionItemView extends LinearLayout {
            private View itemView;
            private TextView suggestionText;

            //////////////////////////
            public SuggestionItemView(Context context) {
                super(context);
                // With a root given, inflate attaches the layout to this view and returns that
                // root, so itemView is this SuggestionItemView.
                this.itemView = LayoutInflater.from(context).inflate(R.layout.acr_autosuggest_cardview, this);
                suggestionText = (TextView) itemView.findViewById(R.id.textview_autosuggest_text);
            }

            /////////////////////////////
            private boolean bindCollegeName(JsonElement college) {
                JsonObject collegeJson = college.getAsJsonObject();
                String name;
                if (collegeJson.has("name"))
                    name = collegeJson.get("name").getAsString();
                else
                    name = "";
                // A missing or empty "name" hides the row and reports failure to getView.
                if (name.length() == 0) {
                    this.itemView.setVisibility(View.GONE);
                    return false;
                }
                this.itemView.setVisibility(View.VISIBLE);
                this.suggestionText.setText(HtmlUtils.fromHtml(name));
                return true;
            }

            ////////////////////////////
            public boolean bind(JsonElement item) {
                // Every type other than 108 is treated as a year: the item is read as a primitive
                // string and the bind always succeeds.
                if (type == 108) {
                    return bindCollegeName(item);
                }
                String yearOfGraduation = item.getAsJsonPrimitive().getAsString();
                this.suggestionText.setText(yearOfGraduation);
                return true;
            }
        }
    }

    ////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_collect_college);

        ButterKnife.bind(this);

        Bundle args = getIntent().getExtras();
        // Without the extra, viewType keeps its "VIEW_ONBOARDING" default.
        if (args != null && args.containsKey("ARG_VIEW_TYPE"))
            viewType = args.getString("ARG_VIEW_TYPE");

        collegeName.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                onCollegeNameChanged(editable);
            }
        });
        collegeName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                hideKeyboard();
                // Pressing Done on the name opens the year drop-down when no year has been chosen
                // yet.
                if (!yearSelected)
                    dropDown.performClick();
            }
            return false;
        });

        collegeName.setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing the name closes the year panel. Leaving it closes the college panel, which
            // also happens after a suggestion is picked.
            if (hasFocus)
                setYearSuggestionsVisible(false);
            else
                setCollegeSuggestionsVisible(false);
        });
        collegeYear.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT)
                dropDown.performClick();
            return false;
        });
        // TYPE_NULL stops the year field from opening a keyboard for typing, so values come only
        // from the drop-down, which a tap opens through onClick.
        collegeYear.setInputType(InputType.TYPE_NULL);
        collegeYear.setOnClickListener(this);

        // Adapters are created before saved state is restored and years are loaded, because both
        // of those steps use them.
        setupSuggestionLists();
        restoreSavedState();
        setTitleForViewType();
        // Graduation years from four years ahead back over the last century
        JsonArray years = new JsonArray();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range is inclusive at both ends: for current year Y it runs from Y+4 down to Y-96,
        // which is 101 entries, newest first.
        for (int year = currentYear + 4; year >= currentYear + 4 - 100; year--) {
            String yearText = Integer.toString(year);
            years.add(new JsonPrimitive(yearText));
        }
        // false leaves the college panel's loader and list alone. The year list is shown only when
        // its panel opens.
        gradYearAdapter.setItems(years, false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        updateCollegeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollege();
            }
        });
        // Repeats the edit-mode rule from updateButtonState, because restoreSavedState may have
        // disabled the button.
        if (viewType.equals("VIEW_EDIT")) updateCollegeBtn.setEnabled(true);

        // When the college panel is marked shown, setYearSuggestionsVisible(false) also closes it.
        // A tap on the background therefore clears both panels.
        rootView.setOnClickListener(view -> {
            setCollegeListVisible(false);
            setYearSuggestionsVisible(false);
        });
        showPushLaunchBackground();
    }

    ////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Matches by view id, so the save button, the arrow and the year field each need distinct
        // ids in the layout.
        if (v.getId() == updateCollegeBtn.getId()) {
            saveCollege();
        } else if (v.getId() == dropDown.getId() || v.getId() == collegeYear.getId()) {
            // Hide keyboard and display the drop down
            hideKeyboard();
            collegeName.clearFocus();
            // collegeName.clearFocus closes the college panel through the focus listener, and
            // opening the year panel would close it anyway.
            setYearSuggestionsVisible(true);
        }
    }
}
