package com.android.client;

import com.support.google.payment.PaymentCallback;

/**
 * The game's payment results; each method does nothing unless overridden.
 */
public class PaymentSystemListener implements PaymentCallback {
    public void onPaymentSystemValid() {
    }

    /**
     * error is the nonzero code BillingStore.connect returned; reason is fixed text.
     */
    public void onPaymentSystemError(int error, String reason) {
    }

    @Override
    public void onPaymentSuccess(int payId) {
    }

    @Override
    public void onPaymentFail(int payId) {
    }

    public void onPaymentCanceled(int payId) {
    }
}
