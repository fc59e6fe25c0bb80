/*
 * Collects a rejection reason for the member passed in the "bundle" extra and submits it through
 * RejectMemberTask. The confirm control starts disabled, and a text watcher enables and restyles
 * it whenever the field is non-empty. A click checks the trimmed text again before submitting.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;

public class RejectMemberActivity extends SheetAwareActivity implements ActivityCallback{

    private ApprovalMemberData member;

    @BindView(R.id.cancelBtn)
    ImageView cancelBtn;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.reasonDescription)
    EditText reasonDescription;
    @BindView(R.id.confirmLayout)
    LinearLayout confirmLayout;
    @BindView(R.id.line_1)
    View descriptionErrorLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_member);

        // The @BindView fields are null until this binds them, so it must run after setContentView
        // and before any of them is used.
        ButterKnife.bind(this);

        // Confirm stays off until the first character is typed.
        confirmLayout.setEnabled(false);

        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null && b.getSerializable("member_data") != null)
            member = (ApprovalMemberData) b.getSerializable("member_data");
        else {
            Toast.makeText(this,"Something went wrong.",Toast.LENGTH_SHORT).show();
            finish();
        }

        cancelBtn.setOnClickListener(view -> finish());
        reasonDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This uses the untrimmed length. A reason of only spaces enables the button, and
                // the click handler catches that case.
                if (reasonDescription.getText().toString().length()>0){
                    errorText.setVisibility(View.GONE);
                    descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.color_F5F5F5));
                    confirmLayout.setBackground(getDrawable(R.drawable.acr_bg_enabled_submit_button));
                    confirmLayout.setEnabled(true);
                }
                else {
                    errorText.setVisibility(View.VISIBLE);
                    descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
                    confirmLayout.setBackground(getDrawable(R.drawable.acr_bg_disabled_submit_button));
                    confirmLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmLayout.setOnClickListener(view ->
        {
            // For example, "   " trims to empty and shows the error instead of submitting.
            if (reasonDescription.getText().toString().trim().length()>0) {
                // The trimmed reason is what gets sent.
                RejectMemberTask task = new RejectMemberTask(RejectMemberActivity.this, member, reasonDescription.getText().toString().trim());
                task.execute();
            }
            else{
                errorText.setVisibility(View.VISIBLE);
                descriptionErrorLine.setBackgroundColor(getResources().getColor(R.color.red_color));
            }
        });
    }
}
