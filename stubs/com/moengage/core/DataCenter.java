// Stand-in for MoEngage's DataCenter (com.moengage.core): where the data would go; nothing is sent here.
package com.moengage.core;

public enum DataCenter {
    DATA_CENTER_3
}
