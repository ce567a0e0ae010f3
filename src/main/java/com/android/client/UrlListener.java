package com.android.client;

import com.android.common.SdkCache;

/**
 * Answers AndroidSdk.cacheUrl(requestId, url) with the cached file's path.
 */
public interface UrlListener extends SdkCache.CacheCallback {
}
