// Stand-in for MoEngage's NotificationConfig (com.moengage.core.config): the icons of its notifications.
package com.moengage.core.config;

public class NotificationConfig {
    private final int smallIcon;
    private final int largeIcon;

    public NotificationConfig(int smallIcon, int largeIcon) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }
}
