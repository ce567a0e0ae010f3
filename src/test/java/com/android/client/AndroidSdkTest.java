/*
 * Covers AndroidSdk's general services: launch extras and the initialization callbacks, lifecycle
 * forwarding, opening pages, sharing, rating, toasts, alerts, connectivity, URL caching and config
 * lookups. Each test runs after SdkTestCase has created a fresh activity and started the SDK.
 * Results are read from Robolectric shadows or from the calls recorded by record proxies.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.common.SdkEnv;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AndroidSdkTest extends SdkTestCase {

    @Test
    public void onCreateHandsLaunchExtrasToTheBuilderThenInitialized() throws Exception {
        // Two extras of different types check that both reach the notification data as JSON.
        Intent launch = new Intent().putExtra("level", 3).putExtra("from", "push");
        Activity launched = Robolectric.buildActivity(Activity.class, launch).setup().get();
        builder.setSdkResultListener(record(SdkResultListener.class));
        AndroidSdk.onCreate(launched, builder);
        // The recorder writes the argument inside onReceiveNotificationData[...]; removing that
        // wrapper leaves the JSON text.
        JSONObject data = new JSONObject(calls.get(0).replaceAll("^onReceiveNotificationData\\[|\\]$", ""));
        assertEquals(3, data.getInt("level"));
        assertEquals("push", data.getString("from"));
        assertEquals("onInitialized", calls.get(1));

        calls.clear();
        AndroidSdk.onCreate(activity, builder);
        // An activity launched without extras still gets the notification callback, with an empty
        // object, before onInitialized.
        assertEquals("[onReceiveNotificationData[{}], onInitialized]", calls.toString());
    }

    @Test
    public void lifecycleRunsInTheGamesOrderAndResumeMakesTheActivityCurrent() {
        // The application-context overload comes first; later calls mix activity-taking hooks with
        // ones that take no activity.
        AndroidSdk.onCreate(RuntimeEnvironment.getApplication());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onStart();
        AndroidSdk.onResume(next);
        AndroidSdk.onPause();
        AndroidSdk.onResumeWithoutTransition(next);
        AndroidSdk.onActivityResult(1, Activity.RESULT_OK, null);
        AndroidSdk.onStop();
        AndroidSdk.onDestroy();
        // After the whole sequence, the activity last passed to a resume call is still current in
        // both SdkEnv and the SDK's weak reference, so pause, stop and destroy must not clear it.
        assertSame(next, SdkEnv.getActivity());
        assertSame(next, AndroidSdk.activityWeakReference.get());
    }

    @Test
    public void moreGameOpensTheConfiguredPage() {
        AndroidSdk.moreGame();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page address is expected to come from the test configuration.
        assertEquals("https://example.com/more-games", intent.getDataString());
    }

    @Test
    public void deviceHelpersShareRateOpenToastAlertAndReadConnectivity() {
        Context app = RuntimeEnvironment.getApplication();
        AndroidSdk.share();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("https://example.com/game", intent.getStringExtra(Intent.EXTRA_TEXT));
        AndroidSdk.rateUs();
        // Rating opens the market details page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        AndroidSdk.clickUrl("https://example.com/news");
        assertEquals("https://example.com/news", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        AndroidSdk.toast("saved");
        AndroidSdk.alert("Level", "Done");
        // idle(0) runs any main-thread work before the toast and dialog are inspected.
        idle(0);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Level", shadowOf(dialog).getTitle());
        assertEquals("Done", shadowOf(dialog).getMessage());

        assertTrue(AndroidSdk.isNetworkConnected());
        // Clearing the active network info makes isNetworkConnected report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AndroidSdk.isNetworkConnected());
    }

    @Test
    public void alertWithoutALiveActivityShowsNothing() {
        // A weak reference to null, as after the activity is collected; alert must then show no
        // dialog.
        AndroidSdk.activityWeakReference = new WeakReference<>(null);
        AndroidSdk.alert("Level", "Done");
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cacheUrlKeepsTheServedBytesInALocalFileAndAnswersTheUrlListener() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The declared length of 5 matches the five bytes written.
            exchange.sendResponseHeaders(200, 5);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("bytes".getBytes());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            // The one-argument form returns the local file's path directly.
            String path = AndroidSdk.cacheUrl(url);
            assertEquals("bytes", new String(Files.readAllBytes(Paths.get(path))));

            builder.setUrlListener(record(UrlListener.class));
            // The id form reports through the builder's UrlListener, possibly later, so the test
            // waits for the call.
            AndroidSdk.cacheUrl(7, url);
            awaitCall();
            assertEquals("onSuccess[7, " + path + "]", calls.get(0));
            // With the server stopped, the next download fails and onFailure carries only the id.
            server.stop(0);
            AndroidSdk.cacheUrl(7, "http://127.0.0.1:" + server.getAddress().getPort() + "/b.png");
            awaitCall();
            assertEquals("onFailure[7]", calls.get(1));
        } finally {
            // Stopping in finally also covers an assertion failing before the first stop.
            server.stop(0);
        }
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, for a new entry, idling the main looper
     * each round so posted callbacks can run.
     */
    private void awaitCall() throws InterruptedException {
        int count = calls.size();
        for (int i = 0; i < 200 && calls.size() == count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getConfigReadsTheConfigAndTheDevice() {
        SdkEnv env = SdkEnv.env();
        // Keys 1 to 11 map to these values in order, so key k sits at index k-1.
        String[] expected = {"1001", "google", "7", String.valueOf(env.screenWidth), String.valueOf(env.screenHeight),
                Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), "3", "1.2", activity.getPackageName(), ""};
        for (int key = 1; key <= 11; key++) {
            assertEquals("key " + key, expected[key - 1], AndroidSdk.getConfig(key));
        }
        assertTrue(env.screenWidth > 0);
        // The two-argument form reads keys 8 and 9 for a given package; a package that is not
        // installed gives "0" and "0.0".
        assertEquals("3", AndroidSdk.getConfig(activity.getPackageName(), 8));
        assertEquals("1.2", AndroidSdk.getConfig(activity.getPackageName(), 9));
        assertEquals("0", AndroidSdk.getConfig("com.not.installed", 8));
        assertEquals("0.0", AndroidSdk.getConfig("com.not.installed", 9));
        // The extra data is expected as the config's JSON object in text form.
        assertEquals("{\"bonus\":5}", AndroidSdk.getExtraData());
    }
}
