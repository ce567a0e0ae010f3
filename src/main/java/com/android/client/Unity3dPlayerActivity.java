package com.android.client;

import android.content.Context;
import android.os.Handler;

/**
 * Starts the payment of a bill: PaymentDialogRunnable's dialog, on the main thread.
 */
public final class Unity3dPlayerActivity {
    public static void launch(Context context, int bill, PaymentSystemListener listener) {
        // Posted, so the dialog starts on the main thread whatever thread calls launch.
        new Handler(context.getMainLooper()).post(new PaymentDialogRunnable(bill, listener));
    }
}
