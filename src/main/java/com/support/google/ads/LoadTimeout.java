package com.support.google.ads;

import com.android.common.SdkEnv;

/**
 * One pending load timer; cancel is synchronized so the timer thread and the fetch callback see a
 * consistent timeoutTask.
 */
public final class LoadTimeout {
    Runnable timeoutTask;

    /**
     * After cancel, timeoutTask is null; returns whether this call found it still set, so only the
     * first of the timer and the fetch callback settles the load.
     */
    public final synchronized boolean cancel() {
        boolean pending = timeoutTask != null;
        SdkEnv.remove(timeoutTask);
        timeoutTask = null;
        return pending;
    }

    public static abstract class TimeoutTask implements Runnable {
        LoadTimeout owner;

        @Override
        public void run() {
            onTimeout(owner);
        }

        public abstract void onTimeout(LoadTimeout loadTimeout);
    }

}
