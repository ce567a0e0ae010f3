package com.support.local;

import com.android.common.SdkEnv;
import com.support.google.ads.CachedAd;
import com.support.google.ads.NativeAdPool;
import com.support.google.ads.ViewAd;

/**
 * Stand-in native ads of the local ad network: each fetch fills a numbered ad's texts half a
 * second later, and a click opens the ad's page.
 */
public final class Native extends NativeAdPool {
    private static int count;

    @Override
    public ViewAd createAd() {
        return new Item(++count);
    }

    static final class Item extends CachedAd {
        final int number;

        Item(int number) {
            this.number = number;
        }

        @Override
        public void fetch(final AdFetchListener listener) {
            SdkEnv.postDelay(new Runnable() {
                @Override
                public void run() {
                    title = "Local game " + number;
                    body = "A game of the local ad network";
                    action = "Play";
                    listener.onFetched(Item.this, 0);
                }
            }, 500);
        }

        @Override
        public void click() {
            SdkEnv.openBrowser("https://example.com/games/" + number);
        }

        @Override
        public void destroy() {
        }
    }
}
