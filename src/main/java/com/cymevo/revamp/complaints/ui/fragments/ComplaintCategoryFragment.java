/*
 * Shows complaint categories, passed as a JSON list under "categories", as a single-choice list in
 * a bottom sheet that opens at full height. onAttach captures the host activity, which must
 * implement OnCategorySelectedListener. The chosen category id is stored in the default
 * SharedPreferences under SELECTED_CATEGORY. The stored id pre-checks the matching button the next
 * time the sheet opens, and every click overwrites it. A click also reports the category to the
 * activity and closes the sheet.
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
import com.cymevo.revamp.complaints.models.ComplaintCategory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ComplaintCategoryFragment extends BottomSheetDialogFragment {

    View view;
    ImageView imageViewClose;
    OnCategorySelectedListener categorySelectedListener;
    RadioGroup radioGroup;
    SharedPreferences preferences;
    Gson gson = new Gson();

    ComplaintCategory selectedCategory;


    List<ComplaintCategory> complaintCategoryList = new ArrayList<>();

    public ComplaintCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach time, with a message that names the interface, instead of
            // failing at the first click.
            categorySelectedListener = (OnCategorySelectedListener) activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // This runs on show because the design_bottom_sheet frame and its behavior only exist once
        // the dialog has its content. The peek height is set to the full system display height in
        // pixels, so the sheet opens fully expanded. setHideable(false) stops a drag from hiding
        // it, so the sheet is closed through iv_close.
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

        // The style must be set in onCreate, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_complaint_category, container, false);

        if (getArguments() != null) {

            // The TypeToken keeps the generic element type, so Gson builds ComplaintCategory
            // objects instead of maps.
            Type complaintCategories = new TypeToken<ArrayList<ComplaintCategory>>() {
            }.getType();
            String category_json = getArguments().getString("categories");
            complaintCategoryList = gson.fromJson(category_json, complaintCategories);
        }

        // Uses the app-wide default preferences, so the stored selection is shared with any screen
        // that reads SELECTED_CATEGORY.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        radioGroup =
                view.findViewById(R.id.ns_complaint_category_radio_group);

        setupRadioGroup(complaintCategoryList);

        imageViewClose = view.findViewById(R.id.iv_close);
        imageViewClose.setOnClickListener(view -> dismiss());

        return view;
    }

    /**
     * Adds one radio button per category, and a null list gives no buttons. The first entry is
     * always labelled "None", but it still stands for categories.get(0), so choosing it stores and
     * reports that category. Example: for [A with id "1", B with id "2"] and a stored id of "2",
     * the buttons are "None" and B's name, with B checked.
     */
    private void setupRadioGroup(List<ComplaintCategory> categories) {
        int length;

        if (categories != null) {
            length = categories.size();
        } else {
            length = 0;
        }


        for (int i = 0; i < length; i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            // A unique view id lets the RadioGroup track which button is checked.
            radioButton.setId(View.generateViewId());

            if (i == 0) {
                radioButton.setText("None");
            } else {
                radioButton.setText(categories.get(i).category_name);
            }

            // setPadding takes pixel values, so the spacing is not scaled for screen density.
            radioButton.setPadding(16, 24, 16, 24);
            radioButton.setButtonDrawable(R.drawable.selector_checkbox_blue);

            // category_id must not be null, because equals is called on it for every entry,
            // including entry 0.
            if (categories.get(i).category_id.equals(preferences.getString("SELECTED_CATEGORY", ""))) {
                radioButton.setChecked(true);
            }

            // The loop variable is copied to an effectively final local because the lambda cannot
            // capture i, which changes.
            int index = i;

            radioButton.setOnClickListener(view -> {
                selectedCategory = categories.get(index);
                // The id is saved before the listener call and before dismiss, so it is already
                // stored when the host reacts.
                preferences.edit().putString("SELECTED_CATEGORY", categories.get(index).category_id).apply();

                // This check only matters when the list holds a null element, because get(index)
                // is otherwise never null.
                if (selectedCategory != null) {
                    categorySelectedListener.OnCategorySelected(selectedCategory);
                }
                dismiss();
            });

            radioGroup.addView(radioButton);
        }

    }

    public interface OnCategorySelectedListener {
        void OnCategorySelected(ComplaintCategory complaintCategory);
    }
}
