package com.support.google;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The app's settings, read from the config.json asset; each part reads its own section (ads,
 * umeng, bills) from data.
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    /**
     * Empty until load, so lookups made before it get their defaults.
     */
    public JSONObject data = new JSONObject();
    public int appId;
    public int pkgId;
    public Platform platform;
    // Set by the game through AndroidSdk.setBackHomeAd; the config does not hold it.
    public String backHomeAd;
    public String shareUrl;

    public static final class Platform {
        public final String name;
        public final String channel;

        Platform(String name, String channel) {
            this.name = name;
            this.channel = channel;
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            // The \\A delimiter makes next() return the whole file as one token; an empty file
            // throws and fails the load.
            data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("config.json cannot be read", e);
        }
        appId = data.optInt("appId");
        pkgId = data.optInt("pkgId");
        JSONObject p = data.optJSONObject("platform");
        // Without a platform object, platform stays null.
        platform = p == null ? null : new Platform(p.optString("name"), p.optString("channel"));
        shareUrl = data.optString("shareUrl");
    }

    public String getExtraData() {
        return data.optString("extra");
    }
}
