/*
 * getInstance creates the single manager lazily; onCreate must run after SdkCore.init has set
 * adConfig, and each call discards the previous units and builds them again. Banners and full ads
 * live in instance maps, native pools in a static map that ModuleAds also reads, and videos in
 * VideoAdProvider entries found by name. Each unit starts loading as it is made, with results only
 * logged; show wraps a full or video ad in a callback that reports to the caller's listener and
 * then reloads the ad.
 */
package com.support.google.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.support.google.AdConfig;
import com.support.google.SdkCore;

import java.util.HashMap;

/**
 * Creates the config's ad units from their networks' adapter classes (com.support.<network>.Banner,
 * Full, Video through VideoAdProvider, and Native pools), loads them and shows what has loaded.
 * A shown full-screen ad loads its next one when it closes.
 */
public final class AdManager {
    private static AdManager instance;
    /**
     * Static and public so ModuleAds reaches pools without the instance; keyed by the config
     * entry's key.
     */
    public static final HashMap<String, NativeAdPool> nativePools = new HashMap<>();
    /**
     * A unit whose class could not be made is stored here as null.
     */
    private final HashMap<String, BannerAd> banners = new HashMap<>();
    private final HashMap<String, FullAd> fullAds = new HashMap<>();

    /**
     * Background loads only log their result; callers see them through hasValidAds.
     */
    private static final Ad.AdLoadListener logListener = new Ad.AdLoadListener() {
        @Override
        public void onAdLoadSuccess(Ad ad) {
            SdkLog.log("Ad#loaded " + ad);
        }

        @Override
        public void onAdLoadFails(Ad ad) {
            SdkLog.log("Ad#load fails " + ad);
        }
    };

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void onCreate(Context activityContext) {
        // the ads outlive the activity, so they hold the application
        Context context = activityContext.getApplicationContext();
        // Null until SdkCore.init has run, and then the loops below throw.
        AdConfig config = SdkCore.adConfig;
        // Clearing first keeps a repeated onCreate from mixing old units with new ones; a key
        // repeated in one section keeps its last entry.
        banners.clear();
        fullAds.clear();
        nativePools.clear();
        for (AdConfig.Provider.Entry entry : config.banner) {
            banners.put(entry.key, load((BannerAd) create(context, entry, "Banner")));
        }
        for (AdConfig.Provider.Entry entry : config.full) {
            fullAds.put(entry.key, load((FullAd) create(context, entry, "Full")));
        }
        for (AdConfig.Provider.Entry entry : config.video) {
            // Each video entry goes to the provider for its key, which creates the ad itself.
            VideoAdProvider provider = VideoAdProvider.getOrCreate(entry.key);
            provider.ad = load(provider.createVideo(context, entry));
        }
        for (AdConfig.Pool.Settings settings : config.natives) {
            nativePools.put(settings.key, load((NativeAdPool) create(context, settings, "Native")));
        }
    }

    private static Ad create(Context context, AdConfig.Provider.Entry entry, String kind) {
        try {
            // The class comes from the entry's network and the kind; e.g. name "net" and kind
            // "Full" loads com.support.net.Full.
            Ad ad = (Ad) Class.forName(String.format("com.support.%s.%s", entry.name, kind)).newInstance();
            ad.init(context, entry);
            return ad;
        } catch (Exception e) {
            // Any failure, from a missing class to a throwing init, yields null so the other units
            // are still made.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Accepts null so a unit that failed to create passes straight through; background loads pass
     * true as firstAdReady.
     */
    public static <T extends Ad> T load(T ad) {
        if (ad != null) {
            ad.load(logListener, true);
        }
        return ad;
    }

    /**
     * Puts the loaded banner on the current activity; position is a Gravity such as TOP or
     * BOTTOM.
     */
    public void doShowBanner(String location, int position) {
        BannerAd ad = banners.get(location);
        Activity activity = SdkEnv.getActivity();
        // Nothing happens for an unknown location, a banner not yet loaded, or no current
        // activity.
        if (ad != null && ad.hasValidAds() && activity != null) {
            Utils.detach(ad.getView());
            activity.addContentView(ad.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, position));
        }
    }

    /**
     * The banner stays in the map, so a later doShowBanner can put it back.
     */
    public void doCloseBanner(String location) {
        BannerAd ad = banners.get(location);
        if (ad != null) {
            Utils.detach(ad.getView());
        }
    }

    public void showFullAd(final String location, final FullAd.Listener listener) {
        // Posted to the main thread; doShowFullAdAsActivity instead shows at once on the calling
        // thread.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                show(fullAds.get(location), listener);
            }
        });
    }

    public void doShowFullAdAsActivity(String location) {
        show(fullAds.get(location), null);
    }

    public void doShowRewardAd(String location, AdListener listener) {
        VideoAdProvider provider = VideoAdProvider.findByName(location);
        // An unknown name or a provider without an ad ends in onAdShowFails.
        show(provider == null ? null : (FullAd) provider.ad, listener);
    }

    private static void show(final FullAd ad, final FullAd.Listener listener) {
        if (ad != null && ad.hasValidAds()) {
            // Set before show so a close is never missed; a reward is reported before the close.
            ad.setCallback(new Ad.AdCallback() {
                @Override
                public void onAdClosed(boolean rewarded) {
                    if (listener != null) {
                        if (rewarded) {
                            listener.onAdReward();
                        }
                        listener.onAdClosed();
                    }
                    // Reloads the same ad after every close, with or without a listener.
                    load(ad);
                }
            });
            // A false show falls through to onAdShowFails, as do a null ad and one with no valid
            // ads.
            if (ad.show()) {
                return;
            }
        }
        if (listener != null) {
            listener.onAdShowFails();
        }
    }

    public void doLoadFullAd(String location, final AdListener listener) {
        FullAd ad = fullAds.get(location);
        // An unknown location fails at once; listener must not be null on either path.
        if (ad == null) {
            listener.onAdLoadFails();
            return;
        }
        // Unlike background loads, this one reports to the caller and passes false as
        // firstAdReady.
        ad.load(new Ad.AdLoadListener() {
            @Override
            public void onAdLoadSuccess(Ad ad) {
                listener.onAdLoadSuccess();
            }

            @Override
            public void onAdLoadFails(Ad ad) {
                listener.onAdLoadFails();
            }
        }, false);
    }

    public static boolean hasRewardAd(String location) {
        VideoAdProvider provider = VideoAdProvider.findByName(location);
        return provider != null && provider.ad != null && provider.ad.hasValidAds();
    }

    public static boolean hasNativeAd(String location) {
        NativeAdPool pool = nativePools.get(location);
        // False both for an unknown location and for a pool with no ready ad.
        return pool != null && pool.hasValidAds();
    }

    /**
     * Takes the pool's oldest ready ad, null when none is, and starts fetching its replacement.
     */
    public static ViewAd takeNativeAd(String location) {
        if (!hasNativeAd(location)) {
            return null;
        }
        NativeAdPool pool = nativePools.get(location);
        ViewAd ad = pool.takeAd();
        load(pool);
        return ad;
    }

    public static void destroyNativeAdView(String location, View view) {
        NativeAdPool pool = nativePools.get(location);
        // Views for a name with no pool are left as they are.
        if (pool != null) {
            pool.recycleView(view);
        }
    }
}
