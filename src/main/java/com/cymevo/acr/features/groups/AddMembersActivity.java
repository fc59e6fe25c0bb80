/*
 * Opens the "Add members" toolbar screen, whose content is a MembersFragment added in onConfigure.
 * Both static starters run their launch inside ActionGate.execute, cast the context to Activity,
 * and put the same three group extras. Both turn off the transition animation. Only startWithGroup
 * launches for a result, and onCreate sets RESULT_OK at once so that caller sees OK when the
 * screen closes.
 */
package com.cymevo.acr.features.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cymevo.acr.common.activity.BaseToolbarActivity;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.acr.features.groups.members.MembersFragment;

import flow.gate.action.ActionGate;

public class AddMembersActivity extends BaseToolbarActivity {

    /**
     * The meetup's id is passed as GROUP_ID. This launch uses startActivity, so no result comes
     * back to the caller.
     */
    public static void startWithMeetup(Context context, MeetupData meetupData) {
        ActionGate.getInstance().execute((Activity) context, () -> {
            Intent intent = new Intent(context, AddMembersActivity.class);
            intent.putExtra("GROUP_ID", meetupData.getId());
            intent.putExtra("GROUP_TITLE", meetupData.getTitle());
            intent.putExtra("GROUP_IMAGE", meetupData.getImage());
            ((Activity) context).startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        });
    }

    /**
     * The caller receives the result under request code 152.
     */
    public static void startWithGroup(Context context, String groupId, String groupTitle, String groupImageUrl) {
        ActionGate.getInstance().execute((Activity) context, () -> {
            Intent intent = new Intent(context, AddMembersActivity.class);
            intent.putExtra("GROUP_ID", groupId);
            intent.putExtra("GROUP_TITLE", groupTitle);
            intent.putExtra("GROUP_IMAGE", groupImageUrl);
            // Request code for adding group members
            ((Activity) context).startActivityForResult(intent, 152);
            ((Activity) context).overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void onConfigure(BaseToolbarActivity.ToolbarConfig toolbarConfig) {
        toolbarConfig.addFragment(new MembersFragment());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // RESULT_OK is set before content loads, so a back press still reports OK unless something
        // later changes it.
        super.onCreate(savedInstanceState);
        setToolbarTitle("Add members");
        setupToolbar();
        setResult(RESULT_OK);
        loadContent();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
