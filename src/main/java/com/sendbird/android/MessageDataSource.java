/*
 * Routes message-cache reads and writes to the local message DAO, but only while local caching is
 * enabled and the database is open. Otherwise each operation returns a fixed default and never
 * touches storage. One shared instance is created lazily through a holder class. Most operations
 * run their DAO call directly on the caller's thread, while clearAll alone hands its job to a
 * single-thread executor and blocks until it finishes. An exception from any DAO call reaches the
 * caller as SendBirdDBException.
 */
package com.sendbird.android;

import com.sendbird.android.db.MessageDao;
import com.sendbird.android.db.SendBirdDBException;
import com.sendbird.android.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MessageDataSource {
    /**
     * Used only by the synchronous path of addDBJob, which only clearAll takes. A single thread
     * means jobs submitted here run one at a time in submission order.
     */
    private final ExecutorService dbWorker = Executors.newSingleThreadExecutor();

    private MessageDataSource() {}

    public static MessageDataSource getInstance() {
        // The holder class is initialised on the first call, so INSTANCE is built then, and JVM
        // class initialisation builds it exactly once even with concurrent callers.
        return ChannelCacheHolder.INSTANCE;
    }

    private static MessageDao getDB() {
        // Looked up on every call rather than kept, so each job uses whatever DB.getDB() returns
        // at the moment the job runs.
        return DB.getDB().getMessageDao();
    }

    void clearAll() {
        Logger.d(">> MessageDataSource::clearAll()");

        // clearCache only logs, so the real work of clearAll is the DAO clear below.
        clearCache();
        // The third argument sends the clear to dbWorker and makes this call wait for it. When
        // caching is off or the database is closed, nothing is cleared and the default true is
        // returned and dropped.
        addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().clear();
                return true;
            }
        }, true, true);
    }

    void clearCache() {
        Logger.d(">> MessageDataSource::clearCache()");
        // do nothing
    }

    /**
     * The two-argument form runs the job on the caller's thread.
     */
    private <T> T addDBJob(Callable<T> job, T defaultValue) {
        return addDBJob(job, defaultValue, false);
    }

    private <T> T addDBJob(Callable<T> job, T defaultValue, boolean sync) {
        // Both conditions are checked at call time. If either fails, the job is never invoked and
        // defaultValue comes back, for example 0L from upsert or null from getMessage.
        if (SendBird.isUsingLocalCaching() && DB.getDB().isOpened()) {
            try {
                if (sync) {
                    // get() blocks the caller until the worker finishes. An exception thrown by
                    // the job arrives wrapped in ExecutionException, and an interrupt while
                    // waiting arrives as InterruptedException, and both are wrapped again below.
                    return dbWorker.submit(job).get();
                } else {
                    return job.call();
                }
            } catch (Exception e) {
                // Every failure, checked or not, becomes this one exception type, and the default
                // value is not returned on failure.
                throw new SendBirdDBException(e);
            }
        }
        return defaultValue;
    }

    long upsert(final BaseMessage message) {
        Logger.d(">> MessageDataSource::upsert()");
        return addDBJob(new Callable<Long>() {
            @Override
            public Long call() {
                return getDB().upsert(message);
            }
        }, 0L);
    }

    boolean upsertAll(final List<BaseMessage> messages) {
        Logger.d(">> MessageDataSource::upsertAll()");
        // When the job is skipped this reports true, the same as a completed write.
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return getDB().upsertAll(messages);
            }
        }, true);
    }

    boolean updateReaction(final ReactionEvent event) {
        Logger.d(">> MessageDataSource::updateReaction()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is a read-modify-write: the stored message is fetched, the event is applied
                // in memory, and the message is written back only when applyReactionEvent reports
                // a change. A missing or unchanged message returns false with no write.
                BaseMessage message = getDB().get(event.getMessageId());
                if (message != null && message.applyReactionEvent(event)) {
                    getDB().upsert(message);
                    return true;
                }

                return false;
            }
        }, false);
    }

    boolean updateThreadInfo(final ThreadInfoUpdateEvent event) {
        Logger.d(">> MessageDataSource::updateThreadInfo()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Same read-modify-write as updateReaction, keyed by the event's target message id
                // and applied with applyThreadInfoUpdateEvent.
                BaseMessage message = getDB().get(event.getTargetMessageId());
                if (message != null && message.applyThreadInfoUpdateEvent(event)) {
                    getDB().upsert(message);
                    return true;
                }

                return false;
            }
        }, false);
    }

    /**
     * This method and the other delete methods drop the DAO's int result. They return true both
     * when the call completes and when it is skipped, so true never says how many rows went.
     */
    boolean deleteAll(final String channelUrl) {
        Logger.d(">> MessageDataSource::deleteAll()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAll(channelUrl);
                return true;
            }
        }, true);
    }

    boolean deleteAll(final List<String> channelUrls) {
        Logger.d(">> MessageDataSource::deleteAll()");
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAll(channelUrls);
                return true;
            }
        }, true);
    }

    boolean delete(final long msgId) {
        Logger.d(">> MessageDataSource::delete(), messageId = %s", msgId);
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().delete(msgId);
                return true;
            }
        }, true);
    }

    boolean deleteAllBefore(final String channelUrl, final long messageOffset) {
        Logger.d(">> MessageDataSource::deleteAllBefore(), messageOffset = %s", messageOffset);
        return addDBJob(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                getDB().deleteAllBefore(channelUrl, messageOffset);
                return true;
            }
        }, true);
    }

    BaseMessage getMessage(final long messageId) {
        Logger.d(">> MessageDataSource::BaseMessage(), messageId = %s", messageId);
        return addDBJob(new Callable<BaseMessage>() {
            @Override
            public BaseMessage call() {
                // Null comes back when the job is skipped and also whenever the DAO lookup yields
                // null, so callers cannot tell the two cases apart.
                return getDB().get(messageId);
            }
        }, null);
    }

    private static class ChannelCacheHolder {
        private static final MessageDataSource INSTANCE = new MessageDataSource();
    }
}
