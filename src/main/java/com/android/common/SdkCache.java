package com.android.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads a url once into the environment's cache folder and answers with the local file's
 * path; the file is named by the url's MD5.
 */
public final class SdkCache {
    /**
     * Made lazily by cache(); one instance per process.
     */
    private static SdkCache cache;

    public interface CacheCallback {
        void onSuccess(int requestId, String path);

        void onFailure(int requestId);
    }

    public static synchronized SdkCache cache() {
        if (cache == null) {
            cache = new SdkCache();
        }
        return cache;
    }

    /**
     * Blocks while downloading; with reuse an already cached file is returned as it is. Returns
     * null when the download fails.
     */
    public String cacheUrl(String url, boolean reuse) {
        File file = null;
        try {
            // BigInteger drops leading zero hex digits, so a digest starting 0x0f gives a name
            // starting "f" and shorter than 32 characters.
            String name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
            file = new File(SdkEnv.env().cacheDir, name);
            // Without reuse the file is downloaded again and overwritten.
            if (reuse && file.exists()) {
                return file.getAbsolutePath();
            }
            // The cache folder may not exist yet on first use.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            SdkLog.log("Cache#fails " + url + " " + e);
            // a partial download must not be served later
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * Downloads on a background thread and answers on the main thread.
     */
    public void cacheUrl(final int requestId, final String url, final boolean reuse, final CacheCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking download runs on this thread, never on the main one.
                final String path = cacheUrl(url, reuse);
                // The callback always runs on the main thread.
                SdkEnv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path != null) {
                            callback.onSuccess(requestId, path);
                        } else {
                            callback.onFailure(requestId);
                        }
                    }
                });
            }
        }).start();
    }
}
