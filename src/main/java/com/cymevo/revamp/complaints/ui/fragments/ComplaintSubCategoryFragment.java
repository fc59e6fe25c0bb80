/*
 * Shows complaint sub-categories, passed as a JSON list under "sub_categories", as a single-choice
 * list in a bottom sheet that opens at full height. The host activity must implement
 * OnSubCategorySelectedListener, which onAttach captures. The chosen sub-category id is kept in
 * the default SharedPreferences under SELECTED_SUB_CATEGORY. That stored id decides which button
 * starts checked, and every click overwrites it. A click reports the sub-category to the activity
 * and closes the sheet.
 */
package com.cymevo.revamp.complaints.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cymevo.R;
import com.cymevo.revamp.complaints.models.SubCategory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ComplaintSubCategoryFragment extends BottomSheetDialogFragment {

    View view;
    ImageView imageViewClose;
    OnSubCategorySelectedListener subCategorySelectedListener;
    RadioGroup radioGroup;
    SharedPreferences preferences;
    Gson gson = new Gson();

    SubCategory selectedSubCategory;


    List<SubCategory> complaintCategoryList = new ArrayList<>();

    public ComplaintSubCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails when the fragment attaches, not at the first click.
            subCategorySelectedListener = (OnSubCategorySelectedListener) activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // This is deferred to show time because the design_bottom_sheet frame only exists then.
        // The peek height is set to the full system display height in pixels, which with
        // STATE_EXPANDED opens the sheet at full height. setHideable(false) stops a drag from
        // dismissing it, so iv_close is the way out.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            FrameLayout bottomSheet = d.findViewById(com.cymevo.R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);

            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

            behavior.setPeekHeight(screenHeight);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            behavior.setHideable(false);

        });

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set before onCreateDialog runs, which is why it is set in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_complaint_sub_category, container, false);

        if (getArguments() != null) {

            // The TypeToken keeps the element type, so Gson builds SubCategory objects.
            Type complaintCategories = new TypeToken<ArrayList<SubCategory>>() {
            }.getType();
            String category_json = getArguments().getString("sub_categories");
            complaintCategoryList = gson.fromJson(category_json, complaintCategories);
        }

        // Uses the app-wide default preferences, the same store the category sheet uses, but under
        // a different key.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        radioGroup =
                view.findViewById(R.id.ns_complaint_category_radio_group);

        imageViewClose = view.findViewById(R.id.iv_close);
        imageViewClose.setOnClickListener(view -> dismiss());

        setupRadioGroup(complaintCategoryList);

        return view;
    }

    /**
     * Adds one radio button per sub-category. size() is called directly on the list, so the list
     * must not be null. Button 0 is labelled "None" and checked by default, but it still stands
     * for subCategoryList.get(0), so choosing it stores and reports that entry.
     */
    private void setupRadioGroup(List<SubCategory> subCategoryList) {

        int length = subCategoryList.size();


        for (int i = 0; i < length; i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setId(View.generateViewId());

            radioButton.setPadding(16, 24, 16, 24);
            radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue);

            if (i == 0) {
                radioButton.setText("None");
                radioButton.setChecked(true);
            } else {
                radioButton.setText(subCategoryList.get(i).sub_category_name);
            }

            // This check also runs for index 0, so sub_category_id must not be null. When a later
            // button matches the stored id, adding it to the RadioGroup moves the checked state
            // away from None. Example: if the stored id equals the third entry's id, the group
            // ends with that button checked.
            if (subCategoryList.get(i).sub_category_id.equals(preferences.getString("SELECTED_SUB_CATEGORY", ""))) {
                radioButton.setChecked(true);
            }


            // A fixed copy of i is needed because a lambda can only capture an effectively final
            // variable.
            int index = i;

            radioButton.setOnClickListener(view -> {
                selectedSubCategory = subCategoryList.get(index);
                // The id is stored before the listener call, so the stored selection is already
                // updated when the host reacts.
                preferences.edit().putString("SELECTED_SUB_CATEGORY", subCategoryList.get(index).sub_category_id).apply();

                // This check only matters when the list holds a null element.
                if (selectedSubCategory != null) {
                    subCategorySelectedListener.OnSubCategorySelected(selectedSubCategory);
                }
                dismiss();
            });

            radioGroup.addView(radioButton);
        }

    }

    public interface OnSubCategorySelectedListener {
        void OnSubCategorySelected(SubCategory subCategory);
    }
}
