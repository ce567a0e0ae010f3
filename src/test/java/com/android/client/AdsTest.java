/*
 * Drives AndroidSdk's banner, full-screen, exit, back-home and reward-video ads under Robolectric.
 * Ads load on the main looper, so each test advances time with idle before it expects an ad. A
 * shown full ad is an alert dialog titled "Ad: " plus its name, and its positive button closes it.
 * The shared listener appends one word per callback to calls, and the tests compare whole
 * sequences.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsTest extends SdkTestCase {
    /**
     * Short words let a full callback order be compared through calls.toString().
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdShowFails() {
            calls.add("showFails");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }

        @Override
        public void onAdReward() {
            calls.add("reward");
        }

        @Override
        public void onAdLoadSuccess() {
            calls.add("loaded");
        }

        @Override
        public void onAdLoadFails() {
            calls.add("loadFails");
        }
    };

    /**
     * Null when no dialog exists or the latest one is dismissed, so null means no ad is on screen.
     */
    private static String shownAdTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    private static void closeShownAd() {
        // idle(0) runs the closing callbacks posted to the main looper before the caller reads
        // calls.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void bannerShowsAtTheGivenEdgeAndCloses() {
        // A second of idle time lets the delayed ad loads finish before showBanner.
        idle(1000);
        AndroidSdk.showBanner("main", Gravity.BOTTOM);
        idle(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is expected as the content view's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad: main", ((TextView) banner).getText().toString());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        AndroidSdk.closeBanner("main");
        // Closing the same banner twice is expected to throw nothing.
        AndroidSdk.closeBanner("main");
        idle(0);
        assertNull(banner.getParent());
    }

    @Test
    public void fullAdShowsOnceLoadedAndReportsItsClosing() {
        AndroidSdk.showFullAd("pause", listener);
        idle(0);
        // A show before any load fails at once; after idle(1000) the unknown name's load fails
        // before the pause ad's load succeeds.
        assertEquals("[showFails]", calls.toString());
        AndroidSdk.loadFullAd("pause", listener);
        AndroidSdk.loadFullAd("nowhere", listener);
        idle(1000);
        assertEquals("[showFails, loadFails, loaded]", calls.toString());

        AndroidSdk.showFullAd("pause", listener);
        idle(0);
        assertEquals("Ad: pause", shownAdTitle());
        closeShownAd();
        assertEquals("closed", calls.get(3));

        // After a close the ad needs another load period before showFullAdAsActivity can show it.
        idle(1000);
        AndroidSdk.showFullAdAsActivity("pause");
        idle(0);
        assertEquals("Ad: pause", shownAdTitle());
    }

    @Test
    public void quitShowsTheExitAdAndBackHomeShowsOnlyOnceSet() {
        idle(1000);
        AndroidSdk.onQuit();
        idle(0);
        assertEquals("Ad: exit", shownAdTitle());
        closeShownAd();

        // With no back-home ad, stop then start shows nothing; once one is set, start alone still
        // shows nothing, and only stop followed by start shows it.
        AndroidSdk.setBackHomeAd(null);
        AndroidSdk.onStop();
        AndroidSdk.onStart();
        idle(0);
        assertNull(shownAdTitle());
        AndroidSdk.setBackHomeAd("home");
        AndroidSdk.onStart();
        idle(0);
        assertNull(shownAdTitle());
        AndroidSdk.onStop();
        AndroidSdk.onStart();
        idle(0);
        assertEquals("Ad: home", shownAdTitle());
    }

    @Test
    public void rewardVideoShowsOnceLoadedAndItsClosingEarnsTheReward() {
        assertFalse(AndroidSdk.hasRewardAd("reward"));
        AndroidSdk.showRewardAd("reward", listener);
        idle(0);
        assertEquals("[showFails]", calls.toString());
        idle(1000);
        assertTrue(AndroidSdk.hasRewardAd("reward"));
        assertFalse(AndroidSdk.hasRewardAd("nowhere"));

        AndroidSdk.showRewardAd("reward", listener);
        idle(0);
        assertEquals("Ad: reward", shownAdTitle());
        // Showing the video uses it up, so hasRewardAd turns false.
        assertFalse(AndroidSdk.hasRewardAd("reward"));
        closeShownAd();
        // The reward is reported before the closing.
        assertEquals("[showFails, reward, closed]", calls.toString());
    }
}
