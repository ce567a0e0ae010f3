package com.android.client;

import android.app.Activity;
import android.content.Intent;

import com.support.billing.BillingStore;
import com.support.google.AppConfig;

import org.json.JSONObject;

/**
 * Joins the game's payment calls to the billing store; the bills and their prices are the
 * config's "bills" section.
 */
final class ModulePay {

    static void onCreate(Activity activity, PaymentSystemListener listener) {
        // 0 means connected; any other code goes to the listener with a fixed reason.
        int error = BillingStore.connect(activity);
        if (error == 0) {
            listener.onPaymentSystemValid();
        } else {
            listener.onPaymentSystemError(error, "billing store unavailable");
        }
    }

    static void onStart() {
    }

    static void onStop() {
    }

    static void onPause() {
    }

    static void onResume(Activity activity) {
    }

    static void onDestroy() {
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Asks the store whether bill types is owned: owned as a success, else as a failure.
     */
    static void query(int types, PaymentSystemListener listener) {
        // Answers at once on the caller's thread, through the payment callbacks.
        if (BillingStore.isOwned(types)) {
            listener.onPaymentSuccess(types);
        } else {
            listener.onPaymentFail(types);
        }
    }

    static String getPrices() {
        JSONObject bills = AppConfig.getInstance().data.optJSONObject("bills");
        // Without a bills section the game gets an empty JSON object.
        return bills == null ? "{}" : bills.toString();
    }
}
