/*
 * Base for pooled ad units: init only stores the context and config entry, leaving load,
 * hasValidAds and setCallback to subclasses.
 */
package com.support.google.ads;

import android.content.Context;

import com.support.google.AdConfig;

public abstract class BaseAdPool implements Ad {
    protected Context context;
    protected AdConfig.Provider.Entry config;

    @Override
    public void init(Context context, AdConfig.Provider.Entry config) {
        this.context = context;
        this.config = config;
    }
}
