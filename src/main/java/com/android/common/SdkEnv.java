/*
 * onCreate must run first: env() returns null, and context() and the helpers that read env throw
 * NullPointerException until it has. The activity is held weakly and replaced on every onResume,
 * so getActivity can return null once it is collected. post, postDelay, remove and toast share one
 * handler on the main looper, and the intent helpers start activities from the application context
 * in a new task.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.support.google.Dispatcher;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The app and device the SDK runs in, read once by onCreate, with the current activity and the
 * main thread's handler.
 */
public final class SdkEnv {
    /**
     * Bound to the main looper at class load, so runnables posted from any thread run on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static SdkEnv env;
    /**
     * Weak so a destroyed activity is not kept alive; null until the first onResume or an onCreate
     * given an activity.
     */
    private static WeakReference<Activity> activity;
    private static int appId;

    // The application context, so the environment never holds an activity.
    public final Context context;
    public final int screenWidth;
    public final int screenHeight;
    public final String language;
    public final String country;
    public final int versionCode;
    public final String versionName;
    public final String packageName;
    // Where SdkCache keeps its files: <cache dir>/<root>/<cache name>.
    final File cacheDir;

    private SdkEnv(Context context, String root, String cacheName) {
        this.context = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Taken once from the default locale; later locale changes are not picked up.
        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
        cacheDir = new File(new File(context.getCacheDir(), root), cacheName);
    }

    /**
     * Replaces any earlier environment; an activity context also becomes the current activity, so
     * getActivity works before the first onResume.
     */
    public static void onCreate(Context context, String root, String cacheName) {
        env = new SdkEnv(context, root, cacheName);
        if (context instanceof Activity) {
            onResume((Activity) context);
        }
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static SdkEnv env() {
        return env;
    }

    public static Context context() {
        return env.context;
    }

    public static Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    /**
     * Called on each resume, so the newest resumed activity is the one that banners and scrollers
     * attach to.
     */
    public static void onResume(Activity current) {
        activity = new WeakReference<>(current);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelay(Runnable runnable, int delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /**
     * removeCallbacks drops only pending posts of this same object, so callers must keep the
     * instance they posted.
     */
    public static void remove(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public static void sendEvent(int event) {
        Dispatcher.getInstance().dispatch(event);
    }

    public static void openBrowser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(String text) {
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
    }

    public static void rateUs() {
        openBrowser("market://details?id=" + env.packageName);
    }

    private static void start(Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an activity,
        // starts the intent.
        env.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void toast(final String text) {
        // Posted, so a toast can be requested from a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(env.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) env.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
