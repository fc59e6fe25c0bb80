/*
 * Hosts the flow for creating or editing a group as pages in the base toolbar activity. It always
 * has a details page and, only when creating, a members page. The static starters launch it inside
 * ActionGate.getInstance().perform; the edit starter passes the meetup's fields as extras and
 * waits for a result. When creating, Next goes through the details fragment, which hands its
 * values to saveGroupDetails; those are passed to the members page before paging on. When editing,
 * Done sends editMeetup and returns the fragment's result data only after success.
 */
package com.cymevo.acr.features.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cymevo.R;
import com.cymevo.acr.common.activity.BaseToolbarActivity;
import com.cymevo.acr.datamodel.MeetupData;
import com.cymevo.acr.features.groups.fragments.GroupInfoFragment;
import com.cymevo.acr.features.groups.fragments.MembersFragment;
import com.cymevo.network.ApiCallback;
import com.cymevo.network.ApiClient;
import com.google.gson.JsonElement;

import flow.gate.action.ActionGate;
import retrofit2.Response;

public class CreateGroupActivity extends BaseToolbarActivity {

  private GroupInfoFragment groupDetailsFragment;
  private MembersFragment membersFragment;
  private boolean inEditMode;

  /**
   * The context must be an Activity, because it is cast for ActionGate and the transition. No
   * result is requested when creating.
   */
  public static void startCreateGroup(final Context context) {
    ActionGate.getInstance().perform((Activity) context, () -> {
      Intent i = new Intent(context, CreateGroupActivity.class);
      context.startActivity(i);
      ((Activity) context).overridePendingTransition(0, 0);
    });
  }

  /**
   * The id, title, text and image go in as extras, and the activity is started for a result so the
   * caller gets the edited details back.
   */
  public static void startEditGroup(final Context context, MeetupData meetupData) {
    ActionGate.getInstance().perform((Activity) context, () -> {
      Intent i = new Intent(context, CreateGroupActivity.class);
      i.putExtra("IN_EDIT_MODE", true);
      i.putExtra("MEETUP_ID", meetupData.getId());
      i.putExtra("GROUP_TITLE", meetupData.getTitle());
      i.putExtra("GROUP_DESCRIPTION", meetupData.getText());
      i.putExtra("GROUP_IMAGE", meetupData.getImage());
      ((Activity) context).startActivityForResult(i, 1542);
      ((Activity) context).overridePendingTransition(0, 0);
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupViewPager();
  }

  @Override
  public void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    // With no extras, inEditMode stays false and the screen opens in create mode.
    if(extras != null){
      inEditMode = extras.getBoolean("IN_EDIT_MODE", false);
    }
  }

  @Override
  public void checkPushNotificationLaunch() {
    if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("PushNotificationLauch"))
      onPushNotificationLaunch();
  }

  @Override
  public void addPages( ToolbarConfig config) {
    // Relies on inEditMode already being read. In edit mode membersFragment stays null, so
    // saveGroupDetails works only in create mode.
    groupDetailsFragment = new GroupInfoFragment();
    config.addFragment(groupDetailsFragment);
    if(!inEditMode){
      membersFragment = new MembersFragment();
      config.addFragment(membersFragment);
    }
  }

  private void setupViewPager() {

    // The title is set for page 0 here and reset on every page change; position 1 exists only in
    // create mode.
    setToolbarTitle(inEditMode ? getString(R.string.update_group_snake_case) : getString(R.string.new_group_snake_case));

    ViewPager viewPager = getViewPager();
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        switch (position) {
          case 0:
            setToolbarTitle(inEditMode ? getString(R.string.update_group_snake_case) : getString(R.string.new_group_snake_case));
            break;

          case 1:
            setToolbarTitle(getString(R.string.add_members));
            break;
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {

      }
    });
  }

  @Override
  public boolean handleBackPressed() {
    // Back is handled by the details fragment while it is attached; false leaves it to the base
    // activity.
    if(groupDetailsFragment != null && groupDetailsFragment.isAdded())
      return groupDetailsFragment.handleBackPressed();
    return false;
  }

  @Override
  public void goToNextPage()
  {
    // Next asks the details fragment to act; the actual page change happens in saveGroupDetails.
    groupDetailsFragment.onNextClicked();
  }

  public void saveGroupDetails(String groupTitle, String groupDescription, String imageLocation){
    membersFragment.setGroupDetails(groupTitle, groupDescription, imageLocation);
    // Calling super skips this class's goToNextPage, which would otherwise send control back to
    // onNextClicked.
    super.goToNextPage();
  }

  @Override
  public void onDoneClicked() {
    // Done only produces a result while the details fragment is attached.
    // The details are saved first: the meetup is fetched again on the result.
    if(groupDetailsFragment != null && groupDetailsFragment.isAdded()) {
      Intent data = groupDetailsFragment.getResultData();
      // The fragment's result extras double as the API arguments. Only onSuccess is overridden, so
      // onResultReady runs only after a successful response.
      ApiClient.getService().editMeetup(data.getStringExtra("MEETUP_ID"), data.getStringExtra("GROUP_TITLE"), data.getStringExtra("GROUP_DESCRIPTION"))
          .enqueue(new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement body, Response<JsonElement> response) {
              onResultReady(data);
            }
          });
    }
  }
}
