package com.support.local;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.support.google.ads.BannerAd;

/**
 * Stand-in banner of the local ad network: a blue strip with the unit's name.
 */
public final class Banner extends LocalAd implements BannerAd {
    private TextView view;

    @Override
    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setText("Ad: " + entry.key);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF1565C0);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
        }
        return view;
    }
}
