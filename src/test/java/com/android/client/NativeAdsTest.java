/*
 * Exercises AndroidSdk's native ads: the ready check, views built by peek or load, rebinding and
 * release, the horizontal scroller, the data-only show, click and close path, and the native
 * banner. Most tests first advance the main looper by a second so the main pool's ads can load.
 * They then inspect the inflated layouts through the ids that NativeAdView binds.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeAdsTest extends SdkTestCase {

    /**
     * Reads the title text that NativeAdView.bind sets from the ad.
     */
    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString();
    }

    /**
     * The first child is expected to be a LinearLayout, and its orientation tells the large layout
     * from the common one.
     */
    private static int orientation(View view) {
        return ((LinearLayout) ((ViewGroup) view).getChildAt(0)).getOrientation();
    }

    @Test
    public void hasNativeAdOnceThePoolHasLoaded() {
        assertFalse(AndroidSdk.hasNativeAd("main"));
        idle(1000);
        assertTrue(AndroidSdk.hasNativeAd("main"));
        assertFalse(AndroidSdk.hasNativeAd("nowhere"));
    }

    @Test
    public void peekBuildsABoundViewWhoseButtonReachesTheClickListener() {
        idle(1000);
        View large = AndroidSdk.peekNativeAdView("main", record(ClientNativeAd.NativeAdClickListener.class));
        assertEquals(LinearLayout.VERTICAL, orientation(large));
        assertTrue(title(large).startsWith("Local game "));
        // The action button's listener clicks the ad, then the recorder logs onAdClicked with the
        // view itself.
        large.findViewById(R.id.native_ad_action).performClick();
        assertEquals("onAdClicked[" + large + "]", calls.get(0));

        View common = AndroidSdk.peekNativeAdViewWithLayout("main", AndroidSdk.getDefaultNativeLayoutId(false), null);
        assertEquals(LinearLayout.HORIZONTAL, orientation(common));
        // After two peeks the test expects no ad left, so a third peek returns null.
        assertNull(AndroidSdk.peekNativeAdView("main", null));
    }

    @Test
    public void loadHandsABoundViewReloadRebindsItAndDestroyReleasesIt() {
        idle(1000);
        final View[] loaded = new View[1];
        // The listener runs before loadNativeAd returns, since loaded[0] is read right after.
        AndroidSdk.loadNativeAd("main", 2, view -> loaded[0] = view);
        String first = title(loaded[0]);
        // Reloading must hand back the same view, now bound to a different ad.
        AndroidSdk.reLoadNativeAd("main", loaded[0], view -> assertSame(loaded[0], view));
        assertNotNull(first);
        assertFalse(first.equals(title(loaded[0])));
        AndroidSdk.destroyNativeAdView("main", loaded[0]);
        // Destroying goes through release, which removes the button's click listener.
        assertFalse(loaded[0].findViewById(R.id.native_ad_action).hasOnClickListeners());
    }

    @Test
    public void scrollerHoldsTheReadyAdsShowsAtXYReportsScrollsAndHides() {
        idle(1000);
        ViewGroup scroller = (ViewGroup) AndroidSdk.peekNativeAdScrollView("main", Gravity.CENTER, null,
                record(ClientNativeAd.NativeAdScrollListener.class));
        LinearLayout list = (LinearLayout) scroller.getChildAt(0);
        // Both ready ads go into the scroller's list.
        assertEquals(2, list.getChildCount());
        AndroidSdk.showNativeAdScrollView("main", 30, 40);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(scroller, decor.findViewWithTag("native_scroll_main"));
        // The x and y passed to show become the left and top margins.
        assertEquals(40, ((FrameLayout.LayoutParams) scroller.getLayoutParams()).topMargin);
        assertEquals(30, ((FrameLayout.LayoutParams) scroller.getLayoutParams()).leftMargin);

        // The scroller is 100 wide and its list 400, so it can scroll; scrolling to x 120 is
        // reported with that x.
        scroller.layout(0, 0, 100, 50);
        list.layout(0, 0, 400, 50);
        scroller.scrollTo(120, 0);
        assertEquals("[onNativeAdScrolled[120]]", calls.toString());

        AndroidSdk.hideNativeAdScrollView("main");
        idle(0);
        // Hiding removes the scroller, found by its tag built from the ad name, from the decor
        // view.
        assertNull(decor.findViewWithTag("native_scroll_main"));
    }

    @Test
    public void byNameShowReturnsTheAdsDataClickOpensItCloseDropsIt() throws Exception {
        // Before the pool loads there is no ad data to return.
        assertEquals("", AndroidSdk.showNativeAd("main"));
        idle(1000);
        // The result is ViewAd.toString's JSON of title, body and action.
        JSONObject data = new JSONObject(AndroidSdk.showNativeAd("main"));
        assertEquals("Play", data.getString("action"));
        AndroidSdk.clickNativeAd("main");
        String page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // The opened page is expected to end with the part of the title after "Local game ".
        assertEquals("https://example.com/games/" + data.getString("title").replace("Local game ", ""), page);
        AndroidSdk.closeNativeAd("main");
        AndroidSdk.clickNativeAd("main");
        // After close, clicking by name opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nativeBannerShowsAtTheEdgeWithTheMarginAndHides() {
        idle(1000);
        AndroidSdk.showNativeBanner("main", Gravity.BOTTOM, 20);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The margin goes on the edge named by the gravity, here the bottom.
        assertEquals(20, params.bottomMargin);
        assertTrue(title(banner).startsWith("Local game "));
        AndroidSdk.hideNativeBanner("main");
        // hideNativeBanner detaches the view at once, without idle.
        assertNull(banner.getParent());
    }
}
