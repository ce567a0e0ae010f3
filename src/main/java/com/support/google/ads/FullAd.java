package com.support.google.ads;

/**
 * A full-screen ad; show returns false when it cannot be shown now.
 */
public interface FullAd extends Ad {
    /**
     * On false, AdManager reports onAdShowFails to the listener.
     */
    boolean show();

    interface Listener {
        void onAdShowFails();

        void onAdClosed();

        // a reward video was watched to its end
        void onAdReward();
    }
}
