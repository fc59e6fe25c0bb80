/*
 * Sends a visitor's approval status for a gate pass to the server through Retrofit and reports the
 * outcome to the user. approveVisitor queues the call; every server response, good or bad, marks
 * the notification action as handled in ACNotificationDataSource, calls the optional OnSuccess
 * listener and cancels the posted notification. A transport failure does none of these and only
 * shows an error. The fromGcm flag chooses between a plain Toast on the application context and
 * the HelperClass custom toasts, which cast the context to Activity.
 */
package com.cymevo.visitors;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Html;
import android.widget.Toast;

import com.cymevo.R;
import com.cymevo.revamp.ApiServices.APIClient;
import com.cymevo.revamp.ApiServices.ApiResponse;
import com.cymevo.revamp.exceptionhandler.NoConnectivityException;
import com.cymevo.revamp.utils.HelperClass;
import com.cymevo.revamp.utils.OnSuccess;
import com.cymevo.util.ACNotificationDataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorApproveAsync {

    /**
     * Optional; only the second constructor sets it, and it is called on every server response,
     * including error ones.
     */
    OnSuccess listner;
    private Context context;
    private String gate_pass_id, host_id, uniqe_id, status;

    /**
     * Builds the request without a listener, so the outcome is shown only as a toast.
     */
    public VisitorApproveAsync(Context context, String gate_pass_id, String status, String host_id, String uniqe_id) {
        this.context = context;
        this.gate_pass_id = gate_pass_id;
        this.status = status;
        this.host_id = host_id;
        this.uniqe_id = uniqe_id;
    }

    public VisitorApproveAsync(Context context, String gate_pass_id, String status, String host_id, String uniqe_id, OnSuccess listner) {
        this.context = context;
        this.gate_pass_id = gate_pass_id;
        this.status = status;
        this.host_id = host_id;
        this.uniqe_id = uniqe_id;
        this.listner = listner;
    }

    /**
     * When fromGcm is false, context must be an Activity, because each custom toast call casts it.
     */
    public void approveVisitor(final boolean fromGcm) {

        APIClient.getInstance().getApiServices().approveVisitor(gate_pass_id, host_id, status).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A response counts only if HTTP succeeded and the body's system status code is
                // 200; otherwise the outer else branch shows the generic system error.
                if (response != null && response.isSuccessful() && response
                        .body().getM_system_status_code() == 200) {
                    if (response.body().getM_app_response().getM_app_status_code() == 200) {
                        ACNotificationDataSource.updateActiondb(context.getApplicationContext(), uniqe_id);
                        if (listner != null) {
                            listner.onSuccess();
                        }

                        // The status string picks the message: "approved" and "accept package"
                        // each get their own, and any other status is reported as a rejection.
                        if (status.equals("approved")) {

                            if (fromGcm)
                                showToast(context.getResources().getString(R.string.visitor_approved));
                            else
                                HelperClass.showCustomToast((Activity) context, context.getResources().getString(R.string.visitor_approved));

                        } else if (status
                                .equals("accept package")) {
                            if (fromGcm)
                                showToast(context.getResources().getString(R.string.security_notified_from_package));
                            else
                                HelperClass.showCustomToast((Activity) context, context.getResources().getString(R.string.security_notified_from_package));

                        } else {
                            if (fromGcm)
                                showToast(context.getResources().getString(R.string.visitor_rejected));
                            else
                                HelperClass.showCustomErrorToast((Activity) context,
                                        context.getResources().getString(R.string.visitor_rejected));
                        }
                    } else {
                        // An app status other than 200 is still treated as handled: the action is
                        // marked and the listener fires, then the server's message is shown, or
                        // the generic system message if that is null.
                        ACNotificationDataSource.updateActiondb(context.getApplicationContext(), uniqe_id);
                        if (listner != null) {
                            listner.onSuccess();
                        }

                        if (fromGcm) {
                            // Html.fromHtml turns any markup in the server message into plain text
                            // for the toast.
                            showToast(String.valueOf(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg() == null ? context.getResources().getString(R.string.systemErrorMessage) :
                                    response.body().getM_app_response().getM_app_status_msg())));
                        } else {
                            HelperClass.showCustomErrorToast((Activity) context, String.valueOf(Html.fromHtml(response.body().getM_app_response().getM_app_status_msg() == null ? context.getResources().getString(R.string.systemErrorMessage) :
                                    response.body().getM_app_response().getM_app_status_msg())));
                        }

                    }

                } else {
                    // Even a failed request marks the action as handled and fires the listener.
                    ACNotificationDataSource.updateActiondb(context.getApplicationContext(), uniqe_id);

                    if (listner != null) {
                        listner.onSuccess();
                    }

                    if (fromGcm)
                        showToast(context.getResources().getString(R.string.systemErrorMessage));
                    else
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));

                }
                // Runs on every response path, so the notification is cleared whether or not the
                // server accepted the status.
                clearGcmNotification(context);


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a transport failure nothing is marked, the listener is not called and the
                // notification stays.
                if (t instanceof NoConnectivityException) {
                    if (fromGcm)
                        showToast(context.getResources().getString(R.string.noNetworkConnection));
                    else
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.noNetworkConnection));

                } else {
                    if (fromGcm)
                        showToast(context.getResources().getString(R.string.systemErrorMessage));
                    else
                        HelperClass.showCustomErrorToast((Activity) context, context.getResources().getString(R.string.systemErrorMessage));

                }
            }
        });
    }

    /**
     * Uses the application context, so it works even when context is not an Activity.
     */
    private void showToast(String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void clearGcmNotification(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
        // Cancels the notification posted with this tag and id 5; both values must match the ones
        // used when it was posted.
        nMgr.cancel("ApnaGcmIntentService", 5);
    }
}
