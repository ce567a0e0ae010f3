package com.android.client;

import com.support.google.ads.FullAd;

/**
 * The game's ad results; each method does nothing unless overridden.
 */
public class AdListener implements FullAd.Listener {
    @Override
    public void onAdShowFails() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdReward() {
    }

    /**
     * Called only by AdManager.doLoadFullAd; loads after an ad closes are only logged.
     */
    public void onAdLoadSuccess() {
    }

    public void onAdLoadFails() {
    }
}
