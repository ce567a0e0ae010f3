/*
 * Checks that the UMeng calls made through AndroidSdk reach the UMeng client. It either reads the
 * log lines the client and UMeng's agent write, or swaps in a recording TrackClient. playALevel
 * makes one call of each kind, so the same run serves both with and without a UMeng key.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.support.google.AppConfig;
import com.support.google.analytics.AnalyticsManager;
import com.support.google.track.TrackClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends SdkTestCase {

    /**
     * Collects the messages Robolectric captured for one log tag, in the order they were written.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Makes each UM_ call plus the pause, resume and kill hooks; the log test checks only a sample
     * of the lines.
     */
    private void playALevel() {
        AndroidSdk.UM_startLevel("1-1");
        AndroidSdk.UM_finishLevel("1-1");
        AndroidSdk.UM_failLevel("1-2");
        AndroidSdk.UM_onEvent("open");
        AndroidSdk.UM_onEvent("open", "shop");
        AndroidSdk.UM_onEvent("open", Collections.singletonMap("from", "menu"));
        AndroidSdk.UM_onEventValue("open", Collections.singletonMap("from", "menu"), 2);
        AndroidSdk.UM_setPlayerLevel(4);
        AndroidSdk.UM_pay(0.99, "coins", 100, 1);
        AndroidSdk.UM_buy("sword", 1, 50);
        AndroidSdk.UM_use("sword", 1, 50);
        AndroidSdk.UM_bonus("gem", 2, 10, 1);
        AndroidSdk.UM_onPageStart("shop");
        AndroidSdk.UM_onPageEnd("shop");
        AndroidSdk.onPause();
        AndroidSdk.onResume(activity);
        AndroidSdk.onKill(activity);
    }

    @Test
    public void umengCallsReachUMengClientAndItsAgent() {
        // a debug build, where UMeng's agent writes its log
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // onCreate runs again so UMeng starts after the debuggable flag is set.
        AndroidSdk.onCreate(activity, builder);
        playALevel();
        List<String> client = log("UMengClient");
        assertTrue(client.contains("startLevel = 1-1"));
        assertTrue(client.contains("finishLevel = 1-1"));
        assertTrue(client.contains("failLevel = 1-2"));
        assertTrue(client.contains("onEvent = open, label = shop"));
        assertTrue(client.contains("setPlayerLevel = 4"));
        assertTrue(client.contains("bonus = gem, number = 2, trigger = 1"));
        assertTrue(client.contains("onPageEnd = shop"));
        assertTrue(log("MobclickAgent").contains("App resume from background"));
    }

    @Test
    public void trackCallsReachTheAnalyticsClientWithTheirValues() {
        // A recorder replaces the live client, so calls holds each TrackClient method with its
        // arguments.
        AnalyticsManager.getInstance().umeng = record(TrackClient.class);
        AndroidSdk.track("level", "win", "1-1", 3);
        // The two-argument form is expected to send its second argument as the label with value 1,
        // and the one-argument form to report an error event.
        AndroidSdk.track("level", "win");
        AndroidSdk.track("crash in shop");
        assertEquals(3, calls.size());
        assertTrue(calls.get(0).matches("onEventValue\\[level, \\{.*}, 3]"));
        // HashMap order is not fixed, so the attributes are matched by content rather than
        // position.
        assertTrue(calls.get(0).contains("action=win") && calls.get(0).contains("label=1-1"));
        assertTrue(calls.get(1).matches("onEventValue\\[level, \\{.*label=win.*}, 1]"));
        assertEquals("onEvent[error, crash in shop]", calls.get(2));
    }

    @Test
    public void withoutAUMengKeyCreateReturnsEarlyAndTheCallsThrowNothing() throws Exception {
        // The umeng section gets a channel but no key.
        AppConfig.getInstance().data.put("umeng", new org.json.JSONObject().put("channel", "google"));
        AnalyticsManager.getInstance().init(activity);
        // Each call must return without throwing, even though create returned early.
        playALevel();
        assertTrue(log("UMengClient").contains("The UMeng security key must not be null!"));
    }
}
