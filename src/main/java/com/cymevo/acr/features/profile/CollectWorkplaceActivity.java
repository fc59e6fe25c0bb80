/*
 * Collects the user's workplace name, job designation and a not-working flag, saves them to
 * UserSession preferences and sends them with ApiClient.updateWorkplace. The company field drives
 * a live search: onCompanyNameChanged calls searchCompanies once the text has three trimmed
 * characters, and the results fill workspaceAdapter. Picking a result stores its JSON object in
 * selectedWorkspace so that its id goes out with the update. The designation field is a dropdown
 * filled once by fetchUserDesignation, and it switches to free typing when OTHERS is picked. Any
 * code that sets the company text must first set suppressTextWatcher to false so that one search
 * round is skipped, while updateSubmitButton recomputes the button after each edit.
 */
package com.cymevo.acr.features.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.features.tabscreen.TabScreenActivity;
import com.cymevo.core.analytics.Analytics;
import com.cymevo.core.api.QueryCallback;
import com.cymevo.core.prefs.UserSession;
import com.cymevo.customviews.widgets.GlynkLoaderView;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.cymevo.ui.ToastUtils;
import com.cymevo.util.HtmlUtils;
import com.cymevo.util.ViewUtils;
import com.cymevo.acr.custom.widgets.hexagon.HexagonView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import flow.gate.action.ActionGate;
import retrofit2.Response;

/**
 * Handles taps on dropDown and jobDesignation through onClick, and opens at most one of the two
 * suggestion panels at a time, with workspaceSuggestionsShown and jobFunctionSuggestionsShown
 * recording which one is open.
 */
public class CollectWorkplaceActivity extends SheetAwareActivity implements ActivityCallback, View.OnClickListener {

    // Job designation is typed freely
    private static final byte INPUT_MODE_TEXT = 101;
    // Job designation is picked from the suggestion list
    private static final byte INPUT_MODE_DROPDOWN = 102;

    /**
     * Passed to SuggestionAdapter so that SuggestionItemView.bind knows whether an item is a
     * company object with a name or a plain designation string.
     */
    private static final byte SUGGESTION_TYPE_WORKSPACE = 108;
    private static final byte SUGGESTION_TYPE_WORK_FUNCTION = 109;

    /**
     * False while the not-working checkbox is ticked, and in that case updateSubmitButton enables
     * the button even when both fields are empty.
     */
    private boolean isWorking = true;


    /**
     * True means the company watcher runs normally. False makes onCompanyNameChanged skip exactly
     * one change and set the flag back to true, so set it to false right before a programmatic
     * companyName.setText.
     */
    private boolean suppressTextWatcher = true;

    /**
     * The show and hide methods set these flags before they call the list and loader helpers,
     * which read the flags to decide whether to reopen the panel.
     */
    private boolean workspaceSuggestionsShown = false;
    private boolean jobFunctionSuggestionsShown = false;


    private SuggestionAdapter workspaceAdapter;
    private SuggestionAdapter jobFunctionAdapter;
    /**
     * True while the company text came from a restored value or a picked suggestion. Any accepted
     * user edit clears it, and from then on the name needs at least two trimmed characters to
     * count as valid.
     */
    private boolean companyNameFromSuggestion = false;
    /**
     * Set when a designation is restored or picked from the list. It makes the designation valid
     * whatever its length, and it stops IME NEXT on the company field from opening the list.
     */
    private boolean jobDesignationSelected = false;

    @BindView(R.id.ll_close)
    View closeBtn;

    @BindView(R.id.ll_add_btn)
    HexagonView updateBtn;

    @BindView(R.id.ll_update_workplace)
    View rootView;

    @BindView(R.id.edit_text_company_name)
    EditText companyName;

    @BindView(R.id.edit_text_job_function)
    EditText jobDesignation;

    @BindView(R.id.drop_down_arrow_job_function)
    ImageView dropDown;

    @BindView(R.id.not_wroking_checkbox)
    CheckBox notWorkingCheckbox;

    @BindView(R.id.checkbox_text)
    TextView checkBoxText;

    @BindView(R.id.workplace_name_suggestion_container)
    FrameLayout workspaceNameSuggestionContainer;

    @BindView(R.id.workplace_name_loader)
    GlynkLoaderView workspaceNameLoader;

    @BindView(R.id.workplace_name_suggestions)
    ListView workspaceSuggestionList;

    @BindView(R.id.work_function_suggestion_container)
    FrameLayout jobFunctionSuggestionContainer;

    @BindView(R.id.work_function_loader)
    GlynkLoaderView jobFunctionLoader;

    @BindView(R.id.work_function_suggestions)
    ListView jobFunctionList;

    @BindView(R.id.view_transparent_bg)
    View viewTransparentBlackBackground;



    /**
     * Designation array from the server. Local strings with the same name in restoreSavedWorkplace
     * and submitWorkplace shadow this field.
     */
    private JsonArray designation;
    /**
     * The picked company object, reset to null by any accepted edit. When it is non-null, its id
     * and name are sent on submit and the submit always counts as a change.
     */
    private JsonObject selectedWorkspace;

    private boolean isRestoredFromSaved = false;
    /**
     * Starts in dropdown mode, where the designation text watcher returns at once.
     */
    private byte userInputMode = INPUT_MODE_DROPDOWN;
    private boolean hasValidSelection = false;

    /**
     * Used when the intent has no ARG_VIEW_TYPE extra.
     */
    private String viewType = "VIEW_ONBOARDING";

    /**
     * An onboarding launch, or a launch from a non-Activity context, uses startActivity with
     * VIEW_ONBOARDING. Any other Activity caller gets VIEW_EDIT and a result for request code 737,
     * with no transition animation, and for an Activity the start is handed to ActionGate instead
     * of running directly.
     */
    public static void launch(Context context, boolean fromOnboarding) {
        Runnable start = () -> {
            Intent intent = new Intent(context, CollectWorkplaceActivity.class);
            if (fromOnboarding || !(context instanceof Activity)) {
                intent.putExtra("ARG_VIEW_TYPE", "VIEW_ONBOARDING");
                context.startActivity(intent);
            } else {
                intent.putExtra("ARG_VIEW_TYPE", "VIEW_EDIT");
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 737);
                activity.overridePendingTransition(0, 0);
            }
        };
        if (context instanceof Activity) {
            ActionGate.getInstance().execute((Activity) context, start::run);
        } else {
            start.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_collect_workplace);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ARG_VIEW_TYPE")) {
            viewType = bundle.getString("ARG_VIEW_TYPE");
        }

        // Attached before restoreSavedWorkplace runs, so the restored company text reaches
        // onCompanyNameChanged and relies on suppressTextWatcher to skip the search.
        companyName.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onCompanyNameChanged(s);
            }
        });

        companyName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && jobFunctionSuggestionsShown)
                setJobFunctionSuggestionsVisible(false);
        });

        // Simulates a tap on the arrow to open the designation list, but only while no designation
        // is chosen; otherwise the default IME action runs.
        companyName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT && !jobDesignationSelected) {
                dropDown.performClick();
                return true;
            }
            return false;
        });

        jobDesignation.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                jobDesignation.clearFocus();
                hideKeyboard();
                return true;
            }
            return false;
        });


        // Toggling the checkbox here fires the checked-change listener that is attached below.
        checkBoxText.setOnClickListener(view -> notWorkingCheckbox.setChecked(!notWorkingCheckbox.isChecked()));

        jobDesignation.setInputType(InputType.TYPE_CLASS_TEXT);
        jobDesignation.setOnClickListener(this);


        setupSuggestionLists(); // sets adapters to list views

        // Runs after the adapters exist but before the designation watcher and the checkbox
        // listener are attached, so restoring those fields does not call updateSubmitButton and
        // the button state set here stands.
        restoreSavedWorkplace(); // restore existing value if any

        applyViewTypeTitles();

        dropDown.setOnClickListener(this);

        notWorkingCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isWorking = !isChecked;
            updateSubmitButton();
        });
        // Picks from the list call updateSubmitButton themselves in selectJobFunctionSuggestion,
        // so this watcher only acts in free-text mode.
        jobDesignation.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if(userInputMode == INPUT_MODE_DROPDOWN) return;
                updateSubmitButton();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Replaces the listener that restoreSavedWorkplace set on the button, and both of them end
        // in submitWorkplace.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWorkplace();
            }
        });

        fetchUserDesignation();

        // Edit mode enables the button whatever restoreSavedWorkplace decided.
        if (viewType.equals("VIEW_EDIT")) {
            updateBtn.setEnabled(true);
        }
        // Closes the company panel, and through setWorkspaceSuggestionsVisible also the
        // designation panel if it is open.
        rootView.setOnClickListener(v -> {
            this.setWorkspaceSuggestionsVisible(false);
        });

        applyPushNotificationState();
    }

    /**
     * A launch whose PushNotificationLauch extra is true shows the transparent backdrop; finish
     * reads the same extra to open TabScreenActivity.
     */
    private void applyPushNotificationState() {
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("PushNotificationLauch")) {
            viewTransparentBlackBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A result is shown only if the query that produced it still equals the whole company text, so
     * a reply for an older, shorter query is dropped.
     */
    private void searchCompanies(final String queryStr) {
        ApiClient.getInstance().searchWorkplaces(queryStr).enqueue(new QueryCallback(queryStr) {
            @Override
            public void onResult(JsonElement _element, Response response) {
                // Ignore results of a query that no longer matches the typed text
                final String searchKey = query;
                String currentEntry = companyName.getText().toString();
                if (!searchKey.equals(currentEntry)) return;
                JsonArray prevValue = _element.getAsJsonObject().getAsJsonArray("items");
                // setItems with true already hides the loader and reveals the list. An empty items
                // array closes the panel instead.
                if (prevValue.size() > 0) {
                    workspaceAdapter.setItems(prevValue, true);
                    setWorkspaceListVisible(true);
                } else {
                    setWorkspaceSuggestionsVisible(false);
                }
            }
        });
    }

    /**
     * Has three outcomes. A saved workplace without a designation fills only the company name and
     * disables the button. A saved designation, or a saved not-working status, fills all fields
     * and enables the button. With nothing saved, the button is disabled.
     */
    private void restoreSavedWorkplace() {
        // Lets the companyName.setText calls below skip one search round.
        suppressTextWatcher = false;
        SharedPreferences sh = UserSession.getPreferences();
        String currentWorkplace = sh.getString("KEY_USER_WORK_PLACE_NAME_PLANE", null);
        String designation = sh.getString("work_designation", null);
        String workLocation = sh.getString("work_location", null);
        boolean isWorking = sh.getBoolean("work_status", true);

        boolean validWorkPlace = !TextUtils.isEmpty(currentWorkplace);
        boolean validWorkDesc = !TextUtils.isEmpty(designation);
        boolean validWorkLocation = !TextUtils.isEmpty(workLocation);
        if (validWorkPlace || validWorkDesc || !isWorking) {
            if (validWorkPlace && !validWorkDesc) {
                companyNameFromSuggestion = true;
                updateBtn.setEnabled(false);
                companyName.setText(currentWorkplace);
            } else {
                updateBtn.setEnabled(true);
                companyNameFromSuggestion = true;
                jobDesignationSelected = true;
                // Copies the local read, which defaults to working, into the field.
                this.isWorking = isWorking;
                companyName.setText(currentWorkplace);
                jobDesignation.setText(designation);
                notWorkingCheckbox.setChecked(!isWorking);
            }
        } else {
            updateBtn.setEnabled(false);

        }
        updateBtn.setOnClickListener(this);
        // Reset here because in the nothing-saved case no setText consumed the flag, and otherwise
        // the user's first keystroke would be skipped.
        suppressTextWatcher = true;
    }

    private void setupSuggestionLists() {
        workspaceAdapter = new SuggestionAdapter(new JsonArray(), SUGGESTION_TYPE_WORKSPACE);
        jobFunctionAdapter = new SuggestionAdapter(new JsonArray(), SUGGESTION_TYPE_WORK_FUNCTION);
        workspaceSuggestionList.setAdapter(workspaceAdapter);
        jobFunctionList.setAdapter(jobFunctionAdapter);
        // The flag is cleared here and again inside selectWorkspaceSuggestion just before its
        // setText.
        workspaceSuggestionList.setOnItemClickListener((adapterView, view, i, l) -> {
            suppressTextWatcher = false;
            selectWorkspaceSuggestion(i);
            updateSubmitButton();
        });

        jobFunctionList.setOnItemClickListener((adapterView, view, i, l) -> {
            selectJobFunctionSuggestion(i);
            updateSubmitButton();
        });
    }

    private void onCompanyNameChanged(Editable s) {
        int numChars = TextUtils.getTrimmedLength(s);
        // Text set programmatically skips one search round
        if (!suppressTextWatcher) {
            suppressTextWatcher = true;
            return;
        }
        // Any accepted edit drops the picked company, so a submit then sends the typed name with
        // an empty id.
        selectedWorkspace = null;
        // Searches start at three trimmed characters: "Acme" searches, while " Ac " trims to 2 and
        // closes the panel. If the panel is closed, setWorkspaceListVisible(true) opens it, which
        // shows the loader and an emptied list until results arrive.
        if (numChars > 2) {
            if (!workspaceSuggestionsShown) {
                setWorkspaceLoaderVisible(false); /** Directly show list when needed**/
                setWorkspaceListVisible(true);
            }

            searchCompanies(s.toString());
        } else {
            setWorkspaceSuggestionsVisible(false);
        }
        // A manual edit means the name no longer counts as coming from a suggestion.
        if (companyNameFromSuggestion) companyNameFromSuggestion = false;
        updateSubmitButton();
    }

    private void selectWorkspaceSuggestion(int position) {
        // The item is read before the panel is hidden, because setWorkspaceListVisible(false)
        // empties the adapter.
        JsonObject companySelected = (JsonObject) workspaceAdapter.getItem(position);
        selectedWorkspace = companySelected;
        String name = companySelected.getAsJsonPrimitive("name").getAsString();
        // Keeps the setText below from starting a search and from resetting selectedWorkspace to
        // null.
        suppressTextWatcher = false;
        companyName.setText(HtmlUtils.fromHtml(name));
        setWorkspaceSuggestionsVisible(false);
        companyNameFromSuggestion = true;
        hideKeyboard();
        companyName.clearFocus();
    }

    /**
     * Items are JSON string primitives. OTHERS, in any letter case, switches the field to free
     * typing instead of filling it, and leaves jobDesignationSelected as it was.
     */
    private void selectJobFunctionSuggestion(int position) {
        String name = jobFunctionAdapter.getItem(position).getAsJsonPrimitive().getAsJsonPrimitive().getAsString();
        if (name.toUpperCase().equals("OTHERS")) {
            setInputMode(INPUT_MODE_TEXT);
        } else {
            jobDesignation.setText(name);
            jobDesignationSelected = true;
        }
        setJobFunctionSuggestionsVisible(false);
        updateSubmitButton();

    }



    /**
     * Returns the field to dropdown mode: no keyboard input, not focusable, text cleared and the
     * arrow icon restored. jobDesignationSelected is not changed here.
     */
    private void resetJobFunctionInput() {
        jobDesignation.setInputType(InputType.TYPE_NULL);
        jobDesignation.setText("");
        jobDesignation.setFocusable(false);
        jobDesignation.setFocusableInTouchMode(false); // user touches widget on phone with touch screen
        jobDesignation.clearFocus();
        hideKeyboard();
        dropDown.setImageResource(R.drawable.drop_down);
    }

    /**
     * Turns the field into a focused, editable text box with the GO action, and shows a close icon
     * on the arrow. Its setText runs while userInputMode is still dropdown, so the designation
     * watcher ignores it.
     */
    private void enableJobFunctionInput() {
        setJobFunctionSuggestionsVisible(false);
        jobDesignation.setFocusable(true);
        jobDesignation.setFocusableInTouchMode(true); // user touches widget on phone with touch screen
        jobDesignation.requestFocus();
        jobDesignation.setInputType(InputType.TYPE_CLASS_TEXT);
        jobDesignation.setImeOptions(EditorInfo.IME_ACTION_GO);
        jobDesignation.setText("");
        showKeyboard(jobDesignation);
        dropDown.setImageResource(R.drawable.close_icon);
    }

    /**
     * userInputMode changes only after the UI switch, so the watcher sees the cleared text in the
     * old mode. Leaving text mode therefore runs updateSubmitButton, and entering it does not.
     */
    private void setInputMode(byte type) {
        if (type == INPUT_MODE_DROPDOWN) resetJobFunctionInput();
        else if (type == INPUT_MODE_TEXT) enableJobFunctionInput();
        userInputMode = type;
    }

    /**
     * Closes the company panel first. The flag is set before setJobFunctionListVisible, which
     * would otherwise call back into this method. The designation list keeps its items when it is
     * hidden.
     */
    private void setJobFunctionSuggestionsVisible(boolean show) {

        if (workspaceSuggestionsShown) {
            setWorkspaceSuggestionsVisible(false);
        }
        if (show) {
            jobFunctionSuggestionsShown = true;
            jobFunctionSuggestionContainer.setVisibility(View.VISIBLE);
            setJobFunctionListVisible(true);
            setJobFunctionLoaderVisible(false);
        } else {
            jobFunctionSuggestionsShown = false;
            jobFunctionSuggestionContainer.setVisibility(View.GONE);
            setJobFunctionListVisible(false);
            setJobFunctionLoaderVisible(false);
        }
    }

    /**
     * Showing opens the container with the loader and an emptied list. Hiding also clears the
     * company adapter through setWorkspaceListVisible(false).
     */
    private void setWorkspaceSuggestionsVisible(boolean show) {

        if (jobFunctionSuggestionsShown) {
            setJobFunctionSuggestionsVisible(false);
        }
        if (show) {
            workspaceSuggestionsShown = true;
            workspaceNameSuggestionContainer.setVisibility(View.VISIBLE);
            setWorkspaceListVisible(false);
            setWorkspaceLoaderVisible(true);

        } else {
            workspaceSuggestionsShown = false;
            workspaceNameSuggestionContainer.setVisibility(View.GONE);
            setWorkspaceListVisible(false);
            setWorkspaceLoaderVisible(false);
        }
    }

    /**
     * Showing the loader opens the panel first if it is closed.
     */
    private void setWorkspaceLoaderVisible(boolean show) {
        if (show) {
            if (!workspaceSuggestionsShown) {
                setWorkspaceSuggestionsVisible(true);
            }
            workspaceNameLoader.setVisibility(View.VISIBLE);
        } else {
            workspaceNameLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding empties the adapter, so any item needed must be read before the panel closes.
     */
    private void setWorkspaceListVisible(boolean show) {
        if (show) {
            if (!workspaceSuggestionsShown) {
                setWorkspaceSuggestionsVisible(true);
            }
            workspaceSuggestionList.setVisibility(View.VISIBLE);
        } else {
            workspaceSuggestionList.setVisibility(View.GONE);
            ((SuggestionAdapter) workspaceSuggestionList.getAdapter()).clearItems();
        }
    }

    /**
     * Every call in this class passes false.
     */
    private void setJobFunctionLoaderVisible(boolean show) {
        if (show) {
            if (!jobFunctionSuggestionsShown) {
                setWorkspaceSuggestionsVisible(true);
            }
            jobFunctionLoader.setVisibility(View.VISIBLE);
        } else {
            jobFunctionLoader.setVisibility(View.GONE);
        }
    }

    private void setJobFunctionListVisible(boolean show) {

        if (show) {
            if (!jobFunctionSuggestionsShown) {
                setJobFunctionSuggestionsVisible(true);
            }
            jobFunctionList.setVisibility(View.VISIBLE);
        } else {
            jobFunctionList.setVisibility(View.GONE);
        }
    }

    /**
     * On success the array is stored and given to the adapter without opening the panel. On
     * failure the list stays empty.
     */
    private void fetchUserDesignation() {
        ApiClient.getInstance().fetchDesignations().enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement _element, Response<JsonElement> response) {
                if (!ApiClient.isSuccessful(_element, response)) {
                    return;
                }
                designation = _element.getAsJsonObject().getAsJsonArray("designation");
                jobFunctionAdapter.setItems(designation, false);
            }
        });
    }

    /**
     * Enables the button when the user is not working, or when both fields are valid. The company
     * is valid with at least two trimmed characters or a suggestion, and the designation when
     * picked or 2 to 26 trimmed characters long. For example, "Abc" with a typed "QA" enables it,
     * while a typed "Q" disables it unless the checkbox is ticked.
     */
    private void updateSubmitButton() {
        boolean validWorkPlace = (TextUtils.getTrimmedLength(companyName.getText()) > 1 || companyNameFromSuggestion);
        boolean validDesignation = jobDesignationSelected ? true : false;
        int designationLen = TextUtils.getTrimmedLength(jobDesignation.getText());
        if (designationLen >= 2 && designationLen <= 26) {
            validDesignation = true;
        }


        if (isRestoredFromSaved && hasValidSelection && validWorkPlace && validDesignation) {
            updateBtn.setEnabled(true);
        } else if (!isRestoredFromSaved && (!isWorking || validWorkPlace && validDesignation)) {
            updateBtn.setEnabled(true);
        } else {
            updateBtn.setEnabled(false);
        }

        // Editing always allows saving
        if (viewType.equals("VIEW_EDIT")) {
            updateBtn.setEnabled(true);
        }


    }

    /**
     * Always suppresses the exit animation. For push-notification launches it also opens
     * TabScreenActivity, including when the screen closes through finishWithResult.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        if ((this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("PushNotificationLauch"))) {
            startActivity(new Intent(this, TabScreenActivity.class));
        }
    }


    /**
     * The first back press closes any open suggestion panel, and only a press with no panel open
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (workspaceSuggestionsShown || jobFunctionSuggestionsShown) {
            setWorkspaceSuggestionsVisible(false);
            setJobFunctionSuggestionsVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == updateBtn.getId()) {
            submitWorkplace();
        } else if (view.getId() == dropDown.getId()) {
            // The arrow toggles between modes. In text mode it returns to dropdown mode and clears
            // the typed designation; in dropdown mode it hides the keyboard and opens the list.
            if (userInputMode == INPUT_MODE_TEXT) {
                setInputMode(INPUT_MODE_DROPDOWN);
            } else if (userInputMode == INPUT_MODE_DROPDOWN) {
                hideKeyboard();
                companyName.clearFocus();
                setJobFunctionSuggestionsVisible(true);
            }

        } else if (view.getId() == jobDesignation.getId()) {
            // In text mode the tap is left to normal editing. Otherwise a tap on the field acts as
            // a tap on the arrow.
            if (userInputMode == INPUT_MODE_TEXT) return;
            dropDown.performClick();
        }
    }


    /**
     * Serves both lists, with suggestionType choosing how an item is bound. As an inner class it
     * can drive the company panel from setItems.
     */
    private class SuggestionAdapter extends BaseAdapter {

        private JsonArray items;
        private byte suggestionType;

        SuggestionAdapter(JsonArray items, byte suggestionType) {
            this.items = items;
            this.suggestionType = suggestionType;
        }

        /**
         * Swaps in a new empty array instead of removing entries from the old one.
         */
        private void clearItems() {
            items = new JsonArray();
            notifyDataSetChanged();
        }

        /**
         * Keeps the given array by reference. showList only acts on the company panel, so only the
         * company search passes true.
         */
        private void setItems(JsonArray list, boolean showList) {
            this.items = list;
            notifyDataSetChanged();
            if (showList) {
                setWorkspaceLoaderVisible(false); /** Directly show list when needed**/
                setWorkspaceListVisible(true);
            }
        }

        @Override
        public JsonElement getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Reuses a recycled row only if it is a SuggestionItemView. A company item without a name
         * is drawn as an empty plain View, which fails that check later and is not reused.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            SuggestionItemView view;
            if (convertView != null && convertView instanceof SuggestionItemView) {
                view = (SuggestionItemView) convertView;
            } else {
                view = new SuggestionItemView(CollectWorkplaceActivity.this);
            }
            if (view.bind(getItem(index))) return view;
            else return new View(CollectWorkplaceActivity.this);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        class SuggestionItemView extends LinearLayout {
            private View cardView;
            private TextView titleText;

            public SuggestionItemView(Context context) {
                super(context);
                cardView = LayoutInflater.from(context).inflate(R.layout.acr_autosuggest_cardview, this);
                titleText = (TextView) cardView.findViewById(R.id.textview_autosuggest_text);
            }

            /**
             * Company items are objects whose name may contain HTML, and designation items are
             * plain strings.
             */
            public boolean bind(JsonElement item) {
                if (suggestionType == SUGGESTION_TYPE_WORKSPACE) {
                    return bindCompanyItem(item);
                } else {
                    String name = item.getAsJsonPrimitive().getAsString();
                    titleText.setText(name);
                    return true;
                }
            }

            /**
             * Returns false for an object without a name so that getView swaps in an empty View.
             */
            private boolean bindCompanyItem(JsonElement item) {
                JsonObject obj = item.getAsJsonObject();
                if (!obj.has("name")) {
                    cardView.setVisibility(View.GONE);
                    return false;
                }
                cardView.setVisibility(View.VISIBLE);
                String text = obj.getAsJsonPrimitive("name").getAsString();
                titleText.setText(HtmlUtils.fromHtml(text));
                return true;
            }
        }
    }

    /**
     * RESULT_OK is set before finish so that the startActivityForResult caller receives it.
     */
    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Edit mode changes the button label, the title and the subtitle, and VIEW_ADD only the button
     * label. Onboarding keeps the text from the layout.
     */
    private void applyViewTypeTitles() {
        if(viewType.equals("VIEW_EDIT")) {
            ((TextView) updateBtn.findViewById(R.id.text_view_update_title)).setText(R.string.update_label);
            TextView bottomText = findViewById(R.id.connect_with);
            TextView title = findViewById(R.id.text_view_title_update_workplace);
            title.setText(R.string.edit_workplace_title);
            bottomText.setText(R.string.edit_hometown_sub_title);
        }
        else if(viewType.equals("VIEW_ADD")) {
            ((TextView) updateBtn.findViewById(R.id.text_view_update_title)).setText(R.string.add_menu_item_label);
        }
    }

    /**
     * Sends an analytics event on every call and closes without saving when nothing changed.
     * Otherwise it writes the preferences with commit before sending the update. Onboarding closes
     * at once, while the edit and add views close when the reply arrives.
     */
    public void submitWorkplace() {
        SharedPreferences sh = UserSession.getPreferences();
        String currentWorkplace = sh.getString("KEY_USER_WORK_PLACE_NAME_PLANE", null);
        String designation = sh.getString("work_designation", null);
        String workLocation = sh.getString("work_location", null);
        // A missing work_status reads as not working here, while restoreSavedWorkplace reads it as
        // working.
        boolean isWorking = sh.getBoolean("work_status", false);

        // The company text is compared and stored untrimmed, while the designation is trimmed.
        String companyStr = companyName.getText().toString();
        String designationStr = jobDesignation.getText().toString().trim();
        final boolean isCurrentlyWorking = !notWorkingCheckbox.isChecked();


        Analytics.EventBuilder event = Analytics.newEvent();
        event.setName("Updated Workplace");
        event.send();

        // Nothing changed: close without saving
        if (currentWorkplace != null && designation != null &&
                currentWorkplace.equals(companyStr) && designation.equals(designationStr) &&
                (isWorking == isCurrentlyWorking) && selectedWorkspace == null) {
            finishWithResult();
            return;
        }
        // A typed name goes out with an empty id. A picked company sends its id and its name with
        // the HTML rendered to plain text, while the preferences keep the field text.
        String workspaceId = "";
        String workspaceName = companyStr;
        if (selectedWorkspace != null) {
            String selectedName = selectedWorkspace.getAsJsonPrimitive("name").getAsString();
            workspaceId = selectedWorkspace.getAsJsonPrimitive("id").getAsString();
            workspaceName = HtmlUtils.fromHtml(selectedName).toString();
        }

        UserSession.editor.putString("KEY_USER_WORK_PLACE_NAME_PLANE", companyStr);
        UserSession.editor.putString("work_designation", designationStr);
        UserSession.editor.putBoolean("work_status", isCurrentlyWorking);
        UserSession.editor.commit();

        ApiClient.getInstance().updateWorkplace(workspaceId, workspaceName, "", designationStr, "", isCurrentlyWorking)
                .enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onResult(JsonElement _element, Response response) {
                // The reply body is not inspected. Edit and add views refresh the profile and
                // close, and show a toast when no workplace was saved before this submit.
                if (viewType.equals("VIEW_EDIT")
                        || viewType.equals("VIEW_ADD")) {
                            ProfileRefresher.refresh();
                            finishWithResult();
                    if (TextUtils.isEmpty(currentWorkplace))
                        ToastUtils.show(CollectWorkplaceActivity.this, R.string.added_to_workplace_group);
                }
            }
        });

        // A changed workplace needs to be verified again
        if (currentWorkplace != null && !currentWorkplace.equals(companyStr)) {
            UserSession.editor.putBoolean("KEY_IS_VERIFIED", false);
            UserSession.editor.commit();
        }
        // Onboarding closes without waiting for the server reply.
        if (viewType.equals("VIEW_ONBOARDING")) {
            finishWithResult();
        }




    }
}
