/*
 * Hosts a members fragment under a toolbar titled Members for a group whose id, title and image
 * arrive as intent extras. start builds that intent and hands the launch, with no transition
 * animation, to ActionGate; the toolbar's action opens the add-members screen with the same three
 * values, and a successful result for request code 152 asks the fragment to reload.
 */
package com.cymevo.acr.features.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseToolbarActivity;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.acr.features.groups.members.MembersFragment;
import flow.gate.action.ActionGate;

public class ManageGroupMemberActivity extends BaseToolbarActivity {

    private MembersFragment membersFragment;
    private String groupId = "";
    private String groupTitle = "";
    private String groupImage = "";

    /**
     * The context is cast to Activity both for ActionGate and for the launch, so callers must pass
     * an Activity.
     */
    public static void start(Context context, MeetupData meetupData) {
        ActionGate.getInstance().execute((Activity) context, () -> {
            Intent intent = new Intent(context, ManageGroupMemberActivity.class);
            intent.putExtra("GROUP_ID", meetupData.getId());
            intent.putExtra("GROUP_TITLE", meetupData.getTitle());
            intent.putExtra("GROUP_IMAGE", meetupData.getImage());
            intent.putExtra("IS_MANAGE_MODE",true);
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("Members");
        setupContent();
    }

    @Override public void attachFragment(ToolbarConfig toolbarConfig) {
        // Kept in a field so onActivityResult can ask this fragment to reload.
        membersFragment = new MembersFragment();
        toolbarConfig.setFragment(membersFragment);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the members after a successful result for request 152
        if(resultCode == RESULT_OK && requestCode== 152) {
            // Skips the reload when the fragment was never created or is not attached to the
            // activity.
            if(membersFragment!=null && membersFragment.isAdded()){
                membersFragment.refreshMembers();
            }
        }
    }

    /**
     * Returns the same icon for every index i.
     */
    @Override public Drawable getActionIcon(int i) {
        return getResources().getDrawable(R.drawable.add_plus_icon);
    }

    @Override public void openAddMembers() {
        AddMembersActivity.startWithGroup(this, groupId, groupTitle, groupImage);
    }

    @Override public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for an absent key, so a bundle missing any of these
            // keys sets that field to null rather than keeping its "" default.
            groupId = bundle.getString("GROUP_ID");
            groupTitle = bundle.getString("GROUP_TITLE");
            groupImage = bundle.getString("GROUP_IMAGE");
        }
    }
}
