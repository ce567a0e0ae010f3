package com.support.google.ads;

/**
 * A native ad that a pool keeps ready; NativeAdPool drops it 1800 s after createdAt.
 */
public abstract class CachedAd extends ViewAd {
    // in seconds
    public long createdAt = System.currentTimeMillis() / 1000L;
}
