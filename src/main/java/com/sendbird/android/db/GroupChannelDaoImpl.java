/*
 * Stores group channels in one SQLite table keyed by channel URL. Each channel is written both as
 * a serialized blob and as separate columns for its URL, timestamps, flags, custom type, member
 * data and name. Reads rebuild channels only from the blob, while the plain columns act as the key
 * and the sort fields. Batch upserts and batch deletes each run inside one writer transaction, so
 * a throw part way through rolls back the whole batch.
 */
package com.sendbird.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.log.Logger;
import com.sendbird.android.log.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final public class GroupChannelDaoImpl extends ContentProvider<GroupChannel> implements GroupChannelDao {
    /**
     * channel_url is the primary key, so an upsert with CONFLICT_REPLACE overwrites the existing
     * row for the same URL. Boolean flags are stored as 0 or 1 integers.
     */
    public static String CHANNEL_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS sendbird_channel_table ("
            + "channel_url TEXT PRIMARY KEY, "
            + "created_at INTEGER, "
            + "has_last_message INTEGER DEFAULT 0, "
            + "is_frozen INTEGER DEFAULT 0, "
            + "is_super INTEGER DEFAULT 0, "
            + "is_public INTEGER DEFAULT 0, "
            + "custom_type TEXT, "
            + "member_count INTEGER, "
            + "member_state TEXT, "
            + "channel_name TEXT, "
            + "last_message_ts INTEGER, "
            + "serialized_data BLOB)";
    /**
     * Order must match the indexes used in toContentValues, from 0 for channel_url through 11 for
     * serialized_data. Reordering this array writes values into the wrong columns.
     */
    private static final String[] CHANNEL_COLUMNS = new String[]{
            "channel_url",
            "created_at",
            "has_last_message",
            "is_frozen",
            "is_super",
            "is_public",
            "custom_type",
            "member_count",
            "member_state",
            "channel_name",
            "last_message_ts",
            "serialized_data"
    };

    public GroupChannelDaoImpl(SQLiteDatabase writer, SQLiteDatabase reader) {
        super(writer, reader);
    }

    protected GroupChannel cursorToEntity(Cursor cursor) {
        // The cursor must include serialized_data, which is the only column every query here
        // selects. The cast relies on the blob having been written from a GroupChannel, as upsert
        // does for the rows it writes.
        byte[] data = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
        return (GroupChannel) BaseChannel.buildFromSerializedData(data);
    }

    protected ContentValues toContentValues(GroupChannel channel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CHANNEL_COLUMNS[0], channel.getUrl());
        contentValues.put(CHANNEL_COLUMNS[1], channel.getCreatedAt());
        contentValues.put(CHANNEL_COLUMNS[2], channel.getLastMessage() != null ? 1 : 0);
        contentValues.put(CHANNEL_COLUMNS[3], channel.isFrozen() ? 1 : 0);
        contentValues.put(CHANNEL_COLUMNS[4], channel.isSuper() ? 1 : 0);
        contentValues.put(CHANNEL_COLUMNS[5], channel.isPublic() ? 1 : 0);
        contentValues.put(CHANNEL_COLUMNS[6], channel.getCustomType());
        contentValues.put(CHANNEL_COLUMNS[7], channel.getMemberCount());
        contentValues.put(CHANNEL_COLUMNS[8], channel.getMyMemberState().getValue());
        contentValues.put(CHANNEL_COLUMNS[9], channel.getName());
        // A channel with no last message falls back to its creation time, so LATEST_LAST_MESSAGE
        // ordering still places it. For example, a channel created at 5000 with no messages sorts
        // above one whose last message was at 4000.
        contentValues.put(CHANNEL_COLUMNS[10], channel.getLastMessage() != null ? channel.getLastMessage().getCreatedAt() : channel.getCreatedAt());
        contentValues.put(CHANNEL_COLUMNS[11], channel.serialize());

        return contentValues;
    }

    @Override
    public void clear() {
        // A null where clause and null args delete every row in the table.
        delete("sendbird_channel_table", null, null);
    }

    @Override
    public long upsert(GroupChannel channel) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsert()");
        return super.upsert("sendbird_channel_table", toContentValues(channel));
    }

    @Override
    public boolean upsertAll(Collection<GroupChannel> channels) {
        // Empty input returns false without opening a transaction, and any non-empty batch that
        // completes returns true.
        if (channels.isEmpty()) {
            return false;
        }

        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::upsertAll()");
        // One transaction covers the whole batch. If anything in the loop throws, endTransaction
        // runs without setTransactionSuccessful and every row of the batch is rolled back.
        getWriter().beginTransaction();
        try {
            for (GroupChannel channel : channels) {
                upsert(channel);
            }
            getWriter().setTransactionSuccessful();
        } finally {
            getWriter().endTransaction();
        }

        return true;
    }

    private String getOrderBy(GroupChannelListQuery.Order order) {
        // A null order or any order not listed here falls through to last_message_ts DESC.
        if (order == GroupChannelListQuery.Order.LATEST_LAST_MESSAGE) {
            return "last_message_ts DESC";
        } else if (order == GroupChannelListQuery.Order.CHRONOLOGICAL) {
            return "created_at DESC";
        } else if (order == GroupChannelListQuery.Order.CHANNEL_NAME_ALPHABETICAL) {
            return "channel_name ASC";
        }
        return "last_message_ts DESC";
    }

    @Override
    public GroupChannel getLatestChannel(GroupChannelListQuery.Order order) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::getLatestChannel()");

        Cursor cursor = null;
        try {
            // Returns the first row under the chosen order with LIMIT 1. For
            // CHANNEL_NAME_ALPHABETICAL that is the channel whose name comes first, not the most
            // recent one.
            cursor = query("sendbird_channel_table", new String[]{"serialized_data"}, null, null, getOrderBy(order), "1");
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursorToEntity(cursor);

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public int deleteAll(List<String> channelUrlList) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::deleteAll(), size=%s", channelUrlList.size());
        // Checked before the transaction starts, so an empty list does no database work.
        if (channelUrlList.isEmpty()) {
            return 0;
        }

        int count = 0;
        try {
            getWriter().beginTransaction();
            for (String channelUrl : channelUrlList) {
                // Counts URLs that removed a row, and under the primary key each delete removes at
                // most one. With a and b both stored, the list [a, a, b] returns 2.
                if (delete(channelUrl) > 0) {
                    count++;
                }
            }
            getWriter().setTransactionSuccessful();
        } finally {
            getWriter().endTransaction();
        }
        return count;

    }

    @Override
    public List<GroupChannel> fetchAll() {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::fetchAll()");
        List<GroupChannel> channelList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The scan runs inside a transaction on the reader handle. The early return below for
            // an empty table still passes through finally, which closes the cursor and ends the
            // transaction.
            getReader().beginTransaction();
            cursor = query("sendbird_channel_table", new String[]{"serialized_data"}, null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                return channelList;
            }

            cursor.moveToFirst();
            // Each row is decoded from its blob in the order SQLite returns rows, since no sort
            // order is given.
            while (!cursor.isAfterLast()) {
                channelList.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            getReader().setTransactionSuccessful();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            getReader().endTransaction();
        }

        return channelList;
    }

    @Override
    public int delete(String channelUrl) {
        Logger.dt(Tag.DB, ">> GroupChannelDaoImpl::delete(), channelUrl=%s", channelUrl);

        // The URL is bound as an argument, not pasted into the clause. The result is the number of
        // rows deleted, 0 or 1 under the primary key.
        return delete("sendbird_channel_table", "channel_url = ?", new String[]{channelUrl});
    }

}
