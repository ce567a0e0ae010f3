/*
 * Static lifecycle hooks and native ad helpers; among the hooks only onCreate, onStart and onStop
 * do work. Three maps keyed by ad unit name remember what has been handed out: scrollers waiting
 * for showNativeAdScrollView, ads taken by showNativeAd for click and close, and banner views for
 * hideNativeBanner. Whenever an ad is taken from a pool, a load of that pool follows.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.common.SdkEnv;
import com.support.google.AppConfig;
import com.support.google.ads.AdManager;
import com.support.google.ads.NativeAdPool;
import com.support.google.ads.Utils;
import com.support.google.ads.ViewAd;

import java.util.HashMap;

/**
 * Joins the game's ad calls to AdManager, and builds and places the native ad views.
 */
final class ModuleAds {
    /**
     * Set by onStop and cleared by onStart, so onStart can tell a return from the background from
     * a first start.
     */
    private static boolean stopped;
    /**
     * Written by peekNativeAdScrollViewWithLayout and read by showNativeAdScrollView; a new peek
     * for the same name replaces the old scroller.
     */
    private static final HashMap<String, View> scrollers = new HashMap<>();
    /**
     * At most one shown ad per name; a new showNativeAd destroys the previous one.
     */
    private static final HashMap<String, ViewAd> shownAds = new HashMap<>();
    private static final HashMap<String, View> nativeBanners = new HashMap<>();

    static void onCreate(Context context) {
        AdManager.getInstance().onCreate(context);
    }

    // Coming back to the front after onStop shows the back-home ad, when the game has set one.
    static void onStart() {
        String backHomeAd = AppConfig.getInstance().backHomeAd;
        if (stopped && backHomeAd != null) {
            AdManager.getInstance().showFullAd(backHomeAd, null);
        }
        // Cleared after the check, so only the first onStart after an onStop shows the back-home
        // ad.
        stopped = false;
    }

    static void onStop() {
        stopped = true;
    }

    static void onPause() {
    }

    static void onResume(Activity activity) {
    }

    static void onDestroy() {
    }

    static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static View peekNativeAdViewWithLayout(String name, int layoutId, ClientNativeAd.NativeAdClickListener listener) {
        // Null when no ad is ready; a non-null ad means the pool exists, so the get below cannot
        // miss.
        ViewAd ad = AdManager.takeNativeAd(name);
        return ad == null ? null : AdManager.nativePools.get(name).createView(layoutId, ad, listener);
    }

    /**
     * position is not used; reLoadNativeAd differs only by passing its existing view on to the
     * pool.
     */
    static void loadNativeAd(String name, int position, ClientNativeAd.NativeAdLoadListener listener) {
        load(name, null, listener);
    }

    static void reLoadNativeAd(String name, View view, ClientNativeAd.NativeAdLoadListener listener) {
        load(name, view, listener);
    }

    private static void load(String name, View view, ClientNativeAd.NativeAdLoadListener listener) {
        // When the pool is missing or has no ready ad, nothing happens and the listener is never
        // called.
        if (AdManager.hasNativeAd(name)) {
            NativeAdPool pool = AdManager.nativePools.get(name);
            pool.loadNativeAd(R.layout.native_ad_common, view, listener);
            AdManager.load(pool);
        }
    }

    /**
     * The scroller layout's first child holds one native ad view per ready ad, laid out with
     * gravity; the root is tagged for NativeScrollRemover.
     */
    static View peekNativeAdScrollViewWithLayout(String name, int gravity, int nativeAdLayoutId, int scrollerLayoutId,
                                                 ClientNativeAd.NativeAdClickListener listener, final ClientNativeAd.NativeAdScrollListener scrollListener) {
        // Returns before inflating anything when no ad is ready.
        if (!AdManager.hasNativeAd(name)) {
            return null;
        }
        ViewGroup scroller = (ViewGroup) LayoutInflater.from(SdkEnv.context()).inflate(scrollerLayoutId, null);
        scroller.setTag("native_scroll_" + name);
        LinearLayout list = (LinearLayout) scroller.getChildAt(0);
        list.setGravity(gravity);
        NativeAdPool pool = AdManager.nativePools.get(name);
        // Drains every ready ad into the list straight from the pool, bypassing takeNativeAd, so
        // one pool load after the loop covers them all.
        while (pool.hasValidAds()) {
            list.addView(pool.createView(nativeAdLayoutId, pool.takeAd(), listener));
        }
        AdManager.load(pool);
        if (scrollListener != null) {
            scroller.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollListener.onNativeAdScrolled(scrollX);
                }
            });
        }
        scrollers.put(name, scroller);
        return scroller;
    }

    static void showNativeAdScrollView(String name, int x, int y) {
        View scroller = scrollers.get(name);
        Activity activity = SdkEnv.getActivity();
        // Does nothing if no scroller was peeked for this name or no activity is current.
        if (scroller != null && activity != null) {
            // Anchors the top-left corner at (x, y); e.g. x=20, y=100 gives 20 px from the left
            // and 100 px from the top of the decor view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = x;
            params.topMargin = y;
            // addView refuses a view that still has a parent, which a scroller shown before would
            // have.
            Utils.detach(scroller);
            // on the decor view, where NativeScrollRemover looks for it
            ((ViewGroup) activity.getWindow().getDecorView()).addView(scroller, params);
        }
    }

    static void hideNativeAdScrollView(String name) {
        // Posted, so it may be called from any thread; the removal runs later on the main thread.
        SdkEnv.post(new NativeScrollRemover(name));
    }

    /**
     * Takes a ready ad as the shown one and returns its data, "" when none is ready.
     */
    static String showNativeAd(String name) {
        ViewAd ad = AdManager.takeNativeAd(name);
        // Returning before closeNativeAd means a failed take leaves the ad shown earlier in place.
        if (ad == null) {
            return "";
        }
        closeNativeAd(name);
        shownAds.put(name, ad);
        return ad.toString();
    }

    static void closeNativeAd(String name) {
        // Removing first makes a second close, or a close with nothing shown, do nothing.
        ViewAd ad = shownAds.remove(name);
        if (ad != null) {
            ad.destroy();
        }
    }

    static void clickNativeAd(String name) {
        ViewAd ad = shownAds.get(name);
        if (ad != null) {
            ad.click();
        }
    }

    /**
     * Shows a native ad view at the edge that position names as a Gravity, margin pixels from it.
     */
    static void showNativeBanner(String name, int position, int margin) {
        // Clears any banner already shown for this name, so at most one is on screen per name.
        hideNativeBanner(name);
        Activity activity = SdkEnv.getActivity();
        View view = activity == null ? null : peekNativeAdViewWithLayout(name, R.layout.native_ad_common, null);
        if (view != null) {
            // Full width, with position as the gravity; e.g. BOTTOM and margin 16 puts it 16 px
            // above the bottom edge and 16 px in from each side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, position);
            params.setMargins(margin, margin, margin, margin);
            activity.addContentView(view, params);
            nativeBanners.put(name, view);
        }
    }

    static void hideNativeBanner(String name) {
        // Using remove keeps the map in step with the screen, so a second hide does nothing.
        View view = nativeBanners.remove(name);
        if (view != null) {
            Utils.detach(view);
            AdManager.destroyNativeAdView(name, view);
        }
    }
}
