/*
 * Holds the client's native ad listener types: two extend ViewAd's listeners, and one receives a
 * scroller's scrollX.
 */
package com.android.client;

import com.support.google.ads.ViewAd;

public final class ClientNativeAd {
    public interface NativeAdClickListener extends ViewAd.ViewListener {
    }

    public interface NativeAdScrollListener {
        void onNativeAdScrolled(int scrollX);
    }

    public interface NativeAdLoadListener extends ViewAd.NativeAdListener {
    }
}
