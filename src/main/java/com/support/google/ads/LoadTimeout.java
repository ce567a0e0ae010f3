package com.support.google.ads;

import com.android.common.SdkEnv;

/**
 * One pending load timer; cancel is synchronized so the timer thread and the fetch callback see a
 * consistent timeoutTask.
 */
public final class LoadTimeout {
    Runnable timeoutTask;

    /**
     * After cancel, timeoutTask is null, which callers read as already settled.
     */
    public final synchronized void cancel() {
        SdkEnv.remove(timeoutTask);
        timeoutTask = null;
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
