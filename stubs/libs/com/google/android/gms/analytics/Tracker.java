/* Stand-in for Google Play services analytics, GA v4 (com.google.android.gms.analytics): only the members this app calls; records the hits sent. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps its screen name ("&cd") and records every hit sent, merged with that name. */
public class Tracker {
    private final int configResId;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void setScreenName(String screenName) {
        if (screenName == null) params.remove("&cd");
        else params.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        if (hit != null) merged.putAll(hit);
        sentHits.add(merged);
    }

    public int getConfigResId() {
        return configResId;
    }

    /** The hits sent so far, oldest first (screen name under "&cd", hit type under "&t"). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
