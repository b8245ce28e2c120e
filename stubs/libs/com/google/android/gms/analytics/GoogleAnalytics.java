/* Stand-in for Google Play services analytics, GA v4 (com.google.android.gms.analytics): only the members this app calls; records the hits sent. */
package com.google.android.gms.analytics;

import android.content.Context;

/** Makes trackers; the configuration resource id is only kept. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
