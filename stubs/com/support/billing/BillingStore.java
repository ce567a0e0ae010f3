package com.support.billing;

import android.content.Context;

import java.util.HashSet;

/**
 * Stand-in for the billing store, which this build cannot reach. It answers unpaid: nothing is
 * owned until a test's own markOwned call, and it is ready until a test's own setError call.
 */
public final class BillingStore {
    private static int error;
    private static final HashSet<Integer> owned = new HashSet<>();

    /**
     * 0 when the store is ready, else its error code.
     */
    public static int connect(Context context) {
        return error;
    }

    public static boolean isOwned(int bill) {
        return owned.contains(bill);
    }

    public static void setError(int code) {
        error = code;
    }

    public static void markOwned(int bill) {
        owned.add(bill);
    }
}
