package com.support.google;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The config's "ads" section: one list of entries per kind. An entry's key is the unit the game
 * names ("main", "pause"), its name the ad network that serves it; native pools add their size and
 * load timeout.
 */
public final class AdConfig {
    public final List<? extends Provider.Entry> banner;
    public final List<? extends Provider.Entry> full;
    public final List<? extends Provider.Entry> video;
    public final List<Pool.Settings> natives;

    public AdConfig(JSONObject ads) {
        banner = read(ads, "banner");
        full = read(ads, "full");
        video = read(ads, "video");
        // Only natives uses size and timeout; the other kinds are read as key and name.
        natives = read(ads, "native");
    }

    // Every kind is read in one shape, so any entry can be cast to Pool.Settings.
    private static List<Pool.Settings> read(JSONObject ads, String kind) {
        ArrayList<Pool.Settings> entries = new ArrayList<>();
        // A missing section or kind gives an empty list.
        JSONArray array = ads == null ? null : ads.optJSONArray(kind);
        for (int i = 0; array != null && i < array.length(); i++) {
            // An element that is not an object gives null and throws NullPointerException below.
            JSONObject item = array.optJSONObject(i);
            Pool.Settings entry = new Pool.Settings();
            entry.key = item.optString("key");
            entry.name = item.optString("name");
            // Defaults: size 1 and timeout 10000 ms, that is 10 s.
            entry.size = item.optInt("size", 1);
            entry.timeout = item.optInt("timeout", 10000);
            entries.add(entry);
        }
        return entries;
    }

    public static final class Provider {
        public static class Entry {
            public String key;
            public String name;
        }
    }

    public static final class Pool {
        public static final class Settings extends Provider.Entry {
            public int size;
            // in milliseconds
            public int timeout;
        }
    }
}
