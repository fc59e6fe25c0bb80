/*
 * Builds in code a padded vertical form with a single-line group name field and a description
 * field, prefilled from the activity's intent when IN_EDIT_MODE is set. onNextClicked checks the
 * name and passes the trimmed title and description, plus the image string, to
 * CreateGroupActivity.saveGroupDetails. getResultData packs the same details, with the group id,
 * into an Intent. The public methods return early or fall back while the view is not yet built,
 * because the fields are only set in onCreateView.
 */
package com.cymevo.acr.features.groups.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cymevo.acr.features.groups.CreateGroupActivity;

/**
 * First page of creating or editing a group: its title and description (and, when editing, its
 * current image). Next hands the details to the members page; when editing, Done returns them.
 */
public class GroupInfoFragment extends Fragment {

    private EditText titleInput;
    private EditText descriptionInput;
    /**
     * Both stay empty unless the intent is in edit mode; groupImage also stays empty when
     * GROUP_IMAGE is missing.
     */
    private String meetupId = "";
    private String groupImage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16dp of padding, in pixels for the current display.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        titleInput = new EditText(inflater.getContext());
        titleInput.setHint("Group name");
        titleInput.setSingleLine(true);
        descriptionInput = new EditText(inflater.getContext());
        descriptionInput.setHint("Description");
        form.addView(titleInput);
        form.addView(descriptionInput);
        Intent intent = requireActivity().getIntent();
        if (intent.getBooleanExtra("IN_EDIT_MODE", false)) {
            // Read as an Object and turned into text, so an id stored as a number works too; a
            // missing id becomes the text "null".
            meetupId = String.valueOf(intent.getExtras().get("MEETUP_ID"));
            titleInput.setText(intent.getStringExtra("GROUP_TITLE"));
            descriptionInput.setText(intent.getStringExtra("GROUP_DESCRIPTION"));
            if (intent.getStringExtra("GROUP_IMAGE") != null) groupImage = intent.getStringExtra("GROUP_IMAGE");
        }
        return form;
    }

    /** Checks the title and hands the details to the activity, which moves to the members page. */
    public void onNextClicked() {
        if (titleInput == null) return;
        String title = titleInput.getText().toString().trim();
        // A name made only of spaces trims to empty and is refused, with the error shown on the
        // name field.
        if (TextUtils.isEmpty(title)) {
            titleInput.setError("Enter a group name");
            titleInput.requestFocus();
            return;
        }
        hideKeyboard();
        ((CreateGroupActivity) requireActivity()).saveGroupDetails(title, descriptionInput.getText().toString().trim(), groupImage);
    }

    /** The edited details: MEETUP_ID, GROUP_TITLE, GROUP_DESCRIPTION, GROUP_IMAGE. */
    public Intent getResultData() {
        Intent data = new Intent();
        data.putExtra("MEETUP_ID", meetupId);
        data.putExtra("GROUP_TITLE", titleInput == null ? "" : titleInput.getText().toString().trim());
        data.putExtra("GROUP_DESCRIPTION", descriptionInput == null ? "" : descriptionInput.getText().toString().trim());
        data.putExtra("GROUP_IMAGE", groupImage);
        return data;
    }

    /** Back first closes the keyboard of a field being typed in; true when it did. */
    public boolean handleBackPressed() {
        if (titleInput == null || !(titleInput.hasFocus() || descriptionInput.hasFocus())) return false;
        hideKeyboard();
        return true;
    }

    private void hideKeyboard() {
        // When neither field has focus, the description field is used; both fields sit in the same
        // window, so either token serves.
        View focused = titleInput.hasFocus() ? titleInput : descriptionInput;
        focused.clearFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        if (imm != null) imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
