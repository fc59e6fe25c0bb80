// Stand-in for MoEngage's entry point (com.moengage.core.MoEngage), written from the app's callers: a
// marketing-analytics service, so a plain stand-in that takes the set-up and remembers that it was done.
package com.moengage.core;

import android.app.Application;

import com.moengage.core.config.FcmConfig;
import com.moengage.core.config.LogConfig;
import com.moengage.core.config.NotificationConfig;

/**
 * Builder settings are stored but never read, and initialiseDefaultInstance only records the
 * instance, where the library starts its SDK with that configuration.
 */
public class MoEngage {
    private static volatile MoEngage defaultInstance;

    private final Builder builder;

    private MoEngage(Builder builder) {
        this.builder = builder;
    }

    public static void initialiseDefaultInstance(MoEngage moEngage) {
        defaultInstance = moEngage;
    }

    public static boolean isSdkInitialised() {
        return defaultInstance != null;
    }

    public static class Builder {
        private final Application application;
        private final String appId;
        private DataCenter dataCenter;
        private LogConfig logConfig;
        private NotificationConfig notificationConfig;
        private FcmConfig fcmConfig;

        public Builder(Application application, String appId) {
            this.application = application;
            this.appId = appId;
        }

        public Builder setDataCenter(DataCenter dataCenter) {
            this.dataCenter = dataCenter;
            return this;
        }

        public Builder configureLogs(LogConfig logConfig) {
            this.logConfig = logConfig;
            return this;
        }

        public Builder configureNotificationMetaData(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder configureFcm(FcmConfig fcmConfig) {
            this.fcmConfig = fcmConfig;
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
