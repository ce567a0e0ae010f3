/*
 * A banner ad unit whose view AdManager places on the current activity.
 */
package com.support.google.ads;

import android.view.View;

public interface BannerAd extends Ad {
    View getView();
}
