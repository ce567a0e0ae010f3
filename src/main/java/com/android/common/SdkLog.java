package com.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's debug log; messages are written only when the app is debuggable.
 */
public final class SdkLog {
    private static boolean debug;

    public static void setDebug(Context context) {
        // Follows the manifest's debuggable flag; nothing is logged before setDebug runs.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String msg) {
        if (debug) {
            Log.d("SdkLog", msg);
        }
    }
}
