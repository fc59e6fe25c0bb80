// Stand-in for MoEngage's LogConfig (com.moengage.core.config): the SDK's log level.
package com.moengage.core.config;

public class LogConfig {
    private final int level;

    public LogConfig(int level) {
        this.level = level;
    }
}
