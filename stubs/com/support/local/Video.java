package com.support.local;

import com.support.google.ads.VideoAd;

/**
 * Stand-in reward video of the local ad network: a full-screen ad whose closing earns the reward.
 */
public final class Video extends Full implements VideoAd {
    public Video() {
        reward = true;
    }
}
