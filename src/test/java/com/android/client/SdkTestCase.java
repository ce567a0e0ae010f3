package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the SDK as a game's activity does; calls records what the listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    protected final List<String> calls = new ArrayList<>();
    protected AndroidSdk.Builder builder = new AndroidSdk.Builder();
    protected Activity activity;

    @Before
    public void startSdk() {
        // the previous test's activity is gone, so is its user center
        AndroidSdk.onDestroy();
        // A fresh activity for each test, handed to the SDK as a game's onCreate would.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidSdk.onCreate(activity, builder);
    }

    /**
     * Runs the main thread's tasks due within ms, the ads' delayed loads among them.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A listener of interface type that records each call as name[arguments].
     */
    @SuppressWarnings("unchecked")
    protected <T> T record(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a call without arguments, which is then recorded by name alone, as
            // in "onInitialized".
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Only interfaces whose methods return void or objects can be recorded, since null
            // cannot be returned as a primitive.
            return null;
        });
    }
}
