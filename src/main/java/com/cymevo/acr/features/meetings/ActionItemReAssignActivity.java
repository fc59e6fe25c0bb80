/*
 * Bottom sheet for reassigning an action item to another member. Typing three or more characters
 * starts SearchMembersTask, which fetches users matching the text and replaces the suggestion
 * list. Tapping a suggestion fills the field, records the member id and shows the button as
 * enabled. Assign then runs ReassignTask, which sends the item id and status from the launching
 * intent with the chosen id; on success it returns RESULT_OK and closes. The tasks and the view
 * listeners share selectedMemberId, errorMessage and the adapter's list, which the tasks write
 * from background threads.
 */
package com.cymevo.acr.features.meetings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.util.json.JSONObject;
import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.SheetAwareActivity;
import com.cymevo.revamp.myAction.model.ActionItemUserModel;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ActionItemReAssignActivity extends SheetAwareActivity implements ActivityCallback {

  ActionItemReAssignAdapter memberAdapter;
  /**
   * Set to true when the list is scrolled to its end; nothing in this class resets it, so the
   * scroll listener starts at most one fetch.
   */
  boolean isLoading;
  int offset = 0;
  int pageSize = 0;
  /**
   * Shared by both tasks. ReassignTask returns it for a toast; the value a search leaves is not
   * shown.
   */
  String errorMessage;
  /**
   * Null until a suggestion is tapped, and cleared again by any edit of the name; it is sent as
   * assigned_to.
   */
  String selectedMemberId = null;

  @BindView(R.id.suggest_members_recycler_view) RecyclerView recyclerView;
  @BindView(R.id.member_suggestions_rc_wrapper) View members_rc_wrapper;
  @BindView(R.id.close) View close;
  @BindView(R.id.select_member_name) EditText select_member_name;

  @BindView(R.id.no_members_text) TextView no_members_text;
  @BindView(R.id.clear_text) ImageView clear_text;
  @BindView(R.id.assign_btn) View btnAssign;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isBottomSheet = true;
    setContentView(R.layout.acr_action_item_reassign_bottom_sheet);
    // Runs after setContentView because the bound views are looked up in the inflated content.
    ButterKnife.bind(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    ActionItemReAssignAdapter.ItemClickListener listItemClickListener = new ActionItemReAssignAdapter.ItemClickListener() {
      @Override
      public void onItemClick(View v, ActionItemUserModel data) {
        // setText fires the text watcher synchronously. The watcher greys the button and, for
        // names of three or more characters, starts another search. It also clears the selected id.
        // So the selected id, the enabled background and hiding the list must come after setText.
        select_member_name.setText(data.getName());
        selectedMemberId = data.getId();
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn));
        recyclerView.setVisibility(View.GONE);
        hideKeyboard();
      }
    };

    memberAdapter = new ActionItemReAssignAdapter(this, listItemClickListener);
    // Starts non-null, and onPostExecute only ever replaces it with a non-null list, so the scroll
    // listener's size call always has a list.
    memberAdapter.items = new ArrayList<>();
    recyclerView.setAdapter(memberAdapter);

    // Adding pagination code
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: with 10 suggestions, a fetch starts once position 9 is fully visible. With an
        // empty list both sides are -1, since a layout manager with no visible item returns -1, so
        // that case also passes.
        if (!isLoading && lm != null && lm.findLastCompletelyVisibleItemPosition() == memberAdapter.items.size() - 1) {

          ActionItemReAssignActivity.this.offset += ActionItemReAssignActivity.this.pageSize;
          // For fetching next set of results
          new SearchMembersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          // For setting the flag variable
          isLoading = true;
        }
      }
    });

    close.setOnClickListener(view -> {
      ActionItemReAssignActivity.this.closeScreen();
    });

    btnAssign.setOnClickListener(view -> {
      // Both checks are needed: the id is set only by tapping a suggestion and any edit clears it,
      // so a typed but unchosen name is refused.
      if (selectedMemberId != null && !TextUtils.isEmpty(select_member_name.getText()))  {
        new ReassignTask().execute();
      } else {
        Toast.makeText(ActionItemReAssignActivity.this, "Select a member to reassign!", Toast.LENGTH_SHORT).show();
      }
    });

    // Every callback greys the button, so any edit shows it disabled until a suggestion is tapped
    // again.
    select_member_name.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
        if (s.toString().length() == 0) {
          clear_text.setVisibility(View.GONE);
          members_rc_wrapper.setVisibility(View.GONE);
          no_members_text.setVisibility(View.GONE);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        selectedMemberId = null;
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
        if (s.toString().length() > 0) {
          clear_text.setVisibility(View.VISIBLE);
          // The listener is set again on each change. Its clear() fires this watcher with length
          // 0, which hides the clear icon, the suggestions and the no-members text.
          clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              select_member_name.getText().clear();
              btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
            }
          });
          members_rc_wrapper.setVisibility(View.GONE);
          // Example: "ab" searches nothing; "abc" starts a search, and "abcd" queues another
          // behind it on the serial executor, so the latest text's results arrive last and are the
          // ones left in the list.
          if (s.toString().length() >= 3) {
            recyclerView.setVisibility(View.VISIBLE);
            SearchMembersTask task = new SearchMembersTask();
            task.execute(new String[]{s.toString()});
            members_rc_wrapper.setVisibility(View.VISIBLE);
          }
        } else {
          clear_text.setVisibility(View.GONE);
          no_members_text.setVisibility(View.GONE);
          members_rc_wrapper.setVisibility(View.GONE);
        }
      }
    });

    select_member_name.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the EditText, so focus and cursor placement still
        // happen.
        select_member_name.setHint("Enter at least 3 characters");
        showKeyboard(select_member_name);
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
        return false;
      }
    });

    select_member_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        btnAssign.setBackground(getBaseContext().getDrawable(R.drawable.acr_bg_create_btn_disabled));
        // Losing focus puts back the short hint set in place of the three-character prompt.
        if (!hasFocus) {
          select_member_name.setHint("Select member");
          hideKeyboard();
        }
      }
    });
  }

  /**
   * Looks up users matching args[0] and replaces the adapter's list. Failures set errorMessage
   * and clear the suggestions; no message is shown for them here. A task started without a name
   * (the scroll listener's) leaves the list as it is.
   */
  class SearchMembersTask extends AsyncTask<String, String, String> {
    /**
     * Null unless the task was given a name. A named search that fails keeps the empty list made
     * below, which onPostExecute uses to clear the suggestions.
     */
    List<ActionItemUserModel> foundUsers;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    protected String doInBackground(String... args) {
      if (args.length > 0) {
        foundUsers = new ArrayList<>();
      }
      try {
        ApiRequest request_get_users_by_alpha = new ApiRequest("m_get_users_by_alpha_url");
        // For a task started with no arguments, args[0] throws ArrayIndexOutOfBoundsException,
        // which ends in the last catch with foundUsers still null.
        request_get_users_by_alpha.addParam("search_str", args[0]);
        ApiResponse searchMembersResponse = request_get_users_by_alpha.send(getBaseContext());
        // The body must be a JSON object with a "users" array; that array is turned back into text
        // so Gson can map it to the model list. A missing key throws and ends in the last catch.
        JSONObject jsonObject = new JSONObject(searchMembersResponse.getBody());
        String jsonArrUsers = jsonObject.getJSONArray("users").toString();
        List<ActionItemUserModel> users = (List) new GsonBuilder().create().fromJson(jsonArrUsers,
            new TypeToken<List<ActionItemUserModel>>() {
            }.getType());

        // Views may only be touched on the UI thread
        runOnUiThread(() -> {
          if (users == null || users.size() == 0) {
            no_members_text.setVisibility(View.VISIBLE);
          } else {
            no_members_text.setVisibility(View.GONE);
          }
        });

        // The new list is kept here and handed to the adapter, with notifyDataSetChanged, in
        // onPostExecute.
        foundUsers = users;

      } catch (ServerSystemException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
      } catch (NoNetworkConnException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
      } catch (NotAuthorizedException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
      } catch (Exception e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
      }

      return null;
    }

    protected void onPostExecute(String args) {
      super.onPostExecute(args);
      // Logged after every search, including failed ones.
      AppUtils.logScreenView("View_Item_Action_Re_Assign_Activity", ActionItemReAssignActivity.this);

      if (foundUsers != null) {
        memberAdapter.items = foundUsers;
        memberAdapter.notifyDataSetChanged();
      }
      // Reads the adapter's list, not foundUsers, so after a task that changed nothing the wrapper
      // still matches what is shown.
      List<ActionItemUserModel> users = memberAdapter.items;
      if (users == null || (users != null && users.size() == 0)) {
        members_rc_wrapper.setVisibility(View.GONE);
      } else {
        members_rc_wrapper.setVisibility(View.VISIBLE);
        memberAdapter.notifyDataSetChanged();
      }
    }
  }

  class ReassignTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    protected String doInBackground(String... pList) {
      // Cleared first because a failed search may have left a message here, which would otherwise
      // come back as this task's result and be toasted.
      errorMessage = null;
      try  {
        ApiRequest request_etc = new ApiRequest("m_update_action_item_url");
        // Reads extras from the launching intent; the list adapter's reassign button supplies both
        // "action_item_id" and "status".
        request_etc.addParam("action_item_id", getIntent().getExtras().getString("action_item_id"));
        request_etc.addParam("is_reassign_req", 1);
        request_etc.addParam("status", getIntent().getExtras().getString("status"));
        request_etc.addParam("assigned_to", selectedMemberId);

        ApiResponse findReAssignResponse = request_etc.send(getBaseContext());

        int findReAssignResponseCode = findReAssignResponse.getStatusCode();
        // Only a 200 whose body has status 1 counts as success. A 200 with any other status, or a
        // code other than 200 and 500, publishes nothing and returns null, so no toast appears and
        // the sheet stays open.
        if (findReAssignResponseCode == 200) {
          String responseStr = findReAssignResponse.getBody();
          JSONObject jsonObject = new JSONObject(responseStr);

          if (jsonObject.has("status")) {
            if (jsonObject.getInt("status") == 1) {
              publishProgress(new String[]{"1"});
            }
          }
        }

        if (findReAssignResponseCode == 500) {
          // Returning null here keeps onPostExecute from showing a second toast after the server's
          // message.
          publishProgress(new String[]{"0", findReAssignResponse.getErrorMessage()});
          return null;
        }

      } catch (ServerSystemException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
      } catch (NoNetworkConnException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.noNetworkConnection);
      } catch (NotAuthorizedException e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.Authorizationrequired);
      } catch (Exception e) {
        e.getMessage();
        errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
      }

      return errorMessage;
    }

    protected void onProgressUpdate(String... status) {
      super.onProgressUpdate(status);

      // Progress values: "0" carries the server's error text in the second slot, "1" means
      // reassigned.
      switch (Integer.parseInt(status[0])) {
        case 0: {
          // Actually this is the error code
          Toast.makeText(ActionItemReAssignActivity.this, Html.fromHtml(status[1]),
              Toast.LENGTH_SHORT).show();
          // Finishing without setResult gives the launching screen RESULT_CANCELED for request
          // 231.
          ActionItemReAssignActivity.this.finish();
          break;
        }

        case 1: {
          Toast.makeText(ActionItemReAssignActivity.this, "Action Item reassigned successfully!", Toast.LENGTH_SHORT).show();
          Intent resultIntent = new Intent();
          // The launching screen receives it under request code 231.
          setResult(RESULT_OK, resultIntent);
          ActionItemReAssignActivity.this.finish();
          break;
        }
      }


    }

    protected void onPostExecute(String args) {
      super.onPostExecute(args);
      AppUtils.logScreenView("View_Item_Action_User_Activity", ActionItemReAssignActivity.this);
      // Non-null only when one of the catch blocks set a message during this task.
      if (args != null) {
        Toast.makeText(ActionItemReAssignActivity.this, args, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
