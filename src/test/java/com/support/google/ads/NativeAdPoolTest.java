/*
 * Drives a native ad pool with test ads whose fetches are answered only by the test, through the
 * listeners kept in fetches. The tests check how many fetches a load starts, that a silent fetch
 * fails the load once after the 3000 ms timeout, that a failed fetch fails the load, and that
 * cached ads reach their age limit at 1800.
 */
package com.support.google.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.client.SdkTestCase;
import com.support.google.AdConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeAdPoolTest extends SdkTestCase {
    // the fetches started, answered by each test itself
    private final ArrayList<ViewAd.AdFetchListener> fetches = new ArrayList<>();
    private final ArrayList<TestAd> destroyed = new ArrayList<>();
    /**
     * Load outcomes land in the shared calls list as strings such as "onAdLoadSuccess[...]".
     */
    private final Ad.AdLoadListener loadListener = record(Ad.AdLoadListener.class);

    private class TestAd extends CachedAd {
        @Override
        public void fetch(AdFetchListener listener) {
            fetches.add(listener);
        }

        @Override
        public void click() {
        }

        @Override
        public void destroy() {
            // Records each ad the pool destroys, so a test can check which ad was dropped.
            destroyed.add(this);
        }
    }

    private NativeAdPool pool(int size) {
        NativeAdPool pool = new NativeAdPool() {
            @Override
            public ViewAd createAd() {
                return new TestAd();
            }
        };
        AdConfig.Pool.Settings settings = new AdConfig.Pool.Settings();
        settings.size = size;
        // The 3000 ms timeout is the limit that the timeout test steps up to.
        settings.timeout = 3000;
        pool.init(RuntimeEnvironment.getApplication(), settings);
        return pool;
    }

    @Test
    public void loadFetchesOnlyTheShortfallOfItsSize() {
        NativeAdPool pool = pool(3);
        pool.load(loadListener, true);
        assertEquals(3, fetches.size());
        fetches.get(0).onFetched(new TestAd(), 0);
        fetches.get(1).onFetched(new TestAd(), 0);
        // With a size of 3 and two ads already fetched, this load starts only 3 - 2 = 1 new fetch,
        // at index 3.
        pool.load(loadListener, false);
        assertEquals(4, fetches.size());
        fetches.get(3).onFetched(new TestAd(), 0);
        // Three ads are now cached, so the shortfall is zero and no fetch starts.
        pool.load(loadListener, false);
        assertEquals(4, fetches.size());
        assertTrue(pool.hasValidAds());
        assertEquals("onAdLoadSuccess", calls.get(0).replaceAll("\\[.*", ""));
    }

    @Test
    public void aFetchThatNeverAnswersFailsOnceAfterTheTimeoutAndALateAnswerIsIgnored() {
        NativeAdPool pool = pool(1);
        pool.load(loadListener, true);
        idle(2999);
        assertTrue(calls.isEmpty());
        // At exactly 3000 ms the timeout fails the load; the following 5000 ms check that it fails
        // only once.
        idle(1);
        idle(5000);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onAdLoadFails"));
        fetches.get(0).onFetched(new TestAd(), 0);
        assertEquals(1, calls.size());
        assertFalse(pool.hasValidAds());
    }

    @Test
    public void aFailedFetchFailsTheLoad() {
        NativeAdPool pool = pool(1);
        pool.load(loadListener, true);
        fetches.get(0).onFetched(new TestAd(), 3);
        // Idling past the timeout checks that no second failure is reported after the failed
        // fetch.
        idle(5000);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onAdLoadFails"));
        assertFalse(pool.hasValidAds());
    }

    @Test
    public void hasValidAdsDropsACachedAdFrom1800Seconds() {
        NativeAdPool pool = pool(2);
        pool.load(loadListener, true);
        TestAd old = new TestAd();
        // createdAt is counted in seconds here: 1800 puts the ad at the age limit, and 1799 keeps
        // it just under.
        old.createdAt -= 1800;
        TestAd young = new TestAd();
        young.createdAt -= 1799;
        fetches.get(0).onFetched(old, 0);
        fetches.get(1).onFetched(young, 0);
        assertTrue(pool.hasValidAds());
        assertEquals(1, destroyed.size());
        assertTrue(destroyed.get(0) == old);
        // Taking the only valid ad empties the pool, so the check on the next line returns false.
        assertTrue(pool.takeAd() == young);
        assertFalse(pool.hasValidAds());
    }
}
