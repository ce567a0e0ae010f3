package com.android.client;

public interface SdkResultListener {
    /**
     * The launch intent's extras as one JSON object, "{}" without any.
     */
    void onReceiveNotificationData(String data);

    /**
     * Forwarded by BuilderListener once the SDK has started.
     */
    void onInitialized();
}
