package com.support.google.ads;

import android.content.Context;

import com.support.google.AdConfig;

/**
 * Keeps the ad of one ad unit, made by createVideo from the unit's config entry.
 */
public abstract class AdProvider {
    public final String adUnit;
    /**
     * Set by AdManager from createVideo and read when the reward ad is shown.
     */
    Ad ad;

    AdProvider(String adUnit) {
        this.adUnit = adUnit;
    }

    protected abstract Ad createVideo(Context context, AdConfig.Provider.Entry data);
}
