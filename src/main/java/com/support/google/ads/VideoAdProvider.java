/*
 * Keeps one VideoAdProvider per ad unit in a static map and builds video ads by reflection from
 * the provider entry's name. Both static methods are synchronized on the class, so lookups and
 * creation don't interleave.
 */
package com.support.google.ads;

import android.content.Context;

import com.android.common.SdkLog;
import com.support.google.AdConfig;

import java.util.HashMap;

public final class VideoAdProvider extends AdProvider {
    private static final HashMap<String, VideoAdProvider> instances = new HashMap<>();

    private VideoAdProvider(String adUnit) {
        super(adUnit);
    }

    /**
     * Returns null when getOrCreate has not yet been called for this ad unit.
     */
    public static synchronized VideoAdProvider findByName(String adUnit) {
        return instances.get(adUnit);
    }

    public static synchronized VideoAdProvider getOrCreate(String adUnit) {
        VideoAdProvider videoAdProvider;
        if (!instances.containsKey(adUnit)) {
            videoAdProvider = new VideoAdProvider(adUnit);
            instances.put(adUnit, videoAdProvider);
        } else {
            videoAdProvider = instances.get(adUnit);
        }
        return videoAdProvider;
    }

    @Override
    protected final Ad createVideo(Context context, AdConfig.Provider.Entry data) {
        // For an entry named x this loads com.support.x.Video, which must be a VideoAd subclass
        // with a no-argument constructor; any failure in loading, creating or init returns null.
        String className = String.format("com.support.%s.Video", data.name);
        VideoAd videoAd;
        try {
            SdkLog.log("Video#create: " + data.name);
            videoAd = Class.forName(className)
                    .asSubclass(VideoAd.class)
                    .newInstance();
            videoAd.init(context, data);
        } catch (Exception e) {
            e.printStackTrace();
            videoAd = null;
        }
        return videoAd;
    }
}
