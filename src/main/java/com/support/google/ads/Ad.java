package com.support.google.ads;

import android.content.Context;

import com.support.google.AdConfig;

/**
 * One ad unit of a network, set up from its config entry; load reports to the listener, and a
 * shown ad reports its closing to the callback.
 */
public interface Ad {
    void init(Context context, AdConfig.Provider.Entry config);

    /**
     * firstAdReady is true for AdManager's automatic loads and false for doLoadFullAd.
     */
    void load(AdLoadListener listener, boolean firstAdReady);

    void setCallback(AdCallback adCallback);

    boolean hasValidAds();

    interface AdCallback {
        void onAdClosed(boolean rewarded);
    }

    interface AdLoadListener {
        void onAdLoadSuccess(Ad ad);

        void onAdLoadFails(Ad ad);
    }
}
