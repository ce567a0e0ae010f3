package com.support.local;

import android.content.Context;

import com.android.common.SdkEnv;
import com.support.google.AdConfig;
import com.support.google.ads.Ad;

/**
 * Stand-in for an ad network, which this build cannot reach: the "local" network that the config
 * names. Its ads load half a second after they are asked for, on the main thread, and show as
 * plain views and dialogs.
 */
abstract class LocalAd implements Ad {
    Context context;
    AdConfig.Provider.Entry entry;
    AdCallback callback;
    boolean loaded;

    @Override
    public void init(Context context, AdConfig.Provider.Entry config) {
        this.context = context;
        this.entry = config;
    }

    @Override
    public void load(final AdLoadListener listener, boolean firstAdReady) {
        SdkEnv.postDelay(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoadSuccess(LocalAd.this);
            }
        }, 500);
    }

    @Override
    public void setCallback(AdCallback adCallback) {
        callback = adCallback;
    }

    @Override
    public boolean hasValidAds() {
        return loaded;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + entry.key;
    }
}
