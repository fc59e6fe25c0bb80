/*
 * Shows one pending member's details so the admin can correct the relationship and resident flag
 * before approving. The member arrives serialized in the "bundle" extra, and onStart copies its
 * fields into the views. The spinner and switch listeners write each change back into that same
 * member object. Approve sends the displayed resident text and the selected relationship through
 * ApproveMemberTask. Reject passes the member, with any edits made so far, to RejectMemberActivity
 * to collect a reason.
 */
package com.cymevo.acr.features.AdminApproveMember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.customviews.widgets.LoadingDialog;
import flow.gate.action.ActionGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApproveMember extends SheetAwareActivity implements ActivityCallback {
    ApprovalMemberData member;
    ImageView closeButton;
    Button approveButton;
    Button rejectButton;
    Boolean approved;
    LoadingDialog loadingDialog;
    TextView unitText;
    TextView emailText;
    private TextView residentText;
    TextView phoneText;
    TextView nameText;
    Spinner relationSpinner;
    private Switch residentSwitch;
    private RelativeLayout mobileLayout;
    private Activity activity;
    private View stubView;

    public static void hideLogic(View v) {
        v.setVisibility(View.GONE);
    }

    public static void showLogic(View v) {
        v.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_member_layout);
        activity = this;
        initialized = true;
        mobileLayout = findViewById(R.id.mobile_layout);
        residentSwitch = findViewById(R.id.is_resident_switch);
        residentText = findViewById(R.id.is_resident);
        closeButton = findViewById(R.id.close_btn);
        emailText = findViewById(R.id.user_email_txt);
        unitText = findViewById(R.id.user_unit_name_txt);
        nameText = findViewById(R.id.user_name_txt);
        phoneText = findViewById(R.id.user_phone_txt);
        relationSpinner = findViewById(R.id.user_rel_txt);
        approveButton = findViewById(R.id.btn_approve_user);
        rejectButton = findViewById(R.id.btn_reject_user);

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);

        // The stub is inflated now and kept hidden.
        ViewStub stub = findViewById(R.id.member_approval_view_stub);
        stubView = stub.inflate();
        stubView.setVisibility(View.GONE);

        // Without a member, the screen shows a toast and finishes. Finishing inside onCreate skips
        // onStart, so the member-dependent code there only runs when a member was found.
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b != null && b.getSerializable("member_data") != null)
            member = (ApprovalMemberData) b.getSerializable("member_data");
        else {
            Toast.makeText(activity,"Something went wrong.",Toast.LENGTH_SHORT).show();
            finish();
        }

        closeButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed if it is still showing, so its window does not outlive the
        // activity.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Views and listeners are set up here, not in onCreate, so they are applied again each time
     * the screen becomes visible, such as after returning from the reject screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        List<String> relList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.relationship_array)));
        String str = member.getRelationship();
        // The API relationship names "Family of Owner" and "Family of Tenant" are mapped to the
        // spinner labels "Owner's Family" and "Tenant's Family". Other values are looked up
        // unchanged in the resource array.
        if (str.equalsIgnoreCase("Family of Owner")) {
            str = "Owner's Family";
        } else if (str.equalsIgnoreCase("Family of Tenant")) {
            str = "Tenant's Family";
        }
        int pos = relList.indexOf(str);

        emailText.setText(member.getEmail());
        unitText.setText(member.getUnitName());
        nameText.setText(member.getName());
        // An empty mobile, which the list produces from a JSON null, hides the whole mobile row.
        if (member.getMobile().equals("")) {
            mobileLayout.setVisibility(View.GONE);
        } else {
            phoneText.setText(member.getMobile());
            mobileLayout.setVisibility(View.VISIBLE);
        }
        relationSpinner.setSelection(pos);
        // is_res must be numeric: 1 means resident and any other number means not.
        boolean is_res = Integer.parseInt(member.getIsResident()) == 1;
        if (is_res) {
            residentText.setText("YES");
            residentSwitch.setChecked(true);
            residentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
        } else {
            residentSwitch.setChecked(false);
            residentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
            residentText.setText("NO");
        }
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approved = true;
                // The resident value is read from the label ("YES" or "NO"), and the relationship
                // is the spinner's displayed label.
                ApproveMemberTask task = new ApproveMemberTask(residentText.getText().toString(), relationSpinner.getSelectedItem().toString(), member, activity);
                task.execute();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approved = false;
                ActionGate.getInstance().run(activity, () -> {
                    Intent I = new Intent(activity, RejectMemberActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("member_data", member);
                    I.putExtra("bundle", b);
                    startActivity(I);
                });
            }
        });
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected label is converted back to the API form before it is stored,
                // reversing the mapping done in onStart.
                String str = relationSpinner.getSelectedItem().toString();
                if (str.equalsIgnoreCase("Owner's Family")) {
                    str = "Family of Owner";
                } else if (str.equalsIgnoreCase("Tenant's Family")) {
                    str = "Family of Tenant";
                }
                member.setRelationship(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Toggling stores "1" or "0" on the member and updates the label and track drawable to
        // match the two initial states set above.
        residentSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked){
                member.setIsResident("1");
                residentText.setText("YES");
                residentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_custom));
            } else {
                residentSwitch.setTrackDrawable(getDrawable(R.drawable.acr_bg_switch_track_off_state));
                residentText.setText("NO");
                member.setIsResident("0");
            }
        });
    }

}
