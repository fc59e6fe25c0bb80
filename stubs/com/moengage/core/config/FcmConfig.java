// Stand-in for MoEngage's FcmConfig (com.moengage.core.config): whether it registers for FCM itself.
package com.moengage.core.config;

public class FcmConfig {
    private final boolean registrationEnabled;

    public FcmConfig(boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }
}
