/*
 * Receives the outcome of a payment, keyed by the pay id requested.
 */
package com.support.google.payment;

public interface PaymentCallback {
    void onPaymentSuccess(int payId);

    void onPaymentFail(int payId);
}
