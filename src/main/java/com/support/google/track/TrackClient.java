/*
 * Client contract for one analytics service. AnalyticsManager passes the service's config section
 * to create, then forwards lifecycle hooks, events, page and level progress, and payment and item
 * flows.
 */
package com.support.google.track;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * An analytics service's client; create takes the service's section of the config.
 */
public interface TrackClient {
    void create(Context context, JSONObject data);

    void onResume(Context context);

    void onPause(Context context);

    void onKillProcess(Context context);

    void setPlayerLevel(int playerLevel);

    void onEvent(String eventId);

    void onEvent(String eventId, String label);

    void onEvent(String eventId, Map<String, String> values);

    /**
     * The int is sent beside the attribute map; AnalyticsManager.track hands its value here.
     */
    void onEventValue(String eventId, Map<String, String> values, int value);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void pay(double cash, String item, int number, double price);

    void buy(String item, int number, double price);

    void use(String item, int number, double price);

    void bonus(String item, int number, double price, int trigger);
}
