package com.android.client;

/**
 * Forwards the SDK's start events to the builder of the latest onCreate.
 */
public class BuilderListener {
    private AndroidSdk.Builder builder;

    public void setBuilder(AndroidSdk.Builder builder) {
        this.builder = builder;
    }

    /**
     * setBuilder must come first; with no builder this throws NullPointerException.
     */
    public void onInitialized() {
        if (builder.sdkResultListener != null) {
            builder.sdkResultListener.onInitialized();
        }
    }
}
