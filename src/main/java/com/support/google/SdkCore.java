package com.support.google;

import android.content.Context;

import com.android.client.BuilderListener;
import com.android.common.SdkLog;

/**
 * The start steps around the config load: preInit before it, init and postInit after it.
 */
public final class SdkCore {
    public static BuilderListener listener;
    public static AdConfig adConfig;

    public static void preInit(Context context) {
        SdkLog.setDebug(context);
    }

    public static void init(Context context) {
        // Must follow AppConfig.load; AdManager.onCreate reads adConfig and throws while it is
        // null.
        adConfig = new AdConfig(AppConfig.getInstance().data.optJSONObject("ads"));
    }

    public static void postInit(Context context) {
    }
}
