/*
 * Static helpers for logging through SdkLog, printing a string array, and removing a view from its
 * parent.
 */
package com.support.google.ads;

import android.view.View;
import android.view.ViewGroup;

import com.android.common.SdkLog;

import java.util.Arrays;

public final class Utils {
    public static void log(String tag, String message, String end) {
        SdkLog.log(tag + message + end);
    }

    public static String arrayToString(String[] array) {
        return Arrays.toString(array);
    }

    public static void detach(View view) {
        // A view without a parent is left alone, and the parent is cast to ViewGroup.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
