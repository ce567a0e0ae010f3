/*
 * Checks AndroidSdk's payment path: the readiness report at onCreate, the pay dialog whose three
 * buttons map to success, fail and cancel, the store ownership query, and the configured prices.
 * The listener records each outcome as a short string, so whole sequences can be compared.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.support.billing.BillingStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PaymentTest extends SdkTestCase {
    private final PaymentSystemListener listener = new PaymentSystemListener() {
        @Override
        public void onPaymentSystemValid() {
            calls.add("valid");
        }

        @Override
        public void onPaymentSystemError(int error, String reason) {
            calls.add("error " + error + " " + reason);
        }

        @Override
        public void onPaymentSuccess(int payId) {
            calls.add("success " + payId);
        }

        @Override
        public void onPaymentFail(int payId) {
            calls.add("fail " + payId);
        }

        @Override
        public void onPaymentCanceled(int payId) {
            calls.add("canceled " + payId);
        }
    };

    @Test
    public void onCreateReportsWhetherThePaymentSystemIsReady() {
        AndroidSdk.onCreate(activity, builder.setPaymentListener(listener));
        // Error 3 makes the store unavailable for the second onCreate; resetting it in finally
        // keeps later tests from inheriting it.
        BillingStore.setError(3);
        try {
            AndroidSdk.onCreate(activity, builder);
        } finally {
            BillingStore.setError(0);
        }
        // The listener is set on the shared builder, so the second onCreate reports to it too.
        assertEquals("[valid, error 3 billing store unavailable]", calls.toString());
    }

    /**
     * Runs posted work, then checks that the latest dialog's message names the bill.
     */
    private static AlertDialog payDialog(int bill) {
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pay : " + bill, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void payShowsTheBillsDialogAndEachButtonReachesTheListener() {
        builder.setPaymentListener(listener);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int button : buttons) {
            AndroidSdk.pay(3);
            // Positive, neutral and negative buttons give success, fail and cancel, in that order.
            payDialog(3).getButton(button).performClick();
        }
        // With a null listener the success is expected to reach no one, so calls keeps three
        // entries.
        AndroidSdk.pay(5, null);
        payDialog(5).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[success 3, fail 3, canceled 3]", calls.toString());
    }

    @Test
    public void queryReportsWhatTheStoreOwns() {
        builder.setPaymentListener(listener);
        AndroidSdk.query(2);
        BillingStore.markOwned(2);
        AndroidSdk.query(2);
        AndroidSdk.query(2, listener);
        AndroidSdk.query(1, listener);
        // Bill 2 fails until it is marked owned; bill 1 was never marked, so it fails.
        assertEquals("[fail 2, success 2, success 2, fail 1]", calls.toString());
    }

    @Test
    public void getPricesReturnsTheConfigsBills() throws Exception {
        JSONObject prices = new JSONObject(AndroidSdk.getPrices());
        // Prices are keyed by the bill id as a string.
        assertEquals("$0.99", prices.getString("1"));
        assertEquals("$4.99", prices.getString("3"));
    }
}
