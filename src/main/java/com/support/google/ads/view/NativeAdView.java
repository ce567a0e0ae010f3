package com.support.google.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.client.R;
import com.support.google.ads.ViewAd;

/**
 * A native ad's view: the layout's title, body and call-to-action button bound to one ad. A click
 * on the button clicks the ad, then reaches the listener.
 */
public final class NativeAdView extends FrameLayout {
    private ViewAd ad;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * The layout must hold the title, body and action ids, because bind casts each of them to
     * TextView.
     */
    public static NativeAdView create(Context context, int layoutId, ViewAd ad, ViewAd.ViewListener listener) {
        NativeAdView view = new NativeAdView(context);
        LayoutInflater.from(context).inflate(layoutId, view);
        view.bind(ad, listener);
        return view;
    }

    /**
     * Rebinding replaces the button's click listener, so only the latest ad is clicked. The
     * previous ad is not destroyed here.
     */
    public void bind(final ViewAd ad, final ViewAd.ViewListener listener) {
        this.ad = ad;
        ((TextView) findViewById(R.id.native_ad_title)).setText(ad.title);
        ((TextView) findViewById(R.id.native_ad_body)).setText(ad.body);
        TextView action = findViewById(R.id.native_ad_action);
        action.setText(ad.action);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is clicked first, and this happens even when the listener is null.
                ad.click();
                if (listener != null) {
                    listener.onAdClicked(NativeAdView.this);
                }
            }
        });
    }

    /**
     * Destroys the bound ad; the view can be bound again.
     */
    public void release() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        findViewById(R.id.native_ad_action).setOnClickListener(null);
    }
}
