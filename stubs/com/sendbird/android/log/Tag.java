// Stand-in for SendBird Chat's log tags (com.sendbird.android.log.Tag), as the first commit's DB copies use them.
package com.sendbird.android.log;

public enum Tag {
    DB
}
