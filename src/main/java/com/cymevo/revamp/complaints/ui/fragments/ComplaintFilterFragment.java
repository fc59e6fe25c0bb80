/*
 * Edits the complaint list filters in a bottom sheet: who submitted the complaint (rb1/rb2), which
 * statuses, and which categories. Status and submitter choices go to the activity's private
 * preferences as soon as a control changes, through saveFilters. Those stored flags, not the
 * widgets, are what later openings and applyFilters read. Category choices are only held in
 * memory, collected from MultiSelectCategoryAdapter callbacks, and passed to the host when Done is
 * pressed. The host must implement both listener interfaces: Done reports the categories, and
 * Reset restores the default flags and sends a plain filter-changed call.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymevo.R;
import com.cymevo.revamp.complaints.adapters.MultiSelectCategoryAdapter;
import com.cymevo.revamp.complaints.models.ComplaintCategory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ComplaintFilterFragment extends BottomSheetDialogFragment {

    View view;
    RadioButton rb1, rb2;
    CheckBox cbAll, cbOpen, cbOnHold, cbInProgress, cbClosed, cbResolved;
    RecyclerView recyclerViewComplaintCategory;
    Button buttonReset, buttonDone;

    Gson gson = new Gson();
    List<ComplaintCategory> complaintCategoryList = new ArrayList<>();
    private final List<String> currentSelectedItems = new ArrayList<>();


    MultiSelectCategoryAdapter multiSelectCategoryAdapter;

    OnCategorySelectedListener categorySelectedListener;

    OnFilterAppliedListener filterAppliedListener;

    public ComplaintFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            // Each cast is checked separately, so the error names whichever interface is missing.
            categorySelectedListener = (OnCategorySelectedListener) activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }

        try {
            filterAppliedListener = (OnFilterAppliedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFilterAppliedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_complaint_filter, container, false);

        if (getArguments() != null) {

            Type complaintCategories = new TypeToken<ArrayList<ComplaintCategory>>() {
            }.getType();
            String category_json = getArguments().getString("categories");
            complaintCategoryList = gson.fromJson(category_json, complaintCategories);
        }

        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);

        cbAll = view.findViewById(R.id.ch_all);
        cbOpen = view.findViewById(R.id.ch_open);
        cbOnHold = view.findViewById(R.id.ch_on_hold);
        cbInProgress = view.findViewById(R.id.ch_in_progress);
        cbClosed = view.findViewById(R.id.ch_closed);
        cbResolved = view.findViewById(R.id.ch_resolved);

        recyclerViewComplaintCategory = view.findViewById(R.id.rv_complaint_category);
        buttonReset = view.findViewById(R.id.btn_reset);
        buttonDone = view.findViewById(R.id.btn_done);


        // currentSelectedItems starts empty for each new fragment instance, so categories checked
        // in an earlier opening are only reported if they are checked again. remove drops the
        // first string equal to the item.
        multiSelectCategoryAdapter = new MultiSelectCategoryAdapter(complaintCategoryList, new MultiSelectCategoryAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(String item) {
                currentSelectedItems.add(item);
            }

            @Override
            public void onItemUncheck(String item) {
                currentSelectedItems.remove(item);
            }
        });


        recyclerViewComplaintCategory.setAdapter(multiSelectCategoryAdapter);

        setupSubmittedBy();

        setupStatus();

        buttonReset.setOnClickListener(view -> {
            resetFilters();
        });

        buttonDone.setOnClickListener(view -> {
            applyFilters();
        });


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    private void setupSubmittedBy() {
        // Checked state is restored before any listener is attached, so loading does not write
        // back. After that, each button saves its own key on every change, whether it becomes
        // checked or unchecked.
        rb1.setChecked(loadFilters("all"));
        rb2.setChecked(loadFilters("by_me"));

        rb1.setOnCheckedChangeListener((compoundButton, b) -> {
            saveFilters(b, "all");
        });

        rb2.setOnCheckedChangeListener((compoundButton, b) -> {
            saveFilters(b, "by_me");
        });
    }

    private void setupStatus() {
        // As with the submitter buttons, these setChecked calls run before the listeners exist, so
        // restoring the boxes triggers no saves.
        cbAll.setChecked(loadFilters("STATUS_ALL"));
        cbOpen.setChecked(loadFilters("STATUS_OPEN"));
        cbInProgress.setChecked(loadFilters("STATUS_IN_PROGRESS"));
        cbOnHold.setChecked(loadFilters("STATUS_ON_HOLD"));
        cbClosed.setChecked(loadFilters("STATUS_CANCELLED"));
        cbResolved.setChecked(loadFilters("STATUS_CLOSED"));

        // Checking All clears every specific box. Each of those listeners then sees false, saves
        // false and leaves All alone, so the listeners do not loop. Unchecking All changes nothing
        // else.
        cbAll.setOnCheckedChangeListener((compoundButton, b) -> {
            saveFilters(b, "STATUS_ALL");
            if (b) {
                cbOpen.setChecked(false);
                cbInProgress.setChecked(false);
                cbOnHold.setChecked(false);
                cbClosed.setChecked(false);
                cbResolved.setChecked(false);
            }
        });

        // Checking any specific status clears All, and All's listener then saves STATUS_ALL as
        // false. Unchecking a specific box never checks All again, so all six flags can end up
        // false, and applyFilters handles that case.
        cbOpen.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbAll.setChecked(false);
            }
            saveFilters(b, "STATUS_OPEN");
        });

        cbInProgress.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbAll.setChecked(false);
            }
            saveFilters(b, "STATUS_IN_PROGRESS");
        });

        cbOnHold.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbAll.setChecked(false);
            }
            saveFilters(b, "STATUS_ON_HOLD");
        });

        cbClosed.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbAll.setChecked(false);
            }
            saveFilters(b, "STATUS_CANCELLED");
        });

        cbResolved.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                cbAll.setChecked(false);
            }
            saveFilters(b, "STATUS_CLOSED");
        });
    }

    /**
     * If every status flag is false, STATUS_ALL is stored as true, so a filter never selects no
     * statuses. Example: the user checks only Open and then unchecks it, and Done then stores
     * STATUS_ALL as true. After that, the category ids gathered in this session are passed to the
     * host.
     */
    private void applyFilters() {
        if (!loadFilters("STATUS_ALL")
                && !loadFilters("STATUS_OPEN")
                && !loadFilters("STATUS_IN_PROGRESS")
                && !loadFilters("STATUS_ON_HOLD")
                && !loadFilters("STATUS_CANCELLED")
                && !loadFilters("STATUS_CLOSED")) {
            saveFilters(true, "STATUS_ALL");
        }


        categorySelectedListener.OnCategorySelected(currentSelectedItems);
        dismiss();
    }

    /**
     * The stored flags are reset before the host's OnFilterApplied runs, so the host reads the
     * defaults. Category choices are not reported on this path.
     */
    private void resetFilters() {
        resetAllFilters();
        filterAppliedListener.OnFilterApplied();
        dismiss();
    }

    private void saveFilters(boolean aBoolean, String key) {
        // Activity.getPreferences returns a file private to the host activity, separate from the
        // default preferences that the category sheets use. apply updates the in-memory values at
        // once and writes to disk in the background, so loadFilters sees a change immediately.
        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, aBoolean);
        editor.apply();
    }

    private boolean loadFilters(String key) {
        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
        // A missing key reads as false, so on first use nothing is checked until Reset or Done
        // stores STATUS_ALL.
        return preferences.getBoolean(key, false);
    }

    private void resetAllFilters() {
        // The defaults are every submitter ("all") and every status (STATUS_ALL), with all other
        // flags false. Each flag is written in its own edit.
        SharedPreferences preferences = requireActivity().getPreferences(Context.MODE_PRIVATE);

        preferences.edit().putBoolean("all", true).apply();
        preferences.edit().putBoolean("by_me", false).apply();

        preferences.edit().putBoolean("STATUS_ALL", true).apply();
        preferences.edit().putBoolean("STATUS_OPEN", false).apply();
        preferences.edit().putBoolean("STATUS_IN_PROGRESS", false).apply();
        preferences.edit().putBoolean("STATUS_ON_HOLD", false).apply();
        preferences.edit().putBoolean("STATUS_CANCELLED", false).apply();
        preferences.edit().putBoolean("STATUS_CLOSED", false).apply();
    }

    public interface OnCategorySelectedListener {
        /**
         * The ids are passed exactly as the adapter callbacks collected them, and the list may be
         * empty.
         */
        void OnCategorySelected(List<String> categoryIds);
    }

    public interface OnFilterAppliedListener {
        void OnFilterApplied();
    }
}
