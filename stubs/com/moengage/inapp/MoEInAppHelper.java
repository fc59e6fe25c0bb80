// Stand-in for MoEngage's MoEInAppHelper (com.moengage.inapp): in-app campaigns come from MoEngage's
// servers, which are not here, so there is never one to show.
package com.moengage.inapp;

import android.content.Context;
import android.util.Log;

public class MoEInAppHelper {
    private static final MoEInAppHelper INSTANCE = new MoEInAppHelper();

    public static MoEInAppHelper getInstance() {
        return INSTANCE;
    }

    public void showInApp(Context context) {
        Log.d("MoEngage", "showInApp: no in-app campaign");
    }
}
