/*
 * Screen for marking a residential unit as quarantined or editing an existing quarantine record,
 * with start and end dates, a COVID-positive flag and notes. A PageMode read from the launching
 * intent decides which inputs appear: admins pick a block and then a unit from popup menus built
 * from local database cursors, residents pick one of their own units from a horizontal list, and
 * edit modes take their values from a JSON string passed in the intent. validateForm gates the
 * submit button and runs again as fields change. In edit modes submit sends an update request from
 * an AsyncTask, which finishes the activity with RESULT_OK on success; add modes first show a
 * confirmation dialog.
 */
package com.cymevo.acr.features.peoplediscovery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.ACAndroidApplication;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.features.VisitorManagment.adapter.ActivityResultListener;
import com.cymevo.acr.features.VisitorManagment.adapter.OptionListAdapter;
import com.cymevo.acr.features.VisitorManagment.model.SelectableItem;
import com.cymevo.analytics.tracking.Analytics;
import com.cymevo.analytics.tracking.Analytics.AnalyticsEvent;
import com.cymevo.community.CommunityDatabase;
import com.cymevo.complaints.UnitDatabase;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.cymevo.util.DateUtils;
import com.google.android.material.textfield.TextInputLayout;

import flow.gate.action.ActionGate;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ActivityCallback handed to the confirm and end-quarantine dialogs, and as the
 * ActivityResultListener that the unit list adapter reports selections to through onItemSelected.
 */
public class AddQuarantineUnitActivity extends SheetAwareActivity implements ActivityCallback, ActivityResultListener {

    @BindView(R.id.btn_close)
    LinearLayout btnClose;
    @BindView(R.id.btn_submit)
    LinearLayout btnSubmit;
    @BindView(R.id.tview_submit)
    TextView tviewSubmit;
    @BindView(R.id.tview_header)
    TextView tviewHeader;

    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;

    @BindView(R.id.tv_startDate)
    EditText tvStartDate;
    @BindView(R.id.tv_end_date)
    EditText tvEndDate;
    @BindView(R.id.tvStartDateError)
    TextView tvStartDateError;
    @BindView(R.id.tvEndDateError)
    TextView tvEndDateError;
    @BindView(R.id.loader)
    HexLoader loader;
    @BindView(R.id.rl_quarantine_end_date)
    RelativeLayout rlQuarantineEndDate;
    @BindView(R.id.rl_quarantine_start_date)
    RelativeLayout rlQuarantineStartDate;
    @BindView(R.id.ll_end_quarantine)
    LinearLayout llEndQuarantine;

    @BindView(R.id.rg_covid_positive_option)
    RadioGroup rgCovidPositiveOption;
    @BindView(R.id.ll_covid_yes)
    LinearLayout llCovidYes;
    @BindView(R.id.ll_covid_no)
    LinearLayout llCovidNo;
    @BindView(R.id.et_notes)
    EditText edtxtNotes;

    @BindView(R.id.edtxt_block)
    ClearFocusEditText edtxtBlock;
    @BindView(R.id.edtxt_unit)
    ClearFocusEditText edtxtUnit;
    @BindView(R.id.TxtInputLayout_Block)
    TextInputLayout TxtInputLayoutBlock;
    @BindView(R.id.TxtInputLayout_Unit)
    TextInputLayout TxtInputLayoutUnit;
    @BindView(R.id.lineErrEmptyBlock)
    View lineErrEmptyBlock;
    @BindView(R.id.lineErrEmptyUnit)
    View lineErrEmptyUnit;

    @BindView(R.id.ll_block_unit_container)
    LinearLayout llBlockUnitContainer;
    @BindView(R.id.tv_sub_header)
    TextView tvSubHeader;
    @BindView(R.id.ll_choose_unit)
    LinearLayout llChooseUnit;
    @BindView(R.id.rv_units)
    RecyclerView unitsRecyclerView;

    /**
     * selectedUnitId is written by the admin unit menu or derived from the resident's list
     * selection, and is sent as enc_ru_id when the update task is not told to use ruId.
     */
    private String selectedBlockName = "", selectedUnitName = "", selectedUnitId = "";
    /**
     * Both dates are kept as dd/MM/yyyy strings for the request, while the EditTexts show the
     * longer "MMMM dd, yyyy" form; an empty string means no date has been picked.
     */
    private String startDate = "", endDate = "";
    /**
     * Index into unitModels of the unit the resident has chosen; it starts at 0 to match the first
     * item that setupUnitsRecycler marks as selected.
     */
    private int selectedPosition = 0;
    CommunityDatabase communityDbHelper;
    /**
     * Stays null if the intent has no extras, in which case none of the mode-specific setup
     * branches run.
     */
    PageMode pageMode;
    /**
     * Record id taken from the edit JSON and sent as ru_id when UpdateQuarantineTask is created
     * with true.
     */
    String ruId;
    private JSONObject quarantineJson;

    /**
     * Each map in blocks holds HASMAP_KEY_BLOCK_ID and HASMAP_KEY_BLOCK_NAME; each map in units
     * holds HASMAP_KEY_UNIT_ID and HASMAP_KEY_UNIT_NAME.
     */
    ArrayList<HashMap<String, String>> blocks;
    ArrayList<HashMap<String, String>> units;
    ArrayList<SelectableItem> unitModels;
    OptionListAdapter unitsAdapter;
    // Maps a unit's name to its id
    TreeMap<String, String> unitNameMap;
    /**
     * Holds "Yes" or "No" once chosen or loaded; while it is empty, validateForm reports the form
     * as invalid.
     */
    String hasCovidPatient = "";

    /**
     * Opens the add screen inside ActionGate with request code 102 and no transition animation,
     * after logging the AddToHQ_Click event.
     */
    public static void launch(final Activity activity, final PageMode page_mode) {
        ActionGate.getInstance().execute(activity, () -> {
            AnalyticsEvent event = Analytics.newEvent();
            event.setEvent("AddToHQ_Click");
            event.notifyEvent();

            Intent i = new Intent(activity, AddQuarantineUnitActivity.class);
            i.putExtra("PAGE_MODE", page_mode);
            activity.startActivityForResult(i, 102);
            activity.overridePendingTransition(0, 0);
        });
    }

    /**
     * Opens the screen for editing with request code 101. The record is passed as its JSON text
     * under "Data" and parsed again in populateEditData, so jsonObject must not be null when the
     * gated action runs.
     */
    public static void launchForEdit(final Activity activity, final PageMode page_mode, final JSONObject jsonObject) {
        ActionGate.getInstance().execute(activity, () -> {
            AnalyticsEvent event = Analytics.newEvent();
            event.setEvent("AddToHQ_Click");
            event.notifyEvent();

            Intent i = new Intent(activity, AddQuarantineUnitActivity.class);
            i.putExtra("PAGE_MODE", page_mode);
            i.putExtra("Data", jsonObject.toString());
            activity.startActivityForResult(i, 101);
            activity.overridePendingTransition(0, 0);
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens a date picker starting on today and writes the chosen day to the given field and to
     * startDate, or to endDate for any HasDateType other than "startDate" (compared ignoring
     * case). For example, day 5 of month index 2 gives "05" and "03", so the stored value is
     * "05/03/" plus the year, and the field shows "March 05, " plus the year.
     */
    public void showDatePicker(final EditText date, final Boolean isShowOnlyFutureDates, String HasDateType) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this, R.style.datePickerDialog,
                (view, year, monthOfYear, dayOfMonth) -> {
                    final String selectedDate;
                    // DatePickerDialog months are zero-based, so index 8 becomes "09" while index
                    // 9 becomes "10" with no padding.
                    if (dayOfMonth <= 9) {
                        selectedDate = "0" + (dayOfMonth);
                    } else {
                        selectedDate = String.valueOf(dayOfMonth);
                    }

                    final String selectedMonth;
                    if (monthOfYear < 9) {
                        selectedMonth = "0" + (monthOfYear + 1);
                    } else {
                        selectedMonth = String.valueOf(monthOfYear + 1);
                    }

                    final String finalDate = selectedDate + "/" + selectedMonth + "/" + year;

                    try {
                        // The US locale keeps month names in English whatever the device language;
                        // if the numeric string cannot be parsed, the field falls back to showing
                        // the dd/MM/yyyy text.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                        date.setText(sdf.format(new SimpleDateFormat("dd/MM/yyyy")
                                .parse(selectedDate + "/" + (selectedMonth) + "/" + year)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date.setText(selectedDate + "/" + (selectedMonth) + "/" + year);
                    }

                    if (HasDateType.equalsIgnoreCase("startDate"))
                        startDate = selectedDate + "/" + (selectedMonth) + "/" + year;
                    else endDate = selectedDate + "/" + (selectedMonth) + "/" + year;

                }, mYear, mMonth, mDay);

        if (isShowOnlyFutureDates) {
            // Subtracting one second keeps today selectable, because a minimum set to this exact
            // moment could exclude the current day.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        datePickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_add_quarantine_activity);
        ButterKnife.bind(this);
        initPageMode();
        setupClickListeners();
        loadBlocksForAdmin();
        setupAdminFieldListeners();
        setupUnitsRecycler();
        updateSelectedUnit();
        setupDateListeners();
        setupCovidListeners();
        setupHeaderText();
        populateEditData();
        // In resident add mode, this first validation sets the starting button background; it
        // stays in the invalid style until a COVID option is picked.
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF)
            validateForm();
    }

    /**
     * Both date fields forward taps to their surrounding layouts, which open the pickers; past
     * dates are allowed for both.
     */
    private void setupDateListeners() {
        tvStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The boolean returned here decides whether the EditText still handles the touch
                // itself; true would consume it.
                return AddQuarantineUnitActivity.super.onTouchEvent(event);
            }
        });

        tvEndDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return AddQuarantineUnitActivity.super.onTouchEvent(event);
            }
        });

        tvStartDate.setOnClickListener(v -> rlQuarantineStartDate.performClick());
        tvEndDate.setOnClickListener(v -> rlQuarantineEndDate.performClick());

        rlQuarantineStartDate.setOnClickListener(view -> showDatePicker(tvStartDate, false, "startDate"));
        rlQuarantineEndDate.setOnClickListener(view -> showDatePicker(tvEndDate, false, "endDate"));

        // Validation reruns whenever the end-date text changes, which includes the text set by the
        // picker or by populateEditData.
        tvEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateForm();
            }
        });
    }

    /**
     * Reports whether the form can be submitted and updates the submit button background to match.
     * Admin mode needs text in both the block and unit fields and colours their underlines red
     * when one is empty. Dates may both be empty; if only one is filled, the other's error label
     * is shown and the form is invalid. For example, with a start date, no end date and COVID
     * "No", endDateEmpty becomes true and the method returns false. The submit click calls this
     * again, so the background is only a visual cue.
     */
    private boolean validateForm() {
        boolean blockEmpty = false, unitEmpty = false, startDateEmpty = false, endDateEmpty = false;

        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN) {
            if (TextUtils.isEmpty(edtxtBlock.getText().toString())) {
                blockEmpty = true;
                lineErrEmptyBlock.setBackgroundColor(Color.RED);
            } else {
                blockEmpty = false;
                lineErrEmptyBlock.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
            }

            if (TextUtils.isEmpty(edtxtUnit.getText().toString())) {
                unitEmpty = true;
                lineErrEmptyUnit.setBackgroundColor(Color.RED);
            } else {
                unitEmpty = false;
                lineErrEmptyUnit.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
            }
        }
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF) {
            // Refreshes selectedUnitId from the current list position so the request uses the unit
            // that is selected at this moment.
            updateSelectedUnit();
        }

        if (!tvStartDate.getText().toString().isEmpty() || !tvEndDate.getText().toString().isEmpty()) {
            if (!tvStartDate.getText().toString().isEmpty() && tvEndDate.getText().toString().isEmpty()) {
                tvEndDateError.setVisibility(View.VISIBLE);
                endDateEmpty = true;
            } else if (!tvEndDate.getText().toString().isEmpty() && tvStartDate.getText().toString().isEmpty()) {
                tvStartDateError.setVisibility(View.VISIBLE);
                startDateEmpty = true;
            } else {
                tvEndDateError.setVisibility(View.GONE);
                tvStartDateError.setVisibility(View.GONE);
            }
        }

        boolean valid = !(blockEmpty || unitEmpty || startDateEmpty || endDateEmpty || hasCovidPatient.isEmpty());

        if (valid)
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_gatepass_enabled_bg));
        else btnSubmit.setBackground(getResources().getDrawable(R.drawable.acr_bg_create_gatepass_bg));

        return valid;
    }

    /**
     * Rebuilds blocks from the block cursor, taking column 0 as the id and column 1 as the name;
     * an empty cursor leaves the list empty.
     */
    private void loadBlocks() {
        Cursor cursor = communityDbHelper.getBlocks();
        cursor.moveToFirst();
        blocks.clear();
        while (!cursor.isAfterLast()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("HASMAP_KEY_BLOCK_ID", cursor.getString(0));
            String block_name = cursor.getString(1);
            hashMap.put("HASMAP_KEY_BLOCK_NAME", block_name);
            blocks.add(hashMap);
            cursor.moveToNext();
        }
        cursor.close();
    }

    private void initPageMode() {
        // The enum arrives as a Serializable extra, so the cast restores the PageMode that launch
        // or launchForEdit stored.
        if (getIntent().getExtras() != null)
            pageMode = (PageMode) getIntent().getExtras().get("PAGE_MODE");
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN) {
            llBlockUnitContainer.setVisibility(View.VISIBLE);
            llChooseUnit.setVisibility(View.GONE);
        } else if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF) {
            llBlockUnitContainer.setVisibility(View.GONE);
            llChooseUnit.setVisibility(View.VISIBLE);
        } else if (pageMode == PageMode.EDIT_QUARANTINE_SELF || pageMode == PageMode.EDIT_QURANTINE_DETAILS_ADMIN) {
            llBlockUnitContainer.setVisibility(View.GONE);
            llChooseUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the name of the selected list item back into its unit id through unitNameMap. If two
     * units share a name, the map holds only the id that was put last, so both items resolve to
     * that id.
     */
    private void updateSelectedUnit() {
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF && unitNameMap.size() > 0)
            selectedUnitId = unitNameMap.get(unitModels.get(selectedPosition).getName());
    }

    /**
     * Units are read only when the community cursor has at least one row; that cursor is closed
     * before the unit cursor is opened. Column 2 supplies the display name and column 1 the id.
     * unitModels is cleared and refilled in place instead of being replaced, so the adapter that
     * holds this same list keeps seeing current data.
     */
    private void loadUnitsFromDb() {
        final ArrayList<SelectableItem> list = new ArrayList<>();
        CommunityDatabase e = CommunityDatabase.getInstance(ACAndroidApplication.getInstance());
        Cursor cursor = e.getCommunities();
        boolean hasCommunities = (cursor != null) && (cursor.getCount() > 0);
        if (cursor != null)
            cursor.close();
        if (hasCommunities) {
            unitNameMap.clear();
            list.clear();
            cursor = UnitDatabase.getInstance(ACAndroidApplication.getInstance()).getUserUnits();
            while (!cursor.isAfterLast()) {
                final SelectableItem unitModel = new SelectableItem();
                unitModel.setName(cursor.getString(2));
                unitModel.setSelected(false);
                list.add(unitModel);

                unitNameMap.put(cursor.getString(2), cursor.getString(1));
                cursor.moveToNext();
            }
            cursor.close();
            unitModels.clear();
            unitModels.addAll(list);
        }
    }

    /**
     * Besides the listeners, this creates the database helper and the block and unit lists that
     * later setup steps need. Add modes show a confirmation dialog with this activity as its
     * callback, while edit modes log EditHQ_Submit and send the update straight away. Submission
     * only goes ahead when validateForm passes.
     */
    private void setupClickListeners() {
        communityDbHelper = CommunityDatabase.getInstance(AddQuarantineUnitActivity.this);
        blocks = new ArrayList<>();
        units = new ArrayList<>();

        btnClose.setOnClickListener(e -> onBackPressed());
        btnSubmit.setOnClickListener(v -> {
            if (validateForm()) {
                if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF || pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN) {
                    ConfirmDialog mConfirmDialog = new ConfirmDialog(AddQuarantineUnitActivity.this, AddQuarantineUnitActivity.this);
                    mConfirmDialog.setTitle("");
                    mConfirmDialog.setMessage("Are you sure you want to mark this unit quarantined?");
                    mConfirmDialog.setIconResId(R.drawable.acr_icon_warning);
                    mConfirmDialog.show();
                } else {
                    AnalyticsEvent event = Analytics.newEvent();
                    event.setEvent("EditHQ_Submit");
                    event.notifyEvent();
                    // Passing true makes the request identify the record by the ru_id from the
                    // edit JSON rather than by selectedUnitId.
                    new UpdateQuarantineTask(true).execute();
                }
            }
        });

        // The end-quarantine control is shown and wired only in the two edit modes; it stays in
        // its layout default otherwise.
        if (pageMode == PageMode.EDIT_QUARANTINE_SELF || pageMode == PageMode.EDIT_QURANTINE_DETAILS_ADMIN) {
            llEndQuarantine.setVisibility(View.VISIBLE);
            llEndQuarantine.setOnClickListener(e -> {
                EndQuarantineDialog endQuarantineDialog = new EndQuarantineDialog(AddQuarantineUnitActivity.this, AddQuarantineUnitActivity.this);
                endQuarantineDialog.setTitle("");
                endQuarantineDialog.setMessage("Are you sure you want to end quarantine for this unit?");
                endQuarantineDialog.setIconResId(R.drawable.acr_icon_warning);
                endQuarantineDialog.show();
            });
        }
    }

    /**
     * Fills the form from the JSON passed by launchForEdit. Server dates are assumed to be
     * yyyy-MM-dd: dashes become slashes, the value is converted to dd/MM/yyyy for the request
     * fields, and then to "MMMM dd, yyyy" for display. A missing key makes JSONObject.get throw,
     * and the exception is only logged, so the values assigned before that key are kept.
     */
    private void populateEditData() {
        if ((pageMode == PageMode.EDIT_QUARANTINE_SELF || pageMode == PageMode.EDIT_QURANTINE_DETAILS_ADMIN)
                && getIntent().getExtras() != null) {
            String obj = (String) ((getIntent().getExtras()).get("Data"));
            try {
                quarantineJson = new JSONObject(obj);

                // These locals shadow the fields of the same name, which is why the assignments
                // below use this.
                String startDate = DateUtils.convertFormat("yyyy/MM/dd", "dd/MM/yyyy",
                        quarantineJson.get("start_date").toString().replace("-", "/"));
                String endDate = DateUtils.convertFormat("yyyy/MM/dd", "dd/MM/yyyy",
                        quarantineJson.get("end_date").toString().replace("-", "/"));

                this.startDate = startDate;
                this.endDate = endDate;
                ruId = quarantineJson.get("ru_id").toString();

                tvStartDate.setText(DateUtils.convertFormat("dd/MM/yyyy", "MMMM dd, yyyy", startDate));
                tvEndDate.setText(DateUtils.convertFormat("dd/MM/yyyy", "MMMM dd, yyyy", endDate));

                // Only the exact text "Yes" selects the positive option; any other value,
                // including "yes", is treated as "No".
                if (quarantineJson.get("has_active_covid_patient").toString().equals("Yes")) {
                    hasCovidPatient = "Yes";
                    rgCovidPositiveOption.clearCheck();
                    rgCovidPositiveOption.check(R.id.rb_covid_positive_yes);
                } else {
                    hasCovidPatient = "No";
                    rgCovidPositiveOption.clearCheck();
                    rgCovidPositiveOption.check(R.id.rb_covid_positive_no);
                }

                edtxtNotes.setText(quarantineJson.get("notes").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBlocksForAdmin() {
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN)
            loadBlocks();
    }

    /**
     * In admin mode the block and unit fields behave like dropdowns. Releasing a touch hides the
     * keyboard and opens the popup menu, and returning true consumes the touch so the default
     * EditText touch handling does not run. Hint animation is enabled only while a field has
     * focus, and the Done action clears focus while returning false so the default editor handling
     * still runs.
     */
    private void setupAdminFieldListeners() {
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_ADMIN) {
            edtxtBlock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    TxtInputLayoutBlock.setHintAnimationEnabled(b);
                }
            });

            edtxtBlock.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        hideKeyboard();
                        showBlockMenu(view);
                        return true;
                    }
                    return false;
                }
            });

            edtxtBlock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        edtxtBlock.clearFocus();
                    }
                    return false;
                }
            });

            edtxtUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    TxtInputLayoutUnit.setHintAnimationEnabled(b);
                }
            });

            // Picking a unit sets this field's text, so validation reruns after every unit choice.
            edtxtUnit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    validateForm();
                }
            });


            edtxtUnit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        hideKeyboard();
                        showUnitMenu(view);
                        return true;
                    }
                    return false;
                }
            });

            edtxtUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        edtxtUnit.clearFocus();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The Yes and No rows act as the click targets for the radio group. Clearing before checking
     * resets the group's checked state before the new button is checked, and each choice
     * revalidates because the COVID answer is required.
     */
    private void setupCovidListeners() {
        llCovidYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgCovidPositiveOption.clearCheck();
                rgCovidPositiveOption.check(R.id.rb_covid_positive_yes);
                hasCovidPatient = "Yes";
                validateForm();
            }
        });

        llCovidNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgCovidPositiveOption.clearCheck();
                rgCovidPositiveOption.check(R.id.rb_covid_positive_no);
                hasCovidPatient = "No";
                validateForm();
            }
        });
    }

    /**
     * Builds the resident's horizontal unit list. When units exist, the first one is preselected
     * to match selectedPosition 0. The adapter is tagged "addQuarantine", which is the type
     * onItemSelected checks for.
     */
    private void setupUnitsRecycler() {
        if (pageMode == PageMode.ADD_UNIT_TO_QUARANTINE_SELF) {
            unitModels = new ArrayList<>();
            unitNameMap = new TreeMap<>();
            loadUnitsFromDb();
            if (unitModels.size() > 0)
                unitModels.get(0).setSelected(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddQuarantineUnitActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            unitsRecyclerView.setLayoutManager(linearLayoutManager);
            unitsAdapter = new OptionListAdapter(AddQuarantineUnitActivity.this,
                    unitModels, "addQuarantine", AddQuarantineUnitActivity.this);
            unitsRecyclerView.setAdapter(unitsAdapter);
            unitsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Add modes keep the header and button text from the layout; only the edit modes change them.
     */
    private void setupHeaderText() {
        if (pageMode == PageMode.EDIT_QUARANTINE_SELF ||
                pageMode == PageMode.EDIT_QURANTINE_DETAILS_ADMIN) {
            tviewHeader.setText("Edit quarantined unit");
            tviewSubmit.setText("Save");
        }
    }

    /**
     * Builds a popup listing every block name. Choosing one puts the name in the field and looks
     * up the first block whose name matches ignoring case; its HASMAP_KEY_BLOCK_ID value, or "" if
     * none matches, is passed to loadUnitsForBlock to fill the unit menu. Returning false leaves
     * the menu to handle the click in its default way.
     */
    private void showBlockMenu(View view) {
        final PopupMenu popup = new PopupMenu(AddQuarantineUnitActivity.this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setGravity(Gravity.BOTTOM);
        }

        for (int k = 0; k < blocks.size(); k++) {
            popup.getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE, blocks.get(k)
                    .get("HASMAP_KEY_BLOCK_NAME"));
        }

        // The keyboard is hidden here as well as in the touch listener, so the menu does not
        // appear while the keyboard is still open.
        AppUtils.hideSoftInput(AddQuarantineUnitActivity.this);
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectedBlockName = (String) menuItem.getTitle();
                edtxtBlock.setText(selectedBlockName);
                String ru_bid = "";

                for (int k = 0; k < blocks.size(); k++) {
                    if (blocks.get(k).get("HASMAP_KEY_BLOCK_NAME")
                            .equalsIgnoreCase(selectedBlockName)) {
                        ru_bid = blocks.get(k).get("HASMAP_KEY_BLOCK_ID");
                        break;
                    }
                }

                loadUnitsForBlock(ru_bid);
                return false;
            }
        });
    }

    /**
     * Lists the units loaded for the last chosen block, so the menu has no items until a block has
     * been picked. The first unit whose name matches the choice ignoring case supplies
     * selectedUnitId before the field text is set.
     */
    private void showUnitMenu(View view) {
        final PopupMenu popup = new PopupMenu(AddQuarantineUnitActivity.this, view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setGravity(Gravity.BOTTOM);
        }

        for (int k = 0; k < units.size(); k++) {
            popup.getMenu().add(units.get(k).get("HASMAP_KEY_UNIT_NAME"));
        }

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectedUnitName = (String) menuItem.getTitle();

                for (int k = 0; k < units.size(); k++) {
                    if (units.get(k).get("HASMAP_KEY_UNIT_NAME")
                            .equalsIgnoreCase(selectedUnitName)) {
                        selectedUnitId = units.get(k).get("HASMAP_KEY_UNIT_ID");
                        break;
                    }
                }
                edtxtUnit.setText(selectedUnitName);
                return false;
            }
        });
    }

    /**
     * Keeps only the units whose column 2 matches the given value ignoring case, storing column 0
     * as the id and column 1 as the unit name. The list is cleared only when the cursor has rows.
     */
    public void loadUnitsForBlock(final String block_name) {
        final Cursor cursor = communityDbHelper.getUnits();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            units.clear();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> hashMap = new HashMap<>();
                String bid = cursor.getString(2);
                String number = cursor.getString(1);

                if (bid.equalsIgnoreCase(block_name)) {
                    hashMap.put("HASMAP_KEY_UNIT_ID", cursor.getString(0));
                    hashMap.put("HASMAP_KEY_UNIT_NAME", number);
                    units.add(hashMap);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Selections from adapters with any other dialog type are ignored; for this list, the position
     * is stored and mapped to a unit id right away.
     */
    @Override
    public void onItemSelected(Integer position, String dialogType) {
        if (dialogType.equals("addQuarantine")) {
            selectedPosition = position;
            updateSelectedUnit();
        }
    }

    /**
     * Two add modes and two edit modes; the admin and resident variants differ in how the unit is
     * chosen, and both edit modes hide the unit pickers.
     */
    enum PageMode {
        ADD_UNIT_TO_QUARANTINE_ADMIN,
        ADD_UNIT_TO_QUARANTINE_SELF,
        EDIT_QURANTINE_DETAILS_ADMIN,
        EDIT_QUARANTINE_SELF
    }

    /**
     * Sends m_update_quarantine_info off the main thread and reports the outcome through
     * publishProgress: "1" for success, or "0" followed by an error message. The UI reacts in
     * onProgressUpdate, not in onPostExecute.
     */
    class UpdateQuarantineTask extends AsyncTask<String, String, String> {

        /**
         * Chooses which id parameter identifies the unit: ru_id from the edit record when true,
         * enc_ru_id from selectedUnitId when false.
         */
        boolean useRuId = false;

        public UpdateQuarantineTask(boolean _useRuId) {
            useRuId = _useRuId;
        }

        @Override
        protected String doInBackground(String... userinfo) {
            try {
                ApiRequest apiRequest = new ApiRequest("m_update_quarantine_info");
                if (useRuId)
                    apiRequest.addParam("ru_id", ruId);
                else apiRequest.addParam("enc_ru_id", selectedUnitId);
                // The community id comes from the LoginScreen preferences and is sent as an empty
                // string if it was never stored.
                apiRequest.addParam("enc_comm_id", getSharedPreferences("LoginScreen",
                        Context.MODE_PRIVATE).getString("comm_id", ""));
                apiRequest.addParam("start_date", startDate);
                apiRequest.addParam("end_date", endDate);
                apiRequest.addParam("notes", edtxtNotes.getText().toString());
                apiRequest.addParam("has_active_covid_patient", hasCovidPatient);
                ApiResponse apiResponse = apiRequest.send(AddQuarantineUnitActivity.this);
                // On HTTP 200 the body is still parsed as JSON, so a malformed body throws
                // JSONException and is reported as a system error instead of success.
                if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    String resultForUpdateStatus = apiResponse.getBody();
                    JSONObject jsonObject_resultForGetChatHistory = new JSONObject(resultForUpdateStatus);
                    publishProgress("1");
                } else if (apiResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Retry the request once after an unauthorized response
                    ApiResponse apiResponseTwo = apiRequest.send(AddQuarantineUnitActivity.this);
                    if (apiResponseTwo.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        publishProgress("1");
                    } else {
                        // A second non-200 response ends in failure; no further retries are made.
                        publishProgress("0", apiResponseTwo.getErrorMessage());
                    }
                } else {
                    publishProgress("0", apiResponse.getErrorMessage());
                }
            } catch (ServerSystemException e) {
                publishProgress("0", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                publishProgress("0", getString(R.string.noNetworkConnection));
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                publishProgress("0", getString(R.string.notAuthorizedError));
                e.printStackTrace();
            } catch (JSONException e) {
                publishProgress("0", getString(R.string.systemErrorMessage));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            if (progress != null && progress[0] != null) {
                int progressHasHashmap = Integer.parseInt(progress[0]);

                switch (progressHasHashmap) {
                    case 0:
                        loader.setVisibility(View.GONE);
                        tviewSubmit.setVisibility(View.VISIBLE);
                        Toast.makeText(AddQuarantineUnitActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        loader.setVisibility(View.GONE);
                        tviewSubmit.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            tviewSubmit.setVisibility(View.GONE);
        }
    }
}
