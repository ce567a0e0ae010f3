package com.support.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.common.SdkEnv;
import com.support.google.ads.FullAd;

/**
 * Stand-in full-screen ad of the local ad network: a dialog on the current activity that a person
 * closes. A loaded ad is shown once.
 */
public class Full extends LocalAd implements FullAd {
    boolean reward;

    @Override
    public boolean show() {
        Activity activity = SdkEnv.getActivity();
        if (activity == null) {
            return false;
        }
        loaded = false;
        new AlertDialog.Builder(activity).setTitle("Ad: " + entry.key)
                .setMessage(reward ? "A reward video of the local ad network" : "An ad of the local ad network")
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onAdClosed(reward);
                    }
                }).show();
        return true;
    }
}
