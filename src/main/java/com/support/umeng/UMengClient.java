/*
 * Forwards game-tracking calls to the UMeng analytics SDK through UMGameAgent, logging most of
 * them. create must run first: it configures and starts the SDK and stores the application context
 * that the event methods pass along. The lifecycle methods take the caller's context instead.
 */
package com.support.umeng;

import android.content.Context;
import android.util.Log;

import com.android.common.SdkLog;
import com.support.google.track.TrackClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

import org.json.JSONObject;

public final class UMengClient implements TrackClient {
    /**
     * Application context set by create; it stays null until create gets a non-null context and
     * data, and until then the onEvent calls pass null.
     */
    private Context context;

    @Override
    public final void create(Context context, JSONObject data) {
        if (context == null || data == null) {
            Log.e("UMengClient", "The context or data in UMengClient create method must not be null!");
            return;
        }
        // Stored before the key check, so a create call that rejects the key still leaves the
        // context set.
        this.context = context.getApplicationContext();
        // optString gives an empty string for a missing key, so the isEmpty test catches a missing
        // key as well as an empty one.
        String key = data.optString("key");
        if (key == null || key.isEmpty()) {
            Log.e("UMengClient", "The UMeng security key must not be null!");
            return;
        }
        String channel = data.optString("channel", "");
        // Only "app" selects the normal scenario; the default "game" and any other value select
        // the game scenario.
        String type = data.optString("type", "game");
        // The SDK's debug output follows the app's own debug setting.
        UMGameAgent.setDebugMode(SdkLog.isDebug());
        SdkLog.log("Track#um create " + channel + " type " + type);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, key, channel, type != null && type.equals("app") ? MobclickAgent.EScenarioType.E_UM_NORMAL : MobclickAgent.EScenarioType.E_UM_GAME));
        // 200000 ms means a return within 200 seconds continues the same session.
        MobclickAgent.setSessionContinueMillis(200000);
        // Automatic activity duration tracking is off; page timing comes from onPageStart and
        // onPageEnd instead.
        MobclickAgent.openActivityDurationTrack(false);
        UMGameAgent.init(context);
        UMGameAgent.setCheckDevice(false);
    }

    @Override
    public final void onResume(Context context) {
        // Session timing goes through these lifecycle calls, which use the caller's context rather
        // than the stored one.
        UMGameAgent.onResume(context);
    }

    @Override
    public final void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    @Override
    public final void onKillProcess(Context context) {
        UMGameAgent.onKillProcess(context);
    }

    @Override
    public final void setPlayerLevel(int playerLevel) {
        Log.w("UMengClient", "setPlayerLevel = " + playerLevel);
        UMGameAgent.setPlayerLevel(playerLevel);
    }

    @Override
    public final void onEvent(String eventId) {
        Log.w("UMengClient", "onEvent = " + eventId);
        UMGameAgent.onEvent(context, eventId);
    }

    @Override
    public final void onEvent(String eventId, String label) {
        Log.w("UMengClient", "onEvent = " + eventId + ", label = " + label);
        UMGameAgent.onEvent(context, eventId, label);
    }

    @Override
    public final void onEvent(String eventId, Map<String, String> values) {
        // Unlike the other event methods, this one and onEventValue write nothing to the local
        // log.
        UMGameAgent.onEvent(context, eventId, values);
    }

    @Override
    public final void onEventValue(String eventId, Map<String, String> values, int duration) {
        // duration is passed through unchanged together with the attribute map.
        UMGameAgent.onEventValue(context, eventId, values, duration);
    }

    @Override
    public final void onPageStart(String pageName) {
        Log.w("UMengClient", "onPageStart = " + pageName);
        UMGameAgent.onPageStart(pageName);
    }

    @Override
    public final void onPageEnd(String pageName) {
        Log.w("UMengClient", "onPageEnd = " + pageName);
        UMGameAgent.onPageEnd(pageName);
    }

    @Override
    public final void startLevel(String level) {
        Log.w("UMengClient", "startLevel = " + level);
        UMGameAgent.startLevel(level);
    }

    @Override
    public final void failLevel(String level) {
        Log.w("UMengClient", "failLevel = " + level);
        UMGameAgent.failLevel(level);
    }

    @Override
    public final void finishLevel(String level) {
        Log.w("UMengClient", "finishLevel = " + level);
        UMGameAgent.finishLevel(level);
    }

    @Override
    public final void pay(double cash, String item, int number, double price) {
        Log.w("UMengClient", "pay = " + cash + ", item = " + item + ", number = " + number);
        // The final argument, the payment source, is always passed as 1 to UMGameAgent.pay.
        UMGameAgent.pay(cash, item, number, price, 1);
    }

    @Override
    public final void buy(String item, int number, double price) {
        Log.w("UMengClient", "buy = " + item + ", number = " + number);
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public final void use(String item, int number, double price) {
        Log.w("UMengClient", "use = " + item + ", number = " + number);
        UMGameAgent.use(item, number, price);
    }

    @Override
    public final void bonus(String item, int number, double price, int trigger) {
        Log.w("UMengClient", "bonus = " + item + ", number = " + number + ", trigger = " + trigger);
        // trigger is passed through unchanged; unlike pay, bonus has no fixed source argument.
        UMGameAgent.bonus(item, number, price, trigger);
    }
}
