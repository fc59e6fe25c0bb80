// Stand-in for MoEngage's MoEPushHelper (com.moengage.pushbase): tells MoEngage pushes from others. In
// this stand-in a MoEngage push is one whose data has "push_from" = "moengage".
package com.moengage.pushbase;

import java.util.Map;

public class MoEPushHelper {
    private static final MoEPushHelper INSTANCE = new MoEPushHelper();

    public static MoEPushHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFromMoEngagePlatform(Map<String, String> payload) {
        return payload != null && "moengage".equals(payload.get("push_from"));
    }
}
