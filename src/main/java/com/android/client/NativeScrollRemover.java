/*
 * Runnable that removes the native scroll view tagged "native_scroll_" plus the given tag from the
 * current activity's window, and does nothing if the activity has been collected or no such view
 * exists.
 */
package com.android.client;

import android.view.View;
import android.widget.FrameLayout;

final class NativeScrollRemover implements Runnable {

    final String tag;

    NativeScrollRemover(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        if (AndroidSdk.isActivityNotInvalid()) {
            // The cast requires the window's decor view to be a FrameLayout.
            FrameLayout decorView = (FrameLayout) AndroidSdk.activityWeakReference.get().getWindow().getDecorView();
            View view = decorView.findViewWithTag("native_scroll_" + tag);
            if (view != null) {
                decorView.removeView(view);
            }
        }
    }
}
