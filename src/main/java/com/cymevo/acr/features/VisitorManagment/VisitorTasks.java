/*
 * Holds two background tasks of the past-visitors screen. VisitorListTask fetches one page of
 * visitors from a cursor (id and date) and a filter mode, showing a loader while it runs. On
 * success it hands the parsed records, the next cursor and the next filter mode to the
 * VisitorsView. On failure it opens a non-cancelable dialog that calls back for retry or leave.
 * VisitorPreloadTask fetches the visitor organization config and stores it in the static
 * Visitors.serviceConfigJson only if it got one.
 */
package com.cymevo.acr.features.VisitorManagment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.cymevo.R;
import com.cymevo.acr.features.VisitorManagment.VisitorData.VisitorRecord;
import com.cymevo.acr.features.VisitorManagment.VisitorsCallbacks.VisitorsView;
import com.cymevo.customviews.widgets.HexLoader;
import com.cymevo.exception.NoNetworkConnException;
import com.cymevo.exception.NotAuthorizedException;
import com.cymevo.server.AppResponseBean;
import com.cymevo.server.ServerConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Server tasks of the past-visitors screen.
 */
public class VisitorTasks {

    /**
     * Loads one page of visitors from the given cursor and hands it to the view. On failure it
     * asks the user to retry or leave.
     */
    public static class VisitorListTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final VisitorsView view;
        private final HexLoader loader;
        private final int cursorId;
        private final int cursorDate;
        private final String filterMode;
        private final ArrayList<VisitorRecord> visitors = new ArrayList<>();
        private int[] nextCursor;
        private String nextFilterMode;
        private String errorMessage;

        public VisitorListTask(Context context, VisitorsView view, HexLoader loader, int cursorId, int cursorDate, String filterMode) {
            this.context = context;
            this.view = view;
            this.loader = loader;
            this.cursorId = cursorId;
            this.cursorDate = cursorDate;
            this.filterMode = filterMode;
            // Until a page is parsed, these hold the cursor and mode that were sent. onPostExecute
            // passes them on only after success, when they have been replaced.
            this.nextCursor = new int[]{cursorId, cursorDate};
            this.nextFilterMode = filterMode;
        }

        @Override
        protected void onPreExecute() {
            // The loader is optional, and a null loader means nothing is shown while loading.
            if (loader != null) loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                ServerConnection connection = new ServerConnection("m_get_my_flat_visitors_url");
                connection.addParams("cursor_id", cursorId);
                connection.addParams("cursor_date", cursorDate);
                connection.addParams("filter_mode", filterMode);
                AppResponseBean response = connection.getResponse(context);
                // Unlike the member tasks, any status other than 200 counts as failure here. The
                // server's message becomes the dialog text.
                if (response.getStatusCode() != 200) {
                    errorMessage = response.getStatusMessage();
                    return false;
                }
                JSONObject data = new JSONObject(response.getAppData());
                JSONArray list = data.optJSONArray("visitors");
                // A missing "visitors" array yields an empty page rather than an error.
                for (int i = 0; list != null && i < list.length(); i++)
                    visitors.add(new VisitorRecord(list.getJSONObject(i)));
                // Without a next cursor from the server there are no more pages.
                nextCursor = new int[]{data.optInt("cursor_id", -1), data.optInt("cursor_date", -1)};
                // A missing filter_mode keeps the mode this request used.
                nextFilterMode = data.optString("filter_mode", filterMode);
                return true;
            } catch (NoNetworkConnException e) {
                errorMessage = context.getString(R.string.noNetworkConnection);
            } catch (NotAuthorizedException e) {
                errorMessage = context.getString(R.string.Authorizationrequired);
            } catch (Exception e) {
                Log.i("VisitorListTask", "" + e.getMessage(), e);
                errorMessage = context.getString(R.string.systemErrorMessage);
            }
            // Every caught exception reaches this line after setting errorMessage.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (loader != null) loader.setVisibility(View.GONE);
            if (ok) {
                view.onVisitorsLoaded(visitors, nextCursor, nextFilterMode);
                return;
            }
            // The dialog is not cancelable, so the user must pick Retry, which calls
            // onRetryRequested, or Close, which calls onFinishRequested(true).
            new AlertDialog.Builder(context)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton("Retry", (d, w) -> view.onRetryRequested())
                    .setNegativeButton("Close", (d, w) -> view.onFinishRequested(true))
                    .show();
        }
    }

    /**
     * Loads the visitor organizations (cab, delivery, service) into Visitors.serviceConfigJson for
     * the invite screens.
     */
    public static class VisitorPreloadTask extends AsyncTask<Void, Void, String> {
        private final Context context;

        public VisitorPreloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The request carries no parameters. A status other than 200, or any exception,
                // makes the task return null.
                AppResponseBean response = new ServerConnection("m_get_visitor_orgs_by_type_url").getResponse(context);
                if (response.getStatusCode() == 200) {
                    JSONObject data = new JSONObject(response.getAppData());
                    // When the data has a visitor_orgs object, only that object is kept as text.
                    // Otherwise the whole data object is kept.
                    return data.has("visitor_orgs") ? data.getJSONObject("visitor_orgs").toString() : data.toString();
                }
            } catch (Exception e) {
                Log.i("VisitorPreloadTask", "" + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String config) {
            // A failed load leaves any earlier config in place instead of clearing it.
            if (config != null) Visitors.serviceConfigJson = config;
        }
    }
}
