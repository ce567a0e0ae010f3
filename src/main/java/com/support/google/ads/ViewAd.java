package com.support.google.ads;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A native ad: the texts its network fills on fetch, shown by NativeAdView.
 */
public abstract class ViewAd {
    public String title;
    public String body;
    // the call-to-action button's word
    public String action;

    public interface AdFetchListener {
        // error 0 means the ad is ready
        void onFetched(ViewAd ad, int error);
    }

    public interface NativeAdListener {
        void onNativeAdLoadSuccess(View view);
    }

    public interface ViewListener {
        void onAdClicked(View view);
    }

    public abstract void fetch(AdFetchListener listener);

    public abstract void click();

    /**
     * NativeAdView.release calls this once, then drops its reference to the ad.
     */
    public abstract void destroy();

    /**
     * The texts as one JSON object.
     */
    @Override
    public String toString() {
        // The output's key order follows this HashMap, not the order the texts are put in.
        HashMap<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("action", action);
        return new JSONObject(data).toString();
    }
}
