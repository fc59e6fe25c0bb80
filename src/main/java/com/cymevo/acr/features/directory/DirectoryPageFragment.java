/*
 * Displays one directory section as an expandable list of staff roles, where each role can be
 * opened to show its staff. Although named a fragment, it is a FrameLayout that the pager in
 * DirectoryActivity adds as a page. Building it inflates the layout and starts RoleLoadTask, which
 * fills the adapter with role groups. Tapping a role that has no staff yet starts a StaffLoadTask
 * for it; loadingRoleIds keeps one request per role at a time, and the group expands once its
 * staff arrive. The context is cast to Activity for dialogs, so it must be one.
 */
package com.cymevo.acr.features.directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.datamodel.DirectoryMember;
import com.cymevo.acr.datamodel.DirectoryTitle;
import com.cymevo.customviews.widgets.animationutil.LoadingPage;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.helpers.ToastUtils;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.NoNetworkActivity;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryPageFragment extends FrameLayout {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_page)
    LoadingPage loadingPage;

    private DirectoryAdapter adapter;
    /**
     * A role id is added when its staff request starts and removed in StaffLoadTask.onPostExecute.
     * Because add returns false for a duplicate, repeated taps during a load start nothing new.
     */
    private final Set<String> loadingRoleIds = new HashSet<>();
    /**
     * Sent as the staff_type parameter in both requests; it comes from DirectoryTab's second
     * value.
     */
    String staffType = "";

    public DirectoryPageFragment(Context context, String staffType) {
        super(context);
        this.staffType = staffType;
        setUpView();
    }

    private void setUpView() {
        // The layout is inflated into this view, and binding must follow so its children can be
        // found.
        inflate(getContext(), R.layout.acr_directory_layout, this);
        ButterKnife.bind(this);

        PopupMenuAdapter.Listener listener = new PopupMenuAdapter.Listener() {
            /**
             * Toggles the clicked role group, loading its staff first when it has none.
             */
            @Override
            public void onItemClicked(boolean isTitle, String roleId) {
                ExpandableGroup<DirectoryMember> group = null;
                // The loop has no break, so every group whose role id matches is handled.
                for (ExpandableGroup<DirectoryMember> eachGroup : adapter.getExpandableList().groups) {
                    if (eachGroup instanceof DirectoryTitle) {
                        DirectoryTitle title = (DirectoryTitle) eachGroup;
                        if (title.getRoleId().equals(roleId)) {
                            group = eachGroup;
                            // A group whose items are null or empty is requested again on a later
                            // click when no request for it is running. The expand happens in StaffLoadTask.onPostExecute.
                            if (title.getItems() != null && title.getItems().size() > 0) {
                                adapter.toggleGroup(group);
                            } else if (loadingRoleIds.add(roleId)) {
                                StaffLoadTask mTask = new StaffLoadTask();
                                mTask.execute(new String[] {roleId});
                            }
                        }
                    }
                }
            }
        };
        // Starts empty and is replaced by the role list when RoleLoadTask succeeds.
        ArrayList items = new ArrayList<>();
        adapter = new DirectoryAdapter(items, listener, staffType);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RoleLoadTask roleTask = new RoleLoadTask();
        roleTask.execute();
    }

    public void openNoNetworkScreen() {
        Intent intent = new Intent(getContext(), NoNetworkActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Fetches the role groups. Its progress codes are 0 for nothing, 1 for a generic toast, 2 for
     * a dialog with the server message, and 3 for the no-network screen.
     */
    private class RoleLoadTask extends AsyncTask<Void, String, String> {
        String errorMessage;
        List<DirectoryTitle> roleGroups;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingPage.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... response) {
            super.onProgressUpdate(response);
            int switchVal = Integer.parseInt(response[0]);
            switch (switchVal) {
                case 0:
                    break;
                case 1:
                    ToastUtils.showToast(getContext(), R.string.something_went_wrong);
                    break;
                case 2:
                    new DialogHelper()
                            .showMessageDialog(true, errorMessage, (Activity) getContext(), DirectoryPageFragment.class);
                    break;
                case 3:
                    openNoNetworkScreen();
                    break;
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                ApiRequest request = new ApiRequest("m_get_staff_roles");
                request.addParam("staff_type", staffType);
                ApiResponse response = request.execute(getContext());
                // Only 200, 500 and 305 publish a code; any other status shows nothing and leaves
                // roleGroups null.
                if (response.getStatusCode() == 200) {
                    // The body is an object whose "staff_roles" array is turned back into a string
                    // and parsed by Gson into DirectoryTitle groups.
                    String jsonString = (new JSONObject(response.getBody())).getJSONArray("staff_roles").toString();
                    roleGroups = (new GsonBuilder()).create().fromJson(jsonString, new TypeToken<List<DirectoryTitle>>() {
                    }.getType());
                    // The list is set on the adapter later, in onPostExecute on the UI thread.
                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    errorMessage = response.getMessage();
                    publishProgress("1");
                } else if (response.getStatusCode() == 305) {
                    errorMessage = response.getMessage();
                    publishProgress("2");
                }
            } catch (ServerSystemException | JSONException e) {
                // errorMessage is set here, but code 1 shows the fixed something_went_wrong toast
                // rather than this text.
                errorMessage = getContext().getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                // A missing connection is reported only while the Activity is not finishing;
                // otherwise nothing is shown.
                if ((Activity) getContext() != null && !((Activity) getContext()).isFinishing()) {
                    errorMessage = e.getMessage();
                    publishProgress("3");
                    e.printStackTrace();
                }
            } catch (NotAuthorizedException e) {
                errorMessage = getContext().getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads the roleGroups field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The loading view is hidden in every outcome, but the list is replaced only on
            // success, so a failure leaves it empty.
            loadingPage.hide();
            if (adapter != null) {
                if (roleGroups != null) {
                    adapter.setExpandableList(new ExpandableList(roleGroups));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the staff of one role. Code 1 opens the no-network screen, code 2 shows a dialog, and
     * code 3 shows the server's message in a dialog that leaves the screen open.
     */
    private class StaffLoadTask extends AsyncTask<String, String, String> {
        String errorMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... response) {
            super.onProgressUpdate(response);
            // The code arrives as a string from publishProgress and is parsed here on the UI
            // thread.
            int switchVal = Integer.parseInt(response[0]);
            switch (switchVal) {
                case 0:
                    break;
                case 1:
                    openNoNetworkScreen();
                    break;
                case 2:
                    new DialogHelper()
                            .showMessageDialog(true, errorMessage, (Activity) getContext(), DirectoryPageFragment.class);
                    break;
                case 3:
                    new DialogHelper()
                            .showMessageDialog(false, errorMessage, (Activity) getContext());
                    break;
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Sends the page's staff type, the tapped role id, and a limit of 200.
                ApiRequest request = new ApiRequest("m_get_staff_details_for_category");
                request.addParam("staff_type", staffType);
                request.addParam("role_id", params[0]); // first param
                request.addParam("limit", "200");
                ApiResponse response = request.execute(getContext());
                if (response.getStatusCode() == 200) {
                    // The staff are parsed from the "staffs" array of the response object.
                    String jsonString = (new JSONObject(response.getBody())).getJSONArray("staffs").toString();
                    List<DirectoryMember> staffList = (new GsonBuilder()).create().fromJson(jsonString, new TypeToken<List<DirectoryMember>>() {
                    }.getType());
                    // Stores the list on the first group with this role id, before onPostExecute
                    // runs.
                    for (ExpandableGroup directoryMemberExpandableGroup : adapter.getExpandableList().groups) {
                        if (directoryMemberExpandableGroup instanceof DirectoryTitle && ((DirectoryTitle)directoryMemberExpandableGroup).getRoleId().equals(params[0])) {
                            ((DirectoryTitle) directoryMemberExpandableGroup).setItems(staffList);
                            break;
                        }
                    }

                    publishProgress("0");
                } else if (response.getStatusCode() == 500) {
                    errorMessage = response.getMessage();
                    publishProgress("3");
                } else if (response.getStatusCode() == 305) {
                    errorMessage = response.getMessage();
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                errorMessage = getContext().getString(R.string.systemErrorMessage);
                publishProgress("3");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException e) {
                // Code 1 also opens the no-network screen in this case, but only while the
                // Activity is not finishing.
                if ((Activity) getContext() != null && !((Activity) getContext()).isFinishing()) {
                    errorMessage = getContext().getString(R.string.notAuthorizedError);
                    publishProgress("1");
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                errorMessage = getContext().getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            }
            // The role id is returned even after an error, so onPostExecute can clear the
            // pending request for that role.
            return params[0];
        }

        @Override
        protected void onPostExecute(String roleId) {
            super.onPostExecute(roleId);
            // The id is cleared first, so a failed load still lets the next tap try again.
            loadingRoleIds.remove(roleId);
            // Toggles the loaded group only when it has staff.
            ExpandableGroup<DirectoryMember> group = null;
            if (adapter != null) {
                for (ExpandableGroup<DirectoryMember> eachGroup : adapter.getExpandableList().groups) {
                    if (eachGroup instanceof DirectoryTitle) {
                        DirectoryTitle title = (DirectoryTitle) eachGroup;
                        if (title.getRoleId().equals(roleId)) {
                            group = eachGroup;
                            // An empty or failed load leaves the group closed; because it still
                            // has no items, the next tap starts a new request.
                            if (title.getItems() != null && title.getItems().size() > 0) {
                                adapter.toggleGroup(group);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
