/*
 * Keeps a list of fetched native ads, topping it up to the configured pool size and handing the
 * ads out as views. load works out how many ads are missing and starts one loadSingle per slot.
 * Each loadSingle races a delayed timeout task against the ad's fetch callback, and
 * LoadTimeout.cancel decides which of the two reports the result. Successful fetches are appended
 * to pendingAds, takeAd removes from the front, and hasValidAds drops cached ads older than 1800
 * seconds. init must run first so that context, config, adUnit and platform are set.
 */
package com.support.google.ads;

import android.content.Context;
import android.view.View;

import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AdConfig;
import com.support.google.ads.Ad.AdCallback;
import com.support.google.ads.Ad.AdLoadListener;
import com.support.google.ads.LoadTimeout.TimeoutTask;
import com.support.google.ads.ViewAd.AdFetchListener;
import com.support.google.ads.ViewAd.NativeAdListener;
import com.support.google.ads.ViewAd.ViewListener;
import com.support.google.ads.view.NativeAdView;

import java.util.ArrayList;

public abstract class NativeAdPool extends BaseAdPool {
    /**
     * Fetched ads in arrival order; fetch callbacks fill the list, while takeAd and expiry in
     * hasValidAds drain it.
     */
    private final ArrayList<ViewAd> pendingAds;
    protected String platform;
    protected String adUnit;

    public NativeAdPool() {
        this.pendingAds = new ArrayList<>();
    }

    /**
     * Hands out the oldest ad; ArrayList.remove(0) throws IndexOutOfBoundsException when the list
     * is empty, so callers need an ad in the pool first.
     */
    public ViewAd takeAd() {
        return pendingAds.remove(0);
    }

    public void loadNativeAd(int layoutId, View convertView, final NativeAdListener listener) {
        // A supplied convertView is reused: its old ad is released and the next ad is bound to it,
        // with no view listener.
        if (convertView != null) {
            ViewAd viewAd = takeAd();
            recycleView(convertView);
            ((NativeAdView) convertView).bind(viewAd, null);
            listener.onNativeAdLoadSuccess(convertView);
            return;
        }
        listener.onNativeAdLoadSuccess(createView(layoutId, takeAd(), null));
    }

    public View createView(int layoutId, ViewAd ad, ViewListener listener) {
        return NativeAdView.create(context, layoutId, ad, listener);
    }

    public void recycleView(View convertView) {
        if (convertView instanceof NativeAdView) {
            ((NativeAdView) convertView).release();
        }
    }

    @Override
    public void load(final AdLoadListener listener, boolean firstAdReady) {
        Utils.log("AD_Native - ", Utils.arrayToString(new String[]{"load-start", platform, adUnit}), " - ");
        AdConfig.Pool.Settings config = (AdConfig.Pool.Settings) this.config;
        // Example: a pool size of 3 with 1 ad already pending gives count 2, so two loads run in
        // parallel.
        int count = config.size - pendingAds.size();
        if (count > 0) {
            if (count == 1) {
                // A single load needs no guard, since loadSingle reports at most once through its
                // own timeout check.
                loadSingle(listener);
            } else {
                // reports only the first result of the parallel loads
                AdLoadListener sync = new AdLoadListener() {
                    private boolean finished;

                    @Override
                    public final synchronized void onAdLoadSuccess(Ad provider) {
                        if (!finished) {
                            finished = true;
                            listener.onAdLoadSuccess(provider);
                        }
                    }

                    @Override
                    public final synchronized void onAdLoadFails(Ad provider) {
                        if (!finished) {
                            finished = true;
                            listener.onAdLoadFails(provider);
                        }
                    }
                };
                for (int i = 0; i < count; i++) {
                    loadSingle(sync);
                }
            }
        } else {
            // The pool is already full (count zero or negative), so success is reported at once
            // without loading anything.
            listener.onAdLoadSuccess(this);
        }
    }

    private void loadSingle(final AdLoadListener listener) {
        // Declared outside the try so the catch block can cancel the timer if it was already
        // posted.
        LoadTimeout timeout = null;
        try {
            final ViewAd ad = createAd();
            int timeMs = ((AdConfig.Pool.Settings) config).timeout;
            TimeoutTask timerTask = new TimeoutTask() {
                @Override
                public final void onTimeout(LoadTimeout timeout) {
                    // the fetch callback already settled this load
                    if (!timeout.cancel()) {
                        return;
                    }
                    SdkLog.log("Native#" + adUnit + " : " + platform + " timeout");
                    listener.onAdLoadFails(NativeAdPool.this);
                }
            };

            // Links the task and its LoadTimeout both ways before posting, so the task can pass
            // its owner to onTimeout when it fires.
            final LoadTimeout loadTimeout = new LoadTimeout();
            loadTimeout.timeoutTask = timerTask;
            timerTask.owner = loadTimeout;
            SdkEnv.postDelay(timerTask, timeMs);
            // Set only after postDelay, so the catch block cancels only a timer that was really
            // scheduled.
            timeout = loadTimeout;
            ad.fetch(new AdFetchListener() {
                @Override
                public final void onFetched(ViewAd ad, int error) {
                    // Cancelling checks and clears timeoutTask in one step, so a timer that fires
                    // later finds nothing left to report; false means the timeout already fired.
                    if (!loadTimeout.cancel()) {
                        SdkLog.log("Native#" + adUnit + " : " + platform + " fails: timeout");
                        return;
                    }
                    if (error == 0) {
                        // An ad enters the pool only when it arrived before the timeout and
                        // without error.
                        pendingAds.add(ad);
                        listener.onAdLoadSuccess(NativeAdPool.this);
                        return;
                    }
                    SdkLog.log("Native#" + adUnit + ":" + platform + " fails: " + error);
                    listener.onAdLoadFails(NativeAdPool.this);
                }
            });
        } catch (Exception e) {
            // Any exception from createAd or fetch is reported as a failed load after the timer is
            // stopped, so the timeout cannot report a second failure later.
            e.printStackTrace();
            if (timeout != null) {
                timeout.cancel();
            }
            listener.onAdLoadFails(this);
        }
    }

    @Override
    public void setCallback(AdCallback adCallback) {
    }

    @Override
    public boolean hasValidAds() {
        boolean validAds = false;
        // Walks backwards so that removing index i does not shift entries not yet visited.
        for (int i = this.pendingAds.size() - 1; i >= 0; i--) {
            ViewAd pendingAd = this.pendingAds.get(i);
            // Only CachedAd entries can count as valid; other ads are neither expired nor counted.
            if (pendingAd instanceof CachedAd) {
                CachedAd cachedAd = (CachedAd) pendingAd;
                // cached ads expire after 1800 seconds
                if (System.currentTimeMillis() / 1000L - cachedAd.createdAt >= 1800L) {
                    try {
                        SdkLog.log("Native#expire " + pendingAd);
                        this.pendingAds.remove(i).destroy();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                } else {
                    validAds = true;
                }
            }
        }
        return validAds;
    }

    @Override
    public void init(Context context, AdConfig.Provider.Entry config) {
        // The base init runs first; adUnit and platform then come from the entry's key and name
        // and appear in the load logs.
        super.init(context, config);
        this.adUnit = config.key;
        this.platform = config.name;
    }

    public abstract ViewAd createAd();
}
