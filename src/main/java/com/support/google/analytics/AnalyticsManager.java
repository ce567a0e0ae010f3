package com.support.google.analytics;

import android.app.Activity;
import android.content.Context;

import com.support.google.AppConfig;
import com.support.google.track.TrackClient;
import com.support.umeng.UMengClient;

import java.util.HashMap;

/**
 * Hands the game's analytics on to UMeng, created from the config's "umeng" section.
 */
public final class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    /**
     * Null until init. Every call checks it, so calls made before init are dropped.
     */
    public TrackClient umeng;
    public final Tracker tracker = new Tracker();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the earlier client. Without a "umeng" section, create is handed null.
     */
    public void init(Context context) {
        umeng = new UMengClient();
        umeng.create(context, AppConfig.getInstance().data.optJSONObject("umeng"));
    }

    public void onResume(Activity activity) {
        if (umeng != null) {
            umeng.onResume(activity);
        }
    }

    /**
     * Sent as the category's event with the action and label as attributes and the value as the
     * event's value.
     */
    public void track(String category, String action, String label, int value) {
        if (umeng != null) {
            // Each call builds a new map holding exactly the keys action and label.
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("action", action);
            attributes.put("label", label);
            umeng.onEventValue(category, attributes, value);
        }
    }

    /**
     * Reports errors as the "error" event, the error's text as its label.
     */
    public final class Tracker {
        /**
         * Dropped when init has not run.
         */
        public void track(String error) {
            if (umeng != null) {
                umeng.onEvent("error", error);
            }
        }
    }
}
