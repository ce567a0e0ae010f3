/*
 * Runnable that shows a dialog to simulate a payment for a bill number. Its three buttons report
 * success, failure or cancellation to the listener, each with the bill as the pay id.
 */
package com.android.client;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PaymentDialogRunnable implements Runnable {

    final int bill;
    final PaymentSystemListener paymentListener;

    PaymentDialogRunnable(final int bill, final PaymentSystemListener paymentListener) {
        this.bill = bill;
        this.paymentListener = paymentListener;
    }

    @Override
    public void run() {
        // Reads the weak activity reference when the dialog is built, so a live activity must be
        // held at that moment. Because the dialog cannot be cancelled, the user must press one of
        // its buttons, and a null listener means the choice is not reported.
        new AlertDialog.Builder(AndroidSdk.activityWeakReference.get()).setTitle("Pay").setMessage("Pay : " + bill).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (paymentListener != null) paymentListener.onPaymentSuccess(bill);
            }
        }).setNeutralButton("Try Failure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (paymentListener != null) paymentListener.onPaymentFail(bill);
            }
        }).setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (paymentListener != null) paymentListener.onPaymentCanceled(bill);
            }
        }).show();
    }
}
