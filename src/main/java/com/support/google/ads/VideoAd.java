package com.support.google.ads;

/**
 * A reward video; its closing reports whether the reward was earned.
 */
public interface VideoAd extends FullAd {
}
