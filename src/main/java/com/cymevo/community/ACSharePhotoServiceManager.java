/*
 * Reacts to connectivity-change broadcasts. When the delivered network info reports CONNECTED and
 * a cached login of any kind (plain, Facebook or Google) exists, it restarts failed photo uploads,
 * meter-reading sync and document-attachment sync, each only if its service is not already listed
 * as running. A disconnected state is only logged. Any exception inside the handler is caught and
 * printed so the broadcast still completes. The three running checks use the context that
 * onReceive stores in ctx, so they must run after it is set.
 */
package com.cymevo.community;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cymevo.auth.ACLogin;
import com.cymevo.utilities.MeterReadingsSyncCheck;

public class ACSharePhotoServiceManager extends BroadcastReceiver{
    Context ctx;


    @Override
    public void onReceive(Context context, Intent intent) {

        ctx = context;

        Log.d("ACSharePhoServManag", "Network connectivity changed");

        try{
            if (intent.getExtras() != null) {
                // The NetworkInfo comes from the broadcast's EXTRA_NETWORK_INFO extra; if that is
                // absent, nothing further happens.
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                    Log.d("ACSharePhoServManag", "Network type '" + ni.getTypeName() + "' connected");
                    ACLogin acLogin = new ACLogin(context);
                    // Without any cached credentials the receiver returns before starting any
                    // service.
                    if(!(acLogin.hasCachedCredentials() || acLogin.hasFbCachedCredentials() || acLogin.hasGCachedCredentials()))
                        return ;
                    // Failed photos are retried only while the share service is idle, so a running
                    // upload is not sent a second set of intents.
                    if(!isAcSharePhotosServiceRunning())
                    {
                        ACPendingSharePhotos acPendingSharePhotos = ACPendingSharePhotos.getInstance();
                        if(acPendingSharePhotos.hasFailurePhotosToShare())
                        {
                            acPendingSharePhotos.reStartPhotoShareServiceToUpload(context);
                        }
                    }else {
                        Log.d("ACSharePhoServManag", "AC Share photo service already running.");
                    }

                    if(!isReadingSyncServiceRunning())
                    {
                        MeterReadingsSyncCheck meterReadingsSyncCheck = new MeterReadingsSyncCheck(context);
                        meterReadingsSyncCheck.startMeterReadingSyncService();
                    }

                    if(!isDcoumentPostSyncServiceRunning()) {
                        Intent intent1 = new Intent(context, ShareDocAttachUsingService.class);
                        context.startService(intent1);
                    }
                }else if (ni != null && ni.getState() == NetworkInfo.State.DISCONNECTED) {
                    Log.d("ACSharePhoServManag", "There's no network connectivity");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAcSharePhotosServiceRunning() {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the match is on the fully qualified
        // class name as text, so renaming or moving the service class stops it from matching.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.cymevo.community.SharePhotosUsingService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isReadingSyncServiceRunning() {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Same lookup as above, for the meter-reading sync service.
            if ("com.cymevo.utilities.MeterReadingsSyncService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isDcoumentPostSyncServiceRunning() {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Same lookup, for the document-attachment service that is started when it is not
            // found.
            if ("com.cymevo.community.ShareDocAttachUsingService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
