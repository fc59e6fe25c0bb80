package com.cymevo.customviews.pinnedheader;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A thread pool for the contact list's background work (e.g. loading contact pictures). */
public class AsyncTaskThreadPool extends ThreadPoolExecutor {

    /**
     * @param keepAliveSeconds how long threads above the core size wait idle before ending
     */
    public AsyncTaskThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveSeconds) {
        super(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
