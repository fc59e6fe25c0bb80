/*
 * Builds the contact part of the profile edit form as a LinearLayout that inflates its own layout,
 * then bindUser fills it from a User. There are two emails, a main number, three alternate numbers
 * and an emergency number. For each email and for the main and alternate numbers, bindUser sets
 * the text, configures the matching visibility control and hides that control while the field is
 * empty. It then attaches a text watcher that keeps the control's visibility in step with the text
 * as the user edits.
 */
package com.cymevo.acr.features.profile.editprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.User;
import com.cymevo.util.ViewUtils;

public class EditProfileContactsDataView extends LinearLayout {

    @BindView(R.id.edit_text_email)
    ClearFocusEditText editTextEmail;
    @BindView(R.id.ll_email_visibility)
    EditProfileVisibiltyView visibiltyViewEmail;
    @BindView(R.id.edit_text_alternate_email)
    ClearFocusEditText editTextAltEmail_1;
    @BindView(R.id.ll_alt_email_1_visibility)
    EditProfileVisibiltyView visibiltyViewEmail_1;
    @BindView(R.id.ll_contact_visibility)
    EditProfileVisibiltyView visibiltyViewContactNumber;
    @BindView(R.id.edit_text_contact_phone)
    ClearFocusEditText editTextContactNumber;
    @BindView(R.id.ll_alt_contact_1_visibility)
    EditProfileVisibiltyView visibiltyAltContactNumber_1;
    @BindView(R.id.edit_text_alternate_contact_phone_1)
    ClearFocusEditText editTextAltContactNumber_1;
    @BindView(R.id.ll_alt_contact_2_visibility)
    EditProfileVisibiltyView visibiltyAltContactNumber_2;
    @BindView(R.id.edit_text_alternate_contact_phone_2)
    ClearFocusEditText editTextAltContactNumber_2;
    @BindView(R.id.ll_alt_contact_3_visibility)
    EditProfileVisibiltyView visibiltyAltContactNumber_3;
    @BindView(R.id.edit_text_alternate_contact_phone_3)
    ClearFocusEditText editTextAltContactNumber_3;
    @BindView(R.id.edit_text_emergency_contact_phone)
    ClearFocusEditText editTextEmergencyContactNumber;
    @BindView(R.id.ll_emergency_contact_visibility)
    EditProfileVisibiltyView visibiltyEmergencyContactNumber;

    /**
     * Used for inflation from XML; the layout is inflated and bound at once, so the fields are
     * ready before bindUser.
     */
    public EditProfileContactsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LinearLayout.inflate(getContext(), R.layout.acr_edit_contact_profile_layout, this);
        // The inflate call returns this view, so the bind fills this object's own fields.
        ButterKnife.bind(view);
    }

    /**
     * Reads the field's current text rather than a passed string, so watchers can call it without
     * using their CharSequence argument; null or empty text gives GONE.
     */
    private void updateVisibility(EditProfileVisibiltyView view, EditText editText) {
        view.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
    }

    public void bindUser(User user) {
        // A null user leaves every field unchanged.
        if(user == null)
            return;

        editTextEmail.setText(user.email);
        // The flag is set on the control before its status is refreshed from the user's
        // hide_email_id value.
        visibiltyViewEmail.allowSecurityDesk = true;
        visibiltyViewEmail.refreshStatus(user.hide_email_id);
        updateVisibility(visibiltyViewEmail, editTextEmail);
        editTextEmail.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyViewEmail, editTextEmail);
            }
        });


        // The alternate email gets the security desk flag and the emptiness check, but no status
        // value from the user.
        editTextAltEmail_1.setText(user.altEmail);
        visibiltyViewEmail_1.allowSecurityDesk = true;
        updateVisibility(visibiltyViewEmail_1, editTextAltEmail_1);
        editTextAltEmail_1.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyViewEmail_1, editTextAltEmail_1);
            }
        });


        editTextContactNumber.setText(user.mobilePhone);
        visibiltyViewContactNumber.allowAll = true;
        visibiltyViewContactNumber.allowSecurityDesk = true;
        // Only the main number takes both flags and a status paired with a restriction value, from
        // show_mob_num and hideMobile.
        visibiltyViewContactNumber.setStatusAndRestricted(user.show_mob_num, user.hideMobile);
        updateVisibility(visibiltyViewContactNumber, editTextContactNumber);
        editTextContactNumber.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyViewContactNumber, editTextContactNumber);
            }
        });


        // The three alternate numbers come from alternate_contact_number, landline_number and
        // alt_landline_number in that order, paired with show_acn1, show_acn2 and show_acn3.
        editTextAltContactNumber_1.setText(user.alternate_contact_number);
        visibiltyAltContactNumber_1.allowSecurityDesk = true;
        visibiltyAltContactNumber_1.refreshStatus(user.show_acn1);
        updateVisibility(visibiltyAltContactNumber_1, editTextAltContactNumber_1);
        editTextAltContactNumber_1.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyAltContactNumber_1, editTextAltContactNumber_1);
            }
        });

        editTextAltContactNumber_2.setText(user.landline_number);
        visibiltyAltContactNumber_2.allowSecurityDesk = true;
        visibiltyAltContactNumber_2.refreshStatus(user.show_acn2);
        updateVisibility(visibiltyAltContactNumber_2, editTextAltContactNumber_2);
        editTextAltContactNumber_2.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyAltContactNumber_2, editTextAltContactNumber_2);
            }
        });


        editTextAltContactNumber_3.setText(user.alt_landline_number);
        visibiltyAltContactNumber_3.allowSecurityDesk = true;
        visibiltyAltContactNumber_3.refreshStatus(user.show_acn3);
        updateVisibility(visibiltyAltContactNumber_3, editTextAltContactNumber_3);
        editTextAltContactNumber_3.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateVisibility(visibiltyAltContactNumber_3, editTextAltContactNumber_3);
            }
        });

        // The emergency number only gets its text; no visibility update or watcher is set up for
        // it here.
        editTextEmergencyContactNumber.setText(user.emergency_phone_num);

    }

}
