/*
 * Searches the staff directory as the user types and lists the matches. Each text change of three
 * or more characters queues a SearchTask, which sends the query to the server, parses the three
 * JSON arrays in the reply with Gson and hands them to the main thread through publishProgress.
 * There they are tagged with their group and put into the RecyclerView adapter. The searchTasks
 * list is shared by the text watcher, which adds tasks, the cancel icon, which cancels and clears
 * them, and each task's onPostExecute, which removes itself.
 */
package com.cymevo.acr.features.directory;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevo.R;
import com.cymevo.acr.common.activity.ActivityCallback;
import com.cymevo.acr.common.activity.BaseActivity;
import com.cymevo.acr.custom.widgets.ClearFocusEditText;
import com.cymevo.acr.datamodel.DirectoryMember;
import com.cymevo.acr.features.myunit.MyUnitDetailActivity;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.exception.ServerSystemException;
import com.cymevo.network.ApiRequest;
import com.cymevo.network.ApiResponse;
import com.cymevo.util.DialogHelper;
import com.cymevo.util.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchInDirectoryActivity extends BaseActivity implements ActivityCallback {

    /**
     * ButterKnife.bind in onCreate fills these annotated fields from the layout, so they must stay
     * non-private and must not be used before that call.
     */
    @BindView(R.id.et_search)
    ClearFocusEditText editTextForSearch;

    @BindView(R.id.iv_cancel)
    ImageView imageViewCancel;

    @BindView(R.id.recyclerview_dir_search_data)
    RecyclerView recyclerViewSearchData;

    /**
     * Created empty in onCreate, then emptied and refilled after each successful search.
     */
    DirectoryMemberAdapter adapter;
    // The searches started and not yet ended, which clearing the text cancels.
    List<SearchTask> searchTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acr_activity_search_in_directory);
        ButterKnife.bind(this);
        // The list starts empty, so nothing is shown until the first search succeeds.
        ArrayList arrayList = new ArrayList();
        adapter = new DirectoryMemberAdapter(arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearchData.setLayoutManager(linearLayoutManager);
        recyclerViewSearchData.setAdapter(adapter);
        editTextForSearch.addTextChangedListener(new ViewUtils.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                // With a limit of three, typing "a" and then "ab" starts nothing, "abc" starts one
                // search and "abcd" starts another, since every keystroke at or above the limit
                // starts its own task. Deleting back to "ab" starts nothing and leaves the last
                // results on screen.
                if (charSequence.length() >= 3) {
                    SearchTask searchTask = new SearchTask();
                    // The task is recorded before it is executed, so the cancel icon can reach it
                    // while it is still queued.
                    searchTasks.add(searchTask);
                    // AsyncTask.execute runs tasks one at a time on its serial executor, so
                    // searches run in the order they were typed.
                    searchTask.execute(String.valueOf(charSequence));
                }
            }
        });

        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field makes the icon close the screen; overridePendingTransition(0, 0)
                // right after finish suppresses the exit animation.
                if (TextUtils.isEmpty(editTextForSearch.getText().toString())) {
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    // Setting the text to empty calls onTextChanged with length 0, which is below
                    // the threshold, so no search starts; the searches still running are cancelled.
                    for (SearchTask searchTask : searchTasks) {
                        searchTask.cancel(true);
                    }
                    // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so these
                    // tasks never remove themselves; the list is cleared here instead.
                    searchTasks.clear();
                    editTextForSearch.setText("");
                    adapter.setItems(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        showKeyboard(editTextForSearch);
    }

    /**
     * Sets the type on every member in place and returns the same list, so the call can be passed
     * straight to addItems.
     */
    private List<DirectoryMember> applyMemberType(List<DirectoryMember> directoryMembers, String type) {
        for (DirectoryMember member : directoryMembers) {
            member.setType(type);
        }
        return directoryMembers;
    }

    /**
     * The parameter is the query text. The progress values are the codes "0" for data ready, "1"
     * for an error and "2" for a 305 reply. The result is the query, which is not read afterwards.
     */
    private class SearchTask extends AsyncTask<String, String, String> {
        String errorMessage;
        List<DirectoryMember> serviceStaff, commonContacts, maintainceStaff;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ApiRequest request = new ApiRequest("m_search_staff_in_directory");
                request.addParam("search_text", strings[0]);
                ApiResponse response = request.send(getBaseContext());
                // A status other than 200, 500 or 305 publishes nothing, so the list keeps what it
                // showed before.
                if (response.getStatusCode() == 200) {
                    JSONObject object = new JSONObject(response.getBody());
                    Gson gson = new GsonBuilder().create();
                    // The anonymous subclass keeps the generic type List<DirectoryMember>
                    // available at runtime, so Gson builds DirectoryMember objects rather than
                    // maps.
                    TypeToken<List<DirectoryMember>> typeToken = new TypeToken<List<DirectoryMember>>() {
                    };
                    // getJSONArray throws JSONException if a key is missing or is not an array;
                    // the catch below handles that case.
                    String serviceStaffJson = object.getJSONArray("service_staff").toString();
                    String commonContactsJson = object.getJSONArray("contacts").toString();
                    String maintainceStaffJson = object.getJSONArray("maintenance_staff").toString();

                    // These fields are written on the background thread and read only in
                    // onProgressUpdate on the main thread.
                    serviceStaff = gson.fromJson(serviceStaffJson, typeToken.getType());
                    commonContacts = gson.fromJson(
                            commonContactsJson, typeToken.getType());
                    maintainceStaff = gson.fromJson(maintainceStaffJson, typeToken.getType());

                    // The adapter may only be changed on the main thread, so the lists are handed
                    // to it in onProgressUpdate instead of from here.
                    publishProgress("0");

                } else if (response.getStatusCode() == 500) {
                    // Server Error
                    errorMessage = response.getMessage();
                    publishProgress("1");
                } else if (response.getStatusCode() == 305) {
                    errorMessage = response.getMessage();
                    publishProgress("2");
                }
            } catch (ServerSystemException e) {
                // Every exception path sets errorMessage and publishes "1", which has no case in
                // onProgressUpdate, so nothing is shown for it.
                errorMessage = getBaseContext().getString(R.string.systemErrorMessage);
                publishProgress("1");
                e.printStackTrace();
            } catch (NoNetworkConnException e) {
                errorMessage = e.getMessage();
                publishProgress("1");
                e.printStackTrace();
            } catch (NotAuthorizedException |
                    JSONException e) {
                // JSON parse failures get the same not-authorized message as
                // NotAuthorizedException.
                errorMessage = getBaseContext().getString(R.string.notAuthorizedError);
                publishProgress("1");
                e.printStackTrace();
            }

            return strings[0];
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            int progress = Integer.parseInt(values[0]);
            switch (progress) {
                case 0:
                    //success data load
                    // Clearing first drops the previous search's results. The list then holds
                    // service staff, contacts and maintenance staff, in that order.
                    adapter.setItems(new ArrayList<>());
                    adapter.addItems(applyMemberType(serviceStaff, "service_staff"));
                    adapter.addItems(applyMemberType(commonContacts, "contacts"));
                    adapter.addItems(applyMemberType(maintainceStaff, "maintenance_staff"));
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    //show dialog
                    DialogHelper dialogHelper = new DialogHelper();
                    // Code 2 passes the server's message and MyUnitDetailActivity to DialogHelper.
                    dialogHelper.showDialogThenOpen(true, errorMessage, SearchInDirectoryActivity.this, MyUnitDetailActivity.class);
                    break;
                // Code "1" ends here.
                default:
                    break;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs on the main thread, the same thread as the cancel icon's loop over
            // searchTasks, so the two never change the list at the same time.
            searchTasks.remove(this);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
