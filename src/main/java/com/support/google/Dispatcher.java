package com.support.google;

import com.android.client.BuilderListener;
import com.android.common.SdkEnv;
import com.support.google.ads.AdEvents;

/**
 * Handles the events that SdkEnv.sendEvent raises; the listener is the builder's, or null after a
 * start without an activity.
 */
public final class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();
    public BuilderListener listener;

    public static Dispatcher getInstance() {
        return instance;
    }

    public void setListener(BuilderListener listener) {
        this.listener = listener;
    }

    public void dispatch(int event) {
        // Only MORE_GAME is handled; other events are ignored.
        if (event == AdEvents.MORE_GAME) {
            SdkEnv.openBrowser(AppConfig.getInstance().data.optString("moreGameUrl"));
        }
    }
}
