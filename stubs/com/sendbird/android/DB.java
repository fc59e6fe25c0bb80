// Part of the SendBird Chat stand-in (com.sendbird.android): what the first commit's MessageDataSource
// reaches through DB.getDB(). The messages are kept in process (LocalChat.MESSAGES); there is no database file.
package com.sendbird.android;

import com.sendbird.android.db.MessageDao;

final class DB {
    private static final DB INSTANCE = new DB();

    private DB() {
    }

    static DB getDB() {
        return INSTANCE;
    }

    /** The in-process store is always open. */
    boolean isOpened() {
        return true;
    }

    MessageDao getMessageDao() {
        return LocalChat.MESSAGES;
    }
}
